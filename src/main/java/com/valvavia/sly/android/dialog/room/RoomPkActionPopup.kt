/*
 * Fills every text and visibility from the bundle once, in onCreate, then only waits for a button.
 * Both buttons share onClick, which hands the clicked view to the listener before dismissing, so
 * the listener can still call isNoRemindChecked. showPopup shows it with outside taps disabled and
 * returns the popup, so setMClickFastListener can be chained after it.
 */
package com.valvavia.sly.android.dialog.room

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import listeners.ClickListener

/**
 * Confirm dialog of the PK room (join a battle, close the room, surrender, summon a skill). The
 * bundle carries "title", "content" (its "highLightContent" part coloured), an optional
 * "contentDes" and "iconUrl", and the kinds of the two buttons ("buttonLeft", "buttonRight").
 * Type 1 adds a "don't remind again" box. A click on either button goes to the listener and
 * closes the dialog.
 */
class RoomPkActionPopup(activity: Activity, private val type: Int = 0, private val bundle: Bundle? = null) :
    CenterPopupView(activity), View.OnClickListener {

    /**
     * When null, a button still closes the popup and nothing else happens.
     */
    private var mClickFastListener: ClickListener? = null

    fun setMClickFastListener(listener: ClickListener?) {
        mClickFastListener = listener
    }

    fun isNoRemindChecked(): Boolean = findViewById<CheckBox>(R.id.cb_no_remind)?.isChecked == true

    override fun getImplLayoutId(): Int = R.layout.popup_room_pk_action

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_title).text = bundle?.getString("title")
        val content = bundle?.getString("content") ?: ""
        val highLight = bundle?.getString("highLightContent")
        // Index of the highlight inside content, or -1 when it is null, empty or not found.
        // Example: content "Join room 8?" with highlight "room 8" gives start 5 and a span from 5
        // up to 11.
        val start = if (highLight.isNullOrEmpty()) -1 else content.indexOf(highLight)
        findViewById<TextView>(R.id.tv_content).text = if (start < 0) content else SpannableString(content).apply {
            // start is 0 or more only when highLight is non-empty, so the !! cannot throw; the
            // span end is exclusive.
            setSpan(ForegroundColorSpan(Color.parseColor("#FF8A00")), start, start + highLight!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(R.id.tv_content_des).apply {
            text = bundle?.getString("contentDes")
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_icon).apply {
            val iconUrl = bundle?.getString("iconUrl")
            visibility = if (iconUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!iconUrl.isNullOrEmpty()) Glide.with(this).load(iconUrl).into(this)
        }
        findViewById<CheckBox>(R.id.cb_no_remind).visibility = if (type == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.button_left).apply {
            // A null bundle or a missing key never equals 1, so the left label falls back to 取消.
            text = if (bundle?.getInt("buttonLeft") == 1) "再想想" else "取消"
            setOnClickListener(this@RoomPkActionPopup)
        }
        findViewById<TextView>(R.id.button_right).apply {
            // A missing key reads as 0 and a null bundle as null; both take the else label.
            text = when (bundle?.getInt("buttonRight")) {
                1 -> "确认"
                2 -> "投降"
                3 -> "加入"
                else -> "确定"
            }
            setOnClickListener(this@RoomPkActionPopup)
        }
    }

    override fun onClick(v: View?) {
        mClickFastListener?.onClick(v)
        dismiss()
    }

    fun showPopup(): RoomPkActionPopup {
        // Outside taps are ignored, so among the popup's own views only the two buttons close it.
        XPopup.Builder(context).dismissOnTouchOutside(false).asCustom(this).show()
        return this
    }
}
