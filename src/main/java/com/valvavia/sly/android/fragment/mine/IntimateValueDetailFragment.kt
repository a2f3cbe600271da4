/*
 * Shows a relationship's summary from the arguments and a paged list of value records fetched over
 * HTTP. initData fills the header, wires the list and its scroll listener, and asks for page 1.
 * requestPage sends the signed request with a callback that carries the page index. handleResponse
 * gets that index back as action, stores page and total, then replaces or appends rows. The
 * loading flag is set before each request and cleared on each response, so the scroll listener
 * does not ask for the same next page twice.
 */
package com.valvavia.sly.android.fragment.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.IntimateValueDetailBean
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import app.http.callback.ApiRequests
import app.http.callback.IntimateValueDetailCallback
import ok.HttpClient

/**
 * 好感值明细: the relationship's description and value from the arguments ("intimate_des",
 * "intimate_value"), and the records that made the value, fetched page by page for
 * "userFriendshipId".
 */
class IntimateValueDetailFragment : VbBaseFragment<ViewBinding>() {
    companion object {
        private const val PAGE_SIZE = 20

        fun newInstance(bundle: Bundle? = null): IntimateValueDetailFragment {
            val fragment = IntimateValueDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Uses the platform's two-line row: text1 holds the content and signed value, text2 the
     * creation time.
     */
    private val adapter = object : BaseQuickAdapter<IntimateValueDetailBean.Record, BaseViewHolder>(android.R.layout.simple_list_item_2) {
        override fun convert(holder: BaseViewHolder, item: IntimateValueDetailBean.Record) {
            // The plus is added only for positive values, since negatives already carry a minus: 5
            // shows "+5", -3 shows "-3", 0 shows "0".
            val sign = if (item.value > 0) "+" else ""
            holder.setText(android.R.id.text1, "${item.content ?: ""}  $sign${item.value}")
            holder.setText(android.R.id.text2, item.created_at ?: "")
        }
    }

    /**
     * page is the last page received and total the record count reported by the server; both
     * change only in handleResponse.
     */
    private var page = 1
    private var total = 0
    private var loading = false

    /**
     * No generated binding class is used: the layout is inflated by hand and wrapped in a
     * ViewBinding whose root is that view, so every view is found by id.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_intimate_value_detail, container, attachToRoot)
        return ViewBinding { root }
    }

    override fun initData() {
        val root = binding?.root ?: return
        // Both values are read with getString, so a caller that stored them as numbers gets an
        // empty text.
        root.findViewById<TextView>(R.id.intimate_des).text = arguments?.getString("intimate_des") ?: ""
        root.findViewById<TextView>(R.id.intimate_value).text = arguments?.getString("intimate_value") ?: ""
        root.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@IntimateValueDetailFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The next page is asked for at the end of the list while records are missing.
                    if (!recyclerView.canScrollVertically(1) && !loading && adapter?.itemCount ?: 0 < total) {
                        requestPage(page + 1)
                    }
                }
            })
        }
        // The first page is requested after the listener is attached.
        requestPage(1)
    }

    private fun requestPage(pageIndex: Int) {
        val params = HashMap<String, String>()
        // A missing userFriendshipId is sent as an empty string.
        params["user_friendship_id"] = arguments?.getString("userFriendshipId") ?: ""
        // Set before sending, so a scroll during the request cannot start a second one.
        loading = true
        // pageIndex and PAGE_SIZE go to ParamSigner with the params, and the callback is given
        // pageIndex so the answer can be matched to the page that was asked for.
        HttpClient.get(
            ApiRequests.webUrl("/api/v3/user/friendship/val/list"),
            ParamSigner.addPagingParamsAlt(params, true, pageIndex, PAGE_SIZE),
            IntimateValueDetailCallback(this, pageIndex)
        )
    }

    /** [action] is the page asked for; the first page replaces the list, later pages are added. */
    override fun <T> handleResponse(item: ResponseItem<T>?, action: Int) {
        super.handleResponse(item, action)
        // Cleared before the type check, so a failed or unexpected response still lets the next
        // scroll retry.
        loading = false
        val bean = item?.data as? IntimateValueDetailBean ?: return
        // page advances only when a response is parsed, so a page that failed is asked for again
        // on the next scroll.
        page = action
        total = bean.total
        val records = bean.data ?: mutableListOf()
        // An action of 0 or less also replaces the list.
        if (action <= 1) adapter.setList(records) else adapter.addData(records)
    }
}
