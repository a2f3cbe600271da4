/*
 * Handles the add-key tap in the key list. Below four key sets, it opens a mode chooser when the
 * connection supports a gamepad, or otherwise starts custom key editing in mode 1 directly. At
 * four or more, it warns that four is the limit.
 */
package com.valvavia.sly.android.activity

import android.view.View
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.MyKeyListPopup
import com.valvavia.sly.android.dialog.SelectKeyModePopup
import com.valvavia.sly.android.sdk.bean.CustomKeyBean
import com.valvavia.sly.android.sdk.bean.VbBean
import com.valvavia.sly.android.util.ToastUtils
import listeners.ViewClickListener

class AddKeyClickListener(private val vbList: List<VbBean>?, private val activity: BaseStartGameActivity, private val keyListPopup: MyKeyListPopup, private val listener: listeners.FloatSetCallback) : ViewClickListener() {
    override fun onClick(v: View?) {
        if (v?.id == R.id.add_key_tv) {
            // A null list counts as zero sets, so editing goes ahead with three sets and the
            // warning shows with four.
            if ((vbList?.size ?: 0) < 4) {
                if ((activity.getConnectDetail()?.connectInfo?.supportGamePad) == true) {
                    SelectKeyModePopup(keyListPopup.context).apply {
                        setOnMyClickListener(KeyModeSelectClickListener(listener,this@AddKeyClickListener.activity))
                    }.showPopup()
                } else {
                    // Missing room info makes this false, because a missing type defaults to 1 and
                    // fails the > 1 test.
                    val isFullOwner = activity.getRoomOnlineInfo()?.identity == 3 && (activity.getRoomOnlineInfo()?.type ?: 1) > 1
                    listener.onCustomKey(CustomKeyBean(isFullOwner, 1))
                }

            } else {
                ToastUtils.showWarning("最多仅可以添加4套按键")
            }
        }
    }
}
