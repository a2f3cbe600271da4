/*
 * Opens the image gallery on the top activity starting at the first image (index 0) of the given
 * list when the clicked image view is tapped.
 */
package com.valvavia.sly.android.adapter.community

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener

class ImageFirstClickListener(private val images: List<String>) : ViewClickListener() {
    override fun onClick(v: View?) {
        // The top activity must be a FragmentActivity and v an ImageView, or the casts below
        // throw.
        val topActivity = ActivityUtils.getTopActivity() ?: return
        // Passes start index 0; a null result from ActivityUtils.getTopActivity() skips the gallery entirely.
        AppUtil.showImageGallery(topActivity as FragmentActivity, v as ImageView, 0, images)
    }
}
