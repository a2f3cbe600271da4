/*
 * Shows a full-screen popup with a preview of a screenshot file, a four-column grid of share
 * targets and a feedback entry. It closes itself five seconds after creation unless cancelled.
 * beforeShow decodes the file into a bitmap, which is used both for the preview and for every
 * share click. onCreate wires the clicks and schedules the auto-dismiss on a main-thread handler.
 * A share click passes the chosen type and the bitmap to mOnShareListener and then closes the
 * popup. Call showDialog to display it.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.adapter.ShareTypeAdapter
import com.valvavia.sly.android.util.ShareHelper
import com.valvavia.sly.android.util.ShareListener
import com.valvavia.sly.android.util.ShareType
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.umeng.socialize.bean.SHARE_MEDIA
import listeners.ViewClickListener
import java.util.concurrent.TimeUnit

/**
 * 自动消失的截图分享弹窗
 *
 * 特性：
 * 1. 内部维护Handler实现自动消失功能
 * 2. 通过cancelAutoDismiss方法取消自动消失
 */
class ScreenShotSharePopup(
    val hostActivity: Activity,
    val imageUrl: String
) : BaseFullScreenPopupView(hostActivity) {

    /**
     * Decoded screenshot. It stays null if the file cannot be decoded, and then share clicks are
     * ignored.
     */
    private var bitmap: Bitmap? = null

    /**
     * Bound to the main looper, so the delayed dismiss always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The same instance is posted and removed, which lets removeCallbacks find the pending
     * dismiss.
     */
    private val dismissRunnable = Runnable { dismiss() }

    /**
     * Public, so callers can replace it. The default sends QQ, QQ_ZONE, WECHAT and WECHAT_CIRCLE
     * to ShareHelper.shareBitmap with the matching SHARE_MEDIA; any other type does nothing.
     */
    var mOnShareListener: ShareListener = object : ShareListener {
        override fun onShare(shareType: ShareType, bitmap: Bitmap) {
            when (shareType) {
                ShareType.QQ -> ShareHelper.shareBitmap(hostActivity, bitmap, SHARE_MEDIA.QQ)
                ShareType.QQ_ZONE -> ShareHelper.shareBitmap(
                    hostActivity,
                    bitmap,
                    SHARE_MEDIA.QZONE
                )

                ShareType.WECHAT -> ShareHelper.shareBitmap(
                    hostActivity,
                    bitmap,
                    SHARE_MEDIA.WEIXIN
                )

                ShareType.WECHAT_CIRCLE -> ShareHelper.shareBitmap(
                    hostActivity,
                    bitmap,
                    SHARE_MEDIA.WEIXIN_CIRCLE
                )

                else -> {}
            }
        }
    }
    /**
     * The order here is the order of the grid cells. With four columns, all four types sit in one
     * row.
     */
    private val shareTypes =
        mutableListOf(
            ShareType.QQ,
            ShareType.QQ_ZONE,
            ShareType.WECHAT,
            ShareType.WECHAT_CIRCLE
        )


    /**
     * i is the adapter position. data[i] is cast back to ShareType, so this only works with the
     * ShareTypeAdapter built in onCreate.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // beforeShow can leave bitmap null; without this guard the !! below would throw.
        if (bitmap == null) {
            return
        }
        mOnShareListener.onShare(
            (adapter as ShareTypeAdapter).data[i] as ShareType,
            bitmap!!
        )
        // The popup closes right after handing off the share, whatever the share call does.
        dismiss()
    }

    override fun beforeShow() {
        super.beforeShow()
        // decodeFile returns null instead of throwing for a missing or undecodable path.
        bitmap = BitmapFactory.decodeFile(imageUrl)
        if (bitmap == null) {
            Log.i("ScreenShotSharePopup", "bitmap null")
            // Returns without a preview image; the popup still shows, but share clicks then do
            // nothing.
            return
        }
        findViewById<ImageView>(R.id.preview)?.setImageBitmap(bitmap)
    }

    /**
     * Removing any pending run before posting means a repeat call restarts the 5-second (5000 ms)
     * countdown instead of queueing a second dismiss.
     */
    fun scheduleAutoDismiss() {
        handler.removeCallbacks(dismissRunnable)
        handler.postDelayed(dismissRunnable, TimeUnit.SECONDS.toMillis(5))
    }

    fun showDialog() {
        XPopup.Builder(hostActivity)
            .isRequestFocus(false)
            .asCustom(this)
            .show()
    }

    override fun onCreate() {
        super.onCreate()
        // The countdown starts at creation, so the popup closes about five seconds later unless
        // cancelAutoDismiss runs first.
        scheduleAutoDismiss()
        findViewById<View>(R.id.ic_close)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.preview)?.setOnClickListener(this)

        // 设置分享列表
        val rvShare = findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
        // Four columns to match the four entries in shareTypes.
        rvShare.layoutManager = GridLayoutManager(rvShare.context, 4)
        rvShare.setHasFixedSize(true)
        val shareTypeAdapter = ShareTypeAdapter(R.layout.share_type_item_view, shareTypes)
        shareTypeAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        rvShare.adapter = shareTypeAdapter
        
        // 反馈功能点击事件
        findViewById<LinearLayout>(R.id.feedback_view).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // A null or empty token is handled as not logged in.
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    // Only BaseActivity and BaseStartGameActivity hosts get a login step. Any
                    // other host only has its countdown cancelled.
                    if (hostActivity is BaseActivity) {
                        hostActivity.requestSecurityPhoneToken()
                    } else if(hostActivity is BaseStartGameActivity) {
                        hostActivity.toLogin()
                    }
                    // Stops the countdown so the popup does not vanish on its own while the login
                    // step is underway.
                    cancelAutoDismiss()
                } else {
                    // Opens the feedback page and passes the screenshot path along as imageUrl.
                    WebViewActivity.startWebView(
                        hostActivity,
                        ApiRequests.commonH5Url("/contact/feedback?image=true"),
                        imageUrl = imageUrl
                    )
                    dismiss()
                }
            }
        })
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_screen_shot_share
    }

    /**
     * 取消自动消失
     */
    fun cancelAutoDismiss() {
        // Only removes the pending dismiss and does not close the popup. scheduleAutoDismiss
        // starts a new countdown.
        handler.removeCallbacks(dismissRunnable)
    }

}
