/*
 * Shows the user's saved post drafts as a paged list and lets them open, delete or clear them.
 * Loading starts in initData, and onDraftListLoaded either builds the adapter for page 1 or
 * appends to it for later pages. pageNum is shared by requestDrafts, onDraftListLoaded and
 * handleLoadMore, so it decides both which page is fetched and which branch runs. Picking a draft
 * fetches its detail, and onDraftSelected returns it to the caller as an activity result. Deletes
 * post a DraftDeleteEvent for PublishDiscussActivity and update the list locally.
 */
package com.valvavia.sly.android.activity.community

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.community.DraftListAdapter
import com.valvavia.sly.android.bean.community.post.DraftItemBean
import com.valvavia.sly.android.bean.community.post.DraftListBean
import com.valvavia.sly.android.databinding.ActivityPostDraftBoxBinding
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.event.DraftDeleteEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.RecycleViewDivider
import listeners.ClickListener
import listeners.OnMessageItemListener
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus

/**
 * 描述：社区 - 草稿箱
 */
class PostDraftBoxActivity : VbBaseActivity<ActivityPostDraftBoxBinding>() {

    /**
     * Created again each time page 1 loads. Later pages only append to it, so it stays null until
     * the first page arrives.
     */
    private var draftAdapter: DraftListAdapter? = null

    /**
     * Time of the last accepted item tap in epoch milliseconds. It starts at 0, so the first tap
     * always passes the one-second check.
     */
    private var lastClickTime: Long = 0

    /**
     * Holds the toolbar's right-hand view (the clear-all button), not the list's empty page. It is
     * shown only while there are drafts to clear.
     */
    private var emptyView: View? = null

    /**
     * One-based page index. It must be 1 when a response arrives for the adapter to be rebuilt.
     */
    private var pageNum = 1
    private var pageSize = 20

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ActivityPostDraftBoxBinding = ActivityPostDraftBoxBinding.inflate(inflater, container, true)

    override fun initData() {
        setUpToolbarWithDefaults(resources.getString(R.string.lable_post_draft_box), true, showRightView = true)
        //请求草稿列表
        requestDrafts()
    }

    override fun onLoadingShown() {
        super.onLoadingShown()
        setupRecyclerView()
    }

    override fun getFallbackLayoutId() = R.layout.toolbar_right_view_clean_all

    /**
     * Keeps the toolbar's right view and hides it until a loaded page has drafts. Tapping its text
     * opens a confirm popup that back presses and outside touches cannot dismiss.
     */
    override fun onToolbarCreated(toolbarLayout: View?) {
        emptyView = toolbarLayout
        emptyView?.visibility = View.GONE
        toolbarLayout?.findViewById<TextView>(R.id.item_tv)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                secondCommonPopupV2 = CommonPopupV2(
                    this@PostDraftBoxActivity,
                    "温馨提示",
                    "清空草稿后不可恢复，确定要清空吗？",
                    "取消",
                    "清空草稿"
                )
                secondCommonPopupV2?.setOnPopupClickListener(object : ViewClickListener() {
                    override fun onClick(view: View?) {
                        // Only the confirm button sends the clear-all request, which passes a null
                        // item and type 1. Cancel does nothing here.
                        if (view?.id == com.synenix.cloudgame.R.id.btn_ok) {
                            //清空草稿
                            ApiRequests.deleteDraft(
                                this@PostDraftBoxActivity,
                                null,
                                1
                            )
                        }
                    }
                })
                XPopup.Builder(this@PostDraftBoxActivity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(secondCommonPopupV2)
                    .show()
            }
        })
    }

    /**
     * Runs when loading is shown. It sets a vertical list with a 0.8dp divider in the page
     * background colour.
     */
    fun setupRecyclerView() {
        binding?.recyclerView?.let { view ->
            view.setSaveEnabled(false)
            view.layoutManager = LinearLayoutManager(view.context)
            view.addItemDecoration(
                RecycleViewDivider(
                    view.context,
                    LinearLayoutManager.HORIZONTAL,
                    SizeUtils.dp2px(0.8f),
                    view.resources.getColor(R.color.my_fragment_bg)
                )
            )
        }
    }

    /**
     * 请求草稿列表
     */
    fun requestDrafts() {
        ApiRequests.listPostDrafts(this@PostDraftBoxActivity, pageNum, pageSize, 0)
    }

    /**
     * Returns early if the response, its data or its list is null. In that case neither the
     * adapter nor the clear button changes.
     */
    fun onDraftListLoaded(response: ResponseItem<DraftListBean>?) {
        response?.data?.data ?: return
        val draftList = response.data?.data
        // The clear button follows the size of this page only. For example, an empty later page
        // would hide it even though earlier drafts are still listed.
        emptyView?.visibility = if ((draftList?.size ?: 0) > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (pageNum == 1) {
            draftAdapter = DraftListAdapter(R.layout.item_view_post_draft_list, draftList)
            val total = response.data?.total ?: 0
            // Load-more is wired only when the server total exceeds one page. For example, total
            // 35 > 20 enables it, while total 12 leaves a single page with no paging.
            if (total > pageSize) {
                draftAdapter?.loadMoreModule?.setOnLoadMoreListener {
                    // The listener keeps this first-page response, so every later load-more check
                    // compares against the total reported on page 1.
                    handleLoadMore(response)
                }
            }
            draftAdapter?.setOnItemClickListener { adapter, view, position ->
                handleItemClick(adapter, view, position)
            }

            draftAdapter?.setOnMyClickListener(object : OnMessageItemListener<DraftListBean.DataBean> {
                override fun onDeleteClick(dataBean: DraftListBean.DataBean) {
                    ApiRequests.deleteDraft(this@PostDraftBoxActivity, dataBean, 0)
                }
            })

            //设置空页面
            getEmptyViewWithDefaults(
                iconRes = R.mipmap.gd_comment_empty,
                text = "暂无草稿",
                type = 2
            )?.let {
                draftAdapter?.setEmptyView(it)
            }
            //添加footer，微调页面
            draftAdapter?.let {
                val view = Space(this)
                view.minimumHeight = SizeUtils.dp2px(20f)
                it.addFooterView(view)
            }
            binding?.recyclerView?.adapter = draftAdapter
        } else {
            // Pages after the first append to the existing list and close the pending load-more
            // state.
            draftList?.let { draftAdapter?.addData(it) }
            draftAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //拦截多次点击
        val currentClickTime = System.currentTimeMillis()
        // Ignores taps less than 1000 ms after the last accepted one. For example, taps at 0 and
        // 600 ms fetch once, and a tap at 1000 ms fetches again.
        if (currentClickTime-lastClickTime>=1000){
            lastClickTime=currentClickTime
            //请求草稿详情
            ApiRequests.getDraftDetail(this@PostDraftBoxActivity,draftAdapter!!.data[position].id)

        }
    }

    /**
     * 底部加载
     */
    private fun handleLoadMore(response: ResponseItem<DraftListBean>?) {
        val size = draftAdapter?.data?.size
        val total = response?.data?.total
        // Stop paging once the loaded count equals the total, e.g. 35 of 35, or the pages already
        // requested cover the total; otherwise fetch the next page.
        if (size == total || pageNum * pageSize >= (total ?: 0)) {
            // Passing true to loadMoreEnd marks paging as finished.
            draftAdapter?.loadMoreModule?.loadMoreEnd(true)
        } else {
            pageNum++
            requestDrafts()
        }
    }

    /**
     * Puts the draft detail under the "draft" extra with RESULT_OK, then leaves through
     * onBackPressed so the caller's result handler receives it.
     */
    fun onDraftSelected(response: ResponseItem<DraftItemBean>?) {
        response?.data?.run {
            val intent = Intent().putExtra("draft", this)
            setResult(Activity.RESULT_OK, intent)
            onBackPressed()
        }
    }

    /**
     * Type 0 removes the given item and does nothing when info is null. Any other type clears the
     * whole list. Both branches tell PublishDiscussActivity through EventBus, with id 0L meaning
     * all drafts.
     */
    fun deleteDraft(info: DraftListBean.DataBean?, type:Int = 0) {
        if (type==0) {
            //删除一条
            info?.run {
                EventBus.getDefault().post(DraftDeleteEvent(PublishDiscussActivity::class.java, this.id))
                draftAdapter?.remove(this)
                // Hides the clear button once the last draft is removed.
                if (draftAdapter?.data?.size == 0) {
                    emptyView?.visibility = View.GONE
                }
            }
        } else {
            //清除所有草稿
            EventBus.getDefault().post(DraftDeleteEvent(PublishDiscussActivity::class.java, 0L))
            draftAdapter?.data?.clear()
            draftAdapter?.notifyDataSetChanged()
            emptyView?.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Uses startActivityForResult so the draft chosen in onDraftSelected reaches the launching
         * activity under requestCode.
         */
        fun launch(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(
                Intent(
                    activity,
                    PostDraftBoxActivity::class.java
                ), requestCode
            )
        }
    }
}
