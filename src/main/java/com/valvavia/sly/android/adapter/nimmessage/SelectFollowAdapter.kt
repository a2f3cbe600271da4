/*
 * Binds a RoomAvatarInfoBean to one row of a list that supports load-more paging: it loads the
 * avatar image and frame, shows a status marker, and fills in the society nameplate and level
 * badge. Every value is read null-safely from userProfile. A missing profile or society hides the
 * nameplate and the badge, and leaves the images to their loaders.
 */
package com.valvavia.sly.android.adapter.nimmessage

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.view.widget.Avatar

class SelectFollowAdapter(
    layoutResId: Int, data: List<RoomAvatarInfoBean>?
) : BaseQuickAdapter<RoomAvatarInfoBean, BaseViewHolder>(layoutResId, data as MutableList<RoomAvatarInfoBean>?),
    LoadMoreModule {
    public override fun convert(baseViewHolder: BaseViewHolder, dataBean: RoomAvatarInfoBean) {
        baseViewHolder.getViewOrNull<Avatar>(R.id.avatar).let {
            GlideImageLoader.getInstance().loadImage(
                context, dataBean.userProfile?.avatar, it?.getChildView(Avatar.AVATAR) as ImageView?,
                com.valvavia.sly.android.R.drawable.place_holder_avatar
            )

            // Only status 1 shows the status marker; the same raw status is also handed to
            // loadFrame.
            val isUseRoom = dataBean.userProfile?.status == 1;
            baseViewHolder.getViewOrNull<View>(R.id.user_status)?.run {
                visibility = if (isUseRoom) View.VISIBLE else View.GONE
            }
            it?.loadFrame(
                dataBean.userProfile?.avatarFrame,
                dataBean.userProfile?.status
            )
        }


        baseViewHolder.getViewOrNull<ViewGroup>(R.id.user_society)?.let { view ->
            val level = dataBean.userProfile?.society?.level ?: -1
            view.visibility = View.VISIBLE

            view.findViewById<TextView>(R.id.user_society_nameplate)?.let {
                it.text = dataBean.userProfile?.society?.nameplate

                val shadows = it.resources
                    .getStringArray(com.valvavia.sly.android.R.array.ic_society_level_shadow_color)
                // Picks the shadow colour by level, e.g. level 2 takes the third string; getOrNull
                // gives null for -1 or past the array end, and parsing null or a malformed colour
                // throws, which the catch turns into no shadow.
                val shadow = shadows.getOrNull(level)
                val color = try {
                    Color.parseColor(shadow)
                } catch (e: Exception) {
                    null
                }
                color?.let { c ->
                    it.setShadowLayer(1f, 0f, 0.5f, c)
                }

                it.visibility =
                    if (TextUtils.isEmpty(dataBean.userProfile?.society?.nameplate)) View.GONE
                    else View.VISIBLE

                // Sets the drawable level on the nameplate background, so a level-list background
                // can switch its art per society level.
                it.background?.level = level
            }

            val badge = view.findViewById<ImageView>(R.id.user_society_level)
            badge?.setImageLevel(level)
            // The society container itself is always made visible; only the badge is hidden when
            // no level is known.
            badge?.visibility = if (level < 0) View.GONE else View.VISIBLE
        }
    }
}
