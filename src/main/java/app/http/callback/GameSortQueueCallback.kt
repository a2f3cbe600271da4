/*
 * Feeds a recommended game list to the float ball manager or the exit popup, tagged with the
 * requested keys and position. keys.joinToString() uses the default ", " separator, so
 * arrayOf("a", "b") arrives as "a, b".
 */
package app.http.callback

import app.http.callback.ResponseCallback as BaseCallback
import ok.BaseView
import com.valvavia.sly.android.bean.SectionGameBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.dialog.GameSortQueueExitPopup
import com.valvavia.sly.android.http.ResponseItem
import okhttp3.ResponseBody
import retrofit2.Call

class GameSortQueueCallback(private val view: BaseView?, private val position: Int,
                            val keys:Array<String>
) : BaseCallback<ResponseItem<List<SectionGameBean.Game>>>(view, position) {
    override fun onSuccess(response: ResponseItem<List<SectionGameBean.Game>>?, target: BaseView?) {
        if(target is GameFloatBallManager){
            target.updateMiniGameRecommendList(keys.joinToString(), response, position)
        }else if(target is GameSortQueueExitPopup){
            target.applyRecommendGames(keys.joinToString(), response, position)
        }
    }

    /**
     * On failure, only GameSortQueueExitPopup is called, with a null list, through the view held
     * from the constructor. GameFloatBallManager gets no call.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        super.onFailure(call, t)
        if(view is GameSortQueueExitPopup){
            view.applyRecommendGames(keys.joinToString(), null, position)
        }
    }
}
