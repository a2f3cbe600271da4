/*
 * Renders a pageable, checkable list of followers. Each row gets an avatar with a frame, an online
 * dot, a title, an intro, gender and member badges and a growth nameplate. Rows that can't be
 * picked are dimmed and disabled. The selection is held in checkedItems, keyed by followerId.
 * toggleChecked and clearChecked change it and re-bind rows, and convert reads it to pick the
 * checkbox icon. Callers read the selection through checkedList, getCheckedList or
 * getCheckedCount, and onViewAttachedToWindow re-applies the avatar frame whenever a row comes
 * back on screen.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.PersonGrowthLevel
import listeners.AvatarClickListener

class SearchFollowsListAdapter(
    layoutResId: Int,
    data: MutableList<RoomAvatarInfoBean>?,
    val showCheckBox: Boolean = true,
) : BaseQuickAdapter<RoomAvatarInfoBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    /**
     * This is a style switch, not a row index. A value of 1 gives transparent rows with a white
     * title fallback colour. Any other value gives white rows with the medium font colour.
     */
    var selectedPosition = 0
    private var onClickListener: AvatarClickListener? = null
    /**
     * Keyed by followerId, so a follower counts once and its check mark follows the follower
     * rather than the row position.
     */
    private val checkedItems: HashMap<Long, RoomAvatarInfoBean> = hashMapOf()

    override fun convert(holder: BaseViewHolder, data: RoomAvatarInfoBean) {
        // Starts from available. Society membership or an invalid profile then forces it to false,
        // and the result drives alpha and isEnabled below.
        var enable = data.available
        if (checkedItems.containsKey(data.followerId)) {
            holder.getView<ImageView>(R.id.iv_check_box).setImageDrawable(context.getDrawable(R.drawable.icon_checkbox_s))
        } else {
            holder.getView<ImageView>(R.id.iv_check_box).setImageDrawable(context.getDrawable(R.drawable.icon_checkbox_n))
        }
        // Runs after the checked/unchecked icon is chosen, so the disabled icon replaces it even
        // for a follower already in checkedItems.
        if (data.isSocietyMember) {
            holder.getView<ImageView>(R.id.iv_check_box)
                .setImageDrawable(context.getDrawable(R.drawable.icon_checkbox_d))
            enable = false
        } else {
            // A null profile doesn't disable the row here, because null == false is false. Only an
            // explicit valid == false or available == false does.
            if (data.userProfile?.valid == false || !data.available) {
                holder.getView<ImageView>(R.id.iv_check_box)
                    .setImageDrawable(context.getDrawable(R.drawable.icon_checkbox_d))
                enable = false
            }
        }
        // Rows are recycled, so alpha and isEnabled are set on every bind for both outcomes.
        holder.itemView.alpha = if (enable) 1.0f else 0.5f
        holder.itemView.isEnabled = enable
        holder.itemView.setBackgroundResource(
            if (selectedPosition == 1) R.color.transparent else R.color.white
        )
        holder.getView<ImageView>(R.id.iv_check_box)
            .visibility = if (showCheckBox) View.VISIBLE else View.GONE

        // A missing profile or status counts as offline.
        val isOnline = data.userProfile?.status == 1
        holder.getViewOrNull<View>(com.synenix.cloudgame.R.id.user_status)?.visibility =
            if (isOnline) View.VISIBLE else View.GONE
        (holder.getViewOrNull<Avatar>(com.synenix.cloudgame.R.id.avatar)?.findChildView(Avatar.AVATAR) as ImageView?)
            ?.setImageDrawable(context.getDrawable(R.drawable.place_holder_avatar))
        // The avatar image was reset to the placeholder just before, so a recycled row doesn't
        // show the previous follower's picture while this load runs.
        GlideImageLoader.instance.loadImage(
            context,
            data.userProfile?.avatar,
            holder.getViewOrNull<Avatar>(com.synenix.cloudgame.R.id.avatar)?.findChildView(Avatar.AVATAR) as ImageView?,
            R.drawable.place_holder_avatar
        )
        holder.getViewOrNull<Avatar>(com.synenix.cloudgame.R.id.avatar)?.setAvatarFrame(
            data.userProfile?.avatarFrame,
            data.userProfile?.status
        )
        // A non-empty local remark for this follower wins over displayName; with no profile or
        // displayName the title is cleared.
        holder.getView<TextView>(R.id.iv_title).text = ""
        data.userProfile?.let { userProfile ->
            userProfile.displayName?.let { displayName ->
                val remarkDBInfo = RemarkDatabase.instance?.queryRemark(data.followerId)
                var remark = remarkDBInfo?.remark
                if (remark.isNullOrEmpty()) {
                    remark = displayName
                }
                SpanUtils.with(holder.getView<TextView>(R.id.iv_title))
                    .append(remark)
                    .setForegroundColor(
                        AppUtil.getMemberColor(
                            context,
                            data.userProfile?.member,
                            if (isOnline) 4 else 1,
                            if (selectedPosition != 1)
                                R.color.font_color_medium
                            else
                                R.color.white
                        )
                    )
                    .create()
            }
        }
        holder.getView<TextView>(R.id.iv_content).apply {
            // Gender, the member badge and the relation icon are only updated for a valid profile.
            // For an invalid or missing profile, only the intro view is hidden.
            if (data.userProfile?.valid == true) {
                visibility = View.VISIBLE
                text = data.userProfile?.intro
                holder.getViewOrNull<ImageView>(com.synenix.cloudgame.R.id.user_gender)?.let {
                    if (data.userProfile?.gender == 1) {
                        it.visibility = View.VISIBLE
                        it.setImageResource(R.drawable.ic_mark_men)
                    } else if (data.userProfile?.gender == 2) {
                        it.visibility = View.VISIBLE
                        it.setImageResource(R.drawable.ic_mark_women)
                    } else {
                        it.visibility = View.GONE
                    }
                }
                // Matching ignores case. For example, "VVIP" gives level 2 and "tyschvip" gives
                // level 1. An empty or unknown type sets level 0 and hides the badge, even for an
                // offline follower.
                val memberType = data.userProfile?.member ?: ""
                val memberIv = holder.getViewOrNull<ImageView>(com.synenix.cloudgame.R.id.user_member)
                memberIv?.visibility = if (isOnline) View.GONE else View.VISIBLE
                when {
                    memberType.equals("vip", true) -> memberIv?.setImageLevel(1)
                    memberType.equals("hvip", true) ||
                            memberType.equals("vvip", true) -> memberIv?.setImageLevel(2)
                    memberType.equals("tyvip", true) -> memberIv?.setImageLevel(2)
                    memberType.equals("tyschvip", true) -> memberIv?.setImageLevel(1)
                    else -> {
                        memberIv?.setImageLevel(0)
                        memberIv?.visibility = View.GONE
                    }
                }
                holder.getView<ImageView>(R.id.iv_relation)
                    .setVisibility(if (data.relation == 3) View.VISIBLE else View.GONE)
            } else {
                visibility = View.GONE
            }
        }

        // A missing profile or growthLevel becomes -1 and fails the >= 0 check. The nameplate
        // therefore shows only for an offline follower with a valid profile and a level of 0 or
        // more.
        val growthLevel = data.userProfile?.growthLevel ?: -1
        holder.getViewOrNull<PersonGrowthLevel>(com.synenix.cloudgame.R.id.user_nameplate)?.let {
            if (growthLevel >= 0 && !isOnline && data.userProfile?.valid == true) {
                it.visibility = View.VISIBLE
                it.setImageLevel(growthLevel)
            } else {
                it.visibility = View.GONE
            }
        }
    }

    fun clearChecked() {
        checkedItems.clear()
        notifyDataSetChanged()
    }

    /**
     * position indexes data directly and must be in range, or data[position] throws. A second
     * toggle on the same follower removes it again, and only that row is re-bound.
     */
    fun toggleChecked(position: Int) {
        data[position].let {
            if (checkedItems.containsKey(it.followerId)) {
                checkedItems.remove(it.followerId)
            } else {
                checkedItems[it.followerId] = it
            }
            notifyItemChanged(position)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.getViewOrNull<Avatar>(com.synenix.cloudgame.R.id.avatar)?.let {
            // Subtracts headerLayoutCount to turn the adapter position into a data index.
            // getOrNull yields null for header rows or a -1 position, and the frame is then set
            // from null values.
            val bean = data.getOrNull(holder.bindingAdapterPosition - headerLayoutCount)
            it.setAvatarFrame(
                bean?.userProfile?.avatarFrame,
                bean?.userProfile?.status,
                8
            )
        }
    }

    val checkedList: MutableList<RoomAvatarInfoBean>
        @JvmName("checkedListValue") get() = checkedItems.values.toMutableList()

    fun getCheckedCount(): Int {
        return checkedItems.size
    }

    fun getCheckedList(): MutableList<RoomAvatarInfoBean> {
        return checkedItems.values.toMutableList()
    }

    fun setOnMyClickListener(listener: AvatarClickListener) {
        onClickListener = listener
    }
}
