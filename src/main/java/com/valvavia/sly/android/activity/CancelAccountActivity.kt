/*
 * Shows the account-cancellation screen: three explanatory paragraphs read from shared preferences
 * and a cancel button whose state comes from the launch extra. start puts that flag in the intent,
 * initView reads it and fills the texts, and onPrepared wires the button. A click either hands off
 * to MineAccountLoguotActivity with the current user's phone number when a phone is bound, or
 * opens a confirmation popup whose OK button calls ApiRequests.deleteAccountByCode. onLogoutResult
 * shows a success toast and ends the session.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.SPStaticUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.databinding.ActivityCancelAccountBinding
import com.valvavia.sly.android.dialog.CommonPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import listeners.ClickListener
import listeners.ViewClickListener

class CancelAccountActivity : VbBaseActivity<ActivityCancelAccountBinding>() {

    companion object {
        const val EXTRA_CAN_CANCEL_ACCOUNT = "can_cancel_account"

        /**
         * canCancelAccount defaults to true, so callers that omit it get an enabled cancel button.
         */
        fun start(activity: Activity, canCancelAccount: Boolean = true) {
            Intent(activity, CancelAccountActivity::class.java).run {
                putExtra(EXTRA_CAN_CANCEL_ACCOUNT, canCancelAccount)
                activity.startActivity(this)
            }
        }
    }

    override fun initView() {
        setUpToolbarWithDefaults(
            "注销账号",
            true,
            isShowTmpLayout = false
        )

        // A missing extra also reads as true, which matches the default in start.
        val canCancelAccount = intent.getBooleanExtra(EXTRA_CAN_CANCEL_ACCOUNT, true)
        if (canCancelAccount) {
            binding?.cancelTv?.isEnabled = true
            binding?.thirdTextTv?.visibility = View.GONE
        } else {
            // When cancelling is not allowed, the button is disabled and the third paragraph is
            // shown in its place. When it is allowed, that paragraph stays hidden.
            binding?.cancelTv?.isEnabled = false
            binding?.thirdTextTv?.visibility = View.VISIBLE
        }
        // Runs after visibility is set, so it only fills text and never changes which views are
        // shown.
        showCancelTexts()
    }

    override fun onPrepared() {
        super.onPrepared()
        binding?.cancelTv?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                AppUtil.run {
                    // With a bound phone, this screen finishes right after starting the next one,
                    // so going back skips it. The cellphone may be null if getCurrentUser returns
                    // null.
                    if (hasBoundPhone()) {
                        MineAccountLoguotActivity.start(
                            this@CancelAccountActivity,
                            getCurrentUser()?.cellphone
                        )
                        this@CancelAccountActivity.finish()
                    } else {
                        // Each click builds a new CommonPopup and stores it in commonPopup,
                        // replacing any earlier one.
                        commonPopup = CommonPopup(
                            this@CancelAccountActivity,
                            "温馨提示",
                            "账号注销后无法找回，确定要注销当前账号吗？", "取消", "注销"
                        )
                        if (commonPopup != null) {
                            commonPopup?.setOnMyClickListener(object : ClickListener {

                                override fun onClick(v: View?) {
                                    // Only the OK button sends the request; other ids, such as the
                                    // cancel button, get no handling here.
                                    when (v?.id) {
                                        R.id.ok_tv -> {
                                            ApiRequests.deleteAccountByCode(
                                                this@CancelAccountActivity,
                                                "",
                                                1
                                            )
                                        }
                                    }
                                }

                            })
                        }
                        // Touching outside and pressing back are both turned off, so the popup
                        // closes only through its buttons.
                        XPopup.Builder(this@CancelAccountActivity)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .asCustom(commonPopup)
                            .show()
                    }
                }
            }
        })
    }


    fun showCancelTexts(){
        try {
            // The stored text holds the three paragraphs separated by "+"
            val text: String = SPStaticUtils.getString("cancel_account_text")
            // If the stored text has fewer than three parts, the first missing index throws and
            // the catch swallows it. For example, "a+b" sets the first two views, and the third
            // keeps its layout text.
            val texts = text.split("+")
            binding?.firstTextTv?.text = texts[0]
            binding?.secondTextTv?.text = texts[1]
            binding?.thirdTextTv?.text = texts[2]
        }catch (e:Exception){}

    }

    /**
     * The response item is not read; any call reaching here shows the success toast, ends the
     * session and opens MainActivity with true (its log-in).
     */
    fun onLogoutResult(item: ResponseItem<JsonObject?>?) {
        showToast(
            resources.getString(R.string.setting_account_logout_success),
            iconRes = R.mipmap.icon_tips_success
        )
        logout()
    }

    /**
     * The binding is inflated straight into the container supplied by the base class, with
     * attachToRoot set to true.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ) = ActivityCancelAccountBinding.inflate(inflater, container, true)
}
