/*
 * Binds medals into the popup's horizontal strip. It greys the icon of any medal without done_at,
 * and hands image loading and sizing to a one-shot pre-draw callback.
 */
package com.valvavia.sly.android.dialog.person

import android.text.TextUtils
import android.widget.ImageView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.view.OneShotPreDrawListener

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.person.MedalBean

class MedalAdapter(private val popup: PersonMedalShowPopup, list: List<MedalBean>?) :
    StBaseAdapter<MedalBean, BaseViewHolder>(R.layout.item_view_society_medal_share, list) {

    /**
     * The icon currently drawn enlarged. The popup's item-click handler shrinks it back to 60dp
     * before enlarging another.
     */
    var logoView: ImageView? = null

    override fun convert(holder: BaseViewHolder, item: MedalBean) {
        holder.getViewOrNull<ImageFilterView>(R.id.medal_icon)?.apply {
            saturation = if (TextUtils.isEmpty(item.done_at)) 0f else 1f
            OneShotPreDrawListener.add(this, MedalLogoPreDrawAction(this@apply, popup, item, this@apply, this@MedalAdapter))
        }
    }

}
