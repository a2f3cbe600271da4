/*
 * Binds team chat messages from the IM SDK into list rows, choosing per message between a text or
 * face-image bubble, share cards for gifts, rooms, games and articles, and centred system notices
 * built from a template. Sender details come from caches the adapter keeps: a profile map filled
 * lazily through UserProfileUtil, a society member list and member-level map set from outside, and
 * a per-user marker that limits dress lookups to one request. Each profile or member update calls
 * notifyDataSetChanged, so convert runs again and picks up the new data, while dress data that
 * arrives later refreshes rows from a given position onward. Clicks and long presses on each part
 * of a row go to the private handlers, which open screens through the hosting context or show an
 * action popup.
 */
package com.valvavia.sly.android.adapter.nimmessage

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.enums.PopupPosition
import com.makeramen.roundedimageview.RoundedImageView
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.google.gson.JsonParser
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseNimMessageActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.activity.outfit.MineOutfitSettingActivity
import com.valvavia.sly.android.api.ShareCardAttachment
import com.valvavia.sly.android.api.ShareGameAttachment
import com.valvavia.sly.android.api.ShareRoomAttachment
import com.valvavia.sly.android.api.ShareVbAttachment
import com.valvavia.sly.android.api.TeamMessageShowAttachment
import com.valvavia.sly.android.bean.outfit.Dress
import com.valvavia.sly.android.bean.society.SocietyMember
import com.valvavia.sly.android.bean.society.SocietyMemberLevelBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserProfileUtil
import com.valvavia.sly.android.dialog.MessageListActionPopup
import com.valvavia.sly.android.helper.ChatFaceHelper
import com.valvavia.sly.android.http.ResponseItem
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.DateUtil
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.RichEditor
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.PersonGrowthLevel
import com.valvavia.sly.android.view.widget.SocietyPersonLevel
import app.http.callback.ApiRequests
import com.google.gson.reflect.TypeToken as TypeCapture
import listeners.ClickListener
import listeners.ItemClickListener
import listeners.ViewClickListener
import push.getFaceUrl
import kotlin.math.max

/**
 * The caller's list is only cast to a list of nullable messages for the base adapter, so the
 * adapter works on that same list object, and convert skips null entries.
 */
class TeamMessageAdapter(layoutResId: Int, data: MutableList<IMMessage>) : BaseMessageAdapter(layoutResId, data as MutableList<IMMessage?>) {
    /**
     * Set by either setAvatarClickListener or setOnAvatarClickListener; while it is null, avatar
     * taps do nothing.
     */
    private var avatarClickListener: ItemClickListener<IMMessage>? = null
    /**
     * Keyed by user id and read in convert for the society level badge and the interaction medal;
     * it is public and filled from outside, and a sender with no entry gets both views hidden.
     */
    val mSocietyMemberLevels: MutableMap<Long, SocietyMemberLevelBean> by lazy { mutableMapOf<Long, SocietyMemberLevelBean>() }
    /**
     * Profiles keyed by user id, written by setSelfProfile and updateUserProfile and read by
     * findUserDBInfo. While a sender has no entry, convert skips their avatar, name and badges, so
     * those parts fill in on a later bind.
     */
    private val userProfiles = mutableMapOf<Long, UserProfileEntity>()
    /**
     * Replaced as a whole by setSocietyMembers and searched by user id to pick the level name
     * shown on the badge.
     */
    private var members: List<SocietyMember> = mutableListOf()
    /**
     * User ids whose profile request has already started, so repeated binds of the same sender
     * start only one loadProfile call. Ids stay in the list after the callback, so each id is
     * requested at most once per adapter.
     */
    private val pendingUserIds = mutableListOf<Long>()

    /**
     * Per-user marker for a dress lookup: set to 1 when requestDressImage is sent and removed by
     * updateUserProfile, so a sender with an unknown dress triggers at most one request until
     * their profile is updated again.
     */
    private val faceLoadCounts = mutableMapOf<Long, Int>()

    /**
     * 表情相关
     * 发送头像
     * 聊天框背景
     * 聊天文字颜色
     */
    override fun convert(baseViewHolder: BaseViewHolder, item: IMMessage?) {
    	// A null entry leaves the row unbound.
    	item ?: return

        // Holders are recycled, so every bind first restores the default layout: sender info and
        // bubble shown, notice hidden, only the left avatar shown and the share view stub hidden.
        // The branches below then hide whatever their message type does not use.
        baseViewHolder.getView<LinearLayout>(R.id.ll_user_info_top).visibility = View.VISIBLE
        baseViewHolder.getView<LinearLayout>(R.id.message_item_content).visibility = View.VISIBLE
        baseViewHolder.getView<TextView>(R.id.message_item_error_hint).visibility = View.GONE
        baseViewHolder.getView<Avatar>(R.id.message_item_avater_left).visibility = View.VISIBLE
        baseViewHolder.getView<Avatar>(R.id.message_item_avater_right).visibility = View.GONE
        baseViewHolder.getView<ViewStub>(R.id.view_stub_share_vb).visibility = View.GONE

        // Text messages show the body text, or a face image instead when the remote extension
        // carries a face URL.
        if (item.msgType == MsgTypeEnum.text) {
            baseViewHolder.getView<TextView>(R.id.tv_text_msg_body).visibility = View.VISIBLE
            baseViewHolder.getView<LinearLayout>(R.id.ll_share_card_msg_body).visibility = View.GONE
            baseViewHolder.getView<LinearLayout>(R.id.ll_share_room_msg_body).visibility = View.GONE
            baseViewHolder.getView<ImageView>(R.id.iv_image_face).visibility = View.GONE

            baseViewHolder.setText(R.id.tv_text_msg_body, item.content)
            // A long press opens the action popup with the copy entry enabled, since isCopy keeps
            // its default.
            baseViewHolder.getView<TextView>(R.id.tv_text_msg_body).setOnLongClickListener { onTextLongClick(item, it) }
            // 表情
            val face = item.remoteExtension.getFaceUrl()
            // A non-empty face URL hides the text body and hands the face image view to
            // ChatFaceHelper.loadFace.
            if (face.isNotEmpty()) {
                baseViewHolder.setGone(R.id.tv_text_msg_body, true)
                ChatFaceHelper.loadFace(
                    context,
                    face,
                    baseViewHolder.getView<ImageView>(R.id.iv_image_face)
                )
            }
        } else if (item.msgType == MsgTypeEnum.custom) {
            // Custom messages first hide every body, then the attachment type decides which one is
            // shown again.
            baseViewHolder.getView<TextView>(R.id.tv_text_msg_body).visibility = View.GONE
            baseViewHolder.getView<ImageView>(R.id.iv_image_face).visibility = View.GONE
            baseViewHolder.getView<LinearLayout>(R.id.ll_share_card_msg_body).visibility = View.GONE
            baseViewHolder.getView<LinearLayout>(R.id.ll_share_room_msg_body).visibility = View.GONE
            val attachment = item.attachment
            if (attachment is ShareCardAttachment) {
                baseViewHolder.getView<LinearLayout>(R.id.ll_share_card_msg_body).visibility = View.VISIBLE
                baseViewHolder.getView<LinearLayout>(R.id.ll_share_room_msg_body).visibility = View.GONE
                baseViewHolder.setText(R.id.tv_share_card_title, attachment.title)
                baseViewHolder.setText(R.id.tv_share_card_content, attachment.desc)
                // gift_type "5" uses the outfit image view and any other value uses the ordinary
                // card image, so only one of the two is visible at a time.
                if ("5" == attachment.gift_type) {
                    baseViewHolder.getView<ImageView>(R.id.iv_share_card_image_outfit).visibility = View.VISIBLE
                    baseViewHolder.getView<ImageView>(R.id.iv_share_card_image).visibility = View.GONE
                    GlideImageLoader.getInstance().displayWithRes(
                        context, attachment.url_image,
                        baseViewHolder.getView<ImageView>(R.id.iv_share_card_image_outfit)
                    )
                } else {
                    baseViewHolder.getView<ImageView>(R.id.iv_share_card_image_outfit).visibility = View.GONE
                    baseViewHolder.getView<ImageView>(R.id.iv_share_card_image).visibility = View.VISIBLE
                    GlideImageLoader.getInstance().displayWithRes(
                        context, attachment.url_image,
                        baseViewHolder.getView<ImageView>(R.id.iv_share_card_image)
                    )
                }
                baseViewHolder.getView<LinearLayout>(R.id.ll_share_card_msg_body).setOnLongClickListener {
                    onShareCardLongClick(
                        item,
                        it
                    )
                }
                // A tap passes the same attachment to onShareCardClick, which picks the
                // destination from the gift log id, the gift type and whether the current user is
                // receiver or sender.
                baseViewHolder.getView<LinearLayout>(R.id.ll_share_card_msg_body).setOnClickListener { onShareCardClick(item, attachment, it) }
            } else if (attachment is ShareRoomAttachment) {
                baseViewHolder.getView<LinearLayout>(R.id.ll_share_card_msg_body).visibility = View.GONE
                baseViewHolder.getView<LinearLayout>(R.id.ll_share_room_msg_body).visibility = View.VISIBLE
                baseViewHolder.getView<TextView>(R.id.tv_join).visibility = View.VISIBLE
                // roomMode 8 hides the bottom game row, leaving only the room header to tap.
                if (attachment.roomMode == 8) {
                    baseViewHolder.getView<LinearLayout>(R.id.ll_share_room_bottom).visibility = View.GONE
                } else {
                    baseViewHolder.getView<LinearLayout>(R.id.ll_share_room_bottom).visibility = View.VISIBLE
                }
                baseViewHolder.setText(R.id.tv_share_room_title, attachment.title)
                // The same url_image is loaded into both the room image and the game image.
                GlideImageLoader.getInstance().displayWithRes(
                    context,
                    attachment.url_image,
                    baseViewHolder.getView<ImageView>(R.id.iv_share_room_image)
                )
                baseViewHolder.setText(R.id.tv_share_room_desc, attachment.desc)
                GlideImageLoader.getInstance().displayWithRes(
                    context,
                    attachment.url_image,
                    baseViewHolder.getView<ImageView>(R.id.iv_share_room_game_image)
                )
                baseViewHolder.setText(R.id.tv_share_room_game_name, attachment.gameName)
                baseViewHolder.getView<LinearLayout>(R.id.ll_share_room_top).setOnLongClickListener {
                    onShareRoomLongClick(
                        item,
                        it
                    )
                }
                // A tap on the header enters the room; a tap on the bottom row opens the game
                // detail page.
                baseViewHolder.getView<LinearLayout>(R.id.ll_share_room_top).setOnClickListener { onShareRoomClick(attachment, it) }
                baseViewHolder.getView<LinearLayout>(R.id.ll_share_room_bottom).setOnClickListener {
                    onShareRoomGameClick(
                        attachment,
                        it
                    )
                }
            } else if (attachment is ShareGameAttachment) {
                // Shared games reuse the room layout with the bottom row and the join label
                // hidden, so only the header is shown.
                baseViewHolder.getView<LinearLayout>(R.id.ll_share_card_msg_body).visibility = View.GONE
                baseViewHolder.getView<LinearLayout>(R.id.ll_share_room_msg_body).visibility = View.VISIBLE
                baseViewHolder.getView<LinearLayout>(R.id.ll_share_room_bottom).visibility = View.GONE
                baseViewHolder.getView<TextView>(R.id.tv_join).visibility = View.GONE
                baseViewHolder.setText(R.id.tv_share_room_title, attachment.title)
                // subtype "activity" passes ic_launcher as the fallback image to displayWithRes;
                // other subtypes use its default.
                if (attachment.subtype == "activity") {
                    GlideImageLoader.getInstance().displayWithRes(
                        context, attachment.url_image,
                        baseViewHolder.getView<ImageView>(R.id.iv_share_room_image), R.mipmap.ic_launcher
                    )
                } else {
                    GlideImageLoader.getInstance().displayWithRes(
                        context, attachment.url_image,
                        baseViewHolder.getView<ImageView>(R.id.iv_share_room_image)
                    )
                }
                baseViewHolder.setText(R.id.tv_share_room_desc, attachment.desc)
                baseViewHolder.getView<LinearLayout>(R.id.ll_share_room_top).setOnLongClickListener {
                    onShareGameLongClick(
                        item,
                        it
                    )
                }
                baseViewHolder.getView<LinearLayout>(R.id.ll_share_room_top).setOnClickListener {
                    onShareGameClick(
                        attachment,
                        it
                    )
                }
            } else if (attachment is TeamMessageShowAttachment) {
                // Team notices hide both avatars and the bubble and use only the centred hint
                // text.
                baseViewHolder.getView<Avatar>(R.id.message_item_avater_left).visibility = View.GONE
                baseViewHolder.getView<Avatar>(R.id.message_item_avater_right).visibility = View.GONE
                baseViewHolder.getView<LinearLayout>(R.id.message_item_content).visibility = View.GONE

                // For subtype 6000 the hint appears only when userIds is non-empty, and if AppUtil
                // finds the current user in that JSON the fixed welcome line replaces the
                // template. With empty userIds the hint stays hidden, so the row may show only a
                // time or nothing at all.
                if (attachment.subtype == 6000) {
                    if (!TextUtils.isEmpty(attachment.userIds)) {
                        baseViewHolder.getView<TextView>(R.id.message_item_error_hint).visibility = View.VISIBLE
                        val userIds = attachment.userIds
                        if (AppUtil.isCurrentUserInJson(userIds)) {
                            baseViewHolder.getView<TextView>(R.id.message_item_error_hint).text =
                                "欢迎加入社团，快来跟大家打声招呼吧~"
                        } else {
                            showTemplateMessage(attachment, baseViewHolder.getView<TextView>(R.id.message_item_error_hint))
                        }
                    }
                } else {
                    // Every other subtype always shows the template message.
                    baseViewHolder.getView<TextView>(R.id.message_item_error_hint).visibility = View.VISIBLE
                    showTemplateMessage(attachment, baseViewHolder.getView<TextView>(R.id.message_item_error_hint))
                }

            } else if (attachment is ShareVbAttachment) {
                baseViewHolder.getView<LinearLayout>(R.id.ll_share_room_msg_body).visibility = View.GONE
                baseViewHolder.getView<LinearLayout>(R.id.ll_share_card_msg_body).visibility = View.GONE
                // Making the stub visible inflates its layout the first time, so the title, rich
                // editor and image views fetched next belong to that layout.
                baseViewHolder.getView<ViewStub>(R.id.view_stub_share_vb).visibility = View.VISIBLE

                baseViewHolder.setText(R.id.tv_share_vb_title, attachment.title)
                // 设置vb详情内容
                val richEditor = baseViewHolder.getView<RichEditor>(R.id.rich_editor_vb)
                val ivVbArea = baseViewHolder.getView<RoundedImageView>(R.id.iv_vb_area)
                ivVbArea.visibility = View.VISIBLE
                richEditor.visibility = View.GONE
                // The JavaScript interface is registered under "android" again on every bind, tied
                // to this row's editor and image view; the editor starts hidden with the image
                // shown. The hosting context must be a SlyActivity here, or the cast throws
                // ClassCastException.
                richEditor.removeJavascriptInterface("android")
                richEditor.addJavascriptInterface(WebViewJsBridge(context as SlyActivity, richEditor, ivVbArea), "android")
                // The page URL is the web base from ApiRequests plus the article path, with the
                // attachment's shareId appended directly.
                richEditor.setLoadURL(ApiRequests.webUrl("/commonh5/article/vb/") + attachment.shareId)
            }
        } else {
            // 不支持的消息类型
            baseViewHolder.getView<TextView>(R.id.tv_text_msg_body).visibility = View.GONE
            baseViewHolder.getView<ImageView>(R.id.iv_image_face).visibility = View.GONE
            baseViewHolder.getView<LinearLayout>(R.id.ll_share_card_msg_body).visibility = View.GONE
            baseViewHolder.getView<LinearLayout>(R.id.ll_share_room_msg_body).visibility = View.GONE
        }

        // isTimeShown comes from the base adapter; when it is true, the message time goes through
        // DateUtil.toDate and then AppUtil.formatUpdateDateTime.
        if (isTimeShown(item)) {
            baseViewHolder.getView<TextView>(R.id.message_item_time).visibility = View.VISIBLE
            baseViewHolder.setText(R.id.message_item_time, AppUtil.formatUpdateDateTime(DateUtil.toDate(item.time)))
        } else {
            baseViewHolder.getView<TextView>(R.id.message_item_time).visibility = View.GONE
        }

        // Own messages get the bubble with white text and the current user's avatar and name,
        // while others get the plain bubble with dark text and the cached sender profile. Both
        // draw into the left avatar, since the right one stays hidden from the reset above.
        val isSelf = AppUtil.isMessageFromSelf(item)
        if (isSelf) {
            baseViewHolder.getView<TextView>(R.id.tv_text_msg_body).background = context.resources.getDrawable(
                R.drawable.shape_message_list_content_my_bg
            )
            baseViewHolder.getView<TextView>(R.id.tv_text_msg_body).setTextColor(context.resources.getColor(R.color.white))
            GlideImageLoader.getInstance().displayWithRes(
                context, AppUtil.getCurrentUser()?.avatar,
                baseViewHolder.getView<Avatar>(R.id.message_item_avater_left).getAvatarImage(Avatar.AVATAR),
                R.drawable.place_holder_avatar
            )
            // Name colour: a current-user status of 1 is passed to getMemberNameColor as 4 and any
            // other status as 1, with comment_test_gray given as the colour.
            AppUtil.getCurrentUser()?.display_name?.let { name ->
                SpanUtils.with(baseViewHolder.getView<TextView>(com.synenix.cloudgame.R.id.tv_user_name))
                    .append(name)
                    .setForegroundColor(
                        AppUtil.getMemberNameColor(
                            context,
                            status = if (AppUtil.getCurrentUser()?.status == 1) 4 else 1,
                            color = R.color.comment_test_gray
                        )
                    )
                    .create()
            }
        } else {
            baseViewHolder.getView<TextView>(R.id.tv_text_msg_body).background = context.resources.getDrawable(
                R.drawable.shape_message_list_content_bg
            )
            baseViewHolder.getView<TextView>(R.id.tv_text_msg_body)
                .setTextColor(context.resources.getColor(R.color.color_333333))
            // findUserDBInfo returns the cached profile or null; on null it may start a load whose
            // callback refreshes the list, so the avatar and name fill in on a later bind.
            val senderProfile = findUserDBInfo(AppUtil.toSlyUserId(item.fromAccount).toLong(), item)
            if (senderProfile != null) {
                GlideImageLoader.getInstance().displayWithRes(
                    context, senderProfile.avatar,
                    baseViewHolder.getView<Avatar>(R.id.message_item_avater_left).getAvatarImage(Avatar.AVATAR),
                    R.drawable.place_holder_avatar
                )
                val s = senderProfile.displayName
                SpanUtils.with(baseViewHolder.getView<TextView>(com.synenix.cloudgame.R.id.tv_user_name))
                    .append(s)
                    .setForegroundColor(
                        AppUtil.getMemberNameColor(
                            context,
                            status = if (senderProfile.status == 1) 4 else 1,
                            color = R.color.comment_test_gray
                        )
                    )
                    .create()
            }
        }
        // 用户状态、铭牌与会员标识
        val tvUserStatus = baseViewHolder.getViewOrNull<TextView>(com.synenix.cloudgame.R.id.user_status)
        val nameplate = baseViewHolder.getViewOrNull<PersonGrowthLevel>(com.synenix.cloudgame.R.id.user_nameplate)
        val axAvatar = baseViewHolder.getViewOrNull<ImageView>(com.synenix.cloudgame.R.id.user_member)
        // All three start hidden, so a row with no cached profile shows none of them.
        tvUserStatus?.visibility = View.GONE
        nameplate?.visibility = View.GONE
        axAvatar?.visibility = View.GONE
        // The member is looked up here only to choose the level name for the badge below.
        val member = findSocietyMember(AppUtil.toSlyUserId(item.fromAccount).toLong())
        // For own messages this is the first profile lookup, which is why setSelfProfile fills the
        // cache ahead of time; without it a load starts here just as it would for other senders.
        val senderProfile = findUserDBInfo(AppUtil.toSlyUserId(item.fromAccount).toLong(), item)
        if (senderProfile != null) {
            // Status 1 shows the status label and hides the nameplate and the member icon.
            var isLogout = senderProfile.status == 1
            tvUserStatus?.visibility = if (isLogout) View.VISIBLE else View.GONE
            // The nameplate needs a non-empty nameplate value, a status other than 1 and a
            // growthLevel of 0 or more, and growthLevel is used as its drawable level.
            if (!TextUtils.isEmpty(senderProfile.nameplate) && !isLogout && senderProfile.growthLevel >= 0) {
                nameplate?.visibility = View.VISIBLE
                nameplate?.setImageLevel(senderProfile.growthLevel)
            } else {
                nameplate?.visibility = View.GONE
            }

            // A null member value becomes empty, so the equals checks below always receive a
            // string.
            var axMember = senderProfile.member
            if (axMember == null) axMember = ""
            axAvatar?.visibility = if (isLogout) View.GONE else View.VISIBLE

            // Member values map to icon levels, ignoring case: vip and tyschvip give 1, tyvip and
            // an empty value give 2, and anything else gives 0 with the icon hidden.
            if (axMember.equals("vip", true)) {
                axAvatar?.setImageLevel(1)
            } else if (axMember.equals("", true) || axMember.equals("", true)) {
                axAvatar?.setImageLevel(2)
            } else if (axMember.equals("tyvip", true)) {
                axAvatar?.setImageLevel(2)
            } else if (axMember.equals("tyschvip", true)) {
                axAvatar?.setImageLevel(1)
            } else {
                axAvatar?.setImageLevel(0)
                axAvatar?.visibility = View.GONE
            }

            // 社团会员等级
            val societyMemberLevel = mSocietyMemberLevels[senderProfile.userid]
            baseViewHolder.getViewOrNull<SocietyPersonLevel>(R.id.society_honor_level)?.let { levelView ->
                levelView.visibility = if (societyMemberLevel?.level == null) View.GONE else View.VISIBLE

                val level = societyMemberLevel?.level ?: 0
                // Member type 0 or 1 gives an empty name; otherwise the level's own name is used,
                // or empty when it is null.
                val levelName = when {
                    member?.type == 0 -> ""
                    member?.type == 1 -> ""
                    societyMemberLevel != null -> societyMemberLevel.levelName ?: ""
                    else -> ""
                }
                levelView.setLevel(level, levelName)
                // A tap on the badge hands this sender's profile to onHonorLevelClick.
                levelView.setOnClickListener { onHonorLevelClick(senderProfile, it) }
            }

            // 互动勋章
            baseViewHolder.getViewOrNull<ImageView>(R.id.society_interact_mark)?.let {
                // The medal shows only when the level entry has both a medal icon and a level, and
                // Glide keeps the decoded resource in its disk cache.
                if (!TextUtils.isEmpty(societyMemberLevel?.medalIcon) && societyMemberLevel?.level != null) {
                    it.visibility = View.VISIBLE
                    GlideImageLoader.getInstance().loadWithCache(
                        it.context, societyMemberLevel?.medalIcon,
                        it, cacheStrategy = DiskCacheStrategy.RESOURCE
                    )
                } else {
                    it.visibility = View.GONE
                }
            }

            // 类型为3的装扮：消息背景图与文字颜色，未缓存时按用户请求一次
            val tvText = baseViewHolder.getViewOrNull<TextView>(R.id.tv_text_msg_body)
            // dresses is parsed as a JSON list of Dress; the first entry of type 3 gives the id,
            // and SlyActivity.dressUrls() maps that id to a JSON string read for its img and
            // fontColor fields.
            val list = GsonUtils.fromJson<List<Dress>>(senderProfile.dresses, object : TypeCapture<List<Dress>>() {}.type)
            val dressId = list?.firstOrNull { it.type == 3 }?.id
            val dress = SlyActivity.dressUrls()[dressId]
            val dressImage = JsonUtils.getString(dress, "img")
            // Example: sender 42 wears dress 7, which is not yet in dressUrls, and has no marker,
            // so the marker becomes 1 and requestDressImage is sent with this item's list index.
            // Later binds skip the request until updateUserProfile removes the marker, and
            // onDressDataLoaded stores the URL and refreshes from that index.
            if (ConvertUtils.isEmptyOrNullString(dress) && dressId != null && (faceLoadCounts[senderProfile.userid] ?: 0) <= 0) {
                faceLoadCounts[senderProfile.userid] = 1
                ApiRequests.requestDressImage(this, dressId.toString(), data.indexOf(item))
            } else if (!TextUtils.isEmpty(dress) && !ConvertUtils.isEmptyOrNullString(dress)) {
                GlideImageLoader.getInstance()
                    .loadNinePatch(context, dressImage, tvText, Priority.HIGH, true)
            }
            val dressColor = JsonUtils.getString(dress, "fontColor")
            // A missing or malformed fontColor makes parseColor throw, which is caught so the text
            // colour set earlier stays.
            val fontColor = try {
                Color.parseColor(dressColor)
            } catch (e: Exception) {
                null
            }
            if (fontColor != null) tvText?.setTextColor(fontColor)
        }

        // fail shows the alert icon, sending shows the progress spinner, and any other status
        // hides both.
        if (item.status == MsgStatusEnum.fail) {
            baseViewHolder.getView<ImageView>(R.id.message_item_alert).visibility = View.VISIBLE
            baseViewHolder.getView<ProgressBar>(R.id.message_item_progress).visibility = View.GONE
        } else if (item.status == MsgStatusEnum.sending) {
            baseViewHolder.getView<ImageView>(R.id.message_item_alert).visibility = View.GONE
            baseViewHolder.getView<ProgressBar>(R.id.message_item_progress).visibility = View.VISIBLE
        } else {
            baseViewHolder.getView<ImageView>(R.id.message_item_alert).visibility = View.GONE
            baseViewHolder.getView<ProgressBar>(R.id.message_item_progress).visibility = View.GONE
        }
        // Taps on the alert icon go to the base adapter's messageClickListener, if one is set.
        baseViewHolder.getView<ImageView>(R.id.message_item_alert).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                messageClickListener?.onAlertClick(item)
            }
        })

        // 时间与提示都不显示时隐藏顶部区域
        if (baseViewHolder.getView<TextView>(R.id.message_item_time).visibility != View.VISIBLE
            && baseViewHolder.getView<TextView>(R.id.message_item_error_hint).visibility != View.VISIBLE
        ) {
            baseViewHolder.getView<LinearLayout>(R.id.ll_top_hint).visibility = View.GONE
        } else {
            baseViewHolder.getView<LinearLayout>(R.id.ll_top_hint).visibility = View.VISIBLE
        }

        // Avatar taps report the bound message to avatarClickListener; own messages and others'
        // messages both use the left avatar.
        baseViewHolder.getView<Avatar>(R.id.message_item_avater_left).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                avatarClickListener?.onItemClick(view, item)
            }
        })
    }

    /**
     * Does nothing unless the top activity is a BaseActivity; otherwise it dispatches target code
     * 1000 with the user's id as personalUid.
     */
    private fun onHonorLevelClick(userProfile: UserProfileEntity, view: View?) {
        val baseA = ActivityUtils.getTopActivity() as? BaseActivity ?: return
        val code = 1000
        val target = Bundle().apply {
            putString("personalUid", userProfile.userid.toString())
        }
        baseA.dispatchTarget(code, target)
    }

    /**
     * Returns true so the long press is consumed and no click follows it.
     */
    private fun onTextLongClick(message: IMMessage, view: View): Boolean {
        showActionPopup(view, message)
        return true
    }

    /**
     * Share cards, rooms and games open the popup with isCopy false.
     */
    private fun onShareCardLongClick(message: IMMessage, view: View): Boolean {
        showActionPopup(view, message, false)
        return true
    }

    /**
     * With a gift_log_id or with gift_type "5", only the receiver (receiver_id equal to the
     * current uid as text) or the sender goes on, to the gift log or to outfit settings. Other
     * cards send the receiver to the wallet page and the sender to the used-card record, and
     * everyone else gets a warning toast.
     */
    private fun onShareCardClick(message: IMMessage, attachment: MsgAttachment, view: View?) {
        var fromUserId: Long = AppUtil.toSlyUserId(message.fromAccount).toLong()
        if (!(attachment as ShareCardAttachment).gift_log_id.isNullOrEmpty()) {
            if (AppUtil.getCurrentUser()?.uid.toString() == attachment.receiver_id ||
                (AppUtil.getCurrentUser() != null && fromUserId == AppUtil.getCurrentUser()?.uid)
            ) {
                (context as BaseNimMessageActivity).openGiftLog(attachment.gift_log_id)
            } else {
                ToastUtils.showWarning("专属礼物，不可领取哦~")
                return
            }
        } else if (attachment.gift_type == "5") {
            if (AppUtil.getCurrentUser()?.uid.toString() == attachment.receiver_id ||
                (AppUtil.getCurrentUser() != null && fromUserId == AppUtil.getCurrentUser()?.uid)
            ) {
                MineOutfitSettingActivity.start(context as BaseActivity)
            } else {
                ToastUtils.showWarning("专属礼物，不可领取哦~")
                return
            }
        } else {
            // The receiver check comes first, so a user who is both sender and receiver gets the
            // wallet page.
            if (AppUtil.getCurrentUser()?.uid.toString() == attachment.receiver_id) {
                WebViewActivity.startWebView(
                    context as BaseActivity, ApiRequests.commonH5Url("/user/card"), context.getString(R.string.my_wallet)
                )
            } else if (AppUtil.getCurrentUser() != null && fromUserId == AppUtil.getCurrentUser()?.uid) {
                WebViewActivity.startWebView(
                    context as BaseActivity, ApiRequests.commonH5Url("/user/card/record"), context.getString(R.string.my_wallet_used)
                )
            } else {
                ToastUtils.showWarning("专属礼物，不可领取哦~")
                return
            }
        }
    }

    private fun onShareRoomLongClick(message: IMMessage, view: View): Boolean {
        showActionPopup(view, message, false)
        return true
    }

    /**
     * Enters the room through checkEnterRoom with "2" and the room id; the context must be a
     * BaseActivity.
     */
    private fun onShareRoomClick(attachment: MsgAttachment, view: View?) {
        (context as BaseActivity).checkEnterRoom(
            "2",
            (attachment as ShareRoomAttachment).roomID
        )
    }

    /**
     * The context must be a BaseActivity, and the attachment must be a ShareRoomAttachment for the
     * cast.
     */
    private fun onShareRoomGameClick(attachment: MsgAttachment, view: View?) {
        GameDetailActivity.start(
            context as BaseActivity,
            (attachment as ShareRoomAttachment).gameID.toLong()
        )
    }

    private fun onShareGameLongClick(message: IMMessage, view: View): Boolean {
        showActionPopup(view, message, false)
        return true
    }

    /**
     * The subtype picks the destination and gameID serves as the target id for each: "game"
     * dispatches target 1 with an h5Game flag, "post" and "group" open their screens, and
     * "activity" opens jump_url in a web view. Any other subtype does nothing.
     */
    private fun onShareGameClick(attachment: MsgAttachment, view: View?) {
        if ((attachment as ShareGameAttachment).subtype == "game") {
            if (context as? BaseActivity != null) {
                (context as BaseActivity).dispatchTarget(
                    1,
                    Bundle().apply {
                        // h5Game is true only when associated_type parses to 2; null or
                        // non-numeric text gives false.
                        putBoolean("h5Game", attachment.associated_type?.toIntOrNull() == 2)
                        putLong("gameId", attachment.gameID.toLong())
                    }
                )
            }
        } else if (attachment.subtype == "post") {
            PostDetailActivity.start(context as BaseActivity, attachment.gameID.toLong())
        } else if (attachment.subtype == "group") {
            CommunityGroupActivity.start(context as BaseActivity, attachment.gameID.toLong())
        } else if (attachment.subtype == "activity") {
            WebViewActivity.startWebView(context as BaseActivity, attachment.jump_url, attachment.title)
        }
    }


    /**
     * Opens the first id from userIds; when the JSON is not an array or is empty, the id is 0 and
     * the page is opened with "0".
     */
    private fun onTemplateNicknameClick(attachment: TeamMessageShowAttachment, view: View?) {
        val userIds = attachment.userIds
        openPersonMain(parseFirstUserId(userIds).toString())
    }

    /**
     * Parses the text with Gson's JsonParser and returns the first element as a Long, or 0 for a
     * non-array or an empty array. Example: "[12,34]" gives 12. Malformed JSON or a non-numeric
     * first element throws.
     */
    fun parseFirstUserId(json: String): Long {
        val obj = JsonParser.parseString(json)
        val jSONArray = if (obj.isJsonArray) obj.asJsonArray else return 0L
        return if (!jSONArray.isEmpty) {
            return jSONArray[0].asLong
        } else {
            0L
        }
    }

    /**
     * Splits the template at the <nickname> marker into text before, the clickable nickname, and
     * text after. Example: "A<nickname>B" gives A, the nickname, then B. Without the marker, the
     * plain msg is shown instead, and any piece after a second marker is dropped.
     */
    private fun showTemplateMessage(attachment: TeamMessageShowAttachment, view: TextView) {
        try {
            val list = attachment.template.split("<nickname>")
            if (list.size >= 2) {
                SpanUtils.with(view)
                    .append(list[0])
                    .append(attachment.nickname ?: "")
                    .setClickSpan(context.resources.getColor(R.color.team_message_user_highlight), false) {
                        onTemplateNicknameClick(attachment, it)
                    }
                    .append(list[1])
                    .create()
            } else {
                view.text = attachment.msg
            }
        } catch (e: Exception) {
            // Failures are only logged, and the view keeps whatever text it had.
            LogUtils.i("processShowMessage", "${e.message}")
        }
    }

    private fun findSocietyMember(userid: Long): SocietyMember? {
        return members.find { it.userId == userid }
    }

    /**
     * Returns the cached profile at once. A miss for a positive id that is not pending starts
     * loadProfile and returns null. When the callback gets a profile, a stored remark replaces
     * displayName before updateUserProfile caches it and refreshes the list; a null result changes
     * nothing.
     */
    private fun findUserDBInfo(userid: Long, message: IMMessage): UserProfileEntity? {
        val userInfo = userProfiles[userid]
        if (userid > 0 && userInfo == null && !pendingUserIds.contains(userid)) {
            pendingUserIds.add(userid)
            UserProfileUtil.getInstance()
                .loadProfile(userid, 0L, message.uuid, true) { result ->
                    if (result == null) return@loadProfile
                    val remarkInfo = RemarkDatabase.getInstance()?.getRemarkInfo(userid)
                    if (remarkInfo != null && !remarkInfo.remark.isNullOrEmpty()) {
                        result.displayName = remarkInfo.remark
                    }
                    updateUserProfile(result)
                }
        }
        return userInfo
    }

    /**
     * Callback for requestDressImage: stores each dress URL under its id in the shared
     * SlyActivity.dressUrls map, then refreshes rows from one before position to the end. Example:
     * position 5 with 20 items refreshes rows 4 to 19 (16 rows), and position 0 starts at 0.
     */
    fun onDressDataLoaded(
        item: ResponseItem<List<Dress?>?>?,
        position: Long,
        extra: Int
    ) {
        item?.data?.filterNotNull()?.forEach { SlyActivity.dressUrls()[it.id] = it.url }
        position.toInt().run { notifyItemRangeChanged(max(0, this - 1), (data.size - max(0, this - 1))) }
    }

    /**
     * Same effect as setOnAvatarClickListener, but it also takes null to clear the listener.
     */
    fun setAvatarClickListener(listener: ItemClickListener<IMMessage>?) {
        avatarClickListener = listener
    }

    /** The signed-in user's profile, shown on the own messages without a lookup. */
    fun setSelfProfile(profile: UserProfileEntity?) {
        // A null profile is ignored, and no notify is called, so rows already bound keep their
        // state until they are bound again.
        profile?.let { userProfiles[it.userid] = it }
    }

    /**
     * Replaces the whole member list and rebinds every row.
     */
    fun setSocietyMembers(result: List<SocietyMember>) {
        members = result
        notifyDataSetChanged()
    }

    fun updateUserProfile(result: UserProfileEntity) {
        // Removing the dress marker lets the next bind request this user's dress again if it is
        // still missing; notifyDataSetChanged then rebinds every row.
        userProfiles[result.userid] = result
        faceLoadCounts.remove(result.userid)
        notifyDataSetChanged()
    }

    private fun isNoProfile(item: UserProfileEntity): Boolean {
        return userProfiles[item.userid] != null
    }

    /**
     * isCopy is passed on to control the popup's copy entry, and only the copy button is handled,
     * forwarding the message to messageClickListener. The popup sits above the view with a 36
     * offset and is destroyed when dismissed.
     */
    private fun showActionPopup(view: View, message: IMMessage, isCopy: Boolean = true) {
        val popup = MessageListActionPopup(context, isCopy, false)
        popup.setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                if (view?.id == com.synenix.cloudgame.R.id.tv_message_copy) {
                    messageClickListener?.onCopyClick(message)
                }
            }
        })
        XPopup.Builder(context).isDestroyOnDismiss(true).popupPosition(PopupPosition.Top)
            .offsetY(36).isViewMode(true).atView(view).hasShadowBg(false)
            .asCustom(popup).show()
    }

    // 跳转他人个人页面
    private fun openPersonMain(sid: String) {
        // The context must be an Activity for this cast.
        PersonMainActivity.start(context as Activity, sid)
    }

    fun setOnAvatarClickListener(onClickListener: ItemClickListener<IMMessage>) {
        avatarClickListener = onClickListener
    }
}
