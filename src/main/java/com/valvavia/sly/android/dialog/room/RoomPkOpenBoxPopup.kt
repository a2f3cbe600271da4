/*
 * Fires the open request from onCreate with the popup itself as the RequestListener;
 * showOpenBoxResult then fills the content text from whatever answer it is given.
 */
package com.valvavia.sly.android.dialog.room

import android.content.Context
import android.widget.TextView
import app.http.callback.GameApi
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.OpenBoxBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener

/**
 * 开宝箱: opens the PK chest [code] [num] times and tells what came out.
 */
class RoomPkOpenBoxPopup(context: Context, private val code: String, private val num: Int = 1) :
    CenterPopupView(context), RequestListener {

    override fun getImplLayoutId(): Int = R.layout.popup_room_pk_open_box

    override fun onCreate() {
        super.onCreate()
        GameApi.openBox(this, code, num)
    }

    fun showOpenBoxResult(response: ResponseItem<List<OpenBoxBean?>?>?) {
        // Success shows the entry count, e.g. three entries give "获得 3 件奖励" and null data gives 0;
        // failure or a null response shows errmsg, which may be null.
        findViewById<TextView>(R.id.tv_content)?.text =
            if (response?.isSuccess() == true) "获得 ${response.data?.size ?: 0} 件奖励" else response?.errmsg
    }
}
