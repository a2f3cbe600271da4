/*
 * Shows a paged list of "liked" messages with pull-to-refresh and load-more, and routes taps on
 * each entry to the matching detail screen. The first load, a refresh, a new intent and a matching
 * delete event all reset page to 1 and call loadData. showList takes a loaded page: page 1 builds
 * a fresh adapter and its listeners, while later pages are appended to it. Item clicks dispatch on
 * the entry's type and post type. Posts of type 2 go through openComment, and openMessageDetail
 * checks an end_at time before building an H5 URL.
 */
package com.valvavia.sly.android.activity.community

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.CommentDetailActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.ReplyListActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.adapter.community.MessageStaredListAdapter
import com.valvavia.sly.android.bean.MessageCommentListBean
import com.valvavia.sly.android.bean.MessageStaredListBean
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.ReplyAndCommentDeleteEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.DateUtil
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.RecycleViewDivider
import kotlinx.android.synthetic.main.activity_message_stared_list.*

class MessageStaredListActivity : BaseActivity() {

    // The two request codes also serve as targetType values in openComment and openMessageDetail,
    // where they choose between the comment page and the reply page.
    companion object {
        /**打开评论详情*/
        const val REQUEST_CODE_COMMENT = 0x1002

        /**打开回复详情*/
        const val REQUEST_CODE_REPLY = 0x1003

        fun start(activity: Activity) {
            val intent = Intent(activity, MessageStaredListActivity::class.java)
            activity.startActivity(intent)
        }
    }

    // Stays null until showList handles page 1, and is replaced on every later page-1 load.
    private var adapter: MessageStaredListAdapter? = null
    // One-based page counter shared by loadData and showList; only handleLoadMore increments it,
    // and every reload path sets it back to 1.
    private var page: Int = 1
    private var pageSize: Int = 20

    override fun getLayoutId(): Int {
        return R.layout.activity_message_stared_list
    }

    override fun onPrepared() {
        super.onPrepared()
        // Refresh restarts at page 1 so that showList rebuilds the adapter instead of appending
        // duplicates.
        swipeRefreshLayout?.setOnRefreshListener {
            page = 1
            loadData()
        }
    }

    override fun initView() {
        setUpToolbar(resources.getString(R.string.message_like), true, showLine = true)
        // The empty view's icon and text are set once here; updateEmptyView only switches
        // visibility.
        findViewById<ImageView>(R.id.empty_view_icon)!!.setImageResource(R.mipmap.message_like_no_data)
        findViewById<TextView>(R.id.empty_view_text)!!
            .text = resources.getString(R.string.message_like_no_data)

        recycler_view.layoutManager = LinearLayoutManager(this)
        val itemDecoration = RecycleViewDivider(
            this,
            0,
            SizeUtils.dp2px(0.5f),
            resources.getColor(R.color.my_fragment_bg)
        )
        recycler_view.addItemDecoration(itemDecoration)
        // Loads the first page and passes 4 to loadUnreadMessages to mark these messages read.
        loadData()
        markMessagesRead()
    }

    override fun end(i: Int) {
        super.end(i)
        // Stops the pull-to-refresh indicator once a request ends.
        swipeRefreshLayout?.finishRefresh()
    }

    fun loadData() {
        ApiRequests.loadStaredMessages(this, page, pageSize, 0)
    }

    fun updateEmptyView() {
        // If adapter is still null, size is null and the comparison is false, so the list stays
        // visible rather than the empty view.
        if (adapter?.data?.size == 0) {
            recycler_view.visibility = View.GONE
            swipeRefreshLayout?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.message_empty_view)!!.visibility = View.VISIBLE
        } else {
            recycler_view.visibility = View.VISIBLE
            swipeRefreshLayout?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.message_empty_view)!!.visibility = View.GONE
        }
    }

    fun markMessagesRead() {
        ApiRequests.loadUnreadMessages(this, 4)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest intent before the list reloads from page 1.
        setIntent(intent)

        page = 1
        loadData()
        markMessagesRead()
    }

    fun showList(item: ResponseItem<MessageStaredListBean>?) {
        if (page == 1) {
            // A new adapter drops all earlier items and listeners, which is why every reload path
            // sets page to 1 first.
            adapter =
                MessageStaredListAdapter(R.layout.item_view_message_stared_list, item?.data?.data)
            adapter?.setOnItemClickListener { adapter, view, position ->
                handleItemClick(adapter, view, position)
            }

            //如果返回的数据返回上限
            val total = item?.data?.total ?: 0
            // Load-more is attached only when more than one page exists: a total of 20 with
            // pageSize 20 attaches nothing, while 21 attaches the listener.
            if (total > pageSize) {
                // The lambda captures the page-1 response, so handleLoadMore always compares
                // against the total reported by that first response.
                adapter?.loadMoreModule?.setOnLoadMoreListener { handleLoadMore(item) }
            }
            adapter?.addChildClickViewIds(com.synenix.cloudgame.R.id.avatar)
            adapter?.setOnItemChildClickListener { adapter, view, position ->
                handleChildClick(adapter, view, position)
            }
            recycler_view.adapter = adapter
            updateEmptyView()
        } else {
            // Later pages are appended; a response with null data only completes the load-more
            // state.
            item?.data?.data?.let {
                adapter?.addData(it)
            }
            adapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    private fun handleLoadMore(item: ResponseItem<MessageStaredListBean>?) {
        // Example with total 45: after page 1, size 20 ≠ 45 and page 2 loads; after page 3, size
        // 45 = 45 and loading ends with loadMoreEnd.
        if (adapter?.data?.size == item?.data?.total) {
            adapter?.loadMoreModule?.loadMoreEnd(true)
        } else {
            page++
            loadData()
        }
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        if (messageEvent is ReplyAndCommentDeleteEvent) {
            // Reloads only for delete events aimed at this activity class; other delete events are
            // ignored.
            if (MessageStaredListActivity::class.java == messageEvent.activityClass) {
                page = 1
                loadData()
            }
        }
    }

    /**
     * 打开评论回复列表
     */
    fun openReplyList(
        item: ResponseItem<GameCommentReplyListBean.CommentBean>?,
        isGameComment: Boolean,
        targetId: Long,
        targetType: Int
    ) {
        item?.data?.let {
            // isPost is the inverse of isGameComment; nothing opens when the response carries no
            // data.
            ReplyListActivity.start(this, targetId, it, isPost = !isGameComment)
        }
    }

    fun openMessageDetail(
        item: ResponseItem<JsonObject>?,
        dataBean: MessageCommentListBean.ListDataBean,
        targetId: Long,
        targetType: Int
    ) {
        val endTime = item?.data?.get("end_at")?.asString ?: ""
        // An activity whose end_at time is before now only shows an expiry warning and opens no
        // page.
        if (DateUtil.parseToMillis(endTime) < System.currentTimeMillis()) {
            ToastUtils.showWarning("活动已过期")
        } else {
            // targetType chooses the H5 page; any value other than the two request codes opens
            // nothing.
            if (targetType == REQUEST_CODE_COMMENT) {
                val baseUrl = ApiRequests.mobileH5Url("/land/activityCommit/commentDetail")
                // The comment page URL carries the comment id and type=2; the reply URL below adds
                // targetId as replyId.
                val path = String.format(
                    "?commentId=%d&type=2",
                    dataBean.comment_id
                )
                val url = baseUrl + path
                LogUtils.i("MessageCenterCommentActivity-->comment detail,url:$url")
                WebViewActivity.startWebView(this, url, type = 1)
            } else if (targetType == REQUEST_CODE_REPLY) {
                val baseUrl = ApiRequests.mobileH5Url("/land/activityCommit/reply")
                val path = String.format(
                    "?commentId=%d&replyId=%d",
                    dataBean.comment_id,
                    targetId
                )
                val url = baseUrl + path
                LogUtils.i("MessageCenterCommentActivity-->reply detail,url:$url")
                WebViewActivity.startWebView(this, url, type = 1)
            }
        }
    }

    fun openComment(
        dataBean: MessageCommentListBean.ListDataBean,
        targetId: Long = 0,
        targetType: Int
    ) {
        // Navigates nothing directly; it hands the bean, targetId and targetType to
        // fetchDailyActivity.
        ApiRequests.fetchDailyActivity(this, dataBean, targetId, targetType)
    }

    private fun handleChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Indexes this activity's adapter field, not the lambda parameter; the cast assumes every
        // item is a MessageStaredListBean.ListDataBean.
        val bean = this.adapter!!.data[position] as MessageStaredListBean.ListDataBean
        // If user is null, Kotlin's nullable toString passes the string "null" as the id.
        PersonMainActivity.start(
            this,
            bean.user?.id.toString()
        )
    }

    private fun handleItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val bean = this.adapter!!.data[position] as MessageStaredListBean.ListDataBean
        // Type 0 opens the comment detail screen, and type 1 loads post detail as a non-reply.
        // Types 2/4 and 3/5 split on post type 2 (the H5 path) versus other posts. A deleted entry
        // only shows a toast.
        if (bean.type == 0) {
            if (bean.deleted) {
                showToast("评测已删除")
            } else {
                CommentDetailActivity.Launcher.start(this, bean.target_id, 0)
            }
        } else if (bean.type == 1) {
            if (bean.deleted) {
                showToast("评论已删除")
            } else {
                bean.post?.let {
                    ApiRequests.loadPostDetail(this, bean.target_id, isReply = false, it.id)
                }
            }
        } else if (bean.type == 2 || bean.type == 4) {
            if (bean.deleted) {
                showToast("内容已删除")
            } else {
                if (bean.post?.type == 2) {
                    // Returns silently when the post has no target_id; otherwise it builds a
                    // temporary bean holding only the game id and comment id for the H5 route.
                    val gameId = bean.post?.target_id ?: return
                    val item = MessageCommentListBean.ListDataBean().apply {
                        game_id = gameId
                        comment_id = bean.post?.id!!
                    }
                    //跳转到H5
                    openComment(item, targetType = REQUEST_CODE_COMMENT)
                } else if (bean.post != null) {
                    // Opens post detail by the entry's target_id only when a post is attached.
                    PostDetailActivity.Launcher.start(this, bean.target_id)
                }
            }
        } else if (bean.type == 3 || bean.type == 5) {
            if (bean.deleted) {
                showToast("内容已删除")
            } else {
                if (bean.post?.type == 2) {
                    // The reply variant passes the entry's target_id as targetId with
                    // REQUEST_CODE_REPLY. In openMessageDetail, that pair selects the reply page,
                    // with targetId as replyId.
                    val gameId = bean.post?.target_id ?: return
                    val item = MessageCommentListBean.ListDataBean().apply {
                        game_id = gameId
                        comment_id = bean.post?.id!!
                    }
                    //跳转到H5
                    openComment(item, bean.target_id, REQUEST_CODE_REPLY)
                } else {
                    bean.post?.let {
                        // Non-H5 replies load post detail with isReply = true, using the post's
                        // id; nothing happens if the post is null.
                        ApiRequests.loadPostDetail(this, bean.target_id, isReply = true, it.id)
                    }
                }
            }
        }
    }
}
