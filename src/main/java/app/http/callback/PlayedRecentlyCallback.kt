/*
 * Passes a recently played list to PersonMainActivity when it is the data. Every other receiver is
 * ignored, and failures get no handling beyond what the base class does.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.bean.PlayedRecentlyBean
import com.valvavia.sly.android.http.ResponseItem

class PlayedRecentlyCallback(val view: BaseView,
                             val position: Int) : ResponseCallback<ResponseItem<List<PlayedRecentlyBean>>>(view, position) {

    public override fun onSuccess(
        item: ResponseItem<List<PlayedRecentlyBean>>?,
        data: BaseView?
    ) {
        if (data is PersonMainActivity) {
            data.onPlayedRecentlyLoaded(item)
        }
    }

}
