/*
 * Passes a list of archive beans to showArchives on MyArchiveFragment; the item may be null and is
 * forwarded unchanged, and no other view type receives the result.
 */
package app.http.callback

import app.http.callback.ResponseCallback as HttpCallback
import ok.BaseView
import com.valvavia.sly.android.bean.society.MyArchiveBean
import com.valvavia.sly.android.fragment.MyArchiveFragment
import com.valvavia.sly.android.http.ResponseItem

class MyArchiveListCallback(baseView: BaseView?, private val index: Int) : HttpCallback<ResponseItem<List<MyArchiveBean>>>(baseView, index) {
    override fun onSuccess(item: ResponseItem<List<MyArchiveBean>>?, baseView: BaseView?) {
        when (baseView) {
            is MyArchiveFragment -> baseView.showArchives(item)
        }
    }
}
