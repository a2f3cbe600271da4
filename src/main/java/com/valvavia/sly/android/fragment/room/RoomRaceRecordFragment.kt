/*
 * Shows race room records as a single centered text, with no list. `initData` asks for page 1 with
 * 20 records and signed paging parameters. Its callback is built with this fragment and index 1.
 * `handleResponse` stores each page under its request code and shows how many pages are held, or
 * the error message when no data came.
 */
package com.valvavia.sly.android.fragment.room

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valvavia.sly.android.bean.room.RoomRaceRecordBean
import com.valvavia.sly.android.fragment.BaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import app.http.callback.ApiRequests
import app.http.callback.RoomRaceRecordCallback
import ok.HttpClient

/**
 * Race room records (CommonActivity ROOM_RACE_RECORD): asks for the first page and shows what the
 * server sends through [handleResponse] (RoomRaceRecordCallback).
 */
class RoomRaceRecordFragment : BaseFragment() {

    /** The pages loaded, by page index. */
    val records = HashMap<Int, RoomRaceRecordBean>()

    companion object {
        fun newInstance(args: Bundle?): RoomRaceRecordFragment = RoomRaceRecordFragment().apply { arguments = args }
    }

    /**
     * No layout resource is used; `createCustomView` builds the `TextView`.
     */
    override fun getLayoutId(): Int = 0

    override fun createCustomView(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): View {
        return TextView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            text = "暂无比赛记录"
        }
    }

    /**
     * Only page 1 is requested here, and the 1 passed to the callback is the index the page is
     * stored under.
     */
    override fun initData() {
        HttpClient.get(
            ApiRequests.apiUrl("/japi/yoo/race/record/list"),
            ParamSigner.addPagingParamsAlt(HashMap(), true, 1, 20),
            RoomRaceRecordCallback(this, 1)
        )
    }

    /** A page of records ([requestCode] is its index), or null when the request failed. */
    override fun <T> handleResponse(response: ResponseItem<T>?, requestCode: Int) {
        // The base handling runs first, whatever the answer holds.
        super.handleResponse(response, requestCode)
        // Data of any other type is treated like a failure: it is neither stored nor counted.
        val data = response?.data as? RoomRaceRecordBean
        if (data == null) {
            (view as? TextView)?.text = response?.errmsg ?: "暂无比赛记录"
            return
        }
        // The same index overwrites its entry, so the text counts distinct pages. Pages 1 and 2
        // show 2, and page 1 again still shows 2.
        records[requestCode] = data
        (view as? TextView)?.text = "已加载 ${records.size} 页比赛记录"
    }
}
