/*
 * Shows a text tip centred at the bottom of the activity's decor view as soon as it is
 * constructed, and keeps it there until its close icon removes it.
 */
package com.valvavia.sly.android.view

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valvavia.sly.android.R
import listeners.ViewClickListener

/**
 * 游戏文件过大提示
 */
class GameFileTipView constructor(activity: Activity, text: String?) {

    var decorView: FrameLayout? = null

    init {
        decorView = activity.window.decorView as FrameLayout
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val tipView = inflater.inflate(R.layout.game_file_larger_view, null)
        val itemTv = tipView.findViewById<TextView>(R.id.item_tv)
        // A null text leaves the label empty.
        itemTv?.text = text
        val itemClose = tipView.findViewById<ImageView>(R.id.item_close)
        itemClose?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // Removing the tip from the decor view is the only way it goes away; there is no
                // timeout and no other dismiss method.
                decorView?.removeView(tipView)
            }
        })
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        params.bottomMargin =
            activity.getResources().getDimensionPixelOffset(R.dimen.game_file_larger_bottom)
        decorView?.addView(tipView, params)
    }
}
