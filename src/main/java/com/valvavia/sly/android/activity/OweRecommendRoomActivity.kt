/*
 * Loads one section's rooms by sectionKey through getSectionRooms. pageNo is shared by
 * pull-to-refresh, load-more, the result handler and error. Refresh sets pageNo to 1 and load-more
 * raises it. Each result replaces the list on page 1 or appends on later pages, then leaves
 * load-more on only while more rows remain.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.room.RoomRelayListAdapter
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.widget.BallPulseFooterWithText

/**
 * The rooms of one recommended section (its "more" page), paged; a tap enters the room in its
 * game mode (8 and 16 as they are, any other as 2).
 */
class OweRecommendRoomActivity : BaseActivity() {

    object launcher {
        fun open(activity: Activity, name: String?, sectionKey: String?) {
            activity.startActivity(Intent(activity, OweRecommendRoomActivity::class.java)
                .putExtra("name", name).putExtra("sectionKey", sectionKey))
        }
    }

    private var sectionKey: String? = null
    private var pageNo = 1
    private val pageSize = 20
    /**
     * Built with the activity and attached to the list in initData.
     */
    private val adapter = RoomRelayListAdapter(R.layout.item_view_room_relay_list, null)

    override fun getLayoutId(): Int = R.layout.activity_owe_recommend_room

    override fun initData() {
        // A missing name gives an empty title. A missing sectionKey is passed to the request as
        // null.
        setUpToolbar(intent.getStringExtra("name") ?: "", true)
        sectionKey = intent.getStringExtra("sectionKey")
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.getItem(position)
            // For example, gameMode 16 enters as "16", and 5 enters as "2".
            val mode = if (bean.gameMode == 8 || bean.gameMode == 16) bean.gameMode.toString() else "2"
            checkEnterRoomWithDefaults(mode, bean.ddRid)
        }
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refresh.setRefreshFooter(BallPulseFooterWithText(this).setSpinnerStyle(SpinnerStyle.Scale))
        refresh.setOnRefreshListener { pageNo = 1; load() }
        refresh.setOnLoadMoreListener { pageNo++; load() }
        load()
    }

    private fun load() {
        ApiRequests.getSectionRooms(this, sectionKey, pageNo, pageSize)
    }

    fun handleRelayList(response: ResponseItem<RoomRelayListBean?>) {
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Both indicators are finished on every result, whichever one started the load.
        refresh.finishRefresh()
        refresh.finishLoadMore()
        // Missing data or rows count as no rows, so page 1 then empties the list.
        val rows = response.data?.rows ?: emptyList()
        if (pageNo == 1) adapter.setList(rows) else adapter.addData(rows)
        // More pages remain while the rows asked for so far are fewer than totalRows. With 20 per
        // page and 45 in total, page 2 gives 40 < 45 and keeps load-more on; page 3 gives 60 and
        // turns it off.
        refresh.setEnableLoadMore(pageNo * pageSize < (response.data?.totalRows ?: 0))
    }

    /** A failed page closes the pull and the load-more, as RoomGameListFragment.error() does; the next pull up asks that page again. */
    override fun error(ex: Throwable?, reqCode: Int) {
        super.error(ex, reqCode)
        // A room-login failure only gets the base handling and leaves the list state alone.
        if (reqCode == ROOM_LOGIN_REQUEST) return
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refresh.finishRefresh(false)
        refresh.finishLoadMore(false)
        // pageNo only drops after a load-more: a failed page 3 leaves 2, so the next pull asks for
        // 3 again. A failed page 1 stays at 1.
        if (pageNo > 1) pageNo--
    }
}
