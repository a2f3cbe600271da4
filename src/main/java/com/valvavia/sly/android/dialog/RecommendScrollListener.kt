/*
 * Starts video only for the card the snap helper settles on. When scrolling goes idle, it reads
 * the adapter position of the popup's snapped view. If that position differs from lastPosition, it
 * completes every visible player and then starts the snapped card's player, provided that player
 * has a URL. lastPosition stops repeated idle events on the same card from restarting playback.
 */
package com.valvavia.sly.android.dialog

import android.util.Log
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.valvavia.sly.android.R
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.view.player.VideoPlayer

class RecommendScrollListener(
    private val list: RecyclerView,
    private val popup: FastInBottomPopup
) : RecyclerView.OnScrollListener() {
    var lastPosition = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val layoutManager = list.layoutManager as LinearLayoutManager
            var position = -1

            popup.mLinearSnapHelper.findSnapView(layoutManager)?.apply {
                // If there is no snap view or its params are not RecyclerView params, position
                // stays -1; all players are still completed but none is started.
                position = (layoutParams as? RecyclerView.LayoutParams)?.bindingAdapterPosition ?: -1
            }

            if (lastPosition != position && recyclerView.childCount > 0) {
                lastPosition = position

                recyclerView.children.forEach { view ->
                    view.findViewById<VideoPlayer>(R.id.video_player)?.onCompletion()
                }

                if (position > -1) {
                    layoutManager.findViewByPosition(position)?.apply {
                        // Sets the GSYVideoType show type to full before starting, which applies
                        // to all GSY players.
                        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
                        findViewById<VideoPlayer>(R.id.video_player)?.apply {
                            if (!ConvertUtils.isEmptyOrNullString(videoUrl)) {
                                startPlayLogic()
                            }
                        }
                    }
                }

                Log.d("FastInBottomPopup", "onScrollStateChanged $position")
            }
        }
    }
}
