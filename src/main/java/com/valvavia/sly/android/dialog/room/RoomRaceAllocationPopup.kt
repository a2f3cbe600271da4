/*
 * Shows a searchable, paged list of users in a drawer popup. Tapping a user sends an invite for
 * the seat in mTargetLoc and closes the popup. onCreate wires the search box, pull-to-refresh and
 * list, then calls loadPage, which advances pageIndex and requests ten rows for the current
 * keyword. onResponse replaces the list on page 1, appends later pages, and drops users in
 * mMikeUserIds. Callers must set mType, mTargetLoc, mMikeUserIds and mRoomSerial before showing
 * the popup.
 */
package com.valvavia.sly.android.dialog.room

import com.lxj.xpopup.XPopup
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.lxj.xpopup.interfaces.XPopupCallback
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.room.UserListAdapter
import com.valvavia.sly.android.bean.room.RoomBlackListBean
import com.valvavia.sly.android.dialog.BaseRoomListPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.util.ViewUtils
import com.valvavia.sly.android.view.SearchUserView

class RoomRaceAllocationPopup(
    hostActivity: RaceRoomActivity,
    roomId: String
) : BaseRoomListPopup(hostActivity, 5, roomId), RequestListener {

    /**
     * Number of the last page requested, not the last one received. loadPage increments it before
     * sending, so resetting it to 0 makes the next request fetch page 1, and onResponse uses the
     * value 1 to choose between replacing and appending.
     */
    private var pageIndex = 0
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null

    private var keyword = ""
    /**
     * A value of 1 titles the popup as an invitation to compete; any other value titles it as an
     * invitation to be a referee. It is read only in onCreate.
     */
    var mType = 1
    /**
     * Seat position sent as text with the invite request; it stays -1 unless the caller sets it.
     */
    var mTargetLoc = -1
    var mMikeUserIds: Set<Long> = LinkedHashSet()

    fun showWithCallback(popupCallback: XPopupCallback? = null): RoomRaceAllocationPopup {
        XPopup.Builder(mHostActivity)
            .setPopupCallback(popupCallback)
            .enableDrag(false)
            .shadowBgColor(resources.getColor(R.color.black_60))
            .isLightStatusBar(false)
            .asCustom(this).show()
        return this
    }

    var mRoomSerial = ""

    /**
     * Matches getPopupWidth and getPopupHeight: 498dp tall and full width in portrait, full height
     * and as wide as the shorter screen side in landscape. Nothing changes if the container or its
     * layout params are missing.
     */
    override fun addInnerContent() {
        super.addInnerContent()
        val contentView = findViewById<View>(R.id.drawerContentContainer)
        if (contentView != null) {
            val lp = contentView.layoutParams
            if (lp != null) {
                if (isPortrait()) {
                    lp.height = SizeUtils.dp2px(498f)
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                    lp.width = ViewUtils.getMinScreenSide()

                }
            }
        }
    }

    override fun beforeDismiss() {
        super.beforeDismiss()
        KeyboardUtils.hideSoftInput(hostWindow)
    }

    override fun getPopupWidth(): Int {
        return if (isPortrait()) ViewGroup.LayoutParams.MATCH_PARENT else ViewUtils.getMinScreenSide()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_room_race_allocation
    }

    override fun getPopupHeight(): Int {
        return if (isPortrait()) SizeUtils.dp2px(498f) else ViewUtils.getMinScreenSide()
    }

    private fun isPortrait(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Created on first use in onCreate. A tap sends the invite for that row's user and dismisses
     * at once, without waiting for the reply. Rows that are not RoomBlackListBean.Rows are
     * ignored.
     */
    private val mAdapter: UserListAdapter by lazy {
        UserListAdapter(R.layout.item_view_race_user_list, null, mRoomHostId).apply {
            setEmptyView(LayoutInflater.from(hostActivity).inflate(R.layout.view_search_empty_dark, null))
            setOnItemClickListener(object : StBaseAdapter.OnItemClickListener2() {
                override fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    (adapter.getItemOrNull(position) as? RoomBlackListBean.Rows)?.run {
                        ApiRequests.inviteMike(this@RoomRaceAllocationPopup, mRoomSerial, userId.toString(), mTargetLoc.toString(), 1)
                        onDismissBroadcast()
                    }
                }
            })
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.title)?.text = "邀请Ta${if (mType == 1) "参赛" else "成为裁判"}"
        findViewById<SearchUserView>(R.id.search_view)?.run {
            visibility = View.VISIBLE
            darkMode = true
            // A new search restarts at page 1 and first clears the load-more listener. This stops
            // a scroll to the end from fetching the old search's next page before the new first
            // page installs a fresh listener.
            doAfterTextChanged = { text ->
                keyword = text
                pageIndex = 0
                (recyclerView?.adapter as? UserListAdapter)?.loadMoreModule?.setOnLoadMoreListener(null)
                this@RoomRaceAllocationPopup.loadPage()
            }
        }
        this.refreshLayout = findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
            setOnRefreshListener { _ ->
                pageIndex = 0
                this@RoomRaceAllocationPopup.loadPage()
            }
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(mHostActivity)
            adapter = mAdapter
        }
        this.recyclerView = recyclerView
        loadPage()
    }

    override fun loadPage(reqId: Int) {
        super<RequestListener>.loadPage(reqId)
        // Pre-increment: with pageIndex 0 this asks for page 1, with 1 for page 2, ten rows each.
        ApiRequests.loadBlackList(this, mRoomId, ++pageIndex, 10, type = 1, keyword = keyword)
    }

    override fun isLoadingEnable(reqId: Int): Boolean {
        return super<RequestListener>.isLoadingEnable(reqId)
    }

    override fun start(reqId: Int) {
        super<RequestListener>.start(reqId)
    }

    override fun end(reqId: Int) {
        super<RequestListener>.end(reqId)
        // Stops the pull-to-refresh indicator after every request, including invites.
        refreshLayout?.finishRefresh()
    }

    override fun <T : Any?> onResponse(result: ResponseItem<T>?, reqId: Int) {
        super<RequestListener>.onResponse(result, reqId)
        // reqId 1 is handled as the invite reply and only shows a toast on success; every other id
        // is treated as a list page.
        if (reqId == 1) {
            if(result != null && result.isSuccess)
                ToastUtils.showSuccess("已发送邀请")
        }else {
            val data = result?.data as? RoomBlackListBean
            // The load-more listener keeps totalRows from this first page. With totalRows 25:
            // after page 1, 10 < 25 loads page 2; after page 2, 20 < 25 loads page 3; after page
            // 3, 30 >= 25 ends loading. A missing total counts as 0 and ends loading at once.
            if (pageIndex == 1)
                mAdapter.run {
                    setList(data?.rows?.filter { !mMikeUserIds.contains(it.userId) })
                    loadMoreModule.setOnLoadMoreListener {
                        if (pageIndex * 10 >= (data?.totalRows ?: 0))
                            loadMoreModule.loadMoreEnd(true)
                        else
                            this@RoomRaceAllocationPopup.loadPage()
                    }
                }
            else {
                // Closes the current load-more round before appending the rows not in
                // mMikeUserIds.
                mAdapter.loadMoreModule.loadMoreComplete()
                data?.rows?.filter { !mMikeUserIds.contains(it.userId) }?.run(mAdapter::addData)
            }
        }
    }

    override fun error(error: Throwable?, reqId: Int) {
        super<RequestListener>.error(error, reqId)
    }
}
