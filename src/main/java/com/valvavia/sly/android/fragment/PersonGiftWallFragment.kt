/*
 * Shows the gifts a user has received in a three-column grid, loaded 20 per page, with
 * pull-to-refresh, load-more and an empty-state view. newInstance puts the user id into the
 * arguments, and onCreate reads it back. loadGifts requests the current page through
 * ApiRequests.getUserProfiles. onGiftsLoaded handles the response: it replaces the list on page 1,
 * appends on later pages and then updates the empty state. For another user's profile, a missing
 * response or a non-zero code is shown as a record that is not public. error() also maps one
 * specific ApiException code to the empty message.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.view.View
import android.widget.Space
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.bean.GiftWallBean
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import kotlinx.android.synthetic.main.fragment_person_giftwall.*

class PersonGiftWallFragment : BaseFragment() {
    companion object {
        /**
         * Holds the same literal that newInstance and onCreate write out directly.
         */
        const val KEY_USER_ID = "user_id"

        fun newInstance(userId: String?) = PersonGiftWallFragment().apply {
            arguments = Bundle().apply {
                putString("user_id", userId)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_person_giftwall

    private var page = 1
    private val pageSize = 20
    private var userId: String? = null
    // Built on first use, with 84dp of blank space added as a footer after the last row.
    private val adapter by lazy {
        GiftWallAdapter().apply {
            setHasStableIds(true)
            setFooterView(Space(this@PersonGiftWallFragment.context).apply {
                minimumHeight = SizeUtils.dp2px(84F)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = arguments?.getString("user_id")
    }

    override fun initData() {
        with(recycler_view) {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(context, 3)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // The adapter is not attached here. That happens only when a page-1 response has a
            // non-zero total.
            resetAndLoad()
        }
    }

    fun resetAndLoad() {
        page = 1
        loadGifts()
    }

    fun loadGifts() {
        ApiRequests.getUserProfiles(this, userId, page, pageSize, 0)
    }

    private fun onRefresh() {
        resetAndLoad()
    }

    // Example with total 45: on page 1, 20 < 45, so page 2 loads; on page 2, 40 < 45, so page 3
    // loads; on page 3, 60 >= 45, so paging ends.
    private fun onLoadMore(item: ResponseItem<GiftWallBean>?) {
        val total = page * pageSize
        val dataTotal = item?.data?.total ?: 0
        if (total >= dataTotal) {
            adapter.loadMoreModule.loadMoreEnd(true)
        } else {
            page++
            loadGifts()
        }
    }

    fun onGiftsLoaded(item: ResponseItem<GiftWallBean>?) {
        val mainActivity = activity as? PersonMainActivity
        // The hidden branch runs only when the host is PersonMainActivity, the profile is not the
        // user's own, and the response is null or its code is non-zero. In every other case a null
        // item falls through to the normal branch.
        if (mainActivity != null && !mainActivity.isSelf && (item == null || item.code != 0)) {
            adapter.setList(null)
            empty_view_text.text = "记录未公开，无法查看哦~"
        } else {
            empty_view_text.text = "暂未收到礼物"
            if (page == 1) {
                (if (item?.data?.total == 0) {
                    recycler_view.visibility = View.GONE
                    empty_view.visibility = View.VISIBLE
                } else {
                    recycler_view.visibility = View.VISIBLE
                    empty_view.visibility = View.GONE
                    // The adapter is attached once, and later refreshes reuse it.
                    if (recycler_view.adapter == null) {
                        recycler_view.adapter = adapter
                    }
                    adapter.setList(item?.data?.data)
                    // The listener is set again on every page-1 response, so onLoadMore uses the
                    // latest total.
                    adapter.loadMoreModule.setOnLoadMoreListener { onLoadMore(item) }
                })
            } else {
                adapter.loadMoreModule.loadMoreComplete()
                item?.data?.data?.let {
                    adapter.addData(it)
                }

            }
        }
        // Runs after every branch. An empty adapter forces the empty view, for example on page 1
        // with a non-zero total but an empty data list.
        updateEmptyState()
    }



    fun updateEmptyState() {
        if (adapter.data.isNotEmpty()) return
        recycler_view.visibility = View.GONE
        empty_view.visibility = View.VISIBLE
    }

    override fun end(id: Int) {
        super.end(id)
        view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.finishRefresh()
    }

    // Only code 20130 on request id 0 hides the grid and shows the exception's message, and
    // empty_view's visibility is left as it is. Every other error goes to the base handler.
    override fun error(throwable: Throwable?, id: Int) {
        if (throwable is ApiException && id == 0
            && throwable.errorCode == 20130
        ) {
            recycler_view.visibility = View.GONE
            empty_view_text.text = throwable.message
        } else {
            super.error(throwable, id)
        }
    }

    // A swipe resets to page 1. The same adapter is kept and its list is replaced.
    override fun afterActivityCreated() {
        view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)
            ?.setOnRefreshListener { onRefresh() }
    }
}
