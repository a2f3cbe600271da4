package com.valvavia.sly.android.activity

import android.content.Context
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.CouponNoticeBean
import com.valvavia.sly.android.bean.MessageUnReadBean
import com.valvavia.sly.android.bean.MyRoomBean
import com.valvavia.sly.android.bean.NewMessageNotifyBean
import com.valvavia.sly.android.bean.PushDataBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.nimmessage.P2PUserInfo
import com.valvavia.sly.android.bean.person.MedalBean
import com.valvavia.sly.android.common.createTabDrawable
import com.valvavia.sly.android.common.getAllTabAnimations
import com.valvavia.sly.android.dialog.ExitPopup
import com.valvavia.sly.android.dialog.PrivacyIndexPopup
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.dialog.YouthModelPopup
import com.valvavia.sly.android.dialog.person.PersonMedalShowPopup
import com.valvavia.sly.android.event.LoginSuccessEvent
import com.valvavia.sly.android.event.LogoutSuccessEvent
import com.valvavia.sly.android.event.MainActDialogEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.MessageNewReadEvent
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.event.nim.DoNimLoginEvent
import com.valvavia.sly.android.fragment.GameLibraryFragment
import com.valvavia.sly.android.fragment.RoomFragment
import com.valvavia.sly.android.fragment.MessageCenterFragment
import com.valvavia.sly.android.fragment.RecommendFragmentV2
import com.valvavia.sly.android.fragment.community.CommunityRecommendFragment
import com.valvavia.sly.android.fragment.MyFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.NimMessageSender
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.work.workers.ClearRoomVideosCacheWork
import com.valvavia.sly.android.work.workers.MemberExpireWork
import com.valvavia.sly.android.work.workers.MyDataRequirementWork
import com.valvavia.sly.android.work.workers.ShareConfigWork

/**
 * The main screen: four bottom tabs (home, games, community, mine, in the order of
 * getAllTabAnimations) over one fragment container. Extras given by [start] pick the tab; the
 * start requests load the remote config, the home dialog section, and for a signed-in user the
 * user info, unread counts and the NIM account.
 */
class MainActivity : BaseActivity() {

    /** The home dialog on screen, closed by its close button or its content. */
    var centerPopupView: BasePopupView? = null

    private var navHeight = 0
    /** Set while a NIM auth request may be sent; a 302 login failure clears it and asks once. */
    private var nimAuthActive = true
    private var bottomNavigation: BottomNavigationView? = null
    private val tabFragments = arrayOfNulls<Fragment>(TAB_COUNT)
    private var currentTab = -1
    private var myRoom: MyRoomBean? = null
    private var youthPopupShown = false

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        navHeight = BarUtils.getNavBarHeight()
        val navigation = requireViewById<BottomNavigationView>(R.id.main_bottom_navigation)
        bottomNavigation = navigation
        navigation.itemIconTintList = null
        getAllTabAnimations().forEachIndexed { index, animation ->
            navigation.menu.getItem(index).icon = createTabDrawable(animation, navigation)
        }
        navigation.setOnItemSelectedListener { item ->
            showTab(TAB_IDS.indexOf(item.itemId))
            true
        }
    }

    override fun initData() {
        showTab(tabFromIntent())
        openOfflineMessage()
        if (!intent.getBooleanExtra(EXTRA_LOGIN, false)) openRouterUri()
        ApiRequests.requestAndroidUnionConfig(this, REQ_UNION_CONFIG)
        ApiRequests.fetchSectionImages(this, "app_home_dialog", REQ_HOME_DIALOG)
        // Background work: room video clean-up and share config always; the user's data and the membership expiry reminder when signed in.
        WorkManager.getInstance(this).enqueue(listOf(OneTimeWorkRequest.from(ClearRoomVideosCacheWork::class.java), OneTimeWorkRequest.from(ShareConfigWork::class.java)))
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            requestUserInfo()
            ApiRequests.fetchUnreadCount(this, REQ_UNREAD)
            ApiRequests.requestCouponNotice(this, REQ_COUPON_NOTICE)
            ApiRequests.requestMyRoom(this, REQ_MY_ROOM)
            requestNimAuth()
            WorkManager.getInstance(this).enqueue(listOf(OneTimeWorkRequest.from(MyDataRequirementWork::class.java), OneTimeWorkRequest.from(MemberExpireWork::class.java)))
        }
    }

    override fun processExtraData(bundle: Bundle?) {
        // Runs again for each new intent; the first time the views are not there yet and
        // initData picks the tab.
        if (bottomNavigation != null) {
            showTab(tabFromIntent())
            openOfflineMessage()
            if (!intent.getBooleanExtra(EXTRA_LOGIN, false)) openRouterUri()
        }
        if (intent.getBooleanExtra(EXTRA_LOGIN, false)) {
            LoginActivity.startLogin(this)
        }
    }

    /**
     * A tapped offline push (NimPushHandler) leaves its PushDataBean in the cache and opens this
     * screen: 100 opens the P2P chat of customBody's user, 101 the team chat of its society.
     */
    private fun openOfflineMessage() {
        val push = CacheMemoryStaticUtils.get<PushDataBean>("CATCH_NIM_OFFLINE_MESSAGE_BODY") ?: return
        CacheMemoryStaticUtils.remove("CATCH_NIM_OFFLINE_MESSAGE_BODY")
        val userInfo = GsonUtils.fromJson(push.customBody, P2PUserInfo::class.java) ?: return
        when (push.pushPosition) {
            100 -> P2PMessageActivity.startWithUserInfo(this, userInfo)
            101 -> TeamMessageActivity.start(this, userInfo.sly_userId)
        }
    }

    /**
     * A link RouterActivity kept while this screen was not there (or until login) is routed again
     * now that the main screen exists.
     */
    private fun openRouterUri() {
        val uri = CacheMemoryStaticUtils.get<Uri>("router_activity_uri") ?: return
        CacheMemoryStaticUtils.remove("router_activity_uri")
        startActivity(Intent(Intent.ACTION_VIEW, uri, this, RouterActivity::class.java))
    }

    private fun tabFromIntent(): Int = intent.getIntExtra(EXTRA_TAB, if (currentTab < 0) TAB_HOME else currentTab)

    private fun showTab(index: Int) {
        if (index !in 0 until TAB_COUNT || index == currentTab) return
        val transaction = supportFragmentManager.beginTransaction()
        tabFragments.getOrNull(currentTab)?.let { transaction.hide(it) }
        val fragment = tabFragments[index] ?: createTabFragment(index).also {
            tabFragments[index] = it
            transaction.add(R.id.main_fragment_container, it, "tab$index")
        }
        transaction.show(fragment).commitNowAllowingStateLoss()
        currentTab = index
        TAB_IDS.getOrNull(index)?.let { bottomNavigation?.menu?.findItem(it)?.isChecked = true }
    }

    private fun createTabFragment(index: Int): Fragment = when (index) {
        TAB_HOME -> RecommendFragmentV2.newInstance()
        // The home's relay rooms "查看全部" asks for the rooms screen (its bundle's "id" is iv_selected_game).
        TAB_GAME -> if (intent.getBundleExtra(EXTRA_BUNDLE)?.getInt("id") == R.id.iv_selected_game) RoomFragment()
            else GameLibraryFragment.newInstance(intent.getBundleExtra(EXTRA_BUNDLE))
        TAB_COMMUNITY -> CommunityRecommendFragment.newInstance()
        TAB_MESSAGE -> MessageCenterFragment()
        else -> MyFragment.newInstance()
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent) {
            is UserInfoRequestEvent -> if (messageEvent.activityClass == MainActivity::class.java) requestUserInfo()
            is DoNimLoginEvent -> if (messageEvent.activityClass == MainActivity::class.java) requestNimAuth()
            is MessageNewReadEvent -> if (messageEvent.activityClass == MainActivity::class.java) {
                ApiRequests.fetchUnreadCount(this, REQ_UNREAD)
            }
            is LoginSuccessEvent -> if (messageEvent.activityClass == MainActivity::class.java) {
                openRouterUri()
                requestUserInfo()
                ApiRequests.fetchUnreadCount(this, REQ_UNREAD)
                requestNimAuth()
            }
            is LogoutSuccessEvent -> if (messageEvent.activityClass == MainActivity::class.java) {
                updateUnReadCount(null)
                (tabFragments[TAB_MINE] as? MyFragment)?.initData()
            }
            // A closed main-screen dialog lets the next one in line show (3: the membership reminder, or back in portrait).
            is MainActDialogEvent -> if (messageEvent.type == 1) showDialogByPriority(REQ_UNION_CONFIG)
                else if (messageEvent.type == 2 || messageEvent.type == 3) showAppHomeDialog()
        }
    }

    private fun requestUserInfo() {
        ApiRequests.getUserInfo(this, null, null, null, null, REQ_USER_INFO)
    }

    private fun requestNimAuth() {
        ApiRequests.requestNimAuth(this, REQ_NIM_AUTH)
    }

    /** Stores the user; the mine tab, once opened, shows the user again (after a log-in, the signed-in one). */
    fun parseUserInfoResponse(json: JsonObject) {
        SharedPreferenceUtil.setUser(json.toString())
        (tabFragments[TAB_MINE] as? MyFragment)?.initData()
    }

    /** Stores the NIM account of the answer and logs in with it. */
    fun updateNimAuth(item: ResponseItem<JsonObject>?) {
        val data = item?.data ?: return
        val account = data["accid"]?.asString
        val token = data["token"]?.asString
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) return
        SharedPreferenceUtil.setNimAccount(account!!)
        SharedPreferenceUtil.setNimToken(token!!)
        nimAuthActive = true
        val loginInfo = LoginInfo(account, token)
        NIMClient.getService(AuthService::class.java).login(loginInfo).setCallback(NimLoginCallback(loginInfo, this))
    }

    fun updateMessageNotify(item: ResponseItem<NewMessageNotifyBean>?) {
        val bean = item?.data ?: return
        NimMessageSender.enableNimPush(bean.msgPush == 1, bean.bannerRemind == 1)
    }

    /** The unread total shows as a number on the community tab; none removes the badge. */
    fun updateUnReadCount(response: ResponseItem<MessageUnReadBean>?) {
        val bean = response?.data
        val total = if (bean == null) 0 else bean.praiseUnReadCount + bean.fansUnReadCount + bean.commentUnReadCount +
                (bean.unreadCountVos?.sumOf { it.unReadCount } ?: 0)
        val navigation = bottomNavigation ?: return
        if (total > 0) {
            navigation.getOrCreateBadge(TAB_IDS[TAB_COMMUNITY]).number = total
        } else {
            navigation.removeBadge(TAB_IDS[TAB_COMMUNITY])
        }
    }

    /** Coupons about to expire put a dot on the mine tab. */
    fun updateCouponNotice(item: ResponseItem<CouponNoticeBean>?) {
        val navigation = bottomNavigation ?: return
        if (item?.data?.nearExp.isNullOrEmpty()) {
            navigation.removeBadge(TAB_IDS[TAB_MINE])
        } else {
            navigation.getOrCreateBadge(TAB_IDS[TAB_MINE])
        }
    }

    fun updateMyRoom(response: ResponseItem<MyRoomBean?>) {
        myRoom = response.data
    }

    fun handleRealNameAuth(data: ResponseItem<JsonObject>?, requestCode: Int) {
        if (data?.data?.get("id_authed")?.asBoolean != true) {
            RealNameAuthPopup(this).showPopup()
        }
    }

    fun showMedalPopup(response: ResponseItem<List<MedalBean>>?, medalId: Long, level: Int, extra: Long?, code: Int) {
        val medals = response?.data ?: return
        val medal = medals.firstOrNull { it.id == medalId } ?: return
        XPopup.Builder(this).asCustom(PersonMedalShowPopup(this, level, AppUtil.getCurrentUser()?.uid, medal, medals)).show()
    }

    /**
     * A new privacy agreement version is shown once; the version is stored when the user agrees
     * (PrivacyDialogClickListener). Otherwise the next dialog in line shows.
     */
    fun checkPrivacyVersion(version: String?) {
        if (!TextUtils.isEmpty(version) && version != SharedPreferenceUtil.getPrivacyCurrentVersionAlert()) {
            val popup = PrivacyIndexPopup(this, true)
            popup.setOnMyClickListener(PrivacyDialogClickListener(true, version!!, this))
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(popup).show()
        } else {
            showDialogByPriority(REQ_UNION_CONFIG)
        }
    }

    /** Youth mode is offered once while it is off; after it (or instead of it) the home dialog. */
    fun showDialogByPriority(requestCode: Int) {
        if (!youthPopupShown && SharedPreferenceUtil.getYouthModeStatus() == 0 &&
            !TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            youthPopupShown = true
            val popup = YouthModelPopup(this)
            popup.setOnMyClickListener { if (it?.id == R.id.item_open_ym) YouthModelActivity.start(this) }
            XPopup.Builder(this).asCustom(popup).show()
        } else {
            showAppHomeDialog()
        }
    }

    /** The remote config turns the whole screen grey when main_act_gray is "1". */
    fun setGrayscaleMode(flag: String?) {
        val decor = window.decorView
        if (flag == "1") {
            val paint = Paint()
            paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
            decor.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        } else {
            decor.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

    /** Creates one WebView when the main thread is idle, so the first H5 page opens faster. */
    fun scheduleWebViewCreation() {
        Looper.myQueue().addIdleHandler {
            if (!isFinishing) WebView(applicationContext).destroy()
            false
        }
    }

    /** Shows the stored home dialog section once per user and section. */
    fun showAppHomeDialog() {
        val stored = SharedPreferenceUtil.getAppHomeDialog()
        if (TextUtils.isEmpty(stored)) return
        val bean = GsonUtils.fromJson(stored, SectionImageBean::class.java) ?: return
        val uid = AppUtil.getCurrentUser()?.uid
        val section = bean.images?.firstOrNull {
            !TextUtils.isEmpty(it.image) && !SPUtils.getInstance().contains("${uid}_${it.id}")
        } ?: return
        showSectionPopup(section)
    }

    fun showSectionDialog(response: ResponseItem<SectionImageBean>?, key: String?, position: Int) {
        val section = response?.data?.images?.firstOrNull { !TextUtils.isEmpty(it.image) } ?: return
        showSectionPopup(section)
    }

    private fun showSectionPopup(section: SectionImageBean.SectionBean) {
        if (centerPopupView?.isShow == true) return
        val popup = object : CenterPopupView(this) {
            override fun getImplLayoutId(): Int = R.layout.popup_app_home_dialog
        }
        popup.addOnAttachStateChangeListener(AppHomeDialogAttachListener(popup, this, section))
        centerPopupView = XPopup.Builder(this).setPopupCallback(AppHomeDialogPopupListener(section)).asCustom(popup).show()
    }

    /** The exit section shows its image before leaving; without one the app leaves at once. */
    fun showExitPopup(response: ResponseItem<SectionImageBean>?, key: String?) {
        val popup = ExitPopup(this)
        // 立即退出 leaves as the branch without an image does; 取消 only closes the popup.
        popup.mClickFastListener = object : listeners.ViewClickListener() {
            override fun onViewClick(v: View?) { if (v?.id == R.id.btn_ok) finish() }
        }
        if (popup.loadImage(response?.data)) {
            popup.showDialog()
        } else {
            finish()
        }
    }

    /** Without an answer about the exit section the app leaves at once; other failures as usual. */
    override fun error(ex: Throwable?, reqCode: Int) {
        if (reqCode == REQ_EXIT) {
            finish()
        } else {
            super.error(ex, reqCode)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The exit section decides (showExitPopup) whether to show an image before leaving.
        ApiRequests.fetchSectionImages(this, "app_exit", REQ_EXIT)
    }

    companion object {
        const val TAB_HOME = 0
        const val TAB_GAME = 1
        const val TAB_COMMUNITY = 2
        const val TAB_MINE = 3
        /** The messages page (MessageCenterFragment): shown in the tab container, with no bottom item of its own. */
        const val TAB_MESSAGE = 4
        private const val TAB_COUNT = 5
        private val TAB_IDS = intArrayOf(R.id.main_tab_home, R.id.main_tab_game, R.id.main_tab_community, R.id.main_tab_mine)

        private const val EXTRA_TAB = "tab"
        private const val EXTRA_LOGIN = "isOpenLogin"
        private const val EXTRA_BUNDLE = "bundle"

        private const val REQ_UNION_CONFIG = 0x3001
        private const val REQ_HOME_DIALOG = 0x3002
        private const val REQ_USER_INFO = 0x3003
        private const val REQ_UNREAD = 0x3004
        private const val REQ_NIM_AUTH = 0x3005
        private const val REQ_EXIT = 0x3006
        private const val REQ_COUPON_NOTICE = 0x3007
        private const val REQ_MY_ROOM = 0x3008

        /**
         * Opens the main screen. Each flag names the tab or the step the caller wants: login opens
         * the login screen on top; isHintGame and the game flags pick the game tab, isHintVideo
         * and selectTab the game tab as well (live rooms and relays are started from there);
         * community and society flags the community tab, forMessage the messages page; mine and person flags the mine
         * tab; the others the home tab. bundle is handed to the tab and kept in the intent.
         */
        fun start(
            context: Context?,
            login: Boolean = false,
            isHintGame: Boolean = false,
            isHintVideo: Boolean = false,
            showSortPopup: Boolean = false,
            clearTop: Boolean = false,
            fromScanLogin: Boolean = false,
            originalIntent: Boolean = false,
            bundle: Bundle? = null,
            forSociety: Boolean = false,
            forMessage: Boolean = false,
            forPerson: Boolean = false,
            showHome: Boolean = false,
            showGameTab: Boolean = false,
            showCommunity: Boolean = false,
            showMine: Boolean = false,
            showGameLibrary: Boolean = false,
            selectTab: Boolean = false
        ) {
            context ?: return
            val intent = Intent(context, MainActivity::class.java)
            val tab = when {
                isHintGame || isHintVideo || showGameTab || showGameLibrary || selectTab -> TAB_GAME
                forMessage -> TAB_MESSAGE
                showCommunity || forSociety -> TAB_COMMUNITY
                showMine || forPerson -> TAB_MINE
                showHome || originalIntent || clearTop || fromScanLogin || login -> TAB_HOME
                else -> -1
            }
            if (tab >= 0) intent.putExtra(EXTRA_TAB, tab)
            intent.putExtra(EXTRA_LOGIN, login)
            intent.putExtra("show_sort_popup", showSortPopup)
            if (bundle != null) {
                intent.putExtra(EXTRA_BUNDLE, bundle)
                intent.putExtras(bundle)
            }
            // The main screen is reused: everything above it closes.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun startWithDefaults(context: Context?, login: Boolean) = start(context, login)

        fun isActive(activity: MainActivity): Boolean = activity.nimAuthActive

        fun setActive(activity: MainActivity, active: Boolean) {
            activity.nimAuthActive = active
        }

        fun requestNimAuthStatic(activity: MainActivity, force: Boolean) {
            LogUtils.i("MainActivity -> requestNimAuth force:$force")
            activity.requestNimAuth()
        }

        fun navHeight(activity: MainActivity): Int = activity.navHeight
    }
}
