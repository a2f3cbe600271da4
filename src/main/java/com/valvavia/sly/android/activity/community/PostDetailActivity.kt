/*
 * Shows one post with its comments and carries out the star, collect, follow, share, delete and
 * report actions on it. initView reads the ids from the intent and wires the buttons, so it must
 * run before initData, which fetches the post and the first comment page. Answers arrive through
 * the public callbacks: onPostLoaded stores postItem, and the toggle methods edit that bean in
 * place before updatePostUi redraws every field from it. sortKey and pageIndex are shared by
 * loadComments and onCommentsLoaded, which drops answers for an older sort and either rebuilds or
 * extends the comment adapter.
 */
package com.valvavia.sly.android.activity.community

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.google.gson.JsonObject
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.activity.FollowPortraitClickListener
import com.valvavia.sly.android.dialog.ChooseFollowPortraitPopup
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.api.ShareGameAttachment
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.util.ShareHelper
import kotlin.jvm.internal.Ref
import com.valvavia.sly.android.activity.CommentInputActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.ReplyListActivity
import com.valvavia.sly.android.adapter.GameDetailCommentReplyAdapter
import com.valvavia.sly.android.bean.Category
import com.valvavia.sly.android.bean.GameDetailBean
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import com.valvavia.sly.android.bean.community.group.Data
import com.valvavia.sly.android.bean.community.post.PostItemBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.databinding.ActivityPostDetailBinding
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.dialog.SaveVbToGamePopup
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.PublishDiscussSuccessEvent
import com.valvavia.sly.android.event.ReplyDeleteEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.VbBean
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ImagesUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.util.WebJsBridge
import listeners.ClickListener
import listeners.ResponseCallback
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus

/**
 * A post: author, title, the html body in the rich editor, star / collect / share counts, and its comments
 * (sorted by the radio group, "hot", "new" or "early"). Comments can be starred, replied to, deleted and reported.
 */
class PostDetailActivity : BaseActivity() {

    companion object {
        const val EXTRA_POST_ID = "post_id"
        const val EXTRA_LOC_REPLY_ID = "loc_reply_id"
        const val REQUEST_POST = 16
        const val REQUEST_SHARE = 1
        const val PAGE_SIZE = 20

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, postId: Long, locReplyId: Long = 0) {
            val intent = Intent(context, PostDetailActivity::class.java)
            intent.putExtra(EXTRA_POST_ID, postId)
            intent.putExtra(EXTRA_LOC_REPLY_ID, locReplyId)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithDefaults(context: Context, postId: Long) = start(context, postId)

        /**
         * These static getters let code outside the class read the private post id and society
         * without making the fields public.
         */
        @JvmStatic
        fun getPostId(activity: PostDetailActivity): Long = activity.postId

        @JvmStatic
        fun getSocietyInfo(activity: PostDetailActivity): MySocietyBean? = activity.mySociety

        /**
         * Exposes the Launcher object as a static field for Java callers; its start always uses
         * the default locReplyId of 0.
         */
        @JvmField
        val LAUNCHER = Launcher
    }

    object Launcher {
        fun start(context: Context, postId: Long) = PostDetailActivity.start(context, postId)
    }

    var binding: ActivityPostDetailBinding? = null
    private var postId: Long = 0
    private var locReplyId: Long = 0
    private var postItem: PostItemBean? = null
    private var mySociety: MySocietyBean? = null
    /**
     * Set by updateFollowState and read by the follow button to pick its request.
     */
    private var followed = false
    /**
     * The sort sent with each comment page; "hot" matches the radio group's default branch.
     */
    private var sortKey = "hot"
    /**
     * The page last requested; onCommentsLoaded reads it to tell a first page from a later one.
     */
    private var pageIndex = 1
    private var commentAdapter: GameDetailCommentReplyAdapter? = null
    private var commentList: RecyclerView? = null

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {
        binding = ActivityPostDetailBinding.inflate(inflater, container, true)
    }

    override fun initView() {
        postId = intent.getLongExtra(EXTRA_POST_ID, 0)
        locReplyId = intent.getLongExtra(EXTRA_LOC_REPLY_ID, 0)
        val b = binding ?: return
        b.backImg.setOnClickListener { finish() }
        b.emptyBackImg.setOnClickListener { finish() }
        // The comment list is built in code and added to llPostList; its adapter is attached
        // later, in onCommentsLoaded.
        commentList = RecyclerView(this).apply { layoutManager = LinearLayoutManager(this@PostDetailActivity) }
        b.llPostList.addView(commentList)
        // Any change of sort starts again from page one under the new key.
        b.rgSort.setOnCheckedChangeListener { _, checkedId ->
            sortKey = when (checkedId) {
                R.id.rb_post_type_newest -> "new"
                R.id.rb_post_type_early -> "early"
                else -> "hot"
            }
            loadComments(1)
        }
        b.vgStar.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                if (needLogin()) return
                // A Data holding only the post id travels with the request.
                ApiRequests.starPost(this@PostDetailActivity, postId, Data(id = postId))
            }
        })
        findViewById<TextView>(R.id.tv_collect_num)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                if (needLogin()) return
                ApiRequests.collectPost(this@PostDetailActivity, postId, Data(id = postId))
            }
        })
        b.tvSaySomething.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                if (needLogin()) return
                CommentInputActivity.startWithActivity(this@PostDetailActivity, targetId = postId)
            }
        })
        b.btnPersonFollow.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                if (needLogin()) return
                val user = postItem?.user ?: return
                // The request arguments flip with followed: 1 and 2 when already followed, 0 and 1
                // otherwise.
                ApiRequests.saveFollower(this@PostDetailActivity, if (followed) 1 else 0, user.id.toString(), if (followed) 2 else 1)
            }
        })
        b.ivMoreOper.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                if (needLogin()) return
                // The author gets the delete confirmation; any other reader gets the report popup.
                if (postItem?.self == true) confirmDelete() else performReportPost()
            }
        })
        findViewById<TextView>(R.id.tv_share_num)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // No login is checked here. The share board is built in handleSocietyResult once
                // the society answer for REQUEST_SHARE arrives.
                ApiRequests.getMySociety(this@PostDetailActivity, REQUEST_SHARE)
            }
        })
        // The page in the editor can call back into the app through the "android" interface;
        // viewOnly=1 is added to the article page url.
        b.richEditor.addJavascriptInterface(WebJsBridge(this, b.richEditor), "android")
        b.richEditor.setLoadURL(ApiRequests.articleDetailUrl() + "?viewOnly=1")
    }

    override fun initData() {
        ApiRequests.fetchPostItem(this, postId, REQUEST_POST)
        loadComments(1)
    }

    /**
     * Returns true after starting the login flow when no token is stored; every action that needs
     * an account checks this first.
     */
    private fun needLogin(): Boolean {
        if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            requestSecurityPhoneToken()
            return true
        }
        return false
    }

    private fun loadComments(page: Int) {
        // Stored before the request, so the answer is read against the page asked for.
        pageIndex = page
        ApiRequests.fetchPostReplies(this, postId, 0, page, PAGE_SIZE, type = sortKey, showFlag = 0)
    }

    fun onPostLoaded(item: ResponseItem<PostItemBean>?, requestType: Int) {
        val post = item?.data
        if (post == null) {
            // A null post shows the empty layout and keeps the fields of any earlier post.
            binding?.detailEmpty?.visibility = View.VISIBLE
            return
        }
        binding?.detailEmpty?.visibility = View.GONE
        postItem = post
        updatePostUi()
        // The follow relation is asked for only when a logged-in reader views another user's post.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.token) && !post.self) {
            ApiRequests.requestFollow(this, 1, post.user.id.toString())
        }
    }

    /**
     * Redraws every field from postItem, which is why the toggle methods call it after editing the
     * bean.
     */
    private fun updatePostUi() {
        val post = postItem ?: return
        val b = binding ?: return
        b.tvPostTitle.text = post.title
        b.tvTitle.text = post.title
        b.tvUserName.text = post.user.nickname
        b.tvUserNameHide.text = post.user.nickname
        b.tvCreateTime.text = "发布于" + AppUtil.formatTime(post.created_at)
        b.tvZoneName.text = post.target?.name
        // the count views are DrawableText (a TextView); they are looked up as TextView here
        findViewById<TextView>(R.id.tv_view)?.text = post.view_num.toString()
        findViewById<TextView>(R.id.tv_reply_num)?.text = post.reply_num.toString()
        b.tvStarNum.text = post.star_num.toString()
        findViewById<TextView>(R.id.tv_collect_num)?.text = post.collect_num.toString()
        findViewById<TextView>(R.id.tv_share_num)?.text = post.share_num.toString()
        b.ivStarStatus.isSelected = post.stared
        findViewById<TextView>(R.id.tv_collect_num)?.isSelected = post.collected
        // The top tag shows when top is 1, and the cream tag when flag is 2.
        b.ivTopTag.visibility = if (post.top == 1) View.VISIBLE else View.GONE
        b.ivCreamTag.visibility = if (post.flag == 2) View.VISIBLE else View.GONE
        b.ivSelf.visibility = if (post.self) View.VISIBLE else View.GONE
        b.btnPersonFollow.visibility = if (post.self) View.GONE else View.VISIBLE
        b.richEditor.setEditorBackgroundColor(Color.WHITE)
        b.richEditor.setInputEnabled(false)
        // The editor is made read-only before the body's html is set.
        b.richEditor.setHtml(post.content)
    }

    fun onCommentsLoaded(response: ResponseItem<GameCommentReplyListBean>?, key: String?) {
        // A late answer for an earlier sort is dropped. Example: the reader switches from hot to
        // new while hot's page is in flight; that answer arrives with key "hot" and is ignored. A
        // null key is always accepted.
        if (key != null && key != sortKey) return
        val list = response?.data?.data ?: emptyList()
        binding?.tvReplyTitle?.text = "评论 " + (response?.data?.total ?: 0)
        // The empty view shows only for an empty first page; an empty later page leaves the list
        // as it is.
        binding?.emptyView?.visibility = if (pageIndex == 1 && list.isEmpty()) View.VISIBLE else View.GONE
        val adapter = commentAdapter
        // Page one, or no adapter yet, builds a fresh adapter, so a new sort replaces the rows
        // instead of appending.
        if (adapter == null || pageIndex == 1) {
            commentAdapter = GameDetailCommentReplyAdapter(
                R.layout.item_comment_reply_list, list.toMutableList(), postId, this,
                postItem?.user?.id ?: -1, true
            ).also { it.setOnMyClickListener(commentClicks) }
            // As ReplyListActivity: more pages load on reaching the end when the first one cannot hold them all.
            if ((response?.data?.total ?: 0) > PAGE_SIZE) commentAdapter?.loadMoreModule?.setOnLoadMoreListener { loadMore(response) }
            commentList?.adapter = commentAdapter
        } else {
            // Later pages append their rows and release the load-more state.
            adapter.addData(list)
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * Uses the total from the first page's answer. Example: with total 45 and PAGE_SIZE 20, page 2
     * is asked after 20 rows, page 3 after 40, and at 45 the list reports its end.
     */
    private fun loadMore(first: ResponseItem<GameCommentReplyListBean>?) {
        val adapter = commentAdapter ?: return
        if (adapter.data.size >= (first?.data?.total ?: 0)) adapter.loadMoreModule.loadMoreEnd(true) else loadComments(pageIndex + 1)
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        // A comment deleted from its reply list leaves this post: its row goes, and the comments reload for the count.
        if (messageEvent is ReplyDeleteEvent && PostDetailActivity::class.java === messageEvent.activityClass) {
            commentAdapter?.removeById(messageEvent.replyID)
            loadComments(1)
        }
    }

    /**
     * Built once with the activity and handed to each new adapter. Every action here except
     * opening the reply list needs login.
     */
    private val commentClicks = object : ResponseCallback {
        override fun onStarClick(dataBean: GameCommentReplyListBean.CommentBean) {
            if (needLogin()) return
            ApiRequests.starReply(this@PostDetailActivity, dataBean.id, dataBean, true)
        }

        override fun onAvatarClick(dataBean: GameCommentReplyListBean.CommentBean) {
            if (needLogin()) return
            PersonMainActivity.start(this@PostDetailActivity, dataBean.user?.id.toString())
        }

        override fun onCommentClick(dataBean: GameCommentReplyListBean.CommentBean) {
            ReplyListActivity.start(this@PostDetailActivity, dataBean.id, dataBean, isPost = true)
        }

        override fun onDeleteClick(dataBean: GameCommentReplyListBean.CommentBean) {
            if (needLogin()) return
            val popup = CommonPopupV2(this@PostDetailActivity, "删除评论", "确定要删除评论吗？", "取消", "确定")
            // The deletion goes through CommentActionClickListener, which receives this activity
            // and the comment.
            popup.setOnPopupClickListener(CommentActionClickListener(this@PostDetailActivity, dataBean))
            XPopup.Builder(this@PostDetailActivity).asCustom(popup).show()
        }

        override fun onReportClick(dataBean: GameCommentReplyListBean.CommentBean) {
            if (needLogin()) return
            showReportPopup(ReportReplySubmitListener(this@PostDetailActivity, dataBean))
        }
    }

    private fun performReportPost() = showReportPopup(ReportPostSubmitListener(this))

    /**
     * submit receives the uploaded image files. Any open report popup is dismissed and replaced,
     * so only one is held at a time.
     */
    private fun showReportPopup(submit: (List<java.io.File>?) -> Unit) {
        getReportBottomPopup()?.dismiss()
        setReportBottomPopup(ReportBottomPopup(this))
        getReportBottomPopup()!!.setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                if (view?.id == R.id.report_btn) {
                    // Only the report button submits: the images are uploaded first, then submit
                    // runs with the resulting files and the keyboard closes.
                    ImagesUtil.uploadImage(this@PostDetailActivity, getReportBottomPopup()?.uploadImages) { files -> submit(files) }
                    KeyboardUtils.hideSoftInput(getReportBottomPopup()!!)
                }
            }
        })
        XPopup.Builder(this).asCustom(getReportBottomPopup()).show()
    }

    private fun confirmDelete() {
        val popup = CommonPopupV2(this, "删除帖子", "确定要删除帖子吗？", "取消", "确定")
        popup.setOnPopupClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                // Only the confirm button deletes; cancelling just closes the popup.
                if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
                    ApiRequests.deletePost(this@PostDetailActivity, postId, Data(id = postId))
                }
            }
        })
        XPopup.Builder(this).asCustom(popup).show()
    }

    /**
     * Flips the local state and count without a new fetch. Example: stared false with 5 stars
     * becomes stared with 6.
     */
    fun toggleStar() {
        val post = postItem ?: return
        post.stared = !post.stared
        post.star_num += if (post.stared) 1 else -1
        updatePostUi()
    }

    fun toggleCollect() {
        val post = postItem ?: return
        post.collected = !post.collected
        post.collect_num += if (post.collected) 1 else -1
        updatePostUi()
    }

    fun incrementShareCount() {
        val post = postItem ?: return
        post.share_num += 1
        updatePostUi()
    }

    /**
     * The same flip for one comment; the whole list is redrawn because the row's position is not
     * known here.
     */
    fun toggleCommentStar(comment: GameCommentReplyListBean.CommentBean?) {
        comment ?: return
        comment.stared = !comment.stared
        comment.star_num = comment.star_num + if (comment.stared) 1 else -1
        commentAdapter?.notifyDataSetChanged()
    }

    fun onReplySubmitted(result: ResponseItem<GameCommentReplyListBean.CommentBean>?, mId: Long) {
        // A successful reply reloads the first page under the current sort, so the new comment and
        // total appear.
        if (result?.data != null) loadComments(1)
    }

    fun onCommentRemoved(comment: GameCommentReplyListBean.CommentBean) {
        // Removes the row whose id matches; a comment that is not in the list is ignored.
        commentAdapter?.let { adapter ->
            val index = adapter.data.indexOfFirst { it.id == comment.id }
            if (index >= 0) adapter.removeAt(index)
        }
    }

    fun refreshAndExit() {
        // The success event goes out on the default EventBus before the screen closes, so
        // subscribers receive it.
        EventBus.getDefault().post(PublishDiscussSuccessEvent(null))
        finish()
    }

    fun onSetTopResult(item: ResponseItem<JsonObject>?, isTop: Boolean) {
        binding?.ivTopTag?.visibility = if (isTop) View.VISIBLE else View.GONE
    }

    fun onTopStateLoaded(item: ResponseItem<JsonObject>?) {
        // A missing "top" field leaves the tag as it is.
        val top = item?.data?.get("top")?.asInt ?: return
        binding?.ivTopTag?.visibility = if (top == 1) View.VISIBLE else View.GONE
    }

    fun updateFollowState(item: ResponseItem<RoomAvatarInfoBean>?) {
        val relation = item?.data?.relation ?: return
        // A relation above 1 counts as followed.
        followed = relation > 1
        binding?.btnPersonFollow?.text = if (followed) "已关注" else getString(R.string.add_follow)
        binding?.btnPersonFollow?.isSelected = followed
    }

    fun onFollowResult(item: ResponseItem<RoomAvatarInfoBean>?, index: Int) {
        // A positive index gives the unfollow toast; the button then follows the relation in the
        // answer.
        ToastUtils.showSuccess(if (index > 0) "已取消关注" else "已关注")
        updateFollowState(item)
    }

    fun handleSocietyResult(item: ResponseItem<MySocietyBean>?, requestType: Int) {
        // Stored for every request type; only a REQUEST_SHARE answer goes on to open the share
        // board.
        mySociety = item?.data
        if (requestType != REQUEST_SHARE) return
        val post = postItem ?: return
        // The share link appends the post's id to the prefix stored under CATCH_SHARE_PAGE_MOBLIELAND.
        val prefix = CacheMemoryStaticUtils.get("CATCH_SHARE_PAGE_MOBLIELAND", "")
        // The values are wrapped in ObjectRef holders and handed, with the post, to
        // PostShareActionListener.
        val url = Ref.ObjectRef<String>().apply { element = "$prefix?action=post&postid=${post.id}" }
        val title = Ref.ObjectRef<String>().apply { element = post.title }
        // An empty summary falls back to the title.
        val description = Ref.ObjectRef<String>().apply { element = if (TextUtils.isEmpty(post.summary)) post.title else post.summary }
        ShareHelper.showMessageShareBoard(
            this, url.element, title.element, description.element, post.user.avatar,
            PostShareActionListener(url, title, post, description, this), mySociety?.existSociety == true
        )
    }

    /** Sends the post card to the followed users picked in the portrait follow picker. */
    fun showCardAttachPopup(card: CardGiveBean, attachment: ShareGameAttachment) {
        // The holder is filled before the popup shows, so the listener can reach the popup it was
        // given to.
        val holder = Ref.ObjectRef<BasePopupView>()
        // Type 4: share, several users.
        holder.element = ChooseFollowPortraitPopup(this, 4).also {
            it.setOnMyClickListener(FollowPortraitClickListener(holder, this, card, attachment))
        }
        XPopup.Builder(this).isDestroyOnDismiss(true).moveUpToKeyboard(false).asCustom(holder.element).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CommentInputActivity.REQUEST_COMMENT && resultCode == RESULT_OK) {
            // The typed text comes back trimmed; blank text sends nothing.
            val text = data?.getStringExtra(CommentInputActivity.RESULT_TEXT)?.trim()
            if (TextUtils.isEmpty(text)) return
            val replyId = data?.getLongExtra(CommentInputActivity.RESULT_REPLY_ID, 0L) ?: 0L
            // A positive reply id goes with the comment; otherwise null is passed.
            ApiRequests.sendPostComment(this, postId, text, if (replyId > 0) replyId else null)
            return
        }
    }

    fun onGameDetailLoaded(item: ResponseItem<GameDetailBean>?) {
        // Starts the game whose detail came back; a null answer does nothing.
        item?.data?.let { GameManager.instance.startGame(it.id.toLong()) }
    }

    fun openVbPage(item: ResponseItem<VbBean>?) {
        val bean = item?.data
        if (bean == null) {
            ToastUtils.showWarning("该按键已删除")
            return
        }
        // The key joins "personal" with the mode, configId and version. Example: mode 1, configId
        // 7 and version 3 give personal_1_7_3.
        val vkKey = String.format("%s_%s_%s_%s", "personal", bean.mode, bean.configId, bean.version)
        GameManager.instance.startGame(bean.gameId, keyConfig = vkKey)
    }

    fun showVbSavedPopup(item: ResponseItem<VbBean>?, code: Int, text: String) {
        val popup = CommonPopupV2(this, "按键已保存", text + "已保存到我的按键", "好的", "立即使用")
        // VbShareClickListener gets the saved item, so its buttons can act on it.
        popup.setOnPopupClickListener(VbShareClickListener(item))
        XPopup.Builder(this).asCustom(popup).show()
    }

    fun shareToGame(item: ResponseItem<List<Category>>?) {
        val games = item?.data ?: return
        if (games.isEmpty()) return
        // Several games open the picker and stop here; an empty or null list does nothing.
        if (games.size > 1) {
            val popup = SaveVbToGamePopup(this, games)
            popup.setOnMyClickListener(SaveVbToGameClickListener(popup, this))
            XPopup.Builder(this).asCustom(popup).show()
            return
        }
        // With a single game, its id is cached under share_game_id. The share then loads with the
        // cached config id, 0 when missing, and the cached name, empty when missing.
        CacheMemoryStaticUtils.put("share_game_id", games[0].id.toLong())
        val configId = (CacheMemoryStaticUtils.get("get_share_id") as String?)?.toInt() ?: 0
        val vbName = CacheMemoryStaticUtils.get("share_vb_name") as String? ?: ""
        ApiRequests.loadShare(this, games[0].id.toLong(), configId, vbName, 21)
    }
}
