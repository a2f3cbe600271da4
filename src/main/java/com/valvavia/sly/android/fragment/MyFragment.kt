/*
 * Builds the mine tab on a view binding. initViews wires each entry once; initData first redraws
 * the user block from the current user held by AppUtil and, only when someone is signed in, sends
 * ten requests with this fragment as listener, each tagged by a companion constant or BANNER_KEY.
 * Each handleXxx method takes one answer, stores its data in a field where later taps need it, and
 * touches views only while the binding exists. end() stops pull-to-refresh, and pulling reruns
 * initData.
 */
package com.valvavia.sly.android.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.FollowsAndFansActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.IndexScanningActivity
import com.valvavia.sly.android.activity.MessageCenterNewActivity
import com.valvavia.sly.android.activity.MineSettingAboutActivity
import com.valvavia.sly.android.activity.MineSettingListActivity
import com.valvavia.sly.android.activity.MyCollectActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.SignActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.activity.society.SocietySquareActivity
import com.valvavia.sly.android.activity.outfit.MineOutfitSettingActivity
import com.valvavia.sly.android.activity.person.PersonMedalWallActivity
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.RecentPlayAdapter
import com.valvavia.sly.android.bean.MemberInfoBean
import com.valvavia.sly.android.bean.RecentPlayBean
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.UserNightPlayBean
import com.valvavia.sly.android.bean.outfit.DressNewBean
import com.valvavia.sly.android.bean.person.MedalBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.databinding.FragmentMyBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil

/**
 * The mine tab: the signed-in user's name, avatar and id, wallet, points, medals, recent play,
 * society and member state, with entries to the person page, follows and fans, bills, collection,
 * sign-in, outfits, medal wall and settings.
 */
class MyFragment : VbBaseFragment<FragmentMyBinding>() {

    /**
     * One code per request sent in initData, so answers and end() calls can be told apart;
     * BANNER_KEY is the section key of the banner request, checked again in handleBannerResponse.
     */
    companion object {
        const val REQUEST_MEDAL = 1
        const val REQUEST_SOCIETY = 2
        const val REQUEST_RECENT_PLAY = 3
        const val REQUEST_MEMBER = 4
        const val REQUEST_WALLET = 5
        const val REQUEST_POINT = 6
        const val REQUEST_OUTFIT = 7
        const val REQUEST_NIGHT_PLAY = 8
        const val REQUEST_MARKET = 9
        const val BANNER_KEY = "my_banner"

        fun newInstance() = MyFragment()
    }

    /**
     * Stored before the binding check in its handler, so it is kept even when there is no binding.
     */
    var memberInfo: MemberInfoBean? = null
    var medals: List<MedalBean>? = null
    var recentPlay: RecentPlayBean? = null
    /**
     * Read by openSociety to choose between the club home and the club square.
     */
    var mySociety: MySocietyBean? = null
    var nightPlays: MutableList<UserNightPlayBean>? = null
    var shopSections: MutableList<SectionGoodBean>? = null
    /** Time of the newest outfit the user has not opened yet; shows the red dot on the outfit entry. */
    var newestOutfit: DressNewBean? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentMyBinding {
        return FragmentMyBinding.inflate(inflater, container, attachToRoot)
    }

    override fun initViews() {
        // Without a binding nothing is wired.
        val b = binding ?: return
        // Pulling reruns initData; the indicator is stopped by end() or, when signed out, directly
        // inside initData.
        b.rootRefreshLayout.setOnRefreshListener { initData() }
        b.personMainPress.setOnClickListener { openPersonMain() }
        b.avatar.setOnClickListener { openPersonMain() }
        b.nicknameView.setOnClickListener { openPersonMain() }
        // The login prompt asks the host BaseActivity for the phone token; a host of any other
        // type ignores the tap.
        b.llNeedLoginIn.setOnClickListener { (activity as? BaseActivity)?.requestSecurityPhoneToken() }
        b.itemFans.setOnClickListener { activity?.let { FollowsAndFansActivity.start(it, true) } }
        b.itemLike.setOnClickListener { activity?.let { FollowsAndFansActivity.start(it, false) } }
        b.itemCollect.setOnClickListener { activity?.let { MyCollectActivity.start(it) } }
        // The wallet is a web page in WebViewActivity, its URL built by ApiRequests.commonH5Url
        // from a path.
        b.myWalletRl.setOnClickListener { activity?.let { WebViewActivity.startWebView(it, ApiRequests.commonH5Url("/user/card"), getString(R.string.my_wallet)) } }
        b.signInImg.setOnClickListener { activity?.let { SignActivity.start(it) } }
        b.myOutfit.setOnClickListener { activity?.let { MineOutfitSettingActivity.start(it) } }
        b.personMedalMyContainer.setOnClickListener {
            // When signed out, the uid passed on is null.
            activity?.let { PersonMedalWallActivity.start(it, AppUtil.getCurrentUser()?.uid, null) }
        }
        b.rlMemberJump.setOnClickListener { (activity as? BaseActivity)?.openVipCenter() }
        b.rlSetting.setOnClickListener { activity?.let { MineSettingListActivity.start(it) } }
        b.ivSetting.setOnClickListener { activity?.let { MineSettingListActivity.start(it) } }
        b.rlSociety.setOnClickListener { openSociety() }
        b.myRechargeTv.setOnClickListener { (activity as? BaseActivity)?.showWebViewPopupWithDefaults("/newFastPay?key=shop_card_yoodo") }
        b.myIntegralRl.setOnClickListener { activity?.let { WebViewActivity.startWebView(it, ApiRequests.commonH5Url("/point")) } }
        b.myWelfare.setOnClickListener { activity?.let { WebViewActivity.startWebView(it, ApiRequests.commonH5Url("/welfareCenter")) } }
        b.llGrowthValue.setOnClickListener { activity?.let { WebViewActivity.startWebView(it, ApiRequests.commonH5Url("/myGrowth"), "我的成长等级") } }
        b.rlCustomerService.setOnClickListener { (activity as? BaseActivity)?.let { ApiRequests.contactCustomerService(it) } }
        b.rlSettingAbout.setOnClickListener { activity?.let { MineSettingAboutActivity.start(it) } }
        b.ivHomeScan.setOnClickListener { activity?.let { IndexScanningActivity.launch(it) } }
        b.itemMessage.setOnClickListener { activity?.let { it.startActivity(Intent(it, MessageCenterNewActivity::class.java)) } }
        // Both message entries share itemMessage's handler by simulating a click on it.
        b.myMessage.setOnClickListener { b.itemMessage.performClick() }
        // The day and night play passes are member privileges: both open the member centre.
        b.tvDayJump.setOnClickListener { (activity as? BaseActivity)?.openVipCenter() }
        b.tvNightJump.setOnClickListener { (activity as? BaseActivity)?.openVipCenter() }
        // Copies the uid as text under the clipboard label uid; signed out, nothing is copied.
        b.ivUseridCopyTag.setOnClickListener { AppUtil.getCurrentUser()?.let { AppUtil.copyToClipboard(context, it.uid.toString(), "uid") } }
    }

    /** The user's club home, or the club square when the user is in no club. */
    private fun openSociety() {
        // With no host activity the tap does nothing.
        val host = activity ?: return
        val no = mySociety?.societyInfoResult?.society?.societyNo
        // The club home needs existSociety true and a non-null societyNo; a missing society answer
        // falls through to the square.
        if (mySociety?.existSociety == true && no != null) SocietyMainActivity.start(host, no) else SocietySquareActivity.start(host)
    }

    override fun initData() {
        // showUser runs first so a signed-out state still draws the login prompt.
        showUser()
        if (AppUtil.getCurrentUser() == null) {
            // Signed out, no request is sent, so end() would never stop the refresh; it is stopped
            // here instead.
            binding?.rootRefreshLayout?.finishRefresh()
            return
        }
        ApiRequests.requestMyMedal(this, REQUEST_MEDAL)
        ApiRequests.requestMySociety(this, requestCode = REQUEST_SOCIETY)
        ApiRequests.getPlayedGames(this, 1, REQUEST_RECENT_PLAY)
        ApiRequests.setOrder(this, REQUEST_MEMBER)
        ApiRequests.fetchSectionImages(this, BANNER_KEY, 0)
        ApiRequests.requestWalletCount(this, REQUEST_WALLET)
        ApiRequests.requestMyPoint(this, REQUEST_POINT)
        ApiRequests.requestNewestDress(this, REQUEST_OUTFIT)
        ApiRequests.requestUserNightPlay(this, REQUEST_NIGHT_PLAY)
        ApiRequests.loadThirdMarketConfig(this, null, null, REQUEST_MARKET)
    }

    /**
     * Each ended request stops the refresh indicator, whichever of the ten it was.
     */
    override fun end(requestCode: Int) {
        super.end(requestCode)
        binding?.rootRefreshLayout?.finishRefresh()
    }

    private fun openPersonMain() {
        // Signed out, the tap does nothing.
        val user = AppUtil.getCurrentUser() ?: return
        PersonMainActivity.start(activity, user.uid.toString())
    }

    /** Name, id, avatar and balances of the signed-in user; the login prompt when signed out. */
    private fun showUser() {
        val b = binding ?: return
        val user = AppUtil.getCurrentUser()
        b.llNeedLoginIn.visibility = if (user == null) View.VISIBLE else View.GONE
        // display_name wins over nickname; both null, or no user, give an empty name.
        b.nameTv.text = user?.display_name ?: user?.nickname ?: ""
        b.uidTv.text = if (user != null) "ID: ${user.uid}" else ""
        // Balance strings fall back to 0 when signed out or null.
        b.myCoinTv.text = user?.balance ?: "0"
        b.myYdTv.text = user?.yoodo ?: "0"
        // Point count from the cached user; handleIntegralResponse later replaces it with the
        // server's value.
        b.myIntegralCount.text = (user?.point ?: 0).toString()
        b.tvGrowthValue.text = if (user != null) "我的成长值 ${user.growth_value}" else ""
        b.avatar.loadImage(user?.avatar)
    }

    fun handleWalletCountResponse(response: ResponseItem<JsonObject>?) {
        // Reads count as a string, so {"count": 12} shows 12; a null response, a missing key or
        // JSON null returns early and keeps the old text.
        val count = response?.data?.get("count")?.takeIf { !it.isJsonNull }?.asString ?: return
        binding?.myWalletCount?.text = count
    }

    fun handleIntegralResponse(item: ResponseItem<JsonObject?>?) {
        // Same reading for point; it replaces the value showUser took from the cached user.
        val point = item?.data?.get("point")?.takeIf { !it.isJsonNull }?.asString ?: return
        binding?.myIntegralCount?.text = point
    }

    fun handleMemberInfoResponse(item: ResponseItem<MemberInfoBean>?) {
        memberInfo = item?.data
        val b = binding ?: return
        // A null or empty using shows the join offer and hides the VIP tag; otherwise using is
        // shown as is.
        val using = memberInfo?.member_info?.using
        b.rlMemberContentMessage.text = if (using.isNullOrEmpty()) "开通会员享特权" else using
        b.tvPrivilegeVip.visibility = if (using.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun handleBannerResponse(response: ResponseItem<SectionImageBean>?, key: String) {
        // Answers for any other section key are ignored here.
        if (key != BANNER_KEY) return
        // The ad view shows only when the banner answer has images.
        binding?.ivAd?.visibility = if (response?.data?.images.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun handleMedalResponse(response: ResponseItem<List<MedalBean>>?, code: Int) {
        medals = response?.data
        val b = binding ?: return
        // Only the first three medals are drawn and empty slots hide. Example: five medals show
        // three icons with the label 我的勋章 5; none hides all slots and shows 我的勋章 0.
        val views = listOf(b.personMedal0, b.personMedal1, b.personMedal2)
        views.forEachIndexed { i, view ->
            val medal = medals?.getOrNull(i)
            view.visibility = if (medal == null) View.GONE else View.VISIBLE
            if (medal != null) Glide.with(view).load(medal.image).into(view)
        }
        b.personMedalMy.text = "我的勋章 ${medals?.size ?: 0}"
    }

    fun handleRecentPlayResponse(item: ResponseItem<RecentPlayBean?>?) {
        recentPlay = item?.data
        val b = binding ?: return
        // The row hides when the list is null or empty.
        b.llRecentPlayList.visibility = if (recentPlay?.data.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The recently played games in a row; a tap opens the game's detail.
        b.recyclerRecentPlayList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // A new adapter is built on every answer; a tap opens GameDetailActivity with the item's
        // id as a Long.
        b.recyclerRecentPlayList.adapter = RecentPlayAdapter(R.layout.item_recent_play, recentPlay?.data ?: mutableListOf()).apply {
            setOnItemClickListener { _, _, position -> activity?.let { GameDetailActivity.start(it, data[position].id.toLong()) } }
        }
    }

    fun handleMarketConfigResponse(response: ResponseItem<JsonObject>?) {
        // Any non-null data shows the market entry; its content is not read here.
        binding?.rlThirdMarket?.visibility = if (response?.data == null) View.GONE else View.VISIBLE
    }

    fun handleOutfitNewResponse(response: ResponseItem<List<DressNewBean>>?) {
        // This and handleOutfitNewestResponse both set ivNew; the later call decides.
        binding?.ivNew?.visibility = if (response?.data.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun handleOutfitNewestResponse(responseItem: ResponseItem<DressNewBean?>?) {
        newestOutfit = responseItem?.data
        // Shown only for newestTime above 0; null data or time 0 hides it.
        binding?.ivNew?.visibility = if ((newestOutfit?.newestTime ?: 0) > 0) View.VISIBLE else View.GONE
    }

    fun handleSocietyResponse(item: ResponseItem<MySocietyBean>?, requestType: Int) {
        mySociety = item?.data
        // Falls back to 社团 when there is no club name.
        binding?.rlSociety?.text = mySociety?.societyInfoResult?.society?.name ?: "社团"
    }

    fun handleNightPlayResponse(item: ResponseItem<MutableList<UserNightPlayBean>>?) {
        nightPlays = item?.data
        // The day and night play row hides when the list is null or empty.
        binding?.hsvMemberDayNightPlay?.visibility = if (nightPlays.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun handleShopSectionResponse(item: ResponseItem<MutableList<SectionGoodBean>>?, position: Int) {
        // Only stores the list; no view is touched.
        shopSections = item?.data
    }
}
