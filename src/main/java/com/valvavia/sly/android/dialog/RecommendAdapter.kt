/*
 * Binds a strip of recommendation cards, each showing either a live room (RoomRelayListBean.Rows)
 * or a game (MiniGameBean or SectionGameBean.Game). Room cards set up a muted, looping VideoPlayer
 * with a cover thumbnail, and show the room name, a lock, the host avatar, a mode icon and up to
 * five other mic avatars. Game cards show the logo as background and icon, a name and a fixed pair
 * of tags. Binding never starts playback; it is started elsewhere with startPlayLogic, as
 * RecommendScrollListener does for the snapped card, and VideoCallbackListener shows or hides the
 * thumbnail.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R as CloudGameR
import com.makeramen.roundedimageview.RoundedImageView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.TagAdapter
import com.valvavia.sly.android.bean.MiniGameBean
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.bean.SectionGameBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.view.player.VideoPlayer
import com.bumptech.glide.signature.ObjectKey
import cache.AppCacheDirs
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class RecommendAdapter(
    context: Context,
    viewType: SparseIntArray,
    data: List<FastInBottomPopup.RecommendItem>
) : StBaseAdapter<FastInBottomPopup.RecommendItem, BaseViewHolder>(viewType, data) {

    /**
     * Maps slot order to the five extra avatar views; a slot index of 5 or more has no entry, so
     * later mic users are dropped.
     */
    private val avatarViewIds = mapOf(
        0 to CloudGameR.id.ci_head_p1,
        1 to CloudGameR.id.ci_head_p2,
        2 to CloudGameR.id.ci_head_p3,
        3 to CloudGameR.id.ci_head_p4,
        4 to CloudGameR.id.ci_head_p5
    )

    override fun convert(holder: BaseViewHolder, item: FastInBottomPopup.RecommendItem) {
        (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Both branches always assign, because a recycled view keeps the margins of its
            // previous item. With three items: 0 gets start SizeUtils.dp2px(12f), end SizeUtils.dp2px(8f); 1 gets
            // start 0, end SizeUtils.dp2px(8f); 2 gets start 0, end SizeUtils.dp2px(12f).
            if (holder.adapterPosition == 0) {
                marginStart = SizeUtils.dp2px(12f)
            } else {
                marginStart = 0
            }
            if (holder.adapterPosition == itemCount - 1) {
                marginEnd = SizeUtils.dp2px(12f)
            } else {
                marginEnd = SizeUtils.dp2px(8f)
            }
            // Assigning the params back is what makes the view apply the changed margins.
            holder.itemView.layoutParams = this
        }
        // A target of any other type binds nothing past the margins, so a recycled card keeps its
        // previous content.
        val data = item.target
        if (data is RoomRelayListBean.Rows) {
            Log.d("FastInBottomPopup", "RoomRelayWithMikeBean ${data.mikeList?.size}, Video=${data.cdnUrl}, ${data.gameSrc}")
            val player = holder.getView<VideoPlayer>(R.id.video_player)
            data.gameSrc?.let {
                // A new RoundedImageView is built on every bind and replaces the player's current
                // thumbnail.
                val cover = RoundedImageView(context)
                cover.cornerRadius =
                    context.resources.getDimensionPixelSize(R.dimen.game_detail_border_radius).toFloat()
                cover.scaleType = ImageView.ScaleType.CENTER_CROP
                val color = ColorDrawable(context.resources.getColor(R.color.white_10))
                // The ObjectKey from elapsedRealtime gives each load a different signature, so
                // Glide never reuses an earlier cached result for this cover. DATA keeps only the
                // source data on disk. Placeholder, error and fallback all use the white_10 color.
                com.bumptech.glide.Glide.with(context).load(it)
                    .placeholder(color)
                    .error(color)
                    .fallback(color)
                    .priority(Priority.HIGH)
                    .signature(ObjectKey(SystemClock.elapsedRealtime()))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(cover)
                player.setThumbImageView(cover)
            }
            data.cdnUrl?.let {
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val fileCacheDir = AppCacheDirs.getCacheDir(context.applicationContext)
                // The video is cached under the app cache dir in rooms/<today as yyyy-MM-dd>, so
                // each calendar day uses a new folder. The true flag asks GSYVideoPlayer to cache
                // while playing.
                player.setUp(it, true, File(File(fileCacheDir, "rooms"), sdf.format(Date())), "")
                // Muting is set on the shared GSYVideoManager instance, not on this one player.
                com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(true)
            }
            player.setNeedShowWifiTip(false)
            player.setMDisableTouch(true)
            player.setMNotAutoReleaseAfterComplete(true)
            // The thumbnail is made visible again on every bind; VideoCallbackListener later
            // changes it on completion callbacks.
            player.thumbImageViewLayout?.visibility = View.VISIBLE
            player.refreshState()
            player.setLooping(true)

            // A new callback bound to this holder's player is attached on every bind.
            player.setVideoAllCallBack(VideoCallbackListener(player))

            holder.setText(R.id.item_name, data.roomName)
            // Only hasPwd == 1 shows the lock; any other value hides it.
            holder.getViewOrNull<View>(R.id.item_lock)?.visibility =
                if (data.hasPwd == 1) View.VISIBLE else View.GONE

            GlideImageLoader.instance.loadImage(
                context,
                data.avatar,
                holder.getView<ImageView>(CloudGameR.id.ci_head_p0)
            )
            // gameMode 4 picks the help icon, and every other mode picks the relay icon.
            holder.setImageResource(
                R.id.room_mode_img,
                if (data.gameMode == 4) R.drawable.icon_room_help else R.drawable.icon_room_relay
            )

            // All five extra slots are hidden first, so a recycled card does not keep avatars from
            // its previous room.
            avatarViewIds.values.forEach { holder.getView<ImageView>(it).visibility = View.GONE }
            // Avatar slots are filled in order; the slot index only advances when an avatar is shown
            var slot = 0
            data.mikeList?.forEach { item ->
                if (!TextUtils.isEmpty(item.avatar) && !TextUtils.equals(data.userId, item.userId)) {
                    avatarViewIds[slot]?.let {
                        val img = holder.getView<ImageView>(it)
                        img.visibility = View.VISIBLE
                        GlideImageLoader.instance.loadImage(
                            context,
                            item.avatar,
                            img
                        )
                        slot++
                    }
                }
            }
        } else if (data is MiniGameBean) {
            Log.d("FastInBottomPopup", "mRecommendAdapter updateMiniGame")
            // The background view is optional and loads at high priority; the icon view must
            // exist.
            GlideImageLoader.instance.loadImage(
                context,
                data.logo,
                holder.getViewOrNull<ImageView>(R.id.st_mini_game_bg),
                priority = Priority.HIGH
            )
            GlideImageLoader.instance.loadImage(
                context,
                data.logo,
                holder.getView<ImageView>(CloudGameR.id.st_game_icon)
            )
            holder.setText(CloudGameR.id.st_game_name, data.name)
            // A new layout manager and TagAdapter are set on every bind, and the two tag texts are
            // fixed literals, not bean data.
            holder.getViewOrNull<RecyclerView>(CloudGameR.id.st_game_tags)?.let {
                it.visibility = View.VISIBLE
                it.setHasFixedSize(true)
                it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                it.adapter = TagAdapter(
                    R.layout.tag_item_view_room,
                    listOf("免排队", "免费"),
                    R.drawable.tag_bg_shape_mini_game,
                    it.resources.getColor(R.color.font_color_hit_mini_game)
                )
            }
        } else if (data is SectionGameBean.Game) {
            Log.d("FastInBottomPopup", "mRecommendAdapter updateMiniGame")
            GlideImageLoader.instance.loadImage(
                context,
                data.logo,
                holder.getViewOrNull<ImageView>(R.id.st_mini_game_bg),
                priority = Priority.HIGH
            )
            GlideImageLoader.instance.loadImage(
                context,
                data.logo,
                holder.getView<ImageView>(CloudGameR.id.st_game_icon)
            )
            holder.setText(CloudGameR.id.st_game_name, data.name)
            holder.getViewOrNull<RecyclerView>(CloudGameR.id.st_game_tags)?.let {
                it.visibility = View.VISIBLE
                it.setHasFixedSize(true)
                it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                it.adapter = TagAdapter(
                    R.layout.tag_item_view_room,
                    listOf("免排队", "免费"),
                    R.drawable.tag_bg_shape_mini_game,
                    it.resources.getColor(R.color.font_color_hit_mini_game)
                )
            }
        }
    }
}
