/*
 * Asks the user for a real name and an ID number, logging an analytics event on show and on each
 * button tap. The confirm button is enabled only while both fields hold non-blank text, and
 * tapping it sends the trimmed values through ApiRequests with this popup as the RequestListener.
 * onRealNameSuccess stores the verified flag, shows a toast, posts RefreshRealNameAuthEvent,
 * notifies the listener and dismisses. Request errors are handed to the hosting activity's error
 * handler. Cancelling dismisses and may chain a RealNameDetainPopup, depending on a task record
 * kept in SharedPreferences.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.JsonObject
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.MyBaseActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.RealNameTaskDetailBean
import com.valvavia.sly.android.event.RefreshRealNameAuthEvent
import com.valvavia.sly.android.event.RefreshStartGameButtonEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import listeners.ClickListener
import org.greenrobot.eventbus.EventBus

/**
 * When showDetain is false, cancelling never opens the detain popup.
 */
class RealNameAuthPopup(
    context: Context,
    private val showDetain: Boolean = true
) : BaseCenterPopupView(context, false), View.OnClickListener, RequestListener {

    override fun getImplLayoutId(): Int {
        return R.layout.popup_real_name_auth
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.real_name_auth_popup_width2)
    }

    override fun onCreate() {
        super.onCreate()

        // Logs one "popup shown" event tagged to the current top activity; the event is skipped
        // when there is none.
        ActivityUtils.getTopActivity()?.run {
            ValvaviaDataAPI.sharedInstance().onEvent(
                this,
                null,
                "实名认证",
                "log",
                "实名认证弹窗",
                "弹窗"
            )
        }

        findViewById<TextView>(R.id.ok_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener(this)
        // One clickable span at the end of the notice text opens the official notice page.
        SpanUtils.with(findViewById(R.id.info_tv))
            .append("为响应落实国家新闻出版署下发的《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，${
                resources.getString(
                    R.string.app_name_simple
                )
            }平台内未实名认证用户的游戏体验将受到限制，请您尽快完成实名认证，畅玩云游戏。")
            .append("了解具体通知>>")
            .setClickSpan(
                resources.getColor(R.color.rna_popup_link_color),
                false,
                {
                    openNppaNotice(it)
                }
            )
            .create()

        // Passes this popup as the RequestListener, so a failure of this request also reaches
        // error().
        ApiRequests.loadData(this)


        val etName = findViewById<TextView>(R.id.real_name_et)
        // Whitespace-only text counts as empty because of trim. Clearing either field disables the
        // button; typing in one enables it only if the other is filled, so name "A" with card ""
        // leaves the state unchanged.
        etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.real_name_et).text.trim())) {
                    findViewById<TextView>(R.id.ok_tv).isEnabled = false
                } else if (!TextUtils.isEmpty(findViewById<EditText>(R.id.card_id_et).text.trim())) {
                    findViewById<TextView>(R.id.ok_tv).isEnabled = true
                }
            }

        })

        val etCard = findViewById<TextView>(R.id.card_id_et)

        // Mirrors the name watcher with the two fields swapped.
        etCard.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.card_id_et).text.trim())) {
                    findViewById<TextView>(R.id.ok_tv).isEnabled = false
                } else if (!TextUtils.isEmpty(findViewById<EditText>(R.id.real_name_et).text.trim())) {
                    findViewById<TextView>(R.id.ok_tv).isEnabled = true
                }
            }

        })
    }

    override fun onClick(v: View?) {
        // Runs for both buttons, before the branch on the view id.
        val isGameActivity = ActivityUtils.getTopActivity() is GameDetailActivity
        if (isGameActivity) {
            EventBus.getDefault().post(RefreshStartGameButtonEvent(GameDetailActivity::class.java, true))
        }
        if (v?.id == R.id.cancel_tv) {
            ActivityUtils.getTopActivity()?.run {
                ValvaviaDataAPI.sharedInstance().onEvent(
                    this,
                    null,
                    "实名认证",
                    "log",
                    "实名认证弹窗",
                    "下次再说"
                )
            }
            // The listener sees the cancel view while the popup is still showing.
            clickListener?.onClick(v)
            dismiss()

            // The detain popup needs a stored task record whose status is 0; a missing status maps
            // to -1 and shows nothing. The v?.id test repeats this branch's condition.
            if (!TextUtils.isEmpty(SharedPreferenceUtil.getRealNameTaskDetail())) {
                val taskDetail = GsonUtils.fromJson(
                    SharedPreferenceUtil.getRealNameTaskDetail(),
                    RealNameTaskDetailBean::class.java
                )
                if ((taskDetail?.status ?: -1) == 0 && showDetain && v?.id == R.id.cancel_tv) {
                    RealNameDetainPopup(context).showPopup()
                }
            }
            // Runs after dismissal to release the soft input still tied to the top activity.
            KeyboardUtils.fixSoftInputLeaks(ActivityUtils.getTopActivity())
        } else if (v?.id == R.id.ok_tv) {
            ActivityUtils.getTopActivity()?.run {
                ValvaviaDataAPI.sharedInstance().onEvent(
                    this,
                    null,
                    "实名认证",
                    "log",
                    "实名认证弹窗",
                    "实名认证"
                )
            }
            // Hides the keyboard before the request goes out.
            KeyboardUtils.hideSoftInput(findViewById(R.id.ok_tv))
            submitRealNameAuth()
        }
    }

    /**
     * Marks the user as verified locally, announces it on the EventBus, then hands ok_tv to the
     * listener so it can tell success from a cancel by the view id.
     */
    fun onRealNameSuccess(item: ResponseItem<JsonObject>?) {
        SharedPreferenceUtil.setRealNameAuthStatus(true)
        ToastUtils.showSuccess("认证成功")
        EventBus.getDefault().post(RefreshRealNameAuthEvent())
        clickListener?.onClick(findViewById(R.id.ok_tv))
        dismiss()
    }

    override fun error(e: Throwable?, which: Int) {
        // Assumes an Activity context. A BaseActivity always gets the call, a MyBaseActivity only
        // when e is non-null, and other hosts ignore the error.
        val activity = context as Activity
        if (activity is BaseActivity) {
            activity.error(e, which)
        } else if (activity is MyBaseActivity && e != null) {
            activity.error(e, which)
        }

    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        clickListener = onClickListener
    }

    private var clickListener: ClickListener? = null

    /**
     * Outside taps and Back cannot dismiss it, so only a button or a successful verification
     * closes it; no auto-focus keeps the keyboard down until a field is tapped.
     */
    fun showPopup() {
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .autoFocusEditText(false)
            .asCustom(this)
            .show()
    }

    /**
     * Sends the trimmed name and ID with this popup as the listener; nothing is checked here
     * beyond the button's enabled state.
     */
    fun submitRealNameAuth() {
        ApiRequests.setHeaderDefaults(
            this,
            findViewById<EditText>(R.id.real_name_et).text.toString().trim(),
            findViewById<EditText>(R.id.card_id_et).text.toString().trim()
        )
    }

    /**
     * Shows the hint only when the stored task status is 0, using the first reward's faceValue; a
     * faceValue of 30 gives "认证成功可获得30分钟游戏时长".
     */
    fun showRewardHint() {
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getRealNameTaskDetail())) {
            val taskDetail = GsonUtils.fromJson(
                SharedPreferenceUtil.getRealNameTaskDetail(),
                RealNameTaskDetailBean::class.java
            )
            if ((taskDetail?.status ?: -1) == 0) {
                findViewById<TextView>(R.id.tv_real_name_jifen).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_real_name_jifen).text =
                    "认证成功可获得${taskDetail?.rewards?.get(0)?.faceValue}分钟游戏时长"
            }
        }
    }

    /**
     * Opens the notice page in a WebViewActivity titled with the real_name_auth string; the
     * context must be an Activity.
     */
    private fun openNppaNotice(view: View) {
        WebViewActivity.startWebView(
            context as Activity,
            "http://www.nppa.gov.cn/nppa/contents/279/98792.shtml",
            resources.getString(R.string.real_name_auth)
        )
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Looks each id up once and stores only non-null results; a missing id is searched again on
     * every call.
     */
    override fun getCachedView(viewId: Int): View? {
        var cachedView = viewCache[viewId]
        if (cachedView == null) {
            cachedView = findViewById(viewId)
            if (cachedView != null) {
                viewCache[viewId] = cachedView
            }
        }
        return cachedView
    }

    /**
     * Drops every stored view, so the next lookups go back to findViewById.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

}
