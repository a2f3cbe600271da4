package app.http.callback

import base.BaseView
import com.valvavia.sly.android.adapter.community.TopicPostBase
import com.valvavia.sly.android.bean.community.group.CommunityGroupPostListBean
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.d0_2
import retrofit2.b_2

class CommunityGroupPostCallback2(val view: BaseView,
                                   val position: Int) : ResponseCallback<ResponseItem<CommunityGroupPostListBean>>(view, position){

    public override fun onSuccess(
        item: ResponseItem<CommunityGroupPostListBean>?,
        data: BaseView?
    ) {
        if (data is TopicPostBase) {
            data.bindPostList(item)
        }
    }

    /**
     * After the base failure handling, bindPostList gets null, so TopicPostBase must accept a null
     * item as the failed-load case.
     */
    override fun onFailure(call: b_2<d0_2?>?, t: Throwable?) {
        super.onFailure(call, t)
        (view as? TopicPostBase)?.bindPostList(null)
    }
}
