package app.http.callback

import app.http.base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.fragment.GameDetailCommentFragment
import com.valvavia.sly.android.http.ResponseItem

class GameDetailCommentCallback : ResponseCallback<ResponseItem<k_2>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    /**
     * Only usable from a GameDetailCommentFragment; target is cast without a type check.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, target: BaseView?) {
        (target as GameDetailCommentFragment).openCommentTest(item)
    }
}
