package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.http.ResponseItem
import base.BaseView
import base.ResponseCallback
import okhttp3.d0_2
import retrofit2.Call

class PkRoomCallback2(target: BaseView, requestCode: Int): ResponseCallback<ResponseItem<k_2>>(target, requestCode) {
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        if(view is PkRoomActivity){
            view.onVideoStatusLoaded(item, requestCode)
        }
    }

    /**
     * On failure PkRoomActivity gets the same handler with a null item, so one method covers both
     * outcomes.
     */
    override fun onFailure(call: Call<d0_2>?, t: Throwable?) {
        super.onFailure(call, t)
        when(val targetView = target){
            is PkRoomActivity ->{
                targetView.onVideoStatusLoaded(null, requestCode)
            }
        }
    }
}
