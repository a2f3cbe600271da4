/*
 * Exposes methods to page JavaScript that open app screens, start a game or show a confirm dialog.
 * Each entry point parses its JSON argument into a Map and logs it with the activity's class name.
 * It then posts work to activity2's UI thread, because JavascriptInterface methods are called off
 * the main thread. The companion helpers read string ids from the map and start the matching
 * activity or request, and dialog answers go back to the page through editor.invokeCallback.
 */
package com.valvavia.sly.android.util

import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.activity.community.TopicGroupActivity
import com.valvavia.sly.android.dialog.CustomChooseBottomPopupView
import com.valvavia.sly.android.view.RichEditor
import listeners.ViewClickListener

open class WebJsBridge(activity: SlyActivity, open val editor: RichEditor?) : AndroidJsBridge(activity) {

    private val tag = activity.javaClass.simpleName

    override var activity2: SlyActivity = activity

    @JavascriptInterface
    fun openCommunityGroup(json: String) {
        // Returns quietly when fromJson yields null; ids read later must be JSON strings, because
        // the as String? cast throws ClassCastException for a number.
        val params = GsonUtils.fromJson(json, Map::class.java)
        if (null == params) return
        LogUtils.i("$tag -> openCommunityGroup json:$json")
        activity2.runOnUiThread { launchCommunityGroup(params, this) }
    }

    @JavascriptInterface
    fun openPostDetail(json: String) {
        val params = GsonUtils.fromJson(json, Map::class.java)
        if (null == params) return
        LogUtils.i("$tag -> openPostDetail json:$json")
        activity2.runOnUiThread { launchPostDetail(params, this) }
    }

    @JavascriptInterface
    fun openTopicZone(json: String) {
        val params = GsonUtils.fromJson(json, Map::class.java)
        if (null == params) return
        LogUtils.i("$tag -> openTopicZone json:$json")
        activity2.runOnUiThread { launchTopicZone(params, this) }
    }

    @JavascriptInterface
    fun showConfirmationDialog(json: String) {
        val params = GsonUtils.fromJson(json, Map::class.java)
        LogUtils.i("$tag -> showConfirmationDialog, json:$json")
        // Each value must be a JSON string or absent; callbackFunctionName is passed to
        // invokeCallback unchanged even when null.
        val callbackFunctionName = params["callbackFunctionName"] as String?
        val confirmText = params["confirmText"] as String?
        val cancelText = params["cancelText"] as String?
        activity2.runOnUiThread {
            val popView = CustomChooseBottomPopupView(
                activity2,
                confirmText,
                cancelText
            )
            // Reports "1" for confirm and "0" for cancel back to the page's callback
            popView.mClickFastListener = object : ViewClickListener() {
                override fun onClick(view: View?) {
                    // Only these two ids answer the page; the confirm id comes from this app's R
                    // and the cancel id from another package's R class, so both must match the ids
                    // in the popup's layout.
                    when (view?.id) {
                        R.id.unbind -> {
                            editor?.invokeCallback(callbackFunctionName, "1")
                        }
                        com.synenix.cloudgame.R.id.cancel -> {
                            editor?.invokeCallback(callbackFunctionName, "0")
                        }
                    }
                }
            }
            popView.show()
        }
    }

    @JavascriptInterface
    fun startGame(json: String) {
        val params = GsonUtils.fromJson(json, Map::class.java)
        if (null == params) return
        LogUtils.i("$tag -> startGame json:$json")
        activity2.runOnUiThread { launchGame(this, params) }
    }

    @JavascriptInterface
    fun subToGameDetail(json: String) {
        val params = GsonUtils.fromJson(json, Map::class.java)
        if (null == params) return
        LogUtils.i("$tag -> subToGameDetail json:$json")
        // A missing gameId falls back to 0; a non-numeric one makes toLong throw
        // NumberFormatException here, on the calling thread, before anything is posted.
        val gameId = params["gameId"] as String?
        val id = gameId?.toLong() ?: 0L
        activity2.runOnUiThread { launchGameDetail(this, id) }
    }

    companion object {
        /**
         * The id is parsed with toLongOrNull, so a non-numeric or absent value skips the screen
         * silently; the post and topic helpers behave the same way.
         */
        private fun launchCommunityGroup(params: Map<*, *>, bridge: WebJsBridge) {
            val communityId = (params["zoneId"] as String?)?.toLongOrNull()
            if (null != communityId) {
                CommunityGroupActivity.start(bridge.activity2, communityId)
            }
        }

        private fun launchPostDetail(params: Map<*, *>, bridge: WebJsBridge) {
            val postId = (params["postId"] as String?)?.toLongOrNull()
            if (null != postId) {
                PostDetailActivity.start(bridge.activity2, postId)
            }
        }

        private fun launchTopicZone(params: Map<*, *>, bridge: WebJsBridge) {
            val topicId = (params["topicId"] as String?)?.toLongOrNull()
            if (null != topicId) {
                TopicGroupActivity.start(bridge.activity2, topicId)
            }
        }

        private fun launchGame(bridge: WebJsBridge, params: Map<*, *>) {
            // Without a stored token the user is sent to sign-in instead, by whichever branch
            // matches activity2 first; an activity of neither type gets no action.
            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                when (bridge.activity2) {
                    is BaseActivity -> {
                        (bridge.activity2 as BaseActivity).requestSecurityPhoneToken()
                    }
                    is BaseStartGameActivity -> {
                        (bridge.activity2 as BaseStartGameActivity).goToLogin()
                    }
                }
            } else {
                val gameId = (params["gameId"] as String?)?.toLongOrNull()
                if (null != gameId) {
                    // Passes activity2 with the code 11 to the detail request; no screen is opened
                    // here directly.
                    ApiRequests.getGameDetail(gameId, bridge.activity2, 11)
                }
            }
        }

        private fun launchGameDetail(bridge: WebJsBridge, id: Long) {
            GameDetailActivity.start(bridge.activity2, id)
        }
    }
}
