/*
 * Shows recommended relay rooms as a vertical stack of two-column grid sections inside top_fl,
 * which sits in a NestedScrollView. On each resume it syncs page state and, unless the user is
 * returning from a room it opened, asks ApiRequests for the recommended room IDs. onRoomIdsLoaded
 * stores those IDs in roomIds, and requestRoomList sends them out in pages of pageSize, removing
 * each page from the list. onRoomListLoaded adds one section per page, and updateLoadMoreState
 * either turns on load-more or adds a footer. Scrolling and the first page both schedule an
 * exposure report of visible room IDs, and taps on a room are throttled before joining it.
 */
package com.valvavia.sly.android.fragment

import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.adapter.room.RoomRelayListAdapter
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.bean.dssp.DsspRoom
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.widget.BallPulseFooterWithText
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
/**
 * 房间推荐列表界面
 */
class RoomRecommendListFragment : BaseFragment() {

    companion object{
        /**
         * Request code used for pages after the first. error and end use it to finish the
         * load-more spinner; any other code goes to onResultCallback instead.
         */
        const val roomListRequestCode = 258

        fun newInstance(): RoomRecommendListFragment {
            return RoomRecommendListFragment()
        }
    }

    /**
     * While pageIndex is 1, the next onRoomListLoaded rebuilds top_fl from scratch.
     * updateLoadMoreState increments it after each page as long as IDs remain.
     */
    private var pageIndex = 1
    private var pageSize = 20
    private var lastClickTime = 0L
    /**
     * Room IDs not yet requested. requestRoomList removes them from the front, and
     * onRoomListLoaded may put a returned roomId back at the front.
     */
    private var roomIds : MutableList<String> = ArrayList()
    /**
     * Receives the code of every request that ends or fails, other than load-more page requests.
     */
    var onResultCallback : Consumer<Int>? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_room_relay
    }

    override fun initViews() {
        super.initViews()
        // The refresh footer is 24dp tall.
        val footHeight = SizeUtils.dp2px(24f)
        view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.setRefreshFooter(
            BallPulseFooterWithText(context).setSpinnerStyle(SpinnerStyle.Scale),
            0,
            footHeight
        )
        // Both gestures start off. Only updateLoadMoreState turns load-more on, once IDs remain;
        // pull-to-refresh stays off, and reloading happens in onResume instead.
        view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.setEnableLoadMore(false)
        view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.setEnableRefresh(false)
        initScrollListener()
    }

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        // Load-more takes its next page from the roomIds already held locally rather than fetching
        // a new ID list.
        view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.setOnLoadMoreListener { refreshLayout: RefreshLayout -> onRefresh(refreshLayout) }
        // The retry button joins or enters a room; it does not reload the list.
        requireView().findViewById<TextView>(R.id.room_delay_btn).setOnClickListener { v: View -> onRetryClick(v) }
    }

    override fun onResume() {
        super.onResume()
        resumeRoomCheck()
    }

    private fun onRefresh(it: RefreshLayout) {
        requestRoomList()
    }

    private fun onRetryClick(v: View) {
        joinOnlineRoom()
    }

    override fun initData() {
    }

    /**
     * 初始化滚动监听器
     */
    private fun initScrollListener() {
        view?.findViewById<NestedScrollView>(R.id.nest_scroll_view)?.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
        }
    }

    val exposureRunnable = Runnable { reportExposure() }

    private fun onScrollChanged(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // This is a debounce: each scroll event cancels the pending report, so a report fires only
        // once scrolling has been still for 200ms.
        v.removeCallbacks(exposureRunnable)
        v.postDelayed(exposureRunnable, 200)
    }

    /**
     * 加入在线的房间
     */
    fun joinOnlineRoom() {
        // Without a token, the activity is asked to get a phone token and nothing else happens.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            (activity as BaseActivity?)!!.requestSecurityPhoneToken()
            return
        }
        val gameFloatBean = GameFloatBallManager.getInstance().gameFloatBean
        if (gameFloatBean?.onlineGame?.isHasGameOnline == true) {
            // A missing status counts as 0, which is below the threshold, so the code falls
            // through to requestEnterRoom.
            val gameType = gameFloatBean.onlineGame?.status ?: 0
            if (gameType >= 5) {
                // Rejoining is only attempted when the online room has a non-empty ddRid;
                // otherwise control falls through to the generic enter request.
                if (gameFloatBean.onlineRoom != null && !TextUtils.isEmpty(gameFloatBean.onlineRoom?.ddRid)) {
                    //判断是否在Android端手机在线
                    if (GameFloatBallManager.getInstance().isAndroidGameOnline()) {
                        // Game modes 8 and 16 are passed on as their own strings; any other mode,
                        // including null, becomes "2". For example, gameMode 16 leads to
                        // requestRoomLoginWithDefaults("16", ddRid).
                        if (gameFloatBean.onlineGame?.gameMode == 8) {
                            (activity as BaseActivity?)!!.requestRoomLoginWithDefaults("8", gameFloatBean.onlineRoom?.ddRid)
                            return
                        } else if (gameFloatBean.onlineGame?.gameMode == 16) {
                            (activity as BaseActivity?)!!.requestRoomLoginWithDefaults("16", gameFloatBean.onlineRoom?.ddRid)
                            return
                        } else {
                            (activity as BaseActivity?)!!.requestRoomLoginWithDefaults("2", gameFloatBean.onlineRoom?.ddRid)
                            return
                        }
                    } else {
                        // The online game is not running on an Android phone, so the exit dialog
                        // is shown instead of logging in.
                        GameManager.getInstance().showOnlineRoomExitDialog(gameFloatBean)
                        return
                    }
                }
            }
        }
        if (activity != null) {
            // Every case not handled above ends here with request code 263, provided the fragment
            // is still attached.
            GameManager.getInstance().requestEnterRoom(requestCode = 263)
        }
    }

    /**
     * 页面恢复时检查是否需要重新加载
     */
    fun resumeRoomCheck() {
        syncPageState()
        // enterRoom sets this flag, and it is used up once. After opening a room, the next resume
        // removes the flag and keeps the current list; the resume after that reloads from page 1.
        val needRefresh = CacheMemoryStaticUtils.get("room_frament_open_room", false) as Boolean
        if (needRefresh) {
            CacheMemoryStaticUtils.remove("room_frament_open_room")
        } else {
            resetPageAndLoad()
        }
    }

    /**
     * 同步页面状态
     */
    fun syncPageState() {
        ApiRequests.fetchPageState(this)
    }

    /**
     * 重置页码并加载数据
     */
    fun resetPageAndLoad(actionType: Int = 0) {
        // Resetting to page 1 makes the next list result clear the old sections.
        pageIndex = 1
        loadData(actionType)
    }

    /**
     * 加载接力房数据
     */
    fun loadData(actionType: Int = 0) {
        ApiRequests.getRelayRecommend(this, actionType)
    }

    override fun error(e: Throwable?, code: Int) {
        super.error(e, code)
        // Failed load-more pages also stop the spinner, so it does not keep spinning.
        if (code == roomListRequestCode) {
            view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.finishLoadMore()
        } else {
            onResultCallback?.accept(code)
        }
    }

    override fun end(code: Int) {
        super.end(code)
        if (code == roomListRequestCode) {
            view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.finishLoadMore()
        } else {
            onResultCallback?.accept(code)
        }
    }

    /**
     * 请求房间列表数据
     */
    fun requestRoomList() {
        // With no IDs left, the spinner is finished and load-more is turned off so the gesture
        // stops firing.
        if (roomIds.isEmpty()) {
            view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.finishLoadMore()
            view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.setEnableLoadMore(false)
            return
        }
        // Up to pageSize IDs are taken. With 45 IDs, the first call takes 20 and leaves 25
        // (isLastPage false); the third call takes the last 5 and clears the list (isLastPage
        // true). Exactly 20 IDs also counts as the last page.
        val currentPageIds = roomIds.take(pageSize)
        val isLastPage = if (roomIds.size > pageSize) {
            for (id in currentPageIds) {
                roomIds.remove(id)
            }
            false
        } else {
            roomIds.clear()
            true
        }
        var gameIds = ""
        // IDs are joined with a trailing comma, for example "a,b,".
        for (tempId in currentPageIds) {
            gameIds = "$gameIds$tempId,"
        }
        // The first page uses code 0, so its end or error goes to onResultCallback rather than
        // finishing load-more.
        val requestCode = if (pageIndex <= 1) 0 else roomListRequestCode
        ApiRequests.getRelayRecommendDetails(this, gameIds, 2, isLastPage, requestCode)
    }

    /**
     * 处理房间红包状态回调
     */
    fun handleRedPacketResult(item: ResponseItem<List<String>>?) {
        updateRedPacketFlags(item?.data)
    }

    fun updateRedPacketFlags(list: List<String>?) {
        val topFlChildren = view?.findViewById<LinearLayout>(R.id.top_fl)
        // Every section's adapter is visited; children without a RoomRelayListAdapter, such as the
        // footer, are skipped.
        topFlChildren?.children?.forEach Tag@{ view ->
            val childRecyclerView = view.findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
            val adapter = childRecyclerView?.adapter as? RoomRelayListAdapter ?: return@Tag
            val roomList = adapter.data ?: return@Tag
            roomList.forEachIndexed { index, rowsBean ->
                val hasRedPackets = list?.contains(rowsBean.ddRid)
                // Only rows whose flag actually changes are updated and notified, which avoids
                // rebinding the whole grid.
                when {
                    (hasRedPackets == true) && !rowsBean.isExistsRedPackets  -> {
                        rowsBean.isExistsRedPackets = true
                        adapter.notifyItemChanged(index)
                    }
                    (hasRedPackets != true) && rowsBean.isExistsRedPackets -> {
                        rowsBean.isExistsRedPackets = false
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * 处理房间列表加载成功回调
     */
    fun onRoomListLoaded(item: ResponseItem<RoomRelayListBean>?) {
        // The first page rebuilds the container. Empty or missing rows hide it and show the
        // no-data view.
        if (pageIndex == 1) {
            val rows = item?.data?.rows
            if (rows.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.top_fl).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.top_fl).removeAllViews()
                requireView().findViewById<LinearLayout>(R.id.room_relay_no_data).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.top_fl).removeAllViews()
                requireView().findViewById<LinearLayout>(R.id.top_fl).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.room_relay_no_data).visibility = View.GONE
                addRoomSection(if (item == null) null else item.data?.rows)
            }
            val scrollView = view?.findViewById<NestedScrollView>(R.id.nest_scroll_view)
            scrollView?.removeCallbacks(exposureRunnable)
            // Schedules an exposure report for the rebuilt list even if the user never scrolls.
            scrollView?.postDelayed(exposureRunnable, 1000)
        } else {
            // Later pages are appended as a new section below the earlier ones.
            addRoomSection(if (item == null) null else item.data?.rows)
        }
        // A non-empty roomId in the response goes to the front of the pending IDs, so the next
        // page request includes it.
        item?.data?.roomId?.let {
            if (!TextUtils.isEmpty(it)) {
                roomIds.add(0, it)
            }
        }
        updateLoadMoreState()
        syncPageState()
    }

    /**
     * 更新加载更多状态
     */
    private fun updateLoadMoreState() {
        // pageIndex only advances while IDs remain. Once they run out, load-more is turned off and
        // a footer is added.
        if (roomIds.size > 0) {
            pageIndex++
            view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.setEnableLoadMore(true)
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.setEnableLoadMore(false)
            addFooterView()
        }
    }

    /**
     * 处理推荐房间ID列表加载回调
     */
    fun onRoomIdsLoaded(itemArg: ResponseItem<List<String>>?) {
        // A null response and an empty list both lead to the no-data state.
        val list = if (itemArg == null) null else itemArg?.data
        if (list.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.top_fl).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.top_fl).removeAllViews()
            requireView().findViewById<LinearLayout>(R.id.room_relay_no_data).visibility = View.VISIBLE
        } else {
            // The pending IDs are replaced with a mutable copy of the list, and the first page is
            // requested; pageIndex is reset by resetPageAndLoad, not here.
            roomIds = itemArg?.data?.toMutableList() ?: mutableListOf()
            requestRoomList()
        }
    }

    /**
     * 添加底部填充View
     */
    fun addFooterView() {
        // Inflated without a parent, so top_fl gives it its default layout params.
        val footerView = LayoutInflater.from(activity).inflate(R.layout.footer_view_v8, null)
        requireView().findViewById<LinearLayout>(R.id.top_fl).addView(footerView)
    }

    /**
     * 添加房间推荐列表View
     */
    fun addRoomSection(list: List<RoomRelayListBean.Rows>?) {
        val view = LayoutInflater.from(activity).inflate(R.layout.owe_room_item_view, null)
        val recyclerView = view.findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
        // Nested scrolling is off so that the outer NestedScrollView does all the scrolling; each
        // section is a two-column grid.
        recyclerView.isNestedScrollingEnabled = false
        val layoutManager = GridLayoutManager(activity, 2)
        recyclerView.layoutManager = layoutManager
        val adapter = RoomRelayListAdapter(R.layout.item_view_room_relay_list, list)
        // Each section has its own adapter. updateRedPacketFlags and reportExposure find these
        // adapters again through top_fl's children.
        adapter.setOnItemClickListener { itemAdapter, itemView, position ->
            onRoomItemClick(adapter, itemAdapter, itemView, position)
        }
        recyclerView.adapter = adapter
        requireView().findViewById<LinearLayout>(R.id.top_fl).addView(view)
    }

    private fun onRoomItemClick(
        adapter: RoomRelayListAdapter,
        itemAdapter: BaseQuickAdapter<*, *>,
        itemView: View,
        position: Int
    ) {
        val clickTime = System.currentTimeMillis()
        // lastClickTime is shared by all sections. A click at 5000ms is accepted, one at 5600ms is
        // ignored, and one at 6100ms is accepted.
        if (clickTime - lastClickTime < 1000) return
        lastClickTime = clickTime
        val currRoom = adapter.data[position]
        // The room is entered before the click event is logged, and the event is logged even when
        // enterRoom stops because there is no token.
        enterRoom(currRoom)
        val dsspRoom = DsspRoom()
        // room_id keeps its default when ddRid is null.
        val roomId = adapter.data?.get(position)?.ddRid
        if (roomId != null) {
            dsspRoom.room_id = roomId
        }
        val json = GsonUtils.toJson(dsspRoom)
        val jsonStr = EncodeUtils.urlEncode(json)
        ValvaviaDataHelper.onActionEvent(activity, itemView, "pto_recommend", "click", "房间点击", jsonStr)
    }

    /**
     * 上报曝光日志：房间推荐
     */
    fun reportExposure() {
        // The delayed runnable can fire after the fragment has stopped; in that case no report is
        // sent.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        val viewRect = Rect()
        // The LinkedHashSet drops duplicate IDs and keeps them in the order they appear on screen.
        val roomIdList = LinkedHashSet<String>()
        view?.findViewById<LinearLayout>(R.id.top_fl)?.children?.forEach { view ->
            // getLocalVisibleRect overwrites the rect, so it is reset for every section
            this@RoomRecommendListFragment.view?.findViewById<NestedScrollView>(R.id.nest_scroll_view)?.getHitRect(viewRect)
            val recyclerView =
                view.findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
                    ?: return@forEach
            recyclerView.children.forEach inner@{ item ->
                val visibleRect = item.getLocalVisibleRect(viewRect)
                if (!visibleRect) return@inner
                // Only items whose tag at this key is a Pair with first equal to "roomId"
                // contribute an ID.
                val tag = item.getTag(Integer.MAX_VALUE - 1) as? Pair<*, *> ?: return@inner
                if (TextUtils.equals(tag.first as CharSequence?, "roomId")) {
                    roomIdList.add(tag.second as String)
                }
            }
        }
        val listRooms = mutableListOf<DsspRoom>()
        roomIdList.forEach { roomId ->
            val dsspRoomItem = DsspRoom()
            // An empty ID still adds an entry, with room_id left at its default.
            if (!TextUtils.isEmpty(roomId)) {
                dsspRoomItem.room_id = roomId
            }
            listRooms.add(dsspRoomItem)
        }
        // The list is turned into JSON and URL-encoded; an empty list is reported too.
        val json = GsonUtils.toJson(listRooms)
        val jsonStr = EncodeUtils.urlEncode(json)
        ValvaviaDataHelper.onActionEvent(activity, null, "pto_recommend", "show", "房间推荐", jsonStr)
    }

    /**
     * 进入房间
     */
    fun enterRoom(rows: RoomRelayListBean.Rows) {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            (activity as BaseActivity?)!!.requestSecurityPhoneToken()
            return
        }
        // Setting the flag before opening the room makes the next resume keep the list instead of
        // reloading it.
        CacheMemoryStaticUtils.put("room_frament_open_room", true)
        activity?.runOnUiThread { openRoomByMode(rows) }
    }

    private fun openRoomByMode(rows: RoomRelayListBean.Rows) {
        // Uses the same mode mapping as joinOnlineRoom: 8 and 16 as they are, and everything else
        // as "2".
        if (rows.getGameMode() == 8) {
            (activity as BaseActivity?)!!.joinRoom("8", rows.ddRid)
        } else if (rows.getGameMode() == 16) {
            (activity as BaseActivity?)!!.joinRoom("16", rows.ddRid)
        } else {
            (activity as BaseActivity?)!!.joinRoom("2", rows.ddRid)
        }
    }
}
