/*
 * Lists the live rooms found for the keyword, `PAGE_SIZE` per page. `onSearch` resets `page` to 1
 * and requests. The load-more listener bumps `page` and requests again. `updateSearchData`
 * replaces or appends and decides whether more pages may exist. It does this from the size of the
 * last page rather than a server total.
 */
package com.valvavia.sly.android.fragment.search

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.SearchRoomAdapter
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.bean.SearchRoomBean
import com.valvavia.sly.android.databinding.FragmentSearchRecyclerViewBinding
import com.valvavia.sly.android.http.ResponseItem

/**
 * The live rooms found for the keyword; a tapped room is entered (after sign-in).
 */
class SearchRoomResultFragment : BaseSearchFragment<FragmentSearchRecyclerViewBinding>() {

    companion object {
        const val PAGE_SIZE = 20

        fun get() = SearchRoomResultFragment()
    }

    /**
     * Reset to 1 by each search and increased by load-more.
     */
    private var page = 1

    private val adapter by lazy {
        SearchRoomAdapter(R.layout.item_search_room, null).apply {
            setOnItemClickListener(roomClickListener)
            // `page` is increased before the request, so the answer is the next page.
            loadMoreModule.setOnLoadMoreListener {
                page++
                requestSearchData()
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) =
        FragmentSearchRecyclerViewBinding.inflate(inflater, container, attachToRoot)

    override fun initData() {
        binding?.searchUserView?.visibility = View.GONE
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = adapter
        // Searches again with the stored keyword; an empty keyword requests nothing.
        onSearch(keyword)
    }

    override fun onSearch(keyword: String?) {
        // An empty or null keyword changes nothing, and the previous rooms stay.
        if (TextUtils.isEmpty(keyword)) return
        this.keyword = keyword
        page = 1
        requestSearchData()
    }

    override fun requestSearchData(tab: Int) {
        // A null keyword returns without a request. The `tab` argument is not used.
        ApiRequests.searchRooms(this, keyword ?: return, page, PAGE_SIZE)
    }

    override fun <T> updateSearchData(response: ResponseItem<T>?, tab: Int) {
        val rows = (response?.data as? SearchRoomBean)?.data
        // Page 1 replaces the list, and a null page 1 clears it. Later pages append, and null adds
        // nothing.
        if (page == 1) adapter.setList(rows) else rows?.let { adapter.addData(it) }
        // A short page marks the end. 20 rows keep loading on; 7 rows end it. If the last page has
        // exactly 20 rows, one more request returns fewer rows and then ends.
        if ((rows?.size ?: 0) < PAGE_SIZE) {
            adapter.loadMoreModule.loadMoreEnd(true)
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /** Recommended rooms (the relay list) shown while nothing was searched. */
    fun updateRoomResult(response: ResponseItem<RoomRelayListBean>?) {}
}
