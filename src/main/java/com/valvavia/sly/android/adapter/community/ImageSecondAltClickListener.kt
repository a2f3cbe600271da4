/*
 * Opens the image gallery on the top activity at index 1, the second image of the given list.
 */
package com.valvavia.sly.android.adapter.community

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener

class ImageSecondAltClickListener(private val images: List<String>) : ViewClickListener() {
    override fun onClick(v: View?) {
        // A null top activity skips the gallery; a non-FragmentActivity top activity or a
        // non-ImageView v makes the casts throw.
        val topActivity = ActivityUtils.getTopActivity() ?: return
        AppUtil.showImageGallery(topActivity as FragmentActivity, v as ImageView, 1, images)
    }
}
