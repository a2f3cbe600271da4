/*
 * Delivers a wall list response to the wall fragment through its controller interface, ignoring
 * any other view.
 */
package app.http.callback

import com.valvavia.sly.android.bean.AlWallListBean
import com.valvavia.sly.android.fragment.home.AlWallFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import controller.AlWallController

class AlWallCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<AlWallListBean>>(baseView, requestCode) {
    override fun onSuccess(
        response: ResponseItem<AlWallListBean>?,
        baseView: BaseView?
    ) {
        // Only a fragment of this type is cast to the controller, so other views never reach the
        // cast.
        if (baseView is AlWallFragment) {
            // second argument left at its default value
            (baseView as AlWallController).onAlWallListResult(response)
        }
    }
}
