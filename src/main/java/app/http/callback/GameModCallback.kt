/*
 * Reports a game-mod lookup to a view that implements RequestListener, using one method for both
 * outcomes: the response on success and null on failure, with the request code each time so the
 * listener can tell requests apart.
 */
package app.http.callback

import app.http.callback.ResponseCallback as BaseResponseCallback
import ok.BaseView
import com.valvavia.sly.android.bean.GameMod
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener
import okhttp3.ResponseBody
import retrofit2.Call

class GameModCallback(v: BaseView,
                      requestCode: Int): BaseResponseCallback<ResponseItem<GameMod>>(v, requestCode) {
    override fun onSuccess(item: ResponseItem<GameMod>?, v: BaseView?) {
        if (v is RequestListener) {
            v.onGameModResult(item, requestCode)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
        super.onFailure(call, e)

        if (view is RequestListener) {
            view.onGameModResult(null, requestCode)
        }
    }
}
