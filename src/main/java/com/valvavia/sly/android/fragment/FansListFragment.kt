/*
 * Shows a list of fans for either the current user or another user, fetched page by page and
 * filtered by an optional search keyword. `onResume` starts the first load, and later loads come
 * from pull-to-refresh, search edits or load-more. Each response reaches `bindData`, which builds
 * a new adapter for page 1 and appends rows for later pages. The host activity calls the `update*`
 * methods to patch single rows in place after follow or remark changes. Views are looked up lazily
 * through `getCachedView` and cached until `onDestroyView`.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.FollowsAndFansActivity
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.adapter.FollowsListAdapter
import com.valvavia.sly.android.bean.RoomFollowFanListBean
import com.valvavia.sly.android.bean.nimmessage.P2PUserInfo
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.SearchUserView

class FansListFragment : BaseFragment() {
    /**
     * Maps view ids to views found in the current view hierarchy; it is cleared when the view is
     * destroyed so views from an old hierarchy are not reused.
     */
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()
    private var followerId: String? = null
    /**
     * One-based page index; `reload` resets it to 1 and the load-more listener raises it.
     */
    private var page = 1
    private var pageSize = 20
    private var adapter: FollowsListAdapter? = null
    private var lastClickTime = 0L
    /**
     * Guards `onResume` so the initial list and follow-status requests run only once per fragment
     * instance.
     */
    private var firstLoad = true
    private var isSelf = false
    private var keyword = ""
    private var hasKeyword = false

    override fun getLayoutId() = R.layout.fragment_search_recycler_view

    override fun initData() {
        followerId = arguments?.getString("followerId")
        (getCachedView(R.id.recycler_view) as RecyclerView?)?.setBackgroundColor(resources.getColor(R.color.my_fragment_bg))
        (getCachedView(R.id.recycler_view) as RecyclerView?)?.layoutManager = LinearLayoutManager(context)
        // No `followerId` argument means the list belongs to the current user; otherwise it is
        // compared with the current user's uid as a string.
        isSelf = if (!TextUtils.isEmpty(followerId)) {
            val user = AppUtil.getCurrentUser()
            (followerId == user?.uid.toString())
        } else {
            true
        }
    }

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        (getCachedView(R.id.swipeRefreshLayout) as SmartRefreshLayout).setOnRefreshListener {
            reload()
        }
        (getCachedView(R.id.search_view) as SearchUserView).doAfterTextChanged = {
            keyword = it
            hasKeyword = it.isNotEmpty()
            reload()
        }
    }

    /**
     * Stops the pull-to-refresh animation whenever a request ends.
     */
    override fun end(code: Int) {
        super.end(code)
        (getCachedView(R.id.swipeRefreshLayout) as SmartRefreshLayout?)?.finishRefresh()
    }

    override fun onResume() {
        super.onResume()
        if (firstLoad) {
            reload()
            loadFollowStatus()
            firstLoad = false
        }
    }

    fun loadFollowStatus() {
        ApiRequests.loadFollowStatus(this, 1)
    }

    fun reload() {
        page = 1
        // Replacing the listener with a no-op stops load-more from advancing `page` while the
        // page-1 request is pending; `bindData` installs the real listener again.
        adapter?.loadMoreModule?.setOnLoadMoreListener { }
        requestList()
    }

    private fun requestList() {
        // Without a stored token no request is sent.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.getFollowerList(this, 0, page, pageSize, 2, followerId, keyword)
        }
    }

    fun updateFollowState(followerId: Long, email: Boolean) {
        // Patches the matching row's `relation` in place; if no row matches, or the adapter is
        // null, the whole list is reloaded instead.
        val index = adapter?.data?.indexOfFirst {
            it.followerId == followerId
        } ?: -1
        if (index != -1) {
            adapter?.data?.get(index)?.apply {
                if (email) {
                    // For example, `relation` 1 becomes 3 and any other value becomes 2.
                    if (relation == 1) relation = 3 else relation = 2
                } else {
                    type = 0
                    // For example, `relation` 2 becomes 0 and any other value becomes 1, and
                    // `type` is reset to 0.
                    if (relation == 2) relation = 0 else relation = 1
                }
            }
            adapter?.notifyItemChanged(index)
        } else {
            reload()
        }
    }

    fun updateRemark(followerId: Long, remarkText: String) {
        val index = adapter?.data?.indexOfFirst {
            it.followerId == followerId
        } ?: return
        if (index == -1) return
        adapter?.data?.get(index)?.remark = remarkText
        adapter?.notifyItemChanged(index)
    }

    fun updateFanType(followerId: Long, type: Boolean) {
        // Every matching row is updated, not only the first.
        adapter?.data?.forEachIndexed { index, f ->
            if (followerId == f.followerId) {
                f.type = if (type) 1 else 0
                adapter?.notifyItemChanged(index)
            }
        }
    }

    fun bindData(item: ResponseItem<RoomFollowFanListBean>?) {
        // A search whose first page has no rows shows the empty stub and returns early, so the
        // adapter keeps its previous data.
        if (hasKeyword && page == 1) {
            if (item?.data?.rows.isNullOrEmpty()) {
                (getCachedView(R.id.search_empty_view) as ViewStub?)?.visibility = View.VISIBLE
                (getCachedView(R.id.recycler_view) as RecyclerView?)?.visibility = View.GONE
                return
            }
        }
        (getCachedView(R.id.search_empty_view) as ViewStub?)?.visibility = View.GONE
        (getCachedView(R.id.recycler_view) as RecyclerView?)?.visibility = View.VISIBLE
        if (page == 1) {
            // Only the current user's own list shows rows whose profile is not valid; for other
            // users those rows are dropped.
            val l = item?.data?.rows?.filter {
                if (isSelf || it.userProfile?.valid == true) true else false
            }?.toMutableList()
            adapter = FollowsListAdapter(R.layout.item_view_fans_list, l)
            adapter!!.roomEnabled = this.isSelf
            // 只有超过了一页,才允许加载更多
            val isMore = (item?.data?.totalRows ?: 0) > pageSize
            if (isMore) {
                adapter?.loadMoreModule?.setOnLoadMoreListener {
                    // Uses `totalRows` from the first page's response. With 45 rows and a page
                    // size of 20, pages 2 and 3 are requested, then 3*20=60>45 ends loading.
                    if (page * pageSize > (item?.data?.totalRows ?: 0)) {
                        adapter?.loadMoreModule?.loadMoreEnd(true)
                        return@setOnLoadMoreListener
                    }
                    page++
                    requestList()
                }
            }
            adapter?.setOnItemClickListener { adapter, view, position ->
                val time = System.currentTimeMillis()
                // Taps closer than 1000 ms to the previous accepted tap are ignored.
                if (time - lastClickTime >= 1000) {
                    lastClickTime = time
                    val f = this@FansListFragment.adapter!!.data[position]
                    // 单聊
                    val info = P2PUserInfo()
                    info.sly_userId = f.userProfile?.id!!.toString()
                    info.nickname = f.userProfile?.displayName
                    info.avatar = f.userProfile?.avatar
                    info.status = f.userProfile?.status
                    P2PMessageActivity.startWithUserInfo(requireActivity(), info)
                }
            }
            adapter?.addChildClickViewIds(com.synenix.cloudgame.R.id.avatar, R.id.tv_follow_btn)
            adapter?.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == com.synenix.cloudgame.R.id.avatar) {
                    val f = this@FansListFragment.adapter!!.data[position]
                    PersonMainActivity.start(activity as BaseActivity, f.followerId.toString())
                } else if (view.id == R.id.tv_follow_btn) {
                    val item = this@FansListFragment.adapter?.getItem(position) ?: return@setOnItemChildClickListener
                    // `relation` 0 or 1 sends a follow request directly; any other value opens the
                    // host activity's item menu.
                    if (item.relation != 0 && item.relation != 1) {
                        (activity as FollowsAndFansActivity).showItemMenu(item)
                    } else {
                        ApiRequests.saveFollower(activity as FollowsAndFansActivity, 1, item.followerId.toString(), 1)
                    }
                }
            }
            (activity as? BaseActivity)?.let {
                // The empty-view message depends on whether the list is the user's own or the
                // response's `errcode` is 0.
                it.getEmptyViewWithDefaults(
                    R.mipmap.follows_fans_no_data,
                    if (isSelf || item?.errcode == 0) {
                        "暂无他人关注"
                    } else {
                        "记录未公开，无法查看哦~"
                    }
                )?.let { emptyView ->
                    adapter?.setEmptyView(emptyView)
                }
            }
            (getCachedView(R.id.recycler_view) as RecyclerView?)?.adapter = adapter
        } else {
            // Later pages are appended with the same validity filter, and load-more is marked
            // complete.
            item?.data?.rows?.apply {
                adapter?.addData(this.filter {
                    if (isSelf || it.userProfile?.valid == true) true else false
                })
            }
            adapter?.loadMoreModule?.loadMoreComplete()
        }
        // The search box is revealed only for the user's own list, and only once that list has
        // rows.
        if ((getCachedView(R.id.search_view) as SearchUserView?)?.visibility == View.GONE
                && isSelf
                && !adapter?.data.isNullOrEmpty()) {
            (getCachedView(R.id.search_view) as SearchUserView?)?.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun error(throwable: Throwable?, code: Int) {
        // Errors reported with code 0 are suppressed.
        if (code != 0) super.error(throwable, code)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun getCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            // Returns null without caching when the fragment has no view or the id is absent.
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    companion object factory {
        fun newInstance(followerId: String? = null): FansListFragment {
            return FansListFragment().apply {
                arguments = Bundle().apply {
                    // When `followerId` is null the key is left out, so `initData` treats the list
                    // as the current user's.
                    followerId?.let {
                        this.putString("followerId", it)
                    }
                }
            }
        }
    }
}
