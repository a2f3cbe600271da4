/*
 * Binds one GameMod row. It loads the item's image into the icon, shows its name, sets a tag from
 * associated_mod_type, hides the value view and activates the action view. Each view is looked up
 * with getViewOrNull, so a layout without one of them is skipped for that view.
 */
package com.valvavia.sly.android.adapter.game

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.GameMod
import com.valvavia.sly.android.common.GlideImageLoader

/**
 * File description: 玩法adapter
 *
 */
class GameModAdapter(layoutResId: Int, data: List<GameMod>?) :
    StBaseAdapter<GameMod, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: GameMod) {
        holder.getViewOrNull<ImageView>(R.id.game_mod_icon)?.let {
            GlideImageLoader.getInstance().displayWithRes(it.context, item.image, it)
        }
        holder.getViewOrNull<TextView>(R.id.game_mod_name)?.text = item.name
        holder.getViewOrNull<TextView>(R.id.game_mod_tag)?.run {
            // Only associated_mod_type equal to 1 gets the first label. Null or any other value,
            // such as 0 or 2, gets the second label. isSelected is true exactly when the second
            // label is shown.
            text = if (item.associated_mod_type != null && item.associated_mod_type == 1) {
                "换肤类"
            } else {
                "玩法类"
            }
            isSelected = item.associated_mod_type == null || item.associated_mod_type != 1//是否选中
        }
        holder.getViewOrNull<TextView>(R.id.game_mod_value)?.run { visibility = View.GONE }
        holder.getViewOrNull<TextView>(R.id.game_mod_action)?.run { isActivated = true }
    }
}
