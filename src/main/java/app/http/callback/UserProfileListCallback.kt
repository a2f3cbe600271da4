/*
 * On success, saves the returned profile list into a UserRepository view. On failure, after the
 * base handling, it calls that view's unregisterListener with null.
 */
package app.http.callback

import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import okhttp3.ResponseBody
import retrofit2.Call

class UserProfileListCallback(private val baseView: BaseView?, requestCode: Int) : ResponseCallback<ResponseItem<List<UserProfile>>>(baseView, requestCode) {
    override fun onSuccess(item: ResponseItem<List<UserProfile>>?, view: BaseView?) {
        if (view is UserRepository) {
            view.saveProfiles(item)
        }
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        // The failure path has no view parameter, so it checks the view kept from the constructor.
        super.onFailure(call, t)
        if (baseView is UserRepository) {
            baseView.unregisterListener(null)
        }
    }
}
