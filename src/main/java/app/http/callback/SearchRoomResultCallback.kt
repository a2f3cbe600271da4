/*
 * Passes room search results, with the index given at construction, to either of two search
 * fragments. The view constructor parameter goes to the base class and is not kept as a property.
 */
package app.http.callback

import com.valvavia.sly.android.bean.SearchRoomBean
import com.valvavia.sly.android.fragment.search.SearchAllResultFragment
import com.valvavia.sly.android.fragment.search.SearchRoomResultFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 房间搜索回调
 */
class SearchRoomResultCallback(view: BaseView, val index: Int) : ResponseCallback<ResponseItem<SearchRoomBean>>(view, index) {
    override fun onSuccess(response: ResponseItem<SearchRoomBean>?, view: BaseView?) {
        if (view is SearchAllResultFragment) view.updateSearchData(response, index)
        else if (view is SearchRoomResultFragment) view.updateSearchData(response, index)
    }


}
