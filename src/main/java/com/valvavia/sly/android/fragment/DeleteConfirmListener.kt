/*
 * Handles clicks on the delete-confirm popup. Only a click on the view with id btn_ok sends a
 * delete request for the held comment, passing the fragment and request code 4105.
 */
package com.valvavia.sly.android.fragment

import android.view.View
import app.http.callback.ApiRequests
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.comment.GameCommentListBean.CommentBean
import listeners.ClickListener

internal class DeleteConfirmListener(
    private val fragment: PersonCommentFragment,
    private val bean: CommentBean
) : ClickListener {
    override fun onClick(view: View?) {
        if (view?.id == R.id.btn_ok) {
            ApiRequests.deleteGameComment(fragment, bean.id, bean, 4105)
        }
    }
}
