/*
 * Shows a centered confirmation popup with a title, a body text and two buttons. Its texts come
 * from optional Bundle args, and a missing or empty value leaves the layout's own text in place.
 * showWithCallback configures XPopup so that outside touches, back presses and dragging cannot
 * close or move the popup, then shows it. Once getImplLayoutId has picked the layout, onCreate
 * fills in the texts and makes this popup the click listener for both buttons.
 */
package com.valvavia.sly.android.dialog.room

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.dialog.BaseCenterPopupView
import com.valvavia.sly.android.util.RequestListener
import com.lxj.xpopup.interfaces.XPopupCallback

/**
 * 房间Tip信息确认框
 *
 * @property hostActivity SlyActivity
 * @property args Bundle?
 */
class RoomRacePopup(
    val hostActivity: SlyActivity,
    val args: Bundle? = null
) : BaseCenterPopupView(hostActivity, true), RequestListener {
    /**
     * Returns the same instance so the caller can keep a reference to the shown popup.
     */
    fun showWithCallback(popupCallback: XPopupCallback? = null): RoomRacePopup {
        XPopup.Builder(hostActivity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .setPopupCallback(popupCallback)
            .enableDrag(false)
            .shadowBgColor(resources.getColor(R.color.black_60))
            .isLightStatusBar(false)
            .asCustom(this)
            .show()
        return this
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(android.R.id.title)?.let {
            // If the key is absent, getString gives the default ""; if args is null, the call
            // gives null. Either way the check below skips the assignment.
            val title = args?.getString("title", "")
            if (title.isNullOrEmpty().not()) {
                it.text = title
            }
        }
        findViewById<TextView>(android.R.id.text1)?.let {
            val content = args?.getString("content", "")
            if (content.isNullOrEmpty().not()) {
                it.text = content
            }
        }
        findViewById<Button>(R.id.room_race_no)?.let {
            // Clicks on both buttons go to this popup's own onClick, so the two buttons are told
            // apart there by view ID.
            it.setOnClickListener(this)
            val btnNo = args?.getString("btnNo", "")
            if (btnNo.isNullOrEmpty().not()) {
                it.text = btnNo
            }
        }
        findViewById<Button>(R.id.room_race_yes)?.let {
            it.setOnClickListener(this)
            val btnYes = args?.getString("btnYes", "")
            if (btnYes.isNullOrEmpty().not()) {
                it.text = btnYes
            }
        }
    }

    override fun getImplLayoutId(): Int {
        // The comparison with true is needed because args may be null, which makes the result a
        // nullable Boolean. A null Bundle or a missing "dark" key selects the light layout.
        return if (args?.getBoolean("dark") == true) {
            R.layout.popup_room_race_dark
        } else {
            R.layout.popup_room_race
        }
    }

    /**
     * The size is fixed at 320 by 200 dp, converted to pixels for the current screen density.
     */
    override fun getPopupHeight(): Int {
        return SizeUtils.dp2px(200f)
    }

    override fun getPopupWidth(): Int {
        return SizeUtils.dp2px(320f)
    }
}
