/*
 * Shows one community feed tab: a vertical post list whose first row is an inflated header holding
 * a horizontal group strip, a top image banner and a followed-topic list. The tab index from the
 * arguments picks which header requests refreshData and loadAds send, and whether posts are
 * refreshed or paged through CommunityPostBase. Replies come back through bindBanner,
 * bindGroupList and bindTopicList, which fill header views found in initHeaderView, and end stops
 * the pull-to-refresh spinner. initViews inflates the header before the post adapter is set, so it
 * can be attached as that adapter's header.
 */
package com.valvavia.sly.android.fragment.community

import androidx.core.util.Consumer
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.MarginLayoutParamsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.CommonActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.activity.community.CommunityGroupListActivity
import com.valvavia.sly.android.activity.community.TopicFollowListActivity
import com.valvavia.sly.android.activity.community.TopicGroupActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.adapter.community.SelectTopicAdapter
import com.valvavia.sly.android.adapter.room.RoomAdsBannerAdapter
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.bean.community.group.CommunityGroupListBean
import com.valvavia.sly.android.bean.community.post.TopicHotListBean
import com.valvavia.sly.android.databinding.FragmentCommunityRecommendBinding
import com.valvavia.sly.android.event.MessageNewReadEvent
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.HorizontalRecyclerView
import com.valvavia.sly.android.view.RecycleViewDivider
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus

class CommunityRecommendFragment : VbBaseFragment<FragmentCommunityRecommendBinding>() {

    /**
     * Tab selector read in onCreate. 0 always shows the header, 1 shows it only when a token is
     * stored, and 2 puts the post adapter in managing mode.
     */
    private var tagViewId = 0
    /**
     * Passed to post loading, and compared with the current user's uid to decide showSelf in
     * managing mode.
     */
    private var userId: String? = null
    private var headerView: View? = null

    private var groupContainer: HorizontalRecyclerView? = null
    private var bannerView: Banner<SectionImageBean.SectionBean, RoomAdsBannerAdapter>? = null
    /**
     * Makes sure the banner lifecycle observer is added only once per fragment view.
     */
    private var bannerObserved = false

    private var topicFollowLayout: LinearLayout? = null
    private var topicFollowList: RecyclerView? = null
    private var topicFollowMore: TextView? = null
    private var topicAdapter: SelectTopicAdapter? = null

    /**
     * Remembers findViewById results by id. Misses are not stored, so a later lookup tries the
     * view again.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    override fun getCachedView(id: Int): View? {
        var v = viewCache[id]
        if (v == null) {
            v = view?.findViewById(id)
            if (v != null) {
                viewCache[id] = v
            }
        }
        return v
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Tags the banner request so that error() drops its failures without the base handling.
     */
    private val customErrorCode = 1001

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) =
        FragmentCommunityRecommendBinding.inflate(inflater, container, attachToRoot)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to tab 0 when the fragment has no arguments.
        tagViewId = arguments?.getInt(ARG_TAG_VIEW_ID) ?: 0
        userId = arguments?.getString(ARG_USER_ID)
    }

    override fun initData() {
        refreshData()
    }

    override fun afterActivityCreated() {
        // Pull-to-refresh reloads the header and posts. For a logged-in user on tab 0 or 1 it also
        // posts MessageNewReadEvent aimed at MainActivity.
        binding?.refreshLayout?.setOnRefreshListener {
            refreshData()
            if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                if (tagViewId == 0 || tagViewId == 1) {
                    EventBus.getDefault().post(MessageNewReadEvent(MainActivity::class.java))
                }
            }
        }
        // topicFollowMore is set only in initHeaderView; if the header is not inflated yet, the ?.
        // call attaches nothing.
        topicFollowMore?.setOnClickListener {
            TopicFollowListActivity.launch(activity as BaseActivity)
        }
    }

    override fun initViews() {
        super.initViews()
        // Runs first so that groupContainer and headerView exist for the steps below.
        initHeaderView()

        groupContainer?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        }

        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Puts an 8dp gap between posts, drawn in the page background colour.
            addItemDecoration(
                RecycleViewDivider(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    SizeUtils.dp2px(8f),
                    resources.getColor(R.color.my_fragment_bg)
                )
            )

            mPostBase.mAdapter.also { adapter ->
                adapter.managing = tagViewId == 2
                adapter.showSelf =
                    !adapter.managing || (userId != null && !TextUtils.equals(
                        userId,
                        AppUtil.getCurrentUser()?.uid?.toString()
                    ))

                setAdapter(adapter)

                headerView?.also {
                    // Keeps the header on screen even when the post list is empty.
                    adapter.headerWithEmptyEnable = true
                    adapter.addHeaderView(it)
                }
            }
        }


        addOnScrollListenerEx()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered on fragment destroy, not view destroy, because mPostBase lives as long as
        // the fragment.
        mPostBase.unregisterEventBus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        // Reset so that the next view's viewLifecycleOwner gets its own banner observer in
        // bindBanner.
        bannerObserved = false
    }

    override fun end(requestCode: Int) {
        super.end(requestCode)
        // Any finished request stops the refresh animation, whether it succeeded or failed.
        binding?.refreshLayout?.finishRefresh()
    }

    override fun error(throwable: Throwable?, requestCode: Int) {
        // Failures of the banner request are silent; all other request codes go to the base error
        // handling.
        if (requestCode != customErrorCode) {
            super.error(throwable, requestCode)
        }
    }

    private fun addOnScrollListenerEx() {
        binding?.recyclerView?.also { recyclerView ->
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(rvi: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(rvi, newState)
                    // Once scrolling stops, the snap helper picks the child nearest the list
                    // centre. Its adapter position is reported as shown, and -1 (no child or no
                    // position) skips the report.
                    val lm = recyclerView.layoutManager as LinearLayoutManager
                    val snapView = snapHelper.findSnapView(lm)
                    val currentPosition = (snapView?.layoutParams as? RecyclerView.LayoutParams)?.let {
                        it.bindingAdapterPosition
                    } ?: -1

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Log.d("CommRecommendFragment", "SCROLL_STATE_IDLE $currentPosition")
                        if (currentPosition >= 0) {
                            mPostBase.reportPostShow(currentPosition)
                        }
                    }
                }
            })
        }
    }

    private fun getScrollOffset(): Int {
        return if (binding == null || binding!!.recyclerView == null) {
            0
        } else {
            val layoutManager = binding?.recyclerView?.layoutManager as LinearLayoutManager

            val first = layoutManager.findFirstVisibleItemPosition()
            layoutManager.findViewByPosition(first)!!
                .run { first * height - top }
        }
    }


    private fun initHeaderView() {
        // Inflated with no parent, so the header is attached only later, through addHeaderView.
        headerView =
            LayoutInflater.from(activity).inflate(R.layout.gd_community_recommand_header_layout, null)
        headerView?.also {
            groupContainer = it.findViewById(R.id.group_container)
            bannerView = it.findViewById(R.id.community_banner)
            topicFollowLayout = it.findViewById(R.id.ll_topic_follow_list)
            topicFollowMore = it.findViewById(R.id.tv_topic_follow_more)
        }

        topicFollowList = headerView?.let {
            it.findViewById<RecyclerView>(R.id.recycler_view_follow_topic)?.also {
                // Stops this nested list from saving and restoring its own state.
                it.setSaveEnabled(false)
                it.layoutManager = LinearLayoutManager(it.context)
            }
        }
    }

    private val mOnGroupItemClickListener = object : StBaseAdapter.OnItemClickListener2() {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // getOrNull ignores stale positions, and items that are not CommunityGroup are only
            // logged.
            val item = adapter.data.getOrNull(position)
            if (item == null) {
                return
            } else if (item is CommunityGroup) {
                CommunityGroupActivity.start(activity as BaseActivity, item.id)

                // The analytics click event is sent only on tab 0.
                if (tagViewId == 0) {
                    ValvaviaDataHelper.onClickEvent(
                        ActivityUtils.getTopActivity(),
                        null,
                        "社区",
                        "推荐圈子列表",
                        item.id.toString()
                    )
                }
            } else {
                LogUtils.i("unknown type on mOnGroupItemClickListener")
            }
        }
    }

    private fun refreshData() {
        // Same gate as scrollToTopAndRefresh: tab 0, or tab 1 with a token. Otherwise the header
        // is hidden and no header requests are sent.
        if (tagViewId == 0 || (tagViewId == 1 && !TextUtils.isEmpty(
                SharedPreferenceUtil.getToken()
            ))
        ) {
            headerView?.visibility = View.VISIBLE

            loadAds()
        } else {
            headerView?.visibility = View.GONE
        }

        // The page is reset first. Tab 0 then refreshes posts with the true flag, and other tabs
        // load from the reset page.
        mPostBase.resetPage()
        if (tagViewId == 0) {
            mPostBase.refreshPosts(tagViewId, userId, true)
        } else {
            mPostBase.loadPosts(tagViewId, userId)
        }
    }

    private fun showTopAd() {
        ApiRequests.fetchSectionImages(this, "community_top", customErrorCode)
    }

    // Header content: groups plus the top banner, or for tab 1 groups plus followed topics
    private fun loadAds() {
        if (tagViewId != 1) {
            // Asks for 11 groups while bindGroupList shows at most 10; whether the "more" footer
            // appears depends on total, not on this size.
            ApiRequests.requestRecommendGroups(this, pageSize = 11)
            showTopAd()
        } else {
            ApiRequests.requestGroupListFollow(this, 1, 11)
            // Loads the first page of followed topics, three at a time, for the header section.
            ApiRequests.requestTopicFollowList(this, 1, 3, 0)
        }
    }

    /**
     * autoRefresh fires the refresh listener, which runs refreshData. Tabs that hide the header do
     * nothing here.
     */
    fun scrollToTopAndRefresh() {
        if (tagViewId == 0 || (tagViewId == 1 && !TextUtils.isEmpty(
                SharedPreferenceUtil.getToken()
            ))
        ) {
            if (binding != null && binding!!.recyclerView != null) {
                binding?.recyclerView?.scrollToPosition(0)
                binding?.refreshLayout?.autoRefresh()
            }
        }
    }

    /**
     * Hides the banner when the reply has no images. Otherwise it rebuilds the adapter, indicator
     * and click handling, then sizes the height from the screen.
     */
    fun bindBanner(result: ResponseItem<SectionImageBean?>?, from: String?) {
        if (result?.data?.images == null || result?.data?.images?.size!! <= 0) {
            bannerView?.visibility = View.GONE
            return
        } else {
            bannerView?.visibility = View.VISIBLE
        }

        result?.also {
            bannerView?.setIntercept(false)
            // Checking view avoids viewLifecycleOwner, which throws when the fragment has no view.
            if (!bannerObserved && view != null) {
                bannerView?.addBannerLifecycleObserver(viewLifecycleOwner)
                bannerObserved = true
            }
            bannerView?.setAdapter(RoomAdsBannerAdapter(it?.data?.images!!))
            bannerView?.setIndicator(RectangleIndicator(activity))
            bannerView?.setOnBannerListener { data, position ->
                val bean = data as SectionImageBean.SectionBean
                // Banners that need login send a logged-out user to callActivityBack; the click
                // event is logged in both cases.
                if (bean.need_login == true && TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    callActivityBack()
                } else {
                    // A missing target_type is passed as 0.
                    AppUtil.jumpToTarget(activity, bean.target_type?.toInt() ?: 0, bean.title, bean.target_value, from)
                }
                ValvaviaDataHelper.onClickEvent(activity, bannerView, "社区", "推荐顶部banner", bean.target_value)
            }
        }

        var lp = bannerView?.layoutParams
        if (lp != null) {
            // Width is the smaller of ScreenUtils.getScreenWidth() and ScreenUtils.getScreenHeight(). For example, with width 1080 and 16
            // px margins on each side, the height is 1048 * 146 / 336 = 455 (integer division).
            val bannerWidth = ScreenUtils.getScreenWidth().coerceAtMost(ScreenUtils.getScreenHeight())
            // Margins count only when the params are MarginLayoutParams; otherwise they count as
            // 0.
            val paddingLeft = bannerView?.layoutParams?.run {
                if (this is ViewGroup.MarginLayoutParams) {
                    MarginLayoutParamsCompat.getMarginStart(this)
                } else {
                    0
                }
            } ?: 0
            val paddingRight = bannerView?.layoutParams?.run {
                if (this is ViewGroup.MarginLayoutParams) {
                    MarginLayoutParamsCompat.getMarginEnd(this)
                } else {
                    0
                }
            } ?: 0

            // Banner keeps a 336:146 aspect ratio
            lp.height = (bannerWidth - paddingLeft - paddingRight) * 146 / 336
        }

        // Setting the params again makes the banner lay out with the new height.
        bannerView?.layoutParams = lp
    }


    fun bindGroupList(result: ResponseItem<CommunityGroupListBean>?) {
        result?.also {
            val data = result.data ?: return;

            // Tab 1 shows 4 groups and other tabs 10. For example, on tab 0 with total 25, 10 are
            // listed and the footer is added; with total 8 the footer is removed.
            val count = if (tagViewId == 1) 4 else 10
            val headerAdapter = groupContainer?.adapter
            // The group adapter is attached the first time results arrive.
            if (headerAdapter == null) {
                groupContainer?.adapter = groupContainerAdapter
            }
            groupContainerAdapter.setList(data.data?.take(count)?.toList())

            if ((data.total ?: 0) > count) {
                // A new footer is inflated on each bind, and setFooterView puts it in place of the
                // old one.
                LayoutInflater.from(activity).inflate(R.layout.item_view_community_group_footer, null)?.also { footer ->
                    groupContainerAdapter.setFooterView(footer, orientation = LinearLayout.HORIZONTAL)

                    val lp = footer.layoutParams as? ViewGroup.MarginLayoutParams
                    // Margins and the click listener are set only when the footer's params are
                    // MarginLayoutParams, so otherwise the footer does not respond to clicks.
                    lp?.also {
                        it.rightMargin = SizeUtils.dp2px(12f)
                        it.leftMargin = SizeUtils.dp2px(12f)
                        it.topMargin = SizeUtils.dp2px(16f)

                        footer.setOnClickListener(object : ViewClickListener() {
                            override fun onViewClick(v: View?) {
                                // Tab 0 opens the recommended-group page in CommonActivity, and
                                // tab 1 opens the followed-group list.
                                if (tagViewId == 0) {
                                    val bundle = Bundle()
                                    bundle.putBoolean("group_recommend", true)
                                    bundle.putString("title", "热门推荐")
                                    CommonActivity.launch(activity as BaseActivity, "CommunityRecommendGroup", bundle)
                                } else if (tagViewId == 1) {
                                    CommunityGroupListActivity.start(activity as BaseActivity)
                                }
                            }
                        })
                    }
                }
            } else {
                groupContainerAdapter.removeAllFooterView()
            }
        }
    }

    fun bindTopicList(result: ResponseItem<TopicHotListBean?>?) {
        // An empty or missing topic list hides the whole followed-topic section.
        if (result?.data?.data == null || result.data?.data?.size!! <= 0) {
            topicFollowLayout?.visibility = View.GONE
            return
        } else {
            topicFollowLayout?.visibility = View.VISIBLE
        }

        result?.also {
            // A new adapter is built for each reply and replaces the old one on the list.
            topicAdapter = SelectTopicAdapter(R.layout.item_insert_topic, result.data?.data)
            topicAdapter?.setOnItemClickListener { adapter, view, position ->
                topicAdapter?.data?.get(position)?.also {
                    // The item is cast to TopicHotListBean.DataBean to get the id of the topic to
                    // open.
                    val id = (it as TopicHotListBean.DataBean).id
                    TopicGroupActivity.start(activity as BaseActivity, id)
                }
            }
            topicFollowList?.adapter = topicAdapter
        }
    }

    /**
     * Used only by the scroll listener, to find the centred child.
     */
    val snapHelper = LinearSnapHelper()

    /**
     * Created on first use. Its callback stops the refresh spinner when a load reports a null
     * result.
     */
    private val mPostBase by lazy {
        CommunityPostBase().also {base ->
            base.callback = Consumer { result ->
                if (result == null) {
                    binding?.refreshLayout?.finishRefresh()
                }
            }
        }
    }

    /**
     * Lists groups in the header strip with stable ids; item clicks go to
     * mOnGroupItemClickListener.
     */
    private val groupContainerAdapter by lazy {
        object : StBaseAdapter<CommunityGroup, BaseViewHolder>(R.layout.item_view_community_group) {
            override fun convert(holder: BaseViewHolder, item: CommunityGroup) {
                holder.setText(R.id.group_name, item.name)
                holder.setText(R.id.group_desc, item.description)
            }
        }.also { adapter ->
            adapter.setHasStableIds(true)
            adapter.addChildClickViewIds(R.id.group_action)
            adapter.setOnItemClickListener(mOnGroupItemClickListener)
        }
    }

    companion object {
        private const val ARG_TAG_VIEW_ID = "tag_view_id"
        private const val ARG_USER_ID = "user_id"

        /**
         * Stores the tab index and user id under the keys that onCreate reads back.
         */
        fun newInstance(
            tagViewId: Int = 0,
            user_id: String? = null,
        ): CommunityRecommendFragment {
            val fragment = CommunityRecommendFragment()
            val args = Bundle()
            args.putInt(ARG_TAG_VIEW_ID, tagViewId)
            args.putString(ARG_USER_ID, user_id)
            fragment.arguments = args
            return fragment
        }
    }
}
