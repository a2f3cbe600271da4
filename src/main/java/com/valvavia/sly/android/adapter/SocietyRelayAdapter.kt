/*
 * Shows one avatar per live member, with the placeholder avatar passed to the loader. The caller's
 * list is cast rather than copied, so the adapter and the caller share one list.
 */
package com.valvavia.sly.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.society.SocietyRelayBean
import com.valvavia.sly.android.common.GlideImageLoader

/** The society members who are live now, by avatar; a tap enters the member's room. */
class SocietyRelayAdapter(layoutResId: Int, data: List<SocietyRelayBean>?) :
    BaseQuickAdapter<SocietyRelayBean, BaseViewHolder>(layoutResId, data as MutableList<SocietyRelayBean>?) {

    override fun convert(holder: BaseViewHolder, item: SocietyRelayBean) {
        GlideImageLoader.getInstance().loadImage(
            context, item.avatar, holder.getView<ImageView>(R.id.iv_avatar), R.drawable.place_holder_avatar
        )
    }
}
