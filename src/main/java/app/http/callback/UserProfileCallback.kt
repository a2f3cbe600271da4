/*
 * Loads user profiles into a UserRepository and tells it when the request fails, so the repository
 * hears of both outcomes.
 */
package app.http.callback

import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import ok.BaseView
import retrofit2.Call

/**
 * The view is stored as a field because onFailure has no view parameter.
 */
class UserProfileCallback(
    private val view: BaseView,
    requestCode: Int
) : ResponseCallback<ResponseItem<MutableList<UserProfile?>?>?>(view, requestCode) {
    override fun onSuccess(response: ResponseItem<MutableList<UserProfile?>?>?, view: BaseView?) {
        if (view is UserRepository) view.onUserProfilesLoaded(response)
    }

    /**
     * The base failure handling runs first, and then the repository is notified with no data.
     */
    override fun onFailure(call: Call<ResponseBody?>?, throwable: Throwable?) {
        super.onFailure(call, throwable)
        if (view is UserRepository) view.onUserProfilesLoadFailed()
    }
}
