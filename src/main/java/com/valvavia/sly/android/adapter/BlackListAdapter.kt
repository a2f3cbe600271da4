/*
 * Fills rows of a blocked-user list from BlackListBean.Rows, showing avatar and frame, the name or
 * a stored remark, id, growth level and member badge, plus a remove button. The profile's status
 * value switches several of these at once. Remove clicks go through a one-second debounce shared
 * by all rows, then reach the listener registered with setOnMyClickListener. removeItem drops a
 * row from the adapter's data.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.BlackListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.PersonGrowthLevel

class BlackListAdapter(layoutResId: Int, data: List<BlackListBean.Rows>?) : BaseQuickAdapter<BlackListBean.Rows, BaseViewHolder>(layoutResId, data?.toMutableList()), LoadMoreModule {

    /**
     * This is shared by every row's remove button, so the one-second window covers clicks on any
     * row, not just the same one. Starting at 0 lets the first click pass.
     */
    private var lastClickTime = 0L

    override fun convert(holder: BaseViewHolder, item: BlackListBean.Rows) {

        // When status is 1, user_status is shown, the growth level and member badge are hidden,
        // and the name colour uses 4 instead of 1.
        val status = item.userProfile?.status == 1
        holder.getViewOrNull<View>(R.id.user_status)?.visibility = if (status) View.VISIBLE else View.GONE

        val avatarView = holder.getViewOrNull<Avatar>(R.id.avatar)
        GlideImageLoader.getInstance().loadImage(
            context,
            item.userProfile?.avatar,
            avatarView?.getImageView(Avatar.AVATAR) as ImageView?,
            com.valvavia.sly.android.R.drawable.place_holder_avatar
        )
        avatarView?.setAvatarFrame(item.userProfile?.avatarFrame, item.userProfile?.status)

        // This is cleared first because holders are recycled. With a null displayName the name
        // stays empty instead of keeping the previous row's text.
        holder.getView<TextView>(R.id.tv_user_name).text = ""
        item.userProfile?.run {
            if (displayName != null) {
                // A missing database gives a null lookup, and a missing id is looked up as 0. A
                // non-empty remark replaces displayName: a remark "Bob" shows "Bob", while an
                // empty one falls back to displayName.
                RemarkDatabase.getInstance()?.getRemarkInfo(item.userProfile?.id ?: 0L).let {
                    SpanUtils.with(holder.getView<TextView>(R.id.tv_user_name))
                        .append(if (it?.remark.isNullOrEmpty()) displayName else it?.remark.orEmpty())
                        .setForegroundColor(
                            AppUtil.getMemberColor(
                                context,
                                item.userProfile?.member,
                                if (status) 4 else 1,
                                com.valvavia.sly.android.R.color.color_333333
                            )
                        )
                        .create()
                }
            }
        }
        val idTv = holder.getView<TextView>(com.valvavia.sly.android.R.id.tv_user_id)
        idTv.run {
            // The id is shown only for valid profiles, and the growth level also depends on this
            // flag.
            if (item.userProfile?.valid == true) {
                visibility = View.VISIBLE
                text = item.userProfile?.id?.toString()
            } else {
                visibility = View.GONE
            }
        }

        val btnRedRemove = holder.getView<Button>(com.valvavia.sly.android.R.id.btn_remove)
        btnRedRemove.visibility = View.VISIBLE
        holder.getView<Button>(com.valvavia.sly.android.R.id.btn_remove).setOnClickListener {
            // ignore clicks within one second of the previous one
            val currentTime = System.currentTimeMillis()
            // For example, with clicks at 5000 and 5600 ms, the second gives 600 and is dropped. A
            // click at 6000 gives 1000 and passes, because only accepted clicks move
            // lastClickTime.
            if (currentTime - lastClickTime >= 1000) {
                lastClickTime = currentTime
                // With no listener set, an accepted click still updates lastClickTime but does
                // nothing else.
                clickListener?.onClick(item)
            }
        }

        val levelView = holder.getViewOrNull<PersonGrowthLevel>(R.id.user_nameplate)
        // A missing level becomes -1, which fails the >= 0 check and hides the view.
        val growthLevel = item.userProfile?.growthLevel ?: -1
        if (growthLevel >= 0 && !status && item.userProfile?.valid == true) {
            levelView?.visibility = View.VISIBLE
            levelView?.setImageLevel(growthLevel)
        } else {
            levelView?.visibility = View.GONE
        }

        //会员标志
        val mike = item.userProfile?.member ?: ""
        val cutImageView = holder.getView<ImageView>(com.valvavia.sly.android.R.id.civ_mike_member)
        cutImageView?.visibility = if (status) View.GONE else View.VISIBLE
        // Matching ignores case. vip and tyschvip give level 1, while hvip, vvip and tyvip give
        // level 2. Anything else, including an empty member, gives level 0 and hides the badge,
        // overriding the visibility set just above.
        when {
            mike.equals("vip", true) ->  {
                cutImageView?.setImageLevel(1)
            }
            mike.equals("hvip", true) || mike.equals("vvip", true) ->  {
                cutImageView?.setImageLevel(2)
            }
            mike.equals("tyvip", true) -> {
                cutImageView?.setImageLevel(2)
            }
            mike.equals("tyschvip", true) -> {
                cutImageView?.setImageLevel(1)
            }
            else -> {
                cutImageView?.setImageLevel(0)
                cutImageView?.visibility = View.GONE
            }
        }
    }

    private var clickListener: OnMyClickListener? = null

    fun setOnMyClickListener(listener: OnMyClickListener) {
        clickListener = listener
    }

    fun removeItem(item: BlackListBean.Rows) {
        // This delegates to BaseQuickAdapter's remove to drop this row from the adapter's data.
        remove(item)
    }

    interface OnMyClickListener {
        fun onClick(item: BlackListBean.Rows)
    }
}
