package com.valvavia.sly.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SectionGameBean
import com.valvavia.sly.android.common.GlideImageLoader

/** The games of the member area on the home page: logo and name; a tap opens the game. */
class MemberAreaAdapter(layoutResId: Int, data: MutableList<SectionGameBean.Game>?) :
    StBaseAdapter<SectionGameBean.Game, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: SectionGameBean.Game) {
        GlideImageLoader.getInstance().loadImage(context, item.logo ?: item.image, holder.getView<ImageView>(R.id.member_game_logo))
        holder.setText(R.id.member_game_name, item.name ?: "")
    }
}
