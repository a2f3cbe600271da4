/*
 * Leads to an H5 game redirect in the game fragment after a float ad request, whether the request
 * succeeds or fails. On failure, the base failure handling runs first. The fragment then gets a
 * null item with the same URL, name and request code.
 */
package app.http.callback

import ok.BaseView
import app.http.callback.ResponseCallback as FailableCallback
import com.valvavia.sly.android.fragment.home.YsGameFragment
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call
class YsGameFloatAdCallback : FailableCallback<ResponseItem<String>> {
    /**
     * Kept because onFailure has no target parameter to reach the fragment.
     */
    private val targetView: BaseView
    private val reqCode: Int
    private val gameUrl: String
    private val gameName: String

    constructor(view: BaseView, requestCode: Int, gameUrl: String, gameName: String) : super(view, requestCode) {
        this.targetView = view
        this.reqCode = requestCode
        this.gameUrl = gameUrl
        this.gameName = gameName
    }

    override fun onSuccess(item: ResponseItem<String>?, target: BaseView?) {
        if (target is YsGameFragment) {
            target.redirectH5Game(item, gameUrl, gameName, this.reqCode)
        }
    }

    override fun onFailure(call: Call<ResponseBody?>?, e: Throwable?) {
        super.onFailure(call, e)

        if (targetView is YsGameFragment) {
            targetView.redirectH5Game(null, gameUrl, gameName, this.reqCode)
        }
    }
}
