package com.valvavia.sly.android.fragment.room

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.adapter.room.DTGoodsAdapter
import com.valvavia.sly.android.bean.CardGoodTotalBean
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.databinding.FragmentPkroomDtPortraitSubBinding
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import java.lang.ref.WeakReference
import listeners.ItemClickListener

/**
 * PK room sub panel of the high heroes: goods of the room's section, bought with the balance, with
 * the count each user has left.
 */
class DTGoodsSubFragment : VbBaseFragment<FragmentPkroomDtPortraitSubBinding>() {
    var mHostActivityIn: WeakReference<PkRoomActivity>? = null
    private var goods: List<SectionGoodBean.GoodsBean>? = null

    companion object {
        fun newInstance(mHostActivityIn: WeakReference<PkRoomActivity>): DTGoodsSubFragment {
            val fragment = DTGoodsSubFragment()
            fragment.mHostActivityIn = mHostActivityIn
            return fragment
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentPkroomDtPortraitSubBinding {
        return FragmentPkroomDtPortraitSubBinding.inflate(inflater, container, attachToRoot)
    }

    override fun initData() {
        ApiRequests.getGiftGoods(this, "rb_room", size = 100)
    }

    /** The section's goods arrived: show them on one row, then ask for the remaining counts. */
    fun updateSectionGoods(item: ResponseItem<SectionGoodBean>?) {
        val list = item?.data?.goods ?: return
        goods = list
        binding?.recyclerView?.run {
            layoutManager = GridLayoutManager(context, maxOf(list.size, 1))
            adapter = DTGoodsAdapter(R.layout.item_dt_goods, list.toMutableList()).apply {
                // A hero's tap sends it to the room's owner; GoodsCallback answers into refreshAfterSend.
                setItemClickListener(object : ItemClickListener<SectionGoodBean.GoodsBean> {
                    override fun onItemClick(view: View?, data: SectionGoodBean.GoodsBean) {
                        ApiRequests.sendGift(this@DTGoodsSubFragment, data.code ?: "", "1", data.giftType, mHostActivityIn?.get()?.getRoomOwnerId().toString(), goodsBean = data)
                    }
                })
            }
        }
        ApiRequests.requestGoodsRemain(this, list.joinToString(",") { it.code ?: "" })
    }

    /** Remaining counts by goods code; goods missing from the response show 0. */
    fun updateRemainCounts(t: ResponseItem<List<CardGoodTotalBean>>?) {
        goods?.forEach { good ->
            good.remain = t?.data?.lastOrNull { TextUtils.equals(it.goodsCode, good.code) }?.remain ?: 0
        }
        binding?.recyclerView?.adapter?.notifyDataSetChanged()
    }

    /** A hero was sent: the remaining counts are requested again. */
    fun refreshAfterSend(sent: SectionGoodBean.GoodsBean) {
        goods?.let { list -> ApiRequests.requestGoodsRemain(this, list.joinToString(",") { it.code ?: "" }) }
    }
}
