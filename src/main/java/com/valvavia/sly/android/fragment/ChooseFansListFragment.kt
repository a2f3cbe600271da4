/*
 * Shows a searchable, paged list of follow/fan entries (relationType 2) that the user can pick
 * from, greying out room managers and flagging society members. The first onResume, and every
 * keyword change, calls refreshList, which resets to page 1 and calls requestFollowsList.
 * renderFollowsList takes a response page: page 1 builds or replaces the adapter, and later pages
 * are appended. pageIndex, searchKeyword and hasKeyword are shared by these steps.
 * setSocietyMemberList must be called before a page is rendered for that page's members to be
 * flagged.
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

class ChooseFansListFragment : BaseFragment() {

    /**
     * Sent as the nickname filter on every request, so pages after the first stay within the same
     * search.
     */
    private var searchKeyword: String = ""
    var followsAdapter: SearchFollowsListAdapter? = null
    /**
     * 1-based page number. refreshList resets it and the load-more listener increments it.
     */
    private var pageIndex = 1
    private val pageSize = 20
    /**
     * Lets onResume trigger the initial load only once.
     */
    private var firstLoad = true
    /**
     * Decides whether an empty result shows the search empty view or falls through to the
     * adapter's own empty view.
     */
    private var hasKeyword = false
    var themeMode = 0
    private var checkUpdateListener: CheckUpdateListener? = null
    private var societyMemberList: List<SocietyMember>? = null

    override fun getLayoutId(): Int = R.layout.fragment_search_recycler_view

    override fun initData() {
        // Theme 1 clears the list background and switches the search view to dark mode. The same
        // value is later given to the adapter's selectedPosition.
        themeMode = arguments?.getInt("darkTheme") ?: 0
        if (themeMode == 1) {
            recycler_view?.background = null
            search_view.darkMode = true
        }
        recycler_view.layoutManager = LinearLayoutManager(context)
    }

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        swipeRefreshLayout?.isEnabled = false

        // Every text change starts again from page 1 with the new keyword.
        search_view.doAfterTextChanged = {
            searchKeyword = it
            hasKeyword = it.isNotEmpty()
            refreshList()
        }
    }

    fun refreshList() {
        pageIndex = 1
        // Replaces any earlier load-more handler with a no-op until the first page arrives
        followsAdapter?.loadMoreModule?.setOnLoadMoreListener {

        }
        requestFollowsList()
    }

    fun isShowCheck(): Boolean {
        // Defaults to true when there are no arguments or no "showCheck" key.
        return arguments?.getBoolean("showCheck", true) ?: true
    }

    fun getRoomManagerIds(): Set<String> {
        // Falls back to an empty set when the "roomManager" list is absent, so no row gets
        // disabled.
        return arguments?.getStringArrayList("roomManager")?.toMutableSet() ?: LinkedHashSet()
    }

    override fun onResume() {
        super.onResume()
        if (firstLoad) {
            refreshList()
            firstLoad = false
        }
    }

    fun renderFollowsList(item: ResponseItem<RoomFollowFanListBean>?) {
        // Returns before touching the adapter, so earlier rows stay in it but are hidden.
        if (hasKeyword && item?.data?.rows.isNullOrEmpty()) {
            search_empty_view.visibility = View.VISIBLE
            recycler_view.visibility = View.GONE
            return
        } else {
            search_empty_view.visibility = View.GONE
            recycler_view.visibility = View.VISIBLE
        }

        // Drops rows whose profile is not valid == true. Rows whose id is in the room manager set
        // stay in the list but get available = false. getRoomManagerIds re-reads the arguments for
        // each row.
        val followsList = markSocietyMembers(
            item?.data?.rows
                ?.filter { it.userProfile?.valid == true }
                ?.onEach {
                    if (getRoomManagerIds().contains(it.userProfile?.id?.toString())) {
                        it.available = false
                    }
                }
                ?.toMutableList()
        )
        if (pageIndex == 1) {
            if (followsAdapter == null) {
                followsAdapter = SearchFollowsListAdapter(
                    R.layout.item_view_select_fans, followsList,
                    isShowCheck()
                ).also {
                    // selectedPosition receives themeMode, not a row index.
                    it.selectedPosition = themeMode
                }
            } else {
                followsAdapter?.setList(followsList)
            }
            // Load-more is only wired when the total exceeds one page. Otherwise loading ends at
            // once. The listener captures this first-page response, so its
            // totalPage decides when paging stops. For example, 45 rows at 20 per page gives 3
            // pages, and loading ends after page 3.
            if ((item?.data?.totalRows ?: 0) > pageSize) {
                followsAdapter?.loadMoreModule?.setOnLoadMoreListener {
                    if ((item?.data?.let { pageData ->
                            pageIndex == pageData.totalPage
                        } == true)
                    ) {
                        followsAdapter?.loadMoreModule?.loadMoreEnd(true)
                    } else {
                        pageIndex++
                        requestFollowsList()
                    }
                }
            } else {
                followsAdapter?.loadMoreModule?.loadMoreEnd(true)
            }
            // The listener fires onInvalidItem only for rows that are not society members and
            // whose profile valid flag is not false.
            followsAdapter?.setOnItemClickListener { _, _, position ->
                if (followsAdapter?.data?.get(position)?.isSocietyMember != true &&
                    followsAdapter?.data?.get(position)?.userProfile?.valid != false
                ) {
                    checkUpdateListener?.onInvalidItem(position)
                }
            }
            // Only BaseActivity and MyBaseActivity hosts supply an empty view. Under any other
            // host, the adapter gets none.
            if (activity is BaseActivity) {
                (activity as BaseActivity).getEmptyView(
                    R.mipmap.follows_fans_no_data,
                    "暂无他人关注我"
                )?.let {
                    followsAdapter?.setEmptyView(it)
                }
            } else if (activity is MyBaseActivity) {
                (activity as MyBaseActivity).getEmptyView(
                    R.mipmap.follows_fans_no_data,
                    "暂无他人关注我"
                )?.let {
                    followsAdapter?.setEmptyView(it)
                }
            }
            recycler_view.adapter = followsAdapter

        } else {
            // Later pages are appended, and the load-more spinner is released so the next scroll
            // can fire the listener again.
            followsList?.let { followsAdapter?.addData(it) }
            followsAdapter?.loadMoreModule?.loadMoreComplete()
        }
        search_view.apply {
            // Reveals a hidden search view once the list holds at least one row. It never hides it
            // again.
            if (visibility == View.GONE && followsAdapter?.data?.isNotEmpty() == true) {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Compares every society member against every row by user id, O(members × rows). It mutates
     * and returns the same list. A null list, or no member list set, leaves the rows unmarked.
     */
    fun markSocietyMembers(followsList: MutableList<RoomAvatarInfoBean>?): MutableList<RoomAvatarInfoBean>? {
        societyMemberList?.forEach { societyUser ->
            followsList?.forEach {
                if (it.userProfile?.id == societyUser.userId) {
                    it.isSocietyMember = true
                }
            }
        }
        return followsList
    }

    fun requestFollowsList() {
        // Without a stored token, no request is made, so the list keeps its previous state.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.getFollowFanList(
                this,
                tag = 0,
                page = pageIndex,
                pageSize = pageSize,
                relationType = 2,
                nickname = searchKeyword
            )
        }
    }

    override fun end(i: Int) {
        super.end(i)
        // Stops the pull-to-refresh indicator whenever a request ends.
        swipeRefreshLayout?.finishRefresh()
    }

    companion object {
        /**
         * Passes the bundle straight through. It is read for "darkTheme", "showCheck" and
         * "roomManager".
         */
        fun newInstance(arguments: Bundle? = null) =
            ChooseFansListFragment().apply {
                this.arguments = arguments
            }
    }

    fun setSocietyMemberList(societyMemberList: List<SocietyMember>) {
        // Only affects pages rendered after this call, because marking happens in
        // renderFollowsList.
        this.societyMemberList = societyMemberList
    }

    fun setCheckUpdateListener(checkUpdateListener: CheckUpdateListener) {
        this.checkUpdateListener = checkUpdateListener
    }
}
