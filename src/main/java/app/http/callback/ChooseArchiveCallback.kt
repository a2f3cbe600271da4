package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.ChooseArchiveActivity
import com.valvavia.sly.android.http.ResponseItem
import mvp.BaseView

class ChooseArchiveCallback(
    private val view: BaseView?,
    private val requestType: Int
) : ResponseCallback<ResponseItem<k_2>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<k_2>?, b: BaseView?) {
        // The body is not read; success alone opens the club archive.
        if (b is ChooseArchiveActivity) b.openClubArchive()
    }
}
