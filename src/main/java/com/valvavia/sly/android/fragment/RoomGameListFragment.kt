/*
 * Shows a paged list of rooms as a vertical stack of two-column grid sections inside a nested
 * scroll view, and reports which rooms are on screen. requestRooms asks ApiRequests for the page
 * held in currentPage, passing this fragment and a request code. When a page arrives,
 * handleRoomResponse either rebuilds the list (page one) or appends a section of rooms not seen
 * before, then advances currentPage and turns load-more on or off. end and error settle the
 * load-more footer or pass the request code to loadCallback. refreshIfNeeded, run shortly after
 * resume, reloads from page one unless enterRoom has set a skip flag.
 */
package com.valvavia.sly.android.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.adapter.room.RoomRelayListAdapter
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.bean.dssp.DsspRoom
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.widget.BallPulseFooterWithText
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
/**
 * 房间游戏列表Fragment
 */
class RoomGameListFragment : BaseFragment() {
    companion object {
        /**
         * The key is stored under SECTION_KEY_ARG and read back in initData; a null key makes
         * requestRooms use requestRelayList instead of loadRelayTopList.
         */
        fun newInstance(gameSectionKey: String?): RoomGameListFragment {
            val fragment = RoomGameListFragment()
            val args = Bundle()
            args.putString(SECTION_KEY_ARG, gameSectionKey)
            fragment.arguments = args
            return fragment
        }

        const val SECTION_KEY_ARG = "game_sectionKey"
        /**
         * Load-more requests carry this code, so end and error finish the footer for it and hand
         * any other code to loadCallback.
         */
        const val REQUEST_CODE_REFRESH = 258
    }

    private var sectionKey: String? = null
    /**
     * Holds the page to request next; handleRoomResponse treats a value of 1 as "replace
     * everything" and any other value as "append".
     */
    private var currentPage = 1
    private var pageSize = 12
    /**
     * Shared by every section's click listener, so the one-second debounce applies across the
     * whole list, not per section.
     */
    private var lastClickTime: Long = 0
    // 记录已加载的房间数据，用于去重
    private var roomRows: MutableList<RoomRelayListBean.Rows>? = null

    // 记录待拼接的单个房间（当房间列表是奇数时）
    private var pendingRow: RoomRelayListBean.Rows? = null

    /**
     * Receives the request code of every finished or failed load except REQUEST_CODE_REFRESH.
     */
    var loadCallback: Consumer<Int>? = null

    // 按 id 缓存已查找过的 View
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId(): Int {
        return R.layout.fragment_room_relay
    }

    override fun initData() {
        sectionKey = arguments?.getString(SECTION_KEY_ARG)
    }

    /**
     * Both pull-to-refresh and load-more start disabled; handleRoomResponse enables load-more only
     * while pages remain. The footer is placed 24dp from the bottom.
     */
    override fun initViews() {
        super.initViews()
        
        // 配置尾部加载更多
        val offset = SizeUtils.dp2px(24f)
        (getCachedView(R.id.swipeRefreshLayout) as? SmartRefreshLayout)?.let { srl ->
            srl.setRefreshFooter(
                BallPulseFooterWithText(context).setSpinnerStyle(SpinnerStyle.Scale),
                0, offset)
        }
        (getCachedView(R.id.swipeRefreshLayout) as? SmartRefreshLayout)?.setEnableLoadMore(false)
        (getCachedView(R.id.swipeRefreshLayout) as? SmartRefreshLayout)?.setEnableRefresh(false)
        
        // 监听页面滚动
        bindScrollListener()
    }

    /**
     * 绑定滚动监听
     */
    fun bindScrollListener() {
        (getCachedView(R.id.nest_scroll_view) as? NestedScrollView)?.let { scrollView ->
            scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                // 先移除之前的检查任务
                scrollView.removeCallbacks(scrollCheckTask)
                // 重新设置检查任务，延时200ms执行
                scrollView.postDelayed(scrollCheckTask, 200)
            }
        }
    }

    // 滚动检查Runnable：上报当前可见的房间
    val scrollCheckTask = Runnable {
        // Passed to getHitRect and then to getLocalVisibleRect, which writes into it, so its
        // contents change for each item checked.
        val scrollRect = Rect()
        // A set, so a room visible in more than one place is reported once.
        val roomIds = mutableSetOf<String?>()

        (getCachedView(R.id.top_fl) as? LinearLayout)?.let { topFlLayout ->
            topFlLayout.children.forEach { sectionView ->
                val nestScrollView = getCachedView(R.id.nest_scroll_view) as? NestedScrollView
                nestScrollView?.getHitRect(scrollRect)

                sectionView.findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)?.let { recyclerView ->
                    recyclerView.children.forEach { itemView ->
                        if (itemView.getTag(Int.MAX_VALUE - 1) != null && itemView.getLocalVisibleRect(scrollRect) || itemView.getTag(Int.MAX_VALUE - 1) == null && itemView.getLocalVisibleRect(scrollRect)) {
                            // Only items whose tag under key Int.MAX_VALUE - 1 is a Pair whose
                            // first value is "roomId" yield an id; the second value is taken as
                            // that id.
                            val roomPair =
                                (itemView.getTag(Int.MAX_VALUE - 1) as? Pair<*, *>)?.takeIf {
                                    TextUtils.equals(
                                        it.first as CharSequence?,
                                        "roomId"
                                    )
                                }

                            if (roomPair != null) {
                                roomIds.add(roomPair.second as String?)
                            }
                        }
                    }
                }
            }
        }

        val rooms = mutableListOf<DsspRoom>()

        // Each collected id becomes one DsspRoom. A null or empty id still adds a room, but its
        // room_id keeps its default.
        roomIds.forEach { roomId ->
            val room = DsspRoom()
            roomId?.takeIf { !TextUtils.isEmpty(it) }?.let {
                room.room_id = it
            }
            rooms.add(room)
        }

        // The whole list goes out as a single URL-encoded JSON "show" event, so one settled scroll
        // gives one report.
        val extJson = EncodeUtils.urlEncode(GsonUtils.toJson(rooms))

        ValvaviaDataHelper.onActionEvent(
            activity,
            null,
            "pto_game",
            "show",
            "游戏",
            extJson
        )
    }

    /**
     * 数据加载完成后重置状态
     */
    override fun end(requestCode: Int) {
        // Called when a request completes. The refresh code stops the load-more animation; any
        // other code is forwarded so a host can react to the first-page load.
        super.end(requestCode)

        if (requestCode == REQUEST_CODE_REFRESH) {
            (getCachedView(R.id.swipeRefreshLayout) as? SmartRefreshLayout)?.finishLoadMore()
        } else {
            loadCallback?.accept(requestCode)
        }
    }

    override fun error(e: Throwable?, requestCode: Int) {
        // Failure takes the same route as completion, so the footer never stays spinning after a
        // failed load-more.
        super.error(e, requestCode)

        if (requestCode == REQUEST_CODE_REFRESH) {
            (getCachedView(R.id.swipeRefreshLayout) as? SmartRefreshLayout)?.finishLoadMore()
        } else {
            loadCallback?.accept(requestCode)
        }
    }

    fun onRedPacketData(item: ResponseItem<MutableList<String>?>?) {
        // The data is a list of room ids that have red packets; a null item or null data clears
        // every flag.
        updateRedPacketFlags(item?.getData())
    }

    /**
     * 处理房间列表数据
     */
    fun handleRoomResponse(item: ResponseItem<RoomRelayListBean>?) {
        // getCachedView returns null when the fragment has no view, so a response that arrives
        // after the view is gone is dropped.
        getCachedView(R.id.top_fl) ?: return
        if (currentPage == 1) {
            // A fresh first page must not inherit a room held back from a previous paging run.
            pendingRow = null // 重置待拼接行
            var rows = item?.getData()?.rows

            // Empty first page: the list is cleared and hidden and the no-data view is shown.
            // roomRows keeps whatever it held before.
            if (rows.isNullOrEmpty()) {
                (getCachedView(R.id.top_fl) as LinearLayout).visibility = View.GONE
                (getCachedView(R.id.top_fl) as LinearLayout).removeAllViews()
                (getCachedView(R.id.room_relay_no_data) as LinearLayout).visibility = View.VISIBLE
            } else {
                (getCachedView(R.id.top_fl) as? LinearLayout)?.removeAllViews()
                (getCachedView(R.id.top_fl) as? LinearLayout)?.visibility = View.VISIBLE
                (getCachedView(R.id.room_relay_no_data) as LinearLayout).visibility = View.GONE

                rows = item?.getData()?.rows
                // On page one the whole list is shown as one section. An odd count is not held
                // back here.
                addRoomSection(rows)
                // A copy, kept as the set of already shown rooms that later pages are checked
                // against by ddRid.
                roomRows = item?.getData()?.rows?.toMutableList()
            }

            // After a rebuild nothing may scroll, so a visibility report is scheduled one second
            // later, replacing any pending one.
            getCachedView(R.id.nest_scroll_view)?.let {
                (it as NestedScrollView)?.run {
                    this.removeCallbacks(scrollCheckTask)
                    this.postDelayed(scrollCheckTask, 1000)
                }
            }
        } else {
            // Later pages: drop rooms already shown, then even out the section.
            item?.data?.rows?.let { newRows ->
                // 过滤已存在的房间，并处理奇数拼接
                val filteredRows = mutableListOf<RoomRelayListBean.Rows>()

                // 检查待拼接行是否存在，存在加入到新行第一个
                pendingRow?.let { pending ->
                    if (newRows.none { it.ddRid == pending.ddRid }) {
                        // The room held back from the previous page goes first, unless this page
                        // already contains a room with the same ddRid. Because it was never added
                        // to roomRows, it passes the filter below.
                        newRows.add(0, pending)
                    }
                }

                // Example: roomRows holds A and B and the page has B, C, D; filteredRows becomes
                // C, D.
                newRows.forEach { newRow ->
                    val existingRow = roomRows?.find { it.ddRid == newRow.ddRid }

                    // 不存在则加入到filteredRows
                    if (existingRow == null) {
                        filteredRows.add(newRow)
                    }
                }

                // With nothing new, pendingRow is left as it was and no section is added.
                if (filteredRows.size > 0) {
                    // 不是最后一页且数量为奇数时，留下最后一个与下一页拼接
                    if (currentPage >= (item?.data?.totalPage ?: 1)) {
                        // 最后一页无需待拼接行
                        pendingRow = null
                    } else {
                        // 是奇数则将最后一个赋值为待拼接行，并从filteredRows中移除
                        pendingRow =
                            if (filteredRows?.size!! % 2 == 1) {
                                // Example: on page 2 of 3 with five new rooms, the fifth is held
                                // as pendingRow and four are shown as two full grid rows. On the
                                // last page all five are shown and nothing is held.
                                var row = filteredRows?.last()
                                filteredRows.removeLast()
                                row
                            } else {
                                null
                            }
                    }

                    // Each page becomes its own two-column grid, so holding back an odd last room
                    // keeps grid rows from being half empty between sections.
                    addRoomSection(filteredRows)
                    roomRows?.addAll(filteredRows)
                }
            }
        }

        // 设置页面状态
        if (currentPage < (item?.data?.totalPage ?: 1)) {
            // currentPage is compared before it is advanced, so it still names the page just
            // handled. Once the last page is reached, load-more is disabled and a footer view is
            // appended.
            currentPage++
            (getCachedView(R.id.swipeRefreshLayout) as? SmartRefreshLayout)?.setEnableLoadMore(true)
        } else {
            (getCachedView(R.id.swipeRefreshLayout) as? SmartRefreshLayout)?.setEnableLoadMore(false)
            addFooterView()
        }

        // Reported after every handled response, on page one and on later pages.
        reportPageShow()

    }

    fun reportPageShow() {
        ApiRequests.reportPageShow(this)
    }

    /**
     * 添加页尾view
     */
    fun addFooterView() {
        // Inflated with no parent, so addView gives it default LinearLayout params.
        val footerView =
            LayoutInflater.from(activity).inflate(R.layout.footer_view_v8, null)

        (getCachedView(R.id.top_fl) as LinearLayout).addView(footerView)
    }

    /**
     * Each call inflates a separate section with its own adapter, which the red-packet update
     * later walks.
     */
    fun addRoomSection(list: MutableList<RoomRelayListBean.Rows>?) {
        val roomItemLayout = LayoutInflater.from(activity)
            .inflate(R.layout.owe_room_item_view, null)

        // 初始化 RecyclerView
        val recyclerView = roomItemLayout.findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
        // The outer NestedScrollView does the scrolling; the grid only lays out its items.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = GridLayoutManager(activity, 2)

        // 初始化 Adapter
        val roomListAdapter =
            RoomRelayListAdapter(R.layout.item_view_room_relay_list, list)
        roomListAdapter.setOnItemClickListener { adapter, view, position ->
            val currentTime = System.currentTimeMillis()
            // Example: clicks at 1000 ms and 1500 ms; the second is ignored because only 500 ms
            // passed.
            if (currentTime - lastClickTime >= 1000) {
                lastClickTime = currentTime
                // The room is entered before the click event is sent; the event carries only that
                // room's ddRid.
                enterRoom(roomListAdapter.data[position])

                var room = DsspRoom()
                roomListAdapter.data?.get(position)?.ddRid?.let {
                    room.room_id = it
                }
                val extJson = EncodeUtils.urlEncode(GsonUtils.toJson(room))

                ValvaviaDataHelper.onActionEvent(
                    activity,
                    view,
                    "pto_game",
                    "click",
                    "房间点击",
                    extJson
                )
            }
        }

        recyclerView.adapter = roomListAdapter

        (getCachedView(R.id.top_fl) as LinearLayout).addView(roomItemLayout)

    }

    /**
     * 分页查询房间信息
     */
    fun requestRooms(requestCode: Int = 0) {
        // Both calls send currentPage, pageSize 12, the constant 2 and the request code; only a
        // non-empty sectionKey selects loadRelayTopList.
        if (!TextUtils.isEmpty(sectionKey)) {
            ApiRequests.loadRelayTopList(
                this,
                sectionKey,
                currentPage,
                pageSize,
                2,
                requestCode
            )
        } else {
            ApiRequests.requestRelayList(
                this,
                currentPage,
                pageSize,
                0,
                0L,
                2,
                requestCode
            )
        }
    }

    // 添加点击房间逻辑
    fun enterRoom(item: RoomRelayListBean.Rows) {
        // Without a token, no room is joined; the activity is asked for a security phone token.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            (activity as BaseActivity).requestSecurityPhoneToken()
            return
        }

        // The flag makes the next refreshIfNeeded skip one reload, so the loaded pages survive a
        // return from the room.
        CacheMemoryStaticUtils.put("room_frament_open_room", true)

        activity?.runOnUiThread {
            // gameMode 8 and 16 pass "8" and "16"; any other mode, including null, joins with "2".
            if (item.gameMode == 8) {
                (activity as BaseActivity).joinRoom(
                    "8",
                    item.ddRid
                )
            } else if (item.gameMode == 16) {
                (activity as BaseActivity).joinRoom(
                    "16",
                    item.ddRid
                )
            } else {
                (activity as BaseActivity).joinRoom(
                    "2",
                    item.ddRid
                )
            }

        }
    }

    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleChanged(isVisibleToUser)

        if (isVisibleToUser) {
            // Visibility changes are routed to onResume and onPause, so becoming visible also
            // schedules refreshIfNeeded.
            onResume()
        } else {
            onPause()
        }
    }

    override fun getCachedView(id: Int): View? {
        val cache = viewCache
        var view = cache[id]
        if (view == null) {
            // A missing view, or a call made with no fragment view, returns null without caching,
            // so a later lookup tries again.
            view = getView()?.findViewById(id) ?: return null
            cache[id] = view
        }
        return view
    }

    override fun afterActivityCreated() {
        super.afterActivityCreated()

        // 设置加载监听
        (getCachedView(R.id.swipeRefreshLayout) as? SmartRefreshLayout)?.setOnLoadMoreListener {
            // Load-more goes through reloadFirstPage, which asks for currentPage as already
            // advanced by handleRoomResponse.
            reloadFirstPage()
        }

        (getCachedView(R.id.room_delay_btn) as TextView).setOnClickListener {
            enterOngoingGame()
        }
    }

    override fun onResume() {
        super.onResume()

        // Delayed half a second and posted on the fragment's view; nothing is scheduled if there
        // is no view.
        getView()?.postDelayed({
            refreshIfNeeded()
        }, 500L)
    }

    /**
     * 按当前页码加载数据
     */
    fun reloadFirstPage() {
        // Tagged REQUEST_CODE_REFRESH so end and error close the load-more footer.
        requestRooms(REQUEST_CODE_REFRESH)
    }

    /**
     * 如标记已开房，仅清除标记并跳过回到本页刷新；否则刷新首页
     */
    fun refreshIfNeeded() {

        reportPageShow()

        // The flag is removed on read, so only the first resume after enterRoom skips the reload.
        val openRoom = CacheMemoryStaticUtils.get("room_frament_open_room", false) as Boolean
        if (openRoom) {
            CacheMemoryStaticUtils.remove("room_frament_open_room")
            return
        }
        // Goes back to page one, so handleRoomResponse rebuilds the whole list.
        resetAndLoad()
    }

    /**
     * 重置页码并请求首页
     */
    fun resetAndLoad(requestCode: Int = 0) {
        // Must be set before requestRooms, which reads currentPage for the request.
        currentPage = 1
        requestRooms(requestCode)
    }

    /**
     * 根据存在红包的房间ID列表更新红包标记
     */
    fun updateRedPacketFlags(ridList: MutableList<String>?) {
        (getCachedView(R.id.top_fl) as? LinearLayout)?.let { topFlLayout ->
            topFlLayout.children.forEach { child ->
                val recyclerView = child.findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
                // Children without a RoomRelayListAdapter, such as the footer view, are skipped.
                val adapter = recyclerView?.adapter as? RoomRelayListAdapter ?: return@forEach
                val rows = adapter.data ?: return@forEach
                rows.forEachIndexed { index, row ->
                    val hasPacket = ridList?.contains(row?.ddRid) == true
                    // Only rows whose flag changes are redrawn. Example: with ridList [A], row A
                    // going from false to true and row B going from true to false are each
                    // notified, and row C, already false, is left alone.
                    if (hasPacket && !row?.isExistsRedPackets()!!) {
                        row?.setExistsRedPackets(true)
                        adapter.notifyItemChanged(index)
                    } else if (!hasPacket && row?.isExistsRedPackets()!!) {
                        row?.setExistsRedPackets(false)
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * 进入进行中的游戏
     */
    fun enterOngoingGame() {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            (activity as BaseActivity).requestSecurityPhoneToken()
            return
        }

        val item = GameFloatBallManager.getInstance().getGameFloatBean()
        // Joining needs an online-game flag, status 5 or higher (a null status counts as 0), and a
        // non-empty room ddRid.
        var canJoinRoom =
            item != null && item.onlineGame?.isHasGameOnline == true && (item.onlineGame?.status
                ?: 0) >= 5 && !TextUtils.isEmpty(item.onlineRoom?.ddRid)
        if (!canJoinRoom) {
            activity?.let {
                // When there is nothing to rejoin, the start mode is requested with 0L and 263.
                GameManager.getInstance().requestStartMode(
                    0L,
                    263,
                )
            }
        } else {
            // 是否本机游戏进行中 并且 游戏状态时已加入房间状态
            val isAndroidGameOnline = canJoinRoom && GameFloatBallManager.getInstance().isAndroidGameOnline()

            // The room is re-entered through requestRoomLogin only when the game is running on
            // this device; otherwise the exit dialog for that room is shown.
            if (isAndroidGameOnline) {
                if (item?.onlineGame?.gameMode == 8) {
                    // 跳转8人房
                    (activity as BaseActivity).requestRoomLogin("8", item?.onlineRoom?.ddRid)
                } else if (item?.onlineGame?.gameMode == 16) {
                    // 跳转16人房
                    (activity as BaseActivity).requestRoomLogin("16", item?.onlineRoom?.ddRid)
                } else {
                    // 跳转2人房
                    (activity as BaseActivity).requestRoomLogin("2", item?.onlineRoom?.ddRid)
                }
            } else {
                GameManager.getInstance().showOnlineRoomExitDialog(item)
            }
        }
    }

    override fun clearViewCache() {
        // Cached views belong to one view hierarchy; keeping them would hand old views to a
        // recreated layout.
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView so that lookups after view recreation fill the cache
        // again from the new view.
        clearViewCache()
    }
}
