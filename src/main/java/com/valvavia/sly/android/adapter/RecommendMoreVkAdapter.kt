/*
 * Binds shared-item rows with load-more support: a background chosen by mode, a selected state for
 * one row, the name, a use count, buttons chosen by getStatus, and the row user's avatar and
 * nickname. lastPosition is public mutable state. convert marks the row whose layoutPosition
 * equals it as selected, so a caller that changes it must rebind the affected rows. User info
 * comes from the UserRepository cache; on a miss the adapter fetches it and rebinds. The callback
 * first checks that the adapter data at the holder's current position still holds that user.
 */
package com.valvavia.sly.android.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.ShareVkList
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import listeners.OnUserQueryListener

class RecommendMoreVkAdapter(id: Int, data: MutableList<ShareVkList.Row>?) : BaseQuickAdapter<ShareVkList.Row, BaseViewHolder>(id, data), LoadMoreModule {

    /**
     * It starts at 0, so the first laid-out position is selected until a caller changes it. It is
     * compared with layoutPosition, which counts any header rows.
     */
    var lastPosition = 0


    override fun convert(holder: BaseViewHolder, item: ShareVkList.Row) {

        val layoutItem = holder.getView<LinearLayout>(R.id.item_ll)

        if (item.mode==2){
            layoutItem.setBackgroundResource(R.drawable.selector_recommend_more_key_01)
        }else{
            layoutItem.setBackgroundResource(R.drawable.selector_recommend_more_key_02)
        }



        layoutItem.isSelected = holder.layoutPosition==lastPosition

        holder.setText(R.id.item_name,item.name)
        holder.setText(R.id.use_num,String.format("%s人在用",item.getCount))


        // getStatus 1 hides buttons 01 and 02 and shows button 03 and the acquired view. Any other
        // value does the reverse.
        if (item.getStatus==1){
            holder.setGone(R.id.item_btn_01,true)
            holder.setGone(R.id.item_btn_02,true)
            holder.setGone(R.id.item_btn_03,false)
            holder.setGone(R.id.item_acquired,false)
        }else{
            holder.setGone(R.id.item_btn_01,false)
            holder.setGone(R.id.item_btn_02,false)
            holder.setGone(R.id.item_btn_03,true)
            holder.setGone(R.id.item_acquired,true)
        }

        bindUserInfo(holder,item.userId)

    }

    fun bindUserInfo(holder: BaseViewHolder, userId: Long) {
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
                        // layoutPosition includes header rows, so headerLayoutCount is subtracted
                        // to index data. A holder that is no longer laid out gives a negative
                        // index, getOrNull returns null, and the id check drops the result.
                        val pos = holder.layoutPosition - headerLayoutCount
                        if (data.getOrNull(pos)?.userId != userId) return
                        // Rebinding only when the cache now holds the user keeps a fetch that
                        // returned nothing from starting another fetch.
                        if (UserRepository.instance.getCachedUser(userId) == null) return
                        bindUserInfo(holder, userId)
                    }
                }
            )
        }
    }
}
