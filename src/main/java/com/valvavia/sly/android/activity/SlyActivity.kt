/*
 * Base activity for the app's screens, sharing request-driven loading, navigation, dialog
 * dismissal and identity checks. RequestListener's start and end show and dismiss a reusable
 * LoadingDialog through showLoadingOnStart and dismissLoadingDialog. A separate inline loading
 * view is added to activityBaseBinding.baseContainer after a delay, so activityBaseBinding must be
 * assigned before showLoading or hideLoading run. Face certification is a chain:
 * showFaceCertifyPopup's button calls GameApi.initFaceAuth, onFaceAuthInit passes the returned
 * certify_id to startFaceVerify, and a passing SDK result goes to GameApi.queryFaceAuth. Dialogs
 * elsewhere are closed by permission-guarded broadcasts, and successful activity results are
 * re-posted on EventBus.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.PrintWriterPrinter
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.alipay.mobile.android.verify.sdk.ServiceFactory
import com.alipay.mobile.android.verify.sdk.interfaces.IService
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.outfit.MineOutfitSettingActivity
import com.valvavia.sly.android.activity.person.PersonMedalWallActivity
import com.valvavia.sly.android.activity.society.SocietyHonorActivity
import com.valvavia.sly.android.activity.society.SocietyPersonalHonorActivity
import com.valvavia.sly.android.bean.GeetestBean
import com.valvavia.sly.android.databinding.ActivityBaseBinding
import com.valvavia.sly.android.dialog.FaceCertifyConfirmPopup
import com.valvavia.sly.android.dialog.LoadingDialog
import com.valvavia.sly.android.dialog.game.YsGameFullScreenPopup
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.eventbus.EventMessage
import com.valvavia.sly.android.helper.ColorGradient
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.GeetestVerifier
import com.valvavia.sly.android.util.InterpolatorUtil
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.ToastUtils
import app.http.callback.ApiRequests
import app.http.callback.GameApi
import org.greenrobot.eventbus.EventBus
import java.io.FileDescriptor
import java.io.PrintWriter
import listeners.ViewClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class SlyActivity :
    AppCompatActivity(),
    RequestListener {

    /**
     * Created and initialised on the first verifyGeetest call, then reused; released in onDestroy.
     */
    private var geetestVerifier: GeetestVerifier? = null
    /**
     * className is Kotlin's nullable simple name and is used as the tag in onFaceAuthInit; logTag
     * is the Java simple name used by the Log calls, and subclasses may reassign it.
     */
    protected val className = this::class.simpleName
    protected var logTag = javaClass.simpleName

    /**
     * Built on the first startFaceVerify call and reused for later verifications.
     */
    private var verifyService: IService? = null
    /**
     * Keeps the last popup so showFaceCertifyPopup can refuse to open a second one while it is
     * shown.
     */
    private var faceCertifyPopup: FaceCertifyConfirmPopup? = null

    /**
     * Main-looper handler: adding and removing the inline loading view is posted here so it runs
     * on the UI thread, and dump prints its pending queue.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Created on the first showAfterInitLoading call and reused after that; its count goes up on
     * every such call.
     */
    var loadingDialog: LoadingDialog? = null

    /**
     * Inflated once, on first access, using baseContainer only for layout params (not attached);
     * reading it before activityBaseBinding is assigned throws
     * UninitializedPropertyAccessException.
     */
    protected val mLoading: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.anim_loading, activityBaseBinding.baseContainer, false)
    }
    /**
     * False here; subclasses override it to turn on the LogUtils traces in start, end and
     * onNewIntent.
     */
    open val mLoggingEnable: Boolean by lazy {
        false
    }
    /**
     * Set in onResume and cleared in onStop rather than onPause, so it stays true while the
     * activity is paused but still visible.
     */
    var resumed: Boolean = false
    lateinit var activityBaseBinding: ActivityBaseBinding

    /**
     * Extends the standard activity dump, as printed by dumpsys, with fragments and one level of
     * child fragments, the dialog's showing state, and mainHandler's pending messages.
     */
    override fun dump(prefix: String, fd: FileDescriptor?, writer: PrintWriter, args: Array<out String>?) {
        super.dump(prefix, fd, writer, args)
        writer.println()
        writer.println("host=$this")
        writer.println("Fragments state -")
        writer.println("  fragment=[")
        // Copies the manager's fragment list so the loop walks a snapshot.
        val fragments = synchronized(this) {
            supportFragmentManager.fragments.toList()
        }
        writer.println("      ${fragments.size}")
        for (f in fragments) {
            writer.println("      $f, ${f.tag}")
            val sub = f.childFragmentManager.fragments
            writer.println("            sub:${sub.size}")
            sub.forEach {
                writer.println("              $it, ${it.tag}")
            }
        }
        writer.println("  ]")
        writer.println("Loading state -")
        writer.println("  loading=[")
        writer.println("    $loadingDialog: ${loadingDialog?.isShowing}")
        writer.println("  ]")
        writer.println("mBaseH=[")
        mainHandler.dump(PrintWriterPrinter(writer), "  ")
        writer.println("]")
    }

    /**
     * RequestListener callback when a request ends: the dialog is dismissed only for types
     * isLoadingEnable accepts and only while the activity is not finishing.
     */
    override fun end(type: Int) {
        if (mLoggingEnable) {
            LogUtils.i("BaseActivity-->end($type)-->$this")
        }
        if (isLoadingEnable(type) && !isFinishing) {
            if (mLoggingEnable) {
                LogUtils.i("BaseActivity-->end($type)-->$loadingDialog")
            }
            dismissLoadingDialog(type)
        }
    }

    open fun onPrepared() {
        // Do nothing
    }

    /**
     * Only receivers holding receiverPermission get the broadcast; both arguments default to
     * string resources, and nothing is sent if applicationContext is null.
     */
    open fun closeDialog(
        action: String = getString(R.string.st_permission_action_dismiss),
        receiverPermission: String = getString(R.string.st_permission_msg)
    ) {
        applicationContext?.sendBroadcast(Intent(action), receiverPermission)
    }

    /** Closes the dialogs listening for the action (by default every dismissable one). */
    open fun closeDialogWithDefaultPermission(action: String = getString(R.string.st_permission_action_dismiss)) {
        closeDialog(action)
    }
    /**
     * Each non-null pair is an action and its permission for closeDialog; null entries are
     * skipped.
     */
    protected open fun sendAttrBroadcasts(
        vararg attrDialogs: Pair<String, String>?
    ) {
        attrDialogs.forEach { pair ->
            pair?.let {
                closeDialog(it.first, it.second)
            }
        }
    }

    protected open fun hideLoading() {
        Log.i(logTag, "hideLoading")
        // Cancelling the pending delayed show means a load finishing within 750 ms never shows the
        // view; the removal is posted, so it runs after work already queued on main.
        mainHandler.removeCallbacks(showLoadingRunnable)
        mainHandler.post {
            activityBaseBinding.baseContainer.removeView(mLoading)
        }
    }

    @ColorInt
    open fun getGradientColor(radio: Float, reverse: Boolean = false, ignoreAlpha: Boolean = false): Int {
        // radio is first reshaped by InterpolatorUtil.interpolate, then blended by
        // mGradientColorHelper, which by default runs from transparent to white.
        return mGradientColorHelper.blendColor(InterpolatorUtil.interpolate(radio), reverse, ignoreAlpha)
    }

    /**
     * Routes a numeric target to a screen and passes args along; a null or unknown target is only
     * logged.
     */
    fun jumpTo(target: Int?, args: Bundle? = null) {
        Log.i(logTag, "target=$target, $args")
        when (target) {
            1 -> {
                val gameId = args?.getLong("gameId")
                val h5Game = args?.getBoolean("h5Game", false) ?: false
                // When h5Game is set, the game opens as a web page with gameId in the path instead
                // of the native detail screen.
                if (h5Game) {
                    WebViewActivity.startWebView(
                        this,
                        ApiRequests.commonH5Url("/h5/game/detail/$gameId")
                    )
                } else {
                    GameDetailActivity.start(this, gameId, bundle = args)
                }
            }
            2 -> MineOutfitSettingActivity.start(this, args)
            3 -> {
                if (args != null) {
                    val h5Url = args.getString("h5Url")
                    if (h5Url != null) {
                        // Shows the loading dialog with no lead delay and auto-dismisses it after
                        // 1800 ms, while the full-screen popup opens; nothing happens without an
                        // h5Url.
                        showAfterInitLoading(
                            Bundle().apply {
                                putLong("LOADING_TIME", 0L)
                                putLong("DISMISS_TIME", 1800L)
                            }
                        )
                        YsGameFullScreenPopup(this, h5Url).show()
                    }
                }
            }
            4 -> PersonMedalWallActivity.start(this, args?.getLong("targetUserId"), args)
            5 -> CommonActivity2.launch(this, "allGame", args)
            6 -> CommonActivity2.launch(this, "MineIntimate", args)
            1000 -> {
                val personalUid = args?.getString("personalUid")
                val currentUser = AppUtil.getCurrentUser()
                // Opens the own-honors web page when personalUid is empty or null, or matches the
                // current uid ignoring case; for example, personalUid "42" with uid 42 goes to the
                // web page, and "43" opens the personal honor screen.
                if (ConvertUtils.isEmptyOrNullString(personalUid) || personalUid?.equals(currentUser?.uid.toString(), true) == true) {
                    WebViewActivity.startWebView(this, ApiRequests.commonH5Url("/society/honors"))
                } else {
                    SocietyPersonalHonorActivity.start(this, personalUid, args?.getString("mySocietyNo"), args)
                }
            }
            1001 -> {
                if (args != null) {
                    val societyNo = args.getString("societyNo")
                    if (societyNo != null) {
                        TeamMessageActivity.start(this, societyNo)
                    }
                }
            }
            1002 -> {
                if (args != null) {
                    val societyNo = args.getString("societyNo")
                    if (societyNo != null) {
                        SocietyHonorActivity.start(this, societyNo)
                    }
                }
            }
            1003 -> {
                // The title is added only when args exists; with null args, CommonActivity gets
                // null.
                args?.putString("title", "社团任务")
                CommonActivity.start(this, "SocietyTask", args)
            }
            // Targets from 10000 up all reopen MainActivity, each with a different flag selecting
            // what it shows.
            10000 -> MainActivity.start(this, originalIntent = true, bundle = args)
            10001 -> MainActivity.start(this, forSociety = true)
            10002 -> MainActivity.start(this, forMessage = true)
            10003 -> MainActivity.start(this, forPerson = true)
            else -> Log.e(logTag, "wtf, unknown target = $target, args = $args")
        }
    }

    /**
     * Shows the loading view after a short delay
     */
    protected open fun showLoading() {
        Log.i(logTag, "showLoading")
        // Restarting the timer means repeated calls push the view back to 750 ms after the latest
        // call.
        mainHandler.removeCallbacks(showLoadingRunnable)
        mainHandler.postDelayed(showLoadingRunnable, 750L)
    }

    private val showLoadingRunnable = Runnable {
        // The parent check is needed because adding a view that already has a parent throws
        // IllegalStateException.
        if (mLoading.parent == null) {
            activityBaseBinding.baseContainer.addView(mLoading)
        }
    }

    protected open fun onLoadingShown() {
        // Do nothing
    }
    protected open fun onLoadingHidden() {
        // Do nothing
    }

    protected open fun showAfterInitLoading(bundle: Bundle? = null) {
        // A hidden dialog is created with showNow the first time; after that it is reshown after
        // LOADING_TIME. The lead delay is 750 ms with no bundle, but 0 when a bundle lacks the
        // key, because getLong defaults to 0.
        if (loadingDialog?.isShowing != true) {
            val dialog = loadingDialog
            if (dialog == null) {
                loadingDialog = LoadingDialog.showNow(this, bundle = bundle)
            } else {
                dialog.showDelayed(bundle?.getLong("LOADING_TIME") ?: 750L)
            }
        }
        // A missing key or null bundle gives 0, so no dismissal is scheduled; jumpTo's target 3
        // passes 1800.
        val delay = bundle?.getLong("DISMISS_TIME", 0L) ?: 0L
        if (delay > 0) {
            loadingDialog?.dismissDelayed(false, delay)
        }
        // The count goes up on every call, even when the dialog was already showing.
        loadingDialog?.let { it.count++ }
    }

    /** The loading overlay of [showAfterInitLoading], for callers outside the activity. */
    fun showLoadingDialog(bundle: Bundle? = null) = showAfterInitLoading(bundle)

    /** [action] to this app's receivers only (package set; they hold st_permission_msg, as DismissReceiver asks). */
    fun sendLocalBroadcast(action: String) =
        sendBroadcast(Intent(action).setPackage(packageName), getString(R.string.st_permission_msg))

    protected open fun dismissLoadingDialog(type: Int) {
        // type is ignored here; subclasses can override to dismiss per request type.
        loadingDialog?.dismissDelayed(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are forwarded, as an EventMessage carrying requestCode paired
        // with data; cancelled results are dropped.
        if (resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(EventMessage("EVENT_ON_ACTIVITY_RESULT", requestCode to data))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The call is a no-op if verifyGeetest never ran.
        geetestVerifier?.releaseGeetest()
        loadingDialog = loadingDialog?.dismissDelayed(true)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent comes first so that getIntent returns the new intent by the time
        // processExtraData runs; it gets no bundle here.
        setIntent(intent)
        processExtraData()
        if (mLoggingEnable) {
            LogUtils.i("BaseActivity-->onNewIntent()")
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    open fun isActivityResumed(): Boolean {
        return resumed
    }

    override fun onStop() {
        super.onStop()
        resumed = false
        // Leaving the foreground also hides any loading dialog, this time with the false flag.
        loadingDialog?.dismissDelayed(false)
    }

    override fun start(type: Int) {
        if (mLoggingEnable) {
            LogUtils.i("BaseActivity-->start($type)-->$this")
        }
        // Delegates to showLoadingOnStart so subclasses can change which request types show
        // loading.
        showLoadingOnStart(type)
    }

    protected open fun showLoadingOnStart(type: Int) {
        if (isLoadingEnable(type) && !isFinishing) {
            // With no bundle, an existing dialog reappears after 750 ms, while a first one is
            // created through showNow.
            showAfterInitLoading()
            if (mLoggingEnable) {
                LogUtils.i("BaseActivity-->start2($type)-->$loadingDialog")
            }
        }
    }

    /**
     * Process extra data by [Intent.getExtras] or specific bundle
     */
    protected open fun processExtraData(bundle: Bundle? = null) {
        // Do nothing
    }

    open fun isLoadingEnabledByDefault(): Boolean{
        return true
    }

    /**
     * Main-thread EventBus subscriber with an empty body, for subclasses to override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(messageEvent: MessageEvent) {

    }

    /**
     * 极验验证
     */
    fun verifyGeetest(
        callback: (GeetestBean) -> Unit
    ) {
        // The first call constructs and initialises the verifier; later calls reuse it, and each
        // call starts a new verification with its own callback.
        if (geetestVerifier == null) {
            geetestVerifier = GeetestVerifier(this)
            geetestVerifier?.initGeetest()
        }
        geetestVerifier?.startVerification(callback)
    }

    /** The captcha registration answer (ActivityResponseCallback) goes to this screen's captcha. */
    fun setupGeetest(item: com.valvavia.sly.android.http.ResponseItem<com.google.gson.JsonObject>?) {
        // Nothing happens until verifyGeetest has created the verifier.
        geetestVerifier?.handleApi1Response(item)
    }

    /**
     * 实名认证验证
     */
    protected fun startFaceVerify(certifyId: String, type: String) {
        if (verifyService == null) {
            // The SDK service is built once per activity instance.
            verifyService = ServiceFactory.create(this).build()
        }
        verifyService?.let { s ->
            val extInfo: MutableMap<String, String> = HashMap()
            // The SDK call carries the server's certifyId and a fixed bizCode.
            extInfo["certifyId"] = certifyId
            extInfo["bizCode"] = "FACE_SDK"
            s.startService(
                extInfo,
                true
            ) { result ->
                // 实名认证结果
                val resultStatus = result["resultStatus"] as String?
                if ("9000" == resultStatus || "9001" == resultStatus) {
                    GameApi.queryFaceAuth(this@SlyActivity, certifyId, type)
                } else {
                    ToastUtils.showWarning("验证失败")
                    LogUtils.i("认证数据：" + JSON.toJSONString(result))
                }
            }
        }
    }

    /**
     * Returns early while a popup is still shown; on a BaseStartGameActivity, its overlays are
     * dismissed first. Only a click on btn_start_face_certify starts GameApi.initFaceAuth with the
     * same type.
     */
    public fun showFaceCertifyPopup(errorCode: Int, type: String = "gamePlay") {
        LogUtils.i("BaseActivity -> showFaceCertifyPopup ${this@SlyActivity}")
        if (faceCertifyPopup?.isShow == true) {
            return
        }
        if (this is BaseStartGameActivity) {
            this.dismissOverlays()
        }
        val popup = FaceCertifyConfirmPopup(this@SlyActivity, errorCode)
        faceCertifyPopup = popup
        popup.setOnMyClickListener(object : ViewClickListener() {
            override fun onClick(v: View?) {
                if (v?.id == com.synenix.cloudgame.R.id.btn_start_face_certify) {
                    GameApi.initFaceAuth(this@SlyActivity, type)
                }
            }
        })
        faceCertifyPopup?.showPopup()
    }

    /** A limit code (20156/20157) asks for face certification before the [entryType] goes on. */
    fun onLimitError(errorCode: Int?, entryType: String) {
        errorCode?.let { showFaceCertifyPopup(it, entryType) }
    }

    /**
     * Same as showFaceCertifyPopup, with type required.
     */
    fun showFaceCertify(errorCode: Int, type: String) = showFaceCertifyPopup(errorCode, type)

    fun onVerifySuccess(response: ResponseItem<JsonObject>?) {
        // The response is ignored; only a success toast is shown.
        ToastUtils.showSuccess("验证成功")
    }

    public fun onFaceAuthInit(response: ResponseItem<JsonObject>?, type: String) {
        // A null response or missing certify_id stops the chain here, and no SDK verification
        // starts.
        val certifyId = response?.data?.get("certify_id")?.asString
        LogUtils.iTag(className, "updateFaceAuthInit: $certifyId")
        if (null != certifyId) {
            startFaceVerify(certifyId, type)
        }
    }

    companion object {
        /**
         * Shared by every activity instance for the life of the process; created empty on first
         * access.
         */
        val outfits: MutableMap<Int, String> by lazy {
            mutableMapOf<Int, String>()
        }

        /** The same map of dress id to dress data. */
        fun dressUrls(): MutableMap<Int, String> = outfits
    }

    /**
     * Defaults to a transparent-to-white gradient; subclasses may override it with other
     * endpoints.
     */
    open val mGradientColorHelper: ColorGradient by lazy {
        ColorGradient(Color.TRANSPARENT, Color.WHITE)
    }
}
