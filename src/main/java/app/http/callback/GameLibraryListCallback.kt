/*
 * Hands a game library list response to the screen or popup that asked for it, choosing the
 * handler method by the view's runtime type.
 */
package app.http.callback

import com.valvavia.sly.android.activity.ChooseGameActivity
import com.valvavia.sly.android.activity.ChoosePlatformGameActivity
import com.valvavia.sly.android.activity.GBMultiChooseGameAct
import com.valvavia.sly.android.activity.SwitchGameSearchActivity
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.dialog.InsertGameCardPopup
import com.valvavia.sly.android.dialog.StartRoomPopup
import com.valvavia.sly.android.fragment.SwitchGameTagFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * The constructor arguments go straight to ResponseCallback, and neither is kept as a property of
 * this class.
 */
class GameLibraryListCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<GameLibraryBean>?>(view, requestCode) {
    /**
     * The when branches are tried in order, so a view of more than one listed type gets only the
     * first match; a null response is passed on unchecked.
     */
    override fun onSuccess(response: ResponseItem<GameLibraryBean>?, view: BaseView?) {
        // requestCode goes only to ChooseGameActivity, ChoosePlatformGameActivity,
        // InsertGameCardPopup and GBMultiChooseGameAct, while the others get the response alone. A
        // view matching none of the seven types is ignored.
        when (view) {
            is ChooseGameActivity -> {
                // requestCode here is the base callback's member, because the constructor
                // parameter is not stored.
                view.handleGameList(response, requestCode)
            }
            is StartRoomPopup -> {
                view.setGameList(response)
            }
            is SwitchGameTagFragment -> {
                view.updateList(response)
            }
            is SwitchGameSearchActivity -> {
                view.showSearchResult(response)
            }
            is ChoosePlatformGameActivity -> {
                view.handlePlatformGameList(response, requestCode)
            }
            is InsertGameCardPopup -> {
                view.onGameLibraryLoaded(response, requestCode)
            }
            is GBMultiChooseGameAct -> {
                view.handleGameListResult(response, requestCode)
            }
        }
    }

}
