/*
 * Delivers the user's own game comment to one of two screens, chosen by the target's type; any
 * other target is ignored.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.CommentTestActivity
import com.valvavia.sly.android.bean.comment.GameCommentSelfBean
import com.valvavia.sly.android.fragment.GameDetailCommentFragment
import com.valvavia.sly.android.http.ResponseItem

/**
 * position is kept as a property because only CommentTestActivity gets it back in bindSelfComment.
 * The fragment branch receives the response alone.
 */
class GameCommentCallback(view: BaseView?, private val position: Int) : ResponseCallback<ResponseItem<GameCommentSelfBean>>(view, position) {
    override fun onSuccess(response: ResponseItem<GameCommentSelfBean>?, target: BaseView?) {
        if(target is CommentTestActivity){
            target.bindSelfComment(response,position)
        }else if(target is GameDetailCommentFragment){
            target.updateSelfCommentView(response)
        }
    }
}
