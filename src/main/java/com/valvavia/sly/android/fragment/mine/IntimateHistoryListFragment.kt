/*
 * Shows a paged list of intimate-friend requests, either received (index 0) or sent (any other
 * index), with agree and reject buttons on pending received rows and a cancel button on pending
 * sent rows. showLoading sends a GET for the current value of page, and HistoryCallback routes the
 * reply into handleResponse with action 0, which replaces the list on page 1 or appends to it on
 * later pages. Row buttons POST through ApplyCallback with action 1, 2 or 3. handleResponse
 * answers those actions by posting an IntimateFriendEvent, and every registered instance reacts to
 * it by reloading from page 1. The fields page and index are shared by the request, the response
 * handling and the row rendering.
 */
package com.valvavia.sly.android.fragment.mine

import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R as CloudGameR
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.IntimateBean
import com.valvavia.sly.android.bean.IntimateHistoryBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.FragmentIntimateHistoryListBinding
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.event.IntimateFriendEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.HotSocietyView
import com.valvavia.sly.android.view.widget.Avatar
import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback
import listeners.ClickListener
import ok.BaseView
import ok.HttpClient
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import java.util.HashMap

class IntimateHistoryListFragment : VbBaseFragment<FragmentIntimateHistoryListBinding>() {
    companion object {
        const val ARG_INDEX = "index"

        /**
         * When args is given it is used as is and ARG_INDEX is not added to it, so initViews falls
         * back to index 0 unless the caller's bundle already holds that key.
         */
        fun newInstance(index: Int, args: Bundle? = null): IntimateHistoryListFragment {
            return IntimateHistoryListFragment().apply {
                arguments = args ?: Bundle().apply {
                    putInt(ARG_INDEX, index)
                }
            }
        }
    }

    /**
     * Holds a reference to the fragment so rows can read its index when choosing wording and
     * buttons.
     */
    class IntimateHistoryAdapter(val fragment: IntimateHistoryListFragment) :
        StBaseAdapter<IntimateBean, BaseViewHolder>(R.layout.item_view_intimate_history, null) {

        override fun convert(holder: BaseViewHolder, item: IntimateBean) {
            val avatar = holder.getViewOrNull<Avatar>(CloudGameR.id.avatar)
            if (avatar != null) {
                // Uses the avatar of user and falls back to ship_user when user or its avatar is
                // null; the display name below follows the same order.
                GlideImageLoader.instance.loadImage(
                    avatar.context,
                    item.user?.avatar ?: item.ship_user?.avatar,
                    avatar.getChildView(Avatar.AVATAR) as ImageView?,
                    R.drawable.place_holder_avatar
                )
            }

            val user_name = holder.getViewOrNull<TextView>(R.id.user_name)
            if (user_name != null) {
                user_name.text = (item.user?.display_name)
                    ?: (item.ship_user?.display_name)
            }

            val des = holder.getViewOrNull<TextView>(R.id.intimate_des)
            if (des != null) {
                // Index 0 makes the text read "Ta wants to become your ...", and any other index
                // makes it read "you want to become Ta's ...", followed by the ship name.
                des.text = (if (fragment.index == 0) "Ta想成为你的" else "你想成为Ta的") + item.getShipName()
            }

            val date = holder.getViewOrNull<TextView>(R.id.intimate_date)
            if (date != null) {
                // The row is hidden only when expires_at is null or empty; the text is set in both
                // cases.
                date.visibility =
                    if (TextUtils.isEmpty(item.expires_at)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                date.text = "${item.expires_at} " + "到期"
            }

            val reject = holder.getViewOrNull<TextView>(R.id.intimate_reject)
            val agree = holder.getViewOrNull<TextView>(R.id.intimate_agree)
            val cancel = holder.getViewOrNull<TextView>(R.id.intimate_cancel)
            val status = holder.getViewOrNull<TextView>(R.id.intimate_status)

            // Status 0 is pending and is the only state that shows action buttons; 1 is agreed, 2
            // is rejected, and any other value is shown as expired.
            when (item.status) {
                0 -> {
                    status?.visibility = View.GONE
                    // A pending received request (index 0) offers reject and agree, and a pending
                    // sent request offers only cancel.
                    val isRec = fragment.index == 0
                    reject?.visibility = if (isRec) View.VISIBLE else View.GONE
                    agree?.visibility = if (isRec) View.VISIBLE else View.GONE
                    cancel?.visibility = if (isRec) View.GONE else View.VISIBLE
                }
                1 -> {
                    status?.visibility = View.VISIBLE
                    status?.text = "已同意"
                    reject?.visibility = View.GONE
                    agree?.visibility = View.GONE
                    cancel?.visibility = View.GONE
                }
                2 -> {
                    status?.visibility = View.VISIBLE
                    status?.text = "已拒绝"
                    reject?.visibility = View.GONE
                    agree?.visibility = View.GONE
                    cancel?.visibility = View.GONE
                }
                else -> {
                    status?.visibility = View.VISIBLE
                    status?.text = "已失效"
                    reject?.visibility = View.GONE
                    agree?.visibility = View.GONE
                    cancel?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Built lazily on first use, which happens in initViews, so fragment.context is available for
     * inflating the footer.
     */
    private val mAdapter: IntimateHistoryAdapter by lazy {
        val fragment = this
        IntimateHistoryAdapter(fragment).apply {
            val view =
                LayoutInflater.from(fragment.context)
                    .inflate(R.layout.item_view_footer_show, null)
            setFooterView(view)
            // Only these four views produce child clicks, so the when below handles all of them
            // and nothing else.
            addChildClickViewIds(
                CloudGameR.id.avatar,
                R.id.intimate_reject,
                R.id.intimate_agree,
                R.id.intimate_cancel
            )
            setOnItemChildClickListener { _, view, position ->
                val item = data.getOrNull(position) ?: return@setOnItemChildClickListener
                val param = ""

                when (view.id) {
                    CloudGameR.id.avatar -> {
                        (ActivityUtils.getTopActivity() as? BaseActivity)?.let {
                            // Opens the profile of user, or of ship_user when user or its id is
                            // null; a null id is passed on as null.
                            val id = item.user?.id ?: item.ship_user?.id
                            PersonMainActivity.start(
                                it,
                                id?.toString(),
                            )
                        }
                    }
                    R.id.intimate_cancel -> {
                        val popup = CommonPopupV2(
                            ActivityUtils.getTopActivity(), "取消邀请",
                            "确定要放弃邀请Ta成为你的密友吗？",
                            "取消",
                            "确定",
                        )
                        // The request is sent only when the popup's OK button is pressed; any
                        // other button just closes it.
                        popup.setOnPopupClickListener(object : ClickListener {
                            override fun onClick(view: View?) {
                                if (view?.id == CloudGameR.id.btn_ok) {
                                    val url =
                                        ApiRequests.webUrl("/api/v3/user/friendship/apply/cancel")

                                    val map: MutableMap<String, String> = ArrayMap()
                                    val id = item.id?.toString() ?: param
                                    map["id"] = id

                                    val params = HashMap<String, String>()
                                    params.putAll(map)
                                    Log.i("requestData", "onSuccess begin " + Any::class.java)
                                    HttpClient.post(
                                        url,
                                        ParamSigner.addCommonParamsOptionalToken(
                                            params,
                                            !TextUtils.isEmpty(SharedPreferenceUtil.getToken())
                                        ),
                                        ApplyCallback(fragment, 3)
                                    )
                                }
                            }
                        })
                        popup.showPopup()
                    }

                    R.id.intimate_agree, R.id.intimate_reject -> {
                        // Agree and reject call the same endpoint with approve true or false, and
                        // no confirmation popup is shown.
                        val approve = view.id == R.id.intimate_agree
                        val url =
                            ApiRequests.webUrl("/api/v3/user/friendship/apply/approve")
                        val map: MutableMap<String, String> = ArrayMap()
                        val id = item.id?.toString() ?: param
                        map["id"] = id
                        map["approve"] = approve.toString()

                        val params = HashMap<String, String>()
                        params.putAll(map)
                        Log.i("requestData", "onSuccess begin " + Any::class.java)
                        HttpClient.post(
                            url,
                            ParamSigner.addCommonParamsOptionalToken(
                                params,
                                !TextUtils.isEmpty(SharedPreferenceUtil.getToken())
                            ),
                            ApplyCallback(fragment, if (approve) 2 else 1)
                        )
                    }
                }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentIntimateHistoryListBinding {
        return FragmentIntimateHistoryListBinding.inflate(
            inflater,
            container,
            attachToRoot
        )
    }

    /**
     * Caches views found by id; it is cleared in onDestroyView, so no entry outlives the view it
     * came from.
     */
    val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun getCachedView(id: Int): View? {
        // If the view is not inflated or the id is not found, the non-local return yields null and
        // nothing is stored, so a later call searches again.
        return viewCache.getOrPut(id) {
            view?.findViewById(id)
                ?: return null
        }
    }

    /**
     * 0 selects the received list, and any other value selects the sent list; the adapter reads it
     * on every bind.
     */
    var index: Int = 0

    override fun initViews() {
        logTag = "IntimateHistoryList"

        // A bundle without the "index" key also gives 0, because getInt defaults to 0.
        index = arguments?.getInt("index") ?: 0

        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            adapter = mAdapter
        }
        // The registration here is matched by the unregister in onDestroy, not in onDestroyView.
        EventBus.getDefault().register(this)
    }

    override fun afterActivityCreated() {
        // Pull-to-refresh resets to page 1 before loading, so handleResponse replaces the list
        // instead of appending to it.
        binding?.refreshLayout?.setOnRefreshListener {
            page = 1
            showLoading()
        }
    }

    override fun initData() {
        showLoading()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // The event is posted after any accept, reject or cancel, so both the received and the
        // sent list reload from page 1.
        if (messageEvent is IntimateFriendEvent) {
            page = 1
            showLoading()
        }
    }

    /**
     * Starts at 1. It is incremented by the load-more listener and stepped back when a later page
     * fails.
     */
    private var page = 1

    override fun showLoading(action: Int) {
        super.showLoading(action)
        val url = if (index == 0) {
            ApiRequests.webUrl("/api/v3/user/friendship/rec/list")
        } else {
            ApiRequests.webUrl("/api/v3/user/friendship/send/list")
        }
        val currentPage = page
        val map = HashMap<String, String>()
        Log.i("requestData2", "onSuccess begin " + IntimateHistoryBean::class.java)
        // Page 0 sends only the common parameters, with no paging. Any other page requests 10
        // items, and this size must match the page * 10 check in handleResponse.
        HttpClient.get(
            url,
            if (currentPage != 0) {
                ParamSigner.addPagingParamsAlt(map, true, currentPage, 10)
            } else {
                ParamSigner.addCommonParamsOptionalToken(map, true)
            },
            object : HistoryCallback(this, 0) {
                override fun onSuccess(item: ResponseItem<IntimateHistoryBean>?, view: BaseView?) {
                    // A response for a page that is no longer the current one is dropped.
                    if (currentPage == this@IntimateHistoryListFragment.page) super.onSuccess(item, view)
                }

                override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                    // A failure for a page that is no longer the current one is dropped as well, as
                    // it would be handled as a null response for the current page.
                    if (currentPage != this@IntimateHistoryListFragment.page) return
                    super.onFailure(call, t)
                    // A failed later page is requested again by the next load more.
                    if (currentPage > 1) this@IntimateHistoryListFragment.page = currentPage - 1
                }
            }
        )
    }

    // action 0: history list page, 1: reject, 2: agree, 3: cancel invitation
    override fun <T : Any?> handleResponse(response: ResponseItem<T>?, action: Int) {
        // Action 0 is routed here both on success and, through error or HistoryCallback.onFailure,
        // with a null response.
        super.handleResponse(response, action)
        when (action) {
            0 -> {
                val data = response?.data

                val history: IntimateHistoryBean? =
                    data as? IntimateHistoryBean
                // The load-more listener is replaced on each page-1 reply, so its closure holds
                // the total from the latest first page and not from later pages.
                if (page == 1) {
                    mAdapter.loadMoreModule.setOnLoadMoreListener {
                        // With total 25: on page 2, 25 < 20 is false, so page 3 is fetched; on
                        // page 3, 25 < 30 ends loading. A null history counts as total 0 and ends
                        // loading at once.
                        if ((history?.total ?: 0) < page * 10) {
                            mAdapter.loadMoreModule.loadMoreEnd(true)
                        } else {
                            page++
                            showLoading()
                        }
                    }
                    // A null response or null data reaches here too, so a failed first load leaves
                    // the adapter given null, followed by the empty view.
                    mAdapter.setList(history?.data)
                    (ActivityUtils.getTopActivity() as? BaseActivity)?.let {
                        it.getEmptyView(R.mipmap.gd_room_empty, "暂无数据")?.let { emptyView ->
                            mAdapter.setEmptyView(emptyView)
                        }
                    }
                } else {
                    history?.data?.let {
                        mAdapter.addData(it)
                    }
                    // Called even when history or its data is null, so the load-more footer does
                    // not stay in its loading state after a failed later page.
                    mAdapter.loadMoreModule.loadMoreComplete()
                }
            }
            1 -> {
                // Actions 1, 2 and 3 do the same thing and ignore the response content, including
                // a null response from a failed request.
                EventBus.getDefault().post(IntimateFriendEvent())
            }
            2 -> {
                EventBus.getDefault().post(IntimateFriendEvent())
            }
            3 -> {
                EventBus.getDefault().post(IntimateFriendEvent())
            }
        }
    }

    override fun end(action: Int) {
        super.end(action)
        // Ends the pull-to-refresh animation after super.end for every action, including the POST
        // actions.
        binding?.refreshLayout?.finishRefresh()
    }

    override fun showLoadingDelayed(action: Long) {
        // The action argument is ignored and 750 is always passed up.
        super.showLoadingDelayed(750L)
    }

    override fun error(e: Throwable?, action: Int) {
        super.error(e, action)
        // Failures are turned into a null response for the same action, so the list and load-more
        // state are updated as in the failure path.
        handleResponse<Any>(null, action)
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}

/**
 * Dispatches the reply of the accept, reject and cancel POSTs back to the object that started the
 * request, with the action it was created with.
 */
private class ApplyCallback(private val target: BaseView?, private val action: Int) :
    ResponseCallback<ResponseItem<Any>>(target, action) {

    override fun onSuccess(item: ResponseItem<Any>?, view: BaseView?) {
        Log.i("requestData", "onSuccess after " + Any::class.java)
        // Dispatches on the view handed over by ResponseCallback; the first matching branch wins,
        // so a type must come before any supertype that is also listed.
        when (view) {
            is VbBaseActivity<*> -> view.handleResponse(item, action)
            is BaseSearchFragment<*> -> view.handleResponse(item, action)
            is InsertSocietyCardPopup -> view.onResponse(item, action)
            is HotSocietyView -> view.handleResponse(item, action)
            is SocietyPostBase -> view.handleResponse(item, action)
            is VbBaseFragment<*> -> view.handleResponse(item, action)
            is TeamMessageActivity -> view.handleResponse(item, action)
            is PersonMainActivity -> view.handleResponse(item, action)
            is RequestListener -> view.handleResponse(item, action)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        val noResult: ResponseItem<Any>? = null
        // On failure the target given at construction receives a null response. Fewer types are
        // handled here than in onSuccess, so the others get no failure callback from this class.
        when (target) {
            is VbBaseActivity<*> -> target.handleResponse(noResult, action)
            is BaseSearchFragment<*> -> target.handleResponse(noResult, action)
            is VbBaseFragment<*> -> target.handleResponse(noResult, action)
            is RequestListener -> target.handleResponse(noResult, action)
        }
    }
}

/**
 * Open so that showLoading can wrap it with checks for stale pages; it routes only to
 * VbBaseActivity and VbBaseFragment targets.
 */
private open class HistoryCallback(private val target: BaseView?, private val action: Int) :
    ResponseCallback<ResponseItem<IntimateHistoryBean>>(target, action) {

    override fun onSuccess(item: ResponseItem<IntimateHistoryBean>?, view: BaseView?) {
        Log.i("requestData2", "onSuccess after " + IntimateHistoryBean::class.java)
        when (view) {
            is VbBaseActivity<*> -> view.handleResponse(item, action)
            is VbBaseFragment<*> -> view.handleResponse(item, action)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        // The null result lets handleResponse finish page state for action 0 just as it would for
        // an empty reply.
        val noResult: ResponseItem<IntimateHistoryBean>? = null
        when (target) {
            is VbBaseActivity<*> -> target.handleResponse(noResult, action)
            is VbBaseFragment<*> -> target.handleResponse(noResult, action)
        }
    }
}
