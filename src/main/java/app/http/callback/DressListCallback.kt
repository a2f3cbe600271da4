/*
 * Delivers a dress list for one targetId to a game activity or to a team or one-to-one message
 * adapter. targetId and requestCode are passed through so the receiver can match the reply to its
 * request. Success and failure use the same three-way dispatch; failure passes null in place of a
 * response.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.adapter.nimmessage.P2PMessageAdapter
import com.valvavia.sly.android.adapter.nimmessage.TeamMessageAdapter
import com.valvavia.sly.android.bean.outfit.Dress
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import ok.BaseView
import retrofit2.Call
class DressListCallback(view: BaseView?, requestCode: Int,
                     private val targetId: Long) : ResponseCallback<ResponseItem<List<Dress?>?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<List<Dress?>?>?, view: BaseView?) {
        when (view) {
            is BaseStartGameActivity -> {
                // This cast is unchecked because of type erasure, so any null entries in the list
                // still reach the activity.
                view.onGetWebPageBack(response as ResponseItem<List<Dress>>?, targetId, requestCode)
            }
            is TeamMessageAdapter -> {
                view.onDressDataLoaded(response, targetId, requestCode)
            }
            is P2PMessageAdapter -> {
                view.onDressListLoaded(response, targetId, requestCode)
            }
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        // Base failure handling runs first. The matching receiver is then called with null, so it
        // is notified on failure as well as on success.
        super.onFailure(call, t)
        when (view) {
            is BaseStartGameActivity -> {
                view.onGetWebPageBack(null, targetId, requestCode)
            }
            is TeamMessageAdapter -> {
                view.onDressDataLoaded(null, targetId, requestCode)
            }
            is P2PMessageAdapter -> {
                view.onDressListLoaded(null, targetId, requestCode)
            }
        }
    }

}
