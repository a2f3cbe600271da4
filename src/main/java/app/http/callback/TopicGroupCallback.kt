/*
 * Loads a topic group into TopicGroupActivity. Success passes the response and failure passes null
 * to the same onGroupLoaded, so the activity handles both outcomes in one method.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.community.TopicGroupActivity
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call

class TopicGroupCallback(private val view: BaseView?, position: Int) :
    ResponseCallback<ResponseItem<CommunityGroup>>(view, position) {
    override fun onSuccess(response: ResponseItem<CommunityGroup>?, target: BaseView?) {
        if (target is TopicGroupActivity) {
            target.onGroupLoaded(response)
        }
    }

    /**
     * onFailure has no target argument, so it checks the view held from the constructor, and only
     * after the base class's own failure handling has run.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        if(view is TopicGroupActivity){
            view.onGroupLoaded(null)
        }
    }
}
