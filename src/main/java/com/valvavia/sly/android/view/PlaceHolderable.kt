/*
 * Gives views a placeholder background chosen by their concrete type, plus a way to clear it.
 * showPlaceHolder picks the drawable, stores a runnable under a view tag and applies it.
 * restorePlaceHolder reads that tag back, cancels the runnable in case it was posted and removes
 * the background.
 */
package com.valvavia.sly.android.view

import android.view.View
import com.valvavia.sly.android.R
import java.lang.ref.WeakReference

interface PlaceHolderable {

    fun showPlaceHolder(swiping: Boolean = false): Int {
        // Types not listed map to 0, which the runnable treats as nothing to draw.
        val resId = when (this) {
            is AnnouncementView -> R.drawable.ic_ph_announcement
            is TopBannerView -> R.drawable.ic_ph_top_banner
            is BannerView -> R.drawable.ic_ph_banner
            is GameListView -> R.drawable.ic_ph_game_list
            is GameVideoRoomView -> R.drawable.ic_ph_game_video_room
            is HotRecommendView -> R.drawable.ic_ph_hot_recommend
            is HotSocietyView -> R.drawable.ic_ph_hot_society
            is MainRecommendView -> R.drawable.ic_ph_main_recommend
            is MemberAreaView -> R.drawable.ic_ph_member_area
            is NewGameAppointmentView -> R.drawable.ic_ph_new_game_appoint
            is RelayPlayView -> R.drawable.ic_ph_relay_play
            is HotPostView -> R.drawable.ic_ph_hot_post
            else -> 0
        }
        // While swiping, only the id is returned and the background is left alone; an implementer
        // that is not a View also gets only the id.
        if (!swiping) {
            (this as? View)?.run {
                val runnable = PlaceHolderRunnable(WeakReference(this), resId)
                // view tag key under which the pending placeholder runnable is kept
                setTag(2147483644, runnable)
                // Run at once rather than posted, so the background is set before this method
                // returns.
                runnable.run()
            }
        }
        return resId
    }

    fun updatePlaceHolder(enabled: Boolean) {
    }

    fun restorePlaceHolder() {
        (this as? View)?.run {
            val runnable = getTag(2147483644) as? Runnable
            // Removes the stored runnable from the view's queue in case it was posted; the
            // background is then cleared, whatever it was.
            removeCallbacks(runnable)
            background = null
        }
    }

    /**
     * Holds the view weakly, so a stored runnable does not keep a detached view alive. It does
     * nothing if the view is gone or the id is not positive.
     */
    class PlaceHolderRunnable(
            val viewRef: WeakReference<View>?,
            val resId: Int = 0
    ) : Runnable {
        override fun run() {
            if (resId > 0) {
                viewRef?.get()?.setBackgroundResource(resId)
            }
        }
    }
}
