/*
 * Shows a section's one image in the image gallery when its image view is clicked.
 */
package com.valvavia.sly.android.adapter.community

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener

class SectionImageClickListener(private val bean: SectionImageBean.SectionBean) : ViewClickListener() {
    override fun onClick(v: View?) {
        val topActivity = ActivityUtils.getTopActivity() ?: return
        // Stops on a null or empty image string, so the !! below sees a non-null value.
        if (TextUtils.isEmpty(bean.image)) return
        // Wraps the single image in a new list and leaves the gallery's start position at its
        // default.
        AppUtil.showImageGallery(topActivity as FragmentActivity, v as ImageView, images = arrayListOf(bean.image!!))
    }
}
