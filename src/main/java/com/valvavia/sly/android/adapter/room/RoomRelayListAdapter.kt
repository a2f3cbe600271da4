/*
 * Binds one room row per RoomRelayListBean.Rows: game and owner images, room name, lock, mode
 * icon, label, mic counts, up to five guest avatars and a red-packet badge. The owner's
 * special-user flag comes from checkSpecialUser. That method answers from the local
 * UserRepository, or returns null and passes the views to a StatusLoadCallback that repaints them
 * later. Views are tagged with the owner id first, so a callback that arrives after the row is
 * recycled can be ignored. When viewType is 1, row margins are rewritten by position.
 */
package com.valvavia.sly.android.adapter.room

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R as CloudGameR
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.webp.WebPDrawable

/**
 * 房间列表适配器
 * @param viewType 布局类型，为 1 时调整条目左右边距
 */
class RoomRelayListAdapter(layoutId: Int, beans: List<RoomRelayListBean.Rows>?, private val viewType: Int = 0) :
    StBaseAdapter<RoomRelayListBean.Rows, BaseViewHolder>(layoutId, beans) {


    /**
     * Guest avatar slots. Their count caps how many guests appear, and slot i shows the i-th
     * non-owner mic entry.
     */
    private val mikeIds by lazy {
        listOf(R.id.item_mike_0, R.id.item_mike_1, R.id.item_mike_2, R.id.item_mike_3, R.id.item_mike_4)
    }

    // 供回调类读取适配器的 context
    internal val adapterContext: Context
        get() = context

    override fun convert(helper: BaseViewHolder, item: RoomRelayListBean.Rows) {
        val status: View? = helper.getViewOrNull(CloudGameR.id.user_status)
        val name: TextView? = helper.getViewOrNull(R.id.item_icon_name)
        val ownerUserId = item.userId.toLong()
        // A null result, meaning the user is not cached yet, renders as a normal user until the
        // async callback repaints the row.
        val isSpecialUser = checkSpecialUser(status, name, ownerUserId) ?: false

        GlideImageLoader.getInstance().loadImage(context, item.gameSrc, helper.getView(R.id.item_game_image), R.drawable.ic_community_default_v2)
        GlideImageLoader.getInstance().loadImage(context, item.avatar, helper.getView(R.id.item_icon_image))
        helper.getViewOrNull<TextView>(R.id.item_game_name)?.text = item.gameName
        helper.getViewOrNull<TextView>(R.id.item_game_count)?.text = AppUtil.formatWanCount(item.hot)
        helper.getViewOrNull<TextView>(R.id.item_room_name)?.text = item.roomName
        helper.getViewOrNull<View>(R.id.item_lock)?.visibility = if (item.hasPwd == 1) View.VISIBLE else View.GONE

        // 房间主
        helper.getViewOrNull<TextView>(R.id.item_icon_name)?.apply {
            text = RemarkDatabase.getInstance()?.getRemarkName(item.userId.toLongOrNull(), item.nickname)
            setTextColor(context.resources.getColor(if (isSpecialUser) R.color.special_user_color else R.color.font_color_hit_room))
        }
        helper.getViewOrNull<TextView>(CloudGameR.id.user_status)?.visibility = if (isSpecialUser) View.VISIBLE else View.GONE

        // 房间模式
        helper.getViewOrNull<ImageView>(R.id.room_mode_img)?.setImageResource(if (item.gameMode == 16) R.drawable.icon_room_race else if (item.gameMode == 4) R.drawable.icon_room_help else R.drawable.icon_room_relay)
        // Visible whenever isShow() returns anything other than 1, including 0.
        helper.getViewOrNull<ImageView>(R.id.room_show_img)?.visibility = if (item.isShow() == 1) View.GONE else View.VISIBLE

        // The label needs both non-empty text and isShow() not equal to 0. Its background is
        // loaded only when labelBackground is non-empty.
        if (!TextUtils.isEmpty(item.label) && item.isShow() != 0) {
            helper.getViewOrNull<TextView>(R.id.tv_room_label)?.visibility = View.VISIBLE
            helper.getViewOrNull<TextView>(R.id.tv_room_label)?.text = item.label

            if (!TextUtils.isEmpty(item.labelBackground)) {
                GlideImageLoader.getInstance().loadBackground(context, item.labelBackground, helper.getView<View>(R.id.tv_room_label))
            }
        } else {
            helper.getViewOrNull<TextView>(R.id.tv_room_label)?.visibility = View.GONE
        }

        // Free and total come from mikeCunt. For example, mikeFree 2 and mikeTotal 5 display "2"
        // and "/5".
        if (item.mikeCunt != null) {
            helper.getViewOrNull<LinearLayout>(R.id.item_mike_count_view)?.visibility = View.VISIBLE
            helper.getViewOrNull<TextView>(R.id.item_mike_count_free)?.run {
                text = item.mikeCunt?.mikeFree.toString()
            }
            helper.getViewOrNull<TextView>(R.id.item_mike_count_total)?.run {
                text = "/" + item.mikeCunt?.mikeTotal
            }
        } else {
            helper.getViewOrNull<LinearLayout>(R.id.item_mike_count_view)?.visibility = View.GONE
        }


        // 房间麦位（不含房间主）
        mikeIds.forEachIndexed { index, id ->
            helper.getViewOrNull<ImageView>(id)?.let { view ->
                val content = item.mikeList?.filter { !TextUtils.equals(item.userId, it.userId) }?.getOrNull(index)?.avatar

                if (TextUtils.isEmpty(content)) {
                    view.visibility = View.GONE
                } else {
                    view.visibility = View.VISIBLE
                    GlideImageLoader.getInstance().loadImage(view.context, content, view)
                }
            }
        }

        // 麦位统计
        helper.getViewOrNull<TextView>(R.id.item_index_des)?.run {
            // Both counts are kept independently, so a seat with a user and status 0 adds to both.
            // For example, three seats, two occupied, one with status 0, give "2/1". A null
            // mikeList gives "0/0".
            var occupy = 0 // 有用户的麦位
            var free = 0 // 状态为 0 的麦位
            val mikes = item.mikeList // 所有的麦位

            mikes?.forEach {
                if (!TextUtils.isEmpty(it.userId)) {
                    occupy++
                }
                if (it.status == 0) {
                    free++
                }
            }
            text = "$occupy/$free"
        }

        // Stores a ("roomId", ddRid) pair on the row view under a fixed integer tag key.
        helper.itemView.setTag(2147483646, Pair("roomId", item.ddRid))

        // The first row gets a 12dp start margin and every other row gets 0. The end margin is set
        // to 12dp on every row. The params are reassigned so the change reaches the recycled view.
        if (viewType == 1) {
            (helper.getView<LinearLayout>(CloudGameR.id.fl_main).layoutParams as RecyclerView.LayoutParams).let {
                if (helper.bindingAdapterPosition == 0) {
                    it.marginStart = SizeUtils.dp2px(12f)
                } else {
                    it.marginStart = 0
                }
                if (helper.bindingAdapterPosition == itemCount - 1) {
                    it.marginEnd = SizeUtils.dp2px(12f)
                } else {
                    it.marginEnd = SizeUtils.dp2px(12f)
                }

                helper.getView<LinearLayout>(CloudGameR.id.fl_main).layoutParams = it
            }
        }

        // Both branches set the view explicitly because holders are recycled. Clearing the
        // drawable removes the badge from rows without red packets.
        helper.getViewOrNull<ImageView>(R.id.rp_img)?.let {
            if (item.isExistsRedPackets) {
                it.visibility = View.VISIBLE
                it.setImageDrawable(WebPDrawable.fromResource(it.context, R.drawable.room_list_rp))
            } else {
                it.visibility = View.GONE
                it.setImageDrawable(null)
            }
        }
    }

    // 检查房间主是否是特殊用户
    fun checkSpecialUser(status: View?, name: TextView?, userId: Long): Boolean? {
        // Tags are set before any lookup, so StatusLoadCallback can later check whether these
        // views still belong to this owner.
        status?.tag = userId
        name?.tag = userId
        try {
            // A cached user decides at once: status 1 means special.
            val user = UserRepository.getInstance().getUser(userId)
            if (user != null) {
                return user.status == 1
            }
            // Without a stored token no query is made and the result stays null. Any exception
            // also yields null.
            if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                // 本地无记录时异步查询用户状态
                UserRepository.getInstance().syncUsers(listOf(userId.toString()), StatusLoadCallback(status, name, this))

            }
        } catch (e: Exception) {

        }

        return null
    }


}
