/*
 * Base for fragments whose view comes from a ViewBinding and that show a centred loading animation
 * over their root. createCustomView builds the binding through the subclass's createBinding and
 * keeps its root as the container that the loading view is added to and removed from. Showing and
 * hiding both go through a main-looper Handler. Showing posts one shared Runnable, and hiding
 * cancels that Runnable before posting the removal, so a hide also stops a pending show.
 * handleResponse and onDestroyView hide the loading view, and onDestroyView also drops the
 * binding.
 */
package com.valvavia.sly.android.fragment

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.http.ResponseItem

abstract class VbBaseFragment<VB : ViewBinding> : BaseFragment() {
    var binding: VB? = null
    /**
     * Holds the binding root only when that root is a ViewGroup; otherwise it is null and the
     * loading view is never added.
     */
    var container: ViewGroup? = null
    var logTag: String = "VbBaseFragment"

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): VB

    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Inflated once with the application context and reused for every show, so it can sit in only
     * one parent at a time.
     */
    private val loadingView by lazy { LayoutInflater.from(Utils.getApp()).inflate(R.layout.anim_loading, container, false) }

    // Posted on the main handler to attach the loading view
    private val RUN_SHOW_LOADING_VIEW = Runnable { addLoadingView() }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun showLoading(delay: Int) {
        showLoadingDelayed()
    }

    open fun hideLoading() {
        handler.removeCallbacks(RUN_SHOW_LOADING_VIEW)
        handler.post { container?.removeView(loadingView) }
    }

    @Synchronized
    open fun addLoadingView() {
        // The parent check keeps a repeated show from adding the same view twice. The context
        // check skips the add when the fragment is detached.
        if (loadingView.parent == null && context != null) {
            val lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            var height = container?.height ?: 0
            var width = container?.width ?: 0
            // Before layout the container reports 0, so screen sizes from ScreenUtils are used instead.
            if (height <= 0) {
                height = ScreenUtils.getAppScreenHeight()
            }
            if (width <= 0) {
                width = ScreenUtils.getAppScreenWidth()
            }
            // Centres the view. Width 1080 and a loading size of 200 give 440. The top margin also
            // subtracts SizeUtils.dp2px(40F).
            lp.marginStart = (width - resources.getDimensionPixelSize(R.dimen.anim_loading_size)) / 2
            // For example, a height of 1920, a loading size of 200 and dp2px(40F) of 120 give
            // (1920 - 200 - 120) / 2 = 800, placing the view slightly above centre.
            lp.topMargin = (height - resources.getDimensionPixelSize(R.dimen.anim_loading_size) - SizeUtils.dp2px(40F)) / 2
            container?.addView(loadingView, lp)
            // On API 23 and below, the margins are set again on the params the view holds after it
            // is added. If those params are not MarginLayoutParams, the method returns.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                (loadingView.layoutParams as? ViewGroup.MarginLayoutParams ?: return)
                    .apply {
                        marginStart =
                            (width - resources.getDimensionPixelSize(R.dimen.anim_loading_size)) / 2
                        topMargin =
                            (height - resources.getDimensionPixelSize(R.dimen.anim_loading_size) - SizeUtils.dp2px(
                                40F
                            )) / 2
                        loadingView.layoutParams = this
                    }
            }
        }
    }

    open fun showLoadingDelayed(delayMillis: Long = 0) {
        // Removing first means at most one show is ever pending.
        handler.removeCallbacks(RUN_SHOW_LOADING_VIEW)
        if (delayMillis > 0) {
            handler.postDelayed(RUN_SHOW_LOADING_VIEW, delayMillis)
        } else {
            // With no delay, the show goes to the front of the main queue so it runs before other
            // pending messages.
            handler.postAtFrontOfQueue(RUN_SHOW_LOADING_VIEW)
        }
    }

    override fun <T> handleResponse(item: ResponseItem<T>?, action: Int) {
        // Every response hides the loading view, whatever its action.
        hideLoading()
    }

    override fun createCustomView(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): View? {
        binding = createBinding(inflater, container, attachToRoot)
        this.container = binding?.root as? ViewGroup
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hiding here cancels any pending show. The posted removal uses container, which is kept
        // after the binding is cleared.
        hideLoading()
        binding = null
    }
}
