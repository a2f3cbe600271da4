/*
 * Lists blocked users page by page and lets the user unblock them. initData requests page 1, and
 * each response arrives through handleListResult, which builds a new adapter for page 1 and
 * appends rows for later pages. pageNo is the shared cursor: load-more advances it and removeRow
 * resets it. Unblocking passes through a confirm dialog to ApiRequests, after which removeRow
 * reloads from the first page. When the screen was opened from a room, leaving it posts an
 * ActivityRoomEvent.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.adapter.BlackListAdapter
import com.valvavia.sly.android.bean.BlackListBean
import com.valvavia.sly.android.dialog.CommonPopupV3
import com.valvavia.sly.android.event.ActivityRoomEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.http.ResponseItem
import kotlinx.android.synthetic.main.activity_black_list.*
import listeners.ClickListener
import org.greenrobot.eventbus.EventBus

class BlackListActivity : BaseActivity() {

    companion object{
        fun start(activity: Activity, isFromRoom: Boolean = false) {
            val intent = Intent(activity, BlackListActivity::class.java)
            intent.putExtra("isFromRoom", isFromRoom)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_black_list

    override fun onPrepared() {

    }

    override fun initData() {
        setUpToolbar(resources.getString(R.string.black_list), true, showLine = true)
        loadList()
    }

    /**
     * The layout manager is set up here, before handleListResult attaches any adapter.
     */
    override fun onLoadingShown() {
        rv_black_list.setHasFixedSize(true)
        rv_black_list.layoutManager = LinearLayoutManager(rv_black_list.context, RecyclerView.VERTICAL, false)
    }

    override fun closeActivity() {
        // Routed through onBackPressed so that the room event is also posted when the toolbar
        // closes the screen.
        onBackPressed()
    }

    private var pageNo = 1
    /**
     * Requests page pageNo with a page size of 10, and loadType is passed through unchanged.
     */
    private fun loadList(loadType: Int = 0) {
        ApiRequests.listBlackUsers(this, pageNo, 10, loadType)
    }

    private fun showRemoveDialog(rows: BlackListBean.Rows) {
        val v = CommonPopupV3(this, "移出黑名单", "确定要将该用户移出黑名单吗？", null, "取消", "确定")

        v.setOnMyClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                // Only the confirm button triggers removal, and any other button does nothing
                // here.
                if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
                    ApiRequests.removeFromBlacklist(this@BlackListActivity, rows = rows)
                }
            }
        })
        XPopup.Builder(this).asCustom(v).show()
    }

    fun showBlockSuccess(){
        showToast("拉黑成功", 0)
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
    }

    private var adapter: BlackListAdapter? = null
    fun handleListResult(item: ResponseItem<BlackListBean?>?) {
        if (pageNo == 1) {
            adapter = BlackListAdapter(R.layout.item_view_user_black_list, item?.data?.rows)
            adapter?.setOnMyClickListener(object : BlackListAdapter.OnMyClickListener{
                override fun onClick(blackListBean: BlackListBean.Rows) {
                    showRemoveDialog(blackListBean)
                }
            })
            adapter?.setOnItemClickListener(OnItemClickListener { _, _, position ->
                PersonMainActivity.start(this@BlackListActivity, adapter?.data?.get(position)?.blackUserId.toString())
            })
            // Stop paging once every row reported by the server has been loaded
            adapter?.loadMoreModule?.setOnLoadMoreListener {
                // totalRows comes from the first page's response, which is captured here. With 23
                // rows, pages of 10 bring the count to 10, 20 and then 23, and the next trigger
                // ends loading.
                if (adapter?.data?.size == item?.data?.totalRows) {
                    adapter?.loadMoreModule?.loadMoreEnd(true)
                } else {
                    pageNo++
                    loadList()
                }
            }
            getEmptyView(R.mipmap.room_record_empty, "暂无黑名单")?.let {
                adapter?.setEmptyView(it)
            }
            rv_black_list.adapter = adapter
        } else {
            item?.data?.rows?.let {
                adapter?.addData(it)
            }
            adapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    fun removeRow(rows: BlackListBean.Rows?) {
        // A null row is ignored. Otherwise the row leaves the list at once, and the reload from
        // page 1 rebuilds the adapter from server data.
        rows?.let {
            adapter?.removeItem(it)
            pageNo = 1
            loadList()
        }
    }

    override fun onBackPressed() {
        // The event is posted before super closes the activity.
        if (intent.getBooleanExtra("isFromRoom", false)) EventBus.getDefault().post(ActivityRoomEvent(RoomDetailActivityV2::class.java))
        super.onBackPressed()
    }
}
