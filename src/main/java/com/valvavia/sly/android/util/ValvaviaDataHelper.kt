/*
 * Wraps the ValvaviaDataAPI analytics singleton with event-name constants and payload builders.
 * trackWithPageProperties puts a timestamp in seconds into "value" and clears the mini game label
 * when no user is stored. It then lets addPageProperties add page and view fields and sends the
 * properties as one string under "event_properties". The label is kept in CacheMemoryStaticUtils
 * under a single key, so every caller shares it until it is cleared.
 */
package com.valvavia.sly.android.util

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.analytics.android.sdk.util.SensorsDataUtils
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

object ValvaviaDataHelper {

    /** The one helper, for callers that ask for an instance. */
    val instance: ValvaviaDataHelper @JvmName("instanceValue") get() = this

    fun getInstance(): ValvaviaDataHelper = this

    const val MINI_GAME = "小游戏"
    const val RANDOM_MINI_GAME_APPEAR_EVENT = "随机小游戏_出现"
    const val RANDOM_MINI_GAME_DETAIL_EVENT = "随机小游戏_进入详情"
    const val MINI_GAME_DETAIL_EVENT = "小游戏_进入详情"
    const val RANDOM_MINI_GAME_START_EVENT = "随机小游戏启动"
    const val MINI_GAME_DETAIL_START_EVENT = "小游戏详情启动"
    const val MINI_GAME_SEARCH_START_EVENT = "小游戏搜索启动"
    const val MINI_GAME_FORCE_EXIT_EVENT = "小游戏强制退出"
    const val MINI_GAME_ACTIVE_EXIT_EVENT = "小游戏主动退出"

    /**
     * 点击事件
     */
    const val CLICK_EVENT: String = "click"

    /**
     * 搜索事件
     */
    const val SEARCH_EVENT: String = "search"

    /**
     * 提交事件
     */
    const val SUBMIT_EVENT: String = "submit"

    /**
     * 访问日志
     */
    const val LOG_EVENT: String = "log"

    /**
     * 登陆事件
     */
    const val LOGIN_EVENT: String = "login"

    /**
     * 付款
     */
    const val PAY_EVENT: String = "pay"

    /**
     * 触摸点击坐标
     */
    const val TOUCH_EVENT: String = "touch"

    /**
     * Activity defaults to the current top activity and may be null when there is none.
     */
    fun onActionEvent(
        activity: Activity? = ActivityUtils.getTopActivity(),
        view: View?,
        category: String,
        action: String,
        label: String,
        href: String? = null
    ) {
        ValvaviaDataAPI.sharedInstance().onEvent(activity, view, category, action, label, href)
    }

    /**
     * 点击事件
     */
    fun onClickEvent(
        activity: Activity? = ActivityUtils.getTopActivity(),
        view: View?,
        category: String,
        label: String,
        href: String? = null
    ) {
        ValvaviaDataAPI.sharedInstance()
            .onEvent(activity, view, category, CLICK_EVENT, label, href)
    }

    @Throws(JSONException::class)
    fun trackWithPageProperties(
        eventName: String = "appclick",
        properties: JSONObject,
        view: View? = null
    ) {
        val eventPropertiesJson = JSONObject()
        // An existing "value" must be a JSONObject or JSONException leaves this method; the
        // caller's properties object is changed in place.
        if (properties.has("value")) {
            properties.getJSONObject("value")
                .put("timestamp", System.currentTimeMillis() / 1000)
        } else {
            properties.put("value", JSONObject().apply {
                put("timestamp", System.currentTimeMillis() / 1000)
            })
        }

        // With no stored user, the cached label is dropped, so the next getMiniGameLabel call
        // starts a new one.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getUser())) {
            getMiniGameLabel(clear = true)
        }

        addPageProperties(properties, view)
        eventPropertiesJson.put("event_properties", properties.toString())
        ValvaviaDataAPI.sharedInstance().track(eventName, eventPropertiesJson)
    }

    @Throws(JSONException::class)
    fun addPageProperties(
        properties: JSONObject,
        view: View? = null
    ) {
        try {
            // page_seq is read by reflection from the API's private lifecycle callbacks; if the
            // field or method cannot be found or called, the catch branch writes defaults.
            val valvaviaClass: Class<*> = ValvaviaDataAPI::class.java
            val lifecycleCallbacks =
                valvaviaClass.getDeclaredField("mSensorsDataActivityLifecycleCallbacks")
            lifecycleCallbacks.isAccessible = true
            val callbacks = lifecycleCallbacks[ValvaviaDataAPI.sharedInstance()]
            val method = callbacks.javaClass.getDeclaredMethod("getPage_seq")
            method.isAccessible = true
            properties.put("page_seq", method.invoke(callbacks))
            val activity = ActivityUtils.getTopActivity()
            if (null != activity) {
                val activityProp = JSONObject()
                SensorsDataUtils.getScreenNameAndTitleFromActivity(activityProp, activity)
                properties.put("page_url", activityProp.optString("\$screen_name"))
                properties.put("page_title", activityProp.optString("\$title"))
                properties.put("page_code", 0)
            }

            if (null != view) {
                val location: IntArray = intArrayOf(0, 0)
                view.getLocationOnScreen(location)
                properties.put("element_id", view.id)
                properties.put("viewport_width", view.width)
                // Written as the string "x;y" in screen pixels, e.g. "0;480"; without a view the
                // field is the number 0.
                properties.put("viewport_position", "${location[0]};${location[1]}")
                properties.put("viewport_height", view.height)
            } else {
                properties.put("element_id", 0)
                properties.put("viewport_width", 0)
                properties.put("viewport_position", 0)
                properties.put("viewport_height", 0)
            }
        } catch (e: Exception) {
            // Any failure, even after page_seq was set, overwrites all four page fields; element
            // and viewport fields stay as they were or absent.
            properties.put("page_seq", 0)
            properties.put("page_url", "")
            properties.put("page_title", "")
            properties.put("page_code", 0)
        }
    }

    /**
     * When clear is set and nothing is cached, this returns an empty string and creates no label.
     * When clear is set and a label is cached, the cache entry is removed but the old label, read
     * before removal, is still returned.
     */
    fun getMiniGameLabel(gameId: Long = 0, clear: Boolean = false): String {
        var label: String? = CacheMemoryStaticUtils.get("miniGameLabel") as String?
        if (clear) {
            if (TextUtils.isEmpty(label)) {
                return ""
            }
            CacheMemoryStaticUtils.remove("miniGameLabel")
        }
        // Once a label is cached, a different gameId has no effect until the cache is cleared.
        if (TextUtils.isEmpty(label)) {
            // gameId digits are copied literally into the pattern, so gameId 42 yields fourteen
            // date-time digits, four millisecond digits (SSSS pads 123 to 0123), then _42.
            label = SimpleDateFormat("yyyyMMddHHmmssSSSS_$gameId", Locale.ENGLISH)
                .format(System.currentTimeMillis())
            CacheMemoryStaticUtils.put("miniGameLabel", label)
        }
        return label!!
    }

    /**
     * The three H5 helpers pass the filter content on unchanged and only log a failure, so callers
     * never see an exception.
     */
    fun reportCustomizeH5(filterContent: String) {
        try {
            ValvaviaDataAPI.sharedInstance().customizeReportH5(filterContent)
        } catch (e: Exception) {
            Log.e("ValvaviaData", "customizeReportH5", e)
        }
    }

    fun reportClickH5(filterContent: String) {
        try {
            ValvaviaDataAPI.sharedInstance().clickReportH5(filterContent)
        } catch (e: Exception) {
            Log.e("ValvaviaData", "clickReportH5", e)
        }
    }

    fun reportPageviewH5(filterContent: String) {
        try {
            ValvaviaDataAPI.sharedInstance().pageviewReportH5(filterContent)
        } catch (e: Exception) {
            Log.e("ValvaviaData", "pageviewReportH5", e)
        }
    }


}
