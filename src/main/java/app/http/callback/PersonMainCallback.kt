/*
 * Sends the UserSocietyAndGame response to a PersonMainActivity or a BaseRoomActivity, each
 * through its own handler; other views are ignored.
 */
package app.http.callback

import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.UserSocietyAndGame
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PersonMainCallback(target: BaseView?, requestCode: Int) :ResponseCallback<ResponseItem<UserSocietyAndGame>>(target,requestCode) {
    override fun onSuccess(item: ResponseItem<UserSocietyAndGame>?, view: BaseView?) {
       // A null item is passed through unchanged, so each handler has to accept it.
       when(view){
           is PersonMainActivity -> view.onSocietyRoomGameLoaded(item)
           is BaseRoomActivity -> view.onUserSocietyAndGameLoaded(item)
       }
    }
}
