package com.valvavia.sly.android.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.community.MessageStaredListActivity
import com.valvavia.sly.android.bean.MessageUnReadBean
import com.valvavia.sly.android.bean.nimmessage.ShieldListBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.databinding.ActivityMessageCenterNewBinding
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.MessageNewReadEvent
import com.valvavia.sly.android.event.RefreshFollowsAndFansEvent
import com.valvavia.sly.android.event.UpdateShieldListEvent
import com.valvavia.sly.android.event.nim.NimLoginSuccessEvent
import com.valvavia.sly.android.event.nim.UpdateTeamShieldEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil

/**
 * 消息中心: the comment, fans and like entries with their unread counts, the system senders, and the
 * recent contacts (strangers folded into one entry, teams of the own society).
 */
class MessageCenterNewActivity : BaseRecentContactActivity() {

    private var binding: ActivityMessageCenterNewBinding? = null

    override fun getLayoutId(): Int = R.layout.activity_message_center_new

    override fun initView() {
        binding = ActivityMessageCenterNewBinding.bind(activityBaseBinding.baseContainer.getChildAt(0))
        binding?.recyclerViewSession?.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        requestRecentContacts()
        observeNimMessages(true)
        requestMySociety()
        requestFollowList()
        requestShieldList()
        ApiRequests.fetchUnreadCount(this)
    }

    override fun onPrepared() {
        binding?.ivBack?.setOnClickListener { onBackPressed() }
        binding?.itemComment?.setOnClickListener { MessageCenterCommentActivityV2.launch(this) }
        binding?.itemFans?.setOnClickListener { FollowsAndFansActivity.start(this, true) }
        binding?.itemLike?.setOnClickListener { MessageStaredListActivity.start(this) }
    }

    override fun onDestroy() {
        observeNimMessages(false)
        super.onDestroy()
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        when {
            messageEvent is MessageNewReadEvent && messageEvent.activityClass == MessageCenterNewActivity::class.java ->
                ApiRequests.fetchUnreadCount(this)

            messageEvent is NimLoginSuccessEvent && messageEvent.activityClass == MessageCenterNewActivity::class.java -> {
                requestRecentContacts()
                observeNimMessages(true)
            }

            messageEvent is UpdateShieldListEvent && messageEvent.activityClass == MessageCenterNewActivity::class.java -> {
                shieldPage = 1
                requestShieldList()
            }

            messageEvent is RefreshFollowsAndFansEvent && messageEvent.activityClass == MessageCenterNewActivity::class.java -> {
                followPage = 1
                requestFollowList()
            }

            messageEvent is UpdateTeamShieldEvent && messageEvent.activityClass == MessageCenterNewActivity::class.java ->
                dispatchRefreshContactList(this, false)
        }
    }

    /** Shield ids arrive page by page; the rows are flagged once the last page is in. */
    fun onShieldListLoaded(data: ResponseItem<ShieldListBean>?) {
        val shieldBean = data?.data ?: return
        shieldBean.rows?.let { shieldIds.addAll(it) }
        if (shieldPage < shieldBean.totalPage) {
            shieldPage++
            requestShieldList()
        } else {
            dispatchRefreshContactList(this, false)
            binding?.showSystemRows(this, sysUnreadList, shieldIds)
        }
    }

    /** The unread counts of comments, fans and likes, and the system senders shown as contacts. */
    fun onUnreadCountLoaded(response: ResponseItem<MessageUnReadBean>?) {
        val bean = response?.data ?: return
        showCount(binding?.ivMessageCommentNew, bean.commentUnReadCount)
        showCount(binding?.ivMessageFansNew, bean.fansUnReadCount)
        showCount(binding?.ivMessageLikeNew, bean.praiseUnReadCount)
        sysUnreadList.clear()
        bean.unreadCountVos?.let { sysUnreadList.addAll(it) }
        binding?.showSystemRows(this, sysUnreadList, shieldIds)
        dispatchRefreshContactList(this, false)
    }

    private fun showCount(view: android.widget.TextView?, count: Int) {
        view?.visibility = if (count > 0) View.VISIBLE else View.GONE
        view?.text = if (count > 99) "99+" else count.toString()
    }

    fun updateSocietyList(item: ResponseItem<MutableList<Society?>?>?) {
        handleSocietyListResult(ResponseItem<List<Society>>().apply { data = item?.data?.filterNotNull() })
    }

    fun onMySocietyLoaded(item: ResponseItem<MySocietyBean>?, requestType: Int) {
        handleMySocietyResult(item, requestType)
    }

    override fun refreshEmptyState() {
        // Strangers are listed in RecentContactStrangerActivity; here they only count as one entry.
        val firstStranger = recentContacts.firstOrNull { it.isStranger }
        recentContacts.forEach { it.isStrangerShow = it === firstStranger }
    }
}

/**
 * The lele, welfare and service rows: each shows its system sender of the unread counts (10001, 10004 and 10000, the
 * senders whose icons RecentContactAdapter.getMessageIcon names so) with its last title, time, new mark and shield tag
 * (the sender's id in the shield list, as MessageCenterDetailActivity reads it), and opens the sender's notices.
 */
internal fun ActivityMessageCenterNewBinding.showSystemRows(activity: android.app.Activity, vos: List<MessageUnReadBean.UnreadCountVos>, shieldIds: List<String>) {
    fun show(id: String, row: View, icon: ImageView, time: TextView, text: TextView, new: View, shield: View, art: Int) {
        val vo = vos.firstOrNull { it.id == id }
        row.visibility = if (vo == null) View.GONE else View.VISIBLE
        vo ?: return
        icon.setImageResource(art)
        time.text = AppUtil.formatUpdateDate(vo.sendTime)
        text.text = vo.lastMsgTitle
        new.visibility = if (vo.unReadCount > 0) View.VISIBLE else View.GONE
        shield.visibility = if (shieldIds.contains(id)) View.VISIBLE else View.GONE
        row.setOnClickListener { MessageCenterDetailActivity.start(activity, vo.sender) }
    }
    show("10001", llMessageLele, ivLeleIcon, ivLeleLastTime, tvLeleLastContent, ivLeleNew, ivLeleShieldTag, R.mipmap.message_lele)
    show("10004", llMessageWelfare, ivWelfareIcon, ivWelfareLastTime, tvWelfareLastContent, ivWelfareNew, ivWelfareShieldTag, R.mipmap.message_welfare)
    show("10000", llMessageService, ivMessageIcon, ivMessageLastTime, tvMessageLastContent, ivMessageNew, ivMessageShieldTag, R.mipmap.message_service)
}
