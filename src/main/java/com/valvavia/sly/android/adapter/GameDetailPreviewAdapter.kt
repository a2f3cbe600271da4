/*
 * A multi-type list. getDefItemViewType maps the runtime class of each item's pre field to a type
 * constant, and onCreateDefViewHolder picks the layout for that type. convert branches on the same
 * class again to bind the row. The picture layout given to the constructor also serves pictures
 * and unknown content.
 */
package com.valvavia.sly.android.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.Banner
import com.valvavia.sly.android.bean.DetailPreview
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.bean.Video
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.view.player.VideoPlayer

/**
 * The game detail's preview strip: live relay rooms, videos and pictures, each with its own row
 * type (3 room, 2 video, 1 picture; 0 the empty placeholder).
 */
class GameDetailPreviewAdapter(data: MutableList<DetailPreview>?) :
    BaseQuickAdapter<DetailPreview, BaseViewHolder>(R.layout.item_gd_preview_picture, data) {

    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_PICTURE = 1
        const val TYPE_VIDEO = 2
        const val TYPE_ROOM = 3
    }

    /**
     * The type comes from the payload's class, not from a stored field. A payload of any other
     * class, or a null one, falls to TYPE_DEFAULT.
     */
    override fun getDefItemViewType(position: Int): Int = when (data[position].pre) {
        is Banner -> TYPE_PICTURE
        is Video -> TYPE_VIDEO
        is RoomRelayListBean.Rows -> TYPE_ROOM
        else -> TYPE_DEFAULT
    }

    /**
     * TYPE_PICTURE and TYPE_DEFAULT share the picture layout. That is why the default branch in
     * convert can find item_img.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = createBaseViewHolder(
        parent, when (viewType) {
            TYPE_VIDEO -> R.layout.item_gd_preview_video
            TYPE_ROOM -> R.layout.item_gd_preview_room
            else -> R.layout.item_gd_preview_picture
        }
    )

    override fun convert(holder: BaseViewHolder, item: DetailPreview) {
        when (val pre = item.pre) {
            is Banner -> GlideImageLoader.getInstance().loadImage(context, pre.src, holder.getView<ImageView>(R.id.item_img))
            is Video -> holder.getView<VideoPlayer>(R.id.video_player).apply {
                // A new ImageView is made as the thumbnail on every bind, and the cover is loaded
                // into it.
                setThumbImageView(ImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    GlideImageLoader.getInstance().loadImage(context, pre.cover, this)
                })
                // The source is set again on each bind, then looping and the player's own touch
                // switch are set after it.
                setUp(pre.src, true, null, "")
                setLooping(true)
                setMDisableTouch(true)
            }
            is RoomRelayListBean.Rows -> {
                GlideImageLoader.getInstance().loadImage(context, pre.gameSrc, holder.getView<ImageView>(R.id.item_img))
                // Room rows reuse item_img for the game's picture and add the room name.
                holder.setText(R.id.item_name, pre.roomName)
            }
            else -> holder.getView<ImageView>(R.id.item_img).setImageResource(R.drawable.place_holder_avatar)
        }
    }
}
