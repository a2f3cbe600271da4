/*
 * Lists the games of one tag in a single column, fetched 20 at a time. loadPage requests the
 * current page, and onGameLibraryLoaded takes the result. On page 1 it builds the adapter with its
 * load-more and click handlers, and on later pages it appends. The fields page, lastPageSize and
 * adapter hold the paging state between these calls, and loadIfEmpty starts a load only while no
 * adapter exists.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.adapter.GameTagAdapterV2
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ValvaviaDataHelper
import kotlinx.android.synthetic.main.fragment_game_tag.*

class GameTagFragment : BaseFragment() {
    companion object {
        const val TAG_ID_KEY = "tag_id"
        const val PAGE_SIZE = 20

        fun newInstance(tagId: Int): GameTagFragment {
            val fragment = GameTagFragment()
            val bundle = Bundle()
            bundle.putInt(TAG_ID_KEY, tagId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var tagId: Int = 0

    private var page = 1

    private var lastPageSize = PAGE_SIZE

    private var adapter: GameTagAdapterV2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tagId = arguments?.getInt(TAG_ID_KEY) ?: 0
        page = 1
    }

    override fun getLayoutId() = R.layout.fragment_game_tag

    override fun initData() {
        // Stops the list from saving its own view state, so a recreated view starts empty until an
        // adapter is set again.
        recycler_view.isSaveEnabled = false
        recycler_view.layoutManager = GridLayoutManager(activity, 1)
    }

    // The adapter is set only when a page-1 result arrives, so a list that already has data is not
    // requested again.
    fun loadIfEmpty() {
        if (adapter == null) {
            loadPage()
        }
    }

    fun loadPage() {
        ApiRequests.setRectDefaults(this, page, PAGE_SIZE, tagId)
    }

    fun onGameLibraryLoaded(responseItem: ResponseItem<GameLibraryBean>?) {
        // Recorded for every page so the load-more check can see whether the latest page came back
        // short; a missing list counts as 0.
        lastPageSize = responseItem?.data?.data?.size ?: 0
        if (page == 1) {
            adapter = GameTagAdapterV2(R.layout.rank_item_item_view, responseItem?.data?.data)
            // The handler keeps the page-1 response, so the total compared here is always the
            // first one reported. Example: a total of 45 loads pages of 20, 20 and 5, and after
            // the 5 the next load-more ends the list and adds the footer.
            adapter?.loadMoreModule?.setOnLoadMoreListener {
                // All games of this tag are shown once the list holds the reported total, or once a page comes back short
                if (adapter?.data?.size == responseItem?.data?.total || lastPageSize < PAGE_SIZE) {
                    adapter?.loadMoreModule?.loadMoreEnd(true)
                    adapter?.addFooterView(LayoutInflater.from(requireActivity()).inflate(R.layout.footer_view_v2, recycler_view, false))
                } else {
                    // The page is raised before the request so that its result is appended rather
                    // than rebuilding the adapter.
                    page++
                    loadPage()
                }
            }
            adapter?.setOnItemClickListener { _, _, position ->
                (activity as? BaseActivity)?.let { baseActivity ->
                    val bean = adapter?.data?.get(position)
                    baseActivity.dispatchTarget(1, Bundle().apply {
                        putBoolean("h5Game", bean?.associated_type == 2)
                        putLong("gameId", bean?.id ?: 0)
                    })
                    // The label joins the tag and game id with a literal plus sign, so tag 7 and
                    // game 123 give "7+123".
                    ValvaviaDataHelper.onClickEvent(ActivityUtils.getTopActivity(), null, "主页层", "游戏库", "$tagId+${adapter?.data?.get(position)?.id}")
                }
            }
            val emptyView = (activity as BaseActivity).getEmptyViewWithDefaults(R.mipmap.empty_icon, "游戏不见了")
            if (emptyView != null) {
                adapter?.setEmptyView(emptyView)
            }
            recycler_view.adapter = adapter
        } else {
            // Marking the load complete lets the next scroll to the end fire the load-more handler
            // again.
            responseItem?.data?.data?.let { adapter?.addData(it) }
            adapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
