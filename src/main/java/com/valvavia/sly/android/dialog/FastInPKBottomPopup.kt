/*
 * Shows a bottom popup that cannot be cancelled, with the queue position and estimated wait for an
 * android PK game, reading the state from GameFloatBallManager's gameFloatBean. onCreate wires the
 * leave and collapse buttons and starts the WebP animation, then fills in the numbers once.
 * updateSortInfo can be called again to refresh them, and it closes the popup once the game is no
 * longer queueing. Every dismiss also clears the popup held by GameManager.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.view.webp.WebPDrawable

import listeners.ViewClickListener
import kotlin.math.ceil

class FastInPKBottomPopup(private val hostActivity: Activity) : BaseBottomPopupView(hostActivity, false) {
    override fun getImplLayoutId() = R.layout.popup_pk_fast_in

    override fun onCreate() {
        super.onCreate()
        initViews()
        updateSortInfo()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.iv_pk_leave)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // The popup closes before the queue is left; exitQueue(true) runs only for a
                // BaseActivity or BaseStartGameActivity host, and any other host just loses the
                // popup.
                dismiss()
                when (hostActivity) {
                    is BaseActivity -> {
                        hostActivity.exitQueue(true)
                    }
                    is BaseStartGameActivity -> {
                        hostActivity.exitQueue(true)
                    }
                }
            }
        })
        findViewById<ImageView>(R.id.iv_pk_down)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                dismiss()
            }
        })

        findViewById<ImageView>(R.id.iv_pk_anim_img)
            .apply {
                setImageDrawable(
                    WebPDrawable.fromResource(
                        context,
                        R.drawable.room_pk_sort_animation
                    )
                )
            }
    }

    /**
     * Back press, outside touch and drag cannot close it, so it goes away only through the two
     * buttons or through updateSortInfo.
     */
    fun showPopup() {
        XPopup.Builder(hostActivity)
            .animationDuration(100)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .asCustom(this)
            .show()
    }

    fun updateSortInfo() {
        val bean = GameFloatBallManager.instance.gameFloatBean
        val onlineGame = bean?.onlineGame
        // only an android PK game (mode 8) that is still queueing (status 1) keeps this popup open
        if (bean == null || (onlineGame == null || !onlineGame.isHasGameOnline) ||
            !TextUtils.equals("android", bean.onlineGame?.clientType) ||
            !((bean.onlineGame?.gameMode ?: 0) == 8) || (bean.onlineGame?.status != 1)
        ) {
            dismiss()
            return
        }
        findViewById<TextView>(R.id.iv_sort_count)?.apply {
            text = bean.onlineGame?.sort.toString()
        }
        findViewById<TextView>(R.id.iv_sort_time)?.apply {
            // Seconds are rounded up to whole minutes: 61 gives 2, 120 gives 2, and a missing
            // value counts as 60 and gives 1.
            text =
                ceil(((bean.onlineGame?.expectWaitDuration ?: 60) * 1.0 / 60)).toInt().toString()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // This runs on every dismiss, including those from updateSortInfo and the buttons, so the
        // popup registered with GameManager is reset to null each time.
        GameManager.instance.setFloatPopup(null)
    }
}
