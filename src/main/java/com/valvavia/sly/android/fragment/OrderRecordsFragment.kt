/*
 * Shows the signed-in user's orders in a paged list with pull-to-refresh and load-more. The page
 * field holds the paging state: a refresh sets it to 1 and each load-more step raises it by one.
 * loadOrders requests that page, ten orders at a time, passing this fragment to ApiRequests.
 * onOrdersLoaded then takes the response: on page 1 it builds a fresh adapter, and on later pages
 * it appends to the current one. end() stops the refresh indicator.
 */
package com.valvavia.sly.android.fragment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.adapter.OrderRecordsAdapter
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.UserOrderBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import kotlinx.android.synthetic.main.fragment_recycler_view.*

class OrderRecordsFragment : BaseFragment() {
    private var adapter: OrderRecordsAdapter? = null
    // Counts from 1. While it is 1, the next response replaces the adapter; any larger value
    // appends instead.
    private var page = 1

    override fun getLayoutId() = R.layout.fragment_recycler_view

    companion object {
        fun newInstance(): OrderRecordsFragment {
            return OrderRecordsFragment()
        }
    }

    private fun onRefresh() {
        page = 1
        loadOrders()
    }

    // item is the page-1 response captured when the listener was set, so its total is used until
    // the next refresh. With total 25: on page 2, 20 > 25 is false, so page 3 loads; on page 3, 30
    // > 25 is true, so paging ends.
    private fun onLoadMore(item: ResponseItem<UserOrderBean>?) {
        val total = page * 10
        val dataTotal = item?.data?.total?:0
        if (total > dataTotal) {
            // Passing true hides the load-more view once the end is reached.
            adapter?.loadMoreModule?.loadMoreEnd(true)
        } else {
            page++
            loadOrders()
        }
    }

    // Stops the pull-to-refresh animation on every end callback, whatever the id.
    override fun end(id: Int) {
        super.end(id)
        view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.finishRefresh()
    }

    override fun initData() {
        recycler_view.layoutManager = LinearLayoutManager(context)
        view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)
            ?.setBackgroundColor(resources.getColor(R.color.my_fragment_bg))
        loadOrders()
    }

    fun loadOrders() {
        // Without a stored token no request is sent, so the list stays unset.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            // The page size of 10 must match the 10 used in onLoadMore, or the end-of-list check
            // will be wrong.
            ApiRequests.getUserOrders(this, page, 10, 0)
        }
    }

    fun onOrdersLoaded(item: ResponseItem<UserOrderBean>?) {
        // Both the first load and a refresh arrive with page 1. Each one builds a new adapter and
        // drops the pages and listeners of the old one.
        if (page == 1) {
            adapter = OrderRecordsAdapter(R.layout.item_view_order_record, item?.data?.data)
            // The listener keeps this adapter instance so it can read the clicked row's bean.
            adapter?.setOnItemClickListener(OrderItemClickListener(adapter!!, this@OrderRecordsFragment))
            // The closure captures this page-1 response, so its total drives every later
            // load-more.
            adapter?.loadMoreModule?.setOnLoadMoreListener { onLoadMore(item) }
            (activity as BaseActivity).getEmptyViewWithDefaults(
                R.mipmap.empty_icon, ""
            )?.let { adapter?.setEmptyView(it) }
            adapter?.addFooterView(
                LayoutInflater.from(requireActivity())
                    .inflate(R.layout.footer_view_v3, recycler_view, false)
            )
            recycler_view.adapter = adapter
        } else {
            // A null data list skips the append, but load-more is still marked complete.
            item?.data?.data?.let { adapter?.addData(it) }
            adapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    class OrderItemClickListener(private val orderAdapter: OrderRecordsAdapter, private val fragment: OrderRecordsFragment) :
        StBaseAdapter.OnItemClickListener2() {
        override fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // position indexes orderAdapter.data directly.
            val bean: UserOrderBean.DataBean = orderAdapter.data[position]
            // Only rows with itemable set open the order detail page, which is built from
            // order_no.
            if (bean.itemable) {
                WebViewActivity.startWebView(
                    fragment.requireActivity(),
                    ApiRequests.commonH5Url("/user/orderDetails?order_no=${bean.order_no}"),
                    ""
                )
            }
        }

    }

    // A swipe calls onRefresh, which resets to page 1 and reloads.
    override fun afterActivityCreated() {
        view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)
            ?.setOnRefreshListener { onRefresh() }
    }
}
