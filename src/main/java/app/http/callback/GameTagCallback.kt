/*
 * Delivers a loaded game library to whichever of two tag fragments made the request, calling the
 * method each fragment exposes for it.
 */
package app.http.callback

import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.fragment.GameTagFragment
import com.valvavia.sly.android.fragment.SwitchGameTagFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GameTagCallback(v: BaseView?, requestCode: Int) :
    ResponseCallback<ResponseItem<GameLibraryBean>>(v, requestCode) {
    override fun onSuccess(result: ResponseItem<GameLibraryBean>?, view: BaseView?) {
        // Views that are neither fragment type get nothing.
        if (view is GameTagFragment) {
            view.onGameLibraryLoaded(result)
        } else if (view is SwitchGameTagFragment) {
            view.updateList(result)
        }
    }
}
