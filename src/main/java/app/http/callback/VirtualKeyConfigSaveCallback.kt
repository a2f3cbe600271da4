/*
 * Finishes a virtual key config save by handing the response and the values captured at
 * construction to the requesting view. The start-game activity receives type, value, room and
 * name. The key selection activity receives name and index.
 */
package app.http.callback

import ok.BaseView
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.SelectVkActivity
import com.valvavia.sly.android.http.ResponseItem

class VirtualKeyConfigSaveCallback : ResponseCallback<ResponseItem<JsonObject>> {
    private val keyType: Int
    private val keyValue: String
    private val roomId: Long?
    private val name: String
    /**
     * Used only by the SelectVkActivity branch. keyType, keyValue and roomId are used only by the
     * BaseStartGameActivity branch.
     */
    private val index: Int

    constructor(
        view: BaseView, requestCode: Int, keyType: Int, keyValue: String,
        roomId: Long?, name: String, index: Int
    ) : super(view, requestCode) {
        this.keyType = keyType
        this.keyValue = keyValue
        this.roomId = roomId
        this.name = name
        this.index = index
    }

    override fun onSuccess(item: ResponseItem<JsonObject>?, target: BaseView?) {
        if (target is BaseStartGameActivity) {
            target.saveKeyConfig(item, keyType, keyValue, roomId, name)
        } else if (target is SelectVkActivity) {
            target.handleSetNameResponse(item, name, index)
        }
    }
}
