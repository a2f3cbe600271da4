/*
 * Renders a list of server messages, picking one of five layouts per item from its code and
 * filling it from the JSON in msgTepParam and the template in tplContent. convert first hides
 * every section, then hands the item to the friendship, order-gift, live-reminder or game-update
 * binder, and otherwise to a plain text or image card whose HTML links become clickable spans.
 * Taps, long presses, copy, delete and link clicks go to the one listener set through
 * setOnMyClickListener, read when the click happens. The adapter passes itself as the
 * RequestListener to ApiRequests calls, and showMoreActionPop builds the live-reminder popup from
 * a user lookup.
 */
package com.valvavia.sly.android.adapter

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.enums.PopupPosition
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.CommonActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.GameUpdateBean
import com.valvavia.sly.android.bean.MessageServiceListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity as UserInfo
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.dialog.LiveReminderPopup
import com.valvavia.sly.android.dialog.MessageListActionPopup
import com.valvavia.sly.android.enum_.OrderGiveJumpType
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.JsonUtil
import com.valvavia.sly.android.util.RequestListener
import listeners.ClickListener
import listeners.OnMessageItemListener
import listeners.OnUserQueryListener
import com.google.gson.reflect.TypeToken

/**
 * 信息
 */

class MessageListAdapter(layoutResId: Int, data: MutableList<MessageServiceListBean.MessageList>?,
                         val sender: Int = 1
) : BaseQuickAdapter<MessageServiceListBean.MessageList, BaseViewHolder>(layoutResId, data), LoadMoreModule, RequestListener {
    /**
     * The subclass keeps the element type List<GameUpdateBean> past erasure, so Gson builds
     * GameUpdateBean objects for the "games" entry instead of untyped maps.
     */
    private class GameUpdateListType : TypeToken<List<GameUpdateBean>>()

    /**
     * Stays null until setOnMyClickListener is called; every use goes through ?., so clicks before
     * that are silently ignored.
     */
    private var clickListener: OnMessageItemListener<MessageServiceListBean.MessageList>? = null

    /**
     * Prefix match: a code such as "gameUpdateNotice" followed by any suffix counts, while a null
     * or empty code gives false.
     */
    private fun isGameUpdateMessage(data: MessageServiceListBean.MessageList?): Boolean {
        val code = data?.code
        if (code.isNullOrEmpty()) {
            return false
        }
        return code.startsWith("gameUpdateNotice")
    }

    /**
     * Exact match against four codes. convert tests this before the other kinds, so it wins if a
     * code could fit more than one.
     */
    private fun isFriendshipMessage(data: MessageServiceListBean.MessageList?): Boolean {
        val code = data?.code
        if(TextUtils.isEmpty(code)) {
            return false
        }
        return (code == "friendshipApply"
                || code == "friendshipRefuse"
                || code == "friendshipApprove"
                || code == "friendshipUnbind")
    }

    /**
     * Exact match: the three order_giveaways codes and card_receive.
     */
    private fun isOrderGiveMessage(data: MessageServiceListBean.MessageList?): Boolean {
        val code = data?.code
        if(TextUtils.isEmpty(code)) {
            return false
        }
        return (code == "order_giveaways_0"
                || code == "order_giveaways_1"
                || code == "order_giveaways_2"
                || code == "card_receive")
    }

    /**
     * Prefix match like isGameUpdateMessage; null or empty codes give false.
     */
    private fun isRelayReminder(data: MessageServiceListBean.MessageList?): Boolean {
        val code = data?.code
        if(code.isNullOrEmpty()) {
            return false
        }
        return code.startsWith("relayReminder")
    }

    /**
     * Binds the game-update section: the description shows tplContent with its count placeholder
     * filled in, and a nested vertical list shows the games from msgTepParam. If msgTepParam
     * cannot be parsed or has no updateCount, it returns before touching any view.
     */
    private fun processGameUpdateMessage(holder: BaseViewHolder, list: MessageServiceListBean.MessageList) {

        val map = JsonUtil.parseJsonToMap(list.msgTepParam) ?: return
        val updateCount = map.get("updateCount")?.toString()?.toLong() ?: return
        val tv = holder.getView<TextView>(R.id.tv_game_update_desc)
        val rcvGameList = holder.getView<RecyclerView>(R.id.rcv_game_list)
        // "\${updateCount}" is the literal text ${updateCount}. The description is set only when
        // it occurs once: "Got ${updateCount} updates" splits into "Got " and " updates", and the
        // count is put between them in colorAccent.
        val split = list.tplContent?.split("\${updateCount}")
        val gameList = GsonUtils.fromJson<List<GameUpdateBean>>(map.get("games")?.toString(), GameUpdateListType().type)
        if (split != null && split.size == 2) {
            SpanUtils.with(tv)
                    .append(split[0])
                    .append(updateCount.toString())
                    .setForegroundColor(context.resources.getColor(R.color.colorAccent))
                    .append(split[1])
                    .create()
        }


        // A fresh layout manager and adapter are made on every bind, so a recycled holder never
        // shows the previous item's games.
        rcvGameList?.setHasFixedSize(true)
        rcvGameList?.layoutManager = LinearLayoutManager(rcvGameList.context, RecyclerView.VERTICAL, false)
        val adapter = object : StBaseAdapter<GameUpdateBean, BaseViewHolder>(R.layout.game_update_item_view, gameList) {
            override fun convert(holder: BaseViewHolder, item: GameUpdateBean) {
                GlideImageLoader.getInstance().loadImage(context, item.image, holder.getViewOrNull<ImageView>(R.id.item_img), 0)
                val itemName = holder.getViewOrNull<TextView>(R.id.item_name)
                itemName?.text = item.name

            }

        }
        // getOrNull keeps a stale position from throwing; the detail screen then gets a null id.
        // The cast needs the RecyclerView's context to be a BaseActivity.
        adapter.setOnItemClickListener { _, _, position ->

            GameDetailActivity.start(rcvGameList.context as BaseActivity, adapter.data.getOrNull(position)?.id)
        }
        rcvGameList?.adapter = adapter

    }

    /**
     * Binds the friendship section. A "friendshipApply" gets the request layout with accept or
     * reject buttons, and any other friendship code gets a system notice whose nickname is a link
     * to that user's page.
     */
    private fun bindIntimacy(holder: BaseViewHolder, list: MessageServiceListBean.MessageList) {
        val tvIntimacyTitle = holder.getView<TextView>(R.id.tv_intimacy_title)
        val tvIntimacyDesc = holder.getView<TextView>(R.id.tv_intimacy_desc)

        val llOperationNewRequest = holder.getView<LinearLayout>(R.id.ll_operation_new_request)

        val llSystemNotifyIntimacy = holder.getView<LinearLayout>(R.id.ll_system_notify_intimacy)
        // The container is recycled across items, so its old click handler is cleared; only the
        // apply branch sets a new one.
        llSystemNotifyIntimacy.setOnClickListener(null)

        val content = list.content
        val code = list.code
        if (code == "friendshipApply") {
            //请求亲密关系
            tvIntimacyTitle.visibility = View.VISIBLE
            llOperationNewRequest.visibility = View.VISIBLE
            tvIntimacyDesc.text = content
            // Status 0 means unanswered: reject and accept show and the status label is hidden.
            // Otherwise the label shows 1 as agreed, 2 as rejected and anything else as expired.
            if (list.processStatus == 0) {

                holder.setGone(R.id.tv_request_reject, false)
                holder.setGone(R.id.tv_request_ok, false)
                holder.setGone(R.id.tv_request_status, true)
            } else {
                holder.setGone(R.id.tv_request_reject, true)
                holder.setGone(R.id.tv_request_ok, true)
                holder.setGone(R.id.tv_request_status, false)
                val tip = when (list.processStatus) {
                    1 -> {
                        "已同意"
                    }
                    2 -> {
                        "已拒绝"
                    }
                    else -> {
                        "已失效"
                    }
                }
                holder.getView<TextView>(R.id.tv_request_status).text = tip
            }

            llSystemNotifyIntimacy.setOnClickListener {
                val data = Bundle().apply {
                    putString("title", "邀请记录")
                }
                // Tapping the row opens the invitation history screen, with its title passed in
                // the Bundle.
                CommonActivity.start(context, "IntimateHistory", data)
            }

            // Parsed as an untyped Map, Gson gives every JSON number as a Double, so applyId is
            // read as Double and turned into a Long for the request.
            val javaClass =
                GsonUtils.fromJson(list.msgTepParam, Map::class.java) as? Map<*, *> ?: return

            var applyId = javaClass.get("applyId") as Double

            // Both buttons send the same approve request and differ only in the boolean and the
            // last argument, 11 for reject and 22 for approve.
            holder.getView<TextView>(R.id.tv_request_reject).setOnClickListener {
                //拒绝
                ApiRequests.requestFriendApprove(context as BaseActivity, applyId.toLong(), false, list.id, 11)
            }
            holder.getView<TextView>(R.id.tv_request_ok).setOnClickListener {
                //通过
                ApiRequests.requestFriendApprove(context as BaseActivity, applyId.toLong(), true, list.id, 22)
            }
        } else {
            //系统通知
            tvIntimacyTitle.visibility = View.GONE
            llOperationNewRequest.visibility = View.GONE
            try {
                // Non-apply notices need msgTepParam; without it the description keeps whatever
                // text it had before.
                if (TextUtils.isEmpty(list.msgTepParam)) {
                    return
                }
                val javaClass =
                    GsonUtils.fromJson(list.msgTepParam, Map::class.java) as? Map<*, *> ?: return
                var templateContent = list.tplContent
                //船名
                if (templateContent!!.contains("{shipName}")) {
                    val shipName = javaClass.get("shipName") as String
                    templateContent = templateContent.replace("\${shipName}", shipName)
                }
                // Casts to String and Double throw if the keys are missing or typed differently;
                // the catch below logs that and leaves the text unchanged.
                var nickname = javaClass.get("nickname") as String
                val userId = javaClass.get("userId") as Double
                val split =
                    templateContent?.split("\${nickname}")
                // Only a template with exactly one nickname placeholder and a non-empty nickname
                // is rendered; a stored remark name for that user, if found, is shown instead of
                // the nickname.
                if (split != null && split.size == 2 && !TextUtils.isEmpty(nickname)) {
                    val remarkDb = RemarkDatabase.getInstance()
                    if (null != remarkDb) {
                        val remark = remarkDb.getRemarkName(userId.toLong(), nickname)
                        if (null != remark) {
                            nickname = remark
                        }
                    }
                    SpanUtils.with(tvIntimacyDesc)
                        .append(split[0])
                        .append(nickname)
                        .setClickSpan(context.resources.getColor(R.color.colorAccent), false) {
                            // userId comes in as a Double, so 1234.0 becomes the Long 1234 and
                            // then the string "1234".
                            PersonMainActivity.start(context as Activity, userId.toLong().toString())
                        }
                        .append(" ")
                        .append(split[1])
                        .create()
                }
            } catch (e: Exception) {
                LogUtils.i("processIntimacyMessage:" + e.message)
            }
        }
    }

    /**
     * Binds gift notices. The content is followed by a colored "go now" prompt, and the row's
     * click target depends on auto_activate. Without parseable msgTepParam or content it returns
     * with the row unclickable.
     */
    private fun bindOrderGive(holder: BaseViewHolder, list: MessageServiceListBean.MessageList) {
        val tvOrderGiveDesc = holder.getView<TextView>(R.id.tv_order_give_desc)
        val llSystemNotifyOrderGive = holder.getView<LinearLayout>(R.id.ll_system_notify_order_give)
        llSystemNotifyOrderGive.setOnClickListener(null)
        val javaClass = GsonUtils.fromJson(list.msgTepParam, Map::class.java) as? Map<*, *> ?: return
        //业务类型
        val goodsType = (javaClass.get("goods_type") as String?)?.toInt() ?: 0
        //赠送状态
        val autoActivate = (javaClass.get("auto_activate") as String?)?.toInt() ?: -1
        val content = list.content ?: return

        // 0 and 2 link to the wallet card page in a web view; 1 links by goods type; any other
        // value, including the -1 default, leaves the text view untouched.
        when (autoActivate) {
            0,
            2 -> {
                SpanUtils.with(tvOrderGiveDesc)
                    .append(content)
                    .append("立即前往")
                    .setForegroundColor(context.resources.getColor(R.color.colorAccent))
                    .create()
                llSystemNotifyOrderGive.setOnClickListener {
                    WebViewActivity.startWebView(context as BaseActivity, ApiRequests.commonH5Url("/user/card"), context.getString(R.string.my_wallet))
                }
            }
            1 -> {
                val jumpType = AppUtil.getOrderGiveJumpType(goodsType)
                // Goods types with no jump target get the bare content and no click handler.
                if (jumpType == OrderGiveJumpType.NONE) {
                    tvOrderGiveDesc.text = content
                    return
                }
                SpanUtils.with(tvOrderGiveDesc)
                    .append(content)
                    .append("立即前往")
                    .setForegroundColor(context.resources.getColor(R.color.colorAccent))
                    .create()
                llSystemNotifyOrderGive.setOnClickListener {
                    AppUtil.navigateByGiveJumpType(jumpType, context as Activity)
                }

            }

        }
    }


    /**
     * Binds a live-start reminder into the plain text layout, titled as such, with a detail
     * marker. The more-action icon shows only when isFans parses to 1 and is otherwise hidden
     * again, overriding the visible state convert set just before the call.
     */
    private fun bindLiveReminder(holder: BaseViewHolder, data: MessageServiceListBean.MessageList) {
        val javaClass =
            JsonUtil.parseJsonToMap(data.msgTepParam) ?: return
        val isFans = javaClass.get("isFans")?.toString()?.toInt()
        if (1 == isFans) {
            holder.setVisible(com.synenix.cloudgame.R.id.iv_more_action, true)
        } else {
            holder.setGone(com.synenix.cloudgame.R.id.iv_more_action, true)
        }

        holder.setVisible(R.id.iv_message_check_detail, true)
        holder.setText(R.id.iv_message_title, "开播提醒")

        holder.setText(R.id.iv_message_content, data.content)

        val contentView = holder.getView<View>(R.id.iv_message_content_view)

        // Long press opens the copy/delete popup above the content; returning true consumes the
        // event so the plain click does not also fire.
        contentView.setOnLongClickListener {
            showActionPopup(it, data)
            true
        }

        contentView.setOnClickListener {
            clickListener?.onItemClick(data)
        }

        holder.getView<View>(com.synenix.cloudgame.R.id.iv_more_action).setOnClickListener {
            openOwnerCard(data)
        }
    }

    /**
     * Reads ownerId from the message JSON and sends it to ApiRequests with this adapter as the
     * listener; a missing ownerId or unparseable JSON sends nothing.
     */
    private fun openOwnerCard(data: MessageServiceListBean.MessageList) {
        val javaClass =
            JsonUtil.parseJsonToMap(data.msgTepParam) ?: return
        val ownerId = javaClass.get("ownerId")?.toString()?.toLong() ?: return

        ApiRequests.setTimeDefaults(this, ownerId)
    }

    /**
     * Start, end and flags must be read before removeSpan, because a detached span no longer
     * reports a position; the new span then takes exactly the old range.
     */
    private fun replaceUrlSpan(builder: SpannableStringBuilder, span: URLSpan, nickname: String?) {
        val start = builder.getSpanStart(span)
        val end = builder.getSpanEnd(span)
        val flags = builder.getSpanFlags(span)
        val myUrlSpan: ClickableSpan = UrlClickSpan(span, this, nickname)
        builder.removeSpan(span)
        builder.setSpan(myUrlSpan, start, end, flags)
    }

    /**
     * Shows the copy/delete popup anchored above the pressed view and 36 offset down, with no
     * dimmed background, destroyed on dismiss. The popup is told whether the item has neither
     * image nor link, and the tapped view's id decides between onCopy and onDelete.
     */
    private fun showActionPopup(contentView: View, d: MessageServiceListBean.MessageList) {
        val actionPopup = MessageListActionPopup(context, TextUtils.isEmpty(d.image) && TextUtils.isEmpty(d.link))
        actionPopup.setOnMyClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                if (v?.id == com.synenix.cloudgame.R.id.tv_message_copy) {
                    clickListener?.onCopy(d)
                } else if (v?.id == com.synenix.cloudgame.R.id.tv_message_delete) {
                    clickListener?.onDelete(d)
                }
            }
        })
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .popupPosition(PopupPosition.Top)
            .offsetY(36)
            .isViewMode(true)
            .atView(contentView)
            .hasShadowBg(false)
            .asCustom(actionPopup)
            .show()
    }

    /**
     * Holds the adapter rather than the listener, so a click uses whatever listener is set at
     * click time, along with the item name captured at bind time.
     */
    private class UrlClickSpan(private val span: URLSpan, private val adapter: MessageListAdapter, val name: String?): ClickableSpan() {

        override fun onClick(widget: View) {
            Log.i("MessageList", "onClick: " + span.url)
            adapter.clickListener?.onLinkClick(span.url, name)
        }
    }


    /**
     * Looks up the owner by id and, for the first result only, shows the reminder popup with
     * avatar and name, the remark name replacing the display name when one is stored. With no
     * result nothing appears.
     */
    fun showMoreActionPop(isOpenedRemind: Boolean, ownerId: Long) {
        UserRepository.getInstance().queryUsers(
            listOf(ownerId.toString()), object : OnUserQueryListener {
                override fun onResult(result: List<UserInfo>) {
                    val userInfo = result.getOrNull(0)
                    if (null != userInfo) {
                        var nickname = userInfo.displayName
                        //显示备注
                        val remark = RemarkDatabase.getInstance()
                        val remarkInfo = remark?.getRemarkInfo(userInfo.userid)
                        if (!remarkInfo?.remark.isNullOrEmpty()) {
                            nickname = remarkInfo?.remark!!
                        }
                        val popup = LiveReminderPopup(
                            context,
                            isOpenedRemind,
                            userInfo.avatar,
                            nickname
                        )
                        // The toggle sends the opposite of the current state: already opened
                        // (true) sends 0, not opened sends 1.
                        popup.mRemindChangeListener = {
                             var newStatus = if(!isOpenedRemind) 1 else 0
                            ApiRequests.requestLiveRemind(this@MessageListAdapter, ownerId, newStatus)
                        }
                        XPopup.Builder(context)
                            .isDestroyOnDismiss(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(popup)
                            .show()
                    }
                }
            }
        )
    }

    /**
     * Holders are reused, so every section and the more-action icon are reset to hidden before one
     * branch turns its part back on. The checks run friendship, order gift, live reminder, game
     * update, and each returns after binding.
     */
    override fun convert(holder: BaseViewHolder, data: MessageServiceListBean.MessageList) {
        val tvContent = holder.getView<View>(R.id.iv_message_content_view)
        val ivCard = holder.getView<LinearLayout>(R.id.iv_message_card_view)
        val llSystemNotifyIntimacy = holder.getView<LinearLayout>(R.id.ll_system_notify_intimacy)
        val llSystemNotifyOrderGive = holder.getView<LinearLayout>(R.id.ll_system_notify_order_give)
        val llSystemGameUpdate = holder.getView<LinearLayout>(R.id.ll_system_game_update)

        holder.getView<TextView>(R.id.iv_message_list_time).text =
                AppUtil.formatUpdateDateTime(data.sendTime)

        holder.setGone(com.synenix.cloudgame.R.id.iv_more_action, true)

        tvContent.visibility = View.GONE
        ivCard.visibility = View.GONE

        llSystemNotifyIntimacy.visibility = View.GONE
        llSystemNotifyOrderGive.visibility = View.GONE
        llSystemGameUpdate.visibility = View.GONE

        if (isFriendshipMessage(data)) {
            llSystemNotifyIntimacy.visibility = View.VISIBLE
            bindIntimacy(holder, data)
            return
        }
        if (isOrderGiveMessage(data)) {
            llSystemNotifyOrderGive.visibility = View.VISIBLE
            bindOrderGive(holder, data)
            return
        }
        if (isRelayReminder(data)) {
            tvContent.visibility = View.VISIBLE
            holder.setVisible(com.synenix.cloudgame.R.id.iv_more_action, true)
            bindLiveReminder(holder, data)

            return
        }
        if (isGameUpdateMessage(data)) {
            llSystemGameUpdate.visibility = View.VISIBLE
            processGameUpdateMessage(holder, data)
            return
        }
        // Any other code uses the generic layout: an image card when image is set, otherwise a
        // plain text message.
        tvContent.visibility = View.VISIBLE
        ivCard.visibility = View.VISIBLE

        if (!TextUtils.isEmpty(data.image)) {

            tvContent.visibility = View.GONE
            ivCard.visibility = View.VISIBLE

            val ivCardImage = holder.getView<ImageView>(R.id.iv_message_card_image)

            // The card width is ScreenUtils.getScreenWidth() minus the st_dp_30 dimension.
            var layoutWidth =
                ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.st_dp_30)

            val layoutParams = ivCardImage.layoutParams

            // The card image keeps a 282:106 ratio using integer math: a 1050 px width gives 1050
            // * 106 / 282 = 394 px height.
            val layoutHeight = layoutWidth * 106 / 282
            layoutParams.height = layoutHeight
            ivCardImage.layoutParams = layoutParams

            GlideImageLoader.getInstance().loadImage(context, data.image, ivCardImage)
            holder.getView<TextView>(com.synenix.cloudgame.R.id.iv_card_title).text = data.name
            val content = data.content
            if (content != null) {
                val cardContent = holder.getView<TextView>(R.id.iv_card_content)
                // A LinkMovementMethod is needed for the ClickableSpans from buildClickableHtml to
                // receive taps.
                cardContent.movementMethod = LinkMovementMethod.getInstance();
                cardContent.text = buildClickableHtml(content, data.name)
            }


            ivCard.setOnLongClickListener {
                showActionPopup(it, data)
                true
            }
            ivCard.setOnClickListener {
                clickListener?.onItemClick(data)
            }
        } else {
            ivCard.visibility = View.GONE
            tvContent.visibility = View.VISIBLE
            val content = data.content
            if (content != null) {
                val tvMessageContent = holder.getView<TextView>(R.id.iv_message_content)
                tvMessageContent.movementMethod = LinkMovementMethod.getInstance();
                tvMessageContent.text = buildClickableHtml(content, data.name)
            }


            val tvMessageTitle = holder.getView<TextView>(R.id.iv_message_title)
            // The detail marker shows when the item has a link, is a red-packet refund, or has
            // both target_type and target_value; otherwise it is hidden.
            val tvViewDetail = holder.getView<LinearLayout>(R.id.iv_message_check_detail)

            if (TextUtils.isEmpty(data.name)) {
                tvMessageTitle.visibility = View.GONE
            } else {
                tvMessageTitle.visibility = View.VISIBLE
                tvMessageTitle.text = data.name
            }

            //查看详情按钮
            if (!TextUtils.isEmpty(data.link)) {
                tvViewDetail.visibility = View.VISIBLE
            } else if(data.code == "redPacketRefund"
                || data.code == "giftRedPacketRefund"
                ) { //退款红包
                tvViewDetail.visibility = View.VISIBLE
            } else if (!TextUtils.isEmpty(data.target_type) && !TextUtils.isEmpty(data.target_value)) {
                tvViewDetail.visibility = View.VISIBLE
            } else {
                tvViewDetail.visibility = View.GONE
            }


            // The same long-press and click handling as the card branch, attached to the text
            // container instead.
            tvContent.setOnLongClickListener {
                showActionPopup(it, data)
                true
            }
            tvContent.setOnClickListener {
                clickListener?.onItemClick(data)
            }
        }
    }

    /**
     * Parses the HTML and swaps each URLSpan for a UrlClickSpan, so a link tap goes to onLinkClick
     * with the URL and the item's name instead of opening a browser. The copy into a
     * SpannableStringBuilder is what allows spans to be removed and added.
     */
    private fun buildClickableHtml(orignalHtml: String, name: String?): CharSequence {

        val exeMsgContent = Html.fromHtml(orignalHtml)
        val myUrlSpan = SpannableStringBuilder(exeMsgContent)

        // getSpans returns an array snapshot, so removing spans while looping over it is fine;
        // text without links comes back unchanged.
        myUrlSpan.getSpans(0, exeMsgContent.length, URLSpan::class.java).forEachIndexed { index, span ->
            Log.i("MessageList", "getClickableHtml: " + span.url)
            val urlSpan = span as URLSpan
            replaceUrlSpan(myUrlSpan, urlSpan, name)
        }


        return myUrlSpan
    }

    /**
     * Replaces any earlier listener. Handlers already bound read the field when clicked, so they
     * use the new one too.
     */
    fun setOnMyClickListener(onClickListener: OnMessageItemListener<MessageServiceListBean.MessageList>) {
        clickListener = onClickListener
    }
}
