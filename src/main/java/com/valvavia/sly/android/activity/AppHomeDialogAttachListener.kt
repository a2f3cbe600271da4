/*
 * Wires up the home dialog's views once its content view is attached. The close image gets a
 * dismiss listener, and the content image loads the section bean's picture through Glide at high
 * priority and follows the bean's jump target on tap.
 */
package com.valvavia.sly.android.activity

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Priority
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.common.GlideImageLoader

class AppHomeDialogAttachListener(
    private val anchorView: View,
    private val activity: MainActivity,
    private val bean: SectionImageBean.SectionBean?
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        // Removing itself from anchorView first means a later re-attach does not wire the views a
        // second time.
        anchorView.removeOnAttachStateChangeListener(this)
        view.findViewById<ImageView>(R.id.app_home_dialog_close)?.apply {
            setOnClickListener(
                AppHomeDialogCloseListener(activity)
            )
        }
        view.findViewById<ImageView>(R.id.app_home_dialog_content)?.apply {
            GlideImageLoader.getInstance().displayWithRes(
                activity,
                bean?.image,
                this,
                0,
                Priority.HIGH
            )
            setOnClickListener(AppHomeDialogContentListener(activity, bean))
        }
    }

    /**
     * Nothing to undo on detach, because the listener has already removed itself on attach.
     */
    override fun onViewDetachedFromWindow(view: View) {

    }
}
