/*
 * End-to-end Robolectric tests of the account flows, covering log-in by SMS code or password,
 * log-out, phone change and binding, password set and reset, youth mode and account cancellation.
 * They also cover real-name checks, stored game accounts, the first-run guide and version checks.
 * Each test opens screens through the app's own start methods, types into fields, taps views and
 * waits on conditions. It then checks the UI and the requests read back per path through sent.
 * Shared preferences carry the user, token and mode flags that each test sets before acting, and a
 * test overrides one path's answer with answer or answerWhole when it needs a different reply.
 */
package com.valvavia.sly.android.activity.account

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.AddAccountActivity
import com.valvavia.sly.android.activity.BindPhoneActivity
import com.valvavia.sly.android.activity.ChoosePlatformGameActivity
import com.valvavia.sly.android.activity.MineAccountLoguotActivity
import com.valvavia.sly.android.activity.BindPhoneFirstStepActivity
import com.valvavia.sly.android.activity.ForgetPasswordActivity
import com.valvavia.sly.android.activity.ResetPasswordActivity
import com.valvavia.sly.android.activity.CancelAccountActivity
import com.valvavia.sly.android.activity.LoginActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MineAccountSettingActivity
import com.valvavia.sly.android.activity.MineNewMessageNofity
import com.valvavia.sly.android.activity.MinePrivacySettingActivity
import com.valvavia.sly.android.activity.MinePrivacySettingSubActivity
import com.valvavia.sly.android.activity.GuideActivity
import com.valvavia.sly.android.activity.HtmlActivity
import com.valvavia.sly.android.view.SlyWebViewClient
import android.view.ViewGroup
import com.valvavia.sly.android.activity.MineSettingAboutActivity
import com.valvavia.sly.android.activity.SettingPasswordStepOneActivity
import com.valvavia.sly.android.activity.SettingPasswordStepTwoActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.MineSettingListActivity
import com.valvavia.sly.android.activity.ModifyPhoneStepOneActivity
import com.valvavia.sly.android.activity.ModifyPhoneStepTwoActivity
import com.valvavia.sly.android.activity.RealNameAuthSuccessActivity
import com.valvavia.sly.android.activity.SeededJobsTest
import com.valvavia.sly.android.activity.YmSettingPasswordActivity
import com.valvavia.sly.android.activity.YouthModelActivity
import com.valvavia.sly.android.db.AccountDBManager
import com.valvavia.sly.android.fragment.MyFragment
import com.valvavia.sly.android.util.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher

/**
 * Log-in, account, real-name and youth-mode jobs, each started the way the app starts its screen,
 * with the backend stand-in answering from seeds/account.json.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : SeededJobsTest("account") {

    /**
     * The settings page as on a device, where the app's data directory already holds its databases (the cache
     * size counts that directory, and blankj's FileUtils.getLength answers -1 for a missing one).
     */
    private fun settings(host: Activity): MineSettingListActivity {
        // Only the file is created; the database is closed at once and nothing is written to it.
        host.openOrCreateDatabase("account.db", 0, null).close()
        MineSettingListActivity.start(host)
        return opened(host, MineSettingListActivity::class.java)
    }

    /** Agrees to the terms and logs in with a phone and its SMS code (the log-in button is off until both are typed). */
    private fun codeLogin(login: LoginActivity) {
        // The agreement box must be ticked first; every later tap in this flow relies on it.
        tap(login.findViewById(R.id.iv_agreement_level))
        login.findViewById<EditText>(R.id.phone_et).setText("13800001111")
        // This first tap comes with only the phone typed.
        tap(login.findViewById(R.id.login_tv))
        // No code log-in may have gone out yet, which shows the button stays inert until the code
        // field is filled too.
        assertTrue(sent("/japi/yoo/by/phone/code/login").isEmpty())
        login.findViewById<EditText>(R.id.vcode_et).setText("246810")
        // With both fields set, this second tap is the one that sends the code log-in.
        tap(login.findViewById(R.id.login_tv))
    }

    /** [text] shows whole: on screen in full, every line laid out, none cut short. */
    private fun assertShowsWholeText(text: TextView) {
        val shown = Rect()
        // getGlobalVisibleRect is true only if part of the view is on screen. Matching the visible
        // rect's width and height to the view's own size rules out clipping by a parent or the
        // window edge.
        assertTrue(text.getGlobalVisibleRect(shown) && shown.width() == text.width && shown.height() == text.height)
        val layout = text.layout
        // The view must be at least as tall as its laid-out text plus top and bottom padding, so
        // no line is cut off at the bottom.
        assertTrue(text.height >= layout.height + text.totalPaddingTop + text.totalPaddingBottom)
        // getLineEnd of the last line equals the text length only when every character has been
        // placed on some line.
        assertEquals(text.text.length, layout.getLineEnd(layout.lineCount - 1))
        // The ellipsis counts of all lines must sum to zero. A single line whose last 5 characters
        // were replaced by an ellipsis would make the sum 5 and fail.
        assertEquals(0, (0 until layout.lineCount).sumOf { layout.getEllipsisCount(it) })
    }

    /** The account-and-security page's 注销账号, as from the settings: the server's deletion check opens the cancel screen. */
    private fun cancelAccountFromSettings(): CancelAccountActivity {
        val settings = settings(host())
        tap(settings.findViewById(R.id.setting_account))
        val account = opened(settings, MineAccountSettingActivity::class.java)
        // The row first asks the server whether the account may be deleted, and the cancel screen
        // opens only after that answer.
        tap(account.findViewById(R.id.account_logout))
        // peekNextStartedActivity leaves the intent queued, so opened below can still take it
        // after the request count is checked.
        waitFor { shadowOf(account).peekNextStartedActivity() != null }
        // Exactly one deletion check may have gone out; a repeated check would fail here.
        assertEquals(1, sent("/japi/yoo/account/delete").size)
        return opened(account, CancelAccountActivity::class.java)
    }

    @Test
    fun mineTabLogsInBySmsCodeAndOutFromSettings() {
        // An empty user and token put the app in its logged-out state, so the mine tab shows the
        // log-in row.
        SharedPreferenceUtil.setUser("")
        SharedPreferenceUtil.setToken("")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.main_tab_mine))
        // The tab's fragment is picked out of the main screen's fragments, and its binding gives
        // direct access to the name, id and log-in views.
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().first().binding!!
        tap(mine.llNeedLoginIn)
        val login = opened(main, LoginActivity::class.java)
        codeLogin(login)

        // The id text fills only after the log-in answer is handled and the tab refreshed, so this
        // wait also covers the token being stored.
        waitFor { mine.uidTv.text.isNotEmpty() }
        assertTrue(login.isFinishing)
        // single() fails unless exactly one code log-in was sent. That confirms the earlier
        // phone-only tap sent nothing.
        assertTrue(sent("/japi/yoo/by/phone/code/login").single().body.contains("13800001111"))
        assertEquals("tok-by-code", SharedPreferenceUtil.getToken())
        // Name and id are joined with a space, and both come from the user in the log-in answer.
        assertEquals("林梅 ID: 5", "${mine.nameTv.text} ${mine.uidTv.text}")
        assertFalse(mine.llNeedLoginIn.isShown)

        // Same step as in settings(): the databases directory must exist before the settings page
        // measures its cache.
        main.openOrCreateDatabase("account.db", 0, null).close()
        tap(mine.ivSetting)
        val settings = opened(main, MineSettingListActivity::class.java)
        val logout = settings.findViewById<View>(R.id.setting_logout)
        (logout.parent.parent as ScrollView).scrollTo(0, logout.bottom) // a swipe up to the last row
        tap(logout)
        // btn_ok comes from another module's R class and lives in the confirm dialog, so it is
        // looked up from the window's decor view rather than the activity's content.
        tap(settings.window.decorView.findViewById(com.synenix.cloudgame.R.id.btn_ok))
        // Confirming clears the token at once, before any other screen runs.
        assertEquals("", SharedPreferenceUtil.getToken())
        // Log-out relaunches MainActivity. The old main instance stays alive in the test, which
        // lets the next checks read its tab.
        assertEquals(MainActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
        // Name and id are concatenated with no separator, so the expected empty string holds only
        // if both are blank.
        assertEquals("", "${mine.nameTv.text}${mine.uidTv.text}")
        assertTrue(mine.llNeedLoginIn.isShown)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out as on a device
    fun refusedLoginShowsTheServersReason() {
        // The whole response is replaced: a non-zero errcode, with the reason in data rather than
        // in errmsg.
        answerWhole("/japi/yoo/by/phone/code/login" to """{"errcode":20101,"errmsg":"登录失败","data":"该账号因违规已被封禁至2030-01-01"}""")
        val host = host()
        LoginActivity.startLogin(host)
        val login = opened(host, LoginActivity::class.java)
        codeLogin(login)

        // The lambda looks the dialog's text up afresh on each call, because the view does not
        // exist until the refused answer arrives.
        val message = { login.window.decorView.findViewById<TextView>(R.id.message_tv) }
        waitFor { message() != null }
        settle()
        // The shown text is the data field, not errmsg, so the dialog takes the reason from data.
        assertEquals("该账号因违规已被封禁至2030-01-01", message().text.toString())
        // The message's parent must be exactly the popup width dimension; NATIVE graphics mode
        // makes that size real.
        assertEquals(login.resources.getDimensionPixelSize(R.dimen.leave_sort_popup_width), (message().parent as View).width)
        assertShowsWholeText(message())
        // The OK button's label must read as expected and also fit whole.
        assertShowsWholeText(login.window.decorView.findViewById<TextView>(com.synenix.cloudgame.R.id.btn_ok).also { assertEquals("我知道了", it.text.toString()) })
        // The refusal leaves the login screen open so the user can try again.
        assertFalse(login.isFinishing)
    }

    @Test
    fun passwordLoginKeepsTheSession() {
        val host = host()
        // isPasswordLogin opens the screen in password mode, where the test types the password
        // into vcode_et.
        LoginActivity.startLogin(host, isPasswordLogin = true)
        val login = opened(host, LoginActivity::class.java)
        tap(login.findViewById(R.id.iv_agreement_level))
        login.findViewById<EditText>(R.id.phone_et).setText("13800001111")
        login.findViewById<EditText>(R.id.vcode_et).setText("abcd1234")
        tap(login.findViewById(R.id.login_tv))

        // The screen finishing is the sign of a successful log-in here.
        waitFor { login.isFinishing }
        // Exactly one password log-in may be sent, and its body must hold the typed password.
        assertTrue(sent("/japi/yoo/by/password/login").single().body.contains("abcd1234"))
        assertEquals("tok-by-password", SharedPreferenceUtil.getToken())
    }

    @Test
    fun wechatAndQqLoginAreNotAvailable() {
        val host = host()
        LoginActivity.startLogin(host)
        val login = opened(host, LoginActivity::class.java)
        // Without the WeChat client the account form shows straight away.
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.cl_account_login).visibility)
        tap(login.findViewById(R.id.iv_agreement_level))
        tap(login.findViewById(R.id.wx_iv))
        tap(login.findViewById(R.id.qq_iv))
        // Idling the main looper runs anything the icon taps posted before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(login.isFinishing)
        // No request of any kind may be recorded, not only a log-in one.
        assertTrue(backend.requests().isEmpty())
    }

    @Test
    fun modifyPhoneCarriesTheTicketToStepTwo() {
        // A user with a cellphone, so the first step offers to change it.
        SharedPreferenceUtil.setUser("""{"uid":5,"cellphone":"13800001111"}""")
        val host = host()
        BindPhoneFirstStepActivity.start(host)
        val first = opened(host, BindPhoneFirstStepActivity::class.java)
        tap(first.findViewById(R.id.tv_change_phone))
        val stepOne = opened(first, ModifyPhoneStepOneActivity::class.java)
        stepOne.findViewById<EditText>(R.id.et_code).setText("135790")
        tap(stepOne.findViewById(R.id.tv_next))

        // Step one closes once the old number's code is verified.
        waitFor { stepOne.isFinishing }
        // The verify request must carry the typed code.
        assertTrue(sent("/japi/yoo/cellphone/old/verify").single().body.contains("135790"))
        // nextStartedActivity takes the intent step one started, and it is reused below to build
        // step two as the app would.
        val stepTwo = shadowOf(stepOne).nextStartedActivity
        assertEquals(ModifyPhoneStepTwoActivity::class.java.name, stepTwo.component?.className)
        // The ticket from the verify answer must travel to step two as the extra "ticket".
        assertEquals("tk-77", stepTwo.getStringExtra("ticket"))

        val modify = Robolectric.buildActivity(ModifyPhoneStepTwoActivity::class.java, stepTwo).setup().get()
        val phone = modify.findViewById<EditText>(R.id.phone)
        // Tapping before typing focuses the field as a user would.
        tap(phone)
        phone.setText("13900003333")
        tap(modify.findViewById(R.id.send_code))
        // The code request is answered off the test's line of execution, so the wait holds until
        // it has been recorded.
        waitFor { sent("/japi/yoo/cellphone/code/send").isNotEmpty() }
        val code = modify.findViewById<EditText>(R.id.code)
        tap(code)
        code.setText("909090")
        // Widths over 600 and 400 pixels check that the fields span their row rather than
        // collapse.
        assertTrue(phone.width > 600 && code.width > 400)
        tap(modify.findViewById(R.id.submit))
        waitFor { modify.isFinishing }
        val update = sent("/japi/yoo/cellphone/update").single().body
        // The update must carry the new phone, its code and the ticket from step one together.
        assertTrue(update.contains("13900003333") && update.contains("909090") && update.contains("tk-77"))
    }

    @Test
    fun youthModeTurnsOnAndOff() {
        // Status 0 is off, so the page offers to turn the mode on.
        SharedPreferenceUtil.setYouthModeStatus(0)
        val host = host()
        YouthModelActivity.start(host)
        val youth = opened(host, YouthModelActivity::class.java)
        val switch = youth.findViewById<TextView>(R.id.tv_ym_switch)
        assertEquals("开启青少年模式", switch.text.toString())

        tap(switch)
        val setting = opened(youth, YmSettingPasswordActivity::class.java)
        val password = setting.findViewById<EditText>(R.id.et_ym_password)
        password.setText("1234")
        // The first submit takes the four digits; the second, with the same digits, confirms them.
        tap(setting.findViewById(R.id.tv_ym_submit))
        password.setText("1234")
        tap(setting.findViewById(R.id.tv_ym_submit))
        // The setting screen closes only after two matching entries.
        waitFor { setting.isFinishing }
        assertEquals(1, SharedPreferenceUtil.getYouthModeStatus())
        // The youth page's own switch label changes when the setting screen closes, without the
        // page being reopened.
        assertEquals("关闭青少年模式", switch.text.toString())

        tap(switch)
        // A tap while the mode is on opens the password screen again, and a single entry is enough
        // to close the mode.
        val closing = opened(youth, YmSettingPasswordActivity::class.java)
        closing.findViewById<EditText>(R.id.et_ym_password).setText("1234")
        tap(closing.findViewById(R.id.tv_ym_submit))
        waitFor { closing.isFinishing }
        assertEquals(0, SharedPreferenceUtil.getYouthModeStatus())
        // The close request is form-encoded, so its body holds password=1234.
        assertTrue(sent("/japi/yoo/youth/model/close").single().body.contains("password=1234"))
    }

    @Test
    fun cancelAccountWithoutPhoneDeletesItAfterConfirming() {
        // A user without a cellphone, so cancellation needs no SMS step.
        SharedPreferenceUtil.setUser("""{"uid":5}""")
        SharedPreferenceUtil.setToken("tok-5")
        val cancel = cancelAccountFromSettings()
        // Without a phone, the cancel button opens a confirm dialog whose ok_tv sends the deletion
        // directly.
        tap(cancel.findViewById(R.id.cancel_tv))
        tap(cancel.window.decorView.findViewById(R.id.ok_tv))

        // Both the deletion request and the relaunch must have happened before the checks run.
        waitFor { sent("/japi/yoo/account/by/code/delete").isNotEmpty() && shadowOf(cancel).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(cancel).nextStartedActivity.component?.className)
        // The token is cleared once the account is deleted.
        assertEquals("", SharedPreferenceUtil.getToken())
    }

    @Test
    fun realNameCheckOpensTheCertifiedPage() {
        SharedPreferenceUtil.setUser("""{"uid":5,"cellphone":"13800001111"}""")
        val host = host()
        val settings = settings(host)
        // With the default answer, the real-name check ends on the success page rather than on the
        // form.
        tap(settings.findViewById(R.id.setting_real_name_auth))

        waitFor { shadowOf(settings).peekNextStartedActivity()?.component?.className == RealNameAuthSuccessActivity::class.java.name }
        val certified = opened(settings, RealNameAuthSuccessActivity::class.java)
        // The name is masked to its first letter followed by asterisks.
        assertEquals("姓名：L******", certified.findViewById<TextView>(R.id.tv_real_name).text.toString())
        // Opening the success page also stores the certified status in preferences.
        assertTrue(SharedPreferenceUtil.isRealNameAuthStatus())
    }

    @Test
    fun setPasswordVerifiesThePhoneThenSavesThePassword() {
        val host = host()
        SettingPasswordStepOneActivity.start(host, "13800001111", "设置登录密码")
        val stepOne = opened(host, SettingPasswordStepOneActivity::class.java)
        stepOne.findViewById<EditText>(R.id.et_code).setText("112233")
        tap(stepOne.findViewById(R.id.tv_next))
        // Step one closes once the phone's code is verified.
        waitFor { stepOne.isFinishing }

        val stepTwo = opened(stepOne, SettingPasswordStepTwoActivity::class.java)
        val fields = listOf(R.id.et_password, R.id.et_password_confirm).map { stepTwo.findViewById<EditText>(it) }
        // Each field is tapped to focus it, then given the same password.
        fields.forEach { tap(it); it.setText("newpass99") }
        // Each field spans the page and hides what is typed.
        assertTrue(fields.all { it.width > 600 && it.transformationMethod is PasswordTransformationMethod })
        tap(stepTwo.findViewById(R.id.tv_confirm))
        waitFor { stepTwo.isFinishing }

        val saved = sent("/japi/yoo/password/update").single().body
        // The request must carry both the new password and pw-31. The test never types pw-31, so
        // it reaches step two from step one's exchange with the server.
        assertTrue(saved.contains("newpass99") && saved.contains("pw-31"))
    }

    @Test
    fun settingsPagesShowTheSeededState() {
        SharedPreferenceUtil.setUser("""{"uid":5,"cellphone":"13800001111"}""")
        SharedPreferenceUtil.setToken("tok-5")
        val host = host()

        MineAccountSettingActivity.start(host)
        val account = opened(host, MineAccountSettingActivity::class.java)
        val passwordSub = account.findViewById<TextView>(R.id.account_password_sub)
        val set = account.getString(R.string.setting_account_password_set)
        // The password row's subtitle switches to the "set" text only once the account status
        // answer arrives.
        waitFor { passwordSub.text.toString() == set }
        assertEquals(set, passwordSub.text.toString())
        // Its background loads (request id 5) show no loading dialog.
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().none { it is com.valvavia.sly.android.dialog.LoadingDialog })

        MinePrivacySettingActivity.launch(host)
        val privacy = opened(host, MinePrivacySettingActivity::class.java)
        // Waiting on the follows switch shows the privacy settings have loaded; fans must stay
        // off.
        waitFor { privacy.findViewById<CompoundButton>(R.id.setting_follows).isChecked }
        assertFalse(privacy.findViewById<CompoundButton>(R.id.setting_fans).isChecked)
        assertTrue(privacy.findViewById<CompoundButton>(R.id.setting_follows).isChecked)
        tap(privacy.findViewById(R.id.setting_privacy_sub))
        val recommend = opened(privacy, MinePrivacySettingSubActivity::class.java)
        waitFor { recommend.findViewById<CompoundButton>(R.id.setting_privacy_switch).isChecked }
        assertTrue(recommend.findViewById<CompoundButton>(R.id.setting_privacy_switch).isChecked)
        tap(recommend.findViewById(R.id.setting_privacy_switch)) // turned off: saved as every privacy switch is
        // The lambda is evaluated afresh on each wait check, and any one matching request counts.
        val off = { sent("/japi/yoo/privacy/switch/set").any { it.body.contains("key=recommend_switch") && it.body.contains("value=0") } }
        waitFor(off)
        assertTrue(off())

        MineNewMessageNofity.launch(host)
        val notices = opened(host, MineNewMessageNofity::class.java)
        // setting1 turning on shows the notice settings have loaded; then setting3 must be on and
        // setting2 off.
        waitFor { notices.findViewById<CompoundButton>(R.id.setting1).isChecked }
        assertTrue(notices.findViewById<CompoundButton>(R.id.setting3).isChecked)
        assertFalse(notices.findViewById<CompoundButton>(R.id.setting2).isChecked)
        // The four row labels must appear in this order.
        assertEquals(listOf("新消息推送", "接收陌生人私信", "横幅提醒", "弹窗提醒"), listOf(R.id.setting1, R.id.setting2, R.id.setting3, R.id.setting4).map { notices.findViewById<TextView>(it).text.toString() })

        MineSettingAboutActivity.start(host)
        val about = opened(host, MineSettingAboutActivity::class.java)
        // The version label is a prefix followed by the app's version name.
        assertEquals("版本 1.0.0", about.findViewById<TextView>(R.id.about_current_version).text.toString())
        tap(about.findViewById(R.id.setting_agreement_check))
        val page = shadowOf(about).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        // The agreement row opens a WebViewActivity whose url ends with /agreement.
        assertTrue(page.getStringExtra("url")!!.endsWith("/agreement"))
        // The recorded intent is built into the activity so the page's own web settings can be
        // checked.
        val agreement = Robolectric.buildActivity(WebViewActivity::class.java, page).setup().get()
        // The user agent must end with the app's tag and version.
        assertTrue(agreement.agentWeb!!.webCreator.webView.view.let { it as android.webkit.WebView }.settings.userAgentString.endsWith(" SlyApp/1.0.0"))
    }

    @Test
    fun forgottenPasswordIsResetWithAnSmsCode() {
        val host = host()
        LoginActivity.startLogin(host, isPasswordLogin = true)
        val login = opened(host, LoginActivity::class.java)
        tap(login.findViewById(R.id.forget_password))
        val forget = opened(login, ForgetPasswordActivity::class.java)
        forget.findViewById<EditText>(R.id.et_phone).setText("13800001111")
        // Asking for a code opens the reset screen once the code request returns.
        tap(forget.findViewById(R.id.tv_get_code))

        waitFor { shadowOf(forget).peekNextStartedActivity() != null }
        val reset = opened(forget, ResetPasswordActivity::class.java)
        reset.findViewById<EditText>(R.id.vcode_edit).setText("778899")
        reset.findViewById<EditText>(R.id.password_edit).setText("newpass77")
        reset.findViewById<EditText>(R.id.sure_password_et).setText("newpass77")
        tap(reset.findViewById(R.id.submit_text))

        waitFor { reset.isFinishing }
        // This request carries the phone in its query string rather than its body; orEmpty keeps a
        // missing query from throwing.
        assertTrue(sent("/japi/yoo/password/find/code").single().query.orEmpty().contains("13800001111"))
        val query = sent("/japi/yoo/password").single().query.orEmpty()
        // The reset request's query must hold both the SMS code and the new password.
        assertTrue(query.contains("778899") && query.contains("newpass77"))
    }

    @Test
    fun bindPhoneSendsTheCodeThenBinds() {
        val host = host()
        BindPhoneActivity.startBindPhone(host)
        val bind = opened(host, BindPhoneActivity::class.java)
        bind.findViewById<EditText>(R.id.phone_et).setText("13900002222")
        tap(bind.findViewById(R.id.get_vcode_tv))
        // The code is requested through the geetest vcode path before the code is typed.
        waitFor { sent("/japi/yoo/geetest/vcode").isNotEmpty() }
        bind.findViewById<EditText>(R.id.vcode_et).setText("565656")
        tap(bind.findViewById(R.id.bind_phone_tv))

        // The bind screen closes once the bind answer arrives.
        waitFor { bind.isFinishing }
        val body = sent("/japi/yoo/cellphone/bind").single().body
        // The bind request must carry the new phone and its code.
        assertTrue(body.contains("13900002222") && body.contains("565656"))
    }

    @Test
    fun cancelAccountWithPhoneDeletesItWithTheSmsCode() {
        SharedPreferenceUtil.setUser("""{"uid":5,"cellphone":"13800001111"}""")
        SharedPreferenceUtil.setToken("tok-5")
        Robolectric.buildActivity(MainActivity::class.java).setup() // the app's start stores the union config
        // Waiting until the union config has been fetched and nothing else is pending makes the
        // later request counts start from a settled state.
        waitFor { sent("/japi/yoo/android/union/config").isNotEmpty() && quiet() }
        val cancel = cancelAccountFromSettings()
        assertEquals(listOf("注销后账号无法找回", "账号内的资产将被清空"), // the server's paragraphs (the third shows only when refused)
            listOf(R.id.first_text_tv, R.id.second_text_tv).map { cancel.findViewById<TextView>(it).takeIf { t -> t.isShown }?.text.toString() })
        tap(cancel.findViewById(R.id.cancel_tv))
        // With a phone bound, the cancel button opens the code-verification screen instead of the
        // confirm dialog.
        val verify = opened(cancel, MineAccountLoguotActivity::class.java)
        tap(verify.findViewById(R.id.tv_get_code))
        // The code for deletion is sent before the test types it.
        waitFor { sent("/japi/yoo/account/delete/code/send").isNotEmpty() }
        verify.findViewById<EditText>(R.id.et_code).setText("424242")
        tap(verify.findViewById(R.id.tv_next))

        waitFor { shadowOf(verify).peekNextStartedActivity() != null }
        // The deletion request must carry the typed code, and the token is cleared afterwards.
        assertTrue(sent("/japi/yoo/account/by/code/delete").single().body.contains("424242"))
        assertEquals("", SharedPreferenceUtil.getToken())
        assertEquals(MainActivity::class.java.name, shadowOf(verify).nextStartedActivity.component?.className)
    }

    @Test
    fun addedGameAccountIsStoredWithItsPasswordEncrypted() {
        SharedPreferenceUtil.setUser("""{"uid":5}""")
        SharedPreferenceUtil.setFirstAddNumberAssistant(false)
        // A fresh 512-bit RSA key pair is made each run, and the test keeps the private key to
        // decrypt what the app stores.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(512) }.genKeyPair()
        // keys.public.encoded is the X.509 form of the public key, sent Base64-encoded as the
        // server's answer.
        val publicKey = Base64.getEncoder().encodeToString(keys.public.encoded)
        // Only the public-key path is overridden; its version v1 must end up on the stored row.
        answer("/japi/yoo/account/public" to """{"publicKey":"$publicKey","version":"v1"}""")
        val host = host()
        host.startActivity(AddAccountActivity.createIntent(host))
        val add = opened(host, AddAccountActivity::class.java)
        // A fresh page: nothing to delete yet.
        assertEquals(View.GONE, add.findViewById<View>(R.id.tv_delete).visibility)
        tap(add.findViewById(R.id.tv_game_name))
        // The game field starts the chooser for a result, and the test builds the chooser from
        // that intent itself.
        val pick = shadowOf(add).nextStartedActivityForResult
        assertEquals(ChoosePlatformGameActivity::class.java.name, pick.intent.component?.className)
        val chooser = Robolectric.buildActivity(ChoosePlatformGameActivity::class.java, pick.intent).setup().get()
        // The tap targets the row whose name text is Stardew, once the list has settled.
        tapOnceSettled { rowViews<TextView>(chooser.window.decorView, R.id.item_name).first { it.text.toString() == "Stardew" } }
        assertTrue(chooser.isFinishing)
        // The chooser's result code and intent are fed back into the add page, as the system would
        // on return.
        shadowOf(add).receiveResult(pick.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        assertEquals("Stardew", add.findViewById<TextView>(R.id.tv_game_name).text.toString())
        val account = add.findViewById<EditText>(R.id.et_account)
        val password = add.findViewById<EditText>(R.id.et_password)
        tap(account)
        account.setText("farmer01")
        tap(password)
        password.setText("plain-pw")
        assertTrue(account.width > 600 && password.width > 600 && password.transformationMethod is PasswordTransformationMethod)
        // y gives a view's top edge in window coordinates.
        fun y(id: Int) = IntArray(2).also { add.findViewById<View>(id).getLocationInWindow(it) }[1]
        // The game field must span the page, and the save button must sit below the remark field.
        assertTrue(add.findViewById<View>(R.id.tv_game_name).width > 600 && y(R.id.tv_save) > y(R.id.et_remark))
        // No key yet: the first save asks the server for the assistant's public key; the next one saves.
        tap(add.findViewById(R.id.tv_save))
        // The key arrives asynchronously and is kept in preferences, and the first save must not
        // close the page.
        waitFor { SharedPreferenceUtil.getAccountPublic().isNotEmpty() }
        assertFalse(add.isFinishing)
        // The second save uses the stored key and closes the page before this method reads it.
        tap(add.findViewById(R.id.tv_save))

        assertTrue(add.isFinishing)
        val saved = AccountDBManager.getInstance()!!.findByGameAndAccount(301, "farmer01")!!
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        // The row is deleted before the decryption checks, so it is gone even if a check below
        // fails.
        AccountDBManager.getInstance()!!.delete(saved.id)
        // RSA with PKCS#1 v1.5 padding and the private key turns the Base64 column back into the
        // typed password.
        assertEquals("plain-pw", String(cipher.doFinal(Base64.getDecoder().decode(saved.accountPassword))))
        // The stored row keeps the key version the server sent.
        assertEquals("v1", saved.rsaVersion)
    }

    @Test
    fun weakPasswordLoginOffersToChangeThePassword() {
        val host = host()
        LoginActivity.startLogin(host, isPasswordLogin = true)
        val login = opened(host, LoginActivity::class.java)
        tap(login.findViewById(R.id.iv_agreement_level))
        login.findViewById<EditText>(R.id.phone_et).setText("13800001111")
        login.findViewById<EditText>(R.id.vcode_et).setText("abc123")
        tap(login.findViewById(R.id.login_tv))

        val ok = { login.window.decorView.findViewById<View>(com.synenix.cloudgame.R.id.btn_ok) }
        waitFor { ok() != null }
        // Tapping OK on the offer dialog closes the login screen.
        tap(ok())
        assertTrue(login.isFinishing)
        // The session from the password log-in is kept even though a change is offered.
        assertEquals("tok-by-password", SharedPreferenceUtil.getToken())
        val change = shadowOf(login).nextStartedActivity
        assertEquals(SettingPasswordStepOneActivity::class.java.name, change.component?.className)
        // The change flow opens at step one with its title set to the change-password heading.
        assertEquals("修改登录密码", change.getStringExtra("title"))
    }

    @Test
    fun youthModeStaysOffWhenTheTwoPasswordsDiffer() {
        SharedPreferenceUtil.setYouthModeStatus(0)
        val host = host()
        YmSettingPasswordActivity.start(host, true)
        val setting = opened(host, YmSettingPasswordActivity::class.java)
        val password = setting.findViewById<EditText>(R.id.et_ym_password)
        password.setText("1234")
        tap(setting.findViewById(R.id.tv_ym_submit))
        // A different second entry must not turn the mode on.
        password.setText("5678")
        tap(setting.findViewById(R.id.tv_ym_submit))
        shadowOf(Looper.getMainLooper()).idle()

        // The tip goes back to the first-entry prompt, so the user starts over.
        assertEquals("请设置4位数字密码，关闭青少年模式时需输入", setting.findViewById<TextView>(R.id.tv_ym_password_tip).text.toString())
        assertFalse(setting.isFinishing)
        // No request is sent and the stored status stays 0.
        assertTrue(backend.requests().isEmpty())
        assertEquals(0, SharedPreferenceUtil.getYouthModeStatus())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out as on a device
    fun firstRunGuideShowsThePrivacyAgreement() {
        // The privacy flag is set, so the guide shows its agreement dialog first.
        SharedPreferenceUtil.setShowPrivacyAuthorization(true)
        val host = host()
        GuideActivity.launch(host)
        val guide = opened(host, GuideActivity::class.java)
        settle()

        val agree = guide.window.decorView.findViewById<View>(R.id.btn_ok_pr)
        // The agree button is shown and the guide stays open until it is tapped.
        assertEquals(View.VISIBLE, agree.visibility)
        assertFalse(guide.isFinishing)
        val message = guide.window.decorView.findViewById<TextView>(R.id.message_pr)
        // As with the log-in dialog, the message's parent is exactly the popup width and its text
        // must fit whole.
        assertEquals(guide.resources.getDimensionPixelSize(R.dimen.leave_sort_popup_width), (message.parent as View).width)
        assertShowsWholeText(message)

        // The agreement's page asks for a linked page: it opens on the app's own web clients.
        val web = guide.window.decorView.findViewById<android.webkit.WebView>(R.id.web_view)
        // The dialog's web view registers a bridge named "android". Its class is not referenced
        // here, so startActivity is reached through reflection with a JSON payload.
        val bridge = shadowOf(web).getJavascriptInterface("android")
        bridge.javaClass.getMethod("startActivity", String::class.java).invoke(bridge, """{"url":"http://127.0.0.1/agreement","title":"协议"}""")
        val page = opened(guide, HtmlActivity::class.java)
        // webIn searches the view tree depth-first and returns the first WebView it finds, or
        // null.
        fun webIn(v: View): android.webkit.WebView? =
            v as? android.webkit.WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webIn(g.getChildAt(it)) } }
        val pageWeb = webIn(page.window.decorView)!!
        // The linked page's web view must use the app's SlyWebViewClient.
        assertTrue(shadowOf(pageWeb).webViewClient is SlyWebViewClient)
    }

    @Test
    fun realNameCheckWaitsForTheNameAndCardThenCertifies() {
        answer("/japi/yoo/status/defaults/set" to """{"id_authed":false}""")
        SharedPreferenceUtil.setUser("""{"uid":5,"cellphone":"13800001111"}""")
        val host = host()
        val settings = settings(host)
        tap(settings.findViewById(R.id.setting_real_name_auth))
        val name = { settings.window.decorView.findViewById<EditText>(R.id.real_name_et) }
        waitFor { name() != null && sent("/japi/yoo/data").isNotEmpty() }
        settle()
        assertFalse(SharedPreferenceUtil.isRealNameAuthStatus())

        val card = settings.window.decorView.findViewById<EditText>(R.id.card_id_et)
        assertEquals("请输入真实姓名" to "请输入身份证号", name().hint.toString() to card.hint.toString())
        tap(name())
        name().setText("林梅")
        tap(card)
        card.setText("110101199001011234")
        tap(settings.window.decorView.findViewById(R.id.ok_tv))
        waitFor { SharedPreferenceUtil.isRealNameAuthStatus() }
        assertTrue(SharedPreferenceUtil.isRealNameAuthStatus())
        assertTrue(sent("/japi/yoo/header/defaults/set").single().body.contains("110101199001011234"))
    }

    @Test
    fun mainScreenYouthPopupOpensYouthMode() {
        SharedPreferenceUtil.setYouthModeStatus(0)
        SharedPreferenceUtil.setToken("tok-5")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val open = { main.window.decorView.findViewById<TextView>(R.id.item_open_ym) }
        waitFor { open() != null }
        settle()
        assertEquals("开启青少年模式", open().text.toString())

        tap(open())
        assertEquals(YouthModelActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun guideShowsSkipOnItsLastPageOnly() {
        // With the privacy flag off, the guide shows its pages at once.
        SharedPreferenceUtil.setShowPrivacyAuthorization(false)
        val host = host()
        GuideActivity.launch(host)
        val guide = opened(host, GuideActivity::class.java)
        val skip = guide.findViewById<View>(R.id.tv_skip)
        settle()
        val banner = guide.findViewById<View>(R.id.banner)
        // The banner must fill the whole content area.
        assertEquals(guide.findViewById<View>(android.R.id.content).height, banner.height)
        // images collects every ImageView in the tree, depth-first.
        fun images(v: View): List<ImageView> =
            if (v is ImageView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { images(g.getChildAt(it)) } }.orEmpty()
        // A page counts as shown when a visible ImageView with a drawable spans the banner's full
        // height.
        val pageShown = { images(banner).any { it.isShown && it.drawable != null && it.height == banner.height } }
        waitFor(pageShown)
        assertTrue(pageShown())
        // The skip button stays hidden on the first page.
        assertFalse(skip.isShown)

        // The guide's pages turn by themselves, three seconds each.
        repeat(9) { if (!skip.isShown) settle() }
        // 跳过 sits below the transparent status bar the pages run under.
        assertTrue(IntArray(2).also { skip.getLocationOnScreen(it) }[1] >= com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(guide))
        // Skipping from the last page opens MainActivity.
        tap(skip)
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component?.className)
    }

    @Test
    fun leavingTheRealNameCheckOffersItsRewardToStay() {
        // The override makes the check report the user as not certified, so the form stays open.
        answer("/japi/yoo/status/defaults/set" to """{"id_authed":false}""")
        SharedPreferenceUtil.setUser("""{"uid":5,"cellphone":"13800001111"}""")
        val host = host()
        val settings = settings(host)
        tap(settings.findViewById(R.id.setting_real_name_auth))
        val cancel = { settings.window.decorView.findViewById<View>(R.id.cancel_tv) }
        // The wait also needs the real-name task detail stored, since the leave message draws its
        // reward from it.
        waitFor { cancel() != null && sent("/japi/yoo/data").isNotEmpty() && SharedPreferenceUtil.getRealNameTaskDetail().isNotEmpty() }
        tap(cancel())

        val message = { settings.window.decorView.findViewById<TextView>(R.id.message_tv) }
        waitFor { message() != null }
        // Leaving shows a message that carries the reward from that detail and asks the user to
        // confirm.
        assertEquals("认证成功可获得30分钟游戏时长，确定要放弃吗？", message().text.toString())
    }

    /** The about page's rows run the version check; the newest version seeded is 1.1.0, the in-testing build 1.2.0-beta. */
    private fun versionOffer(row: Int): Pair<MineSettingAboutActivity, android.app.AlertDialog> {
        val host = host()
        MineSettingAboutActivity.start(host)
        val about = opened(host, MineSettingAboutActivity::class.java)
        tap(about.findViewById(row))
        // The wait ends once the latest alert dialog is showing.
        waitFor { org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // Exactly one version request may go out for the tap.
        assertEquals(1, sent("/japi/yoo/android/version").size)
        // The page is returned with the dialog so callers can tap its buttons and then check the
        // page.
        return about to org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun versionRowOffersTheNewerRelease() {
        // The in-testing build 3 was declined before, so the check offers the normal release.
        SharedPreferenceUtil.setUpgradeInternalIgnoreVersionCode(3)
        // With build 3 declined, the version row's dialog offers the normal release.
        val offer = versionOffer(R.id.about_version).second
        // The title and message come from the normal release's version name and note.
        assertEquals("发现新版本", shadowOf(offer).title.toString())
        assertEquals("1.1.0: faster start", shadowOf(offer).message.toString())
    }

    @Test
    fun inTestingRowOffersTheInTestingBuildEvenIfDeclinedBefore() {
        // The same build is declined as above, yet this row offers it anyway.
        SharedPreferenceUtil.setUpgradeInternalIgnoreVersionCode(3)
        val offer = versionOffer(R.id.internal_invite).second
        assertEquals("恭喜获得新版本内测资格", shadowOf(offer).title.toString())
        assertEquals("1.2.0 beta: new rooms", shadowOf(offer).message.toString())
    }

    @Test
    fun decliningAForcedUpdateClosesTheApp() {
        // Only a normal release, with allowSkip false, is offered.
        answerWhole("/japi/yoo/android/version" to """{"code":0,"data":{"normal":{"version":2,"versionName":"1.1.0","note":"required","allowSkip":false}}}""")
        val (about, offer) = versionOffer(R.id.about_version)
        // The negative button declines the update.
        tap(offer.getButton(android.content.DialogInterface.BUTTON_NEGATIVE))
        shadowOf(Looper.getMainLooper()).idle()
        // Declining a forced update closes the page.
        assertTrue(about.isFinishing)
    }

    @Test
    fun versionRowSaysLatestWhenTheServerOffersNone() {
        // The answer has code 1 and no data, so no release is on offer.
        answerWhole("/japi/yoo/android/version" to """{"code":1}""")
        val host = host()
        MineSettingAboutActivity.start(host)
        val about = opened(host, MineSettingAboutActivity::class.java)
        tap(about.findViewById(R.id.about_version))
        // A toast is the only response.
        waitFor { "已是最新版本" in toasts() }
        // No alert dialog has been shown at all.
        assertEquals(null, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
    }
}
