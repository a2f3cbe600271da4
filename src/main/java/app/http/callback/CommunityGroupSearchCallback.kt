/*
 * Routes the result of a community group search to whichever of three view types started it, with
 * BaseSearchFragment also receiving the requestCode.
 */
package app.http.callback

import com.valvavia.sly.android.bean.community.group.CommunityGroupListBean
import com.valvavia.sly.android.dialog.InsertZoneCardPopup
import com.valvavia.sly.android.fragment.community.CommunityGroupListFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call

class CommunityGroupSearchCallback(target: BaseView?, requestCode: Int): ResponseCallback<ResponseItem<CommunityGroupListBean>>(target, requestCode) {
    override fun onSuccess(item: ResponseItem<CommunityGroupListBean>?, view: BaseView?) {
        // Checks run in order, so a view matching more than one type is handled only by the first
        // branch.
        if(view is BaseSearchFragment<*>) {
            view.updateSearchData(item, requestCode)
        } else if(view is CommunityGroupListFragment) {
            view.onGroupListLoaded(item)
        }else if(view is InsertZoneCardPopup) {
            view.onPageResult(item)
        }
    }

    /**
     * On failure the base handling runs first, then the two list views get null in place of data;
     * InsertZoneCardPopup receives nothing on failure.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        // Reads the stored target, because onFailure has no view parameter.
        when(val targetView = target){
            is BaseSearchFragment<*> -> targetView.updateSearchData<Any>(null, requestCode)
            is CommunityGroupListFragment -> targetView.onGroupListLoaded(null)
            else -> {
                // do nothing
            }
        }
    }
}
