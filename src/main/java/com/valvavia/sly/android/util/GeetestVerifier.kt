/*
 * Drives a Geetest captcha and hands the completed challenge data to a callback. initGeetest must
 * run first to build the SDK utility and a config carrying the listener. startVerification stores
 * the callback and starts the custom flow, and a button click in the SDK issues an ApiRequests
 * call with this object as its listener. handleApi1Response creates a fresh GeetestBean and feeds
 * the response into the config before asking the SDK for the captcha; onDialogResult later fills
 * that bean and passes it on.
 */
package com.valvavia.sly.android.util

import android.content.Context
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valvavia.sly.android.bean.GeetestBean
import com.valvavia.sly.android.http.ResponseItem
import org.json.JSONException
import org.json.JSONObject

open class GeetestVerifier(var context: Context) : RequestListener {
    private var bean: GeetestBean? = null
    private var callback: ((GeetestBean) -> Unit)? = null
    private var geetestUtils: GT3GeetestUtils? = null
    private var configBean: GT3ConfigBean? = null
    /**
     * Keeps the geetestUtils reference and the stored callback; initGeetest replaces both the
     * utility and the config.
     */
    fun releaseGeetest() {
        geetestUtils?.destory()
        bean = null
        configBean = null
    }

    fun initGeetest() {
        geetestUtils = GT3GeetestUtils(context)
        configBean = GT3ConfigBean()
        configBean?.pattern = 1
        configBean?.isCanceledOnTouchOutside = false
        configBean?.lang = null
        // 1000 * 10 gives 10000 for both the request timeout and the web view timeout.
        configBean?.timeout = 1000 * 10
        configBean?.webviewTimeout = 1000 * 10
        configBean?.listener = object : GT3Listener() {
            override fun onDialogReady(duration: String) {
                LogUtils.i("GeetestUtils-->onDialogReady")
            }

            override fun onFailed(gt3ErrorBean: GT3ErrorBean) {
                ToastUtils.showWarning(gt3ErrorBean.errorDesc)
            }

            override fun onClosed(code: Int) {
                LogUtils.i("GeetestUtils-->onClosed-->${code}")
            }

            override fun onSuccess(result: String) {
                LogUtils.i("GeetestUtils-->onSuccess-->${result}")
            }

            override fun onStatistics(result: String) {
                LogUtils.i("GeetestUtils-->onStatistics-->${result}")
            }

            override fun onButtonClick() {
                ApiRequests.registerSenseboot(this@GeetestVerifier, 0)
            }

            override fun onDialogResult(result: String) {
                super.onDialogResult(result)
                LogUtils.i("GeetestUtils-->onDialogResult-->${result}")
                // Each of the three keys must be present in the result: a missing one makes get
                // return null and asString throw.
                val result = JsonParser.parseString(result).asJsonObject
                bean?.run {
                    geetestChallenge = result.get("geetest_challenge").asString
                    geetestSeccode = result.get("geetest_seccode").asString
                    geetestValidate = result.get("geetest_validate").asString
                }
                geetestUtils?.dismissGeetestDialog()
                // The callback fires only if handleApi1Response has created a bean since the last
                // release; otherwise the dialog closes with no result delivered.
                bean?.run { callback?.invoke(this) }
            }

            override fun onReceiveCaptchaCode(code: Int) {
                LogUtils.i("GeetestUtils-->onReceiveCaptchaCode-->${code}")
            }
        }
        geetestUtils?.run { init(configBean) }
    }

    fun startVerification(callback: (GeetestBean) -> Unit) {
        this.callback = callback
        geetestUtils?.run { startCustomFlow() }
    }

    @Throws(JSONException::class)
    fun handleApi1Response(item: ResponseItem<JsonObject>?) {
        bean = GeetestBean()
        bean?.run {
            geetestStatus = item?.data?.get("status")?.asString
        }
        // A null item or data becomes the text "null", which JSONObject rejects with the declared
        // JSONException after bean has already been replaced.
        configBean?.run { api1Json = JSONObject(item?.data.toString()) }
        geetestUtils?.run { getGeetest() }
    }

}
