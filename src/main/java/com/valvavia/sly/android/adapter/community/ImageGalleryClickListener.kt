package com.valvavia.sly.android.adapter.community

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener

class ImageGalleryClickListener(private val images: List<String>) : ViewClickListener() {
    override fun onClick(v: View?) {
        // Nothing opens when ActivityUtils.getTopActivity() gives null; a non-FragmentActivity result or non-ImageView
        // view makes the casts throw.
        val topActivity = ActivityUtils.getTopActivity() ?: return
        // Opens the gallery at its default start position
        AppUtil.showImageGallery(topActivity as FragmentActivity, v as ImageView, images = images)
    }
}
