/*
 * Shows a paged list of applications to join a society, chosen by the society number in the launch
 * intent, and lets the viewer agree to or refuse each one. Pull-to-refresh resets the shared page
 * counter to 1 and reloads with REQUEST_LOAD, and end() stops the refresh animation for that id.
 * updateList rebuilds the adapter when page is 1 and appends rows otherwise, so the page counter
 * decides which branch runs. Decisions go out through sendReview with REQUEST_REVIEW. updateStatus
 * patches the row in place, and an agree, or one specific review error, posts member-kick events
 * to ClubMemberActivity at once and to ClubSettingActivity one second later.
 */
package com.valvavia.sly.android.activity.society

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.ApplyClubAdapter
import com.valvavia.sly.android.bean.society.ApplyListBean
import com.valvavia.sly.android.databinding.ActivityApplyClubBinding
import com.valvavia.sly.android.event.SocietyMemberKickEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import org.greenrobot.eventbus.EventBus

/**
 * 社团申请记录
 */
class ApplyClubActivity : VbBaseActivity<ActivityApplyClubBinding>() {

    /**
     * Current page, starting at 1; updateList treats 1 as a full rebuild and any higher value as
     * an append, so it must be reset before reloading from the start.
     */
    private var page = 1
    /**
     * Recreated each time a first page arrives; null until then.
     */
    private var adapter: ApplyClubAdapter ?= null

    override fun onPrepared() {
        super.onPrepared()

        // Tags the request REQUEST_LOAD so end() can finish the refresh animation.
        binding?.refreshLayout?.setOnRefreshListener {
            page = 1
            loadApplyList(REQUEST_LOAD)
        }
    }

    override fun initView() {
        setUpToolbarWithDefaults(
            resources.getString(R.string.user_apply),
            true, showDivider = true
        )

        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)

        // The first load uses request id 0, so it neither shows the loading indicator nor finishes
        // a refresh.
        loadApplyList()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityApplyClubBinding =
        ActivityApplyClubBinding.inflate(inflater, container, true)

    override fun end(requestId: Int) {
        super.end(requestId)
        // Only refresh-triggered loads finish the pull-to-refresh indicator.
        if (requestId == REQUEST_LOAD) {
            binding?.refreshLayout?.finishRefresh()
        }
    }

    override fun error(e: Throwable?, id: Int) {
        super.error(e, id)
        // Only review failures carrying one of these three server error codes are handled here;
        // each of them requests the list again.
        if (id == REQUEST_REVIEW && e is ApiException) {
            if (e.errorCode == 140022 || e.errorCode == 140023
                || e.errorCode == 140024) {
                loadApplyList()
                // This code also posts the same pair of kick events that an accepted application
                // posts in updateStatus.
                if (e.errorCode == 140022) {
                    EventBus.getDefault().post(SocietyMemberKickEvent(ClubMemberActivity::class.java))
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        sendClubSettingKick()
                    }, 1000)
                }

            }
        }
    }

    /**
     * Reads the society number from the intent on every call; page and PAGE_SIZE select the slice,
     * and requestId defaults to 0.
     */
    fun loadApplyList(requestId: Int = 0) {
        val societyNo = intent.getStringExtra(EXTRA_SOCIETY_NO)
        ApiRequests.listSocietyApplies(this, societyNo,  page, PAGE_SIZE, requestId)
    }

    fun updateList(list: ResponseItem<ApplyListBean>?) {
        if (page == 1) {

            // toMutableList gives the adapter its own list, which later pages are appended to.
            adapter = ApplyClubAdapter(R.layout.apply_club_item_view, list?.data?.rows?.toMutableList())

            val loadMoreModule: BaseLoadMoreModule? = adapter?.loadMoreModule

            loadMoreModule?.setOnLoadMoreListener {
                // Compares against totalRows from the first-page response captured here. For
                // example, with totalRows 45 and 40 rows loaded, page 3 is requested; with 45
                // loaded, load-more ends.
                if (adapter?.data?.size == list?.data?.totalRows) {
                    adapter?.loadMoreModule?.loadMoreEnd(true)
                } else {
                    page++
                    loadApplyList()
                }
            }

            // Registers both buttons so their clicks reach the child-click listener below.
            adapter?.addChildClickViewIds(R.id.refuse_tv, R.id.agree_tv)
            adapter?.setOnItemChildClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int ->  
                if (view.id == R.id.agree_tv) {
                    // Agree sends status 1, and the row position goes along with the request.
                    sendReview((baseQuickAdapter as ApplyClubAdapter).data[i].id, 1, i)
                } else if (view.id == R.id.refuse_tv) {
                    // The sheet's choice is matched by its label text, so the labels here and in
                    // the callback must stay identical. The first option sends status 2, the
                    // second sends status 2 with the 7-day flag set to 1, and cancel sends
                    // nothing.
                    XPopup.Builder(this@ApplyClubActivity)
                        .isDestroyOnDismiss(true)
                        .asBottomList(
                            null, arrayOf(
                                "拒绝", "7天不再接收该用户申请",
                                "取消"
                            ), null, -1,
                            {
                                    position: Int, text: String? ->

                                if (text == "拒绝") {
                                    sendReview((baseQuickAdapter as ApplyClubAdapter).data[i].id, 2, i)
                                } else if (text == "7天不再接收该用户申请") {
                                    sendReview((baseQuickAdapter as ApplyClubAdapter).data[i].id, 2, i, 1)
                                }
                            }, R.layout.bottom_list_view, R.layout.bottom_list_item_view
                        )
                        .show()
                }
            }

            // Tapping a row opens the applicant's profile; nothing happens when userId is null.
            adapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
                adapter?.let {
                    it.data[i].userId?.let {
                        PersonMainActivity.start(this, it.toString())
                    }
                }
            }

            // Inflated with the recycler view as parent for layout params but not attached, since
            // addFooterView adds it.
            val footerView = LayoutInflater.from(this).inflate(
                R.layout.footer_view_v4,
                findViewById<RecyclerView>(R.id.recycler_view),
                false
            )
            // The message id comes from the com.synenix.cloudgame R class, not this app's R.
            val textView = footerView.findViewById<TextView>(com.synenix.cloudgame.R.id.empty_message)
            textView.text = "已展示最近90天内的申请记录"
            adapter?.addFooterView(footerView)

            adapter?.setEmptyView(
                getEmptyViewWithDefaults(
                    R.mipmap.empty_icon,
                    "暂无申请记录"
                )
            )

            binding?.recyclerView?.adapter = adapter
        } else {
            // Later pages are appended, then the load-more state is released so the next scroll
            // can trigger again.
            list?.data?.rows?.let {
                adapter?.addData(it)
            }
            adapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    /**
     * refuseNext7Days defaults to 0; only the second refuse option sets it to 1.
     */
    fun sendReview(applyId: Int, status: Int, position: Int, refuseNext7Days: Int = 0) {

        ApiRequests.reviewSocietyApply(this, applyId, status, position, REQUEST_REVIEW, refuseNext7Days)
    }

    /**
     * Sets the new status and records the current user's uid as reviewer (0 when there is no
     * user), then redraws only that row.
     */
    fun updateStatus(status: Int, position: Int) {
        adapter?.data?.get(position)?.status = status
        adapter?.data?.get(position)?.reviewUserId = AppUtil.instance.currentUser?.uid ?: 0L
        adapter?.notifyItemChanged(position)

        // Agree (status 1) notifies ClubMemberActivity at once and ClubSettingActivity after 1000
        // ms on the main thread.
        if (status == 1) {
            EventBus.getDefault().post(SocietyMemberKickEvent(ClubMemberActivity::class.java))
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                sendClubSettingKick()
            }, 1000)
        }
    }

    /**
     * Only review requests show the loading indicator.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId == REQUEST_REVIEW
    }

    private fun sendClubSettingKick() {
        EventBus.getDefault().post(SocietyMemberKickEvent(ClubSettingActivity::class.java))
    }

    companion object {
        const val EXTRA_SOCIETY_NO = "society_no"
        /**
         * These ids tell list loads apart from reviews in end, error and isLoadingEnable.
         */
        const val REQUEST_LOAD = 257
        const val REQUEST_REVIEW = 258
        const val PAGE_SIZE = 20

        /**
         * societyNo may be null and is passed on unchanged.
         */
        fun start(activity: Activity, societyNo: String?) {
            val intent = Intent(activity, ApplyClubActivity::class.java)
            intent.putExtra(EXTRA_SOCIETY_NO, societyNo)
            activity.startActivity(intent)
        }
    }
}
