/*
 * Dispatches game library search results to the screen or popup that made the search.
 * SearchActivity and both search result fragments split on requestType: 65536 calls appendGames,
 * and any other value goes to handleGameResult. SwitchGameSearchActivity and RecommendMoreKeyPopup
 * take the result through a single method.
 */
package app.http.callback

import app.http.callback.ResponseCallback as AppResponseCallback
import com.valvavia.sly.android.activity.SwitchGameSearchActivity
import com.valvavia.sly.android.activity.search.SearchActivity
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.dialog.RecommendMoreKeyPopup
import com.valvavia.sly.android.fragment.search.SearchAllResultFragment
import com.valvavia.sly.android.fragment.search.SearchGameResultFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SearchGameLibraryCallback(val target: BaseView, private val requestType: Int) :
    AppResponseCallback<ResponseItem<GameLibraryBean>>(target, requestType) {
    override fun onSuccess(item: ResponseItem<GameLibraryBean>?, view: BaseView?) {
        // This if-else has no braces, so the following else-if chain binds to the outer view check
        // and not to the requestType check.
        if (view is SearchActivity)
            // Unlike the fragments' version, SearchActivity.appendGames takes no request type.
            if (65536 == requestType) view.appendGames(item)
            else
                view.handleGameResult(item, requestType)
        else if (view is SwitchGameSearchActivity) {
            view.showSearchResult(item)
        } else if (view is SearchAllResultFragment) {
            if (65536 == requestType) view.appendGames(item, requestType)
            else
                view.handleGameResult(item, requestType)
        } else if (view is SearchGameResultFragment) {
            if (65536 == requestType) view.appendGames(item, requestType)
            else
                view.handleGameResult(item, requestType)
        } else if (view is RecommendMoreKeyPopup) {
            view.handleSearchResult(item)
        }
    }
}
