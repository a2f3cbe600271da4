/*
 * Forwards a floating ball response and the request position to the view, which must be a
 * GameFloatBallManager.
 */
package app.http.callback

import com.valvavia.sly.android.bean.GameFloatBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class GameFloatCallback(view: BaseView?, position: Int) : ResponseCallback<ResponseItem<GameFloatBean?>?>(view, position) {

    /**
     * A view of any other type, or null, makes the cast throw. The response cast only drops
     * nullability from the type argument and is not checked at run time.
     */
    override fun onSuccess(response: ResponseItem<GameFloatBean?>?, view: BaseView?) {
        (view as GameFloatBallManager).updateGameFloatBall(response as ResponseItem<GameFloatBean>?, position)
    }
}
