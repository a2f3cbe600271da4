/*
 * Binds each one-to-one chat message to a recycled row, choosing between a text or face bubble and
 * several shared-card layouts, then setting the time line, avatar side, send status and a
 * per-sender bubble dress. Profiles and dress urls load lazily. The first bind of a sender queues
 * a profile load, and the first bind with an uncached dress queues a dress-list fetch. Each
 * finished load fills a cache and calls notifyDataSetChanged, so a later convert pass finds the
 * data and styles the bubble. Click and long-click handlers cast the adapter's context to specific
 * activity types, so the hosting screen must be one of them.
 */
package com.valvavia.sly.android.adapter.nimmessage

import com.lxj.xpopup.XPopup
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Priority
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.enums.PopupPosition
import com.makeramen.roundedimageview.RoundedImageView
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseNimMessageActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.activity.outfit.MineOutfitSettingActivity
import com.valvavia.sly.android.api.ShareCardAttachment
import com.valvavia.sly.android.api.ShareGameAttachment
import com.valvavia.sly.android.api.ShareRoomAttachment
import com.valvavia.sly.android.api.ShareTeamAttachment
import com.valvavia.sly.android.api.ShareVbAttachment
import com.valvavia.sly.android.bean.outfit.Dress
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserProfileUtil
import com.valvavia.sly.android.dialog.MessageListActionPopup
import com.valvavia.sly.android.enum_.P2PMessageSubtype
import com.valvavia.sly.android.helper.ChatFaceHelper
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.DateUtil
import com.valvavia.sly.android.view.RichEditor
import com.valvavia.sly.android.view.widget.Avatar
import app.http.callback.ApiRequests
import com.google.gson.reflect.TypeToken
import listeners.ClickListener
import push.getFaceUrl

/**
 * otherAvatar and myAvatar are fixed for the adapter's lifetime and are used as the incoming and
 * outgoing avatar image urls in every row.
 */
class P2PMessageAdapter(
    layoutResId: Int,
    data: List<IMMessage>,
    val otherAvatar: String?,
    val myAvatar: String?
)
    : BaseMessageAdapter(layoutResId, data as MutableList<IMMessage?>) {

    /**
     * Per user id, a value above zero means a dress-list fetch was already started for that user's
     * bubble dress. onUserProfileLoaded clears the entry, which allows one more fetch.
     */
    private val requestCounts: MutableMap<Long, Int> = mutableMapOf()
    /**
     * Cache of sender profiles by user id. It is filled only by onUserProfileLoaded and read by
     * loadUserProfile.
     */
    private val userProfiles: MutableMap<Long, UserProfileEntity> = mutableMapOf()
    /**
     * Ids whose profile load has been started. Nothing in this class removes an id, so each user
     * id is requested at most once per adapter instance.
     */
    private val pendingUserIds: MutableList<Long> = mutableListOf()

    /**
     * A desHeight of 0 gives 48dp and any other value gives 30dp, so the argument selects a size
     * rather than giving one. For example, passing 100 still yields 30dp.
     */
    fun setImageHeight(imageView: ImageView, desHeight: Int = 0) {
        val layoutParams = imageView.layoutParams
        if (desHeight == 0) {
            layoutParams.height = SizeUtils.dp2px(48f)
        } else {
            layoutParams.height = SizeUtils.dp2px(30f)
        }
        imageView.layoutParams = layoutParams
    }

    /**
     * Subclassing TypeToken keeps the generic List<Dress> type at runtime, so Gson can build Dress
     * objects instead of untyped maps.
     */
    internal class DressListTypeToken : TypeToken<List<Dress>>()

    /**
     * Returns the cached profile or null. When it returns null for a positive id that is not yet
     * pending, it also starts one asynchronous load. Ids of 0 or below are never requested. A load
     * that delivers a profile goes through onUserProfileLoaded, which caches it and rebinds all
     * rows. A null result is dropped while the id stays pending.
     */
    fun loadUserProfile(userid: Long, message: IMMessage): UserProfileEntity? {
        val userProfile = userProfiles[userid]
        if (userid > 0 && userProfile == null && !pendingUserIds.contains(userid)) {
            pendingUserIds.add(userid)
            UserProfileUtil.getInstance().loadProfile(userid, 0, message.uuid, true) { loadedProfile ->
                loadedProfile?.let { onUserProfileLoaded(it) }
            }
        }
        return userProfile
    }


    /**
     * Rows are recycled, so every branch sets the visibility of each body view it touches.
     * Otherwise a row that last showed a card could keep that card under a text message.
     */
    override fun convert(helper: BaseViewHolder, message: IMMessage?) {
        if (message == null) {
            return
        }

        // The vb stub is hidden up front and only the ShareVbAttachment branch shows it again.
        val viewStubVB = helper.getView<ViewStub>(R.id.view_stub_share_vb)
        viewStubVB.visibility = GONE

        // For text messages, a non-empty face url in the remote extension replaces the text bubble
        // with a face image. The long-click menu is attached to both views either way.
        if (message.msgType == MsgTypeEnum.text) {
            helper.getView<TextView>(R.id.tv_text_msg_body)
                .visibility = VISIBLE
            helper.getView<LinearLayout>(R.id.ll_share_card_msg_body).visibility = GONE
            helper.getView<LinearLayout>(R.id.ll_share_room_msg_body).visibility = GONE
            helper.getView<ImageView>(R.id.iv_image_face).visibility = GONE
            helper.setText(R.id.tv_text_msg_body, message.content)
            helper.getView<TextView>(R.id.tv_text_msg_body)
                .setOnLongClickListener { view: View? -> return@setOnLongClickListener onTextLongClick(this,message,view!!) }
            helper.getView<ImageView>(R.id.iv_image_face)
                .setOnLongClickListener { view: View? -> return@setOnLongClickListener onFaceLongClick(this,message,view!!) }

            // When faceUrl is empty, iv_image_face stays hidden from the line above and only the
            // text is shown.
            val faceUrl = getFaceUrl(message.remoteExtension)
            if (faceUrl.isNotEmpty()) {
                helper.setGone(R.id.tv_text_msg_body, true)
                ChatFaceHelper.instance.loadFace(context, faceUrl, helper.getView(R.id.iv_image_face))
            }

        } else  if (message.msgType == MsgTypeEnum.custom) {
            // Custom messages start with all bodies hidden, then each attachment type shows its
            // own. An attachment type not matched below leaves the row with no body.
            helper.getView<TextView>(R.id.tv_text_msg_body)
                .visibility = GONE
            helper.getView<ImageView>(R.id.iv_image_face).visibility = GONE
            helper.getView<LinearLayout>(R.id.ll_share_card_msg_body).visibility = GONE
            helper.getView<LinearLayout>(R.id.ll_share_room_msg_body).visibility = GONE

            // ShareGameAttachment, ShareTeamAttachment and ShareRoomAttachment all reuse the
            // ll_share_room_msg_body layout. They differ only in whether the bottom strip and
            // tv_join are shown and in which handlers are attached.
            val messageAttachment = message.attachment
            if (messageAttachment is ShareCardAttachment) {
                helper.getView<LinearLayout>(R.id.ll_share_room_msg_body).visibility = GONE
                helper.getView<LinearLayout>(R.id.ll_share_card_msg_body).visibility = VISIBLE
                helper.setText(R.id.tv_share_card_title, messageAttachment.title)
                helper.setText(R.id.tv_share_card_content, messageAttachment.desc)
                // gift_type "5" draws the url into the separate outfit image view. All other gift
                // types use the plain card image, and the unused one is hidden.
                if (messageAttachment.gift_type == "5") {
                    helper.getView<ImageView>(R.id.iv_share_card_image_outfit).visibility = VISIBLE
                    helper.getView<ImageView>(R.id.iv_share_card_image).visibility = GONE
                    GlideImageLoader.getInstance().displayWithRes(
                        context,
                        messageAttachment.url_image,
                        helper.getView(R.id.iv_share_card_image_outfit)
                    )
                } else {
                    helper.getView<ImageView>(R.id.iv_share_card_image_outfit).visibility = GONE
                    helper.getView<ImageView>(R.id.iv_share_card_image).visibility = VISIBLE
                    GlideImageLoader.getInstance().displayWithRes(
                        context,
                        messageAttachment.url_image,
                        helper.getView(R.id.iv_share_card_image)
                    )
                }

                helper.getView<LinearLayout>(R.id.ll_share_card_msg_body)
                    .setOnLongClickListener { view: View? -> return@setOnLongClickListener onShareCardLongClick(this,message,view!!) }
                helper.getView<LinearLayout>(R.id.ll_share_card_msg_body)
                    .setOnClickListener { view: View? -> onCardClick(messageAttachment, this,message, view!!) }

            } else if (messageAttachment is ShareGameAttachment) {
                // Game shares hide both the bottom strip and the join label, leaving just the top
                // block with title, image and description.
                helper.getView<LinearLayout>(R.id.ll_share_card_msg_body).visibility = GONE
                helper.getView<LinearLayout>(R.id.ll_share_room_msg_body).visibility = VISIBLE
                helper.getView<LinearLayout>(R.id.ll_share_room_bottom).visibility = GONE
                helper.getView<TextView>(R.id.tv_join).visibility = GONE

                helper.setText(R.id.tv_share_room_title, messageAttachment.title)

                // Only activity shares pass R.mipmap.ic_launcher as the extra resource argument to
                // displayWithRes.
                if (messageAttachment.subtype == "activity") {
                    GlideImageLoader.getInstance().displayWithRes(
                        context,
                        messageAttachment.url_image,
                        helper.getView(R.id.iv_share_room_image),

                        R.mipmap.ic_launcher
                    )
                }else{
                    GlideImageLoader.getInstance().displayWithRes(
                        context,
                        messageAttachment.url_image,
                        helper.getView(R.id.iv_share_room_image)
                    )
                }

                helper.setText(R.id.tv_share_room_desc, messageAttachment.desc)

                helper.getView<LinearLayout>(R.id.ll_share_room_top)
                    .setOnLongClickListener { view: View? -> return@setOnLongClickListener onShareGameLongClick(this,message,view!!) }
                helper.getView<LinearLayout>(R.id.ll_share_room_top)
                    .setOnClickListener { view: View? -> onGameShareClick(messageAttachment, this, view!!) }
            } else if (messageAttachment is ShareTeamAttachment) {
                // Team shares show the join label but not the bottom strip.
                helper.getView<LinearLayout>(R.id.ll_share_card_msg_body).visibility = GONE
                helper.getView<LinearLayout>(R.id.ll_share_room_msg_body).visibility = VISIBLE
                helper.getView<LinearLayout>(R.id.ll_share_room_bottom).visibility = GONE
                helper.getView<TextView>(R.id.tv_join).visibility = VISIBLE

                helper.setText(R.id.tv_share_room_title, messageAttachment.title)
                GlideImageLoader.getInstance().displayWithRes(
                    context,
                    messageAttachment.url_image,
                    helper.getView(R.id.iv_share_room_image)
                )
                helper.setText(R.id.tv_share_room_desc, messageAttachment.desc)

                helper.getView<LinearLayout>(R.id.ll_share_room_top)
                    .setOnLongClickListener { view: View? -> return@setOnLongClickListener onShareTeamLongClick(this,message,view!!) }
                helper.getView<LinearLayout>(R.id.ll_share_room_top)
                    .setOnClickListener { view: View? -> onShareTeamClick(this, messageAttachment, view!!) }
            } else if (messageAttachment is ShareRoomAttachment) {
                helper.getView<LinearLayout>(R.id.ll_share_card_msg_body).visibility = GONE
                helper.getView<LinearLayout>(R.id.ll_share_room_msg_body).visibility = VISIBLE
                // Room mode 8 hides the bottom strip, which is the only view whose click opens the
                // game detail page. Any other mode shows it.
                if (messageAttachment.roomMode == 8) {
                    helper.getView<LinearLayout>(R.id.ll_share_room_bottom).visibility = GONE
                } else {
                    helper.getView<LinearLayout>(R.id.ll_share_room_bottom).visibility = VISIBLE
                }
                helper.getView<TextView>(R.id.tv_join).visibility = VISIBLE
                helper.setText(R.id.tv_share_room_title, messageAttachment.title)
                GlideImageLoader.getInstance().displayWithRes(
                    context,
                    messageAttachment.url_image,
                    helper.getView(R.id.iv_share_room_image)
                )
                helper.setText(R.id.tv_share_room_desc, messageAttachment.desc)
                // The same url_image is loaded into both the room image and the game image.
                GlideImageLoader.getInstance().displayWithRes(
                    context,
                    messageAttachment.url_image,
                    helper.getView(R.id.iv_share_room_game_image)
                )
                helper.setText(R.id.tv_share_room_game_name, messageAttachment.gameName)

                helper.getView<LinearLayout>(R.id.ll_share_room_top)
                    .setOnLongClickListener { view: View? -> return@setOnLongClickListener onShareRoomLongClick(this,message,view!!) }
                helper.getView<LinearLayout>(R.id.ll_share_room_top)
                    .setOnClickListener { view: View? -> onShareRoomClick(this,messageAttachment, view!!) }
                helper.getView<LinearLayout>(R.id.ll_share_room_bottom)
                    .setOnClickListener { view: View? -> onShareRoomBottomClick(this,messageAttachment, view!!) }

            } else  if (messageAttachment is ShareVbAttachment) {

                LogUtils.iTag("P2PMessageAdapter", "convert ShareVbAttachment")

                helper.getView<LinearLayout>(R.id.ll_share_room_msg_body).visibility = GONE
                helper.getView<LinearLayout>(R.id.ll_share_card_msg_body).visibility = GONE

                // Setting VISIBLE on a ViewStub inflates it the first time, so the rich_editor_vb
                // and iv_vb_area lookups below depend on this line.
                viewStubVB.visibility = VISIBLE

                val vbAttachment = messageAttachment as ShareVbAttachment
                helper.setText(R.id.tv_share_vb_title, vbAttachment.title)
                var editor = helper.getView<RichEditor>(R.id.rich_editor_vb)
                var ivVB = helper.getView<RoundedImageView>(R.id.iv_vb_area)
                        ivVB.visibility = VISIBLE
                editor.visibility = GONE

                // The old "android" interface is removed before adding a new bridge, so the page
                // talks to this row's editor and image view rather than a bridge left from an
                // earlier bind. The context must be a SlyActivity.
                editor.removeJavascriptInterface("android")
                editor.addJavascriptInterface(
                    WebViewJsBridge(
                            this.context as SlyActivity,
                            editor,ivVB), "android")

                // The url is the webUrl result for the vb article path with shareId appended, so a
                // shareId of 42 ends in ".../article/vb/42".
                val url = "${ApiRequests.webUrl("/commonh5/article/vb/")}${vbAttachment.shareId}"
                editor.loadURL = url
            }
        } else {
            // Any message type other than text and custom shows no body at all, only the time,
            // avatar and status parts below.
            helper.getView<TextView>(R.id.tv_text_msg_body)
                .visibility = GONE
            helper.getView<ImageView>(R.id.iv_image_face).visibility = GONE
            helper.getView<LinearLayout>(R.id.ll_share_card_msg_body).visibility = GONE
            helper.getView<LinearLayout>(R.id.ll_share_room_msg_body).visibility = GONE
        }
        // 时间
        if (isUuidMarked(message)) {
            // isUuidMarked from the base adapter decides which rows carry a time line. The time is
            // formatted first by DateUtil and then by AppUtil.
            helper.getView<TextView>(R.id.message_item_time)
                .visibility = VISIBLE
            helper.setText(
                R.id.message_item_time,
                AppUtil.formatUpdateDateTime(DateUtil.formatTimestamp(message.time))
            )
        } else {
            helper.getView<TextView>(R.id.message_item_time).visibility = GONE
        }
        // 收到或发送
        if (isIncoming(message)) {
            // Incoming rows use the left avatar, the other side's bubble background and dark text.
            // Outgoing rows use the right avatar, the own bubble and white text. A dress font
            // color applied further down can override either text color.
            helper.getView<Avatar>(R.id.message_item_avater_left)
                .visibility = VISIBLE
            helper.getView<Avatar>(R.id.message_item_avater_right)
                .visibility = GONE
            helper.getView<TextView>(R.id.tv_text_msg_body)
                .background = context.resources.getDrawable(R.drawable.shape_message_list_content_bg)
            helper.getView<TextView>(R.id.tv_text_msg_body)
                .setTextColor(context.resources.getColor(R.color.color_333333))
            // An empty avatar url skips the image load entirely and does not reset the view.
            if (!TextUtils.isEmpty(otherAvatar)) {
                GlideImageLoader.getInstance().displayWithRes(
                    context,
                    otherAvatar,
                    helper.getView<Avatar>(R.id.message_item_avater_left)
                        .getImageView(Avatar.AVATAR) as ImageView, R.drawable.place_holder_avatar
                )
            }
        } else {
            helper.getView<Avatar>(R.id.message_item_avater_left).visibility = GONE
            helper.getView<Avatar>(R.id.message_item_avater_right)
                .visibility = VISIBLE
            helper.getView<TextView>(R.id.tv_text_msg_body)
                .background = context.resources.getDrawable(R.drawable.shape_message_list_content_my_bg)
            helper.getView<TextView>(R.id.tv_text_msg_body)
                .setTextColor(context.resources.getColor(R.color.white))
            if (!TextUtils.isEmpty(myAvatar)) {
                GlideImageLoader.getInstance().displayWithRes(
                    context,
                    myAvatar,
                    helper.getView<Avatar>(R.id.message_item_avater_right)
                        .getImageView(Avatar.AVATAR) as ImageView, R.drawable.place_holder_avatar
                )
            }
        }

        // 聊天气泡装扮：未缓存时请求一次装扮列表，已缓存时加载背景和字体颜色
        val other = loadUserProfile(AppUtil.getSlyUserIdFromNim(message.fromAccount).toLong(), message)
        // The profile looked up is the sender's, taken from fromAccount. So outgoing bubbles show
        // the current user's dress and incoming bubbles show the other user's. While the profile
        // is still loading, other is null and the row keeps its default bubble.
        if (other != null) {
            val content = helper.getViewOrNull<TextView>(R.id.tv_text_msg_body)
            // The dress whose type is 3 supplies the bubble. Its id is the key into the shared
            // SlyActivity.dressUrls() map, whose value is a JSON string read for the "img" and
            // "fontColor" keys.
            val list = GsonUtils.fromJson<List<Dress>>(other.dresses, DressListTypeToken().type)
            val myDress = list?.find { item -> item.type == 3 }
            val dressId = myDress?.id
            val xml = SlyActivity.dressUrls()[dressId]
            val url = JsonUtils.getString(xml, "img")
            // The fetch runs only when there is no cached entry, the sender has a dress of type 3,
            // and no fetch is recorded for that sender. For example, a missing count becomes 0,
            // passes the test and is set to 1, so the next bind skips the request. Once
            // onDressListLoaded fills the map and rebinds, the else branch loads the nine-patch
            // image.
            if (ConvertUtils.isEmptyOrNullString(xml) && dressId != null && (requestCounts[other.userid] ?: 0) <= 0) {
                requestCounts[other.userid] = 1
                ApiRequests.fetchDressList(this, dressId.toString(), data.indexOf(message))
            } else if (!TextUtils.isEmpty(xml) && !ConvertUtils.isEmptyOrNullString(xml)) {
                // The nine-patch loads at high priority into the text bubble, so it only has a
                // visible effect while tv_text_msg_body is shown.
                GlideImageLoader.getInstance().loadNinePatch(context, url, content, com.bumptech.glide.Priority.HIGH, true)
            }
            // This runs on every bind with a profile, even when the dress entry is missing. Any
            // string that Color.parseColor rejects becomes null, and the color set earlier in
            // convert stays.
            val fontColor = JsonUtils.getString(xml, "fontColor")
            val finalFontColor = try {
                Color.parseColor(fontColor)
            } catch (exception: Exception) {
                null
            }
            content?.apply {
                finalFontColor?.let { setTextColor(it) }
            }
        }
        // 错误提示
        if (message.status == MsgStatusEnum.fail) {
            // A failed message shows the alert icon. Its error text depends on the subtype: a
            // block on either side, a rejection, or no text for other failures.
            helper.getView<ImageView>(R.id.message_item_alert).visibility = VISIBLE
            helper.getView<ProgressBar>(R.id.message_item_progress).visibility = GONE
            if (message.subtype == P2PMessageSubtype.I_BLACK_HIM.value || message.subtype == P2PMessageSubtype.HE_BLACK_ME.value
            ) {
                helper.getView<TextView>(R.id.message_item_error_hint).visibility = VISIBLE
                val error =
                    if (message.subtype == P2PMessageSubtype.I_BLACK_HIM.value) "已拉黑该用户，无法发送消息" else "由于对方设置，无法发送消息"
                helper.getView<TextView>(R.id.message_item_error_hint).text = error
            } else if (message.subtype == P2PMessageSubtype.HE_REJECT_ME.value) {
                helper.getView<TextView>(R.id.message_item_error_hint).visibility = VISIBLE
                helper.getView<TextView>(R.id.message_item_error_hint).text = "由于对方设置，无法发送消息"
            } else {
                helper.getView<TextView>(R.id.message_item_error_hint).visibility = GONE
            }
        } else if (message.status == MsgStatusEnum.sending) {
            // While sending, only the progress bar is shown. Any other status hides all three
            // status views.
            helper.getView<ImageView>(R.id.message_item_alert).visibility = GONE
            helper.getView<ProgressBar>(R.id.message_item_progress).visibility = VISIBLE
            helper.getView<TextView>(R.id.message_item_error_hint).visibility = GONE
        } else {
            helper.getView<ImageView>(R.id.message_item_alert).visibility = GONE
            helper.getView<TextView>(R.id.message_item_error_hint).visibility = GONE
            helper.getView<ProgressBar>(R.id.message_item_progress).visibility = GONE
        }

        // The resend handler is attached on every bind, but the alert it sits on is visible only
        // for failed messages.
        helper.getView<ImageView>(R.id.message_item_alert)
            .setOnClickListener { view: View? -> return@setOnClickListener onResendClick(this,message,view!!) }

        //时间 或 发送失败提示
        if (helper.getView<TextView>(R.id.message_item_time).visibility == VISIBLE ||
            helper.getView<TextView>(R.id.message_item_error_hint).visibility == VISIBLE) {
            // This must run after both the time and the error hint are set, because it reads their
            // visibility. The top strip is shown when at least one of them is visible.
            helper.getView<LinearLayout>(R.id.ll_top_hint).visibility = VISIBLE
        } else {
            helper.getView<LinearLayout>(R.id.ll_top_hint).visibility = GONE
        }
    }

    /**
     * copyDelete is passed straight to the popup. Text bubbles use the default of true, while
     * faces and every shared card pass false. The chosen view id is routed to
     * messageClickListener's onCopy or onDelete, and a null listener makes the tap do nothing.
     */
    fun showMessageMenu(view: View, message: IMMessage, copyDelete: Boolean = true) {
        val popup = MessageListActionPopup(
            context,
            copyDelete
        )
        popup.setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                if (view?.id == com.synenix.cloudgame.R.id.tv_message_copy) {
                    messageClickListener?.onCopy(message)
                } else if (view?.id == com.synenix.cloudgame.R.id.tv_message_delete) {
                    messageClickListener?.onDelete(message)
                }
            }
        })

        // The popup opens above the pressed view, centered horizontally, 60 pixels offset, without
        // a dimmed background, and is destroyed on dismiss.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .popupPosition(PopupPosition.Top)
            .offsetY(60)
            .isCenterHorizontal(true)
            .atView(view).hasShadowBg(false) //如果你不想在dismiss的时候销毁弹窗，可以传false，比较适合内部pop连续切换的场景
            .asCustom(popup)
            .show()
    }

    /**
     * Each non-null dress from the response is written into the shared dressUrls map by id. A
     * later entry with the same id overwrites an earlier one. A null item or null data only
     * triggers the rebind, which re-runs the dress lookup in convert for every row.
     */
    fun onDressListLoaded(item: ResponseItem<List<Dress?>?>?, l: Long, position: Int) {
        item?.data?.filterNotNull()?.forEach { dress ->
            //在这更新用到的dress
            SlyActivity.dressUrls().put(dress.id, dress.url)
        }
        notifyDataSetChanged()
    }

    /**
     * Caching the profile and dropping the sender's request count lets the next convert pass start
     * one new dress fetch if that profile's dress is still uncached.
     */
    fun onUserProfileLoaded(it: UserProfileEntity) {
        userProfiles[it.userid] = it
        requestCounts.remove(it.userid)
        notifyDataSetChanged()
    }

    /**
     * A card with a gift log id always opens the gift log. Without one, gift_type "5" opens outfit
     * settings. Otherwise a card sent by the current user opens the card record page. Another
     * user's card opens the card page when card_id is empty, and otherwise calls sendCard, which
     * requires the context to be a P2PMessageActivity.
     */
    private fun onCardClick(attachment: MsgAttachment, adapter: P2PMessageAdapter, message: IMMessage, view: View) {

        val cardMsgAttachment = attachment as ShareCardAttachment
        if (TextUtils.isEmpty(cardMsgAttachment.gift_log_id)) {
            if (cardMsgAttachment.gift_type == "5") {
                MineOutfitSettingActivity.start((adapter.context as BaseActivity))
            } else {
                val contactId = AppUtil.getSlyUserIdFromNim(message.fromAccount).toLong()

                val currentUser = AppUtil.currentUser
                if (currentUser != null && contactId == currentUser.uid) {
                    // 自己
                    WebViewActivity.startWebView(adapter.context as BaseActivity,
                        ApiRequests.commonH5Url("/user/card/record"),
                        adapter.context.getString(R.string.my_wallet_used))
                } else {
                    // 别人
                    if (TextUtils.isEmpty(cardMsgAttachment.card_id)) {
                        WebViewActivity.startWebView(adapter.context as BaseActivity,
                            ApiRequests.commonH5Url("/user/card"),
                                adapter.context.getString(R.string.my_wallet))
                    } else {
                        (adapter.context as P2PMessageActivity).sendCard(cardMsgAttachment.card_id)
                    }
                }
            }
        } else {
            (adapter.context as BaseNimMessageActivity).openGiftLog(cardMsgAttachment.gift_log_id)
        }
    }

    /**
     * The subtype selects the target, and any subtype other than game, post, group or activity
     * does nothing. Only the game branch uses a safe cast, so it skips silently on a context that
     * is not a BaseActivity. The h5Game flag is true only when associated_type parses to the
     * integer 2, so "2" gives true while null or "abc" give false.
     */
    private fun onGameShareClick(attachment: MsgAttachment, adapter: P2PMessageAdapter, view: View) {

        val gameShareAttachment = attachment as ShareGameAttachment

        if (gameShareAttachment.subtype == "game") {
            val activity: BaseActivity? = adapter.context as? BaseActivity
            activity?.dispatchTarget(
                1,
                Bundle().apply {
                    putBoolean("h5Game", gameShareAttachment.associated_type?.toIntOrNull() == 2)
                    putLong("gameId", gameShareAttachment.gameID.toLong())
                }
            )
        } else if (gameShareAttachment.subtype == "post") {
            // 帖子

            PostDetailActivity.start((adapter.context as BaseActivity), gameShareAttachment.gameID.toLong())

        } else if (gameShareAttachment.subtype == "group") {
            // 群组

            CommunityGroupActivity.start((adapter.context as BaseActivity), gameShareAttachment.gameID.toLong())

        } else if (gameShareAttachment.subtype == "activity") {
            // 活动界面

            WebViewActivity.startWebView(adapter.context as BaseActivity,gameShareAttachment.jump_url, gameShareAttachment.title)
        }
    }

    /**
     * Shared cards open the menu with copyDelete set to false, and returning true consumes the
     * long press so the click listener does not also fire.
     */
    private fun onShareCardLongClick(adapter: P2PMessageAdapter,message: IMMessage,view: View): Boolean {
        adapter.showMessageMenu(view,message, false)
        return true
    }

    /**
     * The resend is delegated to messageClickListener, and a null listener makes the tap do
     * nothing.
     */
    private fun onResendClick(adapter: P2PMessageAdapter,message: IMMessage,view: View) {
        adapter.messageClickListener?.onResend(message)
    }

    /**
     * Text bubbles are the only long-press that keeps the default copyDelete value of true.
     */
    private fun onTextLongClick(adapter: P2PMessageAdapter,message: IMMessage,view: View): Boolean {
        adapter.showMessageMenu(view,message)
        return true
    }

    private fun onFaceLongClick(adapter: P2PMessageAdapter,message: IMMessage,view: View): Boolean {
        adapter.showMessageMenu(view,message, false)
        return true
    }

    private fun onShareRoomLongClick(adapter: P2PMessageAdapter,message: IMMessage,view: View): Boolean {
        adapter.showMessageMenu(view,message, false)
        return true
    }

    /**
     * The bottom strip opens the game detail for the room's gameID and requires a BaseActivity
     * context.
     */
    private fun onShareRoomBottomClick(adapter: P2PMessageAdapter,attachment: MsgAttachment, view: View) {
        GameDetailActivity.start((adapter.context as BaseActivity), (attachment as ShareRoomAttachment).gameID.toLong())
    }

    /**
     * The top block asks the activity to check and enter the room by roomID, passing the fixed
     * first argument "2".
     */
    private fun onShareRoomClick(adapter: P2PMessageAdapter,attachment: MsgAttachment, view: View) {
        (adapter.context as BaseActivity).checkEnterRoom("2", (attachment as ShareRoomAttachment).roomID)
    }

    private fun onShareTeamLongClick(adapter: P2PMessageAdapter,message: IMMessage,view: View): Boolean {
        adapter.showMessageMenu(view,message, false)
        return true
    }

    /**
     * Joining needs both the team id and the invite code from the attachment, and requires a
     * P2PMessageActivity context.
     */
    private fun onShareTeamClick(adapter: P2PMessageAdapter,attachment: MsgAttachment, view: View) {
        val teamAttachment = attachment as ShareTeamAttachment
        (adapter.context as P2PMessageActivity).joinTeam(teamAttachment.teamID, teamAttachment.inviteCode)
    }

    /**
     * Game shares use the same menu as the other non-text bodies, with copyDelete set to false,
     * and return true to consume the press.
     */
    private fun onShareGameLongClick(adapter: P2PMessageAdapter,message: IMMessage,view: View): Boolean {
        adapter.showMessageMenu(view,message, false)
        return true
    }
}
