/*
 * Sends a purchase or gift response to one of four views: the pay helper with the pay type, an
 * outfit fragment with the position, the gift sending screen with the goods bean, or the intimacy
 * invite screen with no data.
 */
package app.http.callback

import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.InviteIntimacyActivity
import com.valvavia.sly.android.activity.TeamChatSendGiftActivity
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.common.NativePayHelper
import com.valvavia.sly.android.fragment.outfit.BaseOutfitFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class PayOrGiftCallback(view: BaseView, position: Int, val payType: Int,
                        val goods: SectionGoodBean.GoodsBean) : ResponseCallback<ResponseItem<JsonObject>>(view, position) {

    override fun onSuccess(item: ResponseItem<JsonObject>?, baseView: BaseView?) {
        if (baseView is NativePayHelper) {
            baseView.dispatchGoodsPayResponse(item, payType)
        } else if (baseView is BaseOutfitFragment<*>) {
            baseView.onPayOrUseResult(item, position)
        } else if (baseView is TeamChatSendGiftActivity){
            // The cast only makes the JsonObject type argument nullable and does nothing at run
            // time; goods is read only on this branch.
            baseView.onInviteResult(item as ResponseItem<JsonObject?>?, goods)
        } else if (baseView is InviteIntimacyActivity){
            baseView.onInviteSuccess()
        }

    }
}
