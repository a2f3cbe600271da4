package com.valvavia.sly.android.adapter.nimmessage

import com.lxj.xpopup.XPopup
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.enums.PopupPosition
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.valvavia.sly.android.R
import com.valvavia.sly.android.api.ShareCardAttachment
import com.valvavia.sly.android.api.ShareGameAttachment
import com.valvavia.sly.android.api.ShareRoomAttachment
import com.valvavia.sly.android.api.ShareTeamAttachment
import com.valvavia.sly.android.api.ShareVbAttachment
import com.valvavia.sly.android.api.TeamMessageShowAttachment
import com.valvavia.sly.android.bean.nimmessage.RecentContactEx
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDBInfo
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.dialog.MessageListActionPopup
import com.valvavia.sly.android.helper.ChatFaceHelper
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.PersonGrowthLevel
import listeners.ClickListener
import listeners.OnMessageItemListener
import java.util.Date

class RecentContactAdapter : BaseQuickAdapter<RecentContactEx, BaseViewHolder> {
    private val contacts: MutableList<UserProfileEntity> = mutableListOf()

    private var clickListener: OnMessageItemListener<RecentContactEx>? = null

    // 1 时显示陌生人与系统消息，2 时按屏蔽列表显示
    val mode: Int
    private val defaultColor: Int

    constructor(
        layoutResId: Int,
        type: Int,
        data: MutableList<RecentContactEx>?,
        defaultColorRes: Int = R.color.font_color_medium
    ) : super(layoutResId, data) {
        this.mode = type
        this.defaultColor = defaultColorRes
    }

    public override fun convert(baseViewHolder: BaseViewHolder, dataBean: RecentContactEx) {
        if (dataBean.recentContact == null) {
            LogUtils.i("RecentContactAdapter -> convert: dataBean.recentContact is null,return")
            return
        }
        setItemExpanded(true, baseViewHolder.getView<View>(R.id.ll_recent_contact_info))
        val sly_user_id = AppUtil.getSlyUserIdFromNim(dataBean.recentContact?.contactId).toLong()
        findContact(sly_user_id)?.let { user ->
            val grey = user.status == 1
            if (mode != 1 || (dataBean.recentContact?.sessionType != SessionTypeEnum.P2P || !dataBean.isStranger) && !isSystemContact(dataBean)) {
                baseViewHolder.getView<View>(R.id.ll_expt_name).visibility = View.VISIBLE
                val avatar: Avatar? = baseViewHolder.getViewOrNull<Avatar>(R.id.avatar)
                GlideImageLoader.getInstance().displayWithRes(
                    context,
                    user.avatar,
                    avatar?.getChildView(Avatar.AVATAR) as ImageView?,
                    R.drawable.place_holder_avatar
                )

                val remark_name = user.displayName
                remark_name?.let { name ->
                    val SC: CharSequence
                    val db: RemarkDatabase? = RemarkDatabase.getInstance()
                    val remark_info: RemarkDBInfo? =
                        db?.queryRemark(sly_user_id)
                    val sc: CharSequence? = remark_info?.remark
                    SC = if (sc != null && sc.length != 0) remark_info?.remark!! else name
                    SpanUtils.with(baseViewHolder.getViewOrNull<TextView>(R.id.tv_name))
                        .append(SC)
                        .setForegroundColor(
                            AppUtil.getMemberColor(
                                context,
                                user.member, if (grey) 4 else 1, defaultColor
                            )
                        )
                        .create()
                }
                if (avatar != null) {
                    avatar.setAvatarFrame(user.avatarFrame, user.status)
                }
                val user_gender = baseViewHolder.getViewOrNull<ImageView>(R.id.user_gender)
                if (user.gender == 1) {
                    user_gender?.visibility = View.VISIBLE
                    user_gender?.setImageResource(R.drawable.ic_mark_men)
                } else if (user.gender == 2) {
                    user_gender?.visibility = View.VISIBLE
                    user_gender?.setImageResource(R.drawable.ic_mark_women)
                } else user_gender?.visibility = View.GONE
            }
            val user_member = baseViewHolder.getView<ImageView>(R.id.user_member)
            if (grey) {
                user_member.visibility = View.GONE
            } else {
                user_member.visibility = View.VISIBLE
            }
            val member = user.member
            when {
                member.equals("vip", ignoreCase = true) ->
                    user_member.setImageLevel(1)
                member.equals("hvip", ignoreCase = true) ->
                    user_member.setImageLevel(2)
                member.equals("vvip", ignoreCase = true) ->
                    user_member.setImageLevel(2)
                member.equals("tyvip", ignoreCase = true) ->
                    user_member.setImageLevel(2)
                member.equals("tyschvip", ignoreCase = true) ->
                    user_member.setImageLevel(1)
                else -> {
                    user_member.setImageLevel(0)
                    user_member.visibility = View.GONE
                }
            }
            val user_nameplate = baseViewHolder.getViewOrNull<PersonGrowthLevel>(R.id.user_nameplate)
            if (user.growthLevel >= 0 && !TextUtils.isEmpty(user.nameplate) && !grey) {
                user_nameplate?.visibility = View.VISIBLE
                user_nameplate?.setImageLevel(user.growthLevel)
            } else {
                user_nameplate?.visibility = View.GONE
            }
            // 添加状态显示
            val user_status = baseViewHolder.getViewOrNull<TextView>(R.id.user_status)
            if (grey) {
                user_status?.visibility = View.VISIBLE
            } else {
                user_status?.visibility = View.GONE
            }
            // 社团显示
            val user_society = baseViewHolder.getViewOrNull<ViewGroup>(R.id.user_society)
            user_society?.let {
                if (grey) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                }
            }
            user_society?.findViewById<TextView>(R.id.user_society_nameplate)?.let {
                it.text = user.societyNameplate
                val array = it.resources.getStringArray(R.array.ic_society_level_shadow_color)
                var color: Int? = null
                try {
                    color = Color.parseColor(array[user.societyLevel])
                } catch (e: Exception) {
                }

                if (color != null) {
                    it.setShadowLayer(1f, 0f, 0.5f, color)
                }
                it.visibility =
                    if (TextUtils.isEmpty(user.societyNameplate)) View.GONE else View.VISIBLE
                it.background?.level = user.societyLevel
            }
            user_society?.findViewById<ImageView>(R.id.user_society_level)?.let {
                it.setImageLevel(user.societyLevel)
                it.visibility = if (user.societyLevel >= 0) View.VISIBLE else View.GONE
            }

            baseViewHolder.getViewOrNull<TextView>(R.id.tv_name)?.let {
                val hasSocietyNameplate =
                    baseViewHolder.getViewOrNull<View>(R.id.user_society_nameplate)?.visibility == View.VISIBLE
                val hasNameplate =
                    baseViewHolder.getViewOrNull<View>(R.id.user_nameplate)?.visibility == View.VISIBLE
                val hasUserMember =
                    baseViewHolder.getViewOrNull<View>(R.id.user_member)?.visibility == View.VISIBLE

                it.maxEms = when {
                    hasSocietyNameplate && hasNameplate && hasUserMember -> 5
                    hasSocietyNameplate && hasNameplate -> 6
                    hasSocietyNameplate -> 8
                    else -> 10
                }
            }
        }

        //消息类型
        if (dataBean.recentContact?.msgType == MsgTypeEnum.custom) {
            val attachment = dataBean.recentContact?.attachment
            if (attachment is ShareCardAttachment) {
                baseViewHolder.setText(R.id.tv_content, attachment.title)
            } else if (attachment is ShareRoomAttachment) {
                baseViewHolder.setText(R.id.tv_content, "[房间] " + attachment.title)
            } else if (attachment is ShareGameAttachment) {
                val type: String = when (attachment.subtype) {
                    "activity" -> "[链接] "
                    "group" -> "[圈子] "
                    "post" -> "[帖子] "
                    "game" -> "[游戏] "
                    else -> ""
                }
                baseViewHolder.setText(R.id.tv_content, type + attachment.title)
            } else if (attachment is ShareTeamAttachment) {
                baseViewHolder.setText(R.id.tv_content, attachment.title)
            } else if (attachment is TeamMessageShowAttachment) {
                if (attachment.subtype == 6000) {
                    attachment.userIds.takeIf { !it.isNullOrEmpty() }?.let {
                        if (AppUtil.isCurrentUserInJson(it))
                            baseViewHolder.setText(
                                R.id.tv_content,
                                "欢迎加入社团，快来跟大家打声招呼吧~"
                            )
                        else
                            baseViewHolder.setText(R.id.tv_content, attachment.desc)
                    }
                } else {
                    baseViewHolder.setText(R.id.tv_content, attachment.desc)
                }
            } else if (attachment is ShareVbAttachment) {
                baseViewHolder.setText(R.id.tv_content, "[按键] " + attachment.title)
            }
        } else baseViewHolder.setText(
            R.id.tv_content,
            dataBean.recentContact?.content?.let { ChatFaceHelper.convertFaceText(it) })

        // 群消息显示为， 对方昵称:'内容文本'
        if (dataBean.recentContact?.sessionType == SessionTypeEnum.Team) {
            val content_text: CharSequence? =
                baseViewHolder.getView<TextView>(R.id.tv_content)
                    .text
            // 获取幾個社團裏的昵稱
            val nick_name = getSenderName(dataBean)
            val db = RemarkDatabase.getInstance()
            val remark_name = db?.getRemarkName(sly_user_id, nick_name)
            if (!TextUtils.isEmpty(remark_name)) {
                baseViewHolder.setText(
                    R.id.tv_content, remark_name + '：' + if (content_text == null) null else
                        ChatFaceHelper.convertFaceText(content_text)
                )
            }
        }

        val date = Date(dataBean.recentContact!!.time)
        baseViewHolder.setText(
            R.id.tv_last_time,
            AppUtil.formatUpdateDate(TimeUtils.date2String(date))
        )
        baseViewHolder.getView<View>(R.id.ll_recent_contact_info)
            .setOnLongClickListener { view: View? ->
                if (mode == 1 && isSystemContact(dataBean)) {
                    LogUtils.i("系统消息不能长按删除")
                } else {
                    showActionPopup(view, dataBean)
                }
                true
            }
        if (dataBean.isShield) {
            baseViewHolder.getView<ImageView>(R.id.iv_message_shield_tag).visibility = View.VISIBLE
            baseViewHolder.getView<TextView>(R.id.tv_message_new).visibility = View.GONE
            if (dataBean.recentContact!!.unreadCount > 0) {
                baseViewHolder.getView<ImageView>(R.id.iv_message_new).visibility = View.VISIBLE
            } else {
                baseViewHolder.getView<ImageView>(R.id.iv_message_new).visibility = View.GONE
            }
        } else {
            baseViewHolder.getView<ImageView>(R.id.iv_message_shield_tag).visibility = View.INVISIBLE
            baseViewHolder.getView<ImageView>(R.id.iv_message_new).visibility = View.GONE
            if (dataBean.recentContact!!.unreadCount > 0) {
                baseViewHolder.getView<TextView>(R.id.tv_message_new).visibility = View.VISIBLE
                baseViewHolder.setText(
                    R.id.tv_message_new, AppUtil.formatCountCapped(
                        dataBean.recentContact!!.unreadCount
                    )
                )
            } else {
                baseViewHolder.getView<TextView>(R.id.tv_message_new).visibility = View.GONE
            }
        }
        if (mode == 1 && dataBean.recentContact?.sessionType == SessionTypeEnum.P2P && dataBean.isStranger) {
            baseViewHolder.getView<ImageView>(R.id.iv_message_shield_tag).visibility = View.GONE
            baseViewHolder.getView<TextView>(R.id.tv_message_new).visibility = View.GONE
            val avatar: ImageView? = baseViewHolder.getView<Avatar>(R.id.avatar).getChildView(Avatar.AVATAR) as ImageView?
            avatar?.let {
                GlideImageLoader.getInstance().loadResource(context, R.mipmap.message_stranger_icon, it)
            }
            baseViewHolder.getView<View>(R.id.ll_expt_name).visibility = View.GONE
            val user_gender = baseViewHolder.getViewOrNull<ImageView>(R.id.user_gender)
            user_gender?.visibility = View.GONE

            SpanUtils.with(baseViewHolder.getViewOrNull<TextView>(R.id.tv_name))
                .append("陌生人私信")
                .setForegroundColor(context.resources.getColor(defaultColor))
                .create()
            // 陌生人消息
            val content_text: CharSequence? =
                baseViewHolder.getView<TextView>(R.id.tv_content)
                    .text
            // 获取用戶昵稱
            val sc = findContact(
                sly_user_id
            )
            val nick_name = sc?.displayName
            val db = RemarkDatabase.getInstance()
            val remark_name = db?.getRemarkName(sly_user_id, nick_name)
            if (!TextUtils.isEmpty(remark_name)) {
                baseViewHolder.setText(
                    R.id.tv_content, remark_name + '：' + if (content_text == null) null else
                        ChatFaceHelper.convertFaceText(content_text)
                )
            }
            setItemExpanded(dataBean.isStrangerShow, baseViewHolder.getView<View>(R.id.ll_recent_contact_info))
            if (strangerUnreadCount > 0) {
                baseViewHolder.getView<ImageView>(R.id.iv_message_new).visibility = View.VISIBLE
            } else {
                baseViewHolder.getView<ImageView>(R.id.iv_message_new).visibility = View.GONE
            }
        }
        if (mode == 1 && isSystemContact(dataBean)) {
            baseViewHolder.getView<TextView>(R.id.tv_message_new).visibility = View.GONE
            val avatar: ImageView? = baseViewHolder.getView<Avatar>(R.id.avatar).getChildView(Avatar.AVATAR) as ImageView?
            avatar?.let {
                it.setImageResource(getMessageIcon(dataBean.sysRecentContact?.id))
            }
            baseViewHolder.getView<View>(R.id.ll_expt_name).visibility = View.GONE
            val user_gender = baseViewHolder.getViewOrNull<ImageView>(R.id.user_gender)
            user_gender?.visibility = View.GONE

            SpanUtils.with(baseViewHolder.getViewOrNull<TextView>(R.id.tv_name))
                .append(dataBean.sysRecentContact?.name ?: "")
                .setForegroundColor(context.resources.getColor(defaultColor))
                .create()

            baseViewHolder.setText(R.id.tv_content, dataBean.sysRecentContact?.lastMsgTitle)

            if ((dataBean.sysRecentContact?.unReadCount ?: 0) > 0) {
                baseViewHolder.getView<ImageView>(R.id.iv_message_new).visibility = View.VISIBLE
            } else {
                baseViewHolder.getView<ImageView>(R.id.iv_message_new).visibility = View.GONE
            }
        }
        if (mode == 2) {
            baseViewHolder.getView<ImageView>(R.id.iv_message_shield_tag).visibility = View.VISIBLE
            baseViewHolder.getView<TextView>(R.id.tv_message_new).visibility = View.GONE
            if (dataBean.recentContact!!.unreadCount > 0) {
                baseViewHolder.getView<ImageView>(R.id.iv_message_new).visibility = View.VISIBLE
            } else {
                baseViewHolder.getView<ImageView>(R.id.iv_message_new).visibility = View.GONE
            }
        }
    }

    val strangerUnreadCount: Int
        get() {
            var count = 0
            for (builder in data) {
                if (builder.recentContact!!.sessionType == SessionTypeEnum.P2P && builder.isStranger) {
                    count += builder.recentContact!!.unreadCount
                }
            }
            return count
        }

    fun findContact(userid: Long): UserProfileEntity? {
        for (user in contacts) {
            if (user.userid == userid) {
                return user
            }
        }
        return null
    }

    fun containsContact(item: UserProfileEntity): Boolean {
        var res = false
        for (user in contacts) {
            if (user.userid == item.userid) {
                res = true
            }
        }
        return res
    }

    fun setItemExpanded(expanded: Boolean, itemView: View) {
        val param = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (expanded) {
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT
            param.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.visibility = View.VISIBLE
        } else {
            param.height = 0
            param.width = 0
            itemView.visibility = View.GONE
        }
        itemView.layoutParams = param
    }

    fun setOnMyClickListener(onClickListener: OnMessageItemListener<RecentContactEx>) {
        clickListener = onClickListener
    }

    fun showActionPopup(view: View?, d: RecentContactEx) {
        val popup = MessageListActionPopup(context, false)
        popup.setOnMyClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                val id = v?.id
                if (id == R.id.tv_message_delete) {
                    clickListener?.onDelete(d)
                }
            }
        })
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .popupPosition(PopupPosition.Top)
            .offsetY(36)
            .isCenterHorizontal(true)
            .atView(view)
            .hasShadowBg(false)
            .asCustom(popup)
            .show()
    }

    fun addContacts(result: List<UserProfileEntity>) {
        for (user in result) {
            val contained = containsContact(user)
            if (!contained) contacts.add(user)
        }
        notifyDataSetChanged()
    }

    fun getSenderName(dataBean: RecentContactEx): String? {
        // from自己 获取自己的username
        if (!TextUtils.isEmpty(dataBean.recentContact?.fromAccount) && AppUtil
                .isRecentFromSelf(dataBean.recentContact!!)
        ) {
            val user_el = AppUtil.currentUser
            return user_el?.display_name
        }
        if (!TextUtils.isEmpty(
                AppUtil.getSlyUserIdFromNim(
                    dataBean.recentContact?.fromAccount
                )
            )
            && findContact(
                AppUtil.getSlyUserIdFromNim(
                    dataBean.recentContact?.fromAccount
                ).toLong()
            ) != null
        ) {
            return findContact(
                AppUtil.getSlyUserIdFromNim(
                    dataBean.recentContact?.fromAccount
                ).toLong()
            )?.displayName
        } else {
            return ""
        }
    }

    fun isSystemContact(dataBean: RecentContactEx): Boolean {
        return AppUtil.isSystemPrefixed(dataBean.recentContact!!.contactId)
    }

    fun getMessageIcon(messageId: String?): Int {
        return when (messageId) {
            "10001" -> R.mipmap.message_lele
            "10002" -> R.mipmap.society_notify
            "10003" -> R.mipmap.message_announcement
            "10004" -> R.mipmap.message_welfare
            "10005" -> R.mipmap.message_report
            else -> R.mipmap.message_service
        }
    }
}
