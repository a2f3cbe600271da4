/*
 * Drives one paged list of community posts: it requests posts, follow data and post actions
 * through ApiRequests with itself as the RequestListener, and then applies each result to the
 * lazily built CommunityGroupPostAdapter. The fields page, groupId and sortType are shared by
 * loadPosts, onPostListLoaded and onMorePostsRequested, so paging depends on them staying in step.
 * Row taps reach PostActionHandler, which checks login, starts requests or screens, and sends
 * analytics through trackPostClick. The instance registers with EventBus when built, so its owner
 * must call unregisterEventBus once it is done with it.
 */
package com.valvavia.sly.android.adapter.community

import android.graphics.drawable.Animatable
import android.widget.ImageView
import android.view.ViewGroup
import com.lxj.xpopup.XPopup
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.core.util.Consumer
import androidx.core.util.Pair
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.EncodeUtils
import com.google.gson.JsonObject
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.bean.community.group.CommunityGroupPostListBean
import com.valvavia.sly.android.bean.community.group.Data
import com.valvavia.sly.android.bean.dssp.DsspReportPost
import com.valvavia.sly.android.bean.nimmessage.ShieldListBean
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshFollowsAndFansEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ImagesUtil
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.util.AppUtil
import java.util.ArrayList
import listeners.ClickListener
import listeners.PostActionListener
import listeners.ViewClickListener
import okhttp3.ResponseBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class TopicPostBase : RequestListener {

    private val logTag = TopicPostBase::class.java.simpleName

    /**
     * One-based page number; resetPage sets it back to 1, and onMorePostsRequested raises it
     * before each follow-up request.
     */
    private var page = 1
    private val pageSize = PAGE_LIMIT
    /**
     * Stays -1 until loadPosts stores an id; openGroup and onEditPost read whatever value is
     * stored at that moment.
     */
    private var groupId: Long = -1
    private var sortType: String = CommunityGroupActivity.defaultSortType()
    /**
     * Chooses the empty-view text and the analytics page names: 0, 1 and 100 map to names, 3 is
     * the collection tab and 2 is a profile tab.
     */
    private var tabType = 100
    private val handler = Handler()
    /**
     * When true, the first page gets a footer that opens the group instead of load-more paging,
     * and the empty view uses the game-detail layout.
     */
    private var checkMoreEnabled = false
    /**
     * Ids checked by isBlocked to fill each post's followedUser flag; onShieldListLoaded replaces
     * this list.
     */
    private var blockedUsers: List<String>? = AppUtil.followIds
    /**
     * The report popup that is open now, kept so ReportClickListener can read its type, text and
     * images when the user submits.
     */
    private var reportPopup: ReportBottomPopup? = null
    /**
     * Does nothing without a token; otherwise forceNew is sent as 1 or 0, and the result comes
     * back through this listener.
     */
    fun requestFollowList(
            forceNew: Boolean = false
    ) {
        val token = SharedPreferenceUtil.token
        if (TextUtils.isEmpty(token)) {
            return
        }
        ApiRequests.loadFollowUidList(
                this,
                if (forceNew) 1 else 0,
                1,
                500,
        )
    }

    /**
     * Stores id and sortType, so later calls with no arguments, such as load-more, reuse the same
     * group and sort; the page sent is the current page field.
     */
    fun loadPosts(id: Long = groupId, sortType: String = this.sortType, asc: Int = 1, retry: Int = 0) {
        groupId = id
        this.sortType = sortType
        ApiRequests.requestTopicPosts(this, id, sortType, page, pageSize, retry)
    }

    /**
     * Starts the animated images (GIF / WebP, loaded without auto play) of the row at [position] once the list
     * has settled on it.
     */
    fun performAutoPlayIfNeed(position: Int) {
        // A row that is not laid out has no view holder, so the call just returns.
        val row = adapter.recyclerView.findViewHolderForAdapterPosition(position)?.itemView as? ViewGroup ?: return
        startAnimatedImages(row)
    }

    /**
     * Walks the row depth first and starts only Animatable drawables that are not already running,
     * so calling it again on the same row does not restart them.
     */
    private fun startAnimatedImages(group: ViewGroup) {
        for (i in 0 until group.childCount) {
            when (val child = group.getChildAt(i)) {
                is ViewGroup -> startAnimatedImages(child)
                is ImageView -> (child.drawable as? Animatable)?.takeIf { !it.isRunning }?.start()
            }
        }
    }

    /**
     * Call this before reloading from the start, because onPostListLoaded replaces the list only
     * when page is 1.
     */
    fun resetPage() {
        page = 1
    }

    /**
     * A missing item or a nonzero errcode returns with no toast. Otherwise the toast depends on
     * followCount, and every row whose author id equals followerId is rebound with followedUser
     * set from relation > 1.
     */
    fun updateFollowState(item: ResponseItem<RoomAvatarInfoBean?>?, followCount: Int = 0) {
        if (item == null) {
            return
        }
        if (item.errcode != 0) {
            return
        }
        val isUnFollow = followCount > 0
        val followText = if (isUnFollow) "已取消关注" else "已关注"
        ToastUtils.showSuccess(followText)
        val data = item.data ?: return
        for ((index, dataBean) in adapter.data.withIndex()) {
            val user = dataBean.user
            if (user?.id == data.followerId) {
                dataBean.followedUser = data.relation > 1
                adapter.setData(index, dataBean)
            }
        }
    }

    /**
     * Page 1 replaces the adapter contents; any later page is appended after removing posts whose
     * ids are already shown.
     */
    fun onPostListLoaded(
            item: ResponseItem<CommunityGroupPostListBean>?,
            followCount: Int = 0
    ) {
        val posts = item?.data?.data
        // Flags are set before setList or addData, so rows are first bound with their follow state
        // already filled in.
        updateFollowedFlags(posts)
        updateEmptyView(item?.code)
        if (page == 1) {
            adapter.removeAllFooterView()
            if (checkMoreEnabled) {
                // The footer is added only when the first page has at least one post.
                if ((item?.data?.data?.size ?: 0) > 0) {
                    val context = ActivityUtils.getTopActivity()
                    if (context != null) {
                        val footerView = LayoutInflater.from(context.applicationContext).inflate(
                                R.layout.footer_view_check_post_more, null, false
                        )
                        adapter.setFooterView(footerView)
                        footerView.setOnClickListener(object : ViewClickListener() {
                            override fun onViewClick(view: View?) {
                                openGroup()
                            }
                        })
                    }
                }
            } else {
                // The listener captures this first-page item, so every later load-more checks
                // paging against the total from the first response.
                adapter.loadMoreModule.setOnLoadMoreListener {
                    onMorePostsRequested(item)
                }
            }
            adapter.setList(item?.data?.data)
        } else {
            // 考虑到数据错乱导致的重复数据，这里加一个单独的检查
            val dataNew = item?.data?.data?.filter {
                // Compares each incoming id with every loaded row, so the cost grows with both
                // list sizes.
                val existed = adapter.data.any { n ->
                    return@any n.id == it.id
                }
                if (existed) {
                    Log.i(logTag, "filter existed")
                }
                return@filter !existed
            }
            dataNew?.let {
                adapter.addData(it)
            }
            // Ends the load-more spinner even when every incoming post was a duplicate.
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * Ends paging once the requested pages cover total, and a missing total counts as 0, which
     * ends paging at once. Otherwise it moves to the next page and reloads with the stored group
     * and sort.
     */
    private fun onMorePostsRequested(item: ResponseItem<CommunityGroupPostListBean>?) {
        val total = item?.data?.total ?: 0
        // Example with pageSize 20: at page 3, 60 >= 55 ends paging. With a total of 40 at page 2,
        // 40 >= 40 also ends paging, so no empty page 3 is requested.
        if (page * pageSize >= total) {
            LogUtils.i("$logTag -> updateGroupPostList loadMoreEnd")
            adapter.loadMoreModule.loadMoreEnd(true)
            // loadMoreEnd has already run, so if there is no top activity the list still stops
            // paging but gets no footer.
            val context = ActivityUtils.getTopActivity() ?: return
            val view = LayoutInflater.from(context.applicationContext).inflate(
                    R.layout.footer_view_v6, null, false
            )
            adapter.setFooterView(view)
        } else {
            page += 1
            loadPosts()
        }
    }

    /**
     * Acts only on code 0. On the collection tab the post is removed; elsewhere the local
     * collected flag flips and the first row with the same id is rebound.
     */
    fun onCollectResult(item: ResponseItem<JsonObject>?, dataBean: Data?) {

        dataBean ?: return
        if (item?.code == 0) {
            if (tabType == 3) {
                adapter.remove(dataBean)
            } else {
                // 改变收藏成功
                dataBean.collected = !dataBean.collected
                if (dataBean.collected) {
                    ToastUtils.showSuccess("收藏成功")
                } else {
                    ToastUtils.showSuccess("取消收藏成功")
                }
                for ((index, post) in adapter.data.withIndex()) {
                    if (post.id == dataBean.id) {
                        adapter.setData(index, dataBean)
                        break
                    }
                }
            }
        }
    }

    fun removePost(dataBean: Data?) {
        dataBean ?: return
        adapter.remove(dataBean)
    }

    /**
     * Changes the count and flag locally; for example, star_num 10 when not stared becomes 11 with
     * stared true and plays the animation, while stared 10 becomes 9 and only rebinds the row.
     */
    fun toggleLike(dataBean: Data?) {
        dataBean ?: return
        var shouldAnim = false
        if (dataBean.stared) {
            dataBean.star_num -= 1
        } else {
            dataBean.star_num += 1
            shouldAnim = true
        }
        dataBean.stared = !dataBean.stared
        for ((index, post) in adapter.data.withIndex()) {
            if (post.id == dataBean.id) {
                // The animation path skips setData, so the adapter's playStarAnimation is what
                // shows the new count.
                if (shouldAnim) {
                    adapter.playStarAnimation(dataBean)
                } else {
                    adapter.setData(index, dataBean)
                }
                break
            }
        }
    }

    private fun openGroup() {
        val activity = ActivityUtils.getTopActivity()
        CommunityGroupActivity.start(activity, groupId)
        ValvaviaDataHelper.onClickEvent(activity, null, "游戏详情页", "圈子", groupId.toString())
    }

    /**
     * A toast appears only for ApiException and only when showErrorToast is true; the error then
     * goes to errorCallback, and the empty view is rebuilt with no code.
     */
    override fun error(throwable: Throwable?, flags: Int) {
        if (showErrorToast && throwable is ApiException) {
            ToastUtils.showWarning(throwable.message)
        }
        errorCallback?.accept(Pair(throwable, flags))
        updateEmptyView(null)
    }

    /**
     * Gets Pair(throwable, flags) from error, Pair(call, flags) from dispatchError and null from
     * end, so a consumer must check what it was given.
     */
    var errorCallback: Consumer<Any>? = null

    /**
     * Must match the registration in init; without it EventBus keeps a reference to this instance.
     */
    fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    fun dispatchError(call: Call<ResponseBody>?, flags: Int) {
        errorCallback?.accept(Pair(call, flags))
    }

    override fun end(flags: Int) {
        errorCallback?.accept(null)
    }

    var showErrorToast = true

    /**
     * Built on first access, and that first access also starts requestFollowList, so any method
     * that touches adapter can trigger the follow request.
     */
    val adapter: CommunityGroupPostAdapter by lazy {
        requestFollowList()
        CommunityGroupPostAdapter(R.layout.item_view_community_post, null).apply {
            mOnPostClickListener = PostActionHandler(this@TopicPostBase)
        }
    }

    /**
     * Turns row actions into requests, screens and analytics; most handlers return early when
     * checkLogin reports no token.
     */
    class PostActionHandler(private val base: TopicPostBase)
        : PostActionListener {
        override fun onUserClick(dataBean: Data) {
            if (base.checkLogin()) {
                return
            }
            val context = ActivityUtils.getTopActivity()
            val userId = dataBean.user?.id.toString()
            PersonMainActivity.start(context, userId)
        }

        override fun onLike(dataBean: Data, rank: Int, anchorView: View?) {
            if (base.checkLogin()) {
                return
            }
            // The like is tracked only when the post was not stared before this request.
            ApiRequests.likePost(base, dataBean.id, dataBean)
            if (!dataBean.stared) {
                base.trackPostClick(anchorView, "点赞", dataBean, rank)
            }
        }

        override fun onPostClick(dataBean: Data, rank: Int, anchorView: View?) {
            val context = ActivityUtils.getTopActivity()
            base.trackPostClick(anchorView, "正文", dataBean, rank)
            val postId = dataBean.id
            PostDetailActivity.start(context, postId)
        }

        override fun onFollowClick(userId: Long, dataBean: Data, rank: Int, anchorView: View?) {
            if (base.checkLogin()) {
                return
            }
            // Unfollow sends flag 1 with cls 2, and follow sends flag 0 with cls 1; the tracked
            // label follows the same choice.
            val isUnFollow = dataBean.followedUser == true
            val flag = if (isUnFollow) 1 else 0
            val cls = if (isUnFollow) 2 else 1
            ApiRequests.saveFollower(base, flag, userId.toString(), cls)
            if (isUnFollow) {
                base.trackPostClick(anchorView, "取消关注", dataBean, rank)
            } else {
                base.trackPostClick(anchorView, "关注", dataBean, rank)
            }
        }

        /**
         * Reacts only to the report button. It loads the popup's images, runs verifyGeetest, and
         * then sends reportComment with the challenge results.
         */
        class ReportClickListener(
                private val base: TopicPostBase,
                private val anchorView: View?,
                private val dataBean: Data,
                private val rank: Int

        ) : ClickListener {
            override fun onClick(view: View?) {
                if (view?.id != R.id.report_btn) {
                    return
                }
                base.trackPostClick(anchorView, "举报", dataBean, rank)
                val activity = ActivityUtils.getTopActivity() as? SlyActivity ?: return
                val commentImages = base.reportPopup?.uploadImages
                ImagesUtil.loadImageFiles(activity, commentImages) {
                    activity.verifyGeetest { geetestBean ->
                        val popup = base.reportPopup
                        ApiRequests.reportComment(
                                base,
                                dataBean.id,
                                popup?.reportTypeStr,
                                popup?.reportContent,
                                it,
                                geetestBean.geetestChallenge,
                                geetestBean.geetestValidate,
                                geetestBean.geetestSeccode,
                                geetestBean.geetestStatus,
                                4105
                        )
                    }
                }
                // Runs right after the loading starts, not after the report request ends.
                base.reportPopup?.let {
                    KeyboardUtils.hideSoftInput(it)
                }
            }

        }

        /**
         * Builds a new popup for each report and replaces the one stored on base.
         */
        override fun onReport(dataBean: Data, rank: Int, anchorView: View?) {
            if (base.checkLogin()) {
                return
            }
            val context = ActivityUtils.getTopActivity()
            base.reportPopup = ReportBottomPopup(context)
            base.reportPopup?.setOnMyClickListener(ReportClickListener(base, anchorView, dataBean, rank))

            XPopup.Builder(context)
                    .asCustom(base.reportPopup)
                    .show()

        }

        override fun onGroupClick(groupId: Long) {
            CommunityGroupActivity.start(ActivityUtils.getTopActivity(), groupId)
        }

        /**
         * Only the confirm button sends the delete request; this listener never changes the
         * adapter itself.
         */
        class DeletePostListener(
                private val base: TopicPostBase,
                private val dataBean: Data
        ) : ClickListener {
            override fun onClick(view: View?) {
                if (view?.id != R.id.btn_ok) {
                    return
                }
                ApiRequests.deletePost(base, dataBean.id, dataBean)
            }

        }

        override fun onDeletePost(dataBean: Data) {
            if (base.checkLogin()) {
                return
            }
            val context = ActivityUtils.getTopActivity()
            val deleteDialog = CommonPopupV2(
                    context,
                    "删除帖子",
                    "删除帖子后，会同时删除所有评论，确定删除帖子吗？",
                    "取消",
                    "确定")
            deleteDialog.setOnPopupClickListener(DeletePostListener(base, dataBean))
            // Outside taps and the back key cannot close the dialog, so only its buttons do.
            XPopup.Builder(context)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(deleteDialog)
                    .show()
        }

        override fun onCollect(dataBean: Data, rank: Int, anchorView: View?) {
            if (base.checkLogin()) {
                return
            }
            ApiRequests.collectPost(base, dataBean.id, dataBean)
            if (!dataBean.collected) {
                base.trackPostClick(anchorView, "收藏", dataBean, rank)
            }
        }

        /**
         * Opens the publish screen in edit mode. discuss_group is built from the post's target (id
         * 0 when there is none), sub_group from target_id, and the group id comes from base.
         */
        override fun onEditPost(dataBean: Data) {
            if (base.checkLogin()) {
                return
            }
            val activity = ActivityUtils.getTopActivity()
            val id = base.groupId
            val replyId = dataBean.id
            val topicTitle = dataBean.title
            val b = Bundle()
            val group = CommunityGroup()
            group.id = dataBean.target?.id ?: 0L
            group.name = dataBean.target?.name
            b.putSerializable("discuss_group", group)
            val subGroup = CommunityGroup()
            subGroup.id = dataBean.target_id
            b.putSerializable("sub_group", subGroup)
            b.putBoolean("editing", true)
            PublishDiscussActivity.start(activity, id, replyId, title = topicTitle, bundle = b)
        }
    }

    /**
     * Returns true when there is no token, after asking the top activity to log in; BaseActivity
     * is tested before GameDetailActivity.
     */
    private fun checkLogin(): Boolean {
        val token = SharedPreferenceUtil.token
        if (TextUtils.isEmpty(token)) {
            val context = ActivityUtils.getTopActivity()
            if (context is BaseActivity) {
                context.requestSecurityPhoneToken()
            } else if (context is GameDetailActivity) {
                context.toLogin()
            }
            return true
        }
        return false
    }

    /**
     * With checkMoreEnabled set, it uses a fixed layout and skips the tab logic. Otherwise the
     * text depends on tabType; for example, on tab 2 showing another user's profile, a null code
     * from error gives the "record not public" text.
     */
    fun updateEmptyView(code: Int? = null) {
        if (checkMoreEnabled) {
            val activity = ActivityUtils.getTopActivity() ?: return
            val view = LayoutInflater.from(activity.applicationContext).inflate(
                    R.layout.empty_view_game_detail_community, null, false)
            adapter.setEmptyView(view)
            return
        }
        val activity = ActivityUtils.getTopActivity() as? BaseActivity
        val text: String?
        val tip: String?
        val statusType: Int
        if (tabType == 3) {
            text = "暂未收藏帖子"
            tip = null
            statusType = 2
        } else if (tabType == 2) {
            val personActivity = activity as? PersonMainActivity
            val isOtherTzj = personActivity != null && !personActivity.isSelf
            text = if (isOtherTzj && (code == null || code != 0)) {
                "记录未公开，无法查看哦~"
            } else {
                "暂无帖子"
            }
            statusType = 2
            tip = null
        } else {
            if (tabType == 1) {
                val token = SharedPreferenceUtil.token
                if (TextUtils.isEmpty(token)) {
                    text = "登录后可查看关注的圈子"
                    tip = "立即登录"
                    statusType = 1
                } else {
                    text = "暂无关注的帖子"
                    tip = null
                    statusType = 1
                }
            } else {
                text = "暂无用户发帖\n快来跟大家聊聊吧~"
                tip = null
                statusType = 1
            }

        }
        // The text is chosen first, but nothing is shown without a BaseActivity to build the view.
        if (activity == null) {
            return
        }

        val view = activity.createEmptyView(
                R.mipmap.gd_comment_empty,
                text,
                tip,
                LoginClickListener(activity),
                statusType
        )
        view?.let { adapter.setEmptyView(it) }
    }

    class LoginClickListener(private val activity: BaseActivity) : ViewClickListener() {
        override fun onViewClick(view: View?) {
            activity.requestSecurityPhoneToken()
        }
    }

    /**
     * Sends click analytics only when tabType maps to a page name (0, 1 or 100); other tabs send
     * nothing.
     */
    private fun trackPostClick(anchorView: View?, actionName: String, dataBean: Data?, rank: Int) {
        dataBean ?: return
        var pageName = ""
        if (tabType == 0) {
            pageName = "post_list_rec"
        } else if (tabType == 1) {
            pageName = "post_list_focus"
        } else if (tabType == 100) {
            pageName = "post_list_zone"
        }
        if (!TextUtils.isEmpty(pageName)) {
            val postReport = DsspReportPost()
            postReport.post_id = dataBean.id
            postReport.pv_num = dataBean.view_num
            postReport.like_num = dataBean.star_num
            postReport.reply_num = dataBean.reply_num
            postReport.follow_status = if (dataBean.followedUser == true) "已关注" else "未关注"
            postReport.rank_no = rank
            val activity = ActivityUtils.getTopActivity()
            trackEvent(activity, anchorView, pageName, "click", actionName, postReport)
        }
    }

    private fun trackEvent(
            activity: Activity?, view: View?, page: String, action: String, label: String?, postReport: DsspReportPost
    ) {
        // The report is turned into JSON, URL-encoded, and passed as the event parameters.
        val params = GsonUtils.toJson(postReport)
        val paramsGbk = EncodeUtils.urlEncode(params)
        ValvaviaDataAPI.sharedInstance().onEvent(activity, view, page, action, label, paramsGbk)
    }

    private val refreshRunnable = Runnable { refreshFollowList() }

    /**
     * Reports every post from index 0 through firstVisibleItemPosition minus the header count that
     * is not yet marked has_report, then marks it, so each post is reported once. For example,
     * with 1 header and position 5, indexes 0 to 4 are checked; a negative bound sends nothing.
     */
    fun reportPostsShown(firstVisibleItemPosition: Int) {
        var pageName = ""
        if (tabType == 0) {
            pageName = "post_show_rec"
        } else if (tabType == 1) {
            pageName = "post_show_focus"
        } else if (tabType == 100) {
            pageName = "post_show_zone"
        }
        if (!TextUtils.isEmpty(pageName)) {
            val list: MutableList<DsspReportPost> = ArrayList<DsspReportPost>()
            var bottomCount = firstVisibleItemPosition - adapter.headerLayoutCount
            val items = adapter.data
            // A bound at or past the end of the data returns without reporting anything.
            if (bottomCount >= items.size) {
                LogUtils.i("CommunityPostBase dsspReportShow --> out of range")
                return
            }
            for (i in items.indices) {
                if (i > bottomCount) {
                    break
                }
                val dataBean = items[i]
                if (!dataBean.has_report) {
                    val postReport = DsspReportPost()
                    postReport.post_id = dataBean.id
                    postReport.pv_num = dataBean.view_num
                    postReport.like_num = dataBean.star_num
                    postReport.reply_num = dataBean.reply_num
                    postReport.follow_status = if (dataBean.followedUser == true) "已关注" else "未关注"
                    postReport.rank_no = i
                    list.add(postReport)
                    dataBean.has_report = true
                }
            }
            if (list.size > 0) {
                LogUtils.i("CommunityPostBase dsspReportShow --> count:" + list.size)
                val params = GsonUtils.toJson(list)
                val paramsGbk = EncodeUtils.urlEncode(params)
                ValvaviaDataAPI.sharedInstance()
                        .onEvent(ActivityUtils.getTopActivity(), null, pageName, "show", "帖子曝光", paramsGbk)
            }
        }
    }

    /**
     * Debounces refresh events: each one cancels the pending run and schedules a new one 100 ms
     * later, so a burst leads to a single forced follow-list request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent is RefreshFollowsAndFansEvent) {
            handler.removeCallbacks(refreshRunnable)
            handler.postDelayed(refreshRunnable, 100)
        }
    }

    /**
     * Unless forceRefresh is set, it skips nulls and posts whose flag is already set; count also
     * includes nulls on a forced pass. The follow widgets are refreshed afterwards in every case.
     */
    fun updateFollowedFlags(posts: List<Data?>?, forceRefresh: Boolean = false) {
        var count = 0
        posts?.forEach {
            if ((it == null || it.followedUser != null) && !forceRefresh) {
                return@forEach
            }
            count++
            if (it == null) {
                return@forEach
            }
            val userId = it.user?.id?.toString()
            it.followedUser = isBlocked(userId)
        }
        Log.i(logTag, "notifyDataFollowChanged size = $count")
        adapter.refreshFollowWidget(false)
    }

    /**
     * A null list or a null id that is not in the list gives false.
     */
    fun isBlocked(userId: String?) = blockedUsers?.contains(userId) == true

    private fun refreshFollowList() {
        Log.i(logTag, "onMessageEvent requestFollowList $this")
        requestFollowList(true)
    }

    /**
     * A response with no rows leaves the current list alone; when followCount > 0 the flags of
     * every loaded post are rebuilt.
     */
    fun onShieldListLoaded(result: ResponseItem<ShieldListBean>?, followCount: Int = 0) {
        if (result?.data?.rows == null) {
            return
        }
        blockedUsers = result.data?.rows ?: ArrayList()
        updateFollowedFlags(adapter.data, followCount > 0)
    }

    /**
     * Registration happens for every instance, so unregisterEventBus must be called for each one.
     */
    init {
        // Listens for follow-list refresh events
        EventBus.getDefault().register(this)
    }

    companion object {
        const val TAG = "CommunityPostBase"
        const val REQUEST_CODE = 4369
        /**
         * Used as pageSize in every posts request and in the paging check.
         */
        const val PAGE_LIMIT = 20
    }

}
