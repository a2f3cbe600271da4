/*
 * Shows the comment tab of a game detail screen: a score summary with five star-distribution bars,
 * a sortable paged comment list, and row actions (star, collect, delete, report, edit, open detail
 * or profile). initData sets up the RecyclerView and inflates the header, then reloadComments
 * requests the score and page 1. handleCommentList rebuilds the list for page 1 (creating the
 * adapter and attaching the header only once) and appends for later pages. The shared page and
 * sortKey state is reset to page 1 by every sort change or reload, and only onLoadMoreCheck
 * increments it. selfComment tracks one comment from the list and is kept in sync by
 * refreshCommentStatus and applyCommentItem, which push it to the host GameDetailActivity.
 */
package com.valvavia.sly.android.fragment

import com.lxj.xpopup.XPopup
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.CommentDetailActivity
import com.valvavia.sly.android.activity.CommentTestActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.adapter.GameDetailCommentListAdapter
import com.valvavia.sly.android.bean.comment.GameCommentItemBean
import com.valvavia.sly.android.bean.comment.GameCommentListBean
import com.valvavia.sly.android.bean.comment.GameCommentListBean.CommentBean
import com.valvavia.sly.android.bean.comment.GameCommentScoreBean
import com.valvavia.sly.android.bean.comment.GameCommentSelfBean
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ImagesUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.RecycleViewDivider
import listeners.ClickListener
import listeners.OnCommentClickListener
import per.wsj.library.AndRatingBar
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshCallback

/**
 * Most actions cast the host to GameDetailActivity or BaseStartGameActivity with !!, so the
 * fragment must be hosted by such an activity for them to work.
 */
class GameDetailCommentFragment : BaseFragment() {
    @JvmField
    var ratingLayout: RelativeLayout? = null
    /**
     * Set from page-1 data by updateSelfComment and patched in place by refreshCommentStatus and
     * applyCommentItem; it is handed to the host through updateCommentCount, updateCommentView and
     * showFirstComment.
     */
    @JvmField
    var selfComment: CommentBean? = null
    @JvmField
    var adapter: GameDetailCommentListAdapter? = null
    private var reportPopup: ReportBottomPopup? = null
    /**
     * Rater count copied from the last score response by updateScore.
     */
    @JvmField
    var scoreTotal = 0
    /**
     * Total from the page-1 response; a missing total becomes 0. It is shown as 评测（n） and passed
     * to the host.
     */
    @JvmField
    var commentTotal = 0
    /**
     * Inflated once by initHeaderView and added to the adapter only when the adapter is first
     * created, so later page-1 reloads keep the same header.
     */
    @JvmField
    var headerView: View? = null
    /**
     * Header copy of the sort group. afterActivityCreated attaches onSortChangedFromHeader to it,
     * so the listener is only set if initHeaderView has already assigned this field.
     */
    @JvmField
    var sortGroup: RadioGroup? = null
    @JvmField
    var scoreText: TextView? = null
    @JvmField
    var scoreFewText: TextView? = null
    @JvmField
    var scoreTotalText: TextView? = null
    @JvmField
    var typeSumText: TextView? = null
    @JvmField
    var timeRadio: RadioButton? = null
    @JvmField
    var sortTypeLayout: View? = null
    /**
     * pb1..pb5 are collected in order by updateHeaderScoreViews, so the list index is score minus
     * one.
     */
    @JvmField
    var progressBar1: ProgressBar? = null
    @JvmField
    var progressBar2: ProgressBar? = null
    @JvmField
    var progressBar3: ProgressBar? = null
    @JvmField
    var progressBar4: ProgressBar? = null
    @JvmField
    var progressBar5: ProgressBar? = null
    @JvmField
    var ratingBar: AndRatingBar? = null
    /**
     * 1-based page index for list requests. handleCommentList uses page == 1 to choose between
     * rebuilding the list and appending to it.
     */
    @JvmField
    var page: Int = 1
    /**
     * Sent with every list request. It also selects the selfComment rules: hot order
     * (SORT_STAR_NUM) recomputes the tracked comment, and other orders only sync its collected
     * flag.
     */
    @JvmField
    var sortKey: String = SORT_STAR_NUM
    override fun getLayoutId(): Int {
        return R.layout.fragment_game_detail_comment_test
    }

    /**
     * Wires pull-to-refresh, both sort groups (the one in the fragment layout and the one in the
     * header), the start button and the fragment-level rating bar. The fromUser check lets only
     * real touches open the write flow, so the resets to 0 in onResume do not trigger it.
     */
    override fun afterActivityCreated() {
        view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener { onRefresh(it) }
        view?.findViewById<RadioGroup>(R.id.rg_type)?.setOnCheckedChangeListener { group, checkedId -> onSortChanged(group, checkedId) }
        sortGroup?.setOnCheckedChangeListener { group, checkedId -> onSortChangedFromHeader(group, checkedId) }
        //开始评测
        requireView().findViewById<TextView>(R.id.btn_start_comment_test).setOnClickListener {
            (activity as? GameDetailActivity)?.onWriteCommentClick()
        }
        //评分
        requireView().findViewById<AndRatingBar>(R.id.ratingBar).setOnRatingChangeListener { _, _, fromUser ->
            if (fromUser) {
                (activity as? GameDetailActivity)?.onWriteCommentClick()
            }
        }
    }

    /**
     * The adapter itself is not created here; it is built when the first page reaches
     * handleCommentList.
     */
    override fun initData() {
        val mCommentList = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        mCommentList.layoutManager = LinearLayoutManager(context)
        // Adds an 8dp gap between rows, drawn in the room-list background colour.
        val divider = RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(8f), resources.getColor(R.color.gd_room_list_bg))
        mCommentList.addItemDecoration(divider)
        (mCommentList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The header must exist before page 1 arrives so that handleCommentList can attach it to
        // the newly created adapter.
        initHeaderView()
        reloadComments()
    }

    fun initHeaderView() {
        val mInflater = LayoutInflater.from(activity)
        // The header is inflated with a null parent, so the root's layout_ attributes are not
        // applied at inflation time.
        headerView = mInflater.inflate(R.layout.gd_comment_header_layout, null)
        sortGroup = headerView?.findViewById(R.id.rg_type)
        scoreText = headerView?.findViewById(R.id.tv_score)
        scoreFewText = headerView?.findViewById(R.id.tv_score_few)
        scoreTotalText = headerView?.findViewById(R.id.tv_score_total)
        timeRadio = headerView?.findViewById(R.id.rb_type_time)
        typeSumText = headerView?.findViewById(R.id.tv_type_sum)
        sortTypeLayout = headerView?.findViewById(R.id.ll_sort_type)
        progressBar1 = headerView?.findViewById(R.id.pb1)
        progressBar2 = headerView?.findViewById(R.id.pb2)
        progressBar3 = headerView?.findViewById(R.id.pb3)
        progressBar4 = headerView?.findViewById(R.id.pb4)
        progressBar5 = headerView?.findViewById(R.id.pb5)
        this.ratingBar = headerView?.findViewById(R.id.ratingBar)
        this.ratingLayout = headerView?.findViewById(R.id.rl_rating)
        sortTypeLayout?.visibility = View.VISIBLE
        // The header's rating bar behaves like the fragment-level one: only a user touch opens the
        // write flow.
        ratingBar?.setOnRatingChangeListener { _, _, fromUser ->
            if (fromUser) {
                (activity as? GameDetailActivity)?.onWriteCommentClick()
            }
        }
    }

    /**
     * Requests one page with the current sortKey and page. It returns silently when the host is
     * not a GameDetailActivity.
     */
    fun loadComments() {
        val activity = activity as? GameDetailActivity ?: return
        val roomId = activity.getRoomId()
        ApiRequests.loadGameCommentList(this, roomId, 0, sortKey, page, PAGE_SIZE, 4105)
    }

    /**
     * Restarts the list from page 1 and refetches the score. When the host is not a
     * GameDetailActivity, the score call uses room id 0, while loadComments returns without
     * sending anything.
     */
    fun reloadComments() {
        var roomId: Long = 0
        if (activity is GameDetailActivity) {
            roomId = (activity as GameDetailActivity?)!!.getRoomId()
        }
        ApiRequests.fetchCommentScore(this, roomId, 4105)
        page = 1
        loadComments()
    }

    /**
     * Stops the pull-to-refresh spinner whenever any request id ends, not only list requests.
     */
    override fun end(requestId: Int) {
        super.end(requestId)
        view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.finishRefresh()
    }

    /**
     * Returns false for every request id; the id is only logged.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        LogUtils.i("GameDetailCommentFragment --> isLoadingEnable:$requestId")
        return false
    }

    /**
     * The rating prompt is shown by default. It is hidden, with its stars reset to 0, only when
     * the response's data has non-null content; a null item or null content leaves it visible.
     */
    fun updateSelfCommentView(item: ResponseItem<GameCommentSelfBean>?) {
        ratingLayout?.visibility = View.VISIBLE
        if (item?.data?.content != null) {
            ratingLayout?.visibility = View.GONE
            ratingBar?.rating = 0f
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 显示删除确认框
    fun showDeleteDialog(dataBean: CommentBean) {
        if (getActivity() == null) {
            return
        }
        //判断用户是否已经登陆
        if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            (activity as BaseStartGameActivity?)!!.toLogin()
            return
        }
        (activity as GameDetailActivity?)!!.setCommonPopupV2B(CommonPopupV2((activity as GameDetailActivity?)!!, "删除评测", "删除评测后，会同时删除所有评论，确定删除评测吗？", "取消", "确定"))
        (activity as GameDetailActivity?)!!.getCommonPopupV2()?.setOnPopupClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                if (view != null && view.id == R.id.btn_ok) {
                    ApiRequests.deleteGameComment(this@GameDetailCommentFragment, dataBean.id, dataBean, 4105)
                }
            }
        })
        // Back presses and outside touches are set not to dismiss the dialog.
        XPopup.Builder((activity as GameDetailActivity?)!!).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom((activity as GameDetailActivity?)!!.getCommonPopupV2()).show()
    }

    /**
     * Parses one comment from JSON, lets the adapter update the row matching commentId, then syncs
     * the tracked comment through applyCommentItem.
     */
    fun updateCommentFromJson(comment: String, commentId: Long) {
        val bean = GsonUtils.fromJson(comment, GameCommentItemBean::class.java)
        if (adapter != null) {
            adapter!!.updateCommentStatus(bean, commentId)
        }
        applyCommentItem(commentId, bean)
    }

    /**
     * Page 1 rebuilds everything: the total, the tracked comment, empty view versus list, the
     * adapter and the load-more setup. Any other page only appends rows and decides whether the
     * end has been reached.
     */
    fun handleCommentList(item: ResponseItem<GameCommentListBean>?) {
        if (page == 1) {
            commentTotal = item?.data?.total ?: 0
            val bean = item?.data?.data
            // The tracked comment is chosen before the count is reported, so the host receives the
            // comment that matches this page.
            updateSelfComment(bean)
            (activity as? GameDetailActivity)?.updateCommentCount(commentTotal, selfComment)
            // Only an explicitly empty list shows the empty view. A null data list takes the else
            // branch and gives the adapter null data.
            if (item?.data?.data?.isEmpty() == true) {
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_sort_type)?.visibility = View.GONE
                requireView().findViewById<NestedScrollView>(R.id.empty_view).visibility = View.VISIBLE
            } else {
                // The count is set both on the fragment layout's tv_type_sum, if it exists, and on
                // the header's copy.
                view?.findViewById<TextView>(R.id.tv_type_sum)?.text = "评测（" + commentTotal + "）"
                typeSumText?.text = "评测（$commentTotal）"
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                requireView().findViewById<NestedScrollView>(R.id.empty_view).visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_sort_type)?.visibility = View.VISIBLE
                // toMutableList copies the list but not its elements, so the adapter receives the
                // same CommentBean objects that updateSelfComment chose from.
                val data = item?.data?.data?.toMutableList()
                // On the very first page 1, the adapter is created, its listeners are hooked and
                // the header is added once. Later page-1 loads keep that adapter and header and
                // only swap the data.
                if (adapter == null) {
                    adapter = GameDetailCommentListAdapter(R.layout.item_game_detail_comment_list, data)
                    setAdapterListeners()
                    if (headerView != null) {
                        adapter?.addHeaderView(headerView!!)
                    }
                } else {
                    // Removes the end-of-list footer and the load-more listener left from an
                    // earlier run before the new data goes in.
                    adapter?.removeAllFooterView()
                    adapter!!.setNewInstance(data)
                    adapter?.loadMoreModule?.setOnLoadMoreListener(null)
                }
                val total = item?.data?.total ?: 0
                // Paging is turned on only when the total exceeds one page. For example, a total
                // of 20 leaves it off, while 21 turns it on. The lambda captures this page-1 item,
                // so onLoadMoreCheck always compares against this total.
                if (total > PAGE_SIZE) {
                    adapter?.loadMoreModule?.setOnLoadMoreListener { onLoadMoreCheck(item) }
                }
                requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
            }
            // A non-empty token means a logged-in user, so the request for their own comment
            // follows each page-1 load. The room id stays 0 when the host is not a
            // GameDetailActivity.
            if (!TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                val hostActivity = activity
                var roomId: Long = 0
                if (hostActivity is GameDetailActivity) {
                    roomId = hostActivity.getRoomId()
                }
                ApiRequests.fetchOwnComment(this@GameDetailCommentFragment, roomId, 4105)
            }
        } else {
            // Null data appends nothing and counts as size 0 in the check below, which ends
            // paging.
            item?.data?.data?.let { adapter?.addData(it) }
            // A page shorter than PAGE_SIZE is the last one, even if the first-page total is out of date.
            if ((item?.data?.data?.size ?: 0) < PAGE_SIZE) {
                // Marks the end of loading and adds the footer, but only while the fragment is
                // still attached to an activity.
                adapter?.loadMoreModule?.loadMoreEnd(true)
                if (activity != null) {
                    adapter?.addFooterView(LayoutInflater.from(requireActivity()).inflate(R.layout.footer_view_v6, view?.findViewById<RecyclerView>(R.id.recycler_view), false))
                }
            } else {
                // A full page re-arms load-more so the next scroll to the end calls
                // onLoadMoreCheck again.
                adapter?.loadMoreModule?.loadMoreComplete()
            }
        }
    }

    /**
     * Requires a non-null item with data, because the !! throws otherwise. It fills both the
     * fragment's score views and the header copies.
     */
    fun updateScore(item: ResponseItem<GameCommentScoreBean>?) {
        scoreTotal = item?.data?.score_total!!
        updateScoreViews(item)
        updateHeaderScoreViews(item)
    }

    /**
     * Opens the write screen with the star value the user picked. That value comes from the
     * fragment rating bar while the empty view is visible, and otherwise from the header's rating
     * bar.
     */
    fun openCommentTest(item: ResponseItem<JsonObject>?) {
        if (view?.findViewById<NestedScrollView>(R.id.empty_view) != null && requireView().findViewById<NestedScrollView>(R.id.empty_view).visibility == View.VISIBLE) {
            val activity = (activity as GameDetailActivity?)!!
            val review = requireView().findViewById<AndRatingBar>(R.id.ratingBar)!!.rating
            CommentTestActivity.start(activity, activity.getRoomId(), review)
        } else if (ratingBar != null) {
            val activity = (activity as GameDetailActivity?)!!
            val review = ratingBar!!.rating
            CommentTestActivity.start(activity, activity.getRoomId(), review)
        }
    }

    /**
     * The numeric average is shown only with at least 10 raters and an average of at least 6. For
     * example, 12 raters averaging 7.26 show 7.3 (%.1f in the default locale), while 9 raters show
     * the few-ratings text.
     */
    fun updateScoreViews(item: ResponseItem<GameCommentScoreBean>?) {
        if (item!!.data!!.score_total >= 10 && item.data!!.score >= 6) {
            requireView().findViewById<TextView>(R.id.tv_score)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_score_few)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_score)?.text = String.format("%.1f", item.data!!.score)
        } else {
            requireView().findViewById<TextView>(R.id.tv_score)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_score_few)?.visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tv_score_total)?.text = item.data!!.score_total.toString() + "人评测"
        // The bars are looked up on the fragment view on every call; the !! in the reset loop
        // requires all five to exist.
        val progressBars: MutableList<ProgressBar?> = ArrayList()
        progressBars.add(requireView().findViewById<ProgressBar>(R.id.pb1))
        progressBars.add(requireView().findViewById<ProgressBar>(R.id.pb2))
        progressBars.add(requireView().findViewById<ProgressBar>(R.id.pb3))
        progressBars.add(requireView().findViewById<ProgressBar>(R.id.pb4))
        progressBars.add(requireView().findViewById<ProgressBar>(R.id.pb5))
        // Every bar is zeroed first, so scores missing from the response show as empty.
        for (progressBar in progressBars) {
            progressBar!!.progress = 0
        }
        if (item.data!!.game_score_counts == null || item.data!!.game_score_counts.size <= 0) {
            return
        }
        // Each bar gets its truncated percentage of all raters: 3 of 12 at score 4 sets pb4 to 25,
        // and 1 of 12 gives 8 (8.33 truncated). bean.score must be 1..5 to index the list.
        for (bean in item.data!!.game_score_counts) {
            progressBars[bean.score - 1]!!.progress = (bean.total.toFloat() / item.data!!.score_total * 100).toInt()
        }
    }

    /**
     * Applies the same display rules as updateScoreViews to the header views cached by
     * initHeaderView. It does nothing until the header and scoreText exist.
     */
    fun updateHeaderScoreViews(item: ResponseItem<GameCommentScoreBean>?) {
        if (headerView == null || scoreText == null) {
            return
        }
        if (item!!.data!!.score_total >= 10 && item.data!!.score >= 6) {
            scoreText?.visibility = View.VISIBLE
            scoreFewText?.visibility = View.GONE
            scoreText?.text = String.format("%.1f", item.data!!.score)
        } else {
            scoreText?.visibility = View.GONE
            scoreFewText?.visibility = View.VISIBLE
        }
        scoreTotalText?.text = item.data!!.score_total.toString() + "人评测"
        val progressBars: MutableList<ProgressBar?> = ArrayList()
        progressBars.add(progressBar1)
        progressBars.add(progressBar2)
        progressBars.add(progressBar3)
        progressBars.add(progressBar4)
        progressBars.add(progressBar5)
        for (progressBar in progressBars) {
            progressBar!!.progress = 0
        }
        if (item.data!!.game_score_counts == null || item.data!!.game_score_counts.size <= 0) {
            return
        }
        for (bean in item.data!!.game_score_counts) {
            progressBars[bean.score - 1]!!.progress = (bean.total.toFloat() / item.data!!.score_total * 100).toInt()
        }
    }

    /**
     * Resets both rating bars to 0 each time the fragment resumes, so a value picked before
     * opening the write screen does not remain. Because fromUser is false here, the write flow is
     * not reopened.
     */
    override fun onResume() {
        super.onResume()
        LogUtils.i("GameDetailRoomListFragment--> onResume()")
        view?.findViewById<AndRatingBar>(R.id.ratingBar)?.rating = 0f
        if (ratingBar != null) {
            ratingBar!!.rating = 0f
        }
    }

    /**
     * Toggles the star on the adapter's matching row: stared is flipped and star_num moves by one.
     * For example, star_num 5 with stared false becomes 6 with stared true. The tracked comment is
     * then handled by refreshCommentStatus.
     */
    fun updateStarState(bean: CommentBean?, actionCode: Int = 8231) {
        if (bean == null) {
            return
        }
        var commentBean: CommentBean?
        if (adapter != null) {
            commentBean = adapter!!.data.firstOrNull { it.id == bean.id }
            if (commentBean != null) {
                // 本次操作是否为点赞（而非取消点赞）
                val stared = !commentBean.stared
                if (!commentBean.stared) {
                    commentBean.star_num = commentBean.star_num + 1
                } else {
                    commentBean.star_num = commentBean.star_num - 1
                }
                commentBean.stared = !commentBean.stared
                for (i in adapter!!.data.indices) {
                    if (adapter!!.data[i].id == commentBean.id) {
                        // A new star with the default code 8231 goes through updateStarStatus.
                        // Un-stars and other codes replace the row at its index with setData.
                        if (actionCode == 8231 && stared) {
                            adapter!!.updateStarStatus(commentBean)
                        } else {
                            adapter!!.setData(i, commentBean)
                        }
                        break
                    }
                }
            }
        }
        // Runs even when the adapter is null or no row matched. The actionCode is passed on, so
        // the default 8231 reaches refreshCommentStatus as a value other than 8230.
        refreshCommentStatus(bean.id, false, actionCode)
    }

    //评论后刷新个人评测列表
    fun refreshAfterReply(dataBean: CommentBean) {
        reloadComments()
    }

    // 收藏
    fun collectComment(dataBean: CommentBean) {
        //判断用户是否已经登陆
        if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            (activity as BaseStartGameActivity?)!!.toLogin()
            return
        }
        ApiRequests.collectComment(this, dataBean.id, dataBean, 4105)
    }

    /**
     * Builds a new report sheet on every call, dismissing and dropping any previous one first so
     * only one is held.
     */
    fun showReportPopup(dataBean: CommentBean) {
        if (getActivity() == null) {
            return
        }
        if (getReportPopup() != null) {
            getReportPopup()?.dismiss()
            setReportPopup(null)
        }
        setReportPopup(ReportBottomPopup((activity as GameDetailActivity?)!!))
        getReportPopup()!!.setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                if (view != null) {
                    if (view.id == R.id.report_btn) {
                        // The sheet's upload images are processed first. Then the host's
                        // verifyGeetest check supplies the challenge, validate, seccode and status
                        // values that are sent with the report type, text and image list.
                        ImagesUtil.processImages(requireContext(), getReportPopup()?.uploadImages) { imageList ->
                            (activity as? SlyActivity)?.apply {
                                verifyGeetest { geetest ->
                                    ApiRequests.reportComment(this@apply as GameDetailActivity, dataBean.id, getReportPopup()?.reportTypeStr, getReportPopup()?.reportContent, imageList, geetest.geetestChallenge, geetest.geetestValidate, geetest.geetestSeccode, geetest.geetestStatus, 4105)
                                }
                            }
                        }
                        // Hides the keyboard once the image step has been handed off.
                        KeyboardUtils.hideSoftInput(getReportPopup()!!)
                    }
                }
            }
        })
        XPopup.Builder((activity as GameDetailActivity?)!!).asCustom(getReportPopup()).show()
    }

    fun getReportPopup():ReportBottomPopup?{
        return reportPopup
    }

    fun setReportPopup(reportPopup: ReportBottomPopup?){
        this.reportPopup = reportPopup
    }

    /**
     * Sends the verifyGameComment request for the host's room; the host must be a
     * GameDetailActivity.
     */
    fun loadScore() {
        ApiRequests.verifyGameComment(this@GameDetailCommentFragment, (activity as GameDetailActivity?)!!.getRoomId(), 4105)
    }

    /**
     * Reloads the score and page 1.
     */
    fun onCommentRefresh(messageNum: Long) {
        reloadComments()
    }

    //滚动加载：已加载全部时显示底部视图，否则加载下一页
    fun onLoadMoreCheck(item: ResponseItem<GameCommentListBean>?) {
        // Compares the number of loaded rows with the total from the captured page-1 response. For
        // example, 40 rows of a total of 40 ends loading and adds the footer, while 20 of 45
        // requests page 2.
        if (adapter?.data?.size == item?.data?.total) {
            adapter?.loadMoreModule?.loadMoreEnd(true)
            if (activity != null) {
                adapter?.addFooterView(LayoutInflater.from(requireActivity()).inflate(R.layout.footer_view_v6, view?.findViewById<RecyclerView>(R.id.recycler_view), false))
            }
            return
        }
        //加载下一页
        page++
        loadComments()
    }

    //头部排序栏切换排序
    fun onSortChangedFromHeader(group: RadioGroup, checkedId: Int) {
        // Maps the checked button to a sort field and reloads the list from page 1; an unknown id
        // keeps the current sortKey. The score is not refetched.
        page = 1
        when (checkedId) {
            R.id.rb_type_hot -> sortKey = SORT_STAR_NUM
            R.id.rb_type_score -> sortKey = SORT_SCORE
            R.id.rb_type_time -> sortKey = SORT_UPDATED_AT
        }
        loadComments()
    }

    //评论区排序栏切换排序
    fun onSortChanged(rg: RadioGroup?, checkedId: Int) {
        // Uses the same mapping as the header group, for the group in the fragment layout.
        page = 1
        when (checkedId) {
            R.id.rb_type_hot -> sortKey = SORT_STAR_NUM
            R.id.rb_type_score -> sortKey = SORT_SCORE
            R.id.rb_type_time -> sortKey = SORT_UPDATED_AT
        }
        loadComments()
    }

    //评测列表的下拉刷新
    fun onRefresh(refreshLayout: RefreshCallback?) {
        // Forces time order in both groups. If a time button is already checked, the list loads
        // directly; otherwise checking it fires that group's listener, which loads. This requires
        // both rb_type_time in the fragment layout and the header's timeRadio.
        page = 1
        if (requireView().findViewById<RadioButton>(R.id.rb_type_time).isChecked) {
            loadComments()
        } else {
            requireView().findViewById<RadioButton>(R.id.rb_type_time).isChecked = true
        }
        if (timeRadio!!.isChecked) {
            loadComments()
        } else {
            timeRadio!!.isChecked = true
        }
        // Returns if the fragment is detached; otherwise the score is refetched for the host's
        // room.
        val activity = activity ?: return
        val roomId = (activity as GameDetailActivity).getRoomId()
        ApiRequests.fetchCommentScore(this@GameDetailCommentFragment, roomId, 4105)
    }

    /**
     * 点赞评论操作
     * @param dataBean
     * @param actionCode
     */
    fun replyComment(dataBean: CommentBean, actionCode: Int) {
        //判断用户是否已经登陆
        if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            (activity as BaseStartGameActivity?)!!.toLogin()
            return
        }
        // Sends the star request with the caller's actionCode; onStarClick uses 8231.
        ApiRequests.starComment(this@GameDetailCommentFragment, dataBean.id, dataBean, actionCode)
    }

    //监听所有的按钮
    fun setAdapterListeners() {
        if (adapter == null) {
            return;
        }
        adapter!!.setOnMyClickListener(object : OnCommentClickListener {
            override fun onReportClick(dataBean: CommentBean) {
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    (activity as? BaseStartGameActivity)?.toLogin()
                }else{
                    showReportPopup(dataBean);

                }
            }

            override fun onEditClick(dataBean: CommentBean) {
                if (getActivity() == null) {
                    return
                }
                //判断用户是否已经登陆
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    (activity as BaseStartGameActivity?)!!.toLogin()
                    return
                }
                val activity = (activity as GameDetailActivity?)!!
                // Opens the write screen for the room without a preset rating.
                CommentTestActivity.start(activity, activity.getRoomId())
            }

            override fun onContentClick(dataBean: CommentBean) {
                if (getActivity() == null) {
                    return
                }
                val activity = (activity as GameDetailActivity?)!!
                // Opens the detail screen with the comment id and 0.
                CommentDetailActivity.start(activity, dataBean.id, 0)
            }

            override fun onAvatarClick(dataBean: CommentBean) {
                if (getActivity() == null) {
                    return
                }
                //判断用户是否已经登陆
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    (activity as BaseStartGameActivity?)!!.toLogin()
                    return
                }
                val activity = (activity as GameDetailActivity?)!!
                PersonMainActivity.start(activity, dataBean.user?.id.toString())
            }

            override fun onStarClick(dataBean: CommentBean) {
                replyComment(dataBean, 8231)
            }

            override fun onCollectClick(dataBean: CommentBean) {
                collectComment(dataBean)
            }

            override fun onDeleteClick(dataBean: CommentBean) {
                showDeleteDialog(dataBean)
            }
        })
    }

    /**
     * Flips collected on the adapter row with the same id, shows a toast for the new state and
     * refreshes that row. The tracked comment is then updated by refreshCommentStatus with
     * isCollect set to true, even when no row matched.
     */
    fun toggleCollect(dataBean: CommentBean) {
        //找到bean
        var commentBean: CommentBean? = null
         commentBean = adapter?.data?.find { it.id == dataBean.id }
        //修改按钮状态
        if (commentBean != null) {
            commentBean.collected = !commentBean.collected
            if (commentBean.collected) {
                showToastWithIcon("收藏成功", R.mipmap.icon_tips_success)
            } else {
                showToastWithIcon("取消收藏成功", R.mipmap.icon_tips_success)
            }
            adapter?.refreshCommentItem(commentBean)
        }
        refreshCommentStatus(dataBean.id, true)
    }

    /**
     * Acts only when commentId is the tracked comment's id. Outside hot order, it flips collected
     * or stared and star_num itself. In hot order it leaves the counts alone, and a star change
     * with code 8230 on a comment whose stared is true goes to showFirstComment. Example: from
     * updateStarState with the default 8231, the call falls through to updateCommentView.
     */
    fun refreshCommentStatus(
        commentId: Long,
        isCollect: Boolean = false,
        actionCode: Int = 8230
    ) {
        val self = selfComment
        if (self == null || self.id != commentId) {
            return
        }
        val autoShowComment: Boolean = sortKey == SORT_STAR_NUM
        if (!autoShowComment) {
            if (isCollect) {
                self.collected = !self.collected
            } else {
                var starAdded = false
                if (self.stared) {
                    self.star_num--
                } else {
                    self.star_num++
                    starAdded = true
                }
                self.stared = !self.stared
                // A new star with code 8230 sends the comment to showFirstComment instead of
                // updateCommentView.
                if (actionCode == 8230 && starAdded) {
                    (activity as? GameDetailActivity)?.showFirstComment(self)
                    return
                }
            }
        } else if (!isCollect && actionCode == 8230) {
            if (self.stared) {
                (activity as? GameDetailActivity)?.showFirstComment(self)
                return
            }
        }
        (activity as? GameDetailActivity)?.updateCommentView(self)
    }

    /**
     * 按热度排序时记录列表中第一条 self 为 false 的评测；其他排序时从列表同步其收藏状态。
     * @param dataList
     */
    fun updateSelfComment(dataList: List<CommentBean>? = null) {
        // In hot order, selfComment is replaced even by null, for example when the data is null or
        // every row has self set to true.
        val updateSelfCommentNums = sortKey == SORT_STAR_NUM
        if (updateSelfCommentNums) {
            var lastComment: CommentBean? = null
            if (dataList != null) {
                for (commentBean in dataList) {
                    if (!commentBean.self) {
                        lastComment = commentBean
                        break
                    }
                }
            }
            selfComment = lastComment
        } else if (selfComment != null && dataList != null) {
            var isRefresh: CommentBean? = null
            selfComment.let { self->
                //根据id 找到要更新的bean
                for (bean in dataList) {
                    if(self!!.id == bean.id){
                        isRefresh = bean
                        break
                    }
                }
                //赋值收藏
                isRefresh.let {
                    // This return leaves updateSelfComment entirely.
                    if(it == null) return
                    self!!.collected = it.collected
                }
            }
        }
    }

    /**
     * For the tracked comment only, copies stared, star_num, collected and reply_num from the
     * parsed item and pushes the comment to the host. Any other id is ignored.
     */
    fun applyCommentItem(commentId: Long, bean: GameCommentItemBean) {
        if (selfComment != null && selfComment!!.id == commentId) {
            selfComment!!.stared = bean.stared
            selfComment!!.star_num = bean.star_num
            selfComment!!.collected = bean.collected
            selfComment!!.reply_num = bean.reply_num
            (activity as? GameDetailActivity)?.updateCommentView(selfComment)
        }
    }

    /**
     * The sort keys are the values sent as sortKey. PAGE_SIZE (20) is the request size and also
     * the threshold that enables paging and detects the last page.
     */
    companion object {
        const val MODE_FIRST = 0
        const val MODE_NEXT = 1
        val SORT_UPDATED_AT = "updated_at"
        val SORT_STAR_NUM = "star_num"
        val SORT_SCORE = "score"
        val PAGE_SIZE = 20
        const val DEFAULT_PAGE_SIZE = 20
        fun newInstance(): GameDetailCommentFragment {
            return GameDetailCommentFragment()
        }

    }
}
