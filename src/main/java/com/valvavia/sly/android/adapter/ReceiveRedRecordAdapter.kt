/*
 * Binds received-record rows: each row shows either a gift image or a money value, chosen by the
 * item's type, plus the avatar and nickname of the row's user. convert picks the gift or money
 * view and then hands the user id to bindUserInfo. bindUserInfo reads the profile from the
 * UserRepository cache. On a cache miss it asks the repository to fetch the user and binds again
 * when the result arrives. The holder's item view is tagged with the user id, so a late result
 * only rebinds a holder that still shows that user.
 */
package com.valvavia.sly.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.ReceiveRedDetail
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import listeners.OnUserQueryListener

/**
 * The given list is copied into a new mutable list before it reaches the base adapter; a null list
 * is passed on as null.
 */
class ReceiveRedRecordAdapter(id: Int, data: List<ReceiveRedDetail.Record>?) : BaseQuickAdapter<ReceiveRedDetail.Record,
        BaseViewHolder>(id, data?.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: ReceiveRedDetail.Record) {
        // Type 1 loads item.image into the gift view and hides the money text. Any other type
        // value shows valX as text and hides the image.
        if (item.type == 1) {

            holder.setGone(R.id.item_gift_img, false)
            holder.setGone(R.id.item_money, true)

            GlideImageLoader.instance.loadImage(
                context,
                item.image,
                holder.getView<ImageView>(R.id.item_gift_img)
            )

        } else {

            holder.setGone(R.id.item_gift_img, true)
            holder.setGone(R.id.item_money, false)

            holder.setText(R.id.item_money, item.valX.toString())
        }

        // A null userId is bound as user 0.
        bindUserInfo(holder, item.userId ?: 0L)

    }

    fun bindUserInfo(holder: BaseViewHolder, userId: Long) {
        // The tag is written before the lookup so the fetch callback can tell whether this holder
        // has since been rebound to a different user.
        holder.itemView.setTag(R.id.item_head_img, userId)
        val userProfile =
            UserRepository.instance.getCachedUser(userId)
        if (userProfile != null) {

            GlideImageLoader.instance.loadImage(
                context,
                userProfile.avatar,
                holder.getView<ImageView>(R.id.item_head_img)
            )

            holder.setText(
                R.id.item_nick,
                RemarkDatabase.instance?.getRemarkName(userProfile.userid, userProfile.displayName)
            )

        } else {

            // not known yet: look the user up, then bind again
            UserRepository.instance.fetchUsers(
                mutableListOf(userId.toString()),
                object : OnUserQueryListener {
                    override fun onResult(result: List<UserProfileEntity>) {
                        // getTag returns a boxed Long, and == compares it by value with userId. If
                        // the holder was recycled for another user meanwhile, the result is
                        // dropped.
                        if (holder.itemView.getTag(R.id.item_head_img) == userId) {
                            bindUserInfo(holder, userId)
                        }
                    }
                }
            )
        }
    }


}
