/*
 * Maps a chosen share target to an action on the given bitmap. It either saves the bitmap to the
 * album and shows a toast, or shares it through ShareHelper to one of four social targets. Any
 * other type does nothing.
 */
package com.valvavia.sly.android.activity

import android.graphics.Bitmap
import android.widget.Toast
import com.blankj.utilcode.util.ImageUtils
import com.valvavia.sly.android.util.ShareCallback
import com.valvavia.sly.android.util.ShareType
import com.valvavia.sly.android.util.ShareHelper
import com.valvavia.sly.android.util.ToastUtils
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareTypeListener(private val activity: WebViewActivity) : ShareCallback {
    override fun onShare(shareType: ShareType, bitmap: Bitmap) {
        when (shareType) {
            ShareType.SAVE_BILL -> {
                // save2Album returns null on failure, which selects the failure toast, while a
                // non-null result counts as saved.
                if (ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG) != null) {
                    ToastUtils.showSuccess("已保存到相册")
                } else {
                    Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show()
                }
            }

            ShareType.QQ -> {
                // The social branches differ only in the SHARE_MEDIA constant they pass on.
                ShareHelper.shareBitmap(activity, bitmap, SHARE_MEDIA.QQ)
            }

            ShareType.QQ_ZONE -> {
                ShareHelper.shareBitmap(activity, bitmap, SHARE_MEDIA.QZONE)
            }

            ShareType.WECHAT -> {
                ShareHelper.shareBitmap(activity, bitmap, SHARE_MEDIA.WEIXIN)
            }

            ShareType.WECHAT_CIRCLE -> {
                ShareHelper.shareBitmap(activity, bitmap, SHARE_MEDIA.WEIXIN_CIRCLE)
            }

            else -> {

            }
        }
    }
}
