/*
 * Shows the user's gift records in two lists, received and sent, with a radio group choosing which
 * one is visible. Each list has its own adapter and page counter and loads 10 records per page,
 * using type 0 for received and 1 for sent. No request is sent unless a token is stored. Results
 * arrive in handleResponse, which picks the list by request code and either builds a new adapter
 * on page 1 or appends. Pull-to-refresh reloads only the visible list from page 1, and end stops
 * the refresh indicator.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.RedPacketsDetailActivity
import com.valvavia.sly.android.adapter.GiftRecordsAdapter
import com.valvavia.sly.android.bean.UserGiftBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import kotlinx.android.synthetic.main.fragment_gift_record.*

/**
 * 我的礼物
 */
class GiftRecordFragment : BaseFragment() {

    private var receivedAdapter: GiftRecordsAdapter? = null
    private var sendAdapter: GiftRecordsAdapter? = null

    private var receivedPage = 1
    private var sendPage = 1

    companion object {
        const val DEFAULT_SELECT_TYPE_KEY = "default_select_type"
        fun newInstance(type: Int = 0): GiftRecordFragment {
            val fragment = GiftRecordFragment()
            val bundle = Bundle()
            bundle.putInt(DEFAULT_SELECT_TYPE_KEY, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_gift_record

    override fun initData() {
        recycler_my_received.layoutManager = LinearLayoutManager(context)
        recycler_my_send.layoutManager = LinearLayoutManager(context)
        // Both lists are loaded up front, so switching tabs only changes which one is visible.
        loadReceivedGifts()
        loadSendGifts()
    }

    override fun afterActivityCreated() {
        swipeRefreshLayout?.setOnRefreshListener {
            // The load methods send nothing without a token, so the refresh indicator is stopped
            // here directly.
            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                swipeRefreshLayout?.finishRefresh()
                return@setOnRefreshListener
            }
            if (rg_type.checkedRadioButtonId == R.id.rb_type_received) {
                // Going back to page 1 makes handleResponse replace the adapter instead of
                // appending.
                receivedPage = 1
                loadReceivedGifts()
            } else {
                sendPage = 1
                loadSendGifts()
            }
        }
        rg_type?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_type_received -> {
                    recycler_my_received.visibility = View.VISIBLE
                    recycler_my_send.visibility = View.GONE
                }
                R.id.rb_type_send -> {
                    recycler_my_received.visibility = View.GONE
                    recycler_my_send.visibility = View.VISIBLE
                }
            }
        }
        // The default is checked after the listener is set, so that the check call also sets the
        // list visibility. A value of 0 or a missing value selects received, and any other value
        // selects sent.
        if ((arguments?.getInt(DEFAULT_SELECT_TYPE_KEY) ?: 0) == 0) {
            rg_type?.check(R.id.rb_type_received)
        } else {
            rg_type?.check(R.id.rb_type_send)
        }
    }

    // Type 1: gifts sent
    fun loadSendGifts() {
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.loadGiftRecords(
                this,
                sendPage, 10,
                1
            )
        }
    }

    // Type 0: gifts received
    fun loadReceivedGifts() {
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.loadGiftRecords(
                this,
                receivedPage, 10,
                0
            )
        }
    }

    override fun <T : Any?> handleResponse(
        responseItem: ResponseItem<T>?,
        requestCode: Int
    ) {
        super.handleResponse(responseItem, requestCode)
        // This is null when the data is not a UserGiftBean.
        val userGiftBean = responseItem?.data as? UserGiftBean
        // Request code 0 is taken as the received list; every other code goes to the sent list.
        if (requestCode == 0) {
            if (receivedPage == 1) {
                receivedAdapter = GiftRecordsAdapter(
                    R.layout.item_view_gift_record,
                    userGiftBean?.data
                )

                receivedAdapter?.loadMoreModule?.setOnLoadMoreListener {
                    // Uses the total from the page-1 response that this handler holds. Example
                    // with a total of 25: pages 1 and 2 give 10 and 20, neither above 25, so
                    // loading continues; on page 3, 30 exceeds 25 and the list ends. A missing
                    // total counts as 0, so the list ends at the first load-more.
                    if ((receivedPage * 10) > (userGiftBean?.total
                            ?: 0)
                    ) {
                        receivedAdapter?.loadMoreModule?.loadMoreEnd(true)
                    } else {
                        // The counter rises before the request so that the result is appended.
                        receivedPage++
                        loadReceivedGifts()
                    }
                }

                val emptyView = (activity as BaseActivity).getEmptyViewWithDefaults(R.mipmap.empty_icon, "暂无数据")
                if (emptyView != null) {
                    receivedAdapter?.setEmptyView(emptyView)
                }
                // The footer is added when the list is built, not when loading ends.
                receivedAdapter?.addFooterView(LayoutInflater.from(requireActivity()).inflate(R.layout.footer_view_v3, recycler_my_received, false))
                recycler_my_received.adapter = receivedAdapter
            } else {
                userGiftBean?.data?.let {
                    receivedAdapter?.addData(it)
                }
                // Lets the load-more handler fire again on the next scroll to the end.
                receivedAdapter?.loadMoreModule?.loadMoreComplete()
            }
        } else {
            if (sendPage == 1) {
                sendAdapter =
                    GiftRecordsAdapter(
                        R.layout.item_view_gift_record,
                        userGiftBean?.data
                    )

                sendAdapter?.loadMoreModule?.setOnLoadMoreListener {
                    if ((sendPage * 10) > (userGiftBean?.total
                            ?: 0)
                    ) {
                        sendAdapter?.loadMoreModule?.loadMoreEnd(true)
                    } else {
                        sendPage++
                        loadSendGifts()
                    }
                }

                // Only the sent list reacts to taps.
                sendAdapter?.setOnItemClickListener { _, _, position ->
                    val bean = sendAdapter?.data?.get(position)
                    // Gift type 3 is a red packet and opens its detail page
                    when(bean?.gift_type) {
                        // Other gift types do nothing when tapped.
                        3 -> {
                            RedPacketsDetailActivity.start(requireActivity(), bean.related_id)
                        }
                    }
                }

                val emptyView = (activity as BaseActivity).getEmptyViewWithDefaults(R.mipmap.empty_icon, "暂无数据")
                if (emptyView != null) {
                    sendAdapter?.setEmptyView(emptyView)
                }
                sendAdapter?.addFooterView(LayoutInflater.from(requireActivity()).inflate(R.layout.footer_view_v3, recycler_my_send, false))
                recycler_my_send.adapter = sendAdapter
            } else {
                userGiftBean?.data?.let {
                    sendAdapter?.addData(it)
                }
                sendAdapter?.loadMoreModule?.loadMoreComplete()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun end(requestCode: Int) {
        super.end(requestCode)
        // Stops the refresh indicator for any request code, whichever list was loaded.
        swipeRefreshLayout?.finishRefresh()
    }
}
