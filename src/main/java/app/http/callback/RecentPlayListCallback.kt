/*
 * Passes a JsonObject response, unparsed, to RecentPlayListFragment.updateCleanRecentPlay;
 * responses for any other view are ignored.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.fragment.RecentPlayListFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class RecentPlayListCallback(view: BaseView, position: Int) :
        ResponseCallback<ResponseItem<JsonObject>>(view, position) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        if (baseView is RecentPlayListFragment) {
            baseView.updateCleanRecentPlay(item)
        }
    }
}
