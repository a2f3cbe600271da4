/*
 * Routes the result of a goods request to one of six target types. Each branch takes a different
 * slice of the constructor state: the response with the pay type, the stored goods detail, the
 * response with the request code, the goods bean, or nothing at all. Every constructor field must
 * be supplied even though any one call reads at most two values besides the target.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.InviteIntimacyActivity
import com.valvavia.sly.android.activity.TeamChatSendGiftActivity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.GoodsDetailBean
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.common.NativePayHelper
import com.valvavia.sly.android.fragment.outfit.BaseOutfitFragment
import com.valvavia.sly.android.fragment.room.DTGoodsSubFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 商品相关的回调：按 target 类型分发，各分支所需的参数由构造器传入。
 */
class GoodsCallback(
    target: BaseView,
    requestCode: Int,
    /** NativePayHelper 分支使用 */
    val payType: Int,
    /** BaseRoomActivity 分支使用 */
    val roomKey: String,
    /** BaseRoomActivity 分支使用 */
    val amount: Int,
    /** BaseRoomActivity 分支使用 */
    val detail: GoodsDetailBean,
    /** BaseRoomActivity 分支使用 */
    val mode: Int,
    /** BaseRoomActivity 分支使用 */
    val source: Int,
    /** TeamChatSendGiftActivity / DTGoodsSubFragment 分支使用 */
    val goods: SectionGoodBean.GoodsBean
) : ResponseCallback<ResponseItem<JsonObject?>?>(target, requestCode) {

    override fun onSuccess(data: ResponseItem<JsonObject?>?, target: BaseView?) {
        // Only the first matching branch runs, so a target that matches several types is handled
        // as a NativePayHelper before any other type. The BaseRoomActivity branch ignores the
        // response and passes the detail captured at construction. The casts on data only narrow
        // the generic type.
        when (target) {
            is NativePayHelper -> target.dispatchGoodsPayResponse(data as ResponseItem<JsonObject>?, payType)
            is BaseRoomActivity -> target.onGoodsDetailSuccess(detail)
            is BaseOutfitFragment<*> -> target.onPayOrUseResult(data as ResponseItem<JsonObject>?, requestCode)
            is TeamChatSendGiftActivity -> target.onInviteResult(data, goods)
            is InviteIntimacyActivity -> target.onInviteSuccess()
            is DTGoodsSubFragment -> target.refreshAfterSend(goods)
            else -> Unit
        }
    }
}
