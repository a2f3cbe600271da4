/*
 * Binds room chat messages (RelayMsg) into RecyclerView rows, choosing what to render by the
 * item's type code. Type 0 rows get the richest binding: avatar, name, status tags and level
 * icons, then a Runnable that sets the message gravity, background and text colour. That Runnable
 * runs once during binding and runs again from a one-shot pre-draw listener and whenever the row
 * is attached to the window. Gift rows load an image asynchronously, and GiftImageListener checks
 * a view tag so that results for a recycled row are dropped. User taps go to the UserClickListener
 * that setOnMyClickListener registers. Attaching to a RecyclerView rebinds the whole list and
 * scrolls it.
 */
package com.valvavia.sly.android.adapter.room

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.room.RelayMsg
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.helper.ChatFaceHelper
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.PersonGrowthLevel
import kotlin.jvm.internal.Ref
import listeners.UserClickListener
import listeners.ViewClickListener

/**
 * 房间消息适配器（RelayMsg）
 */
class RelayRoomMsgAdapterV2 : StBaseAdapter<RelayMsg, BaseViewHolder> {
    /**
     * Its only use is requestOutfitAddress, when an outfit entry is not known yet; if it is null,
     * no request is made.
     */
    var activity: BaseStartGameActivity? = null
    /**
     * When false, every getMemberColor call here gets an empty string in place of member_using.
     */
    var useMemberStyle: Boolean = false
    /**
     * Changed only by setAttached. refreshList reads it to decide whether to post a scroll.
     */
    private var attachedToRecycler: Boolean = false

    /**
     * Gift image size as a width/height pair of 27dp each, computed on first use and passed to
     * loadBitmap for type 102 rows.
     */
    private val giftSize by lazy {
        Pair(
            SizeUtils.dp2px(27F),
            SizeUtils.dp2px(27F)
        )
    }

    /**
     * Multi-layout form: the SparseIntArray maps type codes to layout resources.
     */
    constructor(layoutResIds: SparseIntArray, data: MutableList<RelayMsg>? = null) : super(layoutResIds, data)

    constructor(layoutResId: Int, data: MutableList<RelayMsg>? = null) : super(layoutResId, data)

    /**
     * Every branch looks views up with getViewOrNull, so a layout that lacks a view just skips
     * that part. A `?: return` leaves convert at once, and each one sits at the end of its own
     * branch.
     */
    override fun convert(holder: BaseViewHolder, item: RelayMsg) {
        val status = item.msgBody.status
        // Status 1 or 3 marks an official account. Such rows hide the fan, nameplate, VIP, badge
        // and society decorations and use the special background and colour mode.
        val isStAdmin = status == 1 || status == 3
        when (item.type) {
            0 -> {
                var bindMsg: Runnable? = null
                // This may be null in layouts without it; the Runnable and the changeHeight logic
                // below all go through safe calls on it.
                val textMsg: TextView? = holder.getViewOrNull(com.synenix.cloudgame.R.id.tv_message)

                // 清理复用前绑定的任务和预绘制监听
                holder.itemView.setTag(R.id.room_chat_list_msg_bind_tag, null)
                (holder.itemView.tag as? OneShotPreDrawListener)?.let {
                    // The itemView's plain tag only ever holds this listener. Removing it stops
                    // the previous item's pre-draw callback from running on this reused row.
                    it.removeListener()
                    holder.itemView.tag = null
                }

                // Drives the VIP icon below: the icon is hidden when the level is 0 or less, and
                // otherwise its image level is set to this value.
                val memberLevel =
                    AppUtil.getMemberLevelByType(item.msgBody.member_using)

                val avatar: Avatar? = holder.getViewOrNull(com.synenix.cloudgame.R.id.avatar)
                avatar?.let {
                    (avatar.getLayerView(Avatar.AVATAR) as ImageView?)?.let {
                        // Clears any pending avatar load from the row's previous item before the
                        // new URL is loaded into the same ImageView.
                        Glide.with(avatar.context)
                            .clear(it)
                    }
                    GlideImageLoader.getInstance().loadImage(
                        avatar.context, item.msgBody.userAvatar,
                        avatar.getLayerView(Avatar.AVATAR) as ImageView?,
                        R.drawable.place_holder_avatar
                    )

                    avatar.setOnClickListener {
                        if (item.msgBody.userId > 0)
                            clickListener?.onUserClick(item.msgBody.userId)
                    }
                }

                val user: TextView? = holder.getViewOrNull(com.synenix.cloudgame.R.id.tv_user_name)
                user?.let {
                    // The display name can come from the remark store; this becomes null when no
                    // RemarkDatabase instance exists.
                    it.text = RemarkDatabase.getInstance()?.getDisplayName(item.msgBody.userId, item.msgBody.userName)
                    user.setOnClickListener {
                        if (item.msgBody.userId > 0)
                            clickListener?.onUserClick(item.msgBody.userId)
                    }
                }

                val fanOwner: TextView? = holder.getViewOrNull(R.id.user_fan_owner)
                fanOwner?.let {
                    // Shown only when isOwner is 1. The fan team block below needs isOwner 0, so
                    // one item never shows both.
                    fanOwner.visibility =
                        if (item.msgBody.isOwner == 1 && !isStAdmin) View.VISIBLE else View.GONE
                }

                val fanTeam: ViewGroup? = holder.getViewOrNull(R.id.user_fan_team)
                fanTeam?.let {
                    if (!TextUtils.isEmpty(item.msgBody.fansCard) && !isStAdmin && item.msgBody.isOwner == 0) {
                        fanTeam.visibility = View.VISIBLE

                        // One clamped level drives both the name background's drawable level and
                        // the level icon, so the two stay in step.
                        val fanLevel = AppUtil.clampLevel(item.msgBody.level)

                        fanTeam.findViewById<TextView>(R.id.user_fan_team_name).apply {
                            this.text = item.msgBody.fansCard
                            this.background.level = fanLevel
                        }
                        fanTeam.findViewById<ImageView>(R.id.user_fan_team_level).apply {
                            this.setImageLevel(fanLevel)
                        }
                    } else {
                        fanTeam.visibility = View.GONE
                    }
                }

                val nameplate: PersonGrowthLevel? = holder.getViewOrNull(com.synenix.cloudgame.R.id.user_nameplate)
                nameplate?.let {
                    // A negative growthLevel hides the nameplate even when its text is set.
                    if (!TextUtils.isEmpty(item.msgBody.nameplate) && !isStAdmin && item.msgBody.growthLevel >= 0) {
                        nameplate.visibility = View.VISIBLE
                        nameplate.setImageLevel(item.msgBody.growthLevel)
                    } else {
                        nameplate.visibility = View.GONE
                    }
                }

                val vip: ImageView? = holder.getViewOrNull(com.synenix.cloudgame.R.id.user_member)
                vip?.let {
                    vip.visibility =
                        if (isStAdmin || memberLevel <= 0) View.GONE else View.VISIBLE
                    // The image level is set even when the icon is hidden, so a later visibility
                    // change shows the right level.
                    vip.setImageLevel(memberLevel)
                }

                val badge: ImageView? = holder.getViewOrNull(R.id.user_badge)
                badge?.let {
                    if (!TextUtils.isEmpty(item.msgBody.badge) && !isStAdmin) {
                        badge.visibility = View.VISIBLE
                        // Clearing first stops an earlier badge load from landing on this recycled
                        // ImageView after the new one starts.
                        Glide.with(badge.context).clear(badge)
                        GlideImageLoader.getInstance()
                            .loadImage(badge.context, item.msgBody.badge, badge, 0)
                    } else {
                        badge.visibility = View.GONE
                    }
                }

                val adminText: TextView? = holder.getViewOrNull(com.synenix.cloudgame.R.id.user_status)
                adminText?.let {
                    adminText.visibility = if (isStAdmin) View.VISIBLE else View.GONE
                    // The label is picked even when the view is hidden: status 3 gets the first
                    // string, and every other status, including 1, gets the second.
                    adminText.text = if (status == 3) "超管" else "官方"
                }

                val society: ViewGroup? = holder.getViewOrNull(com.synenix.cloudgame.R.id.user_society)
                society?.let {
                    val level = item.msgBody.societyLevel

                    // The container is visible for all non-official users; its children then hide
                    // themselves one by one on an empty nameplate or a negative level.
                    society.visibility = if (isStAdmin) View.GONE else View.VISIBLE

                    val societyName = society.findViewById<TextView>(com.synenix.cloudgame.R.id.user_society_nameplate)
                    societyName?.let {
                        societyName.visibility =
                            if (TextUtils.isEmpty(item.msgBody.societyNameplate)) View.GONE else View.VISIBLE
                        //根据家族等级设置上色
                        val colors = societyName.resources
                            .getStringArray(R.array.ic_society_level_shadow_color)
                        // An out-of-range level makes getOrNull return null, and a malformed entry
                        // also fails to parse. Either way parseColor throws, the exception is
                        // swallowed, and the shadow is cleared.
                        var shadowColor: Int? = null
                        try {
                            shadowColor = Color.parseColor(colors.getOrNull(level))
                        } catch (e: Exception) {
                        }
                        shadowColor?.let {
                            societyName.setShadowLayer(1F, 0F, 0.5F, it)
                        } ?: societyName.setShadowLayer(0F, 0F, 0F, 0)
                        societyName.text = item.msgBody.societyNameplate
                        // The same society level sets the nameplate background's drawable level,
                        // the shadow colour index and the level icon.
                        societyName.background?.setLevel(level)
                    }
                    val societyLevel = society.findViewById<ImageView>(com.synenix.cloudgame.R.id.user_society_level)
                    societyLevel?.let {
                        it.setImageLevel(level)
                        // A negative level hides the icon, for example -1, and so does getOrNull
                        // above, which gives no shadow colour.
                        it.visibility = if (level < 0) View.GONE else View.VISIBLE
                    }
                }
                // A mutable box that the Runnable below can write to. It becomes true only when an
                // outfit nine-patch background is applied, and the changeHeight step after the
                // Runnable reads it.
                val isSpecialStyle = Ref.BooleanRef()
                textMsg?.let {
                    textMsg.visibility = View.VISIBLE
                    textMsg.text = item.msgBody.content
                    (textMsg.getTag(R.id.itemView_tag_second) as? Target<*>)?.let {
                        // Clears the Glide target that an earlier nine-patch load stored on this
                        // TextView, so a late result cannot repaint the reused view's background.
                        Glide.with(textMsg.context)
                            .clear(it)
                    }
                    // This is the base background. The Runnable may replace it with a nine-patch,
                    // a member drawable or the default.
                    textMsg.background = null
                    textMsg.setBackgroundResource(
                        if (isStAdmin)
                            R.drawable.room_msg_special_bg
                        else
                            R.drawable.room_msg_default_bg
                    )
                    // Only a tag that is exactly false is flipped to true here. A null tag stays
                    // null and a true tag stays true until the final step of this branch.
                    if ((textMsg.getTag(R.id.itemView_tag_changeHeight) as? Boolean) == false) {
                        textMsg.setTag(
                            R.id.itemView_tag_changeHeight, true)
                    }
                    // The face image starts hidden on every bind. A non-empty faceUrl shows the
                    // face, hides the text bubble and loads the face into iv_image_face.
                    holder.setGone(R.id.iv_image_face, true)
                    var face = item.msgBody.faceUrl
                    if (face.isNotEmpty()) {
                        holder.setGone(R.id.iv_image_face, false)
                        holder.setGone(com.synenix.cloudgame.R.id.tv_message, true)
                        ChatFaceHelper.loadFace(
                            textMsg.context, face,
                            holder.getView<ImageView>(R.id.iv_image_face)
                        )
                    }
                }


                // The deferred Runnable path is used only when both userName and content are
                // non-empty. Otherwise the else branch sets gravity and colour once, with no
                // outfit handling and no pre-draw rerun.
                if (!TextUtils.isEmpty(item.msgBody.userName) && !TextUtils.isEmpty(item.msgBody.content)) {
                    bindMsg = Runnable {
                        textMsg?.let {
                            // lineCount is 0 while the TextView has no layout, so the first run
                            // centres the text. The pre-draw and attach reruns see the real count:
                            // more than one line gives START.
                            textMsg.gravity = if (textMsg.lineCount > 1) Gravity.START else Gravity.CENTER
                        }

                        // This is the fallback colour, mode 2 with the room_chat_item_content
                        // default. A valid fontColor from the outfit below overrides it for
                        // non-official users.
                        var color = AppUtil.getMemberColor(
                            context,
                            if (useMemberStyle) item.msgBody.member_using else "",
                            2,
                            R.color.room_chat_item_content
                        )
                        if (!isStAdmin) {
                            val dress = item.msgBody.getDressIdByType(3)
                            // Looks up the type 3 dress id in SlyActivity.outfits. A missing id or
                            // entry gives a null dressInfo, and imgUrl and fontColor are then read
                            // from that.
                            val dressInfo = SlyActivity.outfits[dress] as String?

                            val imgUrl = JsonUtils.getString(
                                dressInfo,
                                "img"
                            )
                            val isPicError = ConvertUtils.isEmptyOrNullString(dressInfo)
                            val customColor: Int?
                            if (isPicError && dress != null && item.msgBody.localStatus == 0) {
                                // Requests the missing outfit entry once. It passes the item's
                                // current index in data, which is -1 if the item has been removed.
                                activity?.requestOutfitAddress(
                                    dress.toString(), this
                                        .data.indexOf(item).toLong(), 8227
                                )
                                // Marking localStatus 1 stops later reruns of this Runnable from
                                // requesting the same outfit again.
                                item.msgBody.localStatus = 1
                            } else if (!TextUtils.isEmpty(dressInfo) && !ConvertUtils.isEmptyOrNullString(
                                    dressInfo
                                )
                            ) {
                                // The nine-patch branch is the only place that sets
                                // isSpecialStyle. It stays false both while the outfit entry is
                                // pending and on the member/default fallback.
                                isSpecialStyle.element = true
                                val target = GlideImageLoader.getInstance().loadNinePatchTarget(
                                    context,
                                    imgUrl, textMsg,
                                    Priority.HIGH, true
                                )
                                // Storing the target lets the next bind of this view clear it
                                // before loading another background.
                                textMsg?.setTag(
                                    R.id.itemView_tag_second, target)

                            } else {
                                // Without an outfit, VIP members get the member background and
                                // everyone else the default one.
                                textMsg?.setBackgroundResource(
                                    if (AppUtil.isVipMember(item.msgBody.member_using))
                                        R.drawable.room_msg_member_bg
                                    else
                                        R.drawable.room_msg_default_bg
                                )
                            }
                            val customColorString = JsonUtils.getString(
                                dressInfo,
                                "fontColor"
                            )
                            // An unparsable or missing fontColor gives null, and the member colour
                            // computed above is kept.
                            customColor = try {
                                Color.parseColor(customColorString)
                            } catch (e: Exception) {
                                null
                            }
                            if (customColor != null) {
                                color = customColor
                            }
                        }
                        textMsg?.setTextColor(color)
                    }
                    // Runs once now so the row is styled immediately. The tag and the pre-draw
                    // listener then let it run again after layout and when the row is attached.
                    bindMsg.run()
                    holder.itemView.setTag(R.id.room_chat_list_msg_bind_tag, bindMsg)
                    val listener = OneShotPreDrawListener.add(
                        holder.itemView,
                        PreDrawAction(holder.itemView, textMsg, bindMsg)
                    )
                    // Stored on the plain tag so the next convert on this holder can remove the
                    // listener before it fires.
                    holder.itemView.tag = listener
                } else {
                    // No layout exists yet during binding, so lineCount is usually 0 here and the
                    // text is centred.
                    textMsg?.gravity = if ((textMsg?.lineCount ?: 0) > 1) Gravity.START else Gravity.CENTER
                    textMsg?.setTextColor(
                        AppUtil.getMemberColor(
                            context,
                            if (useMemberStyle) item.msgBody.member_using else "",
                            2,
                            R.color.room_chat_item_content
                        )
                    )
                }

                textMsg?.let {
                    // Ends the changeHeight cycle. A tag that was true or false ends as the
                    // opposite of isSpecialStyle, and a null tag stays null. For example, a false
                    // tag with a nine-patch background ends as false, which lets PreDrawAction run
                    // the Runnable again.
                    val changeHeight = textMsg.getTag(R.id.itemView_tag_changeHeight) as? Boolean
                    var newValue: Boolean? = null
                    if (changeHeight == true) {
                        newValue = !isSpecialStyle.element
                    } else if (changeHeight == false && isSpecialStyle.element) {
                        newValue = false
                    }
                    textMsg.setTag(R.id.itemView_tag_changeHeight, newValue)
                }
            }
            1 -> {
            }
            2 -> {//弹幕A赠送B
                holder.getViewOrNull<TextView>(R.id.user_a)?.apply {
                    // The display name of sender A, coloured with mode 4 for official accounts and
                    // 1 otherwise. Tapping it reports userId when it is positive.
                    text = RemarkDatabase.getInstance()?.getDisplayName(item.msgBody.userId, item.msgBody.userName)
                    setTextColor(
                        AppUtil.getMemberColor(
                            context, if (useMemberStyle) item.msgBody.member_using else "",
                            if (isStAdmin) 4 else 1,
                            R.color.room_chat_item_name
                        )
                    )
                    setOnClickListener {
                        if (item.msgBody.userId > 0)
                            clickListener?.onUserClick(item.msgBody.userId)
                    }
                }
                holder.getViewOrNull<TextView>(R.id.user_b)?.apply {
                    // Recipient B uses the same colour rule, based on sender A's member_using and
                    // status, but a tap reports userIdB.
                    text =
                        RemarkDatabase.getInstance()?.getDisplayName(item.msgBody.userIdB, item.msgBody.userNameB)
                    setTextColor(
                        AppUtil.getMemberColor(
                            context, if (useMemberStyle) item.msgBody.member_using else "",
                            if (isStAdmin) 4 else 1,
                            R.color.room_chat_item_name
                        )
                    )
                    setOnClickListener {
                        if (item.msgBody.userIdB > 0)
                            clickListener?.onUserClick(item.msgBody.userIdB)
                    }
                }
            }
            101 -> {//纯文字
                // The plain item.content is shown, not msgBody.content.
                var txtMsg = holder.getViewOrNull<TextView>(R.id.msg_content) ?: return;
                txtMsg.text = item.content
            }
            102 -> {//弹幕礼物
                // Tags the TextView with this item. GiftImageListener writes only if the tag is
                // still this exact item, so a row that was recycled before the bitmap arrived is
                // left alone.
                holder.getViewOrNull<TextView>(R.id.gift_des)?.setTag(R.id.itemView_tag_second, item)
                val giftListener =
                    GiftImageListener(holder.getViewOrNull(R.id.gift_des), this, isStAdmin, item)
                // The bitmap loads asynchronously. The gift text is built only in the listener, on
                // success or failure, and gets the placeholder image on failure.
                GlideImageLoader.getInstance().loadBitmap(
                    context,
                    item.msgBody.args?.getString("giftImage"),
                    giftListener,
                    giftSize
                )
            }
            103 -> {//离开房间
                val txtMsg = holder.getViewOrNull<TextView>(R.id.msg_content)
                txtMsg?.let {
                    val nickName =
                        RemarkDatabase.getInstance()?.getDisplayName(item.msgBody.userId, item.msgBody.userName)
                            ?: item.msgBody.userName!!

                    // In SpanUtils each style call applies to the segment appended just before it,
                    // so only the nickname gets the name colour here.
                    createSpanUtils(txtMsg, 0)?.let {
                        it.append(nickName)
                            .setForegroundColor(txtMsg.context.resources.getColor(R.color.room_chat_item_name))
                            .append(" 离开了房间")
                            .create()
                    }
                }
            }
            104 -> {
                var txtMsg = holder.getViewOrNull<TextView>(R.id.msg_content) ?: return;
                txtMsg.text =
                    RemarkDatabase.getInstance()?.getDisplayName(item.msgBody.userId, item.msgBody.userName) + " " + item.msgBody.content
            }
            105 -> {//领取了你的红包
                val txtName = holder.getViewOrNull<TextView>(R.id.item_nick);
                txtName?.let {
                    val nickName =
                        RemarkDatabase.getInstance()?.getDisplayName(item.msgBody.userId, item.msgBody.userName)
                    // Visibility depends on the raw userName, not on the display name.
                    txtName.visibility = if (!TextUtils.isEmpty(item.msgBody.userName)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    val user = AppUtil.currentUser
                    // If the current user's uid matches the message's userId, a fixed pronoun
                    // replaces the nickname.
                    txtName.text =
                        if (user != null && user.uid == item.msgBody.userId) "你" else nickName
                    // The listener reads the adapter's clickListener at tap time, so a listener
                    // set later still receives the tap.
                    txtName.setOnClickListener(ProfileClickListener(item, this))
                }

                var txtContent = holder.getViewOrNull<TextView>(R.id.item_content) ?: return;
                // An empty userName selects the first message string, any other name the second.
                txtContent.text =
                    if (TextUtils.isEmpty(item.msgBody.userName)) {
                        "你发的红包已被领完"
                    } else {
                        "领取了你的红包"
                    }
            }
            2005 -> {//系统提示
                val txtContent = holder.getViewOrNull<TextView>(R.id.msg_content)
                txtContent?.let {
                    createSpanUtils(txtContent, 0)?.let {
                        // The gray colour applies to tipCall only. A null tipCall or content is
                        // appended as an empty string.
                        it.appendImage(R.mipmap.room_msg_tip_icon, 2)
                            .append("  ")
                            .append(item.msgBody.tipCall ?: "")
                            .setForegroundColor(txtContent.context.resources.getColor(R.color.room_chat_item_tip_gray))
                            .append(item.content ?: "")
                            .create()
                    }
                }
            }
            else -> {//显示html
                var txtMsg = holder.getViewOrNull<TextView>(R.id.msg_content) ?: return;
                val content = item.content;
                // On API 24 and above the compact HTML mode is used; older versions use the
                // single-argument fromHtml. Either result goes through
                // ConvertUtils.trimToFirstLine.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    txtMsg.text = ConvertUtils.trimToFirstLine(
                        Html.fromHtml(
                            content,
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    )
                } else {
                    txtMsg.text = ConvertUtils.trimToFirstLine(Html.fromHtml(content))
                }
            }
        }
    }

    /**
     * Stays null until setOnMyClickListener is called, and until then every tap in this adapter
     * does nothing.
     */
    private var clickListener: UserClickListener? = null

    /**
     * Forwards a tap to the adapter's current listener, only for a positive userId.
     */
    private class ProfileClickListener : ViewClickListener {
        private val item: RelayMsg
        private val adapter: RelayRoomMsgAdapterV2

        constructor(item: RelayMsg, adapter: RelayRoomMsgAdapterV2) {
            this.item = item
            this.adapter = adapter
        }

        override fun onViewClick(view: View?) {
            if (item.msgBody.userId > 0)
                adapter.clickListener?.onUserClick(item.msgBody.userId)
        }
    }


    /**
     * Replaces any earlier listener. The click lambdas and helpers read the field at tap time, so
     * rows that are already bound use the new one.
     */
    fun setOnMyClickListener(onClickListener: UserClickListener) {
        clickListener = onClickListener
    }

    /**
     * Attaching to a RecyclerView triggers a full rebind and a scroll through setAttached.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        setAttached(true)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        setAttached(false)
    }

    /**
     * Runs the row's stored bind Runnable again whenever the view re-enters the window, so
     * gravity, background and colour are recomputed. Rows without that tag are skipped.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder.itemView.getTag(R.id.room_chat_list_msg_bind_tag) as?
                Runnable)?.let {
            it.run()
        }
    }

    /**
     * Glide callback for type 102 gift bitmaps. It posts to the TextView's thread and checks the
     * tag before building the gift text.
     */
    private class GiftImageListener : RequestListener<Bitmap> {
        private val textView: TextView?
        private val isSpecial: Boolean
        private val item: RelayMsg
        private val adapter: RelayRoomMsgAdapterV2

        constructor(
            textView: TextView?,
            adapter: RelayRoomMsgAdapterV2,
            isSpecial: Boolean,
            item: RelayMsg
        ) {
            this.textView = textView
            this.isSpecial = isSpecial
            this.item = item
            this.adapter = adapter
        }

        /**
         * Returning false lets Glide go on and deliver the resource to its target as usual.
         */
        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            textView?.post {
                // Checks reference identity: if the view has since been bound to another item,
                // this result is dropped.
                if (textView?.getTag(R.id.itemView_tag_second) === item)
                    adapter.appendGiftText(isSpecial, textView, item, resource)
            }
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            textView?.post {
                if (textView?.getTag(R.id.itemView_tag_second) === item)
                    // A failed load still builds the text, but with a null bitmap, so
                    // appendGiftText inserts the placeholder drawable.
                    adapter.appendGiftText(isSpecial, textView, item, null)
            }
            return false
        }
    }

    /**
     * Body of the one-shot pre-draw listener for type 0 rows. It reruns the bind Runnable after
     * layout unless the changeHeight tag is true.
     */
    private class PreDrawAction : Runnable {
        private val textView: TextView?
        private val view: View
        private val action: Runnable

        constructor(view: View, textView: TextView?, action: Runnable) {
            this.view = view
            this.textView = textView
            this.action = action
        }

        override fun run() {
            // A null or false tag counts as false, so the Runnable runs. Only a tag that is
            // exactly true, which the bind gives for a non-special style, skips it.
            val postPaddingChange = textView?.getTag(R.id.itemView_tag_changeHeight) as? Boolean == true
            if (!postPaddingChange) {
                action.run()
            }
        }

    }

    /**
     * 为 [txMsg] 创建 SpanUtils，[txMsg] 为空时返回 null
     */
    fun createSpanUtils(txMsg: TextView?, spaceSize: Int): SpanUtils? {
        val txtMsg = txMsg ?: return null
        return SpanUtils.with(txtMsg)
    }

    /**
     * 用来拼接空格
     * @param size 拼接 size + 1 个空格
     * @return
     */
    fun spaces(size: Int = 1): String {
        val builder = StringBuilder()
        // The range 0..size is inclusive, so the default size of 1 gives two spaces and size 0
        // gives one.
        for (i in 0..size) {
            builder.append(" ")
        }
        return builder.toString()
    }


    fun appendGiftText(
        isSpecial: Boolean,
        txtMsg: TextView?,
        item: RelayMsg?,
        _img: Bitmap?
    ) {
        // A null view or item does nothing. Otherwise the whole span text is rebuilt and replaces
        // the TextView's text.
        if (txtMsg != null && item != null) {
            val nickName = RemarkDatabase.getInstance()
                ?.getDisplayName(item.msgBody.userId, item.msgBody.userName)
            val nickNameB =
                RemarkDatabase.getInstance()
                    ?.getDisplayName(
                        item.msgBody.userIdB,
                        item.msgBody.userNameB
                    )

            SpanUtils.with(txtMsg).let {
                // The sender's name gets a click span in the member colour, mode 4 when isSpecial
                // and 1 otherwise. Tapping it reports userId when that is positive.
                it.append(nickName + " ")
                    .setClickSpan(
                        AppUtil.getMemberColor(
                            context,
                            if (useMemberStyle) item.msgBody.member_using else "",
                            if (isSpecial) 4 else 1,
                            R.color.room_chat_item_name
                        ), false
                    ) {
                        if (item.msgBody.userId > 0)
                            clickListener?.onUserClick(item.msgBody.userId)
                    }
                    .append(" 赠送 ")
                    .setForegroundColor(-0x1)
                    .append(nickNameB + " ")
                    .setClickSpan(
                        AppUtil.getMemberColor(
                            context, if (useMemberStyle)
                                item.msgBody.member_using else "",
                            if (isSpecial) 4 else 1,
                            R.color.room_chat_item_name
                        ), false
                    ) {
                        if (item.msgBody.userIdB > 0)
                            clickListener?.onUserClick(item.msgBody.userIdB)
                    }
                    .append(item.msgBody.args?.getString("giftName") + " ")
                    .setForegroundColor(Color.parseColor("#FFFFE270"))

                // The bitmap from the listener is used if present, else the place_holder drawable,
                // so the line always has an image slot.
                if (_img != null) {
                    it.appendImage(_img, 2)
                } else {
                    it.appendImage(R.drawable.place_holder, 2)
                }
                // A missing args or giftNum shows a count of 1.
                it.append(" x${item.msgBody.args?.getInt("giftNum") ?: 1}")
                    .setForegroundColor(Color.parseColor("#FFFFE270"))
                    .create()
            }
        }
    }

    /**
     * Inserts at index 0, so the newest message becomes the first item; a null message is ignored.
     */
    fun addMessage(msg: RelayMsg?) {
        if (msg == null) return
        data.add(0, msg)
        notifyItemRangeInserted(0, 1)
    }


    /**
     * Keeps the list's order at the front. For example, [a, b] with [x, y] prepended becomes [x,
     * y, a, b], and items 0 to 1 are reported as inserted.
     */
    fun prependMessages(list: List<RelayMsg>?) {
        if (list.isNullOrEmpty()) return
        data.addAll(0, list)
        notifyItemRangeInserted(0, list.size)
    }

    /**
     * Setting null and then the same list forces a full rebind of every row. The scroll is posted
     * so it runs after that rebind has been handed to the RecyclerView.
     */
    fun refreshList() {
        val exist = data
        setNewInstance(null)
        setNewInstance(exist)
        if (attachedToRecycler){
            recyclerView.post {
                scrollToLast(exist)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setAttached(attach: Boolean) {
        // Acts only when the state actually changes, so repeated attach calls don't rebind again.
        // The flag is set before refreshList, so a new attach does post the scroll.
        if (attachedToRecycler != attach) {
            attachedToRecycler = attach
            if (attach) {
                refreshList()
            }
        }
    }

    private fun scrollToLast(exist: MutableList<RelayMsg>) {
        // Scrolls to the last index of the list that refreshList captured.
        recyclerView.scrollToPosition(exist.lastIndex)
    }

}
