package app.http.callback

import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.http.ResponseItem
import base.FailableCallback
import base.BaseView
import okhttp3.d0_2
import retrofit2.b_2

class SocietyMainCountCallback(private val view: BaseView, private val requestCode: Int) :
    FailableCallback<ResponseItem<Int>?>(view, requestCode) {

    override fun onSuccess(
        item: ResponseItem<Int>?,
        view: BaseView?
    ) {

        // On success the item and requestCode go to the activity passed to this method.
        if (view is SocietyMainActivity) {
            view!!.updateGoodsConvertible(item, requestCode)
        }
    }

    /**
     * A failure reports null to the activity held by the constructor, after the base failure
     * handling has run.
     */
    override fun onFailure(call: b_2<d0_2>?, error: Throwable?) {
        super.onFailure(call, error)

        if (view is SocietyMainActivity) {
            view.updateGoodsConvertible(null, requestCode)
        }
    }
}
