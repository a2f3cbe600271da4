package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.http.ResponseItem
import base.BaseView

class PostDetailCallback(target: BaseView?, requestCode: Int, private val isTop: Boolean) : ResponseCallback<ResponseItem<k_2>>(target,requestCode){
    /**
     * isTop is the value sent with the request, not read from the response.
     */
    override fun onSuccess(item: ResponseItem<k_2>?, view: BaseView?) {
       (view as? PostDetailActivity)?.onSetTopResult(item, isTop)
    }
}
