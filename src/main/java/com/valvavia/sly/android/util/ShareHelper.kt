/*
 * Builds and opens social share boards for links, bills, cards, messages and images, and can also
 * share a bitmap directly. Each public method wraps its content in a UMWeb or UMImage, lists the
 * platforms, adds any custom buttons and opens the board with a config from
 * createShareBoardConfig. Board clicks go to a private handler. For a platform, it shares through
 * the same ShareAction; for a custom button, it dispatches on the button's keyword to the caller's
 * listener or copies the link. ShareListener receives the outcome of each platform share: it logs
 * it, shows install hints on error and may report a share task on start.
 */
package com.valvavia.sly.android.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.MyBaseActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig
import com.umeng.socialize.shareboard.SnsPlatform
import listeners.BillShareListener
import listeners.CardShareListener
import listeners.MessageShareListener
import listeners.ShareResultListener
import ok.BaseView

/**
 * 分享工具类
 * 封装了友盟分享的各种场景
 */
object ShareHelper {

    /**
     * Keywords of the custom board buttons, matched against snsPlatform.mKeyword in the handlers.
     * A button added with any other keyword falls through every when branch. The bill and card
     * boards pass the same values as literals.
     */
    const val P2P_MESSAGE = "p2p_message"
    const val TEAM_MESSAGE = "team_message"
    const val COPY_LINK = "copy_link"

    /**
     * 创建通用的ShareBoardConfig
     */
    fun createShareBoardConfig(isWhite: Boolean = true): ShareBoardConfig {
        // Callers chain setTitleText on the returned config to replace the default title before
        // passing it to open.
        return ShareBoardConfig().apply {
            setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
            setTitleText("分享到")
            setIndicatorVisibility(false)
            setCancelButtonVisibility(true)
            setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE)
            setCancelButtonText("取消")
            // isWhite picks one of two fixed colour sets. Only the dark set also overrides the
            // title and item text colours; the light set keeps the library's default text colours.
            if (isWhite) {
                setShareboardBackgroundColor(Color.parseColor("#F2F6F7"))
            } else {
                setShareboardBackgroundColor(Color.parseColor("#272A31"))
                setTitleTextColor(Color.parseColor("#FFFFFF"))
                setMenuItemTextColor(Color.parseColor("#FFFFFF"))
            }
        }
    }

    /**
     * 分享网页链接
     */
    fun shareWebLink(activity: Activity, url: String, title: String?, description: String?, thumb: String? = "") {
        val web = UMWeb(url).apply {
            this.title = title
            this.description = description
            // TextUtils.isEmpty is true for both null and the default parameter value, so either
            // falls back to the bundled share_logo. Otherwise thumb is handed to UMImage as a
            // string source.
            if (TextUtils.isEmpty(thumb)) {
                setThumb(UMImage(activity, R.mipmap.share_logo))
            } else {
                setThumb(UMImage(activity, thumb))
            }
        }

        // No board click callback is set, so the library shares straight to the tapped platform.
        // shareRoom true makes ShareListener report the share task when a share starts.
        ShareAction(activity).withMedia(web)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
            .setCallback(ShareListener(activity, true))
            .open(createShareBoardConfig())
    }

    /**
     * 显示账单分享面板
     */
    fun showBillShareBoard(
        activity: Activity,
        url: String,
        title: String?,
        description: String?,
        listener: BillShareListener
    ) {
        // The ShareAction is created before the chain so the click lambda can reuse this same
        // instance, which already carries the web media and the ShareListener, when a platform is
        // tapped.
        val controller = ShareAction(activity)
        val web = UMWeb(url).apply {
            this.title = title
            this.description = description
            setThumb(UMImage(activity, R.mipmap.share_logo))
        }

        controller.withMedia(web)
            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
            .addButton("复制链接", "copy_link", "umeng_socialize_copy_link", "umeng_socialize_copy_link")
            .addButton("二维码画报", "qr_code_bill", "umeng_socialize_qr_code_bill", "umeng_socialize_qr_code_bill")
            .setShareboardclickCallback { snsPlatform, shareMedia ->
                handleBillShare(listener, url, activity, controller, snsPlatform, shareMedia)
            }
            .setCallback(ShareListener(activity))
            .open(createShareBoardConfig().setTitleText("邀请好友"))
    }

    /**
     * 显示卡片分享面板
     */
    fun showCardShareBoard(
        activity: Activity,
        cardId: String,
        url: String,
        title: String?,
        description: String?,
        listener: CardShareListener
    ) {
        val controller = ShareAction(activity)
        val web = UMWeb(url).apply {
            this.title = title
            this.description = description
            setThumb(UMImage(activity, R.mipmap.share_logo))
        }

        controller.withMedia(web)
            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
            .addButton("私信", "p2p_message", "umeng_socialize_p2p", "umeng_socialize_p2p")
            .addButton("${activity.getString(R.string.app_name_simple)}账号", "sly_account", "umeng_socialize_sly", "umeng_socialize_sly")
            .addButton("复制链接", "copy_link", "umeng_socialize_copy_link", "umeng_socialize_copy_link")
            .setShareboardclickCallback { snsPlatform, shareMedia ->
                handleCardShare(listener, cardId, activity, url, controller, snsPlatform, shareMedia)
            }
            .setCallback(ShareListener(activity))
            .open(createShareBoardConfig().setTitleText("赠送好友"))
    }

    /**
     * 显示消息分享面板
     */
    fun showMessageShareBoard(
        activity: Activity,
        url: String,
        title: String?,
        description: String?,
        thumb: String?,
        listener: MessageShareListener?,
        showTeam: Boolean = false,
        shareBoardTitle: String = "邀请好友"
    ) {
        val controller = ShareAction(activity)
        val web = UMWeb(url).apply {
            this.title = title
            this.description = description
            if (TextUtils.isEmpty(thumb)) {
                setThumb(UMImage(activity, R.mipmap.share_logo))
            } else {
                setThumb(UMImage(activity, thumb))
            }
        }

        val builder = controller.withMedia(web)
            .setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
            )
            .addButton("复制链接", COPY_LINK, "umeng_socialize_copy_link", "umeng_socialize_copy_link")
            .addButton("私信", P2P_MESSAGE, "umeng_socialize_p2p", "umeng_socialize_p2p")

        // The team button is added only on request, so TEAM_MESSAGE can reach handleMessageShare
        // only when showTeam is true.
        if (showTeam) {
            builder.addButton("社团", TEAM_MESSAGE, "umeng_socialize_team", "umeng_socialize_team")
        }

        // Platform taps reuse controller, whose ShareListener has shareRoom true, so starting a
        // platform share from this board also reports the share task.
        builder.setShareboardclickCallback { snsPlatform, shareMedia ->
                handleMessageShare(listener, activity, url, controller, snsPlatform, shareMedia)
            }
            .setCallback(ShareListener(activity, true))
            .open(createShareBoardConfig().setTitleText(shareBoardTitle))
    }

    /**
     * 分享图片
     */
    fun shareImage(activity: Activity, imageUrl: String, listener: ShareResultListener?) {
        val controller = ShareAction(activity)
        // Shares the image itself rather than a web page. Clicks go through shareWithCallback so
        // the caller's listener is notified.
        controller.withMedia(UMImage(activity, imageUrl))
            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
            .setShareboardclickCallback { snsPlatform, shareMedia ->
                shareWithCallback(controller, listener, snsPlatform, shareMedia)
            }
            .setCallback(ShareListener(activity))
            .open(createShareBoardConfig())
    }

    /**
     * 直接分享bitmap
     */
    fun shareBitmap(activity: Activity, bitmap: Bitmap, shareMedia: SHARE_MEDIA) {
        // There is no board and no UMShareListener: the bitmap goes straight to the given
        // platform, and outcomes are neither logged nor reported.
        ShareAction(activity)
            .withMedia(UMImage(activity, bitmap))
            .setPlatform(shareMedia)
            .share()
    }

    /**
     * 处理账单分享点击
     */
    private fun handleBillShare(
        listener: BillShareListener,
        url: String,
        activity: Activity,
        controller: ShareAction,
        snsPlatform: SnsPlatform,
        shareMedia: SHARE_MEDIA?
    ) {
        // A null shareMedia marks a custom button. qr_code_bill hands the url to the listener,
        // COPY_LINK copies it and shows a success toast, and any other keyword does nothing.
        if (shareMedia == null) {
            when (snsPlatform.mKeyword) {
                "qr_code_bill" -> listener.onQrCodeShare(url)
                COPY_LINK -> {
                    AppUtil.copyToClipboard(activity, url, "share_card")
                    ToastUtils.showSuccess("链接复制成功")
                }
            }
        } else {
            // Sets the tapped platform on the shared ShareAction and starts the share. The outcome
            // goes to the ShareListener attached when the board was built.
            controller.setPlatform(shareMedia).share()
        }
    }

    /**
     * 处理卡片分享点击
     */
    private fun handleCardShare(
        listener: CardShareListener,
        cardId: String,
        activity: Activity,
        url: String,
        controller: ShareAction,
        snsPlatform: SnsPlatform,
        shareMedia: SHARE_MEDIA?
    ) {
        // P2P_MESSAGE and sly_account pass cardId to the listener. The link is always copied, but
        // the confirmation toast appears only when the activity is a BaseActivity.
        if (shareMedia == null) {
            when (snsPlatform.mKeyword) {
                P2P_MESSAGE -> listener.onP2pMessageClick(cardId)
                "sly_account" -> listener.onSlyAccountClick(cardId)
                COPY_LINK -> {
                    AppUtil.copyToClipboard(activity, url, "share_card")
                    if (activity is BaseActivity)
                        activity.showToast("链接复制成功", 0)
                }
            }
        } else {
            controller.setPlatform(shareMedia).share()
        }
    }

    /**
     * 处理消息分享点击
     */
    private fun handleMessageShare(
        listener: MessageShareListener?,
        activity: Activity,
        url: String,
        controller: ShareAction,
        snsPlatform: SnsPlatform,
        shareMedia: SHARE_MEDIA?
    ) {
        // Unlike the bill and card handlers, this listener is nullable, so each callback is
        // skipped when no listener was given.
        if (shareMedia == null) {
            when (snsPlatform.mKeyword) {
                P2P_MESSAGE -> listener?.onP2pMessageClick()
                TEAM_MESSAGE -> listener?.onTeamMessageClick()
                COPY_LINK -> {
                    AppUtil.copyToClipboard(activity, url, "share_card")
                    // The toast is shown only for BaseActivity or MyBaseActivity; any other
                    // activity type gets the copy without a confirmation.
                    if (activity is BaseActivity)
                        activity.showToast("链接复制成功", 0)
                    else if (activity is MyBaseActivity)
                        activity.showToast("链接复制成功", 0)
                }
            }
        } else {
            controller.setPlatform(shareMedia).share()
        }
        // Runs after every click, whether a custom button or a platform. It fires right after
        // share() is started, not when the library reports a result.
        listener?.onShareFinished()
    }

    /**
     * 分享并返回结果
     */
    private fun shareWithCallback(
        controller: ShareAction,
        listener: ShareResultListener?,
        snsPlatform: SnsPlatform,
        shareMedia: SHARE_MEDIA?
    ) {
        // shareImage's board adds no custom buttons, so taps here come from the four listed
        // platforms.
        controller.setPlatform(shareMedia).share()
        // onShareResult receives 0 as soon as share() returns, before ShareListener sees any
        // outcome.
        listener?.onShareResult(0)
    }

    /**
     * 统一的分享监听器
     */
    class ShareListener(val activity: Activity, var shareRoom: Boolean = false) : UMShareListener {

        /**
         * Only QQ/QZONE and WEIXIN/WEIXIN_CIRCLE errors show a toast, which names the client app
         * to install; errors from other platforms are only logged. The toast also requires a
         * BaseActivity or MyBaseActivity.
         */
        override fun onError(media: SHARE_MEDIA?, t: Throwable?) {
            LogUtils.i("ShareUtil-->onError()-->${media?.name}--> ${t?.message}")
            when (media) {
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE -> {
                    if (activity is BaseActivity)
                        activity.showToast("未发现\"QQ客户端\"，请安装后重试")
                    else if (activity is MyBaseActivity)
                        activity.showToast("未发现\"QQ客户端\"，请安装后重试")
                }

                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE -> {
                    if (activity is BaseActivity)
                        activity.showToast("未发现\"微信客户端\"，请安装后重试")
                    else if (activity is MyBaseActivity)
                        activity.showToast("未发现\"微信客户端\"，请安装后重试")
                }

                else -> {}
            }
        }

        override fun onStart(media: SHARE_MEDIA?) {
            LogUtils.i("ShareUtil-->onStart()-->${media?.name}")
            // When shareRoom is set, the share task is reported as soon as the share starts rather
            // than on success. The request is sent only for the two base activity types, which are
            // cast to BaseView.
            if (shareRoom) {
                if (activity is BaseActivity) {
                    ApiRequests.requestTaskFinish(activity as BaseView, "share", 0)
                } else if (activity is MyBaseActivity) {
                    ApiRequests.requestTaskFinish(activity as BaseView, "share", 0)
                }
            }
        }

        /**
         * Cancel and success are only logged; neither shows a toast nor reports the task.
         */
        override fun onCancel(media: SHARE_MEDIA?) {
            LogUtils.i("ShareUtil-->onCancel()-->${media?.name}")
        }

        override fun onResult(media: SHARE_MEDIA?) {
            LogUtils.i("ShareUtil-->onResult()-->${media?.name}")
        }
    }
}
