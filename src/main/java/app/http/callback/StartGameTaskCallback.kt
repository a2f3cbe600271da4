package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.http.ResponseItem
import base.BaseView

class StartGameTaskCallback(target: BaseView?, requestCode: Int, private val taskState: Int): ResponseCallback<ResponseItem<k_2>>(target, requestCode) {
    /**
     * Passes on the taskState fixed at construction. Nothing is read from the response.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        (view as BaseStartGameActivity).onTaskStateChanged(taskState)
    }
}
