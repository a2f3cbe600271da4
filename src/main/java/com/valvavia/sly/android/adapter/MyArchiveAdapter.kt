/*
 * Binds one saved-archive row: the game logo, name, remark and formatted update time, a pull label
 * shown only for gameStatus 2, and a public or private badge chosen by type. The visibility, text,
 * colour and background of the toggled views are set in both branches, so a recycled row never
 * keeps the previous item's style.
 */
package com.valvavia.sly.android.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.society.MyArchiveBean
import com.valvavia.sly.android.common.GlideImageLoader

class MyArchiveAdapter(layoutResId: Int, data: MutableList<MyArchiveBean>) :
    BaseQuickAdapter<MyArchiveBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: MyArchiveBean) {
        GlideImageLoader.getInstance().loadImage(
            context,
            item.gameLogo,
            holder.getView<ImageView>(R.id.game_img)
        )
        // setGone(id, false) makes the view visible, so pull_tv shows only when gameStatus equals
        // 2.
        if (item.gameStatus == 2) holder.setGone(com.valvavia.sly.android.R.id.pull_tv, false)
        else holder.setGone(com.valvavia.sly.android.R.id.pull_tv, true)
        holder.setText(R.id.game_name, item.gameName)
        holder.setText(com.valvavia.sly.android.R.id.archive_info, item.archiveRemark)
        // updateTime is converted to Long before TimeUtils.millis2String formats it.
        holder.setText(
            com.valvavia.sly.android.R.id.archive_time,
            TimeUtils.millis2String(item.updateTime.toLong())
        )
        // Only type 2 counts as public; every other value, including unknown ones, gets the "私密"
        // text, colour and shape.
        if (item.type == 2) {
            holder.setText(com.valvavia.sly.android.R.id.myself_tv, "已公开")
            holder.setTextColorRes(
                com.valvavia.sly.android.R.id.myself_tv,
                com.valvavia.sly.android.R.color.public_text_color
            )
            holder.setBackgroundResource(
                com.valvavia.sly.android.R.id.myself_tv,
                com.valvavia.sly.android.R.drawable.shape_my_archive_01
            )
        } else {
            holder.setText(com.valvavia.sly.android.R.id.myself_tv, "私密")
            holder.setTextColorRes(
                com.valvavia.sly.android.R.id.myself_tv,
                com.valvavia.sly.android.R.color.secret_text_color
            )
            holder.setBackgroundResource(
                com.valvavia.sly.android.R.id.myself_tv,
                com.valvavia.sly.android.R.drawable.shape_my_archive_02
            )
        }

    }
}
