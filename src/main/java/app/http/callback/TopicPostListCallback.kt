/*
 * Hands a CommunityGroupPostListBean response to TopicPostBase on success. On failure, once the
 * base handler has run, the same method is called with null. The receiver's post-list handler must
 * therefore accept null both for a failed call and for a null success item.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.adapter.community.TopicPostBase
import com.valvavia.sly.android.bean.community.group.CommunityGroupPostListBean
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call
class TopicPostListCallback(val view: BaseView,
                                   val position: Int) : ResponseCallback<ResponseItem<CommunityGroupPostListBean>>(view, position){

    public override fun onSuccess(
        item: ResponseItem<CommunityGroupPostListBean>?,
        data: BaseView?
    ) {
        if (data is TopicPostBase) {
            data.onPostListLoaded(item)
        }
    }

    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
        super.onFailure(call, t)
        (view as? TopicPostBase)?.onPostListLoaded(null)
    }
}
