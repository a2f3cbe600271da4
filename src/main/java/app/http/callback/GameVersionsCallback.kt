package app.http.callback

import com.valvavia.sly.android.bean.Category
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GameVersionsCallback(view: BaseView?, position: Int, requestTime: Long) : ResponseCallback<ResponseItem<List<Category?>?>?>(view, position) {
    private var requestTime: Long = 0

    init {
        this.requestTime = requestTime
    }

    override fun onSuccess(response: ResponseItem<List<Category?>?>?, view: BaseView?) {
        // Unlike the casting callbacks, a view that is not a GameManager is skipped; requestTime
        // goes back unchanged.
        when (view) {
            is GameManager -> view.onCategoryResponse(response, requestTime, position)
        }
    }
}
