/*
 * Passes a post list response to ChooseInsertPostFragment.onPostListLoaded, and any other view
 * ignores it. Failures are left entirely to the base callback, since onFailure is not overridden.
 */
package app.http.callback

import com.valvavia.sly.android.bean.community.h5.PostSelectBean
import com.valvavia.sly.android.fragment.community.ChooseInsertPostFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PostSelectCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<PostSelectBean?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<PostSelectBean?>?, view: BaseView?) {
        when (view) {
            is ChooseInsertPostFragment -> {
                view.onPostListLoaded(response)
            }
        }
    }

}
