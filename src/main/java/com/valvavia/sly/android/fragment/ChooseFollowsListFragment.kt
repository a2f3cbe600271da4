/*
 * Shows a paged list of the user's follows that the user picks from, with a search box that
 * switches the requests to keyword mode. Each response goes to updateList, which drops invalid
 * rows, greys out room managers, flags society members, and either rebuilds the adapter (page 1)
 * or appends. page, keyword and searching are shared by refresh, the text listener and the
 * load-more handler, so each path resets page to 1 and clears the load-more listener before
 * requesting. The first load happens on the first onResume.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.MyBaseActivity
import com.valvavia.sly.android.adapter.SearchFollowsListAdapter
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.RoomFollowFanListBean
import com.valvavia.sly.android.bean.society.SocietyMember
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import kotlinx.android.synthetic.main.fragment_search_recycler_view.*
import listeners.CheckUpdateListener

class ChooseFollowsListFragment : BaseFragment() {
    companion object {
        fun newInstance(args: Bundle? = null) =
            ChooseFollowsListFragment().apply {
                arguments = args
            }
    }

    var themeMode = 0
    var adapter: SearchFollowsListAdapter? = null
    private var checkUpdateListener: CheckUpdateListener? = null
    private var societyMembers: List<SocietyMember>? = null
    private var page = 1
    private var pageSize = 20
    /**
     * Cleared after the first onResume, so later resumes keep the current list instead of
     * reloading.
     */
    private var needsLoad = true
    private var keyword = ""
    private var searching = false

    private fun onListLoaded(item: ResponseItem<RoomFollowFanListBean>?) {
        // totalPage comes from the page-1 response captured by the listener. With totalPage 3, the
        // first two load-more calls request pages 2 and 3, and the third ends loading.
        val isLastPage = item?.data?.totalPage == page
        if (isLastPage) {
            adapter?.loadMoreModule?.loadMoreEnd(true)
        } else{
            page += 1
            if (searching) {
                ApiRequests.setBadgeDefaults(this@ChooseFollowsListFragment, keyword)
            } else {
                loadFollows()
            }
        }
    }

    private fun onItemClicked(position: Int) {
        // A missing row or flag counts as not a society member, and a missing valid flag counts as
        // valid, so only rows that are plainly unflagged and valid reach the listener.
        val isSocietyMember = adapter?.data?.get(position)?.isSocietyMember ?: false
        val isInvalid = !(adapter?.data?.get(position)?.userProfile?.valid ?: true)
        if (!isSocietyMember && !isInvalid) {
            checkUpdateListener?.apply { onCheckUpdate(position) }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_recycler_view
    }

    fun refresh() {
        page = 1
        // Replaces any load-more handler from the previous list, so a stale response cannot
        // advance the new page count.
        adapter?.loadMoreModule?.setOnLoadMoreListener { }
        loadFollows()
    }

    fun loadFollows() {
        // Without a stored token no request is sent and the list stays as it is.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.getFollowList(this, 0, page, pageSize, 1)
        }
    }

    fun getRoomManagerIds(): Set<String> =
        arguments?.getStringArrayList("roomManager")?.toMutableSet() ?: LinkedHashSet()

    fun updateList(item: ResponseItem<RoomFollowFanListBean>?) {
        // Only a search shows the separate empty view; an empty follow list falls through to the
        // adapter's own empty view.
        if (searching && item?.data?.rows.isNullOrEmpty()) {
            search_empty_view.visibility = View.VISIBLE
            recycler_view.visibility = View.GONE
            return
        }

        search_empty_view.visibility = View.GONE
        recycler_view.visibility = View.VISIBLE

        val followsList = item?.data?.rows?.filter {
            // Rows whose valid flag is null are dropped along with invalid ones.
            it.userProfile?.valid ?: false
        }?.onEach {
            // Manager ids are strings, so the profile id is compared in its string form; matched
            // rows stay listed but are marked unavailable.
            if (getRoomManagerIds().contains(it.userProfile?.id?.toString())) {
                it.available = false
            }
        }?.toMutableList()

        val markedFollows = markSocietyMembers(followsList)

        if (page == 1) {
            if (adapter == null) {
                adapter = SearchFollowsListAdapter(
                    R.layout.item_view_select_follows,
                    markedFollows,
                    isShowCheck
                ).apply {
                    selectedPosition = themeMode
                }
            } else {
                adapter?.setList(markedFollows)
            }

            val totalCount = item?.data?.totalRows ?: 0
            // Load-more is enabled only when rows exceed one page, so 20 rows with pageSize 20
            // gives no paging.
            if (totalCount > pageSize) {
                adapter?.loadMoreModule?.setOnLoadMoreListener { onListLoaded(item) }
            }

            adapter?.setOnItemClickListener { _, _, position ->
                onItemClicked(position)
            }

            // Only these two activity types supply an empty view; under any other host, the
            // adapter gets none.
            when (activity) {
                is BaseActivity -> {
                    (activity as BaseActivity).getEmptyViewWithDefaults(R.mipmap.follows_fans_no_data, "暂未关注他人")?.let { adapter?.setEmptyView(it) }
                }
                is MyBaseActivity -> {
                    (activity as MyBaseActivity).getEmptyView(R.mipmap.follows_fans_no_data, "暂未关注他人")?.let { adapter?.setEmptyView(it) }
                }
            }

            recycler_view.adapter = adapter
        } else {
            markedFollows?.let { adapter?.addData(it) }
            adapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    // Flags the follows that are already members of the society
    fun markSocietyMembers(followsList: MutableList<RoomAvatarInfoBean>?) =
        societyMembers?.forEach { member ->
            followsList?.forEach { item ->
                if (member.userId == item.userProfile?.id) {
                    item.isSocietyMember = true
                }
            }
        }.run {
            // forEach yields nothing useful, so run returns the same list, now flagged, even when
            // societyMembers is null.
            followsList
        }

    val isShowCheck get() = arguments?.getBoolean("showCheck", true) ?: true

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        swipeRefreshLayout?.isEnabled = false
        search_view.apply {
            visibility = View.VISIBLE
            doAfterTextChanged = { text: String ->
                searching = text.isNotEmpty()
                if (text.isEmpty()) {
                    refresh()
                } else {
                    keyword = text
                    page = 1
                    adapter?.loadMoreModule?.setOnLoadMoreListener { }
                    ApiRequests.setBadgeDefaults(this@ChooseFollowsListFragment, keyword)
                }
            }
        }
    }

    fun setCheckUpdateListener(checkUpdateListener: CheckUpdateListener) {
        this.checkUpdateListener = checkUpdateListener
    }

    override fun initData() {
        themeMode = arguments?.getInt("darkTheme") ?: 0
        // Only the value 1 turns on the dark styling; anything else keeps the default look.
        if (themeMode == 1) {
            recycler_view?.background = null
            search_view.darkMode = true
        }
        recycler_view.layoutManager = LinearLayoutManager(context)
    }

    override fun end(i: Int) {
        super.end(i)
        swipeRefreshLayout?.finishRefresh()
    }

    override fun onResume() {
        super.onResume()
        if (needsLoad) {
            refresh()
            needsLoad = false
        }
    }

    fun setSocietyMembers(societyMemberList: List<SocietyMember>) {
        societyMembers = societyMemberList
    }
}
