package com.valvavia.sly.android.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.room.GiftRedPacketAdapter
import com.valvavia.sly.android.bean.GoodsDetailBean
import com.valvavia.sly.android.dialog.SendRedPacketPopup
import com.valvavia.sly.android.http.ResponseItem

/**
 * 礼物红包: the gift packs a red packet can hold; the pack picked is the popup's [SendRedPacketPopup.mGoodsDetailBean].
 */
class GiftRedPacketFragment : BaseFragment() {

    /** How the red packet is grabbed: 0 by anyone, 3 by sending [remark] as a message. */
    var receiveMethod: Int = 0

    /** When it can be grabbed: 1 at once, 2 after a delay. */
    var receiveTimeType: Int = 1

    var remark: String? = null

    var redPacketPopup: SendRedPacketPopup? = null

    private val adapter = GiftRedPacketAdapter(R.layout.item_gift_red_packet, null)

    override fun getLayoutId(): Int = 0

    override fun createCustomView(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): View {
        return RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutManager = GridLayoutManager(inflater.context, 2)
            adapter = this@GiftRedPacketFragment.adapter
        }
    }

    override fun initData() {
        adapter.setOnItemClickListener { _, _, position -> select(position) }
    }

    /** The gift packs: the first is picked. */
    fun onGoodsListLoaded(item: ResponseItem<List<GoodsDetailBean>>?) {
        adapter.setList(item?.data)
        select(0)
    }

    /** The section the gift packs come from (its name and instruction). */
    var goodsSection: com.valvavia.sly.android.bean.SectionGoodBean? = null

    fun onSectionGoodsLoaded(item: ResponseItem<com.valvavia.sly.android.bean.SectionGoodBean>?) {
        goodsSection = item?.data
    }

    private fun select(position: Int) {
        val goods = adapter.data.getOrNull(position) ?: return
        val last = adapter.lastPosition
        adapter.lastPosition = position
        adapter.notifyItemChanged(last)
        adapter.notifyItemChanged(position)
        redPacketPopup?.mGoodsDetailBean = goods
    }
}
