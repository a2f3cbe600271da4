/*
 * Hands a group post list response to one of three post list holders. On failure, only a
 * SocietyPostBase is updated, with a null list; the other two holders get no call after a failure.
 */
package app.http.callback

import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.adapter.community.TopicPostBase
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.community.group.CommunityGroupPostListBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * 贴子列表回调。
 *
 * 实现两个方法：
 * - onSuccess(data) → 根据 target 类型刷新帖子列表
 * - onFailure(call, t) → target 为 SocietyPostBase 时以 null 刷新
 */
class PostListCallback(target: BaseView, requestCode: Int) :
    ResponseCallback<ResponseItem<CommunityGroupPostListBean>>(target, requestCode) {

    override fun onSuccess(data: ResponseItem<CommunityGroupPostListBean>?, target: BaseView?) {
        // CommunityPostBase is checked first, so a target of more than one of these types reaches
        // only the first matching handler.
        when (target) {
            is CommunityPostBase -> target.onPostListLoaded(data)
            is SocietyPostBase -> target.updateGroupPostList(data)
            is TopicPostBase -> target.onPostListLoaded(data)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        // The base failure handling runs before the null update, so anything it does to the target
        // happens first.
        super.onFailure(call, t)
        // 只处理 SocietyPostBase
        when (target) {
            is SocietyPostBase -> target.updateGroupPostList(null)
        }
    }
}
