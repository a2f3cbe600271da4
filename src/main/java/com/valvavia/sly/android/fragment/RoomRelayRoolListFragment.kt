/*
 * Shows relay rooms as titled sections inside a nested scroll view and reports which rooms are on
 * screen. Each section is a two-column grid stacked in the top_fl container. On resume,
 * onResumeLoad calls refreshRooms and then, unless a room was just opened, requests the room list.
 * The list response reaches onRoomListResponse, which rebuilds every section, and red-packet data
 * reaches onRedPacketResponse, which updates only the changed rows. View lookups go through a
 * per-view cache that onDestroyView clears, and scrolling or a rebuild schedules one debounced
 * exposure report.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.OweRecommendRoomActivity
import com.valvavia.sly.android.adapter.room.RoomRelayListAdapter
import com.valvavia.sly.android.bean.OweRoomListBean
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.bean.dssp.DsspRoom
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import listeners.ViewClickListener

class RoomRelayRoolListFragment : BaseFragment() {
     /**
      * Rebuilds from scratch: clears top_fl, then adds one section per group with a non-empty
      * list. A null response or null data counts as an empty list and shows the no-data view.
      * Returns early when top_fl cannot be found yet.
      */
     fun onRoomListResponse(item: ResponseItem<List<OweRoomListBean>>?) {
        val list: List<OweRoomListBean> = item?.data ?: ArrayList<OweRoomListBean>()
        (getCachedView(R.id.top_fl) as LinearLayout? ?: return).removeAllViews()


        // A response with groups that are all empty still makes top_fl visible, with no sections
        // and no no-data view.
        if (list.size > 0) {
            (getCachedView(R.id.top_fl) as LinearLayout).visibility = View.VISIBLE
            (getCachedView(R.id.room_relay_no_data) as LinearLayout).visibility = View.GONE
            for (value in list) {
                val item = value.list
                val itemSize: Int = item?.size ?: 0
                if (itemSize > 0) {
                    addSection(value.list, value.name, value.sectionKey)
                }
            }
            //刷新房间状态
            refreshRooms()
        } else {
            (getCachedView(R.id.top_fl) as LinearLayout).visibility = View.GONE
            (getCachedView(R.id.room_relay_no_data) as LinearLayout).visibility = View.VISIBLE
        }

        // Cancels any pending report first, so only one exposure report runs 500 ms after the
        // rebuild.
        val scrollView = getCachedView(R.id.nest_scroll_view) as NestedScrollView?
        scrollView?.removeCallbacks(exposureTask)
        scrollView?.postDelayed(exposureTask, 500)
    }

     fun onRedPacketResponse(item: ResponseItem<List<String>>?) {
        val data: List<String>? = item?.data
        updateRedPacketFlags(data)
    }

    /**
     * Keeps each room's isExistsRedPackets in step with whether its ddRid is in data, and notifies
     * only rows whose flag changed. Null data clears every set flag. With a header, the room at
     * index 0 is adapter position 1.
     */
    fun updateRedPacketFlags(data: List<String>?) {
        val topContainer = getCachedView(R.id.top_fl) as LinearLayout? ?: return
        for (child in topContainer.children) {
            val recyclerView = child.findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
            val adapter = recyclerView?.adapter as? RoomRelayListAdapter ?: continue
            adapter.data?.forEachIndexed { index, room ->
                if (data?.contains(room.ddRid) == true) {
                    if (!room.isExistsRedPackets) {
                        room.isExistsRedPackets = true
                        val position = if (adapter.hasHeaderLayout()) index + 1 else index
                        adapter.notifyItemChanged(position)
                    }
                } else if (data?.contains(room.ddRid) != true) {
                    if (room.isExistsRedPackets) {
                        room.isExistsRedPackets = false
                        val position = if (adapter.hasHeaderLayout()) index + 1 else index
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /**
     * Builds one section view, gives it its own adapter and appends it to top_fl, so call order
     * decides section order.
     */
    private fun addSection(list: List<RoomRelayListBean.Rows>?, name: String?, sectionKey: String?) {
        val listView = LayoutInflater.from(activity).inflate(R.layout.owe_room_item_view, null)
        val recycleView = listView.findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
        // Turned off so the outer NestedScrollView does all the scrolling and the grid lays out at
        // full height.
        recycleView.isNestedScrollingEnabled = false
        val manager = GridLayoutManager(activity, 2)
        recycleView.layoutManager = manager
        val adapter = RoomRelayListAdapter(R.layout.item_view_room_relay_list, list)
        // lastClickTime is shared by every section. Clicks at 0 ms and 800 ms in any two sections
        // ignore the second one.
        adapter.setOnItemClickListener { _, clickedView, position ->
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime < 1000) {
                return@setOnItemClickListener
            }
            lastClickTime = currentTime
            // Opens the room first, then sends a click event whose payload is the room id as
            // URL-encoded JSON.
            enterRoom(adapter.data!![position]!!)
            val dsspRoom = DsspRoom()
            val roomId = adapter.data?.get(position)?.ddRid
            roomId?.let {
                dsspRoom.room_id = it
            }
            ValvaviaDataHelper.instance.onActionEvent(activity, clickedView, "pto_type", "click", "\u623f\u95f4\u70b9\u51fb",
                EncodeUtils.urlEncode(GsonUtils.toJson(dsspRoom)))
        }
        // A header is added only for a non-empty name. Its "more" view shows only for a non-empty
        // sectionKey and opens the recommend screen with both values.
        if (!TextUtils.isEmpty(name)) {
            val headerView =
                LayoutInflater.from(context).inflate(R.layout.room_head_item_view, recycleView, false)
            headerView.findViewById<TextView>(R.id.item_name).text = name
            val moreView = headerView.findViewById<TextView>(R.id.item_more)
            moreView.visibility = if (TextUtils.isEmpty(sectionKey)) View.GONE else View.VISIBLE
            moreView.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {
                    OweRecommendRoomActivity.launcher.open(requireActivity(), name, sectionKey)
                }
            })
            // The header shifts item positions by one, which updateRedPacketFlags accounts for.
            adapter.addHeaderView(headerView)
        }
        recycleView.adapter = adapter
        (getCachedView(R.id.top_fl) as LinearLayout).addView(listView)
    }

    /**
     * 进入房间
     */
    fun enterRoom(bean: RoomRelayListBean.Rows) {
        // Without a token it asks for one and opens nothing.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            (activity as BaseActivity).requestSecurityPhoneToken()
            return
        }
        // onResumeLoad reads this flag, so returning from the room does not reload the list.
        CacheMemoryStaticUtils.put("room_frament_open_room", true)
        activity?.runOnUiThread { openRoomByMode(bean) }
    }

    private var lastClickTime: Long = 0
    /**
     * gameMode 8 and 16 pass their own value; every other value, including unset, passes "2".
     */
    private fun openRoomByMode(bean: RoomRelayListBean.Rows) {
        when {
            bean.gameMode == 8 -> {
                (activity as BaseActivity).checkEnterRoomWithDefaults(
                    "8",
                    bean.ddRid
                )
            }

            bean.gameMode == 16 -> {
                (activity as BaseActivity).checkEnterRoomWithDefaults(
                    "16",
                    bean.ddRid
                )
            }

            else -> {
                (activity as BaseActivity).checkEnterRoomWithDefaults(
                    "2",
                    bean.ddRid
                )
            }
        }
    }

    /**
     * 刷新房间状态
     */
    fun refreshRooms() {
        ApiRequests.refreshRelayTop(this)
    }

    /**
     * Defaults to 2 until initData reads it from the arguments.
     */
    var mode = 2

    companion object {
        const val ARG_MODE = "mode"

        /**
         * Stores mode in the arguments so it survives fragment re-creation and is read back in
         * initData.
         */
        fun create(mode: Int): RoomRelayRoolListFragment {
            val fragment = RoomRelayRoolListFragment()
            val args = Bundle()
            args.putInt(ARG_MODE, mode)
            fragment.arguments = args
            return fragment
        }
    }

    override fun clearViewCache() {
        _viewCache.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_room_relay
    }

    private val _viewCache = mutableMapOf<Int, View>()
    /**
     * Memoizes findViewById. Misses are not stored, so a lookup made before the view exists is
     * retried on the next call.
     */
    override fun getCachedView(resId: Int): View? {
        var view = _viewCache[resId]
        if (view == null) {
            view = this.view?.findViewById(resId)
            if (view != null) _viewCache[resId] = view
        }
        return view
    }


    override fun initData() {
        // Bundle.getInt yields 0 when arguments exist without the key; 2 applies only when
        // arguments are null.
        mode = arguments?.getInt(ARG_MODE) ?: 2
    }

    override fun initViews() {
        super.initViews()
        (getCachedView(R.id.swipeRefreshLayout) as SmartRefreshLayout?)?.setEnableLoadMore(false)
        (getCachedView(R.id.swipeRefreshLayout) as SmartRefreshLayout?)?.setEnableRefresh(false)
        initScrollListener()
    }

    override fun initListener() {
        super.initListener()
        (getCachedView(R.id.room_delay_btn) as TextView).setOnClickListener { v->
            joinDelayRoom()
        }
    }

    fun initScrollListener() {
        val scrollView = getCachedView(R.id.nest_scroll_view) as NestedScrollView?
        scrollView?.run {
            // Each scroll change pushes the report back 200 ms, so it runs only once scrolling
            // settles.
            setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, _, _, _ ->
                removeCallbacks(exposureTask)
                postDelayed(exposureTask, 200)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        onResumeLoad()
    }

    /**
     * If the float-ball data shows an online game with status 5 or more and a non-empty online
     * room id, it rejoins that room. It does this through a room login when the Android game is
     * online, and otherwise through checkGameFloatBean. Otherwise it requests a new start.
     */
    private fun joinDelayRoom() {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            (activity as BaseActivity).requestSecurityPhoneToken()
            return
        }
        GameFloatBallManager.getInstance().gameFloatBean?.let {
            val statusOnline = it.onlineGame?.status
            if (it.onlineGame?.isHasGameOnline == true && statusOnline != null && statusOnline >= 5) {
                //判断游戏是否在线
                if (!TextUtils.isEmpty(it.onlineRoom?.ddRid)) {
                    //说明开始玩游戏
                    if (GameFloatBallManager.getInstance().isAndroidGameOnline()) {
                        //安卓游戏在线
                        if (it.onlineGame?.gameMode == 8) {
                            (activity as BaseActivity).requestRoomLoginWithDefaults(
                                "8",
                                it.onlineRoom?.ddRid
                            )
                        } else if (it.onlineGame?.gameMode == 16) {
                            (activity as BaseActivity).requestRoomLoginWithDefaults(
                                "16",
                                it.onlineRoom?.ddRid
                            )
                        } else {
                            (activity as BaseActivity).requestRoomLoginWithDefaults(
                                "2",
                                it.onlineRoom?.ddRid
                            )
                        }
                    } else {
                        //直接进入游戏
                       GameManager.getInstance().checkGameFloatBean(it)
                    }

                    return
                }
            }
        }
        // Reached when there is no float-ball data, the game is not online, the status is null or
        // below 5, or the room id is empty. mode 2 sends 262 and any other mode sends 263.
        if (activity != null) {
            GameManager.getInstance().requestStartMode(0L,
                when (mode) {
                    2 -> 262
                    else -> 263
                }
            )
        }
    }

    var resultCallback: Consumer<Int>? = null


    /**
     * Passes the task id on to resultCallback after the base handling.
     */
    override fun error(e: Throwable?, taskId: Int) {
        super.error(e, taskId)
        resultCallback?.accept(taskId)
    }

    /**
     * Same as error: resultCallback receives the task id when a task ends.
     */
    override fun end(taskId: Int) {
        super.end(taskId)
        resultCallback?.accept(taskId)
    }

    /**
     * 上报可见房间
     */
    private fun reportVisibleRooms() {
        // Collects ids from grid cells whose getLocalVisibleRect returns true. The set removes
        // duplicates when one room appears in several sections.
        val rect = Rect()
        val roomIds = mutableSetOf<String?>()
        val topLinear = getCachedView(R.id.top_fl) as LinearLayout?
        topLinear?.children?.forEach top@{
            val scrollView = getCachedView(R.id.nest_scroll_view) as NestedScrollView?
            scrollView?.getHitRect(rect) //获取ScrollView的区域，以便判断房间view是否可见
            val recyclerView = it.findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view) ?: return@top
            recyclerView.children.forEach children@{
                if(!it.getLocalVisibleRect(rect)) {
                    return@children
                } else {
                    // Only cells tagged under this key with a Pair whose first value is "roomId"
                    // are counted.
                    val tag = it.getTag(Int.MAX_VALUE - 1)
                    if(tag is Pair<*,*> && TextUtils.equals(tag.first as CharSequence?, "roomId")) {
                        roomIds.add(tag.second as String?)
                    }
                }
            }
        }
        val array = arrayListOf<DsspRoom>()
        roomIds.forEach {
            val dssp = DsspRoom()
            // A null or empty id still adds an entry, with room_id left at its default.
            if(!TextUtils.isEmpty(it)) {
                dssp.room_id = it!!
            }
            array.add(dssp)
        }
        // Sent even when nothing is visible, in which case the payload is an empty JSON array.
        ValvaviaDataHelper.instance.onActionEvent(activity, null, "pto_type", "show", "\u7c7b\u578b",
            EncodeUtils.urlEncode(GsonUtils.toJson(array)))
    }

    /**
     * A single Runnable instance, so removeCallbacks can cancel the pending report before a new
     * one is posted.
     */
    val exposureTask = Runnable {
        reportVisibleRooms()
    }

    /**
     * 只加载房间列表
     */
    fun loadRooms(count: Int = 0) {
        //获取房间信息
        ApiRequests.getRelayTop(this, 2, count)
    }

    /**
     * Both functions default count to 0, and onResumeLoad uses that default.
     */
    fun reloadRooms(count: Int = 0) {
        loadRooms(count)
    }

    /**
     * 判断房间列表, 以及红包
     */
    fun onResumeLoad() {
        //刷新房间状态
        refreshRooms()
        //打开房间不刷新列表
        val isOpenRoom: Boolean = CacheMemoryStaticUtils.get("room_frament_open_room", false)
        // Removing the flag skips only one resume; the next one reloads the list.
        if (isOpenRoom) {
            CacheMemoryStaticUtils.remove("room_frament_open_room")
        } else {
            //加载房间list
            reloadRooms()
        }
    }

    /**
     * Cached views belong to the destroyed hierarchy, so the cache must be emptied before a new
     * view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
