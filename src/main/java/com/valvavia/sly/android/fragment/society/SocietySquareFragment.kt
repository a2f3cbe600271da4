/*
 * Shows a paged list of societies in a RecyclerView, filtered by an optional category key and
 * sorted by an order type, with pull-to-refresh and load-more. loadData goes through showLoading,
 * which advances the page counter and sends the signed request; SocietySquareCallback passes the
 * response back into handleResponse. handleResponse either replaces the list (page 1) or appends
 * to it. It also collects creator ids missing from the user cache and queues one batched lookup on
 * a main-looper Handler. When that lookup returns, it fills userCache and redraws the rows, so
 * SquareAdapter shows creator avatars and names once they arrive.
 */
package com.valvavia.sly.android.fragment.society

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.activity.society.SocietyDetailActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.activity.society.SocietySquareActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.TagAdapter
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.society.SocietySquareBean
import com.valvavia.sly.android.bean.society.SocietySquareItem
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.FragmentRecyclerViewV3Binding
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.view.HotSocietyView
import ok.BaseView
import ok.HttpClient
import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback
import listeners.OnUserQueryListener
import okhttp3.ResponseBody
import retrofit2.Call
import kotlin.math.max
import kotlin.math.min

class SocietySquareFragment : VbBaseFragment<FragmentRecyclerViewV3Binding>() {
    /**
     * Last page number requested. 0 means nothing has been requested yet; showLoading
     * pre-increments it, so the first request sends page 1. handleResponse treats page == 1 as a
     * fresh list.
     */
    private var page = 0
    /**
     * Read from the "key" argument in initData. It is sent as categoryName only when ConvertUtils
     * reports it as non-empty.
     */
    private var categoryKey = ""
    /**
     * Sent on every request; changed only through setOrderType or reloadWithOrder.
     */
    private var orderType = 1

    /**
     * Creator ids, as strings, waiting for a profile lookup; being a set, repeated creators across
     * rows are queued once.
     */
    private val pendingUserIds = mutableSetOf<String>()
    /**
     * Profiles keyed by creator user id, read by SquareAdapter.convert; rows whose creator is
     * missing here bind with a null profile.
     */
    private var userCache = mutableMapOf<Long, UserProfileEntity>()

    /**
     * Built on first use; the empty view is set only when the host activity is a BaseActivity.
     */
    private val adapter: SquareAdapter by lazy {
        SquareAdapter(this).apply {
            ((activity) as? BaseActivity)?.let { activity ->
                setEmptyView(activity.getEmptyViewWithDefaults(R.mipmap.gd_comment_empty, "暂无数据"))
            }
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItemOrNull(position) as? SocietySquareItem
                item ?: return@setOnItemClickListener
                val currentSocietyNo = (activity as? SocietySquareActivity)?.getCurrentSocietyNo()
                // With no stored token the click goes to callActivityBack instead of opening any
                // society page.
                if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    callActivityBack()
                } else if (TextUtils.equals(item.societyNo, currentSocietyNo)) {
                    SocietyMainActivity.start(
                        requireActivity(),
                        item.societyNo
                    )
                } else {
                    SocietyDetailActivity.start(
                        requireActivity(),
                        item.societyNo
                    )
                }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentRecyclerViewV3Binding =
        FragmentRecyclerViewV3Binding.inflate(inflater, container, attachToRoot)

    override fun initViews() {
        super.initViews()
        logTag = "SocietySquare"
        binding?.recyclerView?.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = this@SocietySquareFragment.adapter
        }
    }

    /**
     * Runs the first load after reading the category key; page is still 0 here, so page 1 is
     * requested.
     */
    override fun initData() {
        categoryKey = arguments?.getString("key", "") ?: ""
        Log.i(logTag, "mKey = $categoryKey")
        loadData()
    }

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        // Resetting page to 0 makes the next request page 1, so handleResponse replaces the list
        // instead of appending.
        binding?.refreshLayout?.setOnRefreshListener {
            page = 0
            loadData()
        }
    }

    /**
     * Overridden to also send the request, so every loadData call both shows loading and advances
     * page before the reply arrives; a failed later page is rolled back in handleResponse.
     */
    override fun showLoading(viewId: Int) {
        super.showLoading(viewId)
        val url: String = ApiRequests.getUrl("/japi/social/society/square")
        val params = ArrayMap<String, String>().apply {
            this["page"] = (++page).toString()
            // The page size of 10 is the same constant handleResponse multiplies page by to decide
            // whether more rows remain.
            this["size"] = "10"
            if (!ConvertUtils.isEmptyOrNullString(categoryKey)) this["categoryName"] = categoryKey
            this["orderType"] = orderType.toString()
        }
        val map = hashMapOf<String, String>()
        map.putAll(params)
        Log.i("requestData", "onSuccess begin ${SocietySquareBean::class.java}")
        // Common params include the token only when one is stored; the callback carries type 0,
        // which handleResponse receives unchanged.
        HttpClient.request(
            url,
            ParamSigner.addCommonParamsOptionalToken(map, !TextUtils.isEmpty(SharedPreferenceUtil.getToken())),
            SocietySquareCallback(this, 0)
        )
    }

    /** Asks for the next page through the loading step ([showLoading]). */
    private fun loadData() = showLoading(0)

    private fun scheduleUserQuery() {
        if (pendingUserIds.isNotEmpty()) {
            // Removing any queued message first keeps at most one query message pending, so
            // several responses arriving before it runs share one batched lookup.
            queryHandler.removeMessages(1)
            queryHandler.sendEmptyMessage(1)
        }
    }

    /**
     * Bound to the main looper, so handleMessage and its reads of pendingUserIds run on the main
     * thread.
     */
    private val queryHandler by lazy { SocietyQueryHandler(this, Looper.getMainLooper()) }

    private class SocietyQueryHandler(
        private val fragment: SocietySquareFragment, looper: Looper
    ) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // Snapshot then clear: ids added after this point wait for the next scheduled
                // message rather than being lost or sent twice.
                val list = fragment.pendingUserIds.toList()
                fragment.pendingUserIds.clear()
                UserRepository.getInstance().queryUsers(list, SquareQueryCallback(fragment))
            }
        }
    }

    private class SquareQueryCallback(
        private val fragment: SocietySquareFragment
    ) : OnUserQueryListener {
        override fun onResult(result: List<UserProfileEntity>) {
            // Each returned profile is stored under its userid, then the whole list is redrawn so
            // visible rows pick up avatars and names.
            result.forEach { fragment.userCache[it.userid] = it }
            fragment.adapter.notifyDataSetChanged()
        }
    }

    /**
     * Passes the square response to the handler matching the requesting view.
     */
    private class SocietySquareCallback(
        private val baseView: BaseView?,
        private val type: Int
    ) : ResponseCallback<ResponseItem<SocietySquareBean>>(baseView, type) {
        /**
         * when takes the first matching branch, so a target matching several of these types
         * reaches only the earliest handler; this fragment arrives in handleResponse via the
         * VbBaseFragment branch.
         */
        override fun onSuccess(item: ResponseItem<SocietySquareBean>?, target: BaseView?) {
            Log.i("requestData", "onSuccess after ${SocietySquareBean::class.java}")
            when (target) {
                is VbBaseActivity<*> -> target.handleResponse(item, type)
                is BaseSearchFragment<*> -> target.updateSocietyRecommendation(item, type)
                is InsertSocietyCardPopup -> target.handleRecommendResult(item)
                is HotSocietyView -> target.updateData(item, type)
                is SocietyPostBase -> target.onResult(item, type)
                is VbBaseFragment<*> -> target.handleResponse(item, type)
                is TeamMessageActivity -> target.onMemberLevelsLoaded(item, type)
                is PersonMainActivity -> target.handleResponse(item, type)
                is RequestListener -> target.onResult(item, type)
            }
        }

        /**
         * On failure a null response is sent with the same type, which lets handleResponse roll
         * back the page counter; only the four listed target types are notified here.
         */
        override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
            super.onFailure(call, e)
            when (baseView) {
                is VbBaseActivity<*> -> baseView.handleResponse<Any>(null, type)
                is BaseSearchFragment<*> -> baseView.updateSocietyRecommendation<Any>(null, type)
                is VbBaseFragment<*> -> baseView.handleResponse<Any>(null, type)
                is RequestListener -> baseView.onResult<Any>(null, type)
            }
        }
    }

    /**
     * Handles both success and failure (response null); rows come from response.data only when it
     * is a SocietySquareBean.
     */
    override fun <T> handleResponse(
        response: ResponseItem<T>?,
        type: Int
    ) {
        super.handleResponse(response, type)
        val bean = response?.data as? SocietySquareBean
        bean?.rows?.let { list ->
            list.forEach {
                // Creators with id 0 or below are skipped; a known creator is taken from the
                // repository's cache first, and only misses are queued for the network lookup.
                if (it.createUser > 0L && userCache[it.createUser] == null) {
                    val cached = UserRepository.getInstance().getCachedUser(it.createUser)
                    if (cached != null) {
                        userCache[it.createUser] = cached
                    } else {
                        pendingUserIds.add(it.createUser.toString())
                    }
                }
            }
            // Runs once per response that has rows, after all of its ids are queued.
            scheduleUserQuery()
        }

        // page is 1 after the initial load, a refresh or an order change; any higher page appends
        // to what is shown.
        if (page == 1) {
            adapter.setList(bean?.rows)

            // The listener is registered only when more than 10 rows exist and reads page when it
            // fires. Example with totalRows 25: page 2 checks 20 > 25, which is false, so it loads
            // page 3. Page 3 then checks 30 > 25 and ends load-more.
            if (page * 10 < (bean?.totalRows ?: 0)) {
                adapter.loadMoreModule.setOnLoadMoreListener {
                    if (page * 10 > (bean?.totalRows ?: 0)) {
                        adapter.loadMoreModule.loadMoreEnd(true)
                    } else {
                        loadData()
                    }
                }
            }
        } else {
            // A failed later page steps the counter back, so the next load-more asks for the same
            // page again.
            if (response == null) page--
            adapter.loadMoreModule.loadMoreComplete()
            bean?.rows?.let { adapter.addData(it) }
        }
    }

    override fun end(type: Int) {
        super.end(type)
        // Stops the pull-to-refresh indicator whenever the base class reports that the request has
        // ended.
        binding?.refreshLayout?.finishRefresh()
    }

    fun setOrderType(type: Int) {
        // A new order resets to page 1 and replaces the list; the same order keeps page, so the
        // call fetches the next page. Example: order 1 at page 2, setOrderType(1) requests page 3,
        // while setOrderType(2) requests page 1.
        if (type != orderType) {
            page = 0
        }
        reloadWithOrder(type)
    }

    /**
     * Does not reset page itself; callers wanting a fresh list go through setOrderType with a
     * different order.
     */
    fun reloadWithOrder(order: Int) {
        orderType = order
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The handler holds the fragment, so pending query messages are dropped once the view is
        // gone.
        queryHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * The key is stored under "key" for initData; a null key is read back as "".
         */
        fun newInstance(key: String?): SocietySquareFragment {
            return SocietySquareFragment().apply {
                arguments = Bundle().apply {
                    putString("key", key)
                }
            }
        }
    }

    /**
     * Lays out tag chips in one row that the user cannot scroll; convert trims the tag list so
     * that it fits.
     */
    private class SquareTagLayoutManager(context: Context) :
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
        override fun canScrollHorizontally(): Boolean {
            return false
        }
    }

    /**
     * Binds one society row from the item plus the creator profile found in the fragment's
     * userCache.
     */
    private class SquareAdapter(
        private val fragment: SocietySquareFragment
    ) : StBaseAdapter<SocietySquareItem, BaseViewHolder>(R.layout.item_view_society_square, null) {
        override fun convert(helper: BaseViewHolder, item: SocietySquareItem) {
            helper.getViewOrNull<TextView>(com.synenix.cloudgame.R.id.society_name)?.apply {
                text = item.name
            }
            helper.getViewOrNull<ImageView>(R.id.society_icon)?.apply {
                // Cleared before the async load so a recycled row does not briefly show the
                // previous society's icon.
                setImageDrawable(null)
                GlideImageLoader.getInstance().loadImage(context, item.showAvatar, this, 0)
            }

            helper.getViewOrNull<View>(com.synenix.cloudgame.R.id.user_society)?.apply {
                // The level selects the nameplate background level, the level icon and an index
                // into the shadow-colour array.
                val level = item.level
                val nameplate = item.nameplate
                visibility = View.VISIBLE
                findViewById<TextView?>(com.synenix.cloudgame.R.id.user_society_nameplate)?.apply {
                    visibility = if (TextUtils.isEmpty(nameplate)) View.GONE else View.VISIBLE
                    val colors = resources.getStringArray(R.array.ic_society_level_shadow_color)
                    // The level indexes the colour array. An out-of-range or negative level, or a
                    // string that does not parse, clears the shadow.
                    val shadowColor = colors.getOrNull(level)
                    val shadowColorInt = shadowColor?.let {
                        try {
                            Color.parseColor(shadowColor)
                        } catch (ex: Exception) {
                            null
                        }
                    }
                    // A parsed colour gives a 1px shadow offset 0.5 down; otherwise the shadow is
                    // removed so a recycled row does not keep an old one.
                    shadowColorInt?.apply {
                        setShadowLayer(1f, 0f, 0.5f, shadowColorInt)
                    } ?: setShadowLayer(0f, 0f, 0f, 0)
                    text = nameplate
                    background?.setLevel(level)
                }
                findViewById<ImageView?>(com.synenix.cloudgame.R.id.user_society_level)?.apply {
                    setImageLevel(level)
                    // A negative level hides the icon after setting its image level.
                    visibility = if (level < 0) View.GONE else View.VISIBLE
                }
            }

            // Null until the batched lookup returns; the redraw in SquareQueryCallback then
            // rebinds the row with the profile.
            val profile = fragment.userCache[item.createUser]
            helper.getViewOrNull<ImageView>(R.id.society_header_avatar)?.apply {
                setImageDrawable(null)
                GlideImageLoader.getInstance().loadImage(context, profile?.avatar, this)
            }
            // The shown creator name comes from RemarkDatabase given the profile's id and display
            // name; with no database instance the name text becomes null.
            val remark = RemarkDatabase.getInstance()?.getRemarkName(profile?.userid, profile?.displayName)
            helper.getViewOrNull<TextView>(R.id.society_header_name)?.apply {
                text = remark
            }
            helper.getViewOrNull<TextView>(com.synenix.cloudgame.R.id.society_member)
                ?.apply { text = "${item.memberCount}/${item.memberLimit}" }
            helper.getViewOrNull<View>(R.id.society_online)
                ?.apply { visibility = if (item.recentlyOnline) View.VISIBLE else View.INVISIBLE }
            helper.getViewOrNull<TextView>(R.id.society_active)
                ?.apply { text = "周活跃 ${item.weeklyActiveVal}" }
            // Girl and boy bars share 0.816 of the width; the girl share is clamped to [0.3, 0.516].
            var girlPercent = 0.3f
            helper.getViewOrNull<TextView>(R.id.society_square_girl)?.apply {
                text = item.girlNum.toString()
                // Examples: girls 3, boys 1 gives 0.612, capped to 0.516, leaving 0.3 for boys.
                // Girls 1, boys 3 gives 0.204, raised to 0.3. With no members, each side gets
                // 0.408.
                girlPercent = if (item.girlNum + item.boyNum <= 0) 0.408f
                else max(min(0.516f, item.girlNum * 0.816f / (item.girlNum + item.boyNum)), 0.3f)
                val lp = layoutParams as? ConstraintLayout.LayoutParams
                lp?.apply {
                    matchConstraintPercentWidth = girlPercent
                }
                // Reassigning layoutParams applies the changed percent width to the view.
                layoutParams = lp
            }

            helper.getViewOrNull<TextView>(R.id.society_square_boy)?.apply {
                text = item.boyNum.toString()
                val lp = layoutParams as? ConstraintLayout.LayoutParams
                lp?.apply {
                    // Uses the girl share computed above; if the girl view is absent, the default
                    // 0.3 leaves the boy bar at 0.516.
                    matchConstraintPercentWidth = 0.816f - girlPercent
                }
                layoutParams = lp
            }

            helper.getViewOrNull<View>(android.R.id.text1)?.apply {
                visibility = if (item.categories.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            helper.getViewOrNull<RecyclerView>(R.id.society_play_tag)?.apply {
                setHasFixedSize(true)
                layoutManager = SquareTagLayoutManager(context)
                // Show at most 5 tags and stop once the summed (capped) tag lengths exceed 18.
                var countMax = item.categories?.size ?: 0
                var totalLength = 0
                run loop@{
                    // Example with tag lengths 4, 6, 3, 5, 2: capped lengths 4, 5, 3, 5, 2 give
                    // running sums 4, 9, 12, 17, 19. The sum passes 18 at index 4, so countMax is
                    // 4 and four tags are shown.
                    item.categories?.forEachIndexed { index, category ->
                        totalLength += min(5, category.length)
                        if (totalLength > 18) {
                            countMax = index
                            return@loop
                        }
                    }
                }
                // A break at index 5 or later is lowered by one more tag; with no break, up to
                // five tags are taken.
                val adapter = TagAdapter(
                    R.layout.item_view_society_play_tag,
                    item.categories?.take(min(5, if (countMax > 4 && totalLength > 18) countMax - 1 else countMax))?.toList(),
                    R.drawable.shape_society_play_tag,
                    Color.parseColor("#FF888888")
                )
                // When fewer tags are shown than min(5, categories), a "..." footer signals that
                // some were cut off.
                if (adapter.data.size < min(5, item.categories?.size ?: 0)) {
                    adapter.setFooterView(
                        TextView(context).apply {
                            minWidth = SizeUtils.dp2px(16.0f)
                            text = "  ..."
                            setTextColor(context.resources.getColor(R.color.color_888888))
                        }
                    )
                } else {
                    adapter.removeAllFooterView()
                }
                // A new TagAdapter is built on every bind, so the tags always match the current
                // item.
                this.adapter = adapter
            }
            // The intro block is shown only for a non-empty introduction, prefixed by a bold label
            // in a darker colour.
            if (!TextUtils.isEmpty(item.introduction)) {
                helper.getViewOrNull<View>(R.id.society_square_intro)
                    ?.apply { visibility = View.VISIBLE }
                helper.getViewOrNull<TextView>(R.id.society_square_des)?.apply {
                    SpanUtils.with(this).append("社团介绍：")
                        .setBold().setForegroundColor(resources.getColor(R.color.color_333333)).append(item.introduction ?: "")
                        .create()
                }
            } else {
                helper.getViewOrNull<View>(R.id.society_square_intro)
                    ?.apply { visibility = View.GONE }
            }
        }
    }
}
