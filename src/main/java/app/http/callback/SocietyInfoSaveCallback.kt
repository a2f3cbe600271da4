/*
 * Saves the society from a successful response into the user repository. It then forwards the full
 * response to one of three screens, depending on the target type.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.society.ClubSettingActivity
import com.valvavia.sly.android.bean.society.SocietyInfoBean
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.http.ResponseItem

class SocietyInfoSaveCallback(owner: BaseView, code: Int) :
    ResponseCallback<ResponseItem<SocietyInfoBean>?>(owner, code) {

    override fun onSuccess(response: ResponseItem<SocietyInfoBean>?, target: BaseView?) {
        // Saving runs before dispatch and whatever the target is. A null response, data or society
        // skips the save without error.
        response?.data?.society?.let { UserRepository.Companion.getInstance().saveSociety(it) }

        when (target) {
            is ClubSettingActivity -> target.bindSocietyInfo(response)
            is TeamMessageActivity -> target.onSocietyInfoLoaded(response)
            is PublishDiscussActivity -> target.onSocietyMemberLoaded(response)
        }
    }
}
