/*
 * Sends a medal-list response to either the medal-wall activity or the main activity, along with
 * the medal id, level, extra value and request code fixed at construction. On failure the same two
 * screens receive null in place of the response, so each screen handles both outcomes in one
 * method.
 */
package app.http.callback

import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.person.PersonMedalWallActivity
import com.valvavia.sly.android.bean.person.MedalBean
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call

class MedalWallCallback(
    owner: BaseView,
    code: Int,
    private val medalId: Long,
    private val level: Int,
    private val extra: Long?
) : FailableCallback<ResponseItem<List<MedalBean>>?>(owner, code) {

    /**
     * Success dispatches on target; a target of neither type gets nothing.
     */
    override fun onSuccess(response: ResponseItem<List<MedalBean>>?, target: BaseView?) {
        if (target is PersonMedalWallActivity) {
            target.onMedalWallLoaded(response, medalId, level, extra, code)
        } else if (target is MainActivity) {
            target.showMedalPopup(response, medalId, level, extra, code)
        }
    }

    /**
     * onFailure has no target parameter, so it checks owner instead, after the base failure
     * handling has run.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        when (val current = owner) {
            is PersonMedalWallActivity -> {
                current.onMedalWallLoaded(null, medalId, level, extra, code)
            }
            is MainActivity -> {
                current.showMedalPopup(null, medalId, level, extra, code)
            }
        }
    }
}
