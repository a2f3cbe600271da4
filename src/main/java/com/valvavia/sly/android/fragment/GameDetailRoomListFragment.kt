/*
 * Lists the rooms tied to the host activity's room id in a two-column grid, fetched page by page,
 * switching between the list and an empty-state view. initData sets up the grid and requests page
 * 1. Pull-to-refresh and reload reset the shared page counter to 1, and the load-more callback
 * advances it. bindRooms reads that same counter to decide whether a response replaces the list or
 * is appended. Room taps and both buttons hand off to GameDetailActivity.
 */
package com.valvavia.sly.android.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.adapter.room.RoomRelayListAdapter
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.http.ResponseItem
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshCallback

class GameDetailRoomListFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_game_detail_room_list

    override fun afterActivityCreated() {
        (getCachedView(R.id.swipeRefreshLayout) as SmartRefreshLayout?)?.setOnRefreshListener {
            onRefresh(it)
        }
        getCachedView(R.id.room_delay_btn)!!.setOnClickListener {
            onDelayClick(it)
        }
        // createRoomView stays null until initHeaderView has run, so the create-room button only
        // gets this handler if the header was inflated first.
        createRoomView?.setOnClickListener {
            onCreateRoomClick(it)
        }
    }

    /**
     * Stops the pull-to-refresh spinner whenever end is called, for any tag.
     */
    override fun end(tag: Int) {
        super.end(tag)
        (getCachedView(R.id.swipeRefreshLayout) as SmartRefreshLayout?)?.finishRefresh()
    }

    private var lastClickTime: Long = 0
    /**
     * Page to request next; bindRooms treats 1 as a replacement of the list and higher values as
     * an append.
     */
    private var page = 1
    private var headerView: View? = null
    private var createRoomView: ImageView? = null
    var adapter: RoomRelayListAdapter? = null
    /** The room row picked in the list; a reload that is not a tab switch clears it. */
    private var selectedItem: Any? = null

    fun setSelectedItem(item: Any?) {
        selectedItem = item
    }
    private var lastRoomId: Long? = null

    companion object {
        fun newInstance(): GameDetailRoomListFragment = GameDetailRoomListFragment()
    }

    override fun initData() {
        (getCachedView(R.id.recycler_view) as RecyclerView).layoutManager = GridLayoutManager(activity, 2)
        loadRooms(true)

        initHeaderView()
    }

    /**
     * The header is inflated with no parent, and bindRooms attaches it only at the moment it first
     * creates the adapter.
     */
    fun initHeaderView() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.gd_room_list_head_layout, null)
        createRoomView = headerView?.findViewById(com.synenix.cloudgame.R.id.iv_create_room)
    }

    private fun onCreateRoomClick(view: View) {
        (activity as? GameDetailActivity)?.startGameOrCreateRoom()
    }

    private fun onDelayClick(view: View) {
        (activity as? GameDetailActivity)?.startGameOrCreateRoom()
    }

    private fun onRefresh(it: RefreshCallback) {
        page = 1
        loadRooms(true)
    }

    fun reload() {
        page = 1
        loadRooms(true)
    }

    /**
     * Requests only when the activity is a GameDetailActivity. With refresh false the request is
     * skipped if the room id matches the last one, e.g. lastRoomId 7 and roomId 7 sends nothing.
     * Every caller here passes true, so a request is always sent.
     */
    fun loadRooms(refresh: Boolean) {
        activity?.let {
            if (it !is GameDetailActivity) {
                return
            }
            val roomId = it.roomId
            // 查看缓存
            if (lastRoomId == null || lastRoomId != roomId || refresh) {
                lastRoomId = roomId
                ApiRequests.loadRoomRelayList(
                    this,
                    page,
                    GameDetailCommentFragment.DEFAULT_PAGE_SIZE,
                    roomId = roomId,
                    appId = 4105
                )
            }
        }
    }

    /**
     * On page 1, a non-null but empty rows list clears the adapter and shows the no-data view.
     * Null data falls through to the list branch. Later pages append their rows and close the
     * load-more state.
     */
    fun bindRooms(item: ResponseItem<RoomRelayListBean>?) {
        // 列表刷新或加载更多的情况
        if (page == 1) {// 刷新列表,重新加载列表数据，无论是否有数据，都重新设置新数据。
            val noRoomData = item?.data?.rows?.isEmpty() == true
            if (noRoomData) {// 数据为空，显示无房间状态
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
                getCachedView(R.id.recycler_view)!!.visibility = View.GONE
                getCachedView(R.id.room_relay_no_data)!!.visibility = View.VISIBLE
            } else {// 数据不为空，显示房间列表
                getCachedView(R.id.recycler_view)!!.visibility = View.VISIBLE
                getCachedView(R.id.room_relay_no_data)!!.visibility = View.GONE
                if (adapter == null) {// 第一次初始化房间列表
                    adapter = RoomRelayListAdapter(
                        R.layout.item_view_room_relay_list,
                        item?.data?.rows
                    )
                    headerView?.let {
                        adapter?.addHeaderView(it)
                    }

                    adapter?.setOnItemClickListener { adapter, view, position ->
                        onRoomItemClick(adapter, view, position)

                    }
                } else {// 房间列表已创建，设置新数据
                    adapter?.removeAllFooterView()
                    adapter!!.setNewInstance(item?.data?.rows?.toMutableList())
                    adapter?.loadMoreModule?.setOnLoadMoreListener(null)
                }
                // Load more is enabled only when the total exceeds one page, and the listener
                // keeps this response so onLoadMore compares against its totalRows.
                if ((item?.data?.totalRows ?: 0) > GameDetailCommentFragment.DEFAULT_PAGE_SIZE) {
                    adapter?.loadMoreModule?.setOnLoadMoreListener {
                        onLoadMore(item)
                    }
                }
                (getCachedView(R.id.recycler_view) as RecyclerView).adapter = adapter
            }
        } else {// 列表追加更多数据
            item?.data?.rows?.let {
                adapter?.addData(it)
            }
            adapter?.loadMoreModule?.loadMoreComplete()
        }
        (activity as? GameDetailActivity)?.updateUnreadBadge(item?.data?.totalRows ?: 0)
    }

    /**
     * Stops when the adapter holds as many rows as the total, e.g. 20 shown of 20, by ending load
     * more and adding a footer. Otherwise, e.g. 20 of 35, it requests the next page for bindRooms
     * to append.
     */
    private fun onLoadMore(item: ResponseItem<RoomRelayListBean>?) {
        if (adapter?.data?.size == item?.data?.totalRows) {// 无更多数据
            adapter?.loadMoreModule?.loadMoreEnd(true)
            if (activity != null) {
                adapter?.let {
                    val footerView = LayoutInflater.from(requireActivity())
                        .inflate(R.layout.footer_view_v6, getCachedView(R.id.recycler_view) as RecyclerView?, false)
                    it.addFooterView(footerView)
                }
            }
        } else {
            page++
            loadRooms(true)
        }
    }

    private fun onRoomItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        try {
            val currentTimeMillis = System.currentTimeMillis()
            // A tap less than 1000 ms after the last accepted one is ignored, e.g. taps at 5000
            // and 5600 ms open the room once.
            if (currentTimeMillis - lastClickTime >= 1000) {
                lastClickTime = currentTimeMillis
                (activity as? GameDetailActivity)?.openRoomOrLogin((adapter as RoomRelayListAdapter).data[position].ddRid, "2")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val viewCache = mutableMapOf<Int, View>()
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun getCachedView(viewId: Int): View? {
        // The early return skips the store, so a view that is not found yields null and is looked
        // up again on the next call.
        return viewCache.getOrPut(viewId) { view?.findViewById(viewId) ?: return null }
    }

    /**
     * The cached views belong to the destroyed hierarchy, so the cache is emptied to make
     * getCachedView search the next one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
