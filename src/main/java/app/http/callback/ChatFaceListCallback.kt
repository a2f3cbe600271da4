/*
 * Routes the result of the chat face list request to the face panel: success hands over the list,
 * and failure asks the panel to load again.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.ChatFaceBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.ChatFacePanelView
import okhttp3.ResponseBody
import retrofit2.Call

class ChatFaceListCallback(val view: BaseView, val type: Int) : ResponseCallback<ResponseItem<List<ChatFaceBean>>>(view, type) {
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        if (view is ChatFacePanelView) {
            view.loadWithRetry()
        }
    }

    override fun onSuccess(item: ResponseItem<List<ChatFaceBean>>?, view: BaseView?) {
        // A null response or null data skips the update, so the panel keeps whatever list it
        // already shows.
        item?.data?.let {
            if (view is ChatFacePanelView) {
                view.setFaceList(it.toMutableList())
            }
        }
    }
}
