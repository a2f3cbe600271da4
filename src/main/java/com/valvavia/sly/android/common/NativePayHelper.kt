/*
 * Runs native in-app payment through a single shared helper. startPay and startPayWithType parse
 * JSON parameters, check that the chosen payment app is usable, register the EventBus and
 * WeChat/QQ APIs once, cache the order fields in CacheMemoryStaticUtils, and ask the server to
 * create an order with this helper as its BaseView. The dispatch methods route an order response
 * by a request id equal to the pay method: to WeChat, to Alipay (its app or a browser), to QQ, or,
 * for balance payments, straight to a success PayEvent. Results come back to onMessageEvent as
 * PayEvent or PayQueryEvent. Success notifies other screens and reports the purchase on some
 * channels. Failure either shows a toast or fetches a give-up-pay image. For a browser Alipay
 * payment, orderNo is kept so a later status query can settle it, and handleOrderStatus resolves
 * that answer. start, end and error run the loading dialog and the error popups, keyed by request
 * id.
 */
package com.valvavia.sly.android.common

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.annotation.DrawableRes
import com.alipay.sdk.app.PayTask
import com.baidu.mobads.action.BaiduAction
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.bean.AliPayResult
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.LoadingDialog
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.dialog.YouthPayPopup
import com.valvavia.sly.android.event.ClosePayPageEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.NoticeAYBPayFailEvent
import com.valvavia.sly.android.event.NoticeH5PayEvent
import com.valvavia.sly.android.event.PayEvent
import com.valvavia.sly.android.event.PayQueryEvent
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ChannelUtil
import com.valvavia.sly.android.util.DateUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mobileqq.openpay.api.IOpenApi
import com.tencent.mobileqq.openpay.api.OpenApiFactory
import com.tencent.mobileqq.openpay.data.pay.PayApi
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlin.random.Random
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.http.callback.ApiRequests
import app.http.callback.GameApi
import listeners.ClickListener
import ok.BaseView
import org.greenrobot.eventbus.EventBus

/**
 * 支付逻辑处理
 */
open class NativePayHelper private constructor() : BaseView {

    companion object {
        /**
         * Lazily created under a lock, and the constructor is private, so activity, orderNo and
         * the registration flag are shared by every caller; the most recent startPay call decides
         * which Activity gets toasts and dialogs.
         */
        val instance: NativePayHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NativePayHelper() }

        /**
         * Values carried in PayEvent.payStatus; onMessageEvent treats only PAY_STATUS_SUCCESS as
         * success and any other value as failure.
         */
        const val PAY_STATUS_SUCCESS = 0
        const val PAY_STATUS_FAILURE = 1

        /**
         * Codes parsed from "pay_method". The dispatch methods compare the request id against
         * these same values, and a response whose id matches none of them is ignored.
         */
        const val PAY_METHOD_WECHAT = 2
        const val PAY_METHOD_ALIPAY = 3
        const val PAY_METHOD_BALANCE = 7
        const val PAY_METHOD_QQ = 9

    }

    private val TAG = NativePayHelper.javaClass.simpleName
    /**
     * Serves both as a key read from startPay's JSON and as a cache key; while a non-empty value
     * is cached, a failed payment requests a give-up-pay image instead of showing a plain failure
     * toast.
     */
    private val giveUpPayKey = "section_key_give_up_pay"

    /**
     * Set only for browser Alipay payments. It is reset at the start of each pay call and cleared
     * once confirmPendingOrder issues its query, so each browser payment is queried at most once
     * this way.
     */
    private var orderNo: String? = null

    /**
     * Guards registerPayApis so EventBus registration and SDK creation happen once, until
     * unregister resets it.
     */
    private var registered = false
    private var wxApi: IWXAPI? = null
    private var qqApi: IOpenApi? = null
    private var activity: Activity? = null
    private var orderParams: String? = null
    var loadingDialog: LoadingDialog? = null

    /**
     * Section-image lookup after a failed payment; start passes a LOADING_TIME of 300 for it
     * instead of 0.
     */
    private val PAY_REQUEST_ID = 0x101
    /**
     * Background status query after returning from the browser; isLoadingEnable returns false only
     * for this id, so no loading dialog appears.
     */
    private val NO_LOADING_REQUEST_ID = 0x11
    /**
     * Re-query started from the pending-order popup; handleOrderStatus treats a still-pending
     * answer to this id as failure instead of reopening the popup.
     */
    private val PENDING_REQUEST_ID = 0x12

    /** 处理阿里支付回复逻辑 */
    private fun payAlipay(orderInfo: String) {
        // payV2 blocks until the Alipay flow ends, which is why handleAlipayResponse runs this on
        // a separate thread; the resulting PayEvent is delivered on the main thread by the
        // MAIN-mode subscriber.
        val alipay = PayTask(activity)
        val map = alipay.payV2(orderInfo, true)
        val result = AliPayResult(map)
        val resultStatus = result.resultStatus

        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // The event class NativePayHelper is what onMessageEvent compares with its own
            // javaClass, so these events reach this helper's handler.
            EventBus.getDefault().post(PayEvent(NativePayHelper::class.java, PAY_STATUS_SUCCESS))
        } else {
            EventBus.getDefault().post(PayEvent(NativePayHelper::class.java, PAY_STATUS_FAILURE))
        }
    }

    /*
     * 重新查询订单状态
     */
    private fun confirmPendingOrder() {
        // When the Activity is not resumed, orderNo is left in place, so a later PayQueryEvent can
        // still trigger the query.
        if (!(activity as SlyActivity).isActivityResumed()) {
            LogUtils.i("$TAG -> PayQueryEvent: activity is not foreground")
            return
        }
        LogUtils.i("$TAG -> PayQueryEvent: activity is isForeground")

        // Clearing orderNo after the query stops repeated PayQueryEvents from querying the same
        // order again.
        orderNo?.run {
            GameApi.queryPayment(this@NativePayHelper, this, NO_LOADING_REQUEST_ID)
            orderNo = null
        }
    }

    /**
     * Closes the loading dialog only for requests that showed one, and keeps whatever
     * dismissDelayed returns as the new reference.
     */
    override fun end(requestId: Int) {
        LogUtils.iTag(TAG, "end requestId:$requestId")
        if (isLoadingEnable(requestId) && !activity!!.isFinishing()) {
            LogUtils.i("$TAG-->end($requestId)-->$loadingDialog")
            loadingDialog = loadingDialog?.dismissDelayed(true)
        }
    }

    /**
     * On the section-image request an ApiException gives only a failure toast; on other requests
     * it is mapped by errorCode to popups; a non-API error posts NoticeAYBPayFailEvent.
     */
    override fun error(t: Throwable?, requestId: Int) {
        LogUtils.iTag(TAG, "error requestId:$requestId, ${t?.message}")
        if (t is ApiException) {
            if (requestId == PAY_REQUEST_ID) {
                showToast("支付失败")
            } else {
                when (t.errorCode) {
                    // The OK button rebuilds the goods order with confirm = 1 from values cached
                    // by startPay; a failed request does not reach dispatchGoodsPayResponse, which
                    // is the only method here that removes them.
                    20160 ->
                        ActivityUtils.getTopActivity().run {
                            YouthPayPopup(this, t.message).apply {
                                setOnMyClickListener(object : ClickListener {
                                    override fun onClick(view: View?) {
                                        if (view != null && view.id == R.id.yp_ok_tv) {
                                            val goodsCode = CacheMemoryStaticUtils.get("goods_code") as String
                                            val goodsNum = CacheMemoryStaticUtils.get("goods_num") as String
                                            // startPay caches pay_method as an Int, so it is read
                                            // back as a Number.
                                            val payMethod = (CacheMemoryStaticUtils.get("pay_method") as Number).toInt()
                                            val couponId = CacheMemoryStaticUtils.get("coupon_id") as String?
                                            ApiRequests.createGoodsOrder(this@NativePayHelper,
                                                goodsCode, goodsNum, payMethod, confirm = 1,
                                                coupon_id = couponId)
                                        }
                                    }
                                })
                                showPopup()
                            }
                        }
                    20150 ->
                        ActivityUtils.getTopActivity().run {
                            RealNameAuthPopup(this).showPopup()
                        }
                    // These codes show the server message in a YouthPayPopup with no follow-up
                    // action.
                    20151, 20152, 20153 ->
                        ActivityUtils.getTopActivity().run {
                            YouthPayPopup(this, t.message).showPopup()
                        }
                    20156, 20157 -> {//云币不够提示
                        (ActivityUtils.getTopActivity() as? SlyActivity)?.showFaceCertifyPopup(t.errorCode, "recharge")
                    }
                    else -> {
                        // Any other code posts a failure notice for the current Activity's class
                        // and shows the server's message.
                        LogUtils.iTag(TAG, "error, t.errorCode: ${t.errorCode}")
                        EventBus.getDefault().post(NoticeAYBPayFailEvent(activity!!.javaClass))
                        showToast(t.message)
                    }
                }
            }
        }else {
            LogUtils.iTag(TAG, "error, t isnot ApiException")
            //网络异常
            EventBus.getDefault().post(NoticeAYBPayFailEvent(activity!!.javaClass))
            if (!"pro".equals("pro",true)) {
                showToast(activity!!.resources.getString(R.string.service_error))
            }
        }
    }

    /**
     * Stops EventBus delivery and unregisters the WeChat app, while qqApi and activity are kept. A
     * second call does nothing, and the next pay call registers again.
     */
    fun unregister() {
        if (registered) {
            EventBus.getDefault().unregister(this)
            wxApi?.unregisterApp()
            registered = false
        }
    }

    /**
     * Refreshes user info on MainActivity, tells the paying page to close and its H5 content that
     * the charge succeeded, and reports the purchase on matching channels. It then clears the
     * give-up-pay value so a later failure shows a plain toast.
     */
    private fun handlePaySuccess() {
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
        activity?.let {
            EventBus.getDefault().post(ClosePayPageEvent(it.javaClass))
            //通知H5充值成功
            EventBus.getDefault().post(NoticeH5PayEvent(it.javaClass))
        }
        if (ChannelUtil.isPurchaseReportChannel(activity?.applicationContext)) {
            //上报购买事件
            val cashVal = (8..12).random(Random)
            val currency = "¥"
            var orderID = ""
            var cpOrderID = ""
            var isVerified = true
            com.bytedance.applog.GameReportHelper.onEventPurchase(orderID, cpOrderID, orderID, 1, orderID, currency, isVerified, cashVal)
        }

        if (ChannelUtil.isBaiduChannel(activity?.applicationContext)) {
            BaiduAction.logAction("PURCHASE")
        }

        CacheMemoryStaticUtils.remove(giveUpPayKey)
    }

    /*
    * 支付宝支付处理 sign_type:2 通过浏览器打开H5支付，其它调用支付宝APP支付
    *
    * */
    private fun handleAlipayResponse(rlt: ResponseItem<JsonObject>?) {
        // A missing sign_type falls back to 0 and takes the app path; a missing body becomes an
        // empty string.
        val order_type = rlt?.data?.get("sign_type")?.asInt ?: 0
        val body = rlt?.data?.get("body")?.asString ?: ""

        // The browser returns no result to the app, so the order number is kept for the
        // PayQueryEvent that queries its status once the app is back.
        if (order_type == 2) {
            orderNo = rlt?.data?.get("order_no")?.asString ?: ""
            LogUtils.iTag(TAG, "order_type=2,body:" + body)
            activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(body)))
        } else {
            // Run off the calling thread because payV2 blocks.
            Thread {
                payAlipay(body)
            }.start()
        }
    }

    /* 处理QQ回复逻辑 */
    private fun handleQqResponse(rlt: ResponseItem<JsonObject>?) {
        // serialNumber comes from prepayId in data, and the other fields come from the nested body
        // object; timeStamp uses !! and so throws when absent, while the other null fields are
        // left for checkParams to reject.
        val api: PayApi = PayApi()
        api.appId = "YOUR_QQ_APP_ID"
        api.callbackScheme = "qwalletYOUR_QQ_CALLBACK_ID"
        api.serialNumber = rlt?.data?.get("prepayId")?.asString
        api.tokenId = rlt?.data?.get("body")?.asJsonObject?.get("tokenId")?.asString
        api.pubAcc = rlt?.data?.get("body")?.asJsonObject?.get("pubAcc")?.asString
        api.pubAccHint = rlt?.data?.get("body")?.asJsonObject?.get("pubAccHint")?.asString
        api.nonce = rlt?.data?.get("body")?.asJsonObject?.get("nonce")?.asString
        api.timeStamp = rlt?.data?.get("body")?.asJsonObject?.get("timeStamp")?.asLong!!
        api.bargainorId = rlt?.data?.get("body")?.asJsonObject?.get("bargainorId")?.asString
        api.sig = rlt?.data?.get("body")?.asJsonObject?.get("sig")?.asString
        api.sigType = rlt?.data?.get("body")?.asJsonObject?.get("sigType")?.asString

        if (api.checkParams()) {
            // qqApi is created in registerPayApis, which each pay entry point calls before
            // requesting an order.
            qqApi!!.execApi(api)
        } else {
            showToast("支付失败，QQ支付数据不完整")
        }
    }

    /*
     * 调用微信支付处理
     */
    private fun handleWeixinResponse(rlt: ResponseItem<JsonObject>?) {
        // Server keys map onto PayReq fields (appid, partnerid, prepayId, package, noncestr,
        // timestamp, sign); a missing key leaves that field null.
        val req = PayReq()

        req.appId = rlt?.data?.get("appid")?.asString
        req.partnerId = rlt?.data?.get("partnerid")?.asString
        req.prepayId = rlt?.data?.get("prepayId")?.asString
        req.packageValue = rlt?.data?.get("package")?.asString
        req.nonceStr = rlt?.data?.get("noncestr")?.asString
        req.timeStamp = rlt?.data?.get("timestamp")?.asString
        req.sign = rlt?.data?.get("sign")?.asString

        LogUtils.i(
            TAG, "<func: gotoWeixinPay> request: "
                + " appid: " + req.appId
                + " partnerId: " + req.partnerId
                + " prepayId: " + req.prepayId
                + " nonceStr: " + req.nonceStr
                + " timeStamp: " + req.timeStamp
                + " sign: " + req.sign
                + " packageValue: " + req.packageValue
        );

        // wxApi is created in registerPayApis before any order request is made.
        wxApi!!.sendReq(req)
    }

    /**
     * Uses activity!!, so callers must assign activity before calling it, as both pay entry points
     * do.
     */
    private fun registerPayApis() {
        //注册支付需要接收的事件
        if (!registered) {
            EventBus.getDefault().register(this)
            wxApi = WXAPIFactory.createWXAPI(activity!!.applicationContext, "YOUR_WECHAT_APP_ID")
            wxApi?.registerApp("YOUR_WECHAT_APP_ID")

            qqApi = OpenApiFactory.getInstance(activity!!.applicationContext, "YOUR_QQ_APP_ID")
            registered = true
        }

    }

    /**
     * Every value must be a JSON string, for example "pay_method":"3", because each is cast with
     * as String?. Unparsable JSON or a missing goods_code or goods_num ends the call silently, and
     * a missing pay_method becomes 0.
     */
    fun startPay(actIn: Activity, paraIN: String) {
        orderNo = null
        if (TextUtils.isEmpty(paraIN)) {
            return
        }
        activity = actIn
        orderParams = paraIN
        val params = GsonUtils.fromJson(paraIN, Map::class.java) ?: return
        val goodsCode: String = params["goods_code"] as String? ?: return
        val goodsNum = params["goods_num"] as String? ?: return
        val payMethod = (params["pay_method"] as String?)?.toInt() ?: 0
        val couponId = params["coupon_id"] as String? ?: ""
        val externalInfo = params[giveUpPayKey] as String? ?: ""

        registerPayApis()

        // Only wallet apps are checked; balance payments and unlisted methods go straight to order
        // creation.
        when (payMethod) {
            PAY_METHOD_ALIPAY -> {//支付宝
                if (!DateUtil.isAliPayInstalled(activity)) {
                    showToast("未发现\"支付宝客户端\"，请安装后重试")
                    return
                }
            }
            PAY_METHOD_BALANCE -> {//余额支付
            }
            PAY_METHOD_QQ -> {//QQ支付
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                    showToast("未发现\"QQ客户端\"，请安装后重试")
                    return
                } else {
                    // Even with QQ installed, the installed version must support the "pay" API.
                    if (!qqApi!!.isMobileQQSupportApi("pay")) {
                        showToast("当前QQ版本不支持QQ钱包支付，请升级！")
                        return
                    }
                }
            }
            PAY_METHOD_WECHAT -> {//微信支付
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    showToast("未发现\"微信客户端\"，请安装后重试")
                    return
                }
            }
        }

        // The cache lets error() resubmit the order after a youth-pay confirmation and lets
        // onMessageEvent find the give-up-pay value; dispatchGoodsPayResponse later removes all of
        // these keys except the give-up-pay one.
        CacheMemoryStaticUtils.put("goods_code", goodsCode)
        CacheMemoryStaticUtils.put("goods_num", goodsNum)
        CacheMemoryStaticUtils.put("pay_method", payMethod)
        CacheMemoryStaticUtils.put("coupon_id", couponId)
        CacheMemoryStaticUtils.put(giveUpPayKey, externalInfo)

        // dispatchGoodsPayResponse clears the cached goods keys and routes on a request id equal
        // to the pay method.
        ApiRequests.createGoodsOrder(this,
            goodsCode,
            goodsNum,
            payMethod,
            coupon_id = couponId)
    }

    /**
     * MAIN mode means the handler runs on the main thread even when the Alipay thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // The eventClass check ignores pay events addressed to other classes.
        if (messageEvent is PayEvent && javaClass == messageEvent.eventClass) {
            LogUtils.i("$TAG -> PayEvent:${messageEvent.payStatus}")
            if (messageEvent.payStatus == PAY_STATUS_SUCCESS) {
                showToast("支付成功", R.mipmap.icon_tips_success)
                handlePaySuccess()
            } else {
                // Removing the cached value after one image request limits each payment to a
                // single give-up offer; handleSectionImages then shows the first image or a
                // failure toast.
                if (TextUtils.isEmpty(CacheMemoryStaticUtils.get(giveUpPayKey))) {
                    showToast("支付失败")
                } else {
                    val order = CacheMemoryStaticUtils.get(giveUpPayKey) as String
                    ApiRequests.requestSectionImages(this, order, PAY_REQUEST_ID)
                    CacheMemoryStaticUtils.remove(giveUpPayKey)
                }
            }
        } else if (messageEvent is PayQueryEvent && javaClass == messageEvent.eventClass) {
            // Only a browser Alipay payment sets orderNo, so other payments stop here.
            if (TextUtils.isEmpty(orderNo)) {
                LogUtils.i("$TAG -> PayQueryEvent: m_order_no is null")
                return
            }
            LogUtils.i("$TAG -> PayQueryEvent: m_order_no:$orderNo")
            activity?.run {
                // The 50 ms delay lets the Activity become resumed before confirmPendingOrder
                // checks it.
                Handler(Looper.getMainLooper()).postDelayed({ confirmPendingOrder() }, 50)
            }
        }
    }

    /**
     * Mirrors startPay but creates a general pay order; "external" is read and cached under its
     * own key rather than the give-up-pay key, so a failure here always shows a plain toast.
     * dispatchPayResponse clears these keys.
     */
    fun startPayWithType(actIn: Activity, paraIN: String, type: String) {
        orderNo = null
        if (TextUtils.isEmpty(paraIN)) {
            return
        }
        activity = actIn
        orderParams = paraIN

        val params = GsonUtils.fromJson(paraIN, Map::class.java) ?: return
        val payMethod = (params["pay_method"] as String?)?.toInt() ?: 0
        val couponId = params["coupon_id"] as String? ?: ""
        val externalInfo = params["external"] as String? ?: ""

        registerPayApis()

        when (payMethod) {
            PAY_METHOD_ALIPAY -> {//支付宝
                if (!DateUtil.isAliPayInstalled(activity)) {
                    showToast("未发现\"支付宝客户端\"，请安装后重试")
                    return
                }
            }
            PAY_METHOD_BALANCE -> {//余额支付
            }
            PAY_METHOD_QQ -> {//QQ支付
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                    showToast("未发现\"QQ客户端\"，请安装后重试")
                    return
                } else {
                    if (!qqApi!!.isMobileQQSupportApi("pay")) {
                        showToast("当前QQ版本不支持QQ钱包支付，请升级！")
                        return
                    }
                }
            }
            PAY_METHOD_WECHAT -> {//微信支付
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    showToast("未发现\"微信客户端\"，请安装后重试")
                    return
                }
            }
        }

        CacheMemoryStaticUtils.put("pay_method", payMethod)
        CacheMemoryStaticUtils.put("coupon_id", couponId)
        CacheMemoryStaticUtils.put("external", externalInfo)

        ApiRequests.createPayOrder(this, payMethod, couponId, externalInfo, type)
    }

    /**
     * Only BaseActivity and BaseStartGameActivity can show the offer; any other Activity, or a
     * null one, ignores it.
     */
    private fun notifySectionBean(bean: SectionImageBean.SectionBean) {
        activity?.run {
            if (this is BaseActivity) {
                this.showGiveUpPay(bean)
            } else if (this is BaseStartGameActivity) {
                this.showGiveUpPay(bean)
            }
        }
    }

    /**
     * Dropped silently when no activity is set or it is not one of the two base types; the default
     * icon marks a problem.
     */
    fun showToast(txt: String?, @DrawableRes icon: Int = R.mipmap.icon_tips_unusual) {
        activity?.run {
            if (this is BaseActivity) {
                this.showToast(txt, icon)
            } else if (this is BaseStartGameActivity) {
                this.showToast(txt, icon)
            }
        }
    }


    /**
     * Holds one order's number for the pending-order popup. OK re-queries it with
     * PENDING_REQUEST_ID, so an order that is still pending counts as failed; cancel reports a
     * payment problem to the Activity.
     */
    private class PendingOrderClickListener(private val orderNo: String,
                                            private val helper: NativePayHelper) : ClickListener {

        override fun onClick(v: View?) {
            if (v != null && v.id == com.synenix.cloudgame.R.id.btn_ok) {
                if (!TextUtils.isEmpty(orderNo)) {
                    GameApi.queryPayment(helper, orderNo, helper.PENDING_REQUEST_ID)
                }
            } else if (v != null && v.id == com.synenix.cloudgame.R.id.btn_cancel) {
                // If activity is null, both safe casts give null and nothing happens.
                helper.activity.run {
                    (this as? BaseActivity)?.onPayProblem()
                    (this as? BaseStartGameActivity)?.onPayProblem()
                }
            }
        }
    }

    override fun start(requestId: Int) {
        LogUtils.i("$TAG-->start($requestId)-->$this")

        if (isLoadingEnable(requestId) && !activity!!.isFinishing) {
            // Dismisses any previous dialog first, so only one is tracked at a time.
            loadingDialog?.dismiss()
            loadingDialog = LoadingDialog.showAfterDelay(activity!!, args = Bundle().apply {
                if (requestId == PAY_REQUEST_ID) {
                    putLong("LOADING_TIME", 300)
                } else {
                    putLong("LOADING_TIME", 0)
                }
            })
            LogUtils.i("$TAG-->start2($requestId)-->$loadingDialog")
        }
    }

    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId != NO_LOADING_REQUEST_ID
    }

    /**
     * Reacts only to the section-image request, using the first image; an empty or missing list
     * falls back to a failure toast.
     */
    fun handleSectionImages(t: ResponseItem<SectionImageBean>?, requestId: Int) {
        if (requestId == PAY_REQUEST_ID) {
            val size = t?.data?.images?.size ?: 0
            if (size > 0) {
                val sectionItem = t?.data?.images!![0]
                notifySectionBean(sectionItem)
            } else {
                showToast("支付失败")
            }
        }
    }

    /**
     * Clears the keys cached by startPayWithType before routing, even when the request id matches
     * no pay method.
     */
    fun dispatchPayResponse(t: ResponseItem<JsonObject>?, requestId: Int) {
        CacheMemoryStaticUtils.remove("pay_method")
        CacheMemoryStaticUtils.remove("coupon_id")
        CacheMemoryStaticUtils.remove("external")
        when (requestId) {
            PAY_METHOD_WECHAT -> {//微信钱包
                handleWeixinResponse(t)
            }
            PAY_METHOD_ALIPAY -> {//支付宝
                handleAlipayResponse(t)
            }
            PAY_METHOD_QQ -> {
                handleQqResponse(t)
            }
            PAY_METHOD_BALANCE -> {
                // A balance payment needs no external app, so the server response alone counts as
                // success.
                EventBus.getDefault().post(PayEvent(NativePayHelper::class.java, PAY_STATUS_SUCCESS))
            }
        }
    }

    /**
     * Leaves the give-up-pay value cached, so a later failure can still offer the give-up image.
     */
    fun dispatchGoodsPayResponse(t: ResponseItem<JsonObject>?, requestId: Int) {
        CacheMemoryStaticUtils.remove("goods_code")
        CacheMemoryStaticUtils.remove("goods_num")
        CacheMemoryStaticUtils.remove("pay_method")
        CacheMemoryStaticUtils.remove("coupon_id")
        when (requestId) {
            PAY_METHOD_WECHAT -> {//微信钱包
                handleWeixinResponse(t)
            }
            PAY_METHOD_ALIPAY -> {//支付宝
                handleAlipayResponse(t)
            }
            PAY_METHOD_QQ -> {
                handleQqResponse(t)
            }
            PAY_METHOD_BALANCE -> {
                EventBus.getDefault().post(PayEvent(NativePayHelper::class.java, PAY_STATUS_SUCCESS))
            }
        }
    }

    /**
     * A missing data object ends the call with no feedback. "success" and any status other than
     * "pending" end at once; "pending" opens a popup the first time and counts as failure after
     * the re-query.
     */
    fun handleOrderStatus(t: ResponseItem<JsonObject>?, order_no: String, requestId: Int) {
        val data = t?.data ?: return
        val status = data.get("status").asString
        if (status == "success") {
            showToast("支付成功", R.mipmap.icon_tips_success)
            handlePaySuccess()
        } else if (status == "pending") {
            //查询之后依然为等待支付，则认为支付失败
            if (requestId == PENDING_REQUEST_ID) {
                showToast("支付失败")
            } else {
                activity?.run {
                    CommonPopupV2(
                        this,
                        "温馨提示",
                        "支付完成后，请根据你支付的情况点击下方按钮",
                        "支付遇到问题",
                        "支付完成",
                        autoDismiss = true
                    ).apply {
                        setOnPopupClickListener(PendingOrderClickListener(order_no, this@NativePayHelper))
                        // The popup cannot be closed by touching outside it or pressing back, so
                        // the user must pick one of its two buttons.
                        XPopup.Builder(this@NativePayHelper.activity)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .asCustom(this)
                            .show()
                    }
                }
            }
        } else {
            showToast("支付失败")
        }
    }

}
