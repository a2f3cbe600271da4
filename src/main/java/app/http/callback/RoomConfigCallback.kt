package app.http.callback

import android.os.Bundle
import base.BaseView
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil

class RoomConfigCallback(view: BaseView, requestCode: Int, private val bundle: Bundle): ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, v: BaseView?) {

        // Runs whether or not the response has data; a null item or null data skips every key
        // below but still reaches the GameManager check.
        val bean = item?.data
        if (bean != null) {
            // These three read asString directly; an absent key passes null. Only the two protocol
            // texts go through AppUtil.applyAppBranding first.
            com.blankj.utilcode.util.i_2.f0("support_platform", bean.T("support_platform")?.asString)
            com.blankj.utilcode.util.i_2.f0("bind_steam_protocol", bean.T("bind_steam_protocol")?.asString?.let { AppUtil.applyAppBranding(it) })
            com.blankj.utilcode.util.i_2.f0("number_assistant_protocol", bean.T("number_assistant_protocol")?.asString?.let { AppUtil.applyAppBranding(it) })

            // An absent key passes null. A present key passes asStringOrEmpty's result, so a JSON
            // object value passes "" rather than null.
            com.blankj.utilcode.util.g_2.d0("room_manager_limit", bean.T("room_manager_limit")?.let {
                return@let it.asStringOrEmpty()
            })
            com.blankj.utilcode.util.g_2.d0("room_user_list_explanation", bean.T("room_user_list_explanation")?.let {
                return@let it.asStringOrEmpty()
            })
            // 会员信息
            com.blankj.utilcode.util.h_2.k().I("member_expire", bean.T("member_expire")?.let {
                return@let it.asStringOrEmpty()
            })
            com.blankj.utilcode.util.h_2.k().I("mini_game_real_name", bean.T("mini_game_real_name")?.let {
                return@let it.asStringOrEmpty()
            })
            com.blankj.utilcode.util.g_2.d0("game_start_guide_max_delay", bean.T("game_start_guide_max_delay")?.let {
                return@let it.asStringOrEmpty()
            })
            com.blankj.utilcode.util.g_2.d0("show_game_start_guide", bean.T("show_game_start_guide")?.let {
                return@let it.asStringOrEmpty()
            })

            //房间关注引导倒计时
            com.blankj.utilcode.util.i_2.f0("room_follow_guide_duration", bean.T("room_follow_guide_duration")?.let {
                return@let it.asStringOrEmpty()
            })
            //房间表情tab
            com.blankj.utilcode.util.i_2.f0("emoji_face_host", bean.T("emoji_face_host")?.let {
                return@let it.asStringOrEmpty()
            })
            com.blankj.utilcode.util.i_2.f0("nim_error_code_map", bean.T("nim_error_code_map")?.let {
                return@let it.asStringOrEmpty()
            })
            com.blankj.utilcode.util.i_2.f0("room_gift_red_packets_image_url", bean.T("room_gift_red_packets_image_url")?.let {
                return@let it.asStringOrEmpty()
            })
            com.blankj.utilcode.util.i_2.f0("room_gift_red_packets_index", bean.T("room_gift_red_packets_index")?.let {
                return@let it.asStringOrEmpty()
            })
            com.blankj.utilcode.util.i_2.f0("pk_game_total_blood", bean.T("pk_game_total_blood")?.let {
                return@let it.asStringOrEmpty()
            })
        }

        // This comes after all keys are handed over, so the GameManager sees them. It runs even
        // when item or data is null.
        if (v is GameManager) {
            v.onRealNameResult(item, requestCode, bundle)
        }
    }

    // Reads a JSON array or primitive as a string; any other element, or a failed read, yields "".
    private fun JsonElement.asStringOrEmpty(): String {
        // Gson's JsonArray.asString works only for a one-element array: ["x"] gives "x", while []
        // or ["a","b"] throws and yields "". A primitive 5 gives "5", and true gives "true".
        // JsonNull and objects give "".
        return if (this is JsonArray || this is JsonPrimitive) {
            try {
                asString
            } catch (e: Exception) {
                ""
            }
        } else {
            ""
        }
    }
}
