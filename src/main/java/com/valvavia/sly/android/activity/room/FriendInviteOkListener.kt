/*
 * Handles clicks in the close-friend invite popup: on ok_tv it sends an intimacy gift to the
 * current room's ddRid and logs a click event, then dismisses the popup, which also happens for
 * any other clicked view.
 */
package com.valvavia.sly.android.activity.room

import android.view.View
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.dialog.CloseFriendInvitePopup
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.ToastUtils
import listeners.ViewClickListener

class FriendInviteOkListener(
        private val goods: SectionGoodBean.GoodsBean,
        private val activity: BaseRoomActivity,
        private val flag: Boolean,
        private val popup: CloseFriendInvitePopup
) : ViewClickListener() {
    override fun onFastClick(v: View?) {
        if (v?.id == R.id.ok_tv) {
            // A faceValue of 4 or less sends with relationship type -1; a faceValue of 5 uses the
            // type chosen in the popup.
            if (goods.faceValue <= 4) {
                activity.sendIntimacyGift(flag, goods, -1, ddRid = activity.getGameRoom()?.room?.ddRid)
            } else {
                // While mShipReverse is still -2, the early return skips both the send and the
                // dismiss, so the popup stays open for a choice.
                if (popup.mShipReverse == -2) {
                    ToastUtils.showWarning("请选择亲密关系类型")
                    return
                }
                activity.sendIntimacyGift(flag, goods, popup.mShipReverse, ddRid = activity.getGameRoom()?.room?.ddRid)
            }
            ValvaviaDataHelper.onClickEvent(activity, v, "亲密关系", "接力房", "邀请弹窗-确定按钮")
        }
        popup.dismiss()
    }
}
