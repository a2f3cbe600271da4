/*
 * Lists the PK games of one status, 20 per page, in a `RecyclerView` built in code. `initData`
 * installs a load-more listener that advances `page`, then loads the first page.
 * `handleListResponse` replaces the list on page 1 and appends on later pages. It ends loading
 * once the rows shown reach the server's `totalRows`.
 */
package com.valvavia.sly.android.fragment.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.GameApi
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.room.RoomPKGameListAdapter
import com.valvavia.sly.android.bean.room.RoomPKGameListBean
import com.valvavia.sly.android.fragment.BaseFragment
import com.valvavia.sly.android.http.ResponseItem

/**
 * PK games of one state ("status" argument, 1 waiting by default), page by page from rb/page.
 */
class RoomPKGameTagListFragment : BaseFragment() {

    /**
     * 1-based. It only moves forward, through the load-more listener.
     */
    private var page = 1
    private val pageSize = 20
    /**
     * Created with the fragment, so `createCustomView` can attach it and `initData` can configure
     * its load-more module.
     */
    private val adapter = RoomPKGameListAdapter(R.layout.item_view_pk_game_list, null)

    companion object {
        fun newInstance(args: Bundle? = null): RoomPKGameTagListFragment =
            RoomPKGameTagListFragment().apply { arguments = args }
    }

    override fun getLayoutId(): Int = 0

    override fun createCustomView(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): View {
        return RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@RoomPKGameTagListFragment.adapter
        }
    }

    override fun initData() {
        // `page` is increased before the request, so the answer belongs to the next page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            page += 1
            loadData()
        }
        loadData()
    }

    private fun loadData() {
        // The status is 1 when there are no arguments or the key is absent.
        GameApi.getRbPage(this, status = arguments?.getInt("status", 1) ?: 1, page = page, size = pageSize)
    }

    fun handleListResponse(item: ResponseItem<RoomPKGameListBean>?) {
        val rows = item?.data?.rows ?: mutableListOf()
        // A null row list counts as empty; on page 1 it clears the list.
        if (page == 1) adapter.setList(rows) else adapter.addData(rows)
        // With totalRows 45, pages of 20 give 20, 40, then 45 rows, and loading ends after page 3.
        // A missing total counts as 0 and ends loading after the first answer.
        if (adapter.data.size >= (item?.data?.totalRows ?: 0)) {
            adapter.loadMoreModule.loadMoreEnd(true)
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }
}
