/*
 * Shows a four-column grid of games for one tag, loaded page by page from
 * ApiRequests.requestGameList with a page size of 48. onCreate reads the tag id and start mode
 * from the arguments that newInstance builds. initData sets up the grid and requests page 1.
 * updateList takes each list response: on page 1 it builds a new adapter, and on later pages it
 * appends to that adapter. Tapping a game stores it in CacheMemoryStaticUtils under
 * "SWITCH_GAME_SEARCH_ITEM" and asks the hosting SwitchGameActivity to exit with a result.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.SwitchGameActivity
import com.valvavia.sly.android.adapter.GameLibraryAdapter
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.http.ResponseItem
import kotlinx.android.synthetic.main.fragment_game_tag.*

class SwitchGameTagFragment : BaseFragment() {

    private var tagId: Int = 0
    private var adapter: GameLibraryAdapter? = null
    private var typeFilter: String = ""
    // Page number sent with each request. onCreate resets it to 1 and only handleLoadMoreResult
    // advances it. updateList reads it to choose between rebuilding the adapter and appending.
    private var page: Int = 1

    companion object {
        const val TAG_ID_KEY = "tag_id"
        const val START_MODE_KEY = "start_mode"
        const val PAGE_SIZE = 48
        
        fun newInstance(tagId: Int, startMode: Int = 0): SwitchGameTagFragment {
            val fragment = SwitchGameTagFragment()
            val args = Bundle()
            args.putInt(TAG_ID_KEY, tagId)
            args.putInt(START_MODE_KEY, startMode)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_game_tag
    }

    override fun initData() {
        recycler_view.isSaveEnabled = false
        recycler_view.layoutManager = GridLayoutManager(activity, 4)
        requestGames()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give tag id 0.
        tagId = arguments?.getInt(TAG_ID_KEY) ?: 0
        val startMode = arguments?.getInt(START_MODE_KEY)
        
        // The start mode decides which game types are requested
        typeFilter = when (startMode) {
            // Start mode 2 sends "0,2" and 4 sends "0,1". Any other value, or no arguments at all,
            // sends an empty filter.
            2 -> "0,2"
            4 -> "0,1"
            else -> ""
        }
        page = 1
    }

    private fun requestGames() {
        ApiRequests.requestGameList(this, tagId = tagId, type = typeFilter, page = page, pageSize = PAGE_SIZE)
    }

    fun updateList(item: ResponseItem<GameLibraryBean>?) {
        if (page == 1) {
            val newList = item?.data?.data
            // On page 1 a fresh adapter replaces any earlier one, and a null data list is passed
            // straight in.
            adapter = GameLibraryAdapter(R.layout.game_library_item_view, newList)
            // The listener captures this first-page item, so every later load-more check reads its
            // total from the page 1 response.
            adapter?.loadMoreModule?.setOnLoadMoreListener {
                handleLoadMoreResult(item)
            }

            adapter?.setOnItemClickListener { adapter, view, position ->
                onGameClick(adapter, view, position)
            }

            val emptyView = (activity as BaseActivity).getEmptyViewWithDefaults(R.mipmap.empty_icon, "游戏不见了")
            emptyView?.let {
                adapter?.setEmptyView(it)
            }

            // The footer is inflated against recycler_view without being attached, so it gets the
            // grid's layout params.
            adapter?.addFooterView(LayoutInflater.from(requireActivity()).inflate(R.layout.footer_view, recycler_view, false))
            recycler_view.adapter = adapter
        } else {
            val newList = item?.data?.data
            newList?.let {
                adapter?.addData(it)
            }
            // Marks the current load-more as finished so the adapter can trigger the next one.
            adapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    private fun onGameClick(a: BaseQuickAdapter<*, *>, v: View?, p: Int) {
        LogUtils.i("SwitchGameTagActivity -> put SWITCH_GAME_SEARCH_ITEM")
        // The position indexes the adapter's own data, which holds every page appended so far.
        val item = adapter?.data?.get(p) as GameLibraryBean.DataBean?
        CacheMemoryStaticUtils.put("SWITCH_GAME_SEARCH_ITEM", item!!)
        (activity as SwitchGameActivity).exitWithResult()
    }

    private fun handleLoadMoreResult(item: ResponseItem<GameLibraryBean>?) {
        val size = adapter?.data?.size
        val total = item?.data?.total
        // Loading ends when the loaded count equals the total; two nulls also count as equal. For
        // example, a total of 100 ends after three pages of 48, 48 and 4. Otherwise the next page
        // is requested.
        if (size == total) {
            adapter?.loadMoreModule?.loadMoreEnd(true)
        } else {
            page++
            requestGames()
        }
    }
}
