/*
 * Passes a list-of-strings response to SearchActivity.handleHotWords; the view must be a
 * SearchActivity, because the unchecked cast throws for any other type or for null.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.valvavia.sly.android.activity.search.SearchActivity
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SearchSuggestCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<List<String>>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<List<String>>?, view: BaseView?) {
        (view as SearchActivity).handleHotWords(item)
    }
}
