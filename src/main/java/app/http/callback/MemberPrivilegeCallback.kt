/*
 * Saves the member privilege list returned by the server into shared preferences as JSON, without
 * touching the view.
 */
package app.http.callback

import com.blankj.utilcode.util.GsonUtils
import com.valvavia.sly.android.bean.MemberPrivilegeBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import ok.BaseView

/**
 * 会员特权
 */
class MemberPrivilegeCallback(view: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<List<MemberPrivilegeBean?>?>>(view, requestCode) {

    override fun onSuccess(item: ResponseItem<List<MemberPrivilegeBean?>?>?, view: BaseView?) {
        // A null item or null data returns early, leaving any stored privileges as they were.
        // Otherwise the list is serialized with the MemberPrivilegeListType type.
        val data = item?.data ?: return
        val json = GsonUtils.toJson(data, MemberPrivilegeListType().type)
        SharedPreferenceUtil.setMemberPrivilege(json)
    }
}
