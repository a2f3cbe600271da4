/*
 * Drives a community post feed adapter: it requests pages of posts, folds each response into the
 * adapter and handles the per-row actions. Posts arrive in two ways. Paged feeds come through
 * loadPosts, loadPostList and loadGroupPosts, with their results passed to onPostListLoaded. The
 * recommended feed first collects post ids with refreshPosts and onRecommendIdsResult, then
 * fetches them in batches through loadNextPostIds, with results passed to onPostListRefreshed.
 * Follow state comes from a cached id list that EventBus follow events refresh. The list is
 * re-marked after each load. Every request passes this object as its listener, and outcomes reach
 * the owner through callback.
 */
package com.valvavia.sly.android.adapter.community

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
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.EncodeUtils
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.bean.Category
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.bean.community.group.CommunityGroupPostListBean
import com.valvavia.sly.android.bean.community.group.Data
import com.valvavia.sly.android.bean.community.post.TopicHotListBean
import com.valvavia.sly.android.bean.dssp.DsspReportPost
import com.valvavia.sly.android.bean.nimmessage.ShieldListBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.dialog.SaveVbToGamePopup
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshFollowsAndFansEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.VbBean
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ImagesUtil
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import listeners.ClickListener
import listeners.PostActionListener
import listeners.ViewClickListener
import okhttp3.ResponseBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

/**
 * 社区帖子列表的数据加载与交互处理
 **/
class CommunityPostBase : RequestListener {
    /**
     * REQUEST_REFRESH marks the first batch of a recommended refresh, so onPostListRefreshed
     * replaces the list instead of appending to it. PAGE_SIZE caps both the page size and the
     * number of ids sent per batch.
     */
    companion object {
        const val TAG = "CommunityPostBase"
        const val REQUEST_REFRESH = 0x1111

        const val PAGE_SIZE = 20
    }

    /**
     * The page cursor starts at 1. loadGroupPosts and resetPage set it back to 1, and
     * onLoadMoreResult moves it forward.
     */
    private val logTag = TAG
    private var pageIndex = 1
    private val pageSize = PAGE_SIZE
    /**
     * Sent as the requestId of every loadPosts request. onLoadMoreResult compares against it to
     * choose between loadPosts and loadPostList, and error uses it to hold back the toast for
     * errorCode 20130.
     */
    private var pageRequestCode = 100
    private var sortType = CommunityGroupActivity.defaultSortType()
    private var keyword: String?= null
    /**
     * The feed type picks the empty-view text, the analytics layout name and the collect
     * behaviour. Type 0 also triggers the hot-topic and section-image requests, type 1 needs a
     * token, and type 3 drops posts on un-collect. The default of 100 maps to the "zone" layout
     * names.
     */
    private var feedType = 100
    /**
     * Set only by loadGroupPosts. It switches onPostListLoaded to report the row count through
     * callback, and updateEmptyView to use the fixed game-detail empty layout.
     */
    private var isGroupFeed = false
    private var reportPopup: ReportBottomPopup? = null

    /**
     * When false, error skips the warning toast but still notifies callback and resets the empty
     * view.
     */
    var showErrorToast = true

    /**
     * Built on first access, and that first access also fires requestFollowList. Every row action
     * below runs ensureLoggedIn first and does its work only when that returns false, meaning a
     * token exists. Group clicks and post clicks skip that check.
     */
    val mAdapter: CommunityGroupPostAdapter by lazy {
        // This runs once, on the first read of mAdapter. It fetches follow ids so
        // refreshFollowState can mark rows.
        requestFollowList()
        CommunityGroupPostAdapter(R.layout.item_view_community_post, null).apply {
            mOnPostClickListener = object : PostActionListener {
                override fun onGroupClick(categoryId: Long) {
                    val aty = ActivityUtils.getTopActivity()
                    CommunityGroupActivity.start(aty, categoryId)
                }

                override fun onEditClick(dataBean: Data) {
                    // ensureLoggedIn returns true after it prompts for login. The negated check
                    // therefore runs the edit path only for a user who already has a token.
                    if (!ensureLoggedIn()) {
                        val ac = ActivityUtils.getTopActivity()
                        val groupId = this@CommunityPostBase.groupId
                        val id = dataBean.id
                        val title = dataBean.title
                        val extras = Bundle()
                        // Two CommunityGroup objects are packed for the editor. "discuss_group"
                        // takes the id and name of the post's target, with id falling back to 0L
                        // when target is null. "sub_group" takes target_id. Both carry the post's
                        // type.
                        CommunityGroup().apply {
                            this.id = dataBean.target?.id ?: 0L
                            name = dataBean.target?.name
                            type = dataBean.type
                            extras.putSerializable("discuss_group", this)
                            // The nested apply runs while the outer group is being filled. The
                            // outer object is already in extras by then, so both keys are set
                            // before "editing" is added.
                            CommunityGroup().apply {
                                this.id = dataBean.target_id
                                type = dataBean.type
                                extras.putSerializable("sub_group", this)
                            }
                        }
                        extras.putBoolean("editing", true)
                        PublishDiscussActivity.start(ac, groupId, id, title = title, bundle = extras)
                    }
                }

                override fun onReportClick(dataBean: Data, position: Int, view: View?) {
                    if (!ensureLoggedIn()) {
                        val ac = ActivityUtils.getTopActivity()
                        // The popup is kept in reportPopup so the upload and report calls below
                        // can read its images, type and content after the click.
                        reportPopup = ReportBottomPopup(ac)
                        reportPopup?.setOnMyClickListener(object : ClickListener {
                            override fun onClick(v: View?) {
                                if (v?.id == R.id.report_btn) {
                                    // The analytics event fires before the upload starts. It is
                                    // recorded even if the upload or verification does not finish.
                                    reportPostClick(view, "举报", dataBean, position)

                                    // Upload and verification need a SlyActivity on top. Without
                                    // one, the handler returns after logging the click and sends
                                    // no report.
                                    val show = ActivityUtils.getTopActivity() as? SlyActivity ?: return
                                    // The chain runs in order: images upload, then the resulting
                                    // files feed verifyGeetest, whose challenge values go into
                                    // reportPost with requestId 4105.
                                    ImagesUtil.uploadMultypleFiles(show, reportPopup?.uploadImages) { files ->
                                        show.verifyGeetest { geetest ->
                                            ApiRequests.reportPost(this@CommunityPostBase, dataBean.id, reportPopup?.reportTypeStr, reportPopup?.reportContent, files, geetest.geetestChallenge, geetest.geetestValidate, geetest.geetestSeccode, geetest.geetestStatus, 4105)
                                        }
                                    }

                                    // The keyboard is hidden right after the upload is started,
                                    // not after the report completes.
                                    reportPopup?.let { KeyboardUtils.hideSoftInput(it) }
                                }
                            }
                        })

                        XPopup.Builder(ac)
                                .asCustom(reportPopup).show()
                    }
                }

                override fun onSaveKeyClick(json: String) {
                    // Returns quietly when the JSON does not parse to a map.
                    val map = GsonUtils.fromJson(json, Map::class.java) ?: return

                    // The cache writes and the zone request run on the UI thread of the current
                    // top activity.
                    ActivityUtils.getTopActivity().runOnUiThread {
                        if (!ensureLoggedIn()) {
                            // These cache entries are read later by onGameCategoriesResult,
                            // onFollowResult and error. They must be stored before the zone-games
                            // result arrives.
                            CacheMemoryStaticUtils.put("get_share_id", map["shareId"])
                            CacheMemoryStaticUtils.put("share_vb_name", map["name"])
                            CacheMemoryStaticUtils.put("share_user_id", map["userId"])
                            (map["zoneId"] as String?)?.let {
                                // zoneId is parsed with toLong. Its result is expected to come
                                // back through onGameCategoriesResult, which picks the game to
                                // save the key under.
                                ApiRequests.requestZoneGames(this@CommunityPostBase, it.toLong())
                            }
                        }
                    }
                }

                override fun onUserClick(dataBean: Data) {
                    if (!ensureLoggedIn()) {
                        val aty = ActivityUtils.getTopActivity()
                        // A null user id becomes the string "null" here, because toString runs on
                        // the nullable value.
                        PersonMainActivity.start(aty, dataBean.user?.id.toString())
                    }
                }

                override fun onStarClick(dataBean: Data, position: Int, view: View?) {
                    if (!ensureLoggedIn()) {
                        // The request carries the post itself so onStarResult can flip it. The
                        // "点赞" event is logged only when the post was not starred at click time,
                        // so un-starring is not tracked.
                        ApiRequests.starPost(this@CommunityPostBase, dataBean.id, dataBean)
                        if (!dataBean.stared) {
                            reportPostClick(view, "点赞", dataBean, position)
                        }
                    }
                }

                override fun onPostClick(dataBean: Data, position: Int, view: View?) {
                    val ac = ActivityUtils.getTopActivity()
                    reportPostClick(view, "正文", dataBean, position)
                    PostDetailActivity.start(ac, dataBean.id)
                }

                override fun onFollowClick(id: Long, dataBean: Data, position: Int, view: View?) {
                    if (!ensureLoggedIn()) {
                        // The same flag picks both values. An already followed user gets 1 and 2,
                        // otherwise 0 and 1. onFollowResult reads requestId > 0 as an unfollow.
                        ApiRequests.followUser(this@CommunityPostBase, if (dataBean.followedUser == true) 1 else 0, id.toString(), if (dataBean.followedUser == true) 2 else 1)
                        if (dataBean.followedUser == true) {
                            reportPostClick(view, "取消关注", dataBean, position)
                        } else {
                            reportPostClick(view, "关注", dataBean, position)
                        }
                    }
                }

                override fun onDeleteClick(dataBean: Data) {
                    if (!ensureLoggedIn()) {
                        val acGD = ActivityUtils.getTopActivity()
                        // The confirm dialog cannot be closed by touching outside it or by
                        // pressing back. Only its buttons end it, and only btn_ok sends the
                        // delete.
                        val rpGD = CommonPopupV2(acGD, "删除帖子", "删除帖子后，会同时删除所有评论，确定删除帖子吗？", "取消", "确定")
                        rpGD.setOnPopupClickListener(object : ClickListener {
                            override fun onClick(view: View?) {
                               if (view?.id == com.synenix.cloudgame.R.id.btn_ok) {
                                    // The post is passed along so removePost can drop that exact
                                    // instance from the adapter.
                                    ApiRequests.deletePost(this@CommunityPostBase, dataBean.id, dataBean)
                                }
                            }
                        })
                        XPopup.Builder(acGD)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(rpGD)
                                .show()
                    }
                }

                override fun onCollectClick(dataBean: Data, position: Int, view: View?) {
                    if (!ensureLoggedIn()) {
                        // As with stars, only the collect direction is logged. onCollectResult
                        // toggles the flag after the server answers.
                        ApiRequests.collectPost(this@CommunityPostBase, dataBean.id, dataBean)
                        if (!dataBean.collected) {
                            reportPostClick(view, "收藏", dataBean, position)
                        }
                    }
                }

                override fun onUseKeyClick(json: String) {
                    val map = GsonUtils.fromJson(json, Map::class.java) ?: return

                    ActivityUtils.getTopActivity().runOnUiThread {
                        if (!ensureLoggedIn()) {
                            (map["shareId"] as String?)?.let {
                                // shareId is parsed with toInt. The key is requested directly,
                                // with no follow or game-selection step.
                                ApiRequests.requestSharedKey(this@CommunityPostBase, it.toInt())
                            }
                        }
                    }
                }
            }
        }
    }

    private var loadedIdIndex: Int = 0
    private var postIds: MutableList<String> = mutableListOf<String>()
    private var groupId = -1L
    var callback: Consumer<Any>? = null
    private var followedUserIds: List<String>? = AppUtil.getFollowIdList()

    /**
     * Decides from the response total whether another page exists. Example: pageIndex 2 and
     * pageSize 20 give a requestCount of 40. With total 35, loading ends and the footer is added.
     * With total 60, pageIndex becomes 3 and the next page is requested.
     */
    private fun onLoadMoreResult(data: ResponseItem<CommunityGroupPostListBean>?, requestId: Int) {
        val totalCount = data?.data?.total ?: 0
        val requestCount = pageIndex * pageSize
        if (requestCount > totalCount) {
            LogUtils.i("$logTag -> updateGroupPostList loadMoreEnd")
            // Passing true to loadMoreEnd hides the load-more view, and the inflated footer takes
            // its place at the list end.
            mAdapter.loadMoreModule.loadMoreEnd(true)
            ActivityUtils.getTopActivity()?.let {
                mAdapter.setFooterView(
                    LayoutInflater.from(it.applicationContext).inflate(R.layout.footer_view_v6, null, false)
                )
            }
        } else {
            // The cursor moves before the request, so the call below fetches the next page.
            pageIndex++
            if (requestId == pageRequestCode) {
                loadPosts()
            } else {
                loadPostList()
            }
        }
    }

    /**
     * Recommended-feed load-more simply sends the next batch of ids from postIds.
     */
    private fun onLoadMoreRequested() {
        LogUtils.i("$logTag -> updateGroupPostDataListByIds loadMoreModule")
        loadNextPostIds()
    }

    /**
     * Posts the follow refresh on the thread that constructs this object.
     */
    private val handler = Handler()
    private val followRefreshRunnable = Runnable {
        onFollowEventRequest()
    }

    /**
     * Registers at construction so onMessageEvent receives follow events. The owner must call
     * unregisterEventBus to release this object.
     */
    init {
        EventBus.getDefault().register(this)
    }

    private fun onFollowEventRequest() {
        Log.i(logTag, "onMessageEvent requestFollowList " + this)
        // Passing true makes the follow-id request use requestId 1. updateShieldList then
        // re-evaluates every row, not only rows whose follow state is unknown.
        requestFollowList(true)
    }

    /**
     * Starts a group feed at page 1. It uses type 1, the activity's group sort and a fixed page
     * size of 10, not pageSize.
     */
    fun loadGroupPosts(id: Long, requestId: Int = 0) {
        groupId = id
        isGroupFeed = true
        pageIndex = 1
        ApiRequests.requestGroupPostList(this, id, 1, CommunityGroupActivity.groupSortType(), pageIndex, 10, requestId)
    }

    /**
     * Default arguments reuse the stored type and keyword, so onLoadMoreResult can call this with
     * no arguments to fetch the next page.
     */
    fun loadPosts(type: Int = feedType, key: String? = keyword) {
        feedType = type
        keyword = key

        // The follow feed needs a token. Without one, it clears the list and shows the login empty
        // view without sending a request.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken()) && feedType == 1) { // 关注
            callback?.accept(null)
            mAdapter.setList(null)
            updateEmptyView()
        } else {
            ApiRequests.requestPostList(this, feedType, pageIndex, pageSize, keyword, requestId = pageRequestCode)
        }
    }

    /**
     * Defaults reuse the stored group and sort. The passed values are saved, so later load-more
     * calls keep them.
     */
    fun loadPostList(groupId: Long = this.groupId, sortType: String = this.sortType, type: Int = 1, requestId: Int = 0, attr: Int? = null) {
        this.groupId = groupId
        this.sortType = sortType
        ApiRequests.requestGroupPostList(this, groupId, type, sortType, pageIndex, pageSize, requestId, attr = attr)
    }

    /**
     * Receives batches of recommended posts. A REQUEST_REFRESH batch replaces the list; any other
     * batch is deduplicated and appended.
     */
    fun onPostListRefreshed(data: ResponseItem<CommunityGroupPostListBean>?, requestId: Int = 0) {
        val communityGroupPostList: List<Data>? = data?.data?.data
        // Rows whose followedUser is null are filled from the cached follow ids before the adapter
        // sees them.
        refreshFollowState(communityGroupPostList)

        if (requestId == REQUEST_REFRESH) {
            updateEmptyView(data?.code)

            // Clears the end-of-list footer from a previous run before new rows arrive.
            mAdapter.removeAllFooterView()

            // Load-more is attached only when more ids exist than one batch holds. For example, 21
            // ids attach it but 20 do not.
            if (postIds.size > PAGE_SIZE) {
                mAdapter.loadMoreModule.setOnLoadMoreListener {
                    run {
                        onLoadMoreRequested()
                    }
                }
            }

            mAdapter.setList(communityGroupPostList)

            if (feedType == 0) {
                // Recommendation extras are requested only for feed 0. Errors on their request ids
                // are ignored in error.
                ApiRequests.requestHotTopics(this, 1, 10, 8337)
                ApiRequests.requestSectionImage(this, "community_recommend_lele", 8337)
            }
        } else {
            // Drops posts whose id is already in the adapter. Example: with ids 5 and 6 shown, a
            // batch of 6 and 7 adds only 7. The check compares each new post against every row.
            data?.data?.data?.filter { post ->
                var duple = false
                for (elem in mAdapter.data) if (elem.id == post.id) {
                    duple = true
                    Log.i(logTag, "filter existed")
                    break
                }
                if (duple) false else true

            }?.let {
                LogUtils.i("$logTag -> updateGroupPostDataListByIds addSize:" + it.size)

                mAdapter.addData(it)
            }

            // Called even when the filtered batch is empty, so the load-more spinner always stops.
            mAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * Handles paged results. Page 1 replaces the list, and later pages append posts whose ids are
     * not yet shown.
     */
    fun onPostListLoaded(data: ResponseItem<CommunityGroupPostListBean>?, requestId: Int = 0) {
        val communityGroupPostList: List<Data>? = data?.data?.data
        refreshFollowState(communityGroupPostList)

        // Runs on every page, so a non-zero code can change the empty view even during load-more.
        updateEmptyView(data?.code)

        if (pageIndex == 1) {
            mAdapter.removeAllFooterView()
            if (isGroupFeed) {
                // A group feed reports the page-1 row count to the owner as Pair(null, count) and
                // sets no load-more listener.
                callback?.accept(Pair(null, data?.data?.data?.size ?: 0))
            } else {
                // The listener holds this page-1 response and its requestId. Every later load-more
                // goes through onLoadMoreResult with that same response's total.
                mAdapter.loadMoreModule.setOnLoadMoreListener {
                    run {
                        onLoadMoreResult(data, requestId)
                    }
                }
            }

            mAdapter.setList(communityGroupPostList)

            if (feedType == 0) {
                ApiRequests.requestHotTopics(this, 1, 10, 8337)
                // The hot-topic request uses 8337 and the section-image request uses 8338.
                // Failures on either id are dropped silently in error.
                ApiRequests.requestSectionImage(this, "community_recommend_lele", 8338)
            }
        } else {
            // Same id filter as onPostListRefreshed, so a page that overlaps rows already shown
            // adds only new posts.
            data?.data?.data?.filter { post ->
                var duple = false
                for (elem in mAdapter.data) if (elem.id == post.id) {
                    duple = true
                    Log.i(logTag, "filter existed")
                    break
                }
                if (duple) false else true
            }?.let {
                mAdapter.addData(it)
            }

            mAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * With resetPage, the stored ids and the send cursor are cleared, and REQUEST_REFRESH makes
     * the first batch replace the list. Otherwise new ids are appended to the ones already stored.
     */
    fun refreshPosts(feedType: Int = this.feedType, keyword: String? = this.keyword, resetPage: Boolean = false) {
        this.feedType = feedType
        this.keyword = keyword

        if (resetPage) {
            postIds.clear()
            loadedIdIndex = 0
            ApiRequests.requestRecommendPostIds(this, REQUEST_REFRESH)
        } else {
            ApiRequests.requestRecommendPostIds(this, 0)
        }
    }

    /**
     * Sends up to PAGE_SIZE ids starting at loadedIdIndex, joined with commas including a trailing
     * one. Example: with 45 ids and the index at 40, ids 40 to 44 go out, the index becomes 45,
     * and the next call falls through to refreshPosts.
     */
    fun loadNextPostIds(requestId: Int = 0) {
        // This needs at least one unsent id. With none left, new recommended ids are
        // fetched instead.
        if (postIds.size > loadedIdIndex) {
            var currentIds = ""
            for (i in 0 until PAGE_SIZE) {
                if (loadedIdIndex < postIds.size) {
                    currentIds += postIds[loadedIdIndex] + ","
                    loadedIdIndex++
                } else {
                    break
                }
            }

            // The caller's requestId is passed through, so a REQUEST_REFRESH batch still replaces
            // the list on arrival.
            ApiRequests.requestPostsByIds(this, currentIds, requestId)
        } else {
            refreshPosts(feedType, keyword, false)
        }
    }

    /**
     * Returns early when the response or its list is null.
     */
    fun onRecommendIdsResult(data: ResponseItem<List<String>>?, requestId: Int) {
        data?.data ?: return

        val postRecommendIdList: List<String>? = data?.data
        var postIdsAdded = 0
        // Keeps only ids not already in postIds, so repeated recommendations are never fetched
        // twice.
        postRecommendIdList?.filter {
            var duple = false
            for (elem in postIds) if (elem == it) {
                duple = true
                Log.i(logTag, "filter existed")
                break
            }
            !duple
        }?.let {
            postIdsAdded = it.size
            LogUtils.i("$logTag -> updatePostRecommendIDList addSize:$postIdsAdded")

            postIds.addAll(it)
        }

        // There are three outcomes. New ids send the next batch. No new ids with rows shown ends
        // load-more and adds the footer. No new ids with an empty list shows the empty view.
        if (postIdsAdded > 0) {
            loadNextPostIds(requestId)
        } else if (mAdapter.data.size > 0) {
            mAdapter.loadMoreModule.loadMoreEnd(true)

            ActivityUtils.getTopActivity()?.let {
                mAdapter.setFooterView(
                    LayoutInflater.from(it.applicationContext).inflate(R.layout.footer_view_v6, null, false)
                )
            }
        } else {
            updateEmptyView(data?.code)
            mAdapter.setList(null)
        }
    }

    /**
     * Replaces the cached follow ids with rows. A positive requestId re-marks every post, while
     * zero marks only posts still unknown.
     */
    fun updateShieldList(t: ResponseItem<ShieldListBean>?, requestId: Int = 0) {
        val rsp = t?.data
        rsp ?: return

        rsp.rows?.let {
            followedUserIds = it
            refreshFollowState(mAdapter.data, requestId > 0)
        }
    }

    /**
     * requestId 0x0015 equals 21, the id error sends when it follows a user from the share-key
     * prompt. In that case the key save is retried using the cached share id, name and game id.
     */
    fun onFollowResult(t: ResponseItem<RoomAvatarInfoBean>?, requestId: Int = 0) {
        // 21: 关注后保存分享的按键
        if (requestId == 0x0015) {
            val shareIdStr = CacheMemoryStaticUtils.get<String>("get_share_id")
            val shareId = shareIdStr?.toInt() ?: 0
            val vbName = CacheMemoryStaticUtils.get<String>("share_vb_name")
            val gameId = CacheMemoryStaticUtils.get<Long>("share_game_id")
            ApiRequests.saveSharedKey(this, gameId, shareId, vbName, requestId)
        } else {
            // Other results toggle the toast by requestId and update every row by that user.
            // relation above 1 counts as followed.
            ToastUtils.showSuccess(if (requestId > 0) "已取消关注" else "已关注")
            t?.let { roomAvatarInfoBean ->
                roomAvatarInfoBean?.data?.let { rsp ->
                    for ((index: Int, data: Data) in mAdapter.data.withIndex()) {
                        // Every post by the followed user is updated, not only the clicked one.
                        if (data.user?.id == rsp.followerId) {
                            data.followedUser = rsp.relation > 1
                            mAdapter.setData(index, data)
                        }
                    }
                }
            }
        }
    }

    /**
     * Offers to start the game with the saved key. Only btn_ok launches it, with the same key
     * format as openVbGame.
     */
    fun showSaveVbResult(t: ResponseItem<VbBean>?, requestId: Int, vkName: String) {
        ActivityUtils.getTopActivity()?.let { acCF ->
            val rpCF= CommonPopupV2(acCF,"按键已保存", "${vkName}已保存到我的按键", "好的", "立即使用")
            rpCF.setOnPopupClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    if (view?.id == com.synenix.cloudgame.R.id.btn_ok) {
                        t?.let { resp ->
                            resp?.data?.let { it ->
                                GameManager.getInstance().startGame(it.gameId, vbKey = "%s_%s_%s_%s".format("personal", it.mode, it.configId, it.version))
                            }
                        }
                    }
                }
            })
            rpCF.showPopup()
        }
    }

    /**
     * More than one category opens a picker. A single category saves straight away. An empty or
     * null list does nothing.
     */
    fun onGameCategoriesResult(t: ResponseItem<List<Category>>?) {
        if (t != null && t.data?.isNotEmpty() == true) {
            if ((t.data?.size ?: 0) > 1) {
                val activity = ActivityUtils.getTopActivity() ?: return
                val popup = SaveVbToGamePopup(activity, t.data)
                popup.setOnMyClickListener(object : ViewClickListener() {
                    override fun onViewClick(view: View?) {
                        if (view?.id == com.synenix.cloudgame.R.id.btn_ok) {
                            // No game selected leaves the popup action empty. A selected game is
                            // stored as share_game_id before saving, so a later retry from
                            // onFollowResult reads the same game.
                            popup.selectGame?.let { selectGame ->
                                CacheMemoryStaticUtils.put("share_game_id", selectGame.id.toLong())
                                val shareIdStr = CacheMemoryStaticUtils.get<String>("get_share_id")
                                val shareId = shareIdStr?.toInt() ?: 0
                                val vbName = CacheMemoryStaticUtils.get<String>("share_vb_name")
                                ApiRequests.saveSharedKey(this@CommunityPostBase, selectGame.id.toLong(), shareId, vbName, 21)
                            }
                        }
                    }
                })
                popup.showPopup()
            } else {
                // With exactly one category, it becomes the game without asking.
                t.data?.get(0)?.let { category ->
                    CacheMemoryStaticUtils.put("share_game_id", category.id.toLong())
                    val shareIdStr = CacheMemoryStaticUtils.get<String>("get_share_id")
                    val shareId = shareIdStr?.toInt() ?: 0
                    val vbName = CacheMemoryStaticUtils.get<String>("share_vb_name")
                    ApiRequests.saveSharedKey(this, category.id.toLong(), shareId, vbName, 21)
                }
            }
        }
    }

    /**
     * Attaches the section image to the first post. That post's adapter position is
     * headerLayoutCount, so only that row is redrawn. An empty list leaves the result unused.
     */
    fun updateLeleRecommend(data: ResponseItem<SectionImageBean>?) {
        data?.data?.let { sectionImageBean ->
            mAdapter.data.size?.takeIf { it > 0 }?.let {
                mAdapter.data[0].leleRecommend = sectionImageBean;

                mAdapter.notifyItemChanged(mAdapter.headerLayoutCount)
            }
        }
    }

    /**
     * Same placement as updateLeleRecommend. Topics hang on the first post and only that row is
     * refreshed.
     */
    fun updateHotTopic(data: ResponseItem<TopicHotListBean?>?) {
        data?.data?.let { topicHotListBean ->
            mAdapter.data.size?.takeIf { it > 0 }?.let {
                mAdapter.data[0].hotTopic = topicHotListBean.data;

                mAdapter.notifyItemChanged(mAdapter.headerLayoutCount)
            }
        }
    }

    /**
     * Acts only on code 0. In feed 3 the post is removed. Otherwise its collected flag flips, a
     * toast is shown, and the first row with the same id is redrawn.
     */
    fun onCollectResult(t: ResponseItem<com.google.gson.JsonObject>?, data: Data?) {
        data ?: return
        if (t?.code == 0) {
            if (feedType == 3) {
                mAdapter.remove(data)
            } else {
                data.collected = !data.collected

                if (data.collected) {
                    ToastUtils.showSuccess("收藏成功")
                } else {
                    ToastUtils.showSuccess("取消收藏成功")
                }

                mAdapter.data.forEachIndexed { index, post ->
                    if (post.id == data.id) {
                        mAdapter.setData(index, data)
                        // This return leaves onCollectResult itself, because forEachIndexed is
                        // inline, so only the first matching row is updated.
                        return
                    }
                }
            }
        }
    }

    /**
     * The exact instance passed to deletePost is removed from the adapter.
     */
    fun removePost(data: Data?) {
        data ?: return

        mAdapter.remove(data)
    }

    /**
     * Flips star state locally after the request. Example: star_num 7 and not starred become 8 and
     * starred. A newly starred row plays the animation, and an un-starred row is redrawn instead.
     */
    fun onStarResult(data: Data?) {
        data ?: return
        val isStarred: Boolean
        if (data.stared) {
            data.star_num = data.star_num - 1
            isStarred = false
        } else {
            data.star_num = data.star_num + 1
            isStarred = true
        }
        data.stared = !data.stared

        mAdapter.data.forEachIndexed { index, post ->
            if (post.id == data.id) {
                if (isStarred) {
                    mAdapter.playStarAnimation(data)
                } else {
                    mAdapter.setData(index, data)
                }
                return
            }
        }
    }

    /**
     * Each completed request sends null to the owner, which can use it as a stop signal for
     * loading indicators.
     */
    override fun end(requestId: Int) {
        callback?.accept(null)
    }

    /**
     * The requestId picks the handling. 8337 and 8338 are ignored. A 0x0015 failure with errorCode
     * 130602 offers to follow the sharing user. Any other failure may toast, is passed to callback
     * as Pair(e, requestId), and resets the empty view.
     */
    override fun error(e: Throwable?, requestId: Int) {
        if (e is ApiException) {
            // 推荐位请求失败时不处理
            if (requestId == 8337 || requestId == 8338) {
                return
            } else if (requestId == 0x0015 && e.errorCode == 130602) {
                val acFV = ActivityUtils.getTopActivity() ?: return
                val rpFV = CommonPopupV2(acFV,"温馨提示", "获取按键需关注该用户，是否立即关注", "下次再说", "立即关注")
                rpFV.setOnPopupClickListener(object : ViewClickListener() {
                    override fun onViewClick(view: View?) {
                        if (view?.id == com.synenix.cloudgame.R.id.btn_ok) {
                            // requestId 0x0015 goes out with the follow, so onFollowResult retries
                            // the key save once the follow succeeds.
                            ApiRequests.followUser(this@CommunityPostBase, requestId, CacheMemoryStaticUtils.get<String>("share_user_id"), 1)
                        }
                    }
                })
                rpFV.showPopup()

                return
            }
        }

        // The toast needs showErrorToast to be on, and it needs an ApiException. It is held back
        // only when errorCode 20130 comes from a loadPosts request.
        if (showErrorToast && e is ApiException && !(requestId == pageRequestCode && e.errorCode == 20130)) {
            ToastUtils.showWarning(e.message)
        }

        callback?.accept(Pair(e, requestId))

        updateEmptyView()
    }

    /**
     * Only the page cursor is reset. The owner then reloads to fetch page 1.
     */
    fun resetPage() {
        pageIndex = 1
    }

    /**
     * A null body means the key is gone. Otherwise the game starts with a key such as
     * "personal_2_15_3" for mode 2, configId 15 and version 3.
     */
    fun openVbGame(t: ResponseItem<VbBean>?) {
        val bean = t?.data
        if (bean == null) {
            ToastUtils.showWarning("该按键已删除")
        } else {
            GameManager.getInstance().startGame(bean.gameId, vbKey = "%s_%s_%s_%s".format("personal", bean.mode, bean.configId, bean.version))
        }
    }

    /**
     * Logs a click with the post's counts and its list position. Feed types other than 0, 1 and
     * 100 map to an empty layout name and send nothing.
     */
    private fun reportPostClick(view: View?, clickPosition: String?, data: Data?, positionIndex: Int) {
        data ?: return
        val layoutName = when (feedType) {
            0 -> "post_list_rec"
            1 -> "post_list_focus"
            100 -> "post_list_zone"
            else -> ""
        }

        if (!TextUtils.isEmpty(layoutName)) {
            DsspReportPost().apply {
                post_id = data.id
                pv_num = data.view_num
                like_num = data.star_num
                reply_num = data.reply_num
                follow_status = if (data.followedUser == true) "已关注" else "未关注"
                rank_no = positionIndex
            }.let {
                trackEvent(ActivityUtils.getTopActivity(), view, layoutName, "click", clickPosition, it)
            }
        }
    }

    private fun trackEvent(activity: Activity, view: View?, layoutName: String, eventId: String, eventName: String?, it: DsspReportPost) {
        // The report object goes to the analytics SDK as URL-encoded JSON.
        ValvaviaDataAPI.sharedInstance().onEvent(activity, view, layoutName, eventId, eventName, EncodeUtils.urlEncode(GsonUtils.toJson(it)))
    }

    /**
     * index is an adapter position. Example: with one header, index 4 covers posts 0 to 3. Every
     * post up to that point not yet reported is batched into one show event and marked has_report,
     * so no post is counted twice.
     */
    fun reportPostShow(index: Int) {
        val layoutName = when (feedType) {
            0 -> "post_show_rec"
            1 -> "post_show_focus"
            100 -> "post_show_zone"
            else -> ""
        }

        if (!TextUtils.isEmpty(layoutName)) {
            var postList : MutableList<DsspReportPost> = mutableListOf()
            mAdapter?.let {
                // A negative result, when index falls inside the headers, stops the loop at i = 0,
                // so nothing is sent.
                var dataIndex = index - mAdapter.headerLayoutCount
                mAdapter?.data?.let { data ->
                    if (dataIndex < data.size) {
                        // The loop breaks once i passes dataIndex, so only rows up to the visible
                        // position are examined.
                        for (i in 0..(data.size - 1))
                        {
                            if (i > dataIndex) {break}
                            if (!data[i].has_report) {
                                DsspReportPost().apply {
                                    post_id = data[i].id
                                    pv_num = data[i].view_num
                                    like_num = data[i].star_num
                                    reply_num = data[i].reply_num
                                    follow_status = if (data[i].followedUser == true) "已关注" else "未关注"
                                    rank_no = i
                                }.let {
                                    postList.add(it)
                                }
                                data[i].has_report = true

                            }
                        }

                        // The event is sent only when at least one new post was found.
                        if (postList.size > 0)
                        {
                            LogUtils.i("CommunityPostBase dsspReportShow --> count:${postList.size}")
                            ValvaviaDataAPI.sharedInstance().onEvent(ActivityUtils.getTopActivity(), null, layoutName, "show", "帖子曝光", EncodeUtils.urlEncode(GsonUtils.toJson(postList)))
                        }
                    } else {
                        LogUtils.i("CommunityPostBase dsspReportShow --> out of range")
                    }
                }
            }
        }
    }

    /**
     * Follow events within 100 ms of each other collapse into one follow-list refresh, because
     * each event cancels the pending runnable first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent) {
            // 关注/取消关注
            is RefreshFollowsAndFansEvent -> {
                handler.removeCallbacks(followRefreshRunnable)
                handler.postDelayed(followRefreshRunnable, 100)
            }
        }
    }

    /**
     * With changeAll false, only posts whose followedUser is null are set. The condition groups as
     * (data != null && followedUser == null) || changeAll. The adapter's follow widgets are
     * refreshed even when nothing changed.
     */
    private fun refreshFollowState(communityGroupPostList: List<Data>?, changeAll: Boolean = false) {
        var size = 0
        communityGroupPostList?.forEach { data ->
            if (data != null && data.followedUser == null || changeAll) {
                // Counts updated rows for the log line only.
                size++
                data?.followedUser = isFollowedUser(data?.user?.id?.toString())
            }
        }

        Log.i(logTag, "notifyDataFollowChanged size = $size")
        mAdapter.refreshFollowWidget(false)
    }

    /**
     * Returns true when there is no token, after asking the top activity to log in. That happens
     * through BaseActivity or GameDetailActivity; other activities are not prompted. Callers go
     * ahead only on false.
     */
    private fun ensureLoggedIn() : Boolean {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            val ac = ActivityUtils.getTopActivity()
            if (ac is BaseActivity) {
                ac.requestSecurityPhoneToken()
            } else if (ac is GameDetailActivity) {
                ac.toLogin()
            }

            return true
        }

        return false
    }

    /**
     * A group feed always uses the game-detail empty layout. Other feeds build their view through
     * the top BaseActivity, and the view is left unchanged when none is on top.
     */
    fun updateEmptyView(code: Int? = null) {
        var rTextTips = ""
        var rBtnTitle: String? = null
        var rSceneType =  1

        if (isGroupFeed) {
            ActivityUtils.getTopActivity()?.let {
                mAdapter.setEmptyView(
                    LayoutInflater.from(it.applicationContext).inflate(R.layout.empty_view_game_detail_community, null, false)
                )
            }
        } else {
            val pHost = ActivityUtils.getTopActivity() as? BaseActivity

            when(feedType) {
                3 -> {
                    rTextTips = "暂未收藏帖子"
                    rSceneType = 2
                }
                2 -> {
                    // Feed 2 shows the private-record text only when the host is a
                    // PersonMainActivity that is not the user's own page and code is missing or
                    // non-zero.
                    rTextTips = if ((pHost as? PersonMainActivity)?.isSelf()?.not() == true && (code == null || code != 0)) {
                        "记录未公开，无法查看哦~"
                    } else {
                        "暂无帖子"
                    }
                    rSceneType = 2
                }
                1 -> {
                    if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                        rTextTips = "登录后可查看关注的圈子"
                        rBtnTitle = "立即登录"
                    } else {
                        rTextTips = "暂无关注的帖子"
                    }
                    rSceneType = 1
                }
                else -> {
                    rTextTips = "暂无用户发帖\n快来跟大家聊聊吧~"
                    rSceneType = 1
                }
            }

            if (pHost != null) {
                // The button, shown only for the logged-out follow feed, asks the host for login.
                pHost.createEmptyView(R.mipmap.gd_comment_empty, rTextTips, rBtnTitle, object : ViewClickListener() {
                    override fun onViewClick(view: View?) {
                        pHost.requestSecurityPhoneToken()
                    }
                }, rSceneType)?.let {
                    mAdapter.setEmptyView(it)
                }
            }
        }
    }

    fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Skipped without a token. needInit selects request id 1 or 0, and 500 ids are requested from
     * page 1.
     */
    fun requestFollowList(needInit: Boolean = false) {
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.requestFollowIds(this, if (needInit) 1 else 0, 1, 500)
        }
    }

    /**
     * Returns false while the cache is null or the id is missing.
     */
    fun isFollowedUser(userId: String?): Boolean {
        return followedUserIds?.contains(userId) == true
    }

    /**
     * Hands a raw call and its requestId to the owner through the same callback as the error and
     * end signals.
     */
    fun notifyCallback(respond: Call<ResponseBody>?, requestId: Int) {
        callback?.accept(Pair(respond, requestId))
    }
}
