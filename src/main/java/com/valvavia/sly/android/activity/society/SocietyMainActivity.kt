/*
 * Home screen of a club, filled by several requests that initData sends at once: info, managers,
 * the whole member list, tasks and convertible goods. onSharedCallbackResult acts on REQUEST_INFO
 * and REQUEST_ALL_MEMBERS. The handle/update methods fill the header, task count, unread badge and
 * goods dots. societyInfo, members and tasks are the shared state read by the pager, the invite
 * popup and the companion helpers. The posts pager has no page until the info arrives, because the
 * post fragment needs the club's section id. Pull-to-refresh and a successful sign-in both run
 * initData again.
 */
package com.valvavia.sly.android.activity.society

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.http.callback.ApiRequests
import app.http.callback.SocietyMemberCallback
import app.http.callback.SocietyTaskCallback
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.lxj.xpopup.XPopup
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.api.ShareTeamAttachment
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.bean.society.SocietyInfoBean
import com.valvavia.sly.android.bean.society.SocietyMember
import com.valvavia.sly.android.bean.society.SocietyTaskBean
import com.valvavia.sly.android.databinding.ActivitySocietyMainBinding
import com.valvavia.sly.android.dialog.ChooseFollowPortraitPopup
import com.valvavia.sly.android.fragment.society.SocietyPostFragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lxj.xpopup.interfaces.OnSelectListener
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.blankj.utilcode.util.GsonUtils
import ok.HttpClient

/**
 * 社团主页: the home of a club the user belongs to (header, sign-in, members, tasks and entries to
 * the club's other screens).
 */
class SocietyMainActivity : VbBaseActivity<ActivitySocietyMainBinding>() {

    /**
     * From the intent. A null or empty number makes initData close the screen before any request.
     */
    var societyNo: String? = null

    /**
     * Null until the REQUEST_INFO result. The pager count, createFragment's !! and
     * isSocietyManager all depend on it.
     */
    var societyInfo: SocietyInfoBean? = null

    /**
     * The whole club from REQUEST_ALL_MEMBERS. The invite popup gets an empty list until it loads.
     */
    var members: MutableList<SocietyMember>? = null

    var tasks: SocietyTaskBean? = null

    companion object {
        const val EXTRA_SOCIETY_NO = "societyNo"

        /** 帖子按时间排序 */
        const val TIME_SORT = "time"

        /** 帖子按热度排序 */
        const val HOT_SORT = "hot"

        /**
         * Only REQUEST_INFO and REQUEST_ALL_MEMBERS are acted on in onSharedCallbackResult; any
         * other code returns after ending the refresh.
         */
        const val REQUEST_INFO = 65536

        const val REQUEST_MEMBERS = 327680

        /**
         * The sign-in tag handed to signSocietyTask.
         */
        const val REQUEST_SIGN = 1

        /** The whole club, for 邀请 (the managers' list above is the header's). */
        const val REQUEST_ALL_MEMBERS = 2

        /**
         * societyNo may be null; initData then finishes the screen at once.
         */
        fun start(activity: Activity, societyNo: String?) {
            val intent = Intent(activity, SocietyMainActivity::class.java)
            intent.putExtra(EXTRA_SOCIETY_NO, societyNo)
            activity.startActivity(intent)
        }

        fun startWithDefaults(activity: Activity, societyNo: String) = start(activity, societyNo)

        /**
         * Gives outside callers the binding, null when it is not available.
         */
        fun getBinding(activity: SocietyMainActivity): ActivitySocietyMainBinding? = activity.binding

        fun getSocietyInfo(activity: SocietyMainActivity): SocietyInfoBean? = activity.societyInfo

        /** Sends the invite card to each checked user as a private message. */
        fun onCardGiveResult(activity: SocietyMainActivity, checkList: List<*>, card: CardGiveBean) {
            // Each checked item is turned into a JSON tree and its userProfile.id is read. An item
            // without userProfile gives a null id, and an item that is not a JSON object makes
            // asJsonObject throw.
            checkList.forEach {
                val id = GsonUtils.getGson().toJsonTree(it).asJsonObject.getAsJsonObject("userProfile")?.get("id")?.asString
                // Every recipient gets the same card fields, with the club number as teamID.
                val attachment = ShareTeamAttachment().apply { title = card.title; desc = card.description; url_image = card.image; teamID = card.societyNo }
                val message = MessageBuilder.createCustomMessage(id, SessionTypeEnum.P2P, card.title, attachment)
                activity.sendMessageByNimWithDefaults(id, message, activity.societyInfo?.society, false)
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivitySocietyMainBinding {
        // The binding is inflated straight into the container (attach is true).
        return ActivitySocietyMainBinding.inflate(inflater, container, true)
    }

    override fun initView() {
        societyNo = intent.getStringExtra(EXTRA_SOCIETY_NO)
        binding?.apply {
            societyBack.setOnClickListener { finish() }
            // Settings, hot games and chat open only when there is a club number. The other
            // entries pass it on even when it is null.
            societySetting.setOnClickListener { societyNo?.let { ClubSettingActivity.start(this@SocietyMainActivity, it) } }
            societyMembers.setOnClickListener { ClubMemberActivity.start(this@SocietyMainActivity, societyInfo) }
            // Tapping the manager row behaves exactly like tapping the members button.
            societyManagerContainer.setOnClickListener { societyMembers.performClick() }
            societyArchive.setOnClickListener { ClubArchiveActivity.start(this@SocietyMainActivity) }
            societyHonor.setOnClickListener { SocietyHonorActivity.start(this@SocietyMainActivity, societyNo) }
            societyGame.setOnClickListener { societyNo?.let { SocietyHotGameActivity.start(this@SocietyMainActivity, it) } }
            societyRankContainer.setOnClickListener { SocietyRankingActivity.start(this@SocietyMainActivity) }
            societyTask.setOnClickListener { SocietyPersonalHonorActivity.start(this@SocietyMainActivity, null, societyNo) }
            societyChat.setOnClickListener { societyNo?.let { TeamMessageActivity.start(this@SocietyMainActivity, it) } }
            societySign.setOnClickListener { ApiRequests.signSocietyTask(this@SocietyMainActivity, REQUEST_SIGN, societyNo) }
            inviteMember.setOnClickListener { showInvitePopup() }
            societyAnnouncement.closeIcon.setOnClickListener { societyAnnouncement.root.visibility = View.GONE }
            // The page's pull takes the posts list's pulls too: it reloads the posts as well.
            swipeRefreshLayout.setOnRefreshListener { initData(); supportFragmentManager.fragments.filterIsInstance<SocietyPostFragment>().forEach { it.refresh() } }
            // The starting label matches the popup's first entry, which maps to TIME_SORT.
            societyPostSort.text = "最新"
            societyPostSort.setOnClickListener { showSortPopup(it) }
            viewPager.adapter = object : FragmentStateAdapter(this@SocietyMainActivity) {
                // The posts are the club's section: its id comes with the club's info.
                override fun getItemCount() = if (societyInfo == null) 0 else 1
                // Runs only when getItemCount is 1, which needs a loaded societyInfo, so the !!
                // holds. The section id is converted to Long.
                override fun createFragment(position: Int) = SocietyPostFragment.newInstance(societyNo, societyInfo!!.society.id.toLong())
            }
        }
    }

    /** 帖子排序: newest first (TIME_SORT) or hottest first (HOT_SORT). */
    private fun showSortPopup(anchor: View) {
        val sorts = arrayOf("最新", "最热")
        // Position 0 ("最新") maps to TIME_SORT and position 1 ("最热") to HOT_SORT. Every post
        // fragment present reloads with that sort.
        val popup = XPopup.Builder(this).atView(anchor).asAttachList(sorts, null, OnSelectListener { position, text ->
            binding?.societyPostSort?.text = text
            val sort = if (position == 0) TIME_SORT else HOT_SORT
            supportFragmentManager.fragments.filterIsInstance<SocietyPostFragment>().forEach { it.refresh(sort) }
        })
        popup.addOnLayoutChangeListener(LayoutChangeListener(this))
        popup.show()
    }

    override fun initData() {
        val no = societyNo
        // Stops before any request and closes the screen when there is no club number.
        if (TextUtils.isEmpty(no)) {
            finish()
            return
        }
        // Each request carries the token only when one is stored, so a logged-out user still gets
        // the public data.
        val hasToken = !TextUtils.isEmpty(SharedPreferenceUtil.getToken())
        // These requests are not chained, so their answers can arrive in any order.
        HttpClient.request(
            ApiRequests.apiUrl("/japi/social/society/info"),
            ParamSigner.addCommonParamsOptionalToken(hashMapOf("societyNo" to no!!, "needMadel" to "1"), hasToken),
            SocietyInfoCallback(this, REQUEST_INFO)
        )
        HttpClient.request(
            ApiRequests.apiUrl("/japi/social/society/member/list"),
            ParamSigner.addCommonParamsOptionalToken(hashMapOf("societyNo" to no!!, "manager" to "1"), hasToken),
            SocietyMemberCallback(this, REQUEST_MEMBERS)
        )
        HttpClient.request(
            ApiRequests.apiUrl("/japi/social/society/members"),
            ParamSigner.addCommonParamsOptionalToken(hashMapOf("societyNo" to no!!), hasToken),
            SocietyMemberListCallback(this, REQUEST_ALL_MEMBERS)
        )
        HttpClient.request(
            ApiRequests.apiUrl("/japi/social/society/task/list"),
            ParamSigner.addCommonParamsOptionalToken(hashMapOf("societyNo" to no!!), hasToken),
            SocietyTaskCallback(this, 0)
        )
        ApiRequests.requestSocietyGoodsConvertible(this, no)
    }

    override fun <T> onSharedCallbackResult(item: ResponseItem<T>?, requestCode: Int) {
        // Every shared result ends the pull spinner. The first answer stops it even if the others
        // are still pending.
        binding?.swipeRefreshLayout?.finishRefresh()
        // A cast that does not check the element type. Data that is not a List leaves members
        // null.
        if (requestCode == REQUEST_ALL_MEMBERS) members = (item?.data as? List<SocietyMember>)?.toMutableList()
        if (requestCode != REQUEST_INFO) return
        // Data that is not a SocietyInfoBean keeps the previous info and header.
        val info = item?.data as? SocietyInfoBean ?: return
        societyInfo = info
        binding?.apply {
            societyName.text = info.society.name
            societyNameCollapsed.text = info.society.name
            societyId.text = "ID:${info.society.societyNo}"
            // For example, weekRanking 3 shows "周榜第3名". Member counts show as "成员 12/50".
            societyRank.text = "周榜第${info.weekRanking}名"
            societyMembers.text = "成员 ${info.society.memberCount}/${info.society.memberLimit}"
            societySignedDes.text = "今日已有${info.signedCount}人签到"
            societyAnnouncement.root.visibility = if (TextUtils.isEmpty(info.society.announcement)) View.GONE else View.VISIBLE
            societyAnnouncement.noticeText.text = info.society.announcement
            // The club's nameplate and level, as the square's rows show them.
            userSociety.nameplateText.visibility = if (TextUtils.isEmpty(info.society.nameplate)) View.GONE else View.VISIBLE
            userSociety.nameplateText.text = info.society.nameplate
            userSociety.levelIcon.setImageLevel(info.society.level)
            // The three slots show the first three signed users. With two users, the third slot is
            // hidden.
            listOf(societySigned0, societySigned1, societySigned2).forEachIndexed { i, view ->
                val user = info.signedUsers?.getOrNull(i)
                view.visibility = if (user == null) View.GONE else View.VISIBLE
                if (user != null) Glide.with(this@SocietyMainActivity).load(user.avatar).into(view)
            }
            // Settings appear only after the info has loaded.
            societySetting.visibility = View.VISIBLE
            // Once societyInfo is set, getItemCount goes from 0 to 1, so this creates the posts
            // page.
            viewPager.adapter?.notifyDataSetChanged()
            Glide.with(this@SocietyMainActivity).load(info.society.showAvatar).into(societyAvatar)
        }
    }

    /** 成员列表: managers are shown in the header. */
    fun handleMemberList(item: ResponseItem<List<SocietyMember>>?) {
        // Null data leaves the manager slots unchanged.
        val list = item?.data ?: return
        val views = binding?.let {
            listOf(it.societyManager0, it.societyManager1, it.societyManager2, it.societyManager3, it.societyManager4, it.societyManager5)
        } ?: return
        // Six slots. Managers after the sixth are not shown, and with fewer managers the leftover
        // slots are hidden.
        views.forEachIndexed { index, view ->
            val member = list.getOrNull(index)
            view.visibility = if (member == null) View.GONE else View.VISIBLE
            if (member != null) Glide.with(this).load(member.userProfile.avatar).into(view)
        }
    }

    fun handleTaskList(item: ResponseItem<SocietyTaskBean>?) {
        tasks = item?.data
        // Counts tasks with status 1 over all tasks. For example, 2 of 5 shows "任务 2/5", and no
        // data shows "任务 0/0".
        binding?.societyTask?.text = "任务 ${tasks?.tasks?.count { it.status == 1 } ?: 0}/${tasks?.tasks?.size ?: 0}"
    }

    /** 签到成功 */
    fun onSignSuccess(item: ResponseItem<JsonObject>?, requestCode: Int) {
        // Only errcode 0 counts as signed. requestCode is not used.
        if (item?.errcode != 0) return
        showToast("签到成功", R.mipmap.icon_tips_success)
        binding?.societySign?.isEnabled = false
        binding?.societySign?.text = "已签到"
        // Reloads everything so the signed count and avatars include this sign-in.
        initData()
    }

    fun handleSocietyMessage(item: ResponseItem<JsonObject>?) {
        // A missing "unread" counts as 0, which hides the badge. Any positive count is shown as
        // is.
        val unread = item?.data?.get("unread")?.asInt ?: 0
        binding?.societyChatUnread?.visibility = if (unread > 0) View.VISIBLE else View.GONE
        binding?.societyChatUnread?.text = unread.toString()
    }

    fun updateGoodsBadge(item: ResponseItem<Int>?) {
        // Missing data counts as 0, so the dot shows only for a positive number.
        binding?.ivRedDot?.visibility = if ((item?.data ?: 0) > 0) View.VISIBLE else View.GONE
    }

    fun updateGoodsConvertible(item: ResponseItem<Int>?, requestCode: Int) {
        binding?.societyGoodsNew?.visibility = if ((item?.data ?: 0) > 0) View.VISIBLE else View.GONE
    }

    /** 团长(0)和副团长(1)是管理者; null until the info has loaded. */
    fun isSocietyManager(): Boolean? {
        // Null, not false, while the info is missing, so callers can tell "not loaded" from "not a
        // manager".
        val type = societyInfo?.memberType ?: return null
        return type == 0 || type == 1
    }

    private fun showInvitePopup() {
        // Offers the whole club, or an empty list if it has not loaded yet.
        val popup = ChooseFollowPortraitPopup(this, 3, members ?: mutableListOf())
        popup.setOnMyClickListener(InviteSendClickListener(popup, this))
        XPopup.Builder(this).enableDrag(false).asCustom(popup).show()
    }
}
