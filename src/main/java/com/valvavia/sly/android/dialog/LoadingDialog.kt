/*
 * A loading dialog created through its Builder and shown by main-thread handler posts after a
 * delay, with a 30-second auto-dismiss armed on every show. showAfterDelay reads
 * LOADING_CANCELABLE and LOADING_TIME from its Bundle, and onCreate later reads background, bgRes,
 * bgW and bgH from the same Bundle to shape the window. dismiss cancels both pending runnables, so
 * a dismiss that comes before the delay ends keeps the dialog from ever appearing. count works as
 * a counter that closes the dialog once it falls to zero or below, and onStateChanged closes it
 * when an observed lifecycle reaches ON_DESTROY.
 */
package com.valvavia.sly.android.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.valvavia.sly.android.R

class LoadingDialog : DownloadingDialog, LifecycleEventObserver {

    companion object {
        const val TAG = "LoadingDialog"

        fun showAfterDelay(
            hostActivity: Activity,
            msg: String = hostActivity.getString(R.string.loading),
            args: Bundle? = null
        ): LoadingDialog {
            // With args null the elvis defaults apply: not cancelable and a 750 ms delay. showNow
            // passes an empty Bundle instead, so getLong returns 0 for the missing key and
            // showDelayed(0) posts the show at once.
            val loading =  LoadingDialog.Builder(hostActivity)
                .setCancelable(args?.getBoolean("LOADING_CANCELABLE") ?: false)
                .setCancelOutside(false)
                .setMessage(msg)
                .create(args)
            //显示延时
            loading.showDelayed(args?.getLong("LOADING_TIME") ?: 750)
            return loading
        }

        /** Shows without delay unless [bundle] sets LOADING_TIME. */
        fun showNow(hostActivity: Activity, bundle: Bundle? = null): LoadingDialog =
            showAfterDelay(hostActivity, args = bundle ?: Bundle())
    }

    /**
     * Assigning 0 or a negative value dismisses right away through dismissDelayed(true); positive
     * values are only stored.
     */
    var count: Int = 0
        set(value) {
            field = value
            if (value <= 0) {
                dismissDelayed(true)
            }
        }


    class Builder(private val context: Context) {
        private var isCancelable: Boolean = false
        private var isCancelOutside: Boolean = false
        private var oldMessage: String? = null
        private var isShowMessage: Boolean = true
        private var params: Bundle? = null

        /**
         * args are kept on the dialog and only read in its onCreate, so they must be passed here
         * and not set after show.
         */
        fun create(args: Bundle? = null): LoadingDialog {
            val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_loading_v2, null)
            val tipTextView: TextView = view.findViewById(R.id.tipTextView)
            if (isShowMessage) {
                // A null message leaves the tip text empty but still visible; only
                // setShowMessage(false) removes it from the layout.
                tipTextView.text = oldMessage
            } else {
                tipTextView.visibility = View.GONE
            }

            val loadingDialog = LoadingDialog(context, R.style.LoadingDialogStyle)
            loadingDialog.arguments = args
            loadingDialog.setContentView(view)
            loadingDialog.setCancelable(isCancelable)
            loadingDialog.setCanceledOnTouchOutside(isCancelOutside)
            return loadingDialog
        }

        /**
         * 设置点击外部是否可以关闭
         *
         * @param isCancelOutside 是否可以关闭
         */
        fun setCancelOutside(isCancelOutside: Boolean): Builder {
            this.isCancelOutside = isCancelOutside
            return this
        }

        /**
         * 设置是否可以取消
         *
         * @param isCancelable 是否可以取消
         */
        fun setCancelable(isCancelable: Boolean): Builder {
            this.isCancelable = isCancelable
            return this
        }

        /**
         * 设置tip信息
         *
         * @param message 需要加载的信息
         */
        fun setMessage(message: String?): Builder {
            this.oldMessage = message
            return this
        }

        /**
         * 设置是否显示Tip（默认显示）
         *
         * @param isShowMessage 是否显示
         */
        fun setShowMessage(isShowMessage: Boolean): Builder {
            this.isShowMessage = isShowMessage
            return this
        }
    }

    private val dismissRunnable = Runnable {
        dismissDelayed(true)
    }
    private val showRunnable = Runnable {
        show()
    }

    /**
     * A delayMs of 0 or less dismisses now; otherwise dismissRunnable is posted. release only
     * picks the return value: null lets a caller write dialog = dialog.dismissDelayed(true) to
     * drop its reference, and false returns the same instance.
     */
    fun dismissDelayed(
        release: Boolean,
        delayMs: Long = 0
    ): LoadingDialog? {
        Log.i(TAG, "dismiss $release")
        if (delayMs <= 0) {
            dismiss()
        } else {
            handler.postDelayed(dismissRunnable, delayMs)
        }
        return if (release) {
            null
        } else {
            this@LoadingDialog
        }
    }

    /**
     * Removing both runnables first stops a pending delayed show and the 30-second timer from
     * firing after this call. Exceptions from super.dismiss are logged, not propagated.
     */
    override fun dismiss() {
        handler.removeCallbacks(showRunnable)
        handler.removeCallbacks(dismissRunnable)
        try {
            super.dismiss()
        } catch (e: Exception) {
            Log.e(TAG, "dismiss", e)
        }
    }

    /**
     * Gives an empty string for ids with no entry name, so the name check in hideNavigationBar
     * fails for those views.
     */
    private fun getResourceName(id: Int): String {
        return try {
            context.resources.getResourceEntryName(id)
        } catch (ignored: Exception) {
            ""
        }
    }

    /**
     * Hides any decor child whose resource entry name is navigationBarBackground, then adds
     * immersive fullscreen flags. window!! throws if the dialog has no window.
     */
    private fun hideNavigationBar() {
        val window = window
        val decorView = window!!.decorView as ViewGroup
        for (i in 0 until decorView.childCount) {
            val view = decorView.getChildAt(i)
            val id = view.id
            // -1 is View.NO_ID; children without an id are skipped.
            if (id != -1) {
                // 通过资源名称去判断是不是导航栏
                if ("navigationBarBackground" == getResourceName(id)) {
                    view.visibility = View.INVISIBLE
                }
            }
        }
        // 屏幕隐藏虚拟按键
        val flag: Int = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // Using the flag as both value and mask sets only that bit and leaves the other window
        // flags as they were.
        window.setFlags(flag, flag)
        // 布局位于状态栏下方
        // 全屏
        // 隐藏导航栏
        val uiOptions = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE  // 切记
                        or View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        var uiVisibility: Int = decorView.systemUiVisibility
        // ORing keeps any visibility flags already set on the decor view.
        uiVisibility = uiVisibility or uiOptions
        decorView.systemUiVisibility = uiVisibility
    }

    /**
     * Clearing the earlier post makes repeated calls restart the delay instead of queuing several
     * shows.
     */
    public fun showDelayed(delay: Long) {
        handler.removeCallbacks(showRunnable)
        handler.postDelayed(showRunnable, delay)
    }

    /**
     * Built on the context's main looper the first time it is used, so every post runs on the main
     * thread whichever thread calls.
     */
    private val handler: Handler by lazy { Handler(context.mainLooper) }

    constructor(context: Context?) : super(context!!, 0, 0)

    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId, 0) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideNavigationBar()
        // background defaults to true. For example, bgRes set to a drawable and bgW=600 gives no
        // dim, that background, and a width of 600 with the height unchanged. Non-positive values
        // leave that setting alone, and background=false only clears the dim.
        arguments?.let {
            if (it.getBoolean("background", true)) {
                val bgRes = it.getInt("bgRes", -1)
                val w = it.getInt("bgW", 0)
                val h = it.getInt("bgH", 0)
                window?.let { win ->
                    if (bgRes > 0) {
                        win.setDimAmount(0.0f)
                        win.setBackgroundDrawableResource(bgRes)
                    }
                    if (w > 0) {
                        win.attributes.width = w
                    }
                    if (h > 0) {
                        win.attributes.height = h
                    }
                }
            } else {
                window?.setDimAmount(0.0f)
            }
        }

    }

    override fun show() {
        super.show()
        // Each show arms a 30000 ms auto-dismiss; dismiss removes it.
        handler.postDelayed(dismissRunnable, 30 * 1000)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismissDelayed(true)
        }
    }
    /**
     * Set by Builder.create; when null, onCreate changes nothing on the window.
     */
    private var arguments: Bundle? = null
}
