/*
 * Shows a bottom popup with one row whose look reflects the stored "block banner" setting.
 * refreshCheckState reads the JSON saved in shared preferences and parses it into
 * NewMessageNotifyBean. A blockBanner of 0 gets the unchecked background, text colour and icon;
 * any other value gets the checked look. onCreate makes this popup the row's click listener and
 * applies the stored state once. Because refreshCheckState is public, a caller can apply the state
 * again after the preference changes.
 */
package com.valvavia.sly.android.dialog.room

import com.lxj.xpopup.XPopup
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.bean.NewMessageNotifyBean
import com.valvavia.sly.android.dialog.BaseBottomPopupView
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil

/**
 * RoomSpecialEffectPopup 特效
 */
class RoomSpecialEffectPopup(val hostActivity: BaseRoomActivity) : BaseBottomPopupView(hostActivity, true) {

    companion object {
        const val TAG = "RoomSpecialEffectPopup"
    }

    fun refreshCheckState() {
        // Nothing changes without a current user or with an empty stored string, so the row keeps
        // its layout defaults.
        if (AppUtil.getCurrentUser() != null) {
            if (!TextUtils.isEmpty(SharedPreferenceUtil.getNewMessageNotify())) {
                val newMessageNotifyBean =
                    GsonUtils.fromJson(SharedPreferenceUtil.getNewMessageNotify(), NewMessageNotifyBean::class.java)
                // Only the exact value 0 means unchecked; every other number shows the checked
                // style.
                if (newMessageNotifyBean.blockBanner == 0) {
                    // These lookups expect the layout to be inflated already, so this method
                    // should run only after onCreate.
                    findViewById<LinearLayout>(R.id.ll_block_banner)
                        .setBackgroundResource(R.drawable.shape_room_special_effect_check_bg)
                    findViewById<TextView>(R.id.tv_desc).setTextColor(resources.getColor(R.color.white_60))
                    findViewById<ImageView>(R.id.iv_check_status).setImageResource(R.mipmap.login_agreement_un_selected)
                } else {
                    findViewById<LinearLayout>(R.id.ll_block_banner)
                        .setBackgroundResource(R.mipmap.global_gift_switch_bg_checked)
                    findViewById<TextView>(R.id.tv_desc).setTextColor(resources.getColor(R.color.white))
                    findViewById<ImageView>(R.id.iv_check_status).setImageResource(R.mipmap.login_agreement_selected)
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Clicks are handled by this popup's onClick, since this popup is the listener.
        findViewById<LinearLayout>(R.id.ll_block_banner).setOnClickListener(this)
        refreshCheckState()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_special_effect
    }

    fun showPopup() {
        // Opens from the popup's own context without animation, with a light status bar.
        XPopup.Builder(context)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasStatusBarShadow(false)
            .hasStatusBar(true)
            .isLightStatusBar(true)
            .asCustom(this)
            .show()
    }
}
