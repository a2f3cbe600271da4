/*
 * Passes a user play-time response to the updatePlayTime method of a GameDetailActivity.
 */
package app.http.callback

import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.bean.UserGamePlayTimeBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 游戏时长回调：只处理一个 instanceof 分支：GameDetailActivity → updatePlayTime(data)
 */
class GamePlayTimeCallback(target: BaseView, requestCode: Int) :
    ResponseCallback<ResponseItem<UserGamePlayTimeBean>?>(target, requestCode) {

    override fun onSuccess(data: ResponseItem<UserGamePlayTimeBean>?, target: BaseView?) {
        // A target of any other type, or a null target, matches no branch, and the response is
        // dropped without error.
        when (target) {
            is GameDetailActivity -> target.updatePlayTime(data)
        }
    }
}
