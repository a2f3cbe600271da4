/*
 * Binds live room cards: game image, host avatar and name, room name, a lock icon for password
 * rooms, a mode icon and up to five mic-seat avatars. The host name goes through RemarkDatabase so
 * a saved remark can be shown in its place. Seat icons are reset to the empty image before the
 * room's mike list is drawn. The card's margins are then set from its position.
 */
package com.valvavia.sly.android.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase

class IndexRoomLiveListAdapter(layoutResId: Int, data: MutableList<RoomRelayListBean.Rows>?) :
    BaseQuickAdapter<RoomRelayListBean.Rows, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    /**
     * Maps a seat counter to its ImageView id; there are five seat views, so at most five mikes
     * can be drawn.
     */
    val mikeIconMap = mapOf(
        1 to R.id.item_mike_icon_one,
        2 to R.id.item_mike_icon_two,
        3 to R.id.item_mike_icon_three,
        4 to R.id.item_mike_icon_four,
        5 to R.id.item_mike_icon_five
    )

    /**
     * The parameter named data shadows the adapter's own data list inside this method.
     */
    override fun convert(holder: BaseViewHolder, data: RoomRelayListBean.Rows) {
        GlideImageLoader.getInstance()
            .loadImage(context, data.gameSrc, holder.getView(R.id.item_game_image))
        GlideImageLoader.getInstance()
            .loadImage(context, data.avatar, holder.getView(R.id.item_icon_image))
        holder.setText(R.id.item_game_name, data.gameName)
        holder.setText(R.id.item_room_name, data.roomName)

        holder.getViewOrNull<View>(R.id.item_lock)?.let {
            // Only hasPwd equal to 1 shows the lock; layouts without item_lock skip this step.
            it.visibility = if (data.hasPwd == 1) View.VISIBLE else View.GONE
        }

        // A userId that is not numeric becomes null before the lookup. If getInstance returns
        // null, the whole result is null.
        val remarkName = RemarkDatabase.getInstance()?.getRemarkName(data.userId.toLongOrNull(), data.nickname)

        holder.setText(R.id.item_icon_name, remarkName)
        holder.setImageResource(
            R.id.room_mode_img,
            if (data.gameMode == 4) R.drawable.icon_room_help else R.drawable.icon_room_relay
        )
        var id = 0

        // Resets every seat first because holders are recycled; otherwise a room with fewer mikes
        // than the previous one would keep stale avatars.
        mikeIconMap.values.forEach { holder.setImageResource(it, R.mipmap.home_room_position_empty) }

        data.mikeList?.forEach { mike ->
            val resId = mikeIconMap[id]
            resId?.let {
                val imageView = holder.getView<ImageView>(resId)
                // A seat with no avatar or no userId shows the empty image.
                if (TextUtils.isEmpty(mike.avatar) || TextUtils.isEmpty(mike.userId)) {
                    imageView.setImageResource(R.mipmap.home_room_position_empty)
                } else {
                    GlideImageLoader.getInstance().loadImage(imageView.context, mike.avatar, imageView)
                }
            }
            id += 1
        }

        val recommendRl = holder.getView<LinearLayout>(R.id.ll_item)

        val params = recommendRl.layoutParams as RecyclerView.LayoutParams

        // Example with three cards: the first gets start 12dp and end 8dp, the middle one 0 and
        // 8dp, and the last 0 and 12dp. A single card gets 12dp on both sides.
        if (holder.adapterPosition == 0) {
            params.marginStart = SizeUtils.dp2px(12f)
        } else {
            params.marginStart = 0
        }


        if (holder.adapterPosition == itemCount - 1) {
            params.marginEnd = SizeUtils.dp2px(12f)
        } else {
            params.marginEnd = SizeUtils.dp2px(8f)
        }
        recommendRl.layoutParams = params
    }


}
