/*
 * Routes the result of a section image request: once the base callback reports success, a
 * BaseStartGameActivity target gets it for showSectionTitles, and the callback keeps no state.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class SectionImageTitlesCallback(
    view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<SectionImageBean?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<SectionImageBean?>?, view: BaseView?) {
        // Only a BaseStartGameActivity shows the section titles. Other views drop the response.
        if (view is BaseStartGameActivity)
            // The cast only drops nullability from the type argument; generics are erased, so
            // nothing is checked at run time.
            view.showSectionTitles(response as ResponseItem<SectionImageBean>?)
    }
}
