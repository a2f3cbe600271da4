/*
 * Passes a successful hot-game list, where both the list and its items may be null, to
 * SocietyHotGameActivity. Responses reaching any other view are discarded.
 */
package app.http.callback

import com.valvavia.sly.android.activity.society.SocietyHotGameActivity
import com.valvavia.sly.android.bean.society.SocietyHotGameBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SocietyHotGameCallback(private val view: BaseView, private val requestCode: Int) :
    ResponseCallback<ResponseItem<List<SocietyHotGameBean?>?>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<List<SocietyHotGameBean?>?>?,
        view: BaseView?
    ) {

        if (view is SocietyHotGameActivity) {
            view.updateHotGames(item)
        }
    }
}
