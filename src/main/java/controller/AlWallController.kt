package controller

import com.valvavia.sly.android.bean.AlWallListBean
import com.valvavia.sly.android.bean.person.MedalBean
import com.valvavia.sly.android.bean.room.RoomBlackListBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * A view that takes request results through these hooks (RequestListener is one); the callbacks
 * hand each answer, or null on failure, with the request code or list position.
 */
interface AlWallController : BaseView {

    fun <T> onResult(item: ResponseItem<T>?, requestCode: Int) {}

    fun onAlWallListResult(response: ResponseItem<AlWallListBean>?, requestCode: Int = 0) {}

    fun onMedalsLoaded(response: ResponseItem<List<MedalBean>>?, requestCode: Int) {}

    fun onBlackListLoaded(response: ResponseItem<RoomBlackListBean>?, position: Int) {}
}
