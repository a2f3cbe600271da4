package loading

import com.valvavia.sly.android.activity.BaseActivity

/**
 * Shows and hides a screen's loading indicator.
 */
object LoadingHelper {
    fun hide(activity: BaseActivity) {
        activity.hideLoading()
    }
}
