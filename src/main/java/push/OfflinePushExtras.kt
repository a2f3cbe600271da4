/*
 * Builds the extra map attached to an outgoing IM message for offline vendor push. It returns null
 * when there is no message or no current user. Otherwise the map holds a vivo classification, an
 * optional title, and push_data, a JSON PushDataBean whose customBody is itself JSON carrying a
 * user or society id. When the sender account is known, it also adds Huawei and OPPO click fields
 * that carry the same push_data for deep linking. NimPushHandler later reads push_data back when a
 * notification is tapped.
 */
package push

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.valvavia.sly.android.bean.PushDataBean
import com.valvavia.sly.android.bean.nimmessage.P2PUserInfo
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.util.AppUtil
import org.json.JSONException
import org.json.JSONObject

class OfflinePushExtras : PushExtraProvider {
    override fun getExtraTitle(message: IMMessage?): String? {
        return null
    }

    /**
     * The interface entry point simply delegates to buildPushExtras.
     */
    override fun buildExtras(message: IMMessage?, society: Society?): MutableMap<String, Any>? {
        return buildPushExtras(message, society)
    }

    fun buildPushExtras(message: IMMessage?, society: Society?): MutableMap<String, Any>? {
        if (message != null) {
            val instance = AppUtil.instance
            // Without a logged-in user no extras are built, and the method returns null.
            if (instance.currentUser != null) {
                val imMessageExtras = HashMap<String, Any>()
                imMessageExtras["vivoField"] = hashMapOf(
                    "classification" to "1"
                )
                // P2P messages use the current user's display name as the title, and other
                // sessions use the society name; if that name is null, no pushTitle key is added.
                if (message.sessionType == SessionTypeEnum.P2P) {
                    val currentUser = instance.currentUser
                    currentUser?.display_name?.let {
                        imMessageExtras["pushTitle"] = it
                    }
                } else {
                    society?.name?.let {
                        imMessageExtras["pushTitle"] = it
                    }
                }
                val userInfo = P2PUserInfo()
                val pushDataBean = PushDataBean()
                if (message.sessionType == SessionTypeEnum.P2P) {
                    val currentUser = instance.currentUser
                    // A null user or uid becomes the text "null" through toString on the nullable
                    // value.
                    userInfo.sly_userId = currentUser?.uid.toString()
                    // P2P gives 100 and other sessions give 101, so NimPushHandler caches both
                    // because neither is 0.
                    pushDataBean.pushPosition = 100
                } else {
                    userInfo.sly_userId = society?.societyNo.toString()
                    pushDataBean.pushPosition = 101
                }
                // customBody is serialised first, so push_data ends up as JSON with a JSON string
                // nested inside it.
                pushDataBean.customBody = GsonUtils.toJson(userInfo)
                val pushDataBeanvalue: String = Gson().toJson(pushDataBean)
                imMessageExtras["push_data"] = pushDataBeanvalue
                // The vendor click fields need the sender account as sessionID, so they are
                // skipped when fromAccount is null or empty.
                if (!TextUtils.isEmpty(message.fromAccount)) {
                    imMessageExtras["hwField"] = buildHuaweiField(
                        Gson().toJson(pushDataBean), message.fromAccount
                    )
                    imMessageExtras["oppoField"] = buildOppoField(
                        Gson().toJson(pushDataBean), message.fromAccount
                    )
                }
                return imMessageExtras
            }
        }
        return null
    }

    fun buildHuaweiField(pushData: String, senderName: String): Any {
        // The session type is fixed to P2P here, whatever the message's real type is.
        val sessionType = SessionTypeEnum.P2P
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data =
                Uri.parse(java.lang.String.format("pushscheme://com.huawei.codelabpush/deeplink?sessionID=%s&sessionType=%s&push_data=%s", senderName, sessionType, pushData))
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // Turns the intent into an intent-scheme URI string that the click action can carry.
        val intentUri = intent.toUri(Intent.URI_INTENT_SCHEME)
        val clickAction = JSONObject()
        val root = JSONObject()
        // Nests the click action object under the root key click_action.
        clickAction.putOpt("type", 1).putOpt("intent", intentUri)
        root.putOpt("click_action", clickAction)
        return root
    }

    fun buildOppoField(pushData: String, senderName: String): Any {
        // As in the Huawei field, the session type is fixed to P2P.
        val sessionType = SessionTypeEnum.P2P
        val deepLink = JSONObject()
        deepLink.putOpt("click_action_type", 1)
        deepLink.putOpt("click_action_activity", "com.oppo.codelabpush.intent.action.test")
        val parameters = JSONObject()
        try {
            parameters.putOpt("sessionID", senderName)
            // Stores the enum's numeric value rather than its name.
            parameters.putOpt("sessionType", sessionType.value)
            parameters.putOpt("push_data", pushData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The parameters are stored as a JSON string rather than as a nested object.
        deepLink.putOpt("action_parameters", parameters.toString())
        return deepLink
    }

}
