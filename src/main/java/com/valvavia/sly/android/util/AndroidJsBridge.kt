/*
 * Gives JavaScript in a WebView access to device data, request headers, signed parameters and
 * native UI actions, through methods marked with JavascriptInterface. Methods that take an
 * argument expect a JSON object string. They parse it with GsonUtils into a string map, then
 * either return JSON built from it or act on the host activity. WebView calls these methods off
 * the main thread, so work that touches views is moved onto the UI thread with runOnUiThread. The
 * companion functions carry on the login and save-image flows: dialog choice, then storage
 * permission, then saving to the album.
 */
package com.valvavia.sly.android.util

import com.lxj.xpopup.XPopup
import android.Manifest
import android.os.Build
import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.lxj.xpopup.util.XPopupUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.permissionx.guolindev.PermissionX
import app.http.callback.ApiRequests
import com.valvavia.sly.android.util.ParamSigner.addCommonParams

/**
 * Javascript 和 Native 通信类
 *
 */
open class AndroidJsBridge(activity: SlyActivity) {

    /**
     * Host activity used for headers, links, toasts, dialogs and permission requests; the
     * companion functions read it through the bridge passed to them.
     */
    open var activity: SlyActivity = activity

    open var activity2: SlyActivity = activity

    @JavascriptInterface
    fun getDeviceInfo(): String? {
        // Returns a JSON object with the keys device_type, device_version and network_type.
        val data: MutableMap<String, String> = HashMap()
        var deviceHead = Build.VERSION.RELEASE //设备系统版本号
        // RELEASE comes from Java as a platform type, so the fallback keeps null out of the map.
        deviceHead = deviceHead ?: "UNKNOWN"

        // Manufacturer and model are joined with no separator, so manufacturer "ABC" and model
        // "X1" give "ABCX1".
        val deviceName = Build.MANUFACTURER + Build.MODEL //设备的型号
        val networkType = NetworkUtils.getNetworkType()
        // Network types other than the five checked below, such as none or unknown, keep this
        // initial value.
        var networkStatus = ""
        if (networkType === NetworkUtils.NetworkType.NETWORK_2G) {
            networkStatus = "" //2G网络
        } else if (networkType === NetworkUtils.NetworkType.NETWORK_3G) {
            networkStatus = "" //3G网络
        } else if (networkType === NetworkUtils.NetworkType.NETWORK_4G) {
            networkStatus = "" //4G网络
        } else if (networkType === NetworkUtils.NetworkType.NETWORK_5G) {
            networkStatus = "" //5G网络
        } else if (networkType === NetworkUtils.NetworkType.NETWORK_WIFI) {
            networkStatus = "" //Wifi网络
        }

        data["device_type"] = deviceName //设备型号
        data["device_version"] = deviceHead //系统版本号
        data["network_type"] = networkStatus //网络类型
        val json = GsonUtils.toJson(data)
        LogUtils.i("BaseAndroidInterface ->  -> deviceInfo $json")
        return json
    }

    @JavascriptInterface
    fun getClientInfo(): String {
        // Serialises whatever ApiRequests.buildDeviceReport returns into JSON text for the page.
        val json: String = GsonUtils.toJson(ApiRequests.buildDeviceReport())
        LogUtils.i("BaseAndroidInterface -> getClientInfo:$json")
        return json
    }

    @JavascriptInterface
    fun getHttpHeader(): String? {
        // Headers are built for the current activity and handed back to the page as JSON text.
        val json: String = GsonUtils.toJson(ApiRequests.buildHeaders(activity))
        LogUtils.i("BaseAndroidInterface -> getHttpHeader:$json")
        return json
    }

    @JavascriptInterface
    fun getSignParams(json: String): String? {
        // Reads the isToken flag, removes isToken and isChannel so they are not passed to
        // addCommonParams, and returns the resulting map as JSON; for example
        // {"a":"1","isToken":"true"} calls addCommonParams with {a=1} and needToken true.
        val paramsMap: MutableMap<String, String> =
            GsonUtils.fromJson(json, MutableMap::class.java) as MutableMap<String, String>
        val isNeedToken = paramsMap["isToken"]
        // Only the text "true", in any letter case, enables the token; a missing flag or any other
        // text gives false.
        val needToken = isNeedToken?.toBoolean() ?: false
        paramsMap.remove("isToken")
        paramsMap.remove("isChannel")
        val resultJson: String = GsonUtils.toJson(addCommonParams(paramsMap, needToken))
        LogUtils.i("BaseAndroidInterface -> getSignParams $resultJson")
        return resultJson
    }

    @JavascriptInterface
    fun openLink(json: String) {
        // A JSON body of null makes fromJson return null and the call ends here; a missing url or
        // title becomes an empty string before WebViewActivity is started.
        val linkMap = GsonUtils.fromJson(json, MutableMap::class.java) as MutableMap<String, String>? ?: return

        LogUtils.i("BaseAndroidInterface -> openLink json:$json")
        val url = linkMap["url"] ?: ""
        val title = linkMap["title"] ?: ""
        WebViewActivity.startWebView(activity, url, title)
    }

    @JavascriptInterface
    fun login() {
        // Runs on the UI thread because the check may open a login screen or start a token request
        // from the activity.
        activity.runOnUiThread { promptLoginIfNeeded(this) }
    }

    @JavascriptInterface
    fun showToast(json: String) {
        val toastMap = GsonUtils.fromJson(json, MutableMap::class.java) as MutableMap<String, String>? ?: return

        LogUtils.i("BaseAndroidInterface -> showToast json:$json")
        val type = (toastMap as Map<*, *>)["type"]?.toString()?.toDouble()?.toInt() ?: 0
        val activity: SlyActivity = this.activity
        // Type 0 shows plain text and 1 adds the success icon. Type 2 uses showMessage on
        // BaseActivity and an icon-less tip on BaseStartGameActivity. Any other type, or any other
        // activity class, shows nothing.
        when (type) {
            0 -> if (activity is BaseActivity) {
                activity.showToast(toastMap["info"], 0)
            } else if (activity is BaseStartGameActivity) {
                activity.showIconTip(toastMap["info"], 0)
            }

            1 -> if (activity is BaseActivity) {
                activity.showToast(toastMap["info"], R.mipmap.icon_tips_success)
            } else if (activity is BaseStartGameActivity) {
                activity.showIconTip(toastMap["info"], R.mipmap.icon_tips_success)
            }

            2 -> if (activity is BaseActivity) {
                activity.showMessage(toastMap["info"])
            } else if (activity is BaseStartGameActivity) {
                activity.showIconTip(toastMap["info"], 0)
            }
        }
    }

    @JavascriptInterface
    fun getVersionType(): String {
        return "0"
    }

    @JavascriptInterface
    fun isAliPayInstall(): String {
        // Reports the DateUtil check to page script as the string "1" or "0".
        val isInstall = DateUtil.isAliPayInstalled(activity)
        return if (isInstall) {
            LogUtils.i("BaseAndroidInterface -> isAliPayInstall, return 1")
            "1"
        } else {
            LogUtils.i("BaseAndroidInterface -> isAliPayInstall, return 0")
            "0"
        }
    }

    @JavascriptInterface
    fun getUserInfo(): String? {
        // Returns the stored user value from SharedPreferenceUtil without changing it.
        return SharedPreferenceUtil.getUser()
    }

    @JavascriptInterface
    fun getVersionName(): String? {
        return AppUtils.getAppVersionName()
    }

    @JavascriptInterface
    fun savePhoto(json: String) {
        val imageMap = GsonUtils.fromJson(json, MutableMap::class.java) as MutableMap<String, String>? ?: return
        LogUtils.i("BaseAndroidInterface -> savePhoto json:$json")
        // A missing url ends the call before any dialog is shown.
        val imageUrl = imageMap["url"] ?: return
        // The bottom sheet is built on the UI thread; picking an item hands the url, position and
        // item text to onSaveDialogItemSelected.
        activity.runOnUiThread {
            XPopup.Builder(activity)
                .isLightStatusBar(true)
                .asBottomList(
                    null,
                    arrayOf("", ""), null, -1,
                    { position, text ->
                        onSaveDialogItemSelected(this, imageUrl, position, text)
                    },
                    R.layout.bottom_list_view, R.layout.bottom_list_item_view
                )
                .show()
        }
    }

    companion object{
        /**
         * Acts only when no token is stored: BaseActivity requests a security phone token,
         * BaseStartGameActivity opens login, and any other activity type does nothing.
         */
        fun promptLoginIfNeeded(bridge: AndroidJsBridge) {
            val token = SharedPreferenceUtil.getToken()
            if (TextUtils.isEmpty(token)) {
                val activity: SlyActivity = bridge.activity
                if (activity is BaseActivity) {
                    activity.requestSecurityPhoneToken()
                } else if (activity is BaseStartGameActivity) {
                    activity.goToLogin()
                }
            }
        }

        /**
         * Asks for read and write storage permission before saving; the image is saved only from
         * inside the permission callback.
         */
        fun onSaveDialogItemSelected(
            bridge: AndroidJsBridge,
            imageUrl: String, position: Int, text: String?
        ) {
            if ("" == text) {
                PermissionX.init(bridge.activity)
                    .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .request { all, granted, denied ->
                        onStoragePermissionResult(
                            bridge, imageUrl, all, granted, denied
                        )
                    }
            }
        }

        fun onStoragePermissionResult(
            bridge: AndroidJsBridge, imageUrl: String,
            all: Boolean, granted: List<*>, denied: List<*>
        ) {
            // all is true only when every requested permission was granted; otherwise the
            // permission_storage warning is shown and nothing is saved.
            if (all) {
                XPopupUtils.saveBmpToAlbum(bridge.activity, SmartGlideImageLoader(), imageUrl)
            } else {
                ToastUtils.showWarning(bridge.activity.resources.getString(R.string.permission_storage))
            }
        }
    }
}
