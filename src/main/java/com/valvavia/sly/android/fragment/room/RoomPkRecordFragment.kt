package com.valvavia.sly.android.fragment.room

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valvavia.sly.android.bean.room.RoomPkUserRecordBean
import com.valvavia.sly.android.fragment.BaseFragment
import com.valvavia.sly.android.http.ResponseItem

/**
 * PK records of a user (CommonActivity ROOM_PK_RECORD): a page of records as the server sends it.
 */
class RoomPkRecordFragment : BaseFragment() {

    /** The pages loaded, by page index. */
    val records = HashMap<Int, RoomPkUserRecordBean>()

    companion object {
        fun newInstance(args: Bundle?): RoomPkRecordFragment = RoomPkRecordFragment().apply { arguments = args }
    }

    override fun getLayoutId(): Int = 0

    override fun createCustomView(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): View {
        return TextView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            text = "暂无对战记录"
        }
    }

    override fun initData() {}

    /** A page of records, or null when the request failed. */
    fun onPkRecordLoaded(item: ResponseItem<RoomPkUserRecordBean>?, index: Int) {
        val data = item?.data
        if (data == null) {
            (view as? TextView)?.text = item?.errmsg ?: "暂无对战记录"
            return
        }
        records[index] = data
        (view as? TextView)?.text = "已加载 ${records.size} 页对战记录"
    }
}
