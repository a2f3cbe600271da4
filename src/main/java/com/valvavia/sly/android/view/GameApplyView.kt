/*
 * Shows a view whose apply button opens the game application web page for a signed-in user and
 * otherwise starts sign-in from the activity on top. inflateBinding supplies the layout and
 * initView attaches the nested listener to tvApply; the listener reads no state from the view
 * itself, only the top activity and the stored token.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.databinding.GameApplyViewV2Binding
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.ViewClickListener

class GameApplyView : VbFrameLayout<GameApplyViewV2Binding> {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    override fun initView() {
        viewBinding?.tvApply?.setOnClickListener(ContactClickListener())
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup,
        attachToRoot: Boolean
    ): GameApplyViewV2Binding {
        return GameApplyViewV2Binding.inflate(inflater, container, attachToRoot)
    }

    class ContactClickListener : ViewClickListener() {
        override fun onViewClick(v: View?) {
            // With no top activity there is nowhere to start a screen, so the click does nothing.
            val activity = ActivityUtils.getTopActivity() ?: return
            val token = SharedPreferenceUtil.token
            // TextUtils.isEmpty treats both a null and an empty token as signed out; the two
            // activity types are checked in this order, any other activity gets no prompt, and the
            // return still keeps the web page from opening.
            if (TextUtils.isEmpty(token)) {
                if (activity is BaseActivity) {
                    activity.requestSecurityPhoneToken()
                } else if (activity is BaseStartGameActivity) {
                    activity.goToLogin()
                }
                return
            }
            WebViewActivity.startWebView(activity, ApiRequests.commonH5Url("/contact/gameApply"), "")
        }

    }

}
