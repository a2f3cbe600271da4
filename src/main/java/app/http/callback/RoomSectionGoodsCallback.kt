/*
 * Passes a section goods list response to the room activity. Null targets and other views get
 * nothing.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.http.ResponseItem

/**
 * Both the response and its list are declared nullable, and item is forwarded to
 * onSectionGoodsLoaded unchanged.
 */
class RoomSectionGoodsCallback : ResponseCallback<ResponseItem<MutableList<SectionGoodBean>?>?> {
    constructor(view: BaseView, requestCode: Int) : super(view, requestCode)

    override fun onSuccess(item: ResponseItem<MutableList<SectionGoodBean>?>?, target: BaseView?) {
        val v = target ?: return
        if (v is BaseRoomActivity) {
            v.onSectionGoodsLoaded(item)
        }
    }
}
