/*
 * Lets the user pick an item from four tabbed ChatGiftFragment pages and give it to a chosen user,
 * either in a private chat (no society) or in a society team chat. initViews reads the extras and
 * builds the pager. Each page's adapter keeps its own selection in lastPosition, and only the
 * current tab's selection is used. A send click checks balances, opens a confirm or invite popup,
 * then calls ApiRequests. The public handlers onInviteResult and onCardResponse turn the response
 * into a CardGiveBean, which is sent as a custom NIM message. On success the activity returns that
 * message to its caller and closes.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.api.ShareCardAttachment
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.ActivityTeamChatSendGiftBinding
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.dialog.CloseFriendInvitePopup
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.event.nim.DoNimLoginEvent
import com.valvavia.sly.android.fragment.ChatGiftFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.NimMessageSender
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.ToastUtils
import listeners.SendCallback
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus
import app.http.callback.ApiRequests
import java.io.Serializable
import java.math.BigDecimal

/**
 * 聊天送礼页面，支持私聊和社团群聊。
 */

class TeamChatSendGiftActivity : VbBaseActivity<ActivityTeamChatSendGiftBinding>() {

    companion object {
        const val USER_BEAN_KEY = "userBean"
        const val SOCIETY_INFO_KEY = "society_info"

        const val REQUEST_CODE_SELECT_USER = 100
        /**
         * Request code used by startActivity; on success the caller gets the sent IM message under
         * REQUEST_RESULT_IM_MESSAGE_KEY with RESULT_OK.
         */
        const val REQUEST_CODE_SEND_GIFT = 0x1011

        const val REQUEST_RESULT_IM_MESSAGE_KEY = "REQUEST_RESULT_IM_MESSAGE"

        /**
         * A null society opens private-chat mode. A null userProfile leaves the send button
         * disabled until a user is set through onActivityResult.
         */
        fun startActivity(activity: Activity, society: Society?, userProfile: UserProfile? = null) {
            val intent = Intent(activity, TeamChatSendGiftActivity::class.java)
            intent.putExtra(SOCIETY_INFO_KEY, society)
            intent.putExtra(USER_BEAN_KEY, userProfile)
            activity.startActivityForResult(intent,  REQUEST_CODE_SEND_GIFT)
        }
    }

    /**
     * A null societyNo marks private-chat mode: it picks the analytics label, disables user
     * selection and makes sendCardMessage use a P2P session.
     */
    var society: Society? = null
    var societyNo: String? = null
    var userProfile: UserProfile? = null

    /**
     * Order matters: index 2 ("密友") is the tab that addTabListener reports, and the pager's pages
     * follow this order.
     */
    private val tabTexts by lazy { arrayOf("礼物", "背包", "密友", "装扮") }
    /**
     * Built once with one ChatGiftFragment per tab, each given its tab text under "tab_key", so
     * getFragments() indexes match tab positions.
     */
    private val pagerAdapter by lazy {
        val adapter = MyViewPager2Adapter(this)
        tabTexts.forEach {
            val bundle = Bundle()
            bundle.putString("tab_key", it)
            adapter.addFragment(ChatGiftFragment.newInstance(bundle))
        }
        adapter
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityTeamChatSendGiftBinding {
        val binding = ActivityTeamChatSendGiftBinding.inflate(inflater, container, true)
        return binding
    }

    override fun initViews() {
        setUpToolbar(resources.getString(R.string.title_team_send_gift), true, showDivider = true)

        // A safe cast, so a missing or wrong-typed extra gives null instead of throwing.
        society = intent.getSerializableExtra(SOCIETY_INFO_KEY) as? Society
        societyNo = society?.societyNo
        userProfile = intent.getSerializableExtra(USER_BEAN_KEY) as? UserProfile
        if (societyNo == null) {
            binding?.llEmpty?.visibility = View.GONE
        } else {
            binding?.llEmpty?.visibility = View.VISIBLE
        }

        addTabListener()

        binding?.viewPager?.apply {
            // With the limit equal to the tab count (4), every page is kept alive, so their
            // adapters stay available to clearGiftSelections and getSelectedGood.
            offscreenPageLimit=tabTexts.size
            adapter = pagerAdapter
            binding?.tabLayout?.let { tabLayout ->
                TabLayoutMediator(tabLayout, this) { tab: TabLayout.Tab, position: Int ->
                    val contentTv: TextView? = tab.customView?.findViewById(R.id.content)
                    contentTv?.text = tabTexts[position]
                }.attach()
            }
        }

        // This does nothing when no profile came with the intent.
        refreshUserHeader()
    }

    override fun onPrepared() {
        super.onPrepared()
        // Only works in society mode; with a null societyNo the click is ignored.
        binding?.llSelectUser?.setOnClickListener(object : ViewClickListener() {
            override fun onClick(v: View?) {
                // start selection activity and expect result with selected user
                societyNo?.let { sNo ->
                    TeamSendGiftSelectedActivity.start(this@TeamChatSendGiftActivity, sNo, Bundle().apply {
                        // The request code travels in the bundle; the picked user comes back
                        // through onActivityResult as "userData".
                        putInt("requestCode", REQUEST_CODE_SELECT_USER)
                    })
                }
            }
        })


        binding?.tvSend?.setOnClickListener(object : ViewClickListener() {
            override fun onClick(v: View?) {
                onSendClick()
            }
        })
    }

    private fun addTabListener() {
        binding?.tabLayout?.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Position 2 is the "密友" tab, per tabTexts.
                    if (it.getPosition() == 2) {
                        ValvaviaDataHelper.onClickEvent(
                                ActivityUtils.getTopActivity(),
                                null,
                                "亲密关系",
                                if (societyNo == null) "私聊" else "社团群聊",
                                "密友"
                        )
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun refreshUserHeader() {
        // With no profile, the header and send button are left as they are.
        val profile = userProfile ?: return

        // If RemarkDatabase has no instance, dName is null and the name text is cleared.
        val dName = RemarkDatabase.getInstance()?.let {
            it.getRemarkName(profile.id, profile.displayName)
        }
        binding?.tvName?.text = dName

        GlideImageLoader.getInstance().loadImage(this, profile.avatar, binding?.ivAvatar)

        updateSendButton(getSelectedGood())
    }

    private fun updateSendButton(bean: SectionGoodBean.GoodsBean?) {
        // && binds tighter than ||, so the button is greyed when there is no user, no gift, a
        // giftType 3 item with type <= 0, or any item with able <= 0. Example: giftType 3 with
        // type 0 gives greyed. onSendClick applies the same rule.
        if (userProfile == null || bean == null || bean.giftType == 3 && bean.type <= 0 || bean.able <= 0) {
            binding?.tvSend?.setBackgroundResource(R.drawable.shape_chat_send_gift_un_bg)
        } else {
            binding?.tvSend?.setBackgroundResource(R.drawable.shape_archive_btn)
        }
    }

    /**
     * Resets the selection on every page except the current one, so at most one tab holds a
     * selection. -1 means nothing is selected, and a redraw happens only where something was
     * selected.
     */
    fun clearGiftSelections() {
        pagerAdapter.getFragments().mapIndexed { index, fragment -> index to fragment }.forEach {
            // Works like continue: the current tab keeps its selection.
            if (binding?.viewPager?.currentItem == it.first) {
                return@forEach
            }
            val adapter = (it.second as? ChatGiftFragment)?.adapter
            // A null adapter also passes this check, but the safe calls below then do nothing.
            if (adapter?.lastPosition != -1) {
                adapter?.lastPosition = -1
                adapter?.notifyDataSetChanged()
            }
        }
    }

    fun onGiftSelected() {
        val bean = getSelectedGood()
        // Only able codes -4 (not in the society) and -5 (society level too low) get a warning;
        // other values stay silent.
        when (bean?.able) {
            -4 -> ToastUtils.showWarning("未加入社团，无法赠送~")
            -5 -> ToastUtils.showWarning("社团等级不足，无法赠送~")
            else -> {}
        }

        updateSendButton(bean)

        clearGiftSelections()

        if (bean == null) return
        // For giftType 4, faceValue maps to a relationship label for analytics. Example: faceValue
        // 2 gives "CP"; unknown values give "".
        if (bean.giftType == 4) {
            ValvaviaDataHelper.onClickEvent(this,
                null, "亲密关系",
                if (societyNo == null) "私聊" else "社团群聊",
                when (bean.faceValue) {
                    1 -> "好友"
                    2 -> "CP"
                    3 -> "兄弟"
                    4 -> "闺蜜"
                    5 -> "知己"
                    6 -> "师徒"
                    else -> ""
                }
            )
        }
    }

    private fun onSendClick() {
        // Returns silently when nothing is selected, there is no recipient, or the item is blocked
        // by the same rule as updateSendButton.
        val bean = getSelectedGood() ?: return
        userProfile ?: return
        if (bean.giftType == 3 && bean.type <= 0 || bean.able <= 0) return

        // First balance gate: giftType 0 compares balance with retailPrice, and giftType 1
        // compares yoodo with yoodoPrice. compareTo == -1 means less. Example: balance 5 and price
        // 10 open the pay page and show a warning.
        when (bean.giftType) {
            0 -> {
                val userCoin = AppUtil.currentUser?.balance
                if (BigDecimal(userCoin).compareTo(BigDecimal(bean.retailPrice)) == -1) {
                    showWebViewPopup("/roomPay?key=room_gift_coin", type = 1)
                    ToastUtils.showWarning("爱游币余额不足")
                    return
                }
            }
            1 -> {
                val userYoodo = AppUtil.currentUser?.yoodo
                if (BigDecimal(userYoodo).compareTo(BigDecimal(bean.yoodoPrice)) == -1) {
                    showWebViewPopup("/roomPay?key=room_gift_yoodo", type = 1)
                    ToastUtils.showWarning("油豆余额不足")
                    return
                }
            }
        }

        // Second dispatch: 3 always confirms; 4 invites only when faceValue > 0; 5 needs able > 0
        // and enough coin; all other types confirm.
        when(bean.giftType){
            3->showConfirmPopup(bean)
            4->{
                if (bean.faceValue>0){
                    val userCoin = AppUtil.currentUser?.balance
                    // Both conditions must hold to block the gift. Example: balance below price
                    // but remain 1 still opens the invite popup, because owned stock covers it.
                    if (BigDecimal(userCoin).compareTo(BigDecimal(bean.retailPrice)) == -1 && bean.remain<1) {
                        showWebViewPopup("/roomPay?key=room_gift_coin", type = 1)
                        ToastUtils.showWarning("爱游币余额不足")
                    }else{
                        val popup = CloseFriendInvitePopup(this, bean.faceValue, userProfile)
                        // The listener keeps the popup so it can read mShipReverse and dismiss it.
                        popup.setOnMyClickListener(InviteConfirmListener(bean, this@TeamChatSendGiftActivity, popup))
                        popup.showPopup()
                    }
                }
            }
            5->{
                if(bean.able>0){
                    val userCoin = AppUtil.currentUser?.balance
                    if (BigDecimal(userCoin).compareTo(BigDecimal(bean.retailPrice)) == -1) {
                        showWebViewPopup("/roomPay?key=room_gift_coin", type = 1)
                        ToastUtils.showWarning("爱游币余额不足")
                    }else{
                        showConfirmPopup(bean)
                    }
                }
            }
            else->showConfirmPopup(bean)
        }
    }

    private fun showConfirmPopup(bean: SectionGoodBean.GoodsBean){
        val popup = object : CommonPopupV2(this@TeamChatSendGiftActivity,
            "赠送礼物", "", "取消", "立即赠送", true) {
            // Builds the prompt text with the recipient's display name and the gift title in bold
            // dark grey.
            override fun applySpan(messageTv: TextView) {
                super.applySpan(messageTv)
                SpanUtils.with(messageTv)
                    .append("确认给")
                    .append(" ${userProfile?.displayName} ")
                    .setForegroundColor(Color.parseColor("#333333")).setBold()
                    .append("赠送")
                    .append(" ${bean.title} ")
                    .setForegroundColor(Color.parseColor("#333333")).setBold()
                    .append("吗？")
                    .create()
            }
        }
        popup.setOnPopupClickListener(object : ViewClickListener() {
            override fun onClick(v: View?) {
                when (v?.id) {
                    // Only the OK button sends the request; other ids are ignored here.
                    com.synenix.cloudgame.R.id.btn_ok -> {
                        // Uses the default reverse of -2.
                        sendGiftRequest()
                    }
                }
            }
        })
        popup.showPopup()
    }

    /**
     * giftType 4 only sends an invite, so no chat message is sent and the tab is reloaded. Other
     * types build a card whose gift_log_id comes from the response JSON, or "" when absent.
     */
    fun onInviteResult(r: ResponseItem<JsonObject?>?, bean: SectionGoodBean.GoodsBean?){
        if (bean?.giftType == 4){
            ToastUtils.showSuccess("邀请发送成功，请耐心等待对方回应哦~")
            refreshCurrentFragment()
        }else{
            val card = CardGiveBean()
            card.title = bean?.title
            card.image = bean?.image
            card.giftType = bean?.giftType?: -1
            card.gift_log_id = r?.data?.get("gift_log_id")?.asString?:""
            if (card.giftType == 5) {
                // Prefixes the type label. Example: type 13 with title "X" gives "头像框-X".
                card.title = "${bean?.let { getTypeName(it) }}-${bean?.title}"
            }
            sendCardMessage(card)
        }
    }

    /**
     * The server's card gets the selected item's title. The tab reloads even when the response
     * carries no card.
     */
    fun onCardResponse(responseItem: ResponseItem<CardGiveBean>?, bean: SectionGoodBean.GoodsBean?){
        val card = responseItem?.data
        card?.title = bean?.title
        card?.let {
            sendCardMessage(it)
        }
        refreshCurrentFragment()
    }

    /**
     * reverse stays -2 from the confirm popup, is -1 for faceValue <= 4 invites, or takes the
     * popup's chosen type. The selection is read again here, at the time of the request.
     */
    private fun sendGiftRequest(reverse: Int = -2){
        val bean = getSelectedGood() ?: return
        when(bean.giftType){
            3->ApiRequests.giveCard(this, bean.code, userProfile?.id.toString(), 0, null, bean)
            else->ApiRequests.giveGift(this,
                bean.code?:"",
                "1",
                if(bean.giftType == 1) 15 else 7,
                userProfile?.id.toString(),
                relationType = reverse, goodsBean = bean)
        }

    }

    private fun refreshCurrentFragment(){
        // When binding is null the index is -1, getOrNull returns null, and nothing reloads.
        val fragment = pagerAdapter.getFragments().getOrNull(binding?.viewPager?.currentItem ?: -1)
        (fragment as? ChatGiftFragment)?.resetAndLoad()
    }

    /**
     * Handles the close-friend invite popup. Relationship values 1–4 need no extra choice, while 5
     * and 6 need one from the popup.
     */
    private class InviteConfirmListener(private val bean: SectionGoodBean.GoodsBean,
                                        private val activity: TeamChatSendGiftActivity,
                                        private val popup: CloseFriendInvitePopup
    )  : ViewClickListener() {
        override fun onClick(v: View?) {
            v?.let {
                when(it.id){
                    R.id.ok_tv->{
                        if (bean.faceValue<=4){
                            activity.sendGiftRequest(-1)
                        }else{
                            // -2 means no type was picked. The method returns before dismiss, so
                            // the popup stays open for a choice.
                            if (popup.mShipReverse == -2){
                                ToastUtils.showWarning("请选择亲密关系类型")
                                return
                            }
                            activity.sendGiftRequest(popup.mShipReverse)
                        }
                        ValvaviaDataHelper.onClickEvent(activity,
                            it,"亲密关系",
                            if (activity.societyNo == null) "私聊" else "社团群聊", "邀请弹窗-确定按钮"
                        )
                    }
                }
            }
            // Reached after any click except the early return above.
            popup.dismiss()
        }
    }

    override fun onActivityResult( requestCode:Int,  resultCode:Int,  data:Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so the header changes only when a UserProfile comes back in
        // "userData".
        if (requestCode == REQUEST_CODE_SELECT_USER) {
            val sel = data?.getSerializableExtra("userData") as? UserProfile
            if (sel != null) {
                userProfile = sel
                refreshUserHeader()
            }
        }
    }

    private fun getSelectedGood(): SectionGoodBean.GoodsBean? {
        // The selection is the item at the current tab adapter's lastPosition. -1 or an
        // out-of-range index gives null.
        val current = (pagerAdapter.getFragments().getOrNull(binding?.viewPager?.currentItem ?: -1) as? ChatGiftFragment)
        return current?.adapter?.data?.getOrNull(current.adapter?.lastPosition ?: -1)
    }

    private fun getTypeName(item: SectionGoodBean.GoodsBean): String {
        // Maps item type codes to display labels for giftType 5 titles; unknown codes give "".
        return when (item.type) {
            16 -> "名片卡"
            13 -> "头像框"
            29 -> "麦位声波"
            28 -> "聊天气泡"
            24 -> "徽章"
            else -> ""
        }
    }

    private fun sendCardMessage(card: CardGiveBean) {
        // Chooses P2P when there is no society and a recipient exists. The peer account is built
        // from the cached NIM login info, so without that cache the account is null and
        // sendImMessage stops with "请选择一个用户".
        if (TextUtils.isEmpty(societyNo) && userProfile != null) {
            // single chat
            val loginInfo = CacheMemoryStaticUtils.get("nim_login_account") as? LoginInfo
            val account = loginInfo?.let { AppUtil.buildNimAccount(userProfile!!.id.toString(), it.account) }
            sendImMessage(card, account, userProfile!!.id.toString(), SessionTypeEnum.P2P)
        } else {
            // Team mode sends to the society's team id, and the recipient id still goes into the
            // attachment.
            sendImMessage(card, societyNo, userProfile?.id.toString(), SessionTypeEnum.Team)
        }
    }

    private fun sendImMessage(card: CardGiveBean, sId: String?, uId: String, sessionType: SessionTypeEnum?) {
        // When NIM is not logged in, shows a toast, asks for a login through EventBus and returns
        // without sending.
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LogUtils.i("TeamChatSendGiftActivity -> NIMClient.getStatus() is not login")
            showToast(getString(R.string.nim_not_login))
            EventBus.getDefault().post(DoNimLoginEvent(MainActivity::class.java))
            return
        }
        if (TextUtils.isEmpty(sId)) {
            showToast("请选择一个用户")
            return
        }

        val curUser = AppUtil.currentUser
        val dName = "${curUser?.display_name}送了一个礼物"
        // Private chats address the recipient directly; team messages name the recipient, since
        // the whole team sees them.
        val msg = if (sessionType == SessionTypeEnum.P2P) {
            "送你【" + card.title + "】，快去使用吧～"
        } else {
            "送给 ${userProfile?.displayName} 的专属礼物【${card.title}】，快去使用吧～"
        }
        val imMsg = if (sessionType == SessionTypeEnum.P2P) {
            val attachment = ShareCardAttachment(card.url, card.image, dName, msg, uId)
            attachment.gift_type = card.giftType.toString()
            attachment.gift_log_id = card.gift_log_id
            MessageBuilder.createCustomMessage(sId, SessionTypeEnum.P2P, dName, attachment)
        } else {
            val attachment = ShareCardAttachment(card.url, card.image, dName, msg, uId)
            attachment.gift_type = card.giftType.toString()
            attachment.gift_log_id = card.gift_log_id
            MessageBuilder.createCustomMessage(sId, SessionTypeEnum.Team, dName, attachment)
        }
        // Push info gets the society only for team sessions.
        if (imMsg.sessionType == SessionTypeEnum.P2P) {
            NimMessageSender.attachPushInfo(imMsg, null)
        } else if (imMsg.sessionType == SessionTypeEnum.Team) {
            NimMessageSender.attachPushInfo(imMsg, society)
        }

        NimMessageSender.sendSessionMessage(imMsg, object : SendCallback{
            // A failure only shows the error text, if there is any; the activity stays open.
            override fun onFailed(errorCode: Int, errorMsg: String) {
                if (!TextUtils.isEmpty(errorMsg))
                    showToast(errorMsg)
            }

            // On success the message goes back to the caller as RESULT_OK data, and the page
            // closes.
            override fun onSuccess() {
                LogUtils.i("WebViewActivity -> sendTextMessage: onSuccess")
                showToast("赠送成功", R.mipmap.icon_tips_success)
                val data = Intent()
                data.putExtra(REQUEST_RESULT_IM_MESSAGE_KEY, imMsg as Serializable)
                setResult(Activity.RESULT_OK, data)
                onBackPressed()
            }
        })

    }

}
