package app.http.callback

import base.BaseView
import com.google.gson.k_2
import com.valvavia.sly.android.activity.MinePersonSettingActivity
import com.valvavia.sly.android.http.ResponseItem

class PersonSettingCallback4(val view: BaseView,
                             val position: Int) : ResponseCallback<ResponseItem<k_2>>(view, position) {

    /**
     * Unlike the is-checks elsewhere, this cast throws when data is null or another screen.
     */
    public override fun onSuccess(
        item: ResponseItem<k_2>?,
        data: BaseView?
    ) {
        (data as MinePersonSettingActivity).onNicknameUpdated(item)
    }

}
