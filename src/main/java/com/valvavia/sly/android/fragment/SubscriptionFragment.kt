/*
 * Shows a paged list of subscription packages. initData sets up the list and requests a page,
 * pull-to-refresh resets pageNo to 1 and requests again, and showSubscriptions renders each
 * result. Tapping a row opens that package's detail page in a web view.
 */
package com.valvavia.sly.android.fragment

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.adapter.SubscriptionAdapter
import com.valvavia.sly.android.bean.SubscriptionInfoBean
import com.valvavia.sly.android.http.ResponseItem
import app.http.callback.ApiRequests
import kotlinx.android.synthetic.main.fragment_recycler_view.*

class SubscriptionFragment : BaseFragment() {
    companion object {
        fun createInstance(): SubscriptionFragment = SubscriptionFragment()
    }

    // Status filter sent with every page request.
    private var status = 0
    private var adapter: SubscriptionAdapter? = null
    // Time of the last accepted row tap.
    private var lastClickTime = 0L

    override fun getLayoutId(): Int = R.layout.fragment_recycler_view

    private var pageNo = 1
    private var pageSize = 20
    private fun requestPage() {
        ApiRequests.loadGamePackages(this, pageNo, pageSize, status)
    }

    override fun initData() {
        recycler_view.setBackgroundColor(resources.getColor(R.color.white))
        recycler_view.layoutManager = LinearLayoutManager(context)
        requestPage()
    }

    override fun afterActivityCreated() {
        swipeRefreshLayout?.setOnRefreshListener {
            pageNo = 1
            requestPage()
        }
    }

    fun showSubscriptions(responseBody: ResponseItem<SubscriptionInfoBean>?) {
        // Page 1 builds a new adapter with its own empty view and footer, so a refresh replaces
        // the list.
        if (pageNo == 1) {
            adapter = SubscriptionAdapter(R.layout.item_view_subscription, responseBody?.data?.data).apply {
                setOnItemClickListener { _, _, position ->
                    val currentTimeMillis = System.currentTimeMillis()
                    // Taps less than 1000 ms after the last accepted tap are ignored; taps at 0,
                    // 600 and 1100 ms open the page twice.
                    if (currentTimeMillis - lastClickTime >= 1000) {
                        lastClickTime = currentTimeMillis
                        activity?.let {
                            // The id comes from the adapter's data at tap time, so appended items
                            // are covered.
                            val packageId = adapter?.data?.get(position)?.id
                            WebViewActivity.startWebView(it, ApiRequests.mobileH5Url("/subscribeDetails?packageId=" + packageId), "")
                        }
                    }
                }
            }
            (activity as BaseActivity).getEmptyViewWithDefaults(
                R.mipmap.empty_icon,
                "暂无数据"
            )?.let { adapter?.setEmptyView(it) }
            adapter?.let {
                val mFooter = LayoutInflater.from(requireActivity()).inflate(R.layout.footer_view_v3, recycler_view, false)
                it.addFooterView(mFooter)
            }
            recycler_view.adapter = adapter
        } else {
            // Later pages add to the current adapter and leave its empty view and footer alone.
            responseBody?.data?.data?.let { adapter?.addData(it) }
        }
    }

    override fun end(requestId: Int) {
        super.end(requestId)
        // Stops the pull-to-refresh indicator once a request ends.
        swipeRefreshLayout?.finishRefresh()
    }

}
