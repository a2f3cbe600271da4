/*
 * Logs how many recommended post ids came back, then hands the id list and the request position to
 * a CommunityPostBase view.
 */
package app.http.callback

import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GroupPostRecommendCallback(view: BaseView, position: Int) :
        ResponseCallback<ResponseItem<MutableList<String>>>(view, position) {

    override fun onSuccess(item: ResponseItem<MutableList<String>>?, baseView: BaseView?) {
        LogUtils.i("requestGroupPostRecommendIDList onSuccess:${item?.data?.size}")
        if (baseView is CommunityPostBase) {
            // The cast only narrows the static type from MutableList to List; generics are erased,
            // so it has no effect at run time.
            baseView.onRecommendIdsResult(item as ResponseItem<List<String>>?, position)
        }
    }
}
