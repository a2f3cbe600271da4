/*
 * Binds one PK ranking entry into a list row. It sets a background and badge from the entry's
 * rank, loads the avatar and name from the user profile that UserRepository returns for the
 * entry's userId, and shows a gender icon, the PK level label, the win statistics and the live
 * indicator. Rows are recycled, so each part resets its view state before applying the entry's
 * values. Avatar taps reach the listener set through setOnAvatarClickListener, and until one is
 * set they are ignored.
 */
package com.valvavia.sly.android.adapter.room

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.RoomPKRankListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserRepository
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.DrawableText
import listeners.ItemClickListener
import listeners.ViewClickListener

/**
 * 房间PK排行 adapter
 */
class RoomPKRankListAdapter(layoutResId: Int, data: MutableList<RoomPKRankListBean.PKRankBean>?) :
    BaseQuickAdapter<RoomPKRankListBean.PKRankBean, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {

    /**
     * Receives avatar taps for any row; it stays null until setOnAvatarClickListener is called.
     */
    private var clickListener: ItemClickListener<RoomPKRankListBean.PKRankBean>? = null

    /**
     * Runs on every bind of a possibly recycled row, so every view touched here must be fully
     * overwritten, not just set in one branch.
     */
    override fun convert(baseViewHolder: BaseViewHolder, dataBean: RoomPKRankListBean.PKRankBean) {
        baseViewHolder.getViewOrNull<LinearLayout>(R.id.item_bg)?.let {
            it.setBackgroundColor(it.context.resources.getColor(R.color.white))
            // Ranks 1 to 3 get an image background and every other rank gets plain white; for
            // example, idx 4 is white.
            when (dataBean.idx) {
                1 -> it.setBackgroundResource(R.mipmap.fan_team_member_list_bg_1)
                2 -> it.setBackgroundResource(R.mipmap.fan_team_member_list_bg_2)
                3 -> it.setBackgroundResource(R.mipmap.fan_team_member_list_bg_3)
                else -> it.setBackgroundColor(it.context.resources.getColor(R.color.white))
            }
        }
        baseViewHolder.getViewOrNull<DrawableText>(R.id.my_ranking)?.let {
            val index = dataBean.idx
            var indexStr = ""
            // The text and background are cleared first so a recycled badge view does not keep an
            // earlier rank's number or image.
            it.setText(indexStr)
            it.setBackgroundResource(0)
            // The top three show only a drawable with empty text; any other rank shows its number
            // with no background, so idx 12 shows "12".
            when (index) {
                1 -> {
                    it.setBackgroundResource(R.drawable.ic_society_ranking1)
                }
                2 -> {
                    it.setBackgroundResource(R.drawable.ic_society_ranking2)
                }
                3 -> {
                    it.setBackgroundResource(R.drawable.ic_society_ranking3)
                }
                else -> {
                    indexStr = String.format("%d", index)
                    it.setText(indexStr)
                }
            }
        }

        // A null userId is looked up as 0. If no profile comes back, the avatar URL, user id and
        // display name passed below are all null.
        val userProfile = UserRepository.instance().getUserProfile(dataBean.userId ?: 0)
        val avatar = baseViewHolder.getViewOrNull<Avatar>(com.synenix.cloudgame.R.id.avatar)
        // The frame part view and the part view keyed 4096 are both hidden before the avatar image
        // is loaded into the AVATAR part.
        avatar?.getPartView<View>(Avatar.FRAME)?.visibility = View.INVISIBLE
        avatar?.getPartView<ImageView>(4096)?.visibility = View.INVISIBLE
        GlideImageLoader.instance().displayWithRes(
            context,
            userProfile?.avatar,
            avatar?.getPartView<ImageView>(Avatar.AVATAR),
            R.drawable.place_holder_avatar
        )
        // Each bind installs a new listener that captures this row's bean, so a recycled avatar
        // reports the entry it currently shows.
        avatar?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                if (clickListener != null) {
                    // The first argument is always null and only the bean identifies the tapped
                    // entry.
                    clickListener?.onItemClick(null, dataBean)
                }
            }
        })

        val remarkDatabase = RemarkDatabase.instance()
        // RemarkDatabase.instance() may be null; in that case displayName is null and the name
        // view is given null text.
        val displayName = remarkDatabase?.getRemarkName(
            userProfile?.userid,
            userProfile?.displayName
        )
        baseViewHolder.getViewOrNull<TextView>(com.synenix.cloudgame.R.id.tv_user_name)
            ?.setText(displayName)
        baseViewHolder.getViewOrNull<ImageView>(R.id.iv_gender)?.let {
            // Gender 1 shows the male icon and 2 the female icon. Any other value, including a
            // missing profile, hides the icon with GONE so it takes no space.
            when (userProfile?.gender) {
                1 -> {
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.ic_mark_men)
                }
                2 -> {
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.ic_mark_women)
                }
                else -> {
                    it.visibility = View.GONE
                }
            }
        }
        baseViewHolder.getViewOrNull<ViewGroup>(R.id.iv_pk_level)?.let {
            // The pk_level_text view inside the level container gets its text and background from
            // AppUtil, both derived from the same dataBean.level.
            val levelView = it.findViewById<TextView>(R.id.pk_level_text)
            levelView?.let { v ->
                AppUtil.instance.let { u ->
                    v.text = u.formatLevelLabel(dataBean.level)
                    v.setBackgroundResource(u.getPkLevelBackground(dataBean.level))
                }
            }
        }
        baseViewHolder.getViewOrNull<TextView>(R.id.iv_pk_info)?.let {
            // SpanUtils colors only the segment appended just before setForegroundColor. With
            // winCunt 7, cunt 10 and winRatio 70, the text reads "胜 7/10  胜率 70%" and only "7" is
            // colored.
            SpanUtils.with(it)
                .append("胜 ")
                .append(dataBean.winCunt.toString())
                .setForegroundColor(it.context.resources.getColor(R.color.color_FF5C6B))
                .append("/" + dataBean.cunt + "  胜率 " + dataBean.winRatio + "%")
                .create()
        }

        // The two lottie views, the live container, the avatar and the bean are handed to AppUtil,
        // which decides the live-state display.
        AppUtil.instance.bindLivingView(
            baseViewHolder.getViewOrNull(com.synenix.cloudgame.R.id.lottie_person_living),
            baseViewHolder.getViewOrNull(com.synenix.cloudgame.R.id.lottie_person_living_frame),
            baseViewHolder.getViewOrNull(com.synenix.cloudgame.R.id.ll_person_living),
            baseViewHolder.getViewOrNull(com.synenix.cloudgame.R.id.avatar),
            dataBean
        )
    }

    /**
     * Replaces any earlier listener; there is no way to clear it back to null.
     */
    fun setOnAvatarClickListener(onClickListener: ItemClickListener<RoomPKRankListBean.PKRankBean>) {
        clickListener = onClickListener
    }
}
