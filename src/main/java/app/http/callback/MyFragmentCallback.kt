package app.http.callback

import com.google.gson.k_2
import com.valvavia.sly.android.fragment.MyFragment
import com.valvavia.sly.android.http.ResponseItem
import base.BaseView

class MyFragmentCallback(
    val baseView: BaseView,
    val requestCode: Int
) : ResponseCallback<ResponseItem<k_2>>(baseView, requestCode) {
    /**
     * Only MyFragment handles the wallet count reply. Every other view ignores it here.
     */
    override fun onSuccess(response: ResponseItem<k_2>?, baseView: BaseView?) {
        if (baseView is MyFragment) {
            baseView.handleWalletCountResponse(response)
        }
    }
}
