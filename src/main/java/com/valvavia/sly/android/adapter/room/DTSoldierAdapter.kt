/*
 * Binds soldier rows with name, logo and a level lock, and animates a per-row cooldown.
 * startCooldown starts a Timer whose CooldownTask raises the row image's progress on the UI thread
 * until it reaches 100, then cancels itself. ClickListener reads that same progress and forwards a
 * click to the listener from setSoldierClickListener only while the progress is zero or below, so
 * a row under cooldown ignores taps.
 */
package com.valvavia.sly.android.adapter.room

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.room.RoomPKGameSoldierBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.view.widget.ShadowProgressRoundImageView
import listeners.ViewClickListener
import listeners.ItemClickListener
import java.util.Timer
import java.util.TimerTask

class DTSoldierAdapter(
    layoutResId: Int,
    data: MutableList<RoomPKGameSoldierBean>?,
    var myLevel: Int
) : StBaseAdapter<RoomPKGameSoldierBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Each ClickListener reads this when the click happens, so setting it after binding still
     * works; while it is null, clicks are dropped.
     */
    private var onItemClickListener: ItemClickListener<RoomPKGameSoldierBean>? = null

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: RoomPKGameSoldierBean) {
        baseViewHolder.getView<TextView>(R.id.tv_soldier_name).text = dataBean.name
        GlideImageLoader.getInstance().displayWithRes(
                context,
                path = dataBean.logo,
                view = baseViewHolder.getView(R.id.riv_soldier)
        )
        // A soldier above the player's level shows the lock icon and its level label; for example,
        // myLevel 3 and level 5 shows "Lv.5", and an equal level counts as unlocked. Both branches
        // set visibility, so a recycled row keeps no stale lock.
        if (myLevel < dataBean.level) {
            baseViewHolder.getViewOrNull<ImageView>(R.id.iv_lock)?.visibility = View.VISIBLE
            baseViewHolder.getViewOrNull<TextView>(R.id.tv_level)?.visibility = View.VISIBLE
            baseViewHolder.getViewOrNull<TextView>(R.id.tv_level)?.text = "Lv.${dataBean.level}"
        } else {
            baseViewHolder.getViewOrNull<ImageView>(R.id.iv_lock)?.visibility = View.GONE
            baseViewHolder.getViewOrNull<TextView>(R.id.tv_level)?.visibility = View.GONE
        }
        val cdView = baseViewHolder.getView<ShadowProgressRoundImageView>(R.id.riv_soldier)
        baseViewHolder.getView<LinearLayout>(R.id.ll_item)
                .setOnClickListener(ClickListener(cdView, this, dataBean))

    }

    fun setSoldierClickListener(onClickListener: ItemClickListener<RoomPKGameSoldierBean>) {
        onItemClickListener = onClickListener
    }

    class ClickListener(
        private val view: ShadowProgressRoundImageView,
        private val adapter: DTSoldierAdapter,
        private val bean: RoomPKGameSoldierBean
    ) : ViewClickListener(500L) {
        override fun onDebouncedClick(view: View?) {
            // Only clickable while no cooldown is in progress
            if (this.view.progress <= 0) {
                adapter.onItemClickListener?.onItemClick(this.view, bean)
            } else {
                LogUtils.i("DTSoldierAdapter -> cdView is showing")
            }
        }
    }

    /**
     * Runs on the Timer's own thread, so every progress change is posted to the UI thread; this
     * needs the adapter's context to be a SlyActivity, otherwise the cast throws.
     */
    class CooldownTask(
        private val view: ShadowProgressRoundImageView,
        private val adapter: DTSoldierAdapter,
        private val timer: Timer
    ) : TimerTask() {

        override fun run() {
            // Starting from 0, 98 single steps reach 98; the task then jumps to 100 and cancels
            // its timer, which stops further runs.
            if (view.progress >= 98) {
                (adapter.context as SlyActivity).runOnUiThread { completeProgress(view) }
                timer.cancel()
            } else {
                (adapter.context as SlyActivity).runOnUiThread { incrementProgress(view) }
            }
        }

        companion object {

            fun incrementProgress(spriv: ShadowProgressRoundImageView) {
                spriv.progress = spriv.progress + 1
            }

            fun completeProgress(spriv: ShadowProgressRoundImageView) {
                spriv.progress = 100
            }
        }
    }

    /**
     * Nothing is scheduled when no view is found at pos. The first tick comes after 1 ms, and the
     * period is bean.cd * 1000 / 100 ms; for example, cd 5 gives 50 ms. A period of zero makes
     * scheduleAtFixedRate throw IllegalArgumentException. Every call creates its own Timer.
     */
    fun startCooldown(pos: Int) {
        val view = getViewByPosition(pos, R.id.riv_soldier)
        if (null != view && view is ShadowProgressRoundImageView) {
            val bean = getItem(pos)
            val timer = Timer()
            // The cooldown runs in 100 steps spread over bean.cd seconds
            timer.scheduleAtFixedRate(
                CooldownTask(
                    view,
                    this,
                    timer
                ), 1, (bean.cd * 1000 / 100).toLong()
            )
        }
    }
}
