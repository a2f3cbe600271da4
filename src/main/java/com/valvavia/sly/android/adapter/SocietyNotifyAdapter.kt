/*
 * Binds society notification entities to a recycler list with load-more support, choosing between
 * a report card and a message card inside one layout. For each bound row, convert hides one card
 * and fills the other. Plain messages get their sentence from msgType and may carry clickable
 * names, while application and reward messages get a title, a detail row and tap handling. A
 * cached MySocietyBean, seeded through the constructor and replaced through the setters, is read
 * at tap time by isInSociety and by the approval check. It decides whether a tap opens a screen,
 * shows a warning or marks an application as expired. Deletion is not done here: the long-press
 * popup forwards it to the registered OnMessageItemListener.
 */
package com.valvavia.sly.android.adapter

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.enums.PopupPosition
import com.makeramen.roundedimageview.RoundedImageView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.outfit.MineOutfitSettingActivity
import com.valvavia.sly.android.activity.society.ApplyClubActivity
import com.valvavia.sly.android.activity.society.SocietyDetailActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.bean.society.SocietyNotifyItemEntity
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.dialog.MessageListActionPopup
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ToastUtils
import listeners.ClickListener
import listeners.OnMessageItemListener
import listeners.ViewClickListener

/**
 * Item types 0 and 1 come from each entity's itemType. The constructor's mySocietyBean seeds the
 * cached membership data, which may be null until the host supplies it.
 */
class SocietyNotifyAdapter(
    data: MutableList<SocietyNotifyItemEntity>?,
    mySocietyBean: MySocietyBean?
) : BaseMultiItemQuickAdapter<SocietyNotifyItemEntity, BaseViewHolder>(data),
    LoadMoreModule {


    /**
     * Receives delete requests from the long-press popup; while it is null, choosing delete does
     * nothing.
     */
    private var onMyClickListener: OnMessageItemListener<SocietyNotifyItemEntity>? = null

    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun setOnMyClickListener(onClickListener: OnMessageItemListener<SocietyNotifyItemEntity>) {
        this.onMyClickListener = onClickListener
    }

    /**
     * 我的社团资料缓存
     */
    private var mySocietyBean: MySocietyBean? = mySocietyBean

    /**
     * Read lazily inside click handlers, so a newer value from setMySocietyBean or
     * updateMySocietyBean takes effect on the next tap without rebinding.
     */
    fun getMySocietyBean(): MySocietyBean? {
        return mySocietyBean
    }

    /**
     * 设置我的社团资料
     */
    fun setMySocietyBean(mySocietyBean: MySocietyBean?) {
        // Accepts null, after which isInSociety returns false for every row and the guarded taps
        // only show warnings.
        this.mySocietyBean = mySocietyBean
    }

    fun updateMySocietyBean(bean: MySocietyBean) {
        // Performs the same replacement as setMySocietyBean, but only accepts a non-null value.
        this.mySocietyBean = bean
    }

    init {
        // Both item types inflate the same layout. convert shows and hides its sections, so one
        // holder shape serves every row and a recycled view can move between types.
        addItemType(
            0,
            R.layout.item_view_society_notify_default
        )
        addItemType(
            1,
            R.layout.item_view_society_notify_default
        )
    }


    /**
     * Visibility of the report and message cards is set on every bind, because holders are
     * recycled between report rows and message rows.
     */
    override fun convert(holder: BaseViewHolder, item: SocietyNotifyItemEntity) {

        val ll_society_message = holder.getView<LinearLayout>(R.id.ll_society_message)
        val ll_society_report = holder.getView<LinearLayout>(R.id.ll_society_report)

        val iv_message_list_time = holder.getView<TextView>(R.id.iv_message_list_time)
        // sendTime is epoch milliseconds. TimeUtils first turns it into a date string, which
        // AppUtil then reformats for display.
        iv_message_list_time.text = AppUtil
            .formatUpdateDateTime(TimeUtils.millis2String(item.notifyItem.sendTime))




        // msgType 14 is the only value that takes the report card, and itemType is not consulted
        // on this path.
        if (item.notifyItem.msgType == 14) {
            ll_society_message.visibility = View.GONE
            ll_society_report.visibility = View.VISIBLE

            GlideImageLoader.getInstance().displayWithRes(this.context,item.notifyItem.society_udbi?.avatar,holder.getView(R.id.re_society_image))

            // The name text comes from RemarkDatabase, given the society user's id and display
            // name. If the database instance is null, the text is set to null.
            holder.getView<TextView>(R.id.re_society_name).text = RemarkDatabase
                .getInstance()?.getRemarkOrName(item.notifyItem.society_udbi?.userid,item.notifyItem.society_udbi?.displayName)

            holder.getView<TextView>(R.id.re_society_des).text = item.notifyItem.societyReport?.desc

            // A missing report or count falls back to zero before formatting, so the counters are
            // always given a number.
            holder.getView<TextView>(R.id.re_add_active_val).text = AppUtil.formatLargeCount(
                item.notifyItem.societyReport?.activeVal ?: 0L
            )

            holder.getView<TextView>(R.id.re_join_society_count ).text = AppUtil.formatCountCapped(item.notifyItem.societyReport?.joinCnt ?: 0)

            holder.getView<TextView>(R.id.re_quit_society_count ).text = AppUtil.formatCountCapped(item.notifyItem.societyReport?.quitCnt?: 0)

            // Opens the report detail page with the society number and report date as query
            // parameters. The context is cast to Activity, so the adapter must be created with an
            // Activity context or the tap throws.
            ll_society_report.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {
                    WebViewActivity.startWebView(
                        context as Activity,
                        ApiRequests.commonH5Url(
                            "/society/report/detail?" +
                                    "societyNo=${item.notifyItem.societyNo}" +
                                    "&reportDate=${item.notifyItem.societyReport?.reportDate}"
                        )
                    )
                }

            }
            )

            val topList = item.notifyItem.societyReport?.activeUsers
            val avatar1 = holder.getView<RoundedImageView>(R.id.re_society_top_avatar_1)
            val avatar2 = holder.getView<RoundedImageView>(R.id.re_society_top_avatar_2)
            val avatar3 = holder.getView<RoundedImageView>(R.id.re_society_top_avatar_3)

            // The three avatar slots are filled according to list size. A null or empty list gives
            // three placeholders, and one entry fills slot one. Two entries fill slots one and
            // two, where lastOrNull is the second entry. Three or more fill the first three and
            // ignore the rest; for example, four active users show indices 0, 1 and 2.
            if ((topList?.size ?: 0) > 0 ){
                if (topList?.size == 1){
                    // The picture comes from UserRepository's user info for that id, not from the
                    // report entry itself.
                    GlideImageLoader.getInstance().displayWithRes(context,getUserAvatar(topList.firstOrNull()?.userId),avatar1)
                    avatar2.setImageResource(R.mipmap.icon_society_message_top_avatar)
                    avatar3.setImageResource(R.mipmap.icon_society_message_top_avatar)
                }else if (topList?.size == 2){
                    GlideImageLoader.getInstance().displayWithRes(context,getUserAvatar(topList.firstOrNull()?.userId),avatar1)
                    GlideImageLoader.getInstance().displayWithRes(context,getUserAvatar(topList.lastOrNull()?.userId),avatar2)
                    avatar3.setImageResource(R.mipmap.icon_society_message_top_avatar)
                }else{
                    GlideImageLoader.getInstance().displayWithRes(context,getUserAvatar(topList?.get(0)?.userId),avatar1)
                    GlideImageLoader.getInstance().displayWithRes(context,getUserAvatar(topList?.get(1)?.userId),avatar2)
                    GlideImageLoader.getInstance().displayWithRes(context,getUserAvatar(topList?.get(2)?.userId),avatar3)
                }
            }else{
                avatar1.setImageResource(R.mipmap.icon_society_message_top_avatar)
                avatar2.setImageResource(R.mipmap.icon_society_message_top_avatar)
                avatar3.setImageResource(R.mipmap.icon_society_message_top_avatar)
            }

        }else{
            ll_society_message.visibility = View.VISIBLE
            ll_society_report.visibility = View.GONE

            val tv_message_title = holder.getView<TextView>(R.id.tv_message_title)
            val tv_message_content = holder.getView<TextView>(R.id.tv_message_content)
            val ll_message_check_detail = holder.getView<LinearLayout>(R.id.ll_message_check_detail)
            val ll_message_content_view = holder.getView<LinearLayout>(R.id.ll_message_content_view)

            // Clears any tap handler left over from a recycled row. Only the application and
            // reward branches below set a new one, so other message kinds do nothing on a plain
            // tap.
            ll_message_content_view.setOnClickListener(null)
            // A long press on any message row opens the delete popup. Returning true consumes the
            // event, so no click follows it.
            ll_message_content_view.setOnLongClickListener {
                showMessageActionPopup(it, item)
                true
            }
            // itemType 0 rows are single-line notices with no title or detail row, while itemType
            // 1 rows are titled, actionable messages.
            if (item.itemType == 0
            ) {
                tv_message_title.visibility = View.GONE
                ll_message_check_detail.visibility = View.GONE

                // msgType 0 shows the raw content string, with null becoming empty text. Every
                // other msgType builds its sentence in setMessageText.
                if (item.notifyItem.msgType == 0){

                    if (item.notifyItem.content != null) {
                        tv_message_content.text = item.notifyItem.content.toString()
                    } else {
                        tv_message_content.text = ""
                    }

                }else{
                    setMessageText(item,tv_message_content)
                }

            } else if (item.itemType == 1) {
                tv_message_title.visibility = View.VISIBLE
                ll_message_check_detail.visibility = View.VISIBLE
                // msgType 1 is a membership application. Its request action row is shown and the
                // generic operation row is hidden.
                if (item.notifyItem.msgType == 1) {
                    holder.getView<LinearLayout>(R.id.ll_operation_new_request).visibility =
                        View.VISIBLE
                    holder.getView<LinearLayout>(R.id.ll_operation).visibility = View.GONE
                    tv_message_title.text = "新成员申请"

                    // With changer data, the applicant's name from RemarkDatabase leads the
                    // sentence; without it, a generic sentence is used.
                    if (item.notifyItem.changer_udbi != null) {

                        tv_message_content.text = "${ RemarkDatabase
                            .getInstance()?.getRemarkOrName(item.notifyItem.changer_udbi?.userid,item.notifyItem.changer_udbi?.displayName)} " +
                                "申请加入社团，赶快去处理吧~"
                    } else {
                        tv_message_content.text = "有人申请加入社团，赶快去处理吧~"
                    }


                    // applyStatus 0 is pending: the accept and reject buttons show and the status
                    // label hides. Any other value hides the buttons and shows a label: 1 reads
                    // agreed, 2 reads rejected, and anything else reads expired.
                    if (item.notifyItem.applyStatus == 0) {
                        holder.setGone(R.id.tv_request_reject, false)
                        holder.setGone(R.id.tv_request_ok, false)
                        holder.setGone(R.id.tv_request_status, true)
                    } else {
                        holder.setGone(R.id.tv_request_reject, true)
                        holder.setGone(R.id.tv_request_ok, true)
                        holder.setGone(R.id.tv_request_status, false)
                        holder.getView<TextView>(R.id.tv_request_status).text =
                            if (item.notifyItem.applyStatus == 1) {
                                "已同意"
                            } else if (item.notifyItem.applyStatus == 2) {
                                "已拒绝"
                            } else {
                                "已失效"
                            }
                    }

                    ll_message_content_view.setOnClickListener(object : ViewClickListener() {
                        override fun onViewClick(v: View?) {
                            // canViewSociety runs first and shows its own warning on failure; the
                            // role check comes after it. A viewer with memberType 2 is warned and
                            // the row is set to 3, which re-renders as the expired label. Everyone
                            // else is taken to the application screen for this society.
                            if (canViewSociety(item)) {
                                // 普通成员无法审批申请
                                val isOrdinaryMember =
                                    getMySocietyBean()?.societyInfoResult?.memberType == 2
                                if (isOrdinaryMember) {
                                    ToastUtils.showWarning("您已不是该社团管理员，无法审批用户申请哦~")
                                    // The != 3 guard keeps repeated taps from re-notifying a row
                                    // that already shows as expired.
                                    if (item.notifyItem.applyStatus != 3
                                    ) {
                                        item.notifyItem.applyStatus = 3
                                        // bindingAdapterPosition is read at tap time, not bind
                                        // time, so it refers to the row's current position.
                                        notifyItemChanged(holder.bindingAdapterPosition)
                                    }
                                } else {
                                    ApplyClubActivity.start(context as Activity, item.notifyItem.societyNo.toString())
                                }
                            } else {
                                // When the society cannot be viewed, the application is also set
                                // to 3, so after the warning it renders as expired.
                                if (item.notifyItem.applyStatus != 3
                                ) {
                                    item.notifyItem.applyStatus = 3
                                    notifyItemChanged(holder.bindingAdapterPosition)
                                }
                            }
                        }

                    })
                } else if (item.notifyItem.msgType == 2) {
                    // 奖励到账
                    holder.getView<LinearLayout>(R.id.ll_operation_new_request).visibility =
                        View.GONE
                    // msgType 2 uses the generic operation row with a fixed view-now label instead
                    // of the accept and reject buttons.
                    holder.getView<LinearLayout>(R.id.ll_operation).visibility = View.VISIBLE

                    tv_message_title.text = "社团奖励到账"
                    holder.getView<TextView>(R.id.tv_operation).text = "立即查看"

                    if (item.notifyItem.operator_udbi != null) {
                        tv_message_content.text = "${RemarkDatabase
                            .getInstance()?.getRemarkOrName(item.notifyItem.operator_udbi?.userid, item.notifyItem.operator_udbi?.displayName)} " +
                                "给你分配了社团奖励，快去你的资产中看看吧~"
                    } else {
                        tv_message_content.text = "有人给你分配了社团奖励，快去你的资产中看看吧~"
                    }

                    ll_message_content_view.setOnClickListener(object : ViewClickListener() {
                        override fun onViewClick(v: View?) {
                            // The assets page opens only when canViewSociety passes; otherwise its
                            // warning toast is the only effect.
                            if (canViewSociety(item)) {
                                WebViewActivity.startWebView(
                                    context as Activity,
                                    ApiRequests.mobileH5Url(
                                        "/myAssets"
                                    ),
                                    context.getString(R.string.personal_assets)
                                )
                            }
                        }
                    })

                } else {
                    // An unknown msgType on a titled row falls back to a single-line notice
                    // showing the shared unknown-message text.
                    tv_message_title.visibility = View.GONE
                    ll_message_check_detail.visibility = View.GONE
                    holder.getView<TextView>(R.id.tv_message_content).text =
                        context.getString(R.string.society_notify_unknow_msg)
                }
            }
            // The society footer shows only when society user data exists and reports isValid.
            if (item.notifyItem.society_udbi != null && item.notifyItem.society_udbi!!.isValid) {
                holder.getView<LinearLayout>(R.id.ll_society_bottom).visibility = View.VISIBLE
                GlideImageLoader.getInstance().displayWithRes(context, item.notifyItem.society_udbi!!.avatar, holder.getView(R.id.iv_society_image))
                holder.getView<TextView>(R.id.tv_society_name).text = item.notifyItem.society_udbi!!.displayName
            } else {
                holder.getView<LinearLayout>(R.id.ll_society_bottom).visibility = View.GONE
            }

            // The footer handler is set on every message row, even while the footer is hidden. A
            // member of this society is taken to its main screen, and anyone else to its detail
            // screen.
            holder.getView<LinearLayout>(R.id.ll_society_bottom).setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {
                    val inSociety = isInSociety(item)
                    if (inSociety) {
                        SocietyMainActivity.start(context as Activity, item.notifyItem.societyNo.toString())
                    } else {
                        SocietyDetailActivity.start(context as Activity, item.notifyItem.societyNo.toString())
                    }
                }

            })

        }

    }

    /**
     * 长按消息
     */
    private fun showMessageActionPopup(view: View, item: SocietyNotifyItemEntity) {
        val messageActionPopup = MessageListActionPopup(
            this.context,
            false
        )
        // Only a click on the delete view is forwarded; any other click inside the popup is
        // ignored here.
        messageActionPopup.setOnMyClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                if (v?.id == com.synenix.cloudgame.R.id.tv_message_delete) {
                    onMyClickListener?.onDelete(item)
                }
            }
        })
        // The popup is anchored to the pressed view, shown above it, centred horizontally and
        // offset by 36, with no dimmed background. isDestroyOnDismiss releases it after it closes,
        // which suits building a new popup for each long press.
        XPopup.Builder(this.context)
            .isDestroyOnDismiss(true)
            .popupPosition(PopupPosition.Top)
            .offsetY(36)
            .isCenterHorizontal(true)
            .atView(view)
            .hasShadowBg(false).asCustom(messageActionPopup).show()
    }


    /**
     * 是否在社团
     */
    private fun isInSociety(model: SocietyNotifyItemEntity): Boolean {
        // Returns true only when the cached bean says the user is in a society and that society's
        // number equals this notification's societyNo as a string. Example: a cached "1024"
        // against a notification number of 1024 gives true, while a null bean gives false.
        if (mySocietyBean?.existSociety != true ||
            mySocietyBean?.societyInfoResult?.society?.societyNo != model.notifyItem.societyNo.toString()
        ) {
            return false
        }
        return true
    }

    /**
     * 社团信息是否可见
     */
    private fun canViewSociety(model: SocietyNotifyItemEntity): Boolean {
        // Checks run in order and stop at the first failure, each with its own warning. Missing
        // society data and an invalid society both give the dissolved message, and both are
        // checked before membership. A dissolved society therefore never shows the not-a-member
        // message.
        if (model.notifyItem.society_udbi == null) {
            ToastUtils.showWarning("社团已解散，无法查看哦~")
            return false
        }
        if (!model.notifyItem.society_udbi!!.isValid) {
            ToastUtils.showWarning("社团已解散，无法查看哦~")
            return false
        }

        if (!isInSociety(model)) {
            ToastUtils.showWarning("您已不在该社团，无法查看哦~")
            return false
        }

        return true
    }


    /**
     * 处理消息文本内容
     */
    private fun setMessageText(item: SocietyNotifyItemEntity, textView: TextView) {
        val notifyItem = item.notifyItem
        // Builds the sentence for itemType 0 messages whose msgType is not 0. Names come from
        // RemarkDatabase, falling back to an empty string when the database instance is null.
        when (notifyItem.msgType) {
            // Both the changer and the operator must be present; if either is missing, the text is
            // cleared.
            3, 5 -> {
                // Both the changed user and the operator are needed to build the sentence;
                // otherwise the text is cleared.
                if (notifyItem.changer_udbi != null && notifyItem.operator_udbi != null) {

                    val changerUserName = RemarkDatabase
                        .getInstance()?.getRemarkOrName(item.notifyItem.changer_udbi?.userid, item.notifyItem.changer_udbi?.displayName) ?: ""

                    val operatorUserName = RemarkDatabase
                        .getInstance()?.getRemarkOrName(item.notifyItem.operator_udbi?.userid, item.notifyItem.operator_udbi?.displayName) ?: ""
                    // SpanUtils applies setClickSpan to the segment appended just before it, so
                    // only the two names are clickable. They use colorAccent without underline,
                    // and create writes the result into textView. Example for type 3: "<changer> 被
                    // <operator> 禁言啦~".
                    SpanUtils.with(textView)
                        .append(changerUserName)
                        .setClickSpan(context.resources.getColor(R.color.colorAccent), false) {
                            openUserProfile(notifyItem.changeUid.toString())
                        }
                        .append(" 被 ")
                        .append(operatorUserName)
                        .setClickSpan(context.resources.getColor(R.color.colorAccent), false) {
                            openUserProfile(notifyItem.operatorUid.toString())
                        }
                        .apply {
                            // The suffix is chosen inside apply, so one builder chain covers both
                            // types: 3 gets the mute wording and 5 the removal wording.
                            if (notifyItem.msgType == 3) {
                                append(" 禁言啦~")
                            } else if (notifyItem.msgType == 5) {
                                append(" 踢出社团了~")
                            }
                        }
                        .create()
                } else {
                    textView.text = ""
                }
            }
            // Only the changed user is named, as a clickable span. Type 7 announces becoming
            // leader, 9 becoming deputy leader, and 11 leaving the society.
            7, 9, 11 -> {
                if (notifyItem.changer_udbi != null) {

                    val changerUserName = RemarkDatabase
                        .getInstance()?.getRemarkOrName(item.notifyItem.changer_udbi?.userid, item.notifyItem.changer_udbi?.displayName) ?: ""

                    SpanUtils.with(textView)
                        .append(changerUserName)
                        .setClickSpan(context.resources.getColor(R.color.colorAccent), false) {
                            openUserProfile(notifyItem.changeUid.toString())
                        }
                        .apply {
                            if (notifyItem.msgType == 7) {
                                append(" 成为团长啦~")
                            } else if (notifyItem.msgType == 9) {
                                append(" 成为副团长啦~")
                            } else if (notifyItem.msgType == 11) {
                                append(" 退出了社团")
                            }
                        }
                        .create()

                }
            }
            // Addresses the reader directly and names only the operator, as a clickable span. Type
            // 4 uses the mute wording and 6 the removal wording.
            4, 6 -> {
                if (notifyItem.operator_udbi != null) {

                     val operatorUserName = RemarkDatabase
                        .getInstance()?.getRemarkOrName(item.notifyItem.operator_udbi?.userid, item.notifyItem.operator_udbi?.displayName) ?: ""
                    SpanUtils.with(textView)
                            .append("你被 ")
                            .append(operatorUserName)
                            .setClickSpan(context.resources.getColor(R.color.colorAccent), false) {
                                openUserProfile(notifyItem.operatorUid.toString())
                            }
                            .apply {
                                if (notifyItem.msgType == 4) {
                                    append(" 禁言啦~")
                                } else if (notifyItem.msgType == 6) {
                                    append(" 踢出社团了~")
                                }
                            }
                            .create()
                }
            }
            // Appends the server content followed by a clickable go-now link, which is the only
            // span here and opens outfit settings.
            13 ->{
                val content = notifyItem.content
                if (content != null) {
                    SpanUtils.with(textView)
                            .append(content)
                            .append("立即前往")
                            .setClickSpan(
                                    context.resources.getColor(
                                            R.color.colorAccent
                                    ),
                                    false
                            ) {
                                openOutfitSettings(it)
                            }
                            .create()
                }
            }
            else -> {
                // Any msgType not listed above shows the shared unknown-message string.
                textView.text = context.getString(R.string.society_notify_unknow_msg)
            }

        }
    }

    /**
     * A null uid is looked up as 0. The result is null when the repository returns no user for
     * that id.
     */
    private fun getUserAvatar(uid: Long?) : String? {
        return UserRepository.getInstance().getUserInfo(uid ?: 0L)?.avatar
    }


    /**
     * Casts the context to Activity, like the other navigation calls, before opening the user's
     * profile.
     */
    private fun openUserProfile(uid: String) {
        PersonMainActivity.start((context as Activity), uid)
    }

    /**
     * The tapped view comes from the span callback, but only the Activity context is used.
     */
    private fun openOutfitSettings(v: View) {
        MineOutfitSettingActivity.start(context as Activity)
    }
}
