/*
 * Extends the game search and shows the games followed by the live rooms in one list through a
 * `ConcatAdapter`. Each `onSearch` runs the game search from the parent and also asks for the
 * first 10 rooms. Room answers replace the room list.
 */
package com.valvavia.sly.android.fragment.search

import android.text.TextUtils
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.SearchRoomAdapter
import com.valvavia.sly.android.bean.SearchRoomBean
import com.valvavia.sly.android.http.ResponseItem

/**
 * Everything found for the keyword: the games, then the live rooms.
 */
class SearchAllResultFragment : SearchGameResultFragment() {

    companion object {
        fun get() = SearchAllResultFragment()
    }

    /**
     * Built on first use; taps go to the `roomClickListener` inherited from the base.
     */
    private val roomAdapter by lazy {
        SearchRoomAdapter(R.layout.item_search_room, null).apply {
            setOnItemClickListener(roomClickListener)
        }
    }

    override fun initData() {
        // `super.initData` calls `onSearch`, which resolves to the override below, so rooms are
        // already requested here. The lines after it swap the parent's game-only adapter for the
        // combined one.
        super.initData()
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = ConcatAdapter(gameAdapter, roomAdapter)
    }

    override fun onSearch(keyword: String?) {
        super.onSearch(keyword)
        if (!TextUtils.isEmpty(keyword)) {
            // The keyword is known to be non-empty here; this asks for page 1 with 10 rooms.
            ApiRequests.searchRooms(this, keyword!!, 1, 10)
        }
    }

    override fun <T> updateSearchData(response: ResponseItem<T>?, tab: Int) {
        // An answer that is not a `SearchRoomBean` clears the rooms.
        roomAdapter.setList((response?.data as? SearchRoomBean)?.data)
    }

    /**
     * Follow results need no action on this page.
     */
    fun onGroupFollowResult(responseItem: ResponseItem<JsonObject>?, groupId: Long) {}
}
