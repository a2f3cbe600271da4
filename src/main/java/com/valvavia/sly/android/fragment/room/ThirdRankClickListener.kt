/*
 * Handles a tap on the third-place avatar in the rank popup. A ranked user with a non-empty ddRid
 * is joined in their room through the host activity, and any other user has their profile opened.
 * In both cases the popup's dismiss listener is then told to close.
 */
package com.valvavia.sly.android.fragment.room

import android.text.TextUtils
import android.view.View
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.bean.room.RoomRankListBean
import listeners.ViewClickListener

class ThirdRankClickListener(private val bean: RoomRankListBean.RankBean, private val fragment: RoomLiveRankPopupFragment) : ViewClickListener() {
    override fun onClick(v: View?) {
        if (!TextUtils.isEmpty(bean.ddRid)) {
            if (fragment.activity is BaseActivity) {
                (fragment.activity as BaseActivity).joinRoom("2", bean.ddRid)
            } else {
                (fragment.activity as BaseStartGameActivity).enterRoom("2", bean.ddRid)
            }
        } else {
            fragment.activity?.let {
                PersonMainActivity.start(it, bean.userId.toString(), fragment.gameRoom?.room?.ddRid, fragment.gameRoom?.game?.id ?: 0)
            }
        }
        // Dismissal runs only after the room join or profile navigation has been started.
        fragment.dismissListener?.onDismiss()
    }
}
