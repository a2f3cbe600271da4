/*
 * Hands the node list response to the game manager; the unchecked cast means the view must be a
 * GameManager, or the call throws.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.NodeBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem

class NodeListCallback(val view: BaseView, val type: Int) : ResponseCallback<ResponseItem<List<NodeBean>>>(view, type) {
    override fun onSuccess(item: ResponseItem<List<NodeBean>>?, view: BaseView?) {
        (view as GameManager).onNodeListResponse(item)
    }
}
