/*
 * Hands a successful game-library search result to whichever of the two search activities issued
 * it, each through its own method; other views receive nothing.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.IndexOperationSearchActivity
import com.valvavia.sly.android.activity.IndexOperationSearchActivityV2
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.http.ResponseItem

class GameLibrarySearchCallback(v: BaseView, requestCode: Int) : ResponseCallback<ResponseItem<GameLibraryBean>>(v, requestCode) {
    override fun onSuccess(item: ResponseItem<GameLibraryBean>?, view: BaseView?) {
        when (view) {
            is IndexOperationSearchActivity -> view.onDataLoaded(item)
            is IndexOperationSearchActivityV2 -> view.bindData(item)
        }
    }
}
