/*
 * Routes an incoming deep link to the screen it names. initData calls parseScheme, which passes
 * the intent's data Uri to routeUri when the scheme matches. routeUri first checks whether
 * ActivityCollector tracks a MainActivity. It then branches on the Dyaction query value and on
 * whether a login token is stored. When it cannot act at once, it caches the Uri under
 * "router_activity_uri" and starts MainActivity. Every branch except room calls finish(); room
 * passes finishSelf = true to joinRoom instead.
 */
package com.valvavia.sly.android.activity

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.common.ActivityCollector
import com.valvavia.sly.android.event.SwitchGameEvent
import com.valvavia.sly.android.util.SharedPreferenceUtil

class RouterActivity : BaseActivity() {

    /**
     * If MainActivity is already tracked, the link is handled here; otherwise the Uri is cached
     * and MainActivity is started. Query keys are case-sensitive, but the Dyaction value is
     * matched ignoring case, so Dyaction=GAME acts like game.
     */
    fun routeUri(uri: Uri) {
        ActivityCollector.removeActivity(RouterActivity::class.java.simpleName)
        if (ActivityCollector.isActivityExist(MainActivity::class.java.simpleName)) {
            LogUtils.i("RouterActivity -> isActivityExist(MainActivity) true")

            // An absent Dyaction is null, and Kotlin's nullable equals returns false for each
            // comparison, so such a link falls to the plain app launch at the end.
            val dyaction = uri.getQueryParameter("Dyaction")
            if (dyaction.equals("link", true)) {
                val url = uri.getQueryParameter("url")
                val title = uri.getQueryParameter("title")
                LogUtils.i("RouterActivity -> dyaction is link，url:$url,title:$title")
                WebViewActivity.startWebView(this@RouterActivity, url, title)
                finish()
            } else if (dyaction.equals("game", true)
                    || dyaction.equals("room", true)
                    || dyaction.equals("post", true)
                    || dyaction.equals("group", true)) {
                // link opens without login, but the other four actions need a stored token;
                // without one the Uri is cached before requestSecurityPhoneToken.
                if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    LogUtils.i("RouterActivity -> user did not login")
                    CacheMemoryStaticUtils.put("router_activity_uri", uri)
                    requestSecurityPhoneToken()
                    finish()
                } else {
                    LogUtils.i("RouterActivity -> user had login")

                    if (dyaction.equals("game", true)) {
                        LogUtils.i("RouterActivity -> dyaction is game")
                        // A missing or non-numeric GameID or AssociatedType becomes null instead
                        // of throwing, and gameId then falls back to 0L.
                        val gameId = uri.getQueryParameter("GameID")?.toLongOrNull()
                        val associatedType = uri.getQueryParameter("AssociatedType")?.toIntOrNull()
                        // Only AssociatedType=2 is an H5 game; for example, 1 or an absent value
                        // goes through the GameDetailActivity checks.
                        val h5Game = associatedType == 2
                        // toBoolean is true only for the text true in any letter case, so
                        // game_start=1 gives false.
                        val gameStart = uri.getQueryParameter("game_start")?.toBoolean() ?: false
                        if (h5Game) {
                            val bundle = Bundle()
                            bundle.putBoolean("h5Game", h5Game)
                            bundle.putLong("gameId", gameId ?: 0L)
                            bundle.putBoolean("gameStart", gameStart)
                            dispatchTarget(1, bundle)
                        } else {
                            // If GameDetailActivity is in front, an event asks it to switch game;
                            // if it is lower in the stack, the Uri is cached and MainActivity
                            // started; otherwise the H5-style bundle, with h5Game false, goes to
                            // dispatchTarget.
                            if (ActivityCollector.isCurrentActivity(GameDetailActivity::class.java.simpleName)) {
                                LogUtils.i("RouterActivity -> activity is GameDetailActivity")
                                org.greenrobot.eventbus.EventBus.getDefault().post(SwitchGameEvent(GameDetailActivity::class.java, gameId ?: 0L, autoLaunchGame = gameStart))
                            } else if (ActivityCollector.isActivityExist(GameDetailActivity::class.java.simpleName)) {
                                LogUtils.i("RouterActivity -> ActivityCollector.isActivityExist(GameDetailActivity")
                                CacheMemoryStaticUtils.put("router_activity_uri", uri)
                                MainActivity.start(this@RouterActivity)
                            } else {
                                val bundle = Bundle()
                                bundle.putBoolean("h5Game", h5Game)
                                bundle.putLong("gameId", gameId ?: 0L)
                                bundle.putBoolean("gameStart", gameStart)
                                dispatchTarget(1, bundle)
                            }
                        }

                        finish()
                    } else if (dyaction.equals("room", true)) {
                        LogUtils.i("RouterActivity -> dyaction is room")
                        val roomId = uri.getQueryParameter("RoomID")
                        // A missing RoomID makes !! throw, and parseScheme's catch logs it and
                        // finishes.
                        joinRoom(2.toString(), roomId!!, finishSelf = true)
                    } else if (dyaction.equals("post", true)) {
                        LogUtils.i("RouterActivity -> dyaction is post")
                        val postId = uri.getQueryParameter("PostID")
                        // An absent PostID finishes without opening anything; a non-numeric one
                        // throws into parseScheme's catch. GroupID below is handled the same way.
                        if (postId != null) {
                            PostDetailActivity.start(this, postId.toLong())
                        }
                        finish()
                    } else if (dyaction.equals("group", true)) {
                        LogUtils.i("RouterActivity -> dyaction is group")
                        val groupId = uri.getQueryParameter("GroupID")
                        if (groupId != null) {
                            CommunityGroupActivity.start(this, groupId.toLong())
                        }
                        finish()
                    }
                }
            } else {
                // Any other Dyaction value just launches the app's own launch activity.
                AppUtils.launchApp(AppUtils.getAppPackageName())
                finish()
            }
        } else {
            LogUtils.i("RouterActivity -> isActivityExist(MainActivity) false")
            // The Uri is cached before the action is checked, so unknown actions are stored too.
            CacheMemoryStaticUtils.put("router_activity_uri", uri)

            val dyaction = uri.getQueryParameter("Dyaction")
            // Here link joins the login-gated actions: with no token, MainActivity starts with
            // login = true.
            if (dyaction.equals("game", true)
                    || dyaction.equals("room", true)
                    || dyaction.equals("post", true)
                    || dyaction.equals("group", true)
                    || dyaction.equals("link", true)) {
                if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    LogUtils.i("RouterActivity -> user did not login")
                    MainActivity.start(this@RouterActivity, login = true)
                } else {
                    LogUtils.i("RouterActivity -> user had login")

                    MainActivity.start(this@RouterActivity)
                }
            } else {
                AppUtils.launchApp(AppUtils.getAppPackageName())
            }
            finish()
        }
    }

    fun parseScheme() {
        LogUtils.i("RouterActivity -> parseScheme:enter")
        try {
            val scheme = intent.scheme
            if (scheme != null) {
                val schemeUrl = intent.data
                LogUtils.i("RouterActivity -> scheme_url:$schemeUrl")
                // The scheme is compared with the route_scheme string ignoring case. Exceptions
                // from routing, such as a failed number parse, are logged and end the activity.
                if (scheme.equals(getString(R.string.route_scheme), true) && schemeUrl != null) {
                    routeUri(schemeUrl)
                }
            }
        } catch (e: java.lang.Exception) {
            LogUtils.e("RouterActivity -> exception:" + e.message)
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_router
    }

    override fun initData() {
        parseScheme()
    }

}
