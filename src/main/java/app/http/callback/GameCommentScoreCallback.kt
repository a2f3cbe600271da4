/*
 * Delivers a comment score response, possibly null, to a game-detail comment fragment target;
 * other targets are ignored.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.bean.comment.GameCommentScoreBean
import com.valvavia.sly.android.fragment.GameDetailCommentFragment
import com.valvavia.sly.android.http.ResponseItem

class GameCommentScoreCallback(owner: BaseView, code: Int) :
    ResponseCallback<ResponseItem<GameCommentScoreBean>?>(owner, code) {

    override fun onSuccess(
        response: ResponseItem<GameCommentScoreBean>?,
        target: BaseView?
    ) {
        // The type check also smart-casts target, so updateScore is called without an explicit
        // cast.
        if (target is GameDetailCommentFragment) {
            target.updateScore(response)
        }
    }
}
