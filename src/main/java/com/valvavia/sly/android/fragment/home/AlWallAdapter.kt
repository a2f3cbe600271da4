/*
 * Binds one wall entry per row: it sizes the row and video player as ratios of the screen width,
 * sets up the player from the entry's first video, and fills in the game name, icon,
 * comma-separated tags and start button. It then lays the description out in two lines between
 * quote icons. Work that needs measured sizes runs in doOnPreDraw, after layout and before the
 * first draw. Taps on the player and its thumbnail are forwarded to the row view through
 * callOnClick, so the item click listener attached by the owner of the adapter handles every tap
 * in the same way.
 */
package com.valvavia.sly.android.fragment.home

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cache.AppCacheDirs
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.TagAdapter
import com.valvavia.sly.android.bean.AlWallListBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.CommentTextUtils
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.TextConverter
import com.valvavia.sly.android.util.ViewUtils
import com.valvavia.sly.android.view.player.VideoPlayer2
import listeners.ViewClickListener
import kotlin.math.roundToInt

/**
 * Uses item_view_al_wall for every row and starts with no data; the list is supplied later by the
 * owner.
 */
class AlWallAdapter : StBaseAdapter<AlWallListBean.DataItem, BaseViewHolder>(R.layout.item_view_al_wall, null) {

    override fun convert(holder: BaseViewHolder, item: AlWallListBean.DataItem) {
        // Row width is the screen width minus SizeUtils.dp2px(12F) on each side. Every ratio below is
        // applied to it.
        val width = ViewUtils.getMinScreenSide() - SizeUtils.dp2px(12F) * 2

        val constraintLayout: View = holder.itemView

        // Sizing waits until the view is laid out and reuses the width computed above.
        constraintLayout.doOnPreDraw {
            ViewUtils.setViewSizeByRatio(constraintLayout, 55/56F, width, true)
        }

        // The game container overlaps the bottom of the video, so its margin must follow the
        // player ratio set further down.
        val alGameContainer = holder.getViewOrNull<View>(R.id.al_game_container)
        alGameContainer?.doOnPreDraw {
            val lp = it.layoutParams as? FrameLayout.LayoutParams
            // 188/336 equals the player's 47/84, so the container starts at the video's height,
            // pulled back by SizeUtils.dp2px(13F). Example: width 1008 gives 564 minus that offset.
            lp?.topMargin = (width * 188 / 336F).roundToInt() - SizeUtils.dp2px(13F)
            it.layoutParams = lp
        }

        // Rows whose layout lacks a player skip the whole video block.
        val videoPlayer = holder.getViewOrNull<VideoPlayer2>(R.id.video_player)

        if (videoPlayer != null) {
            videoPlayer.setMPlayingLoc(VideoPlayer2.PlayLocation.AL_WALL)

            // Forwards player taps to the row so they open the same destination as a tap elsewhere
            // on the item.
            videoPlayer.setOnPlayerClickListener {
                holder.itemView.callOnClick()
            }

            // Only the first video is used; a null or empty list leaves the player without a
            // source.
            val vid = item.video?.getOrNull(0)

            vid?.src?.let {
                videoPlayer.setUp(it, true, AppCacheDirs.getCacheDir(videoPlayer.context.applicationContext), "")
            }

            (vid?.cover ?: item.game?.logo)?.let {
                videoPlayer.setThumbImageView(RoundedImageView(videoPlayer.context).apply {
                    setOnClickListener {
                        holder.itemView.callOnClick()
                    }

                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // Shows a white_10 colour while the image loads.
                    GlideImageLoader.getInstance().loadWithPlaceholder(videoPlayer.context, it, this, ColorDrawable(videoPlayer.context.resources.getColor(R.color.white_10)))
                })
            }

            videoPlayer.setNeedShowWifiTip(false)

            videoPlayer.doOnPreDraw {
                // This ratio and the 188/336 margin above must change together, or the game
                // container will no longer line up with the bottom of the video.
                ViewUtils.setViewSizeByRatio(videoPlayer, 47/84F, width, true)
            }
        }

        holder.getViewOrNull<TextView>(R.id.al_recommend_reason)?.text = item.title
        GlideImageLoader.getInstance().loadImage(context, item.game?.image_vertical,
            holder.getViewOrNull(R.id.al_game_icon))

        holder.getViewOrNull<TextView>(R.id.al_game_name)?.text = item.game?.name

        holder.getViewOrNull<RecyclerView>(R.id.al_game_tags)?.let { rv ->
            rv.setHasFixedSize(true)
            val llm = LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false)
            rv.layoutManager = llm
            // Tags such as "A,B" become ["A", "B"]; null tags pass a null list to TagAdapter.
            rv.adapter = TagAdapter(R.layout.tag_item_view_al, item.game?.tags?.split(",")?.toMutableList(), R.drawable.shape_black_4_4, rv.resources.getColor(R.color.color_666666))
        }

        holder.getViewOrNull<TextView>(R.id.al_game_start)?.let {
            it.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    // Without a game id the tap does nothing: no event is logged and no game is
                    // started.
                    item.game?.id?.let { id ->
                        ValvaviaDataHelper.onClickEvent(ActivityUtils.getTopActivity(), null, "主页层", "安利墙", id.toString())
                        GameManager.getInstance().startGame(id)
                    }
                }
            })
        }

        holder.getViewOrNull<TextView>(R.id.al_game_recommend_des)?.let { des ->

            if (TextUtils.isEmpty(item.content)) {
                // INVISIBLE rather than GONE keeps the line's space, so rows without content keep
                // the same height.
                des.visibility = View.INVISIBLE
            } else {
                des.visibility = View.VISIBLE
                // Deferred because des.width is zero before layout, and the budgets below depend
                // on it.
                des.doOnPreDraw {
                    // Fits the text into two lines after the bold label, ending with "..." and breaking the first line by hand
                    val result = CommentTextUtils.parse(item.content).let { content ->
                        TextConverter.convert(content).run {

                            val paint = des.paint ?: Paint()
                            // This sets the TextView's own paint to 13sp, so measurements match
                            // the size the text is drawn at.
                            paint.textSize = SizeUtils.sp2px(13F).toFloat()
                            val textWidth = paint.measureText(this)

                            // A bold copy of the paint measures the label at the width it is drawn
                            // with.
                            val boldPaint = Paint(paint).apply {
                                typeface = Typeface.DEFAULT_BOLD
                            }
                            val boldTextWidth = boldPaint.measureText("编辑精选：")

                            // The two-line budget subtracts the bold label, two SizeUtils.dp2px(10F) gaps
                            // and four double spaces around the quote icons. Example: width 600,
                            // label 70, gap 20, spaces 10 gives 1200 - 70 - 40 - 40 = 1050.
                            val maxWidth = des.width * 2 - boldTextWidth - SizeUtils.dp2px(10F) * 2 - paint.measureText("  ") * 4
                            // Text that fits is kept as is. Otherwise it is cut at the first
                            // character whose running width exceeds the budget minus "...", and
                            // "..." is appended. Example: budget 1050, "..." 30 gives 1020; with
                            // 20px characters the sum reaches 1040 at index 51, so 51 characters
                            // plus "..." remain.
                            val subString = if (textWidth < maxWidth) {
                                this
                            } else {
                                var cnt = 0f
                                var str = ""
                                val newMaxWidth = maxWidth - paint.measureText("...").roundToInt()
                                val widths = FloatArray(this.length)
                                paint.getTextWidths(this, widths)
                                for (i in this.indices) {
                                    cnt += widths[i]
                                    if (cnt > newMaxWidth) {
                                        str = substring(0, i)
                                        str += "..."
                                        break
                                    }
                                }
                                str
                            }

                            // The first line loses only the label, one gap and the two spaces
                            // after the left quote icon.
                            val firstLineMaxWidth = des.width - boldTextWidth - SizeUtils.dp2px(10F) - paint.measureText("  ")
                            var firstLineWidth = 0f

                            val charWidths = FloatArray(this.length)
                            paint.getTextWidths(this, charWidths)
                            for (i in subString.indices) {
                                firstLineWidth += charWidths[i]
                                if (firstLineWidth > firstLineMaxWidth) {
                                    // A newline goes before the first character that overflows the
                                    // first line; return@run makes that split string the result.
                                    return@run subString.substring(0, i) + "\n" + subString.substring(i, subString.length)
                                }
                            }
                            subString
                        }
                    }

                    // Builds the span in order: left quote, spaces, bold black label, text,
                    // spaces, right quote. create() applies it to des.
                    SpanUtils.with(des)
                        .appendImage(R.drawable.ic_quotation_left, 2)
                        .append("  ")
                        .append("编辑精选：").setBold().setForegroundColor(Color.BLACK)
                        .append(result)
                        .append("  ")
                        .appendImage(R.drawable.ic_quotation_right, 2).setVerticalAlign(2)
                        .create()
                }
            }
        }
    }

}
