/*
 * Stores the server's room configuration values in shared preferences on success, then hands the
 * response to a GameManager view along with the request code and bundle. Each value is read as a
 * string, one key at a time, so keys missing from the response are still written rather than
 * skipped.
 */
package app.http.callback

import android.os.Bundle
import ok.BaseView
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil

/**
 * bundle is not read here; it is only forwarded to the GameManager.
 */
class RoomConfigCallback(view: BaseView, requestCode: Int, private val bundle: Bundle): ResponseCallback<ResponseItem<JsonObject>>(view, requestCode) {
    override fun onSuccess(item: ResponseItem<JsonObject>?, v: BaseView?) {

        // With null data nothing is stored, but the GameManager is still notified below.
        val bean = item?.data
        if (bean != null) {
            // These three read through asStringOrEmpty; an absent key passes null. Only the two protocol
            // texts go through AppUtil.applyAppBranding first.
            com.blankj.utilcode.util.SPStaticUtils.put("support_platform", bean.get("support_platform")?.asStringOrEmpty())
            com.blankj.utilcode.util.SPStaticUtils.put("bind_steam_protocol", bean.get("bind_steam_protocol")?.asStringOrEmpty()?.let { AppUtil.applyAppBranding(it) })
            com.blankj.utilcode.util.SPStaticUtils.put("number_assistant_protocol", bean.get("number_assistant_protocol")?.asStringOrEmpty()?.let { AppUtil.applyAppBranding(it) })

            // The same pattern repeats below: the preference key equals the JSON key, and a JSON
            // object value is stored as an empty string.
            com.blankj.utilcode.util.SPStaticUtils.put("room_manager_limit", bean.get("room_manager_limit")?.let {
                return@let it.asStringOrEmpty()
            })
            com.blankj.utilcode.util.SPStaticUtils.put("room_user_list_explanation", bean.get("room_user_list_explanation")?.let {
                return@let it.asStringOrEmpty()
            })
            // 会员信息
            com.blankj.utilcode.util.SPUtils.getInstance().put("member_expire", bean.get("member_expire")?.let {
                return@let it.asStringOrEmpty()
            })
            com.blankj.utilcode.util.SPUtils.getInstance().put("mini_game_real_name", bean.get("mini_game_real_name")?.let {
                return@let it.asStringOrEmpty()
            })
            com.blankj.utilcode.util.SPStaticUtils.put("game_start_guide_max_delay", bean.get("game_start_guide_max_delay")?.let {
                return@let it.asStringOrEmpty()
            })
            com.blankj.utilcode.util.SPStaticUtils.put("show_game_start_guide", bean.get("show_game_start_guide")?.let {
                return@let it.asStringOrEmpty()
            })

            //房间关注引导倒计时
            com.blankj.utilcode.util.SPStaticUtils.put("room_follow_guide_duration", bean.get("room_follow_guide_duration")?.let {
                return@let it.asStringOrEmpty()
            })
            //房间表情tab
            com.blankj.utilcode.util.SPStaticUtils.put("emoji_face_host", bean.get("emoji_face_host")?.let {
                return@let it.asStringOrEmpty()
            })
            // A map such as this one survives only if the server sends it as a JSON string; sent
            // as an object it is stored as "".
            com.blankj.utilcode.util.SPStaticUtils.put("nim_error_code_map", bean.get("nim_error_code_map")?.let {
                return@let it.asStringOrEmpty()
            })
            com.blankj.utilcode.util.SPStaticUtils.put("room_gift_red_packets_image_url", bean.get("room_gift_red_packets_image_url")?.let {
                return@let it.asStringOrEmpty()
            })
            com.blankj.utilcode.util.SPStaticUtils.put("room_gift_red_packets_index", bean.get("room_gift_red_packets_index")?.let {
                return@let it.asStringOrEmpty()
            })
            com.blankj.utilcode.util.SPStaticUtils.put("pk_game_total_blood", bean.get("pk_game_total_blood")?.let {
                return@let it.asStringOrEmpty()
            })
        }

        // This runs after all the writes, and the GameManager receives the item even when its data
        // was null.
        if (v is GameManager) {
            v.onRealNameResult(item, requestCode, bundle)
        }
    }

    // Reads a JSON array or primitive as a string; any other element, or a failed read, yields "".
    private fun JsonElement.asStringOrEmpty(): String {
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
