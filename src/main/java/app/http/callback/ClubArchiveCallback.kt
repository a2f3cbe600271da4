/*
 * Hands the response to ClubArchiveFragment.onShareNoLoaded, together with the shareNo and adapter
 * given at construction.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.adapter.ClubArchiveAdapter
import com.valvavia.sly.android.fragment.society.ClubArchiveFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ClubArchiveCallback(
    view: BaseView,
    code: Int,
    val shareNo: Int,
    val adapter: ClubArchiveAdapter?
) : ResponseCallback<ResponseItem<JsonObject>>(view, code) {

    override fun onSuccess(
        responseItem: ResponseItem<JsonObject>?,
        baseView: BaseView?
    ) {

        // Any other view type, or a null view, ignores the response; the adapter may be null and
        // is passed on as it is.
        if (baseView is ClubArchiveFragment) {
            baseView.onShareNoLoaded(responseItem, shareNo, adapter)
        }

    }

}
