/*
 * Binds recommended shared items without paging: a background chosen by mode, the name, buttons
 * chosen by getStatus, and the row user's avatar and nickname. User info is read from the
 * UserRepository cache; on a miss the adapter fetches it and rebinds. The holder is tagged with
 * the user id before the lookup. A fetch result then rebinds only a holder still tagged with that
 * id, and only once the cache holds the user.
 */
package com.valvavia.sly.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.RecommendShareVk
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import listeners.OnUserQueryListener

class RecommendShareVkAdapter(id: Int, data: MutableList<RecommendShareVk>?) :
    BaseQuickAdapter<RecommendShareVk, BaseViewHolder>(id, data) {
    override fun convert(holder: BaseViewHolder, item: RecommendShareVk) {

        // mode 2 picks one background and any other mode value picks the other. The background is
        // set on the row's root view.
        if (item.mode==2){
            holder.itemView.setBackgroundResource(R.drawable.item_recommend_bg)
        }else{
            holder.itemView.setBackgroundResource(R.drawable.item_recommend_km_bg)
        }

        holder.setText(R.id.item_name,item.name)

        // getStatus 1 shows only button 03; any other value shows buttons 01 and 02 and hides
        // button 03.
        if (item.getStatus==1){
            holder.setGone(R.id.item_btn_01,true)
            holder.setGone(R.id.item_btn_02,true)
            holder.setGone(R.id.item_btn_03,false)
        }else{
            holder.setGone(R.id.item_btn_01,false)
            holder.setGone(R.id.item_btn_02,false)
            holder.setGone(R.id.item_btn_03,true)
        }

        bindUserInfo(holder,item.userId)

    }

    fun bindUserInfo(holder: BaseViewHolder, userId: Long) {
        holder.itemView.setTag(R.id.item_header, userId)
        val userProfile = UserRepository.instance.getCachedUser(userId)
        if (userProfile != null) {

            GlideImageLoader.instance.loadImage(
                context,
                userProfile.avatar,
                holder.getView<ImageView>(R.id.item_header)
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
                        // The tag holds a boxed Long, and != compares it by value, so a holder
                        // since rebound to another user drops the result.
                        if (holder.itemView.getTag(R.id.item_header) != userId) return
                        // A fetch that left the cache without the user ends here instead of
                        // starting another fetch.
                        if (UserRepository.instance.getCachedUser(userId) == null) return
                        bindUserInfo(holder, userId)
                    }
                }
            )
        }
    }


}
