/*
 * Binds each member row from the member's userProfile: the avatar, with the placeholder avatar
 * passed to the loader, and the display name.
 */
package com.valvavia.sly.android.adapter.society

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.society.SocietyMember
import com.valvavia.sly.android.common.GlideImageLoader

/** The society members one may send a gift to: avatar and name. */
class SocietySendGiftSelectedAdapter(layoutResId: Int, data: MutableList<SocietyMember>?) :
    BaseQuickAdapter<SocietyMember, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: SocietyMember) {
        // userProfile is read without a null check, so each member passed in must carry a profile.
        GlideImageLoader.getInstance().loadImage(
            context, item.userProfile.avatar, holder.getView<ImageView>(R.id.iv_avatar), R.drawable.place_holder_avatar
        )
        holder.setText(R.id.tv_name, item.userProfile.displayName)
    }
}
