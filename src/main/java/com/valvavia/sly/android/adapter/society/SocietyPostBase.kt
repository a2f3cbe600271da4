/*
 * Runs a paged post list for a society or zone screen and owns the lazily built SocietyPostAdapter
 * that shows it. Item actions such as follow, star, collect, delete, report and saving or using
 * shared keys are sent through ApiRequests with this object as the listener. Its public update and
 * show methods apply responses back to the adapter's data. Paging state (page and pageMarkers)
 * starts over with resetPaging; updateGroupPostList then installs load-more and reinserts
 * room-card title rows after each page. The object registers with EventBus in init, so its owner
 * must call unregister. onSaveVb and showVbGames pass values to each other through
 * CacheMemoryStaticUtils.
 */
package com.valvavia.sly.android.adapter.society

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import androidx.core.util.Consumer
import androidx.core.util.Pair
import app.http.callback.ResponseCallback as ApiCallback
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
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.Category
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.bean.community.group.CommunityGroupPostListBean
import com.valvavia.sly.android.bean.community.group.Data
import com.valvavia.sly.android.bean.dssp.DsspReportPost
import com.valvavia.sly.android.bean.nimmessage.ShieldListBean
import com.valvavia.sly.android.bean.society.SocietyMemberLevelBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.dialog.SaveVbToGamePopup
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshFollowsAndFansEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.VbBean
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ImagesUtil
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.HotSocietyView
import listeners.ViewClickListener
import listeners.ClickListener
import listeners.PostActionListener
import ok.HttpClient
import ok.BaseView as HttpListener
import okhttp3.ResponseBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

/**
 * 社团帖子页基准控制器
 */

class SocietyPostBase: RequestListener {

    companion object {
        const val LOG_TAG = "CommunityPostBase"

        /**
         * Used as pageSize; load-more stops once page * pageSize exceeds the total reported by the
         * first page.
         */
        const val DEFAULT_PAGE_SIZE = 20

        const val DEFAULT_FLAGS = 4369
    }

    /**
     * Resolves to the runtime class's simple name and is used as the tag for the Log calls below.
     */
    private val logTag = javaClass.simpleName

    /**
     * Set by setTab and sent with every requestPostList call, so load-more keeps the last search
     * keyword.
     */
    private var keyword: String? = null

    private var mode: Int = 0

    /** 请求结果回调 */
    var listener: Consumer<Any?>? = null
    /** 页码 */
    private var page = 1
    /** Item个数 */
    private val pageSize = DEFAULT_PAGE_SIZE
    /** 帖子板块id */
    private var zoneId: Long = -1
    /**
     * requestPosts and requestPostsWithFlag overwrite this on each call, so their default-argument
     * calls from load-more repeat the last sort.
     */
    private var sortType = SocietyMainActivity.TIME_SORT
    /** tab类型 */
    private var tabType = 100

    /**
     * Sent as the last argument of requestPostList and used as the default mode of
     * requestPostsWithFlag. Load-more compares the response tag with it to choose
     * requestPostsWithFlag over requestPosts.
     */
    private var defaultType = 100

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, which is
     * where followRefresh will run.
     */
    private val handler = Handler()
    /** 屏蔽的用户id */
    private var blockedUserIds: List<String>? = AppUtil.followIds
    private val cachedList = mutableListOf<String>()
    /** 是否要显示错误信息 */
    var showError = true

    /**
     * Built on first access. That first access also calls refreshFollow once. Items whose t equals
     * TITLE.ordinal use the room layout; all other items use the post layout.
     */
    val adapter: SocietyPostAdapter by lazy {
        refreshFollow()
        val layouts = SparseIntArray()
        layouts.put(StBaseAdapter.Type.DEFAULT.ordinal, R.layout.item_view_community_post)
        layouts.put(StBaseAdapter.Type.TITLE.ordinal, R.layout.item_view_society_room)
        val postAdapter = SocietyPostAdapter(layouts, null)
        postAdapter.mOnPostClickListener = object : PostActionListener {
            override fun onGroupClick(groupId: Long) {
                // Each action resolves the current top activity; if it is not a BaseActivity, the
                // click is ignored.
                val activity = ActivityUtils.getTopActivity() as? BaseActivity ?: return
                CommunityGroupActivity.start(activity, groupId)
            }

            override fun onEdit(dataBean: Data) {
                val activity = ActivityUtils.getTopActivity() as? BaseActivity ?: return
                // An empty token means the user is logged out, so the user is sent to login and no
                // request is made.
                if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    activity.goLogin()
                } else {
                    val bundle = Bundle()
                    val group = CommunityGroup()
                    // A post with no target produces a group with id 0 and a null name.
                    group.id = dataBean.target?.id ?: 0L
                    group.name = dataBean.target?.name
                    bundle.putSerializable("discuss_group", group)
                    val subGroup = CommunityGroup()
                    subGroup.id = dataBean.target_id
                    bundle.putSerializable("sub_group", subGroup)
                    // The editing flag, together with the post id and title, opens the publish
                    // screen on this post in the current zoneId.
                    bundle.putBoolean("editing", true)
                    PublishDiscussActivity.start(activity, zoneId, dataBean.id, title = dataBean.title, bundle = bundle)
                }
            }

            override fun onReport(dataBean: Data, position: Int, view: View?) {
                val activity = ActivityUtils.getTopActivity() as? BaseActivity ?: return
                if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    activity.goLogin()
                } else {
                    // Only one report popup is held on the activity, so any earlier one is
                    // dismissed before it is replaced.
                    activity.reportPopup?.dismiss()
                    activity.reportPopup = ReportBottomPopup(activity)
                    activity.reportPopup?.setOnMyClickListener(object : ClickListener {
                        override fun onClick(clickedView: View?) {
                            // Only the report button continues; other clicks inside the popup do
                            // nothing here.
                            if (clickedView?.id == R.id.report_btn) {
                                reportPostClick(view, "举报", dataBean, position)
                                // The tracking event above has already been sent by this point. If
                                // the top activity is not a SlyActivity, no report is submitted.
                                val slyActivity = ActivityUtils.getTopActivity() as? SlyActivity ?: return
                                // The chain is: compress the popup's images, then run
                                // verifyGeetest, then call reportPost. The report type and content
                                // are read from the popup at the moment of submission.
                                ImagesUtil.compressImages(slyActivity, activity.reportPopup?.uploadImages) { images ->
                                    slyActivity.verifyGeetest { geetestBean ->
                                        ApiRequests.reportPost(
                                                this@SocietyPostBase,
                                                dataBean.id,
                                                activity.reportPopup?.reportTypeStr,
                                                activity.reportPopup?.reportContent,
                                                images,
                                                geetestBean.geetestChallenge,
                                                geetestBean.geetestValidate,
                                                geetestBean.geetestSeccode,
                                                geetestBean.geetestStatus,
                                                4105
                                        )
                                    }
                                }
                                // Hides the popup's soft keyboard once the report chain has been
                                // started.
                                activity.reportPopup?.let { KeyboardUtils.hideSoftInput(it) }
                            }
                        }
                    })
                    XPopup.Builder(activity).asCustom(activity.reportPopup).show()
                }
            }

            override fun onPersonalClick(userId: Long) {
                val activity = ActivityUtils.getTopActivity() as? BaseActivity ?: return
                val bundle = Bundle()
                bundle.putString("personalUid", userId.toString())
                // The user id travels as a string under "personalUid".
                activity.jumpTo(1000, bundle)
            }

            override fun onSaveVb(json: String) {
                // A JSON payload that cannot be parsed drops the action. zoneId and shareId are
                // expected as JSON strings, because they are read with as String? casts.
                val params = GsonUtils.fromJson(json, Map::class.java) ?: return
                ActivityUtils.getTopActivity().runOnUiThread {
                    // checkLogin returns true when the user was redirected to login, and then
                    // nothing is cached or sent.
                    if (checkLogin()) return@runOnUiThread
                    // showVbGames reads "get_share_id" and "share_vb_name" back with CacheMemoryStaticUtils.get, so
                    // they are set before requestVbGames is sent.
                    CacheMemoryStaticUtils.put("get_share_id", params["shareId"])
                    CacheMemoryStaticUtils.put("share_vb_name", params["name"])
                    CacheMemoryStaticUtils.put("share_user_id", params["userId"])
                    // For example, a zoneId of "12" sends requestVbGames(this, 12). When the key
                    // is absent, nothing is requested and only the cache entries are written.
                    val zone = params["zoneId"] as String?
                    if (zone != null) {
                        ApiRequests.requestVbGames(this@SocietyPostBase, zone.toLong())
                    }
                }
            }

            override fun onUserClick(dataBean: Data) {
                val activity = ActivityUtils.getTopActivity() as? BaseActivity ?: return
                if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    activity.goLogin()
                } else {
                    PersonMainActivity.start(activity, dataBean.user?.id.toString())
                }
            }

            override fun onStar(dataBean: Data, position: Int, view: View?) {
                // Unlike the other actions, this one goes on even when the top activity is not a
                // BaseActivity; the login redirect is just skipped.
                val activity = ActivityUtils.getTopActivity() as? BaseActivity
                if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    activity?.goLogin()
                } else {
                    // stared is read before any response comes back, so the like is tracked only
                    // when going from not starred to starred.
                    ApiRequests.starPost(this@SocietyPostBase, dataBean.id, dataBean)
                    if (!dataBean.stared) {
                        reportPostClick(view, "点赞", dataBean, position)
                    }
                }
            }

            override fun onPostClick(dataBean: Data, position: Int, view: View?) {
                val activity = ActivityUtils.getTopActivity() as? BaseActivity ?: return
                reportPostClick(view, "普通帖点击", dataBean, position)
                // Caches the manager flag for the detail screen. The value is null when the top
                // activity is not a SocietyMainActivity.
                CacheMemoryStaticUtils.put("society_manager_on_post", (activity as? SocietyMainActivity)?.isSocietyManager())
                PostDetailActivity.start(activity, dataBean.id)
            }

            override fun onFollow(userId: Long, dataBean: Data, position: Int, view: View?) {
                val activity = ActivityUtils.getTopActivity() as? BaseActivity ?: return
                if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    activity.goLogin()
                } else {
                    // Both arguments follow the current state: a followed user sends 1 and 2, an
                    // unfollowed one sends 0 and 1. The same state picks the tracking label below.
                    ApiRequests.followUser(
                            this@SocietyPostBase,
                            if (dataBean.followedUser == true) 1 else 0,
                            userId.toString(),
                            if (dataBean.followedUser == true) 2 else 1
                    )
                    if (dataBean.followedUser == true) {
                        reportPostClick(view, "取消关注", dataBean, position)
                    } else {
                        reportPostClick(view, "关注", dataBean, position)
                    }
                }
            }

            override fun onDelete(dataBean: Data) {
                val activity = ActivityUtils.getTopActivity() as? BaseActivity ?: return
                if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    activity.goLogin()
                } else {
                    val popup = CommonPopupV2(activity, "删除帖子",
                            "删除帖子后，会同时删除所有评论，确定删除帖子吗？", "取消", "确定")
                    popup.setOnPopupClickListener(object : ClickListener {
                        override fun onClick(view: View?) {
                            if (view != null && view.id == com.synenix.cloudgame.R.id.btn_ok) {
                                ApiRequests.deletePost(this@SocietyPostBase, dataBean.id, dataBean)
                            }
                        }
                    })
                    XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(popup).show()
                }
            }

            override fun onCollect(dataBean: Data, position: Int, view: View?) {
                val activity = ActivityUtils.getTopActivity() as? BaseActivity
                if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    activity?.goLogin()
                } else {
                    ApiRequests.collectPost(this@SocietyPostBase, dataBean.id, dataBean)
                    // As with star, collecting is tracked only when the post was not already
                    // collected.
                    if (!dataBean.collected) {
                        reportPostClick(view, "收藏", dataBean, position)
                    }
                }
            }

            override fun onUseVb(json: String) {
                val params = GsonUtils.fromJson(json, Map::class.java) ?: return
                ActivityUtils.getTopActivity().runOnUiThread {
                    if (checkLogin()) return@runOnUiThread
                    // For example, a shareId of "37" sends requestSharedVb(this, 37).
                    val shareId = params["shareId"] as String?
                    if (shareId != null) {
                        ApiRequests.requestSharedVb(this@SocietyPostBase, shareId.toInt())
                    }
                }
            }
        }
        postAdapter
    }
    /**
     * Posted by onMessageEvent; it calls refreshFollow with isFirst set to true.
     */
    private val followRefresh = Runnable {
        Log.i(logTag, "onMessageEvent requestFollowList $this")
        refreshFollow(true)
    }
    /**
     * Positions for room-card title rows. They are computed from the first non-trivial response's
     * total and kept until resetPaging clears them.
     */
    private val pageMarkers = mutableListOf<Int>()

    /**
     * Keyed by userId and filled across responses. The same map instance is handed to the adapter
     * each time.
     */
    private val membersLevel by lazy { mutableMapOf<Long, SocietyMemberLevelBean>() }

    /**
     * Registration runs as soon as the object is constructed; unregister must be called when its
     * owner ends, or EventBus keeps a reference to it.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Defaults keep the current tab and keyword. page is not reset here, so resetPaging should
     * come first when starting a fresh list. A logged-out user on tab 1 gets an empty list and the
     * login empty view instead of a request.
     */
    fun setTab(tab: Int = tabType, kw: String? = keyword) {
        tabType = tab
        keyword = kw
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken()) && tabType == 1) {
            listener?.accept(null)
            adapter.setList(null)
            showNetworkError()
        } else {
            ApiRequests.requestPostList(this, tabType, page, pageSize, keyword, 4, defaultType)
        }
    }

    /**
     * Stores id and sort so that load-more can call this again with defaults; tab and mode fall
     * back to 4 and 0 on those calls.
     */
    fun requestPosts(id: Long = zoneId, sort: String = sortType, tab: Int = 4, mode: Int = 0) {
        zoneId = id
        sortType = sort
        ApiRequests.fetchSectionGoods(this, id, tab, sort, page, pageSize, mode)
    }

    /**
     * Same as requestPosts, but mode defaults to defaultType and the trailing true argument is
     * added.
     */
    fun requestPostsWithFlag(id: Long = zoneId, sort: String = sortType, tab: Int = 4, mode: Int = defaultType) {
        zoneId = id
        sortType = sort
        ApiRequests.fetchSectionGoods(this, id, tab, sort, page, pageSize, mode, true)
    }

    /**
     * Does nothing when societyNo is null. The token is added to the signed parameters only when
     * one is stored.
     */
    fun requestMemberLevels(societyNo: String?) {
        societyNo?: return
        val url = ApiRequests.buildUrl("/japi/social/society/member/rankList")
        val params = ArrayMap<String, Any?>(1)
        params["societyNo"] = societyNo
        val requestParams = HashMap<String, Any?>()
        requestParams.putAll(params)
        Log.i("requestData", "onSuccess begin ${List::class.java}")
        val requester: HttpListener = this
        val requestTag = 0
        HttpClient.request(url, ParamSigner.addCommonParamsOptionalToken(requestParams as Map<String, String>, !TextUtils.isEmpty(SharedPreferenceUtil.getToken())),
                object : ApiCallback<ResponseItem<List<SocietyMemberLevelBean>>>(requester, requestTag) {
                    // When the target is this object, the SocietyPostBase branch matches before
                    // the RequestListener branch, so results go to updateMemberLevels.
                    override fun onSuccess(result: ResponseItem<List<SocietyMemberLevelBean>>?, target: HttpListener?) {
                        Log.i("requestData", "onSuccess after ${List::class.java}")
                        when (target) {
                            is VbBaseActivity<*> -> target.onResult(result, requestTag)
                            is BaseSearchFragment<*> -> target.updateSocietyRecommendation(result, requestTag)
                            is InsertSocietyCardPopup -> target.handleRecommendResult(result)
                            is HotSocietyView -> target.updateData(result, requestTag)
                            is SocietyPostBase -> target.updateMemberLevels(result, requestTag)
                            is VbBaseFragment<*> -> target.onResult(result, requestTag)
                            is TeamMessageActivity -> target.onMemberLevelsLoaded(result, requestTag)
                            is PersonMainActivity -> target.onResult(result, requestTag)
                            is RequestListener -> target.onResult(result, requestTag)
                        }
                    }

                    // Because the requester is this object, failures reach the RequestListener
                    // branch as onResult(null, 0).
                    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                        super.onFailure(call, t)
                        when (requester) {
                            is VbBaseActivity<*> -> requester.onResult<List<SocietyMemberLevelBean>>(null, requestTag)
                            is BaseSearchFragment<*> -> requester.updateSocietyRecommendation<List<SocietyMemberLevelBean>>(null, requestTag)
                            is VbBaseFragment<*> -> requester.onResult<List<SocietyMemberLevelBean>>(null, requestTag)
                            is RequestListener -> requester.onResult<List<SocietyMemberLevelBean>>(null, requestTag)
                        }
                    }
                })
    }

    /**
     * Clearing the markers lets the next first-page response recompute them from its total.
     */
    fun resetPaging() {
        page = 1
        pageMarkers.clear()
    }

    /**
     * Acts only when errcode is 0. A state greater than 0 shows the unfollow toast. Every post by
     * that author is updated, with followedUser set to relation > 1; for example, relation 2 gives
     * true and relation 1 gives false.
     */
    fun updateFollowState(data: ResponseItem<RoomAvatarInfoBean>?, state: Int = 0) {
        if (data != null && data.errcode == 0) {
            ToastUtils.showSuccess(if (state > 0) "已取消关注" else "已关注")
            val item = data.data
            item?.let {
                adapter.data.forEachIndexed { index, commuGroupBean ->
                    commuGroupBean.user?.let {
                        if (it.id != null && it.id == item.followerId) {
                            commuGroupBean.followedUser = item.relation > 1
                            adapter.setData(index, commuGroupBean)
                        }
                    }
                }
            }
        }
    }

    /**
     * The confirm button starts the game with key config "personal_mode_configId_version"; for
     * example, mode 1, configId 5 and version 3 give "personal_1_5_3".
     */
    fun showVbSavedPopup(data: ResponseItem<VbBean>?, tag: Int, vkName: String) {
        val activity = ActivityUtils.getTopActivity() ?: return
        val popup = CommonPopupV2(activity, "按键已保存", vkName + "已保存到我的按键", "好的", "立即使用")
        popup.setOnPopupClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                if (view?.id == com.synenix.cloudgame.R.id.btn_ok) {
                    data?.data?.let { vb ->
                        val path = String.format("%s_%s_%s_%s", "personal", vb.mode, vb.configId, vb.version)
                        GameManager.instance.startGame(vb.gameId, keyConfig = path)
                    }
                }
            }
        })
        popup.showPopup()
    }

    /**
     * Does nothing for an empty or missing list. Two or more categories open a picker; exactly one
     * is saved directly. Both paths read the share id and name cached by onSaveVb, and a missing
     * share id becomes 0.
     */
    fun showVbGames(data: ResponseItem<List<Category>>?) {
        if (data != null && !data.data.isNullOrEmpty()) {
            if ((data.data?.size ?: 0) > 1) {
                val activity = ActivityUtils.getTopActivity() ?: return
                val popup = SaveVbToGamePopup(activity, data.data)
                popup.setOnMyClickListener(object : ViewClickListener() {
                    override fun onViewClick(view: View?) {
                        if (view?.id == com.synenix.cloudgame.R.id.btn_ok) {
                            popup.selectGame?.let { selectGame ->
                                CacheMemoryStaticUtils.put("share_game_id", selectGame.id.toLong())
                                val shareIdText: String? = CacheMemoryStaticUtils.get("get_share_id")
                                val shareId = shareIdText?.toInt() ?: 0
                                val vbName: String = CacheMemoryStaticUtils.get("share_vb_name")
                                ApiRequests.saveSharedVb(this@SocietyPostBase, selectGame.id.toLong(), shareId, vbName, 21)
                            }
                        }
                    }
                })
                popup.showPopup()
            } else {
                data.data?.get(0)?.let { category ->
                    CacheMemoryStaticUtils.put("share_game_id", category.id.toLong())
                    val shareIdText: String? = CacheMemoryStaticUtils.get("get_share_id")
                    val shareId = shareIdText?.toInt() ?: 0
                    val vbName: String = CacheMemoryStaticUtils.get("share_vb_name")
                    ApiRequests.saveSharedVb(this, category.id.toLong(), shareId, vbName, 21)
                }
            }
        }
    }

    /**
     * Markers are computed only while the list is empty. A total of 5 gives [2]; 15 gives [2,10];
     * 45 gives [2,10,20,40], because the loop adds 20 (leaving 25) and then 40 (leaving 5). A
     * total below 2 leaves the list empty, so the next response tries again.
     */
    fun updateGroupPostList(data: ResponseItem<CommunityGroupPostListBean>?, tag: Int = 0) {
        // 按帖子总数计算房间卡片的插入位置
        if (pageMarkers.isEmpty()) {
            var total = data?.data?.total ?: 0
            if (total >= 2) {
                if (total < 10) {
                    pageMarkers.add(2)
                } else if (total < 20) {
                    pageMarkers.add(2)
                    pageMarkers.add(10)
                } else {
                    pageMarkers.add(2)
                    pageMarkers.add(10)
                    var times = 1
                    while (total >= 20) {
                        pageMarkers.add(times * 20)
                        total -= 20
                        times++
                    }
                }
            }
        }
        // Old title rows are removed first, then reinserted at the markers at the end of this
        // method.
        removeTitleItems()
        // Fills followedUser only on posts that do not have it yet.
        notifyDataFollowChanged(data?.data?.data)
        showNetworkError(data?.code)
        // On the first page the list is replaced and the load-more listener is reinstalled. That
        // listener captures this response's total; with total 45 and page size 20, pages 2 and 3
        // load, and then 60 > 45 ends loading and adds the footer.
        if (page == 1) {
            adapter.removeAllFooterView()
            adapter.loadMoreModule.setOnLoadMoreListener {
                if (page * pageSize > (data?.data?.total ?: 0)) {
                    Log.d(logTag, "updateGroupPostList loadMoreEnd")
                    adapter.loadMoreModule.loadMoreEnd(true)
                    val activity = ActivityUtils.getTopActivity()
                    if (activity != null) {
                        val footer = LayoutInflater.from(activity.applicationContext)
                                .inflate(R.layout.footer_view_v6, null, false)
                        adapter.setFooterView(footer)
                    }
                } else {
                    // Load-more uses the tag of the first-page response to decide which request
                    // continues the list.
                    page++
                    if (tag == defaultType) {
                        requestPostsWithFlag()
                    } else {
                        // When rooms exist, a placeholder title row is appended before the next
                        // page; the next response clears it with removeTitleItems.
                        if ((adapter.relayRooms?.size ?: 0) > 0) {
                            val title = Data()
                            title.t = StBaseAdapter.Type.TITLE.ordinal
                            adapter.addData(title)
                        }
                        requestPosts()
                    }
                }
            }
            Log.i(logTag, "updateGroupPostList ${data?.data?.data}")
            adapter.setList(data?.data?.data)
        } else {
            // Later pages skip posts whose id is already in the adapter, so overlapping pages do
            // not produce duplicates.
            data?.data?.data?.let { list ->
                val newPosts = list.filter { post ->
                    val existed = adapter.data.any { it.id == post.id }
                    if (existed) {
                        Log.i(logTag, "filter existed")
                    }
                    !existed
                }
                adapter.addData(newPosts)
            }
            adapter.loadMoreModule.loadMoreComplete()
        }
        listener?.accept("updateGroupPostList")
        // Each inserted card shifts later positions by one, so adding the index keeps spacing:
        // markers [2,10] insert at 2 and 11.
        pageMarkers.forEachIndexed { index, marker ->
            insertRoomCard(index + marker)
        }
    }

    /**
     * A tag greater than 0 forces followedUser to be recomputed for every loaded post; otherwise
     * only posts that lack it are filled.
     */
    fun updateShieldList(data: ResponseItem<ShieldListBean>?, tag: Int = 0) {
        data?.data?.rows?.let { rows ->
            blockedUserIds = rows
            notifyDataFollowChanged(adapter.data, tag > 0)
        }
    }

    /**
     * Acts only on code 0. On the collected tab (3), the post is removed; on other tabs, collected
     * is flipped, a toast is shown, and the first item with the same id is replaced.
     */
    fun showCollectResult(
            data: ResponseItem<com.google.gson.JsonObject>?,
            item: Data?
    ) {
        if (item == null) return

        data?.let {
            if (it.code == 0) {
                if (tabType == 3) {
                    adapter.remove(item)
                } else {
                    item.collected = !item.collected
                    val activity = ActivityUtils.getTopActivity() as? BaseActivity
                    if (item.collected) {
                        activity?.showToast("收藏成功", R.mipmap.icon_tips_success)
                    } else {
                        activity?.showToast("取消收藏成功", R.mipmap.icon_tips_success)
                    }
                    adapter.data.forEachIndexed { index, commuGroupBean ->
                        if (commuGroupBean.id == item.id) {
                            adapter.setData(index, item)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Flips stared and moves star_num by one; a starred post with 7 stars becomes unstarred with
     * 6. Adding a star plays the animation instead of calling setData. Only the first item with a
     * matching id is touched.
     */
    fun toggleStar(item: Data?) {
        if (item == null) return

        val isStar = item.stared
        val isAdd = if (isStar) {
            item.star_num = item.star_num - 1
            false
        } else {
            item.star_num = item.star_num + 1
            true
        }
        item.stared = !item.stared
        adapter.data.forEachIndexed { index, commuGroupBean ->
            if (commuGroupBean.id == item.id) {
                if (isAdd) {
                    adapter.playStarAnimation(item)
                } else {
                    adapter.setData(index, item)
                }
                return
            }
        }
    }

    /**
     * Starts the game with the same "personal_…" key path as showVbSavedPopup; missing data shows
     * the "deleted" failure toast.
     */
    fun onVbSaved(data: ResponseItem<VbBean>?) {
        val vb = data?.data
        if (vb != null) {
            val path = String.format("%s_%s_%s_%s", "personal", vb.mode, vb.configId, vb.version)
            GameManager.instance.startGame(vb.gameId, keyConfig = path)
        } else {
            ToastUtils.showFailure("该按键已删除")
        }
    }

    /**
     * Data that is not a list is ignored, and items without a userId are skipped. New entries
     * overwrite older ones for the same user.
     */
    fun <T> updateMemberLevels(t: ResponseItem<T>?, tag: Int) {
        @Suppress("UNCHECKED_CAST")
        val list = t?.data as? MutableList<SocietyMemberLevelBean>
        if (list != null) {
            for (item in list) {
                membersLevel[item.userId ?: continue] = item
            }
            adapter.memberLevels = membersLevel
        }
    }

    /**
     * Only ApiException messages are shown as toasts, and only while showError is true. The
     * listener always receives Pair(e, tag), and the empty view is refreshed.
     */
    override fun error(e: Throwable?, tag: Int) {
        if (showError && e is ApiException) {
            ToastUtils.showFailure(e.message)
        }
        listener?.accept(Pair(e, tag))
        showNetworkError()
    }

    /**
     * A null value tells the listener that the request has finished.
     */
    override fun end(tag: Int) {
        listener?.accept(null)
    }

    fun onCallFailure(call: Call<ResponseBody>?, tag: Int) {
        listener?.accept(Pair(call, tag))
    }

    fun removeItem(item: Data?) {
        item?: return
        adapter.remove(item)
    }

    /**
     * Does nothing unless the top activity is a BaseActivity. The text depends on tabType, and
     * only tab 1 when logged out gets a button label; the button's click always goes to login.
     */
    private fun showNetworkError(code: Int? = null) {
        var buttonText: String? = null
        val emptyText: String?
        val buttonStatus: Int

        val activity = ActivityUtils.getTopActivity() as? BaseActivity ?: return

        when (tabType) {
            1 -> {
                if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    emptyText = "登录后可查看关注的圈子"
                    buttonText = "立即登录"
                } else {
                    emptyText = "暂无关注的帖子"
                }
                buttonStatus = 1
            }
            3 -> {
                emptyText = "暂未收藏帖子"
                buttonStatus = 2
            }
            2 -> {
                val result = activity as? PersonMainActivity
                // On tab 2, "no posts" is shown when the screen is not a PersonMainActivity, when
                // the record is public, or when the code is 0; otherwise the "not public" text is
                // shown.
                emptyText = if (result == null || result.isRecordPublic() || (code != null && code == 0)) {
                    "暂无帖子"
                } else {
                    "记录未公开，无法查看哦~"
                }
                buttonStatus = 1
            }
            else -> {
                emptyText = "暂无用户发帖\n快来跟大家聊聊吧~"
                buttonStatus = 1
            }
        }

        val emptyView = activity.createEmptyView(R.mipmap.gd_comment_empty, emptyText, buttonText, object: ViewClickListener() {
            override fun onViewClick(view: View?) {
                activity.goLogin()
            }
        }, buttonStatus)
        emptyView?.let { adapter.setEmptyView(emptyView) }
    }

    /**
     * Iterates over a copy so that removing from the adapter does not disturb the loop.
     */
    fun removeTitleItems() {
        val data = ArrayList(adapter.data)
        data.forEachIndexed { index, item ->
            if (item.t == StBaseAdapter.Type.TITLE.ordinal) {
                adapter.remove(item)
            }
        }
    }

    /**
     * Builds the tracking record from the post's view, like and reply counts, its follow status
     * and its adapter position as the rank.
     */
    private fun reportPostClick(view: View?, tag: String?, data: Data?, pos: Int) {
        if (data != null && !TextUtils.isEmpty("社团")) {
            val post = DsspReportPost()
            post.setPost_id(data.id)
            post.setPv_num(data.view_num)
            post.setLike_num(data.star_num)
            post.setReply_num(data.reply_num)
            post.setFollow_status(if (data.followedUser == true) "已关注" else "未关注")
            post.setRank_no(pos)
            post.setLocation(1)
            trackPostEvent(ActivityUtils.getTopActivity(), view, "社团", "click", tag, post)
        }
    }

    /**
     * The record is serialized to JSON and URL-encoded before it is sent with the event.
     */
    private fun trackPostEvent(activity: Activity, selector: View?, posContentType: String?, clickType: String?, posContentName: String?, post: DsspReportPost) {
        val param = GsonUtils.toJson(post)

        ValvaviaDataAPI.sharedInstance().onEvent(
                activity,
                selector,
                posContentType,
                clickType,
                posContentName,
                EncodeUtils.urlEncode(param)
        )
    }

    /**
     * Only tabs 0, 1 and 100 report; other tabs send nothing. The position excludes header rows,
     * so with 1 header and firstItemPosition 4, items 0 to 3 are checked. Each unreported item is
     * added and marked has_report, so a post instance is reported at most once.
     */
    fun reportPostShow(firstItemPosition: Int) {
        val posContentType = when (tabType) {
            0 -> "post_show_rec"
            1 -> "post_show_focus"
            100 -> "post_show_zone"
            else -> ""
        }
        if (!TextUtils.isEmpty(posContentType)) {
            val list = mutableListOf<DsspReportPost>()
            val position = firstItemPosition - adapter.headerLayoutCount
            val source = adapter.data
            if (position >= source.size) {
                LogUtils.i("CommunityPostBase dsspReportShow --> out of range")
                return
            }
            for (index in source.indices) {
                if (index > position) break
                if (!source[index].has_report) {
                    val post = DsspReportPost()
                    post.setPost_id(source[index].id)
                    post.setPv_num(source[index].view_num)
                    post.setLike_num(source[index].star_num)
                    post.setReply_num(source[index].reply_num)
                    post.setFollow_status(if (source[index].followedUser == true) "已关注" else "未关注")
                    post.setRank_no(index)
                    post.setLocation(1)
                    list.add(post)
                    source[index].has_report = true
                }
            }
            if (list.size > 0) {
                LogUtils.i("CommunityPostBase dsspReportShow --> count:${list.size}")
                val param = GsonUtils.toJson(list)
                ValvaviaDataAPI.sharedInstance().onEvent(
                        ActivityUtils.getTopActivity(),
                        null,
                        posContentType,
                        "show",
                        "帖子曝光",
                        EncodeUtils.urlEncode(param)
                )
            }
        }
    }


    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. Removing and then reposting debounces bursts of events into one
     * refresh, 100 ms after the last event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event) {
            is RefreshFollowsAndFansEvent -> {
                handler.removeCallbacks(followRefresh)
                handler.postDelayed(followRefresh, 100)
            }
            else -> { //no-op
            }
        }
    }

    /**
     * Compares the user id as a string against blockedUserIds, which starts as AppUtil.followIds
     * and is replaced by updateShieldList; a null list gives false.
     */
    private fun isFollowed(userId: String?) = blockedUserIds?.contains(userId)?: false

    /**
     * An index of -1 rebuilds every title row from pageMarkers. Any other index adds a row only
     * when rooms exist and the index is within the list; for example, with 15 items, index 11 is
     * inserted and index 20 is skipped.
     */
    fun insertRoomCard(index: Int) {
        if (index == -1) {
            removeTitleItems()
            pageMarkers.forEachIndexed { markerIndex, marker ->
                insertRoomCard(markerIndex + marker)
            }
            return
        }
        var disableRoomCard = true
        if (adapter.data.size >= index) {
            val rooms = adapter.relayRooms
            disableRoomCard = (rooms?.size ?: 0) < 1
        }
        val rooms = adapter.relayRooms
        Log.i(logTag, "insertRoomCard index=$index, disableRoomCard=$disableRoomCard, rooms=${rooms?.size}")
        if (!disableRoomCard) {
            val data = Data()
            data.t = StBaseAdapter.Type.TITLE.ordinal
            adapter.addData(index, data)
        }
    }

    /**
     * The condition groups as (data not null and followedUser null) or force. With force set, null
     * entries are counted but skipped. The follow widget is refreshed in every case.
     */
    private fun notifyDataFollowChanged(list: List<Data?>?, force: Boolean = false) {
        var count = 0
        if (list != null) {
            for (data in list) {
                if (data != null && data.followedUser == null || force) {
                    count++
                    if (data == null) continue
                    data.followedUser = isFollowed(data.user?.id?.toString())
                }
            }
        }
        Log.i(logTag, "notifyDataFollowChanged size = $count")
        adapter.refreshFollowWidget(false)
    }

    /**
     * Sends nothing when logged out; isFirst turns the first argument from 0 into 1.
     */
    fun refreshFollow(isFirst: Boolean = false) {
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.fetchRecommendGames(this, if (isFirst) 1 else 0, 1, 500)
        }
    }

    /**
     * Returns true when logged out, after redirecting to login if the top activity is a
     * BaseActivity or GameDetailActivity; false means the caller can go on.
     */
    private fun checkLogin(): Boolean {
        if(TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            val activity = ActivityUtils.getTopActivity()
            if (activity is BaseActivity) {
                activity.goLogin()
            } else if (activity is GameDetailActivity) {
                activity.navigateToLogin()
            }
            return true
        }
        return false
    }

}
