/*
 * Drives a paged list through ApiRequests.loadReserveList. page is the state shared by load-more,
 * pull-to-refresh, the reserve-success path and the result handler. Load-more raises page, while
 * refresh and a successful reservation set it back to 1 before loading. onReserveListLoaded then
 * reads page to choose between replacing and appending. The whole response data goes into the
 * adapter as a single item.
 */
package com.valvavia.sly.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.HomeReserveHeaderAdapter
import com.valvavia.sly.android.bean.NewGameReserveBean
import com.valvavia.sly.android.databinding.ActivityIndexNewGameReserveBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.OnReserveClickListener

/**
 * New games open for reservation, grouped under their date heading; a game's reserve button
 * reserves it, a row opens the game's detail. Pulling down reloads from the first page.
 */
class IndexNewGameReserveActivity : VbBaseActivity<ActivityIndexNewGameReserveBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, IndexNewGameReserveActivity::class.java))
        }
    }

    private var page = 1

    private val adapter by lazy {
        HomeReserveHeaderAdapter(R.layout.item_reserve_header_view, null).apply {
            setOnMyClickListener(object : OnReserveClickListener {
                override fun onReserveClick(dataBean: NewGameReserveBean.ReserveBean) {
                    // With no stored token, the tap asks for the phone token instead of sending
                    // the reservation.
                    if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                        requestSecurityPhoneToken()
                    } else {
                        ApiRequests.reserveGame(this@IndexNewGameReserveActivity, dataBean.id)
                    }
                }

                override fun onReserveItemClick(dataBean: NewGameReserveBean.ReserveBean) {
                    // Target 1 gets the game id as a Long under "gameId".
                    dispatchTarget(1, Bundle().apply { putLong("gameId", dataBean.id) })
                }
            })
            loadMoreModule.setOnLoadMoreListener {
                page++
                loadReserveList()
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ActivityIndexNewGameReserveBinding =
        ActivityIndexNewGameReserveBinding.inflate(inflater, container, true)

    override fun initView() {
        binding?.backImg?.setOnClickListener { finish() }
        binding?.reserveRecyclerView?.layoutManager = LinearLayoutManager(this)
        binding?.reserveRecyclerView?.adapter = adapter
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            page = 1
            loadReserveList()
        }
    }

    override fun initData() {
        loadReserveList()
    }

    private fun loadReserveList() {
        ApiRequests.loadReserveList(this, page, 0)
    }

    /** One page of the reserve list: page 1 replaces the groups, later pages append theirs. */
    fun onReserveListLoaded(response: ResponseItem<NewGameReserveBean>?) {
        // The refresh indicator is stopped first, on both the empty and the non-empty path.
        binding?.swipeRefreshLayout?.finishRefresh()
        val group = response?.data
        // The heading is set from every response, so a response without data clears it.
        binding?.titleDes?.text = group?.reserveHeadTime
        if (group?.rows.isNullOrEmpty()) {
            // An empty first page clears the list, while an empty later page keeps what is shown.
            // Either way paging stops: for example, page 3 with no rows leaves pages 1 and 2 on
            // screen and ends load-more.
            if (page == 1) adapter.setList(null)
            adapter.loadMoreModule.loadMoreEnd(true)
            return
        }
        // The non-null assertions hold because the check above returned whenever group was null,
        // which makes group?.rows null as well.
        if (page == 1) adapter.setList(mutableListOf(group!!)) else adapter.addData(group!!)
        // A non-empty page always leaves load-more open, so only an empty page stops paging.
        adapter.loadMoreModule.loadMoreComplete()
    }

    /** A game was reserved: the list is reloaded to show its new state. */
    fun onReserveSuccess() {
        page = 1
        loadReserveList()
        showReserveSuccessPopup()
    }
}
