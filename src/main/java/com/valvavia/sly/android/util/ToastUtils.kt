/*
 * Shows centred custom toasts with a message and an optional icon, inflated from one layout and
 * shown through the utility library's shared default toast maker.
 */
package com.valvavia.sly.android.util

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.ToastUtils as BlankjToastUtils
import com.blankj.utilcode.util.Utils
import com.valvavia.sly.android.R

object ToastUtils {

    private fun showToast(msg: String?, @DrawableRes resId: Int) {
        val toastView = LayoutInflater.from(Utils.getApp()).inflate(R.layout.toast_view, null)
        // A resource id of 0 means no icon, so the image view is hidden rather than left empty.
        if (resId == 0) {
            toastView.findViewById<ImageView>(R.id.toast_icon).visibility = View.GONE
        } else {
            toastView.findViewById<ImageView>(R.id.toast_icon).setImageResource(resId)
        }
        toastView.findViewById<TextView>(R.id.toast_text).text = msg
        // Gravity is set again before every show, as the default maker is shared.
        BlankjToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
        BlankjToastUtils.getDefaultMaker().show(toastView)
    }

    /** A toast with the text only. */
    fun show(msg: String?) {
        showToast(msg, 0)
    }

    fun showWarning(msg: String?) {
        showToast(msg, R.mipmap.icon_tips_unusual)
    }

    fun showSuccess(msg: String?) {
        showToast(msg, R.mipmap.icon_tips_success)
    }

    /**
     * Uses the same icon as showWarning.
     */
    fun showFailure(msg: String?) {
        showToast(msg, R.mipmap.icon_tips_unusual)
    }


}
