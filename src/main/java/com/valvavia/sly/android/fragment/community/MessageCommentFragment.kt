/*
 * Shows the user's replied-to items as a paged list in one of two modes, chosen by the
 * fragment-type argument: 0 lists replied posts, and any other value lists replied comments.
 * loadData requests page pageIndex, and handlePostList or handleCommentList takes the response,
 * building a fresh adapter for page 1 or appending later pages; error rolls back a failed page.
 * Item clicks take one of three paths. Some open native screens. Some stash ids in the pending
 * fields and call loadReplyItem, and openReplyList later reads those fields. Others call
 * fetchDailyActivity with a TYPE_ code that openCommentWebPage switches on. Replies are typed in
 * CommentInputActivity, and onActivityResult passes a REQUEST_COMMENT result on to sendReply.
 */
package com.valvavia.sly.android.fragment.community

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.CommentDetailActivity
import com.valvavia.sly.android.activity.CommentInputActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.ReplyListActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.adapter.MessageCommentListAdapter
import com.valvavia.sly.android.adapter.MessagePostListAdapter
import com.valvavia.sly.android.bean.MessageCommentListBean
import com.valvavia.sly.android.bean.MessagePostListBean
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import com.valvavia.sly.android.databinding.FragmentCommunityRecommendBinding
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.DateUtil
import com.valvavia.sly.android.util.ToastUtils
import app.http.callback.ApiRequests
import listeners.AdapterActionListener
import listeners.CommentClickListener

class MessageCommentFragment : VbBaseFragment<FragmentCommunityRecommendBinding>() {

    companion object {
        const val ARG_FRAGMENT_TYPE = "fragment_type"
        /**
         * TYPE_COMMENT_DETAIL and TYPE_REPLY travel as the requestCode argument of
         * fetchDailyActivity and are the only two cases openCommentWebPage handles; any other code
         * opens nothing there.
         */
        const val TYPE_COMMENT_DETAIL = 4098
        const val TYPE_REPLY = 4099

        /**
         * The default type 0 puts the fragment in post mode; onCreate reads the value back from
         * the arguments.
         */
        fun create(type: Int = 0): MessageCommentFragment =
            MessageCommentFragment().also { fragment ->
                val bundle = Bundle()
                bundle.putInt(ARG_FRAGMENT_TYPE, type)
                fragment.arguments = bundle
            }
    }

    /**
     * Tags both page-load requests so that error can tell a failed list page from any other failed
     * request. performCommentAction and openCommentWebPage each have a parameter of the same name
     * that shadows this field inside them.
     */
    private val requestCode = 100

    private var commentAdapter: MessageCommentListAdapter? = null
    private var postAdapter: MessagePostListAdapter? = null

    /**
     * These are set just before a loadReplyItem call and read by openReplyList, so they hold the
     * values of the most recent click. Post mode sets only the reply and comment ids, so the game
     * id and type keep older values, but openReplyList passes 0 for them in that mode anyway.
     */
    private var pendingReplyId = 0L
    private var pendingGameId = 0L
    private var pendingCommentId = 0L
    private var pendingType = 0
    /**
     * Page numbers start at 1. A refresh resets to 1, load-more adds one, and a failed later page
     * takes one back, so the next scroll asks for the same page again.
     */
    private var pageIndex = 1
    private var pageSize = 20
    private var fragmentType: Int = 0

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK)
            return
        // Only results for CommentInputActivity.REQUEST_COMMENT send a reply. Missing extras
        // become 0 and an empty text, and empty text is stopped in sendReply with a toast. The
        // replyId passed from here is 0 when absent, not sendReply's default of -1.
        if (requestCode == CommentInputActivity.REQUEST_COMMENT) {
            val text = data?.getStringExtra("RESULT_TEXT") ?: ""
            sendReply(
                data?.getLongExtra("RESULT_TARGET_ID", 0L) ?: 0L, text,
                data?.getLongExtra("RESULT_REPLY_ID", 0L) ?: 0L
            )
        }
    }

    private fun sendReply(targetId: Long, content: String?, replyId: Long = -1) {
        val normalized = content?.trim()
        if (normalized.isNullOrEmpty()) {
            showToast("请输入内容")
            return
        }

        // The mode picks the endpoint. Post mode sends a post comment with targetId as the post
        // id, and comment mode replies to a comment; both pass the reply id through unchanged.
        if (fragmentType == 0) {
            ApiRequests.sendPostComment(this, targetId, normalized, replyId)
        } else {
            ApiRequests.replyComment(this, targetId, normalized, replyId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument also reads as 0, so a fragment built without create runs in post
        // mode.
        fragmentType = arguments?.getInt(ARG_FRAGMENT_TYPE) ?: 0
    }

    override fun initData() {
        // Only the layout manager is set here. An adapter is attached later, when the first page
        // is handled.
        binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        loadData()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentCommunityRecommendBinding {
        return FragmentCommunityRecommendBinding.inflate(inflater, container, attachToRoot)
    }

    /**
     * 加载回复过的我的评论
     */
    fun loadCommentPage() {
        ApiRequests.getRepliedComments(this, pageIndex, pageSize, requestCode)
    }

    /**
     * 加载回复过的帖子信息
     */
    fun loadPostPage() {
        ApiRequests.requestRepliedMessages(this, pageIndex, pageSize, requestCode)
    }

    /**
     * Both page loads tag their request with requestCode 100, so only a failed first-page list load
     * shows the empty layout. Other failures keep the base handling.
     */
    override fun error(error: Throwable?, requestType: Int) {
        if (requestType != requestCode)
            super.error(error, requestType)
        else if (pageIndex > 1) {
            // Undoes the increment made by the load-more listener and marks the load as failed on
            // the adapter, so a later scroll retries the same page.
            pageIndex--
            postAdapter?.loadMoreModule?.loadMoreFail()
            commentAdapter?.loadMoreModule?.loadMoreFail()
        } else {
            updateEmptyState()
        }
    }

    override fun end(requestType: Int) {
        super.end(requestType)
        // Runs at the end of every request this fragment sees, not only page loads, so the refresh
        // indicator stops whichever request finishes.
        binding?.refreshLayout?.finishRefresh()
    }

    private fun loadData() {
        if (fragmentType == 0) {
            loadPostPage()
        } else {
            loadCommentPage()
        }
    }

    fun handlePostList(repliedComments: ResponseItem<MessagePostListBean>?) {

        // Page 1, whether from the first load or a refresh, replaces the adapter and drops earlier
        // pages. Later pages append to the existing adapter.
        if (pageIndex == 1) {
            postAdapter = MessagePostListAdapter(
                R.layout.item_view_message_comment_list,
                repliedComments?.data?.data
            ).also {
                it.setOnMyClickListener(object : AdapterActionListener {
                    override fun onReplyButtonClick(dataBean: MessagePostListBean.ListDataBean) {
                        if (dataBean.deleted) {
                            return
                        }
                        replyToPost(dataBean)
                    }

                    override fun onContentClick(
                        dataBean: MessagePostListBean.ListDataBean,
                        itemId: Long
                    ) {
                        if (dataBean.deleted) {
                            return
                        }
                        // Types 1 and 4 load the reply natively. Type 2 goes through the activity
                        // lookup with TYPE_REPLY and the clicked item id. Any other type does
                        // nothing.
                        if (dataBean.post?.type == 1 || dataBean.post?.type == 4) {
                            // Remember the reply and post, then load the reply before opening its list
                            dataBean.reply?.let { reply ->
                                pendingReplyId = itemId
                                pendingCommentId = dataBean.post?.id ?: 0
                                // Only post mode passes true here; comment mode calls
                                // loadReplyItem without the flag.
                                ApiRequests.loadReplyItem(this@MessageCommentFragment, reply.id, true)
                            }
                        } else if (dataBean.post?.type == 2) {
                            performCommentAction(
                                dataBean.post?.id ?: 0, dataBean.post?.target_id ?: 0, itemId,
                                TYPE_REPLY
                            )
                        }
                    }

                    override fun onAvatarClick(userId: String) {
                        openPersonMain(userId)
                    }

                    override fun onItemClick(dataBean: MessagePostListBean.ListDataBean) {
                        onPostClick(dataBean)
                    }
                })
            }
            // Load-more is enabled only when page 1 reports more than pageSize items, and the
            // total used is the one from the page-1 response. With a total of 45 and a pageSize of
            // 20, scrolling loads page 2 (40 items) and page 3 (45 items). The next trigger sees
            // 45 == 45 and ends loading. With a total of 20 or less, no listener is set.
            if ((repliedComments?.data?.total ?: 0) > pageSize) {
                postAdapter?.loadMoreModule?.setOnLoadMoreListener {
                    if (postAdapter?.data?.size == repliedComments?.data?.total) {
                        postAdapter?.loadMoreModule?.loadMoreEnd(true)
                    } else {
                        pageIndex++
                        loadPostPage()
                    }
                }
            }
            binding?.recyclerView?.adapter = postAdapter
            // A null or empty first page counts as size 0 and shows the empty layout.
            updateEmptyState(postAdapter?.data?.size ?: 0)
        } else {
            repliedComments?.data?.data?.let {
                postAdapter?.addData(it)
            }
            // The load is marked complete even when the page carried no data to append.
            postAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    private fun updateEmptyState(size: Int = 0) {
        // Size 0 hides the refresh layout as well as the list. The error path calls this with the
        // default 0, so a failed first-page load always shows the empty layout.
        when (size) {
            0 -> {
                binding?.refreshLayout?.visibility = View.GONE
                binding?.recyclerView?.visibility = View.GONE
                binding?.emptyLayout?.visibility = View.VISIBLE
            }

            else -> {
                binding?.refreshLayout?.visibility = View.VISIBLE
                binding?.recyclerView?.visibility = View.VISIBLE
                binding?.emptyLayout?.visibility = View.GONE
            }
        }
    }

    private fun replyToPost(dataBean: MessagePostListBean.ListDataBean) {
        // The prompt text is built from the remark name stored for the author, looked up by user
        // id and nickname.
        val remarkName =
            RemarkDatabase.getInstance()
                ?.getRemarkName(dataBean.user?.id, dataBean.user?.nickname)
        activity?.let {
            // The post id is passed as the target and the list item id as the reply.
            CommentInputActivity.startWithActivity(
                it,
                dataBean.post?.id ?: 0,
                dataBean.id,
                "回复 ${remarkName}："
            )
        }
    }

    private fun onPostClick(dataBean: MessagePostListBean.ListDataBean) {
        if (dataBean.deleted) {
            return
        }
        // Types 1 and 4 open the post detail at the reply's top_reply_id, or at 0 when there is no
        // reply. Type 2 goes through the activity lookup with TYPE_COMMENT_DETAIL and no reply id.
        if (dataBean.post?.type == 1 || dataBean.post?.type == 4) {
            PostDetailActivity.start(
                activity as BaseActivity,
                dataBean.post?.id ?: 0,
                dataBean.reply?.top_reply_id ?: 0
            )
        } else if (dataBean.post?.type == 2) {
            performCommentAction(
                dataBean.post?.id ?: 0, dataBean.post?.target_id ?: 0, 0,
                TYPE_COMMENT_DETAIL
            )
        }
    }

    fun handleCommentList(repliedComments: ResponseItem<MessageCommentListBean>?) {

        // Uses the same paging scheme as handlePostList, with the comment adapter and
        // loadCommentPage in place of the post ones.
        if (pageIndex == 1) {
            commentAdapter = MessageCommentListAdapter(
                R.layout.item_view_message_comment_list,
                repliedComments?.data?.data
            ).also {
                // Every handler except the avatar click ignores deleted items.
                it.setOnMyClickListener(object : CommentClickListener {
                    override fun onItemClick(dataBean: MessageCommentListBean.ListDataBean) {
                        if (dataBean.deleted) {
                            return
                        }
                        openCommentDetail(dataBean)
                    }

                    override fun onContentClick(
                        dataBean: MessageCommentListBean.ListDataBean,
                        replyId: Long
                    ) {
                        if (dataBean.deleted) {
                            return
                        }
                        onCommentClick(dataBean, replyId)
                    }

                    override fun onReplyClick(dataBean: MessageCommentListBean.ListDataBean) {
                        if (dataBean.deleted) {
                            return
                        }
                        replyToComment(dataBean)
                    }

                    override fun onAvatarClick(userId: String) {
                        openPersonMain(userId)
                    }
                })
            }
            if ((repliedComments?.data?.total ?: 0) > pageSize) {
                commentAdapter?.loadMoreModule?.setOnLoadMoreListener {
                    if (commentAdapter?.data?.size == repliedComments?.data?.total) {
                        commentAdapter?.loadMoreModule?.loadMoreEnd(true)
                    } else {
                        pageIndex++
                        loadCommentPage()
                    }
                }
            }
            binding?.recyclerView?.adapter = commentAdapter
            updateEmptyState(commentAdapter?.data?.size ?: 0)
        } else {
            repliedComments?.data?.data?.let {
                commentAdapter?.addData(it)
            }
            commentAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    private fun replyToComment(dataBean: MessageCommentListBean.ListDataBean) {
        val remarkName =
            RemarkDatabase.getInstance()
                ?.getRemarkName(dataBean.user?.id, dataBean.user?.nickname)
        activity?.let {
            // Comment mode passes comment_id as the target, where post mode passes the post id.
            CommentInputActivity.startWithActivity(
                it,
                dataBean.comment_id,
                dataBean.id,
                "回复 ${remarkName}："
            )
        }
    }

    private fun onCommentClick(dataBean: MessageCommentListBean.ListDataBean, replyId: Long) {
        // Types 0 and 1 continue only when game_status is 1, and otherwise show the game-down
        // toast. Type 2 goes through the activity lookup with TYPE_REPLY. Other types do nothing.
        if (dataBean.type == 0 || dataBean.type == 1) {
            if (dataBean.game_status == 1) {
                pendingReplyId = replyId
                pendingCommentId = dataBean.comment_id
                pendingGameId = dataBean.game_id
                pendingType = dataBean.type
                // The request uses top_reply_id, while pendingReplyId keeps the replyId that was
                // clicked, so openReplyList gets both.
                ApiRequests.loadReplyItem(this, dataBean.top_reply_id)
            } else {
                showGameDownMessage()
            }
        } else if (dataBean.type == 2) {
            performCommentAction(dataBean.comment_id, dataBean.game_id, replyId, TYPE_REPLY)
        }
    }

    private fun performCommentAction(
        postId: Long,
        gameId: Long,
        replyId: Long = 0,
        requestCode: Int
    ) {
        // Builds a bare bean that carries only the game and comment ids. In post mode these are
        // the post id and its target_id. fetchDailyActivity receives the TYPE_ code as its
        // requestCode, not the field value 100, so error hands a failure of this request to the
        // base handling.
        val comment = MessageCommentListBean.ListDataBean()
        comment.game_id = gameId
        comment.comment_id = postId
        ApiRequests.fetchDailyActivity(this, comment, replyId, requestCode)
    }

    private fun showGameDownMessage() {
        showToastWithIcon(getString(R.string.collection_game_down), 0)
    }

    fun showReplySuccess() {
        showToastWithIcon("回复成功", R.mipmap.icon_tips_success)
    }

    override fun afterActivityCreated() {
        // A refresh resets paging, so the next list response rebuilds the adapter from scratch.
        binding?.refreshLayout?.run {
            setOnRefreshListener {
                pageIndex = 1
                loadData()
            }
        }
    }

    fun openReplyList(response: ResponseItem<GameCommentReplyListBean.CommentBean>?) {
        // A response without data opens nothing.
        val dataBean = response?.data ?: return
        // Post mode passes 0 for the game id and type, plus a true flag. Comment mode passes the
        // game id and type saved by onCommentClick.
        if (fragmentType == 0) {
            ReplyListActivity.start(
                activity as BaseActivity,
                pendingCommentId,
                dataBean,
                pendingReplyId,
                0,
                0,
                true
            )
        } else {
            ReplyListActivity.start(
                activity as BaseActivity,
                pendingCommentId,
                dataBean,
                pendingReplyId,
                pendingGameId, pendingType
            )
        }
    }

    private fun openPersonMain(userId: String?) {
        activity?.let {
            PersonMainActivity.start(it, userId)
        }
    }

    private fun openCommentDetail(dataBean: MessageCommentListBean.ListDataBean) {
        if (dataBean.type == 0 || dataBean.type == 1) {
            if (dataBean.game_status == 1) {
                // The item's own id is used as the top reply unless it has a target_user, in which
                // case its top_reply_id is used.
                var topReplyId = dataBean.id
                if (dataBean.target_user != null) {
                    topReplyId = dataBean.top_reply_id
                }
                CommentDetailActivity.start(
                    activity as BaseActivity,
                    dataBean.comment_id,
                    dataBean.type,
                    topReplyId
                )
            } else {
                showGameDownMessage()
            }
        } else if (dataBean.type == 2) {
            performCommentAction(dataBean.comment_id, dataBean.game_id, 0, TYPE_COMMENT_DETAIL)
        }
    }

    fun openCommentWebPage(
        response: ResponseItem<JsonObject>?,
        dataBean: MessageCommentListBean.ListDataBean,
        replyId: Long,
        requestCode: Int
    ) {
        // A missing end_at becomes an empty string before conversion. An activity whose end time
        // is already past shows a warning and opens nothing.
        val endTime = response?.data?.get("end_at")?.asString ?: ""
        if (DateUtil.toMillis(endTime) < System.currentTimeMillis()) {
            ToastUtils.showWarning("活动已过期")
            return
        }
        // requestCode here is the TYPE_ code given to performCommentAction, not the page-load
        // code.
        when (requestCode) {
            TYPE_COMMENT_DETAIL -> {
                // For comment_id 57, the query "?commentId=57&type=2" is appended to the H5 path.
                val commentDetailUrl =
                    ApiRequests.mobileH5Url("/land/activityCommit/commentDetail") + String.format(
                        "?commentId=%d&type=2",
                        dataBean.comment_id
                    )
                LogUtils.i("MessageCenterCommentActivity-->comment detail,url:$commentDetailUrl")
                WebViewActivity.startWebView(activity as BaseActivity, commentDetailUrl, null, 1)
            }

            TYPE_REPLY -> {
                // For comment_id 57 and replyId 8, the query becomes "?commentId=57&replyId=8".
                val replyDetailUrl =
                    ApiRequests.mobileH5Url("/land/activityCommit/reply") + String.format(
                        "?commentId=%d&replyId=%d",
                        dataBean.comment_id,
                        replyId
                    )
                LogUtils.i("MessageCenterCommentActivity-->reply detail,url:$replyDetailUrl")
                WebViewActivity.startWebView(activity as BaseActivity, replyDetailUrl, null, 1)
            }
        }
    }

    /**
     * Only calls the base class, so the adapters, paging and pending ids stay on the fragment
     * instance after its view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
