/*
 * Shows one PK game per row as a red player against a blue player. Each side takes only the first
 * user of its list, and the name and avatar come from UserRepository's cached profile, not from
 * the bean. A side whose profile is not cached shows blank until the row is bound again. Both
 * avatars report to the same listener with the whole game plus the tapped view, so the view is
 * what tells the sides apart.
 */
package com.valvavia.sly.android.adapter.room

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.PKGameBean
import com.valvavia.sly.android.bean.room.PKUserBean
import com.valvavia.sly.android.db.UserRepository
import listeners.ItemClickListener

/**
 * 房间PK游戏列表 adapter: each row shows the first red and first blue player (profiles are queried
 * before rows are added); tapping either avatar goes to the listener with the row.
 */
class RoomPKGameListAdapter(layoutResId: Int, data: MutableList<PKGameBean>?) :
    BaseQuickAdapter<PKGameBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    /**
     * Nullable: taps are ignored before a listener is set, or after null is set.
     */
    private var clickListener: ItemClickListener<PKGameBean>? = null

    fun setOnItemViewClickListener(listener: ItemClickListener<PKGameBean>?) {
        clickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: PKGameBean) {
        bindSide(holder, item.redUsers?.firstOrNull(), R.id.iv_red_avatar_view, R.id.tv_red_name)
        bindSide(holder, item.blueUsers?.firstOrNull(), R.id.iv_blue_avatar_view, R.id.tv_blue_name)
        holder.getView<ImageView>(R.id.iv_red_avatar_view).setOnClickListener { clickListener?.onItemClick(it, item) }
        holder.getView<ImageView>(R.id.iv_blue_avatar_view).setOnClickListener { clickListener?.onItemClick(it, item) }
    }

    /** An empty side shows no avatar and no name. */
    private fun bindSide(holder: BaseViewHolder, user: PKUserBean?, avatarId: Int, nameId: Int) {
        // A null user, or a user with no cached profile, leaves profile null, and the side is
        // cleared below.
        val profile = user?.let { UserRepository.getInstance().getCachedUser(it.userId) }
        val avatar = holder.getView<ImageView>(avatarId)
        if (profile?.avatar != null) Glide.with(avatar.context).load(profile.avatar).into(avatar)
        else {
            // Clearing first cancels any pending load on this recycled view, so an earlier row's
            // avatar cannot arrive late and show here.
            Glide.with(avatar.context).clear(avatar)
            avatar.setImageDrawable(null)
        }
        holder.getView<TextView>(nameId).text = profile?.displayName ?: ""
    }
}
