package com.valvavia.sly.android.activity

import android.graphics.Bitmap
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.helper.ShortcutHelper

/**
 * 快捷方式请求监听器
 */
class ShortcutIconListener(
    private val popup: CommonPopupV2,
    private val activity: GameDetailActivity
) : RequestListener<Bitmap> {

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        val iconBit =
            resource ?: popup.resources.getDrawable(R.mipmap.ic_launcher).toBitmap()
        val roomId = activity.roomId
        val extras = IconCompat.createWithBitmap(iconBit).toBundle()
        extras.putString("shortcutName", activity.gameDetail?.name)
        extras.putString(
            "shortcutUri",
            "exampleplay://${popup.resources.getString(R.string.host_route)}?Dyaction=game&GameID=${
                activity.roomId
            }&game_start=true"
        )
        ShortcutHelper.sendPinShortcut(roomId, extras)
        // Returning true marks the load as handled, so Glide does not set the bitmap on the
        // target.
        return true
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false leaves failure handling to Glide, and no shortcut is requested.
        return false
    }
}
