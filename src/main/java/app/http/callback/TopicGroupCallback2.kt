package app.http.callback

import app.http.base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.activity.community.TopicGroupActivity
import com.valvavia.sly.android.http.ResponseItem

class TopicGroupCallback2 : ResponseCallback<ResponseItem<k_2>> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    override fun onSuccess(item: ResponseItem<k_2>?, target: BaseView?) {
        // Only TopicGroupActivity gets the response; null or other targets are silently ignored.
        if (target is TopicGroupActivity) {
            target.onGenericResponse(item)
        }
    }
}
