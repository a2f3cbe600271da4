/*
 * When the horizontal list stops scrolling, this finds the snapped item through the activity's
 * snapHelper. If that item differs from the last one, it stops every attached VideoPlayer and
 * starts the player of the snapped item in full-screen show type. lastPosition keeps repeated idle
 * events on the same item from restarting its video.
 */
package com.valvavia.sly.android.activity

import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.valvavia.sly.android.R
import com.valvavia.sly.android.view.HorizontalRecyclerView
import com.valvavia.sly.android.view.player.VideoPlayer

class VideoAutoPlayListener(
    private val view: HorizontalRecyclerView,
    private val activity: GameDetailActivity
) : RecyclerView.OnScrollListener() {

    /**
     * Adapter position of the last snapped item; -1 means none yet.
     */
    var lastPosition = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // 停止滑动时开始播放
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            val layoutManager = view.layoutManager as LinearLayoutManager

            val centerView = activity.snapHelper.findSnapView(layoutManager)
            val lp = centerView?.layoutParams
            // Gives -1 when nothing is snapped or the view's params are not
            // RecyclerView.LayoutParams.
            val centerPosition = (if (lp is RecyclerView.LayoutParams) lp else null)
                ?.bindingAdapterPosition ?: -1


            // If centerPosition becomes -1 after a real item, every player is stopped, none is
            // started and lastPosition is reset to -1.
            if (lastPosition != centerPosition && recyclerView.childCount > 0) {
                lastPosition = centerPosition
                // 停止所有子项的播放
                recyclerView.children.forEach { rv ->
                    rv.findViewById<VideoPlayer>(R.id.video_player)?.apply {
                        onCompletion()
                    }
                }
                if (centerPosition > -1) {

                    layoutManager.findViewByPosition(centerPosition)?.apply {
                        // This library-wide show type is set before playback starts, so it also
                        // applies to players started later.
                        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
                        // 播放居中的视频
                        findViewById<VideoPlayer>(R.id.video_player)?.apply {
                            startPlayLogic()
                        }
                    }
                }
            }
        }
    }
}
