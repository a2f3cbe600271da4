/*
 * After a remark save succeeds, stores the user's remark in the local RemarkDatabase and then
 * updates whichever of two activities made the request.
 */
package app.http.callback

import app.http.callback.ResponseCallback as HttpCallback
import ok.BaseView
import com.valvavia.sly.android.activity.FollowsAndFansActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.db.RemarkDBInfo
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.http.ResponseItem

class RemarkSaveCallback(baseView: BaseView?, private val index: Int,
                         private val userId: Long, private val remark: String) : HttpCallback<ResponseItem<Any>>(baseView, index) {
    override fun onSuccess(item: ResponseItem<Any>?, baseView: BaseView?) {
        // When getInstance returns null the local save is skipped, but the views are still
        // updated.
        RemarkDatabase.getInstance()?.also {
            it.saveRemark(RemarkDBInfo().apply {
                userID = userId
                // The qualified name is needed because inside apply a bare remark means the
                // RemarkDBInfo field; only the stored copy is trimmed, so " ab " is saved as "ab"
                // while the views get " ab ".
                this.remark = this@RemarkSaveCallback.remark.trim()
            })
        }
        when (baseView) {
            is FollowsAndFansActivity -> baseView.updateRemark(userId, remark)
            is PersonMainActivity -> baseView.onRemarkChanged(remark)
        }
    }
}
