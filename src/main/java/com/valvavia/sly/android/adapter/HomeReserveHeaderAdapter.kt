/*
 * Each group item shows its reserveHeadTime and an inner vertical list of its rows, drawn by
 * HomeReserveListAdapter. Row taps go through handleRowClick, which drops taps within one second
 * of the last accepted one and then calls onReserveItemClick. Reserve taps from the inner adapters
 * are forwarded by reserveListener to the same outer listener.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.NewGameReserveBean
import listeners.OnReserveClickListener

class HomeReserveHeaderAdapter(layoutResId: Int, data: MutableList<NewGameReserveBean>?) :
    BaseQuickAdapter<NewGameReserveBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    private var clickListener: OnReserveClickListener? = null
    private var lastClickTime: Long = 0L

    fun setOnMyClickListener(onClickListener: OnReserveClickListener) {
        this.clickListener = onClickListener
    }

    /**
     * One forwarder is created and shared by every inner adapter. It reads clickListener when a
     * tap happens, so a listener set after binding still receives taps.
     */
    private val reserveListener = object : OnReserveClickListener {
        override fun onReserveClick(dataBean: NewGameReserveBean.ReserveBean) {
            clickListener?.onReserveClick(dataBean)
        }

    }

    /**
     * The position indexes dataBean.rows. If rows is null, the tap is ignored after the time has
     * already been recorded. Taps at 0 and 999 ms differ by 999, so the second one is dropped.
     */
    private fun handleRowClick(
        dataBean: NewGameReserveBean,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val time = System.currentTimeMillis()
        if (time - lastClickTime >= 1000) {
            lastClickTime = time

            if (clickListener == null) return
            val rowBean = dataBean.rows?.get(position) ?: return
            clickListener?.onReserveItemClick(rowBean)
        }
    }

    override fun convert(helper: BaseViewHolder, dataBean: NewGameReserveBean) {
        helper.setText(R.id.item_name, dataBean.reserveHeadTime)
        val recyclerView = helper.getView<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)

        // A new inner adapter is built on every bind from the group's rows, which may be null.
        val rankItemAdapter = HomeReserveListAdapter(R.layout.item_reserve_list_view, dataBean.rows)
        rankItemAdapter.setOnItemClickListener{adapter, view, position -> handleRowClick(dataBean, adapter, view, position) }
        rankItemAdapter.setOnMyClickListener(reserveListener)
        recyclerView.adapter = rankItemAdapter
    }

}
