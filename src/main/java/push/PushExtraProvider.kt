package push

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.valvavia.sly.android.bean.society.Society

/** Gives the title and the extras a message carries for the offline push of its receiver. */
interface PushExtraProvider {
    fun getExtraTitle(message: IMMessage?): String?

    fun buildExtras(message: IMMessage?, society: Society?): MutableMap<String, Any>?
}
