/*
 * Hosts a web page for an H5 game and keeps a floating game window in step with it. launch builds
 * an intent carrying url, title and an "others" bundle. processExtraData reads gameId from that
 * bundle, and when the id changes it reloads the page and registers the new game with
 * H5GameFloatManager. onStart and onStop report foreground state for the current gameId.
 * showH5GamePopup hides the float while a YsGamePopup is open and restores it on dismiss.
 */
package com.valvavia.sly.android.activity.h5

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.os.bundleOf
import app.http.callback.ApiRequests
import com.lxj.xpopup.interfaces.SimpleCallback
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.dialog.game.YsGamePopup
import com.valvavia.sly.android.view.H5GameFloatManager

class H5Activity : WebViewActivity() {
    /**
     * Stays null until processExtraData finds a gameId, so earlier popup URLs and float-manager
     * calls use null.
     */
    private var gameId: Long? = null

    override fun showH5GamePopup(args: Bundle?) {
        super.showH5GamePopup(args)
        // 隐藏悬浮窗
        getH5GameFloat()?.applyAnimation(
            bundleOf(
                "alpha" to 0f, "animDuration" to 300f
            )
        )
        // 关闭已有的小游戏窗口
        getYsGamePopup()?.dismiss()
        // Bundle.getInt gives 0 for an absent key, so args holding only tab=2 for game 7 produce
        // "/h5/game/inside/7?tab=2&innerTab=0"; null args give the bare path.
        val url = args?.let {
            ApiRequests.commonH5Url(
                "/h5/game/inside/$gameId?tab=${
                    it.getInt(
                        "tab"
                    )
                }&innerTab=${it.getInt("innerTab")}"
            )
        } ?: ApiRequests.commonH5Url("/h5/game/inside/$gameId")
        // 展示小游戏webView
        val popup = YsGamePopup(
            this, url
        ).showWithCallback(object : SimpleCallback() {
            override fun onDismiss(popupView: BasePopupView?) {
                // Brings the float back to full opacity, rotated 315 and shifted 52dp right, with
                // animDuration 200 against the 300 used to hide it.
                getH5GameFloat()?.applyAnimation(
                    bundleOf(
                        "alpha" to 1f, "animDuration" to 200f, "rotation" to 315f, "translationX" to SizeUtils.dp2px(52f)
                            .toFloat()
                    )
                )
                super.onDismiss(popupView)
            }
        })
        // Kept so the next call can dismiss this popup before opening another.
        setYsGamePopup(popup)
    }

    override fun processExtraData(extraData: Bundle?) {
        super.processExtraData(extraData)
        Log.i(logTag, "processExtraData $currentUrl")
        val others = intent?.getBundleExtra("others")
        // getLong returns 0 when the bundle lacks gameId, so newGameId is null only when "others"
        // itself is missing; a bundle without an id still counts as a change from null.
        val newGameId = others?.getLong("gameId")
        if (newGameId != null && newGameId != gameId) {
            // 说明换了一个游戏
            H5GameFloatManager.getInstance().removeGame(gameId)
            gameId = newGameId
            // The page is reloaded for the new game, and the progress indicator is shown only when
            // there is a URL.
            agentWeb?.urlLoader?.loadUrl(currentUrl)
            if (!TextUtils.isEmpty(currentUrl)) {
                agentWeb?.indicatorController?.offerIndicator()?.show()
            }
            H5GameFloatManager.getInstance().updateGameStatus(H5GameFloatManager.GameStatus().also {
                it.gameId = newGameId
                it.foreground = true
                it.gameIcon = intent?.getBundleExtra("others")?.getString("gameIcon")
            })
        }
    }

    override fun onBackPressed() {
        // Back never finishes the activity; as task root it moves the task back only under the
        // root rule, otherwise with nonRoot true.
        if (isTaskRoot) {
            //如果是主task的根 则转换到后台
            moveTaskToBack(false)
        } else {
            moveTaskToBack(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so logging in the base class already uses this tag.
        logTag = "H5Activity"
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(logTag, "h5页面销毁")
    }

    override fun onNewIntent(intent: Intent?) {
        // A new intent without "others" inherits the previous one before the base class handles
        // it, so the current game is kept.
        if (intent?.getBundleExtra("others") == null) {
            intent?.putExtra("others", getIntent()?.getBundleExtra("others"))
        }
        super.onNewIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        H5GameFloatManager.getInstance().syncGameStatus(gameId, true)
    }

    override fun onStop() {
        super.onStop()
        H5GameFloatManager.getInstance().syncGameStatus(gameId, false)
    }

    companion object Launcher {
        /**
         * 启动H5游戏页面
         *
         * @param activity       上下文
         * @param url            加载的页面url
         * @param title          标题
         * @param proxyUrl       使用网络代理
         * @param byPassRule     网络代理的白名单
         */
        fun launch(
            activity: Activity, url: String? = null, title: String? = "", fitsSystemWindows: Int = 0, others: Bundle? = null,
            isFromRoom: Boolean = false, proxyUrl: String? = "", byPassRule: String? = "",
            screenImagePath: String? = ""
        ) {
            val intent = Intent(activity, H5Activity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A null or empty url is not put into the intent at all.
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra("url", url)
            }
            intent.putExtra("title", title)
            intent.putExtra("fits_system_windows", fitsSystemWindows)
            intent.putExtra("others", others)
            intent.putExtra("is_from_room", isFromRoom)
            intent.putExtra("proxy_url", proxyUrl)
            intent.putExtra("by_pass_rule", byPassRule)
            intent.putExtra("screen_image_path", screenImagePath)
            activity.startActivity(intent)
        }
    }

}
