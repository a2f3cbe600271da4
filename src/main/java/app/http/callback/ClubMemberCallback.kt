package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.activity.society.ClubMemberActivity
import com.valvavia.sly.android.http.ResponseItem
import mvp.BaseView

class ClubMemberCallback(
    private val view: BaseView?,
    private val requestType: Int,
    private val userId: Long
) : ResponseCallback<ResponseItem<k_2>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<k_2>?, b: BaseView?) {
        // userId comes from construction, not the response, whose body is never read.
        if (b is ClubMemberActivity) b.showTransferDialog(userId)
    }
}
