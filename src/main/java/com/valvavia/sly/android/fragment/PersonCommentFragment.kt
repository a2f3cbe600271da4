/*
 * Shows a paged list of comments, either those of one user or the current user's collected ones,
 * chosen by the arguments read in onCreate. initData sets up the list and calls refresh, which
 * resets page to 1; loadComments then sends the list request with request code 0. Responses arrive
 * in onCommentsLoaded, which builds the adapter on the first page and appends deduplicated items
 * on later ones. Item clicks lead to ApiRequests calls and popups, and the public removeComment,
 * toggleCollect and toggleStar patch the adapter in place. The page field is shared by loading,
 * error handling and the load-more listener.
 */
package com.valvavia.sly.android.fragment

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.CommentDetailActivity
import com.valvavia.sly.android.activity.CommentTestActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.adapter.GameDetailCommentListAdapter
import com.valvavia.sly.android.bean.GeetestBean
import com.valvavia.sly.android.bean.comment.GameCommentListBean
import com.valvavia.sly.android.bean.comment.GameCommentListBean.CommentBean
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ImagesUtil
import com.valvavia.sly.android.view.RecycleViewDivider
import kotlinx.android.synthetic.main.fragment_person_comment_test.*
import listeners.ClickListener
import listeners.OnCommentClickListener

class PersonCommentFragment : BaseFragment() {
    /**
     * Created on the first non-empty first page and reused afterwards. It is null until then, so
     * every use goes through safe calls.
     */
    private var adapter: GameDetailCommentListAdapter? = null
    /**
     * Kept so showReportPopup can dismiss an earlier popup. The report button's callback reads the
     * typed reason, content and images from it.
     */
    var reportPopup: ReportBottomPopup? = null

    private var userId: String? = null
    
    /**
     * 是否是收藏的评测
     */
    private var isCollection: Boolean = false

    /**
     * The 1-based page of the next list request. refresh sets it to 1, the load-more listener
     * derives it from the shown count, and error and onCommentsLoaded read it to tell a first load
     * from a later page.
     */
    private var page = 1
    private val pageSize = 20

    companion object {
        const val ARG_USER_ID = "user_id"
        const val ARG_IS_COLLECTION = "is_collection"
        /**
         * Both values go into the arguments bundle, so they survive fragment recreation; onCreate
         * reads them back with the same keys.
         */
        fun newInstance(userId: String?, isCollection: Boolean = false): PersonCommentFragment {
            val fragment = PersonCommentFragment()
            val args = Bundle()
            args.putString(ARG_USER_ID, userId)
            args.putBoolean(ARG_IS_COLLECTION, isCollection)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = arguments?.getString(ARG_USER_ID)
        // Falls back to false when no arguments bundle was set.
        isCollection = arguments?.getBoolean(ARG_IS_COLLECTION, false) ?: false
    }

    override fun getLayoutId(): Int = R.layout.fragment_person_comment_test

    override fun initData() {
        recycler_view.layoutManager = LinearLayoutManager(context)
        // Adds an 8dp divider drawn in the my_fragment_bg color.
        recycler_view.addItemDecoration(
            RecycleViewDivider(
                context, LinearLayout.HORIZONTAL, SizeUtils.dp2px(8f),
                resources.getColor(R.color.my_fragment_bg)
            )
        )
        (recycler_view.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)

        // The first load runs once the views are bound, so the list appears without a pull.
        refresh()
    }

    override fun afterActivityCreated() {
        // Pull-to-refresh always restarts from page 1.
        swipeRefreshLayout?.setOnRefreshListener {
            refresh()
        }
    }

    private fun refresh() {
        page = 1
        loadComments()
    }

    /**
     * Both branches use request code 0, which error checks to recognise list failures. The
     * collected list ignores userId.
     */
    private fun loadComments() {
        if (isCollection) {
            ApiRequests.loadCollectedComments(this, page, pageSize, 0)
        } else {
            ApiRequests.requestUserComments(this, userId, page, pageSize, 0)
        }
    }

    /**
     * Stops the refresh spinner after any request ends, whatever its code. The null check skips
     * this when the layout is not available.
     */
    override fun end(requestCode: Int) {
        super.end(requestCode)
        val layout = swipeRefreshLayout
        if (layout != null) {
            layout.finishRefresh()
        }
    }

    override fun error(e: Throwable?, requestCode: Int) {
        var handle = false
        // For a failed list request with error code 20130, the server message replaces the list in
        // the empty view, and the base handling is skipped.
        if (e is ApiException && requestCode == 0) {
            if (e.errorCode == 20130) {
                handle = true
                recycler_view.visibility = View.GONE
                empty_view_text.text = e.message
                empty_view.visibility = View.VISIBLE
            }
        }
        // A failure while loading page 2 or later marks the load-more row as failed. Errors that
        // are not handled above still go to the base class.
        if (requestCode == 0 && page > 1) {
            adapter?.loadMoreModule?.loadMoreFail()
        }
        if (!handle) {
            super.error(e, requestCode)
        }
    }

    fun onCommentsLoaded(item: ResponseItem<GameCommentListBean>?) {
        // When viewing another user's profile, a missing response or a non-zero code shows the
        // not-public notice and leaves the list untouched.
        if (activity is PersonMainActivity && !(activity as PersonMainActivity).isSelf) {
            if (item == null || item.code != 0) {
                empty_view_text.text = "记录未公开，无法查看哦~"
                empty_view_text.visibility = View.VISIBLE
                return
            }
        }
        // Sets the empty text for the normal case; it is only seen if empty_view is shown below.
        if (isCollection) {
            empty_view_text.setText("暂未收藏评测")
        } else {
            empty_view_text.setText("暂无评测")
        }
        if (page == 1) {
            // A first page with no items hides the list and shows the empty view.
            if (item?.data?.data.isNullOrEmpty()) {
                recycler_view.setVisibility(View.GONE)
                empty_view.setVisibility(View.VISIBLE)
            } else {
                recycler_view.setVisibility(View.VISIBLE)
                empty_view.setVisibility(View.GONE)
                // The adapter and its click listener are built only once. Its constructor flags
                // are derived from isCollection.
                if (adapter == null) {
                    adapter = GameDetailCommentListAdapter(
                        R.layout.item_game_detail_comment_list,
                        item?.data?.data?.toMutableList(),
                        !isCollection,
                        true,
                        isCollection
                    )
                    adapter?.setOnMyClickListener(object : OnCommentClickListener {
                        override fun onStarClick(dataBean: CommentBean) {
                            // Star, detail and game actions need game status 1; any other status
                            // only shows the collection_game_down tip.
                            if (dataBean.game?.status == 1) {
                                ApiRequests.starComment(this@PersonCommentFragment, dataBean.id, dataBean, 4105)
                            } else {
                                showCollectionDownTip()
                            }
                        }

                        override fun onReplyClick(dataBean: CommentBean) {
                            // Falls back to game id 0 when the comment has no game.
                            CommentTestActivity.start(activity as BaseActivity, dataBean.game?.id ?: 0L)
                        }

                        override fun onDetailClick(dataBean: CommentBean) {
                            if (dataBean.game?.status == 1) {
                                CommentDetailActivity.start(activity as BaseActivity, dataBean.id, 0)
                            } else {
                                showCollectionDownTip()
                            }
                        }

                        override fun onContentClick(dataBean: CommentBean) {
                            // A content tap sends the same collect request as openCommentDetail.
                            openCommentDetail(dataBean)
                        }

                        override fun onAvatarClick(dataBean: CommentBean) {
                            // Avatar taps open the comment user's profile only in the collection
                            // list.
                            if (isCollection) {
                               PersonMainActivity.start(activity as BaseActivity, dataBean.user?.id.toString())
                            }
                        }

                        override fun onGameClick(dataBean: CommentBean) {
                            if (dataBean.game?.status == 1) {
                                GameDetailActivity.start(activity as BaseActivity, dataBean.game?.id)
                            } else {
                                showCollectionDownTip()
                            }
                        }
                        // The confirm popup is stored on the activity as secondCommonPopupV2, with
                        // dismissal by outside touch or back press turned off.
                        // DeleteConfirmListener sends the delete when btn_ok is clicked.
                        override fun onDeleteClick(dataBean: CommentBean) {
                            (activity as BaseActivity).secondCommonPopupV2 = CommonPopupV2(
                                activity as BaseActivity, "删除评测", "删除评测后，会同时删除所有评论，确定删除评测吗？", "取消", "确定"
                            )
                            (activity as BaseActivity).secondCommonPopupV2?.setOnPopupClickListener(
                                DeleteConfirmListener(this@PersonCommentFragment, dataBean)
                            )
                            XPopup.Builder(activity as BaseActivity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom((activity as BaseActivity).secondCommonPopupV2).show()
                        }

                        override fun onReportClick(dataBean: CommentBean) {
                            showReportPopup(dataBean)
                        }
                    })
                    recycler_view.setAdapter(adapter)
                } else {
                    // On refresh, the existing adapter gets the new list. Any end-of-list footer
                    // added by load-more is removed first.
                    item?.data?.data?.toMutableList()?.let { list ->
                        adapter?.removeAllFooterView()
                        adapter?.setNewInstance(list)
                    }
                }
            }
        } else {
            // Later pages skip items whose id is already shown, so items are not added twice when
            // pages overlap. Each check is a linear search of the adapter data.
            item?.data?.data?.let { data ->
                val newItems = mutableListOf<GameCommentListBean.CommentBean>()
                for (item in data) {
                    if (adapter?.data?.find { it -> it.id == item.id } == null) {
                        newItems.add(item)
                    }
                }
                adapter?.addData(newItems)
            }
            // Ends the load-more state whether or not anything new was added.
            adapter?.loadMoreModule?.loadMoreComplete()
        }
        val total = item?.data?.total ?: 0
        // The load-more listener is set only when the total exceeds one page. Each such response
        // replaces it, so it reads the total from the latest response.
        if (total > pageSize) {
            adapter?.loadMoreModule?.setOnLoadMoreListener {
                val currentItemCount = adapter?.data?.size ?: 0
                val totalItemCount: Int = item?.data?.total ?: 0
                // Once the shown count reaches the total, for example 45 of 45, load-more ends and
                // an end footer is added.
                if (currentItemCount >= totalItemCount) {
                    adapter?.loadMoreModule?.loadMoreEnd(true)
                    adapter?.addFooterView(
                        LayoutInflater.from(requireActivity()).inflate(
                            R.layout.footer_view_v2,
                            recycler_view,
                            false
                        )
                    )
                } else {
                    val currentSize = adapter?.data?.size ?: 0
                    // The next page comes from the shown count: 40 items with pageSize 20 give
                    // 40/20+1 = 3. Integer division means 45 items also give page 3.
                    page = (currentSize / pageSize) + 1
                    loadComments()
                }
            }
        }
    }

    /**
     * Only shows the empty view and never hides it, because it runs after removals.
     */
    private fun updateEmptyView() {
        if (adapter?.data.isNullOrEmpty()) {
            recycler_view.setVisibility(View.GONE)
            empty_view.setVisibility(View.VISIBLE)
        }
    }

    private fun showReportPopup(dataBean: CommentBean) {
        // Any previous report popup is dismissed and dropped, so only one popup listens for the
        // report button.
        if (reportPopup != null) {
            reportPopup?.dismiss()
            reportPopup = null
        }
        reportPopup = ReportBottomPopup(activity as BaseActivity)
        reportPopup!!.setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                if (view?.id == R.id.report_btn) {
                    // On the report button, processImages prepares the chosen images. If the host
                    // is a SlyActivity, it then runs the Geetest check and sends the report with
                    // the type, text, files and Geetest values. Nothing is sent for any other
                    // host.
                    ImagesUtil.processImages(
                        requireContext(), reportPopup?.uploadImages
                    ) { files ->
                        (activity as? SlyActivity)?.let { activity ->
                            activity.verifyGeetest { geetestBean: GeetestBean ->
                                ApiRequests.reportComment(
                                    activity as BaseActivity, dataBean.id,
                                    reportPopup?.reportTypeStr,
                                    reportPopup?.reportContent, files,
                                    geetestBean.geetestChallenge,
                                    geetestBean.geetestValidate,
                                    geetestBean.geetestSeccode,
                                    geetestBean.geetestStatus, 4105
                                )
                            }
                        }
                    }
                    // Hides the keyboard at once, without waiting for image processing or
                    // verification.
                    KeyboardUtils.hideSoftInput(reportPopup!!)
                }
            }
        })
        XPopup.Builder(activity as BaseActivity).asCustom(reportPopup).show()
    }

    /**
     * 删除评测
     */
    fun removeComment(dataBean: CommentBean?) {
        if (dataBean == null) {
            return
        }
        // In the collection list, the row is not removed here; a collect request is sent instead.
        if (isCollection) {
            openCommentDetail(dataBean)
        } else {
            // Otherwise the row is removed, and the empty view is shown if nothing is left.
            adapter?.deleteComment(dataBean)
            updateEmptyView()
        }
    }

    /**
     * 收藏接口
     * @param dataBean CommentBean
     */
    fun toggleCollect(dataBean: CommentBean?) {
        if (dataBean == null) {
            return
        }
        // In the collection list, the row is removed. Otherwise collected is flipped, a matching
        // toast is shown and the row is redrawn.
        if (isCollection) {
            adapter?.deleteComment(dataBean)
            updateEmptyView()
        } else {
            dataBean.collected = !dataBean.collected
            if (dataBean.collected) {
                showToastWithIcon("收藏成功", R.mipmap.icon_tips_success)
            } else {
                showToastWithIcon("取消收藏成功", R.mipmap.icon_tips_success)
            }
            adapter?.refreshCommentItem(dataBean)
        }
    }

    private fun openCommentDetail(dataBean: CommentBean) {
        // Only sends a collect request for the comment, with request code 4105.
        ApiRequests.collectComment(this, dataBean.id, dataBean, 4105)
    }

    /**
     * 点赞接口
     * @param dataBean CommentBean?
     */
    fun toggleStar(dataBean: CommentBean?) {
        if (dataBean == null) {
            return
        }
        // Flips stared and moves star_num by one in place: a starred comment with 10 stars becomes
        // unstarred with 9.
        var isNew: Int
        if (dataBean.stared) {
            isNew = 0
            dataBean.star_num -= 1
        } else {
            isNew = 1
            dataBean.star_num += 1
        }
        dataBean.stared = !dataBean.stared
        // Only the first row with a matching id is refreshed. A new star goes through
        // updateStarStatus, while an unstar replaces the item at its index with setData.
        adapter?.data?.let { dataList ->
            for ((index, item) in dataList.withIndex()) {
                if (item?.id == dataBean.id) {
                    if (isNew == 1) {
                        adapter?.updateStarStatus(dataBean)
                    } else {
                        adapter?.setData(index, dataBean)
                    }
                    break
                }
            }
        }
    }

    private fun showCollectionDownTip() {
        // Shows the collection_game_down text with icon 0.
        showToastWithIcon(getString(R.string.collection_game_down), 0)
    }
}
