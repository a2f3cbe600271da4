/*
 * Routes a section image response by its section key: "app_exit" goes to the main activity or the
 * exit popup, and "h5_float_ad" goes to the game fragment. On failure the same receivers are
 * called with a null item instead of data. The view is also stored in a field because onFailure
 * has no target parameter.
 */
package app.http.callback

import android.text.TextUtils
import android.util.Log
import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.dialog.ExitPopup
import com.valvavia.sly.android.fragment.home.YsGameFragment
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call
class FloatAdImageCallback : FailableCallback<ResponseItem<SectionImageBean>> {
    private val targetView: BaseView
    private val reqCode: Int
    private val section: String?

    constructor(view: BaseView, requestCode: Int, section: String?) : super(view, requestCode) {
        this.targetView = view
        this.reqCode = requestCode
        this.section = section
    }

    override fun onSuccess(item: ResponseItem<SectionImageBean>?, target: BaseView?) {
        // TextUtils.equals accepts null, so a null section reaches the log branch rather than
        // throwing.
        if (TextUtils.equals(this.section, "app_exit")) {
            if (target is MainActivity) {
                target.showExitPopup(item, this.section)
            } else if (target is ExitPopup) {
                target.onResponse(item, this.reqCode)
            }
        } else if (TextUtils.equals(this.section, "h5_float_ad")) {
            if (target is YsGameFragment) {
                target.onSectionImageLoaded(item)
            }
        } else {
            Log.e("HttpUtil", "unknown section=" + this.section)
        }
    }

    /**
     * Base failure handling runs first. Then the section-specific receiver is called with null. An
     * unknown section gets no extra call and no log here.
     */
    override fun onFailure(call: Call<ResponseBody?>?, e: Throwable?) {
        super.onFailure(call, e)

        if (TextUtils.equals(this.section, "app_exit")) {
            if (targetView is MainActivity) {
                targetView.showExitPopup(null, this.section)
            } else if (targetView is ExitPopup) {
                targetView.onResponse<SectionImageBean>(null, this.reqCode)
            }
        } else if (TextUtils.equals(this.section, "h5_float_ad")) {
            if (targetView is YsGameFragment) {
                targetView.onSectionImageLoaded(null)
            }
        }
    }
}
