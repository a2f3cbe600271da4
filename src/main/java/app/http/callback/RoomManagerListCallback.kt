/*
 * Delivers a room manager list reply, with the request position, to either the game activity or
 * the room list fragment.
 */
package app.http.callback

import android.os.Bundle
import ok.BaseView
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.room.RoomManagerBean
import com.valvavia.sly.android.fragment.room.RoomListFragment
import com.valvavia.sly.android.http.ResponseItem

class RoomManagerListCallback(view: BaseView?, private val position: Int, val bundle: Bundle?) :
    ResponseCallback<ResponseItem<List<RoomManagerBean>>>(view, position) {
    /**
     * Only BaseStartGameActivity also gets the bundle, which is held untouched from construction.
     * The fragment's method takes just the response and position.
     */
    override fun onSuccess(response: ResponseItem<List<RoomManagerBean>>?, target: BaseView?) {
        if (target is BaseStartGameActivity) {
            target.updateRoomManagerList(response, position, bundle)
        } else if(target is RoomListFragment){
            target.updateRoomManagerList(response, position)
        }
    }
}
