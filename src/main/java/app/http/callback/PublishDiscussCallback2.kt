package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.http.ResponseItem
import base.BaseView

class PublishDiscussCallback2(target: BaseView?, requestCode: Int): ResponseCallback<ResponseItem<k_2>>(target, requestCode) {
    /**
     * Only PublishDiscussActivity reacts. The upload result item may be null.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
        (view as? PublishDiscussActivity)?.onImageUploaded(item)
    }
}
