/*
 * Binds ranked score rows for one side of a PK fight board. The layout id chooses which outer edge
 * gets padding, and the small flag switches every text size, margin and badge size to a compact
 * set. Rank comes from the item's position in the adapter's data, and names come from userInfoMap
 * together with remark names. userInfoMap must be set before rows bind, or names fall back to
 * whatever getRemarkName returns for a null display name.
 */
package com.valvavia.sly.android.adapter.room

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.room.RoomPkFightInfoSortBean
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.util.ViewUtils

class RoomPkFightInfoSortAdapter(
    val layoutId: Int,
    data: MutableList<RoomPkFightInfoSortBean>?
) :
    StBaseAdapter<RoomPkFightInfoSortBean, BaseViewHolder>(layoutId, data) {

    /**
     * Maps a userId to its profile; only displayName is read from it.
     */
    var userInfoMap: Map<Long, UserProfileEntity>? = null

    /**
     * Read on every bind, so changing it takes effect when rows are rebound.
     */
    var small = false

    override fun convert(holder: BaseViewHolder, item: RoomPkFightInfoSortBean) {
        //容器
        holder.itemView.let {
            // Non-small rows get 10dp on one side: the left layout pads its left edge and the
            // right layout pads its right edge. Any other layout, or a small row, gets 0 on both
            // sides.
            val padding = when (layoutId) {
                R.layout.item_view_room_pk_fight_sort_left -> if (small) 0 else SizeUtils.dp2px(10f)
                R.layout.item_view_room_pk_fight_sort_right -> if (small) 0 else SizeUtils.dp2px(10f)
                else -> 0
            }.let {
                when (layoutId) {
                    // For example, the right layout at normal size gives Pair(0, 10dp), which
                    // becomes right padding only.
                    R.layout.item_view_room_pk_fight_sort_right -> Pair(0,it)
                    R.layout.item_view_room_pk_fight_sort_left -> Pair(it, 0)
                    else -> Pair(it, it)
                }
            }
            it.setPadding(padding.first, 0, padding.second, 0)
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // The bottom margin between rows is 1dp when small and 2dp otherwise.
                it.bottomMargin = SizeUtils.dp2px(if (small) 1f else 2f)
            }
            // re-apply the params so the changed margins are laid out
            it.layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
        }
        //内容
        holder.getViewOrNull<View>(R.id.user_container)?.let {
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // The user container gets a 2dp or 4dp top margin and a 2dp or 3dp end margin.
                it.topMargin = SizeUtils.dp2px(if (small) 2f else 4f)
            }
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginEnd = SizeUtils.dp2px(if (small) 2f else 3f)
            }
            // Assigning the params back requests a new layout so the changed margins take effect.
            it.layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
        }
        //名次
        holder.getViewOrNull<TextView>(R.id.sort)?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (small) 7f else 12f)
            // The rank badge is square: 10dp when small and 17dp at normal size.
            val size = SizeUtils.dp2px(if (small) 10f else 17f)
            ViewUtils.setViewSize(it, size, size)
            it.text = null
            // The rank is the item's 0-based index plus 1, so the caller's list order sets the
            // ranking. Ranks 1 to 3 show medal drawables with no text; the fifth item shows "5"
            // with no background.
            val sort = data.indexOf(item)
            when (sort + 1) {
                1 -> it.setBackgroundResource(R.drawable.ic_room_pk_fight_1)
                2 -> it.setBackgroundResource(R.drawable.ic_room_pk_fight_2)
                3 -> it.setBackgroundResource(R.drawable.ic_room_pk_fight_3)
                else -> {
                    it.background = null
                    it.text = (sort + 1).toString()
                }
            }
        }
        //昵称
        holder.getViewOrNull<TextView>(com.synenix.cloudgame.R.id.user_display_name)?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (small) 6f else 10f)
            val remarkDatabase = RemarkDatabase.instance()
            // Shows the remark name for the user, passing the profile display name, or null if it
            // is missing, as the fallback.
            it.text = remarkDatabase?.getRemarkName(
                item.userId,
                userInfoMap?.get(item.userId)?.displayName
            )
        }
        //数字
        holder.getViewOrNull<TextView>(R.id.value)?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (small) 5f else 8f)
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // The start margin equals the badge size for each mode (17dp or 10dp).
                it.marginStart = SizeUtils.dp2px(if (small) 10f else 17f)
            }
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.bottomMargin = SizeUtils.dp2px(if (small) 1f else 3f)
            }
            it.layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
            // The score is shown as raw toString output with no formatting.
            it.text = item.score.toString()
        }
    }

}
