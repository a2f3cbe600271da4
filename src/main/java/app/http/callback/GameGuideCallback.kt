/*
 * Delivers a loaded list of game guides to a GameGuideFragment for display. The response, null
 * included, is passed on unchanged, and other targets ignore it.
 */
package app.http.callback

import com.valvavia.sly.android.bean.GameGuideBean
import com.valvavia.sly.android.fragment.GameGuideFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GameGuideCallback(view: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<MutableList<GameGuideBean>>>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<MutableList<GameGuideBean>>?, target: BaseView?) {
        if (target is GameGuideFragment){
            target.showGuides(response)
        }
    }
}
