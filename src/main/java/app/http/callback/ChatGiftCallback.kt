package app.http.callback

import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.fragment.ChatGiftFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ChatGiftCallback(
    private val view: BaseView?,
    private val requestType: Int
) : ResponseCallback<ResponseItem<MyCardListBean>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<MyCardListBean>?, b: BaseView?) {
        // Unlike UserCardActivateCallback, the whole card-list response is passed on, not a fixed
        // result code.
        if (b is ChatGiftFragment) b.onCardListLoaded(item)
    }
}
