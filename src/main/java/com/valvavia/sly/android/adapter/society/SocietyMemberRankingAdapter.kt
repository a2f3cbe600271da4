/*
 * Binds one row of a society member leaderboard: avatar, remark-or-display name, total activity
 * value, honor level and a marker on the current user's own row. The rank comes from the row's
 * layout position. The top three get medal art, and the rest get a zero-padded number on a white
 * background.
 */
package com.valvavia.sly.android.adapter.society

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.society.SocietyMemberLevelBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.SocietyPersonLevel

class SocietyMemberRankingAdapter(layoutResId: Int, data: MutableList<SocietyMemberLevelBean>?) :
    BaseQuickAdapter<SocietyMemberLevelBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: SocietyMemberLevelBean) {
        GlideImageLoader.getInstance().loadImage(context, dataBean.userProfile?.avatar, baseViewHolder.getView(R.id.society_avatar))
        baseViewHolder.setText(com.synenix.cloudgame.R.id.society_name, RemarkDatabase.getInstance()?.getRemark(dataBean.userProfile?.id, dataBean.userProfile?.displayName))
        baseViewHolder.setText(com.synenix.cloudgame.R.id.society_member_integral, "活跃值：" + dataBean.totalActiveVal)

        val personLevel = baseViewHolder.getView<SocietyPersonLevel>(R.id.society_honor_ranking_level)
        // A missing level or level name falls back to 0 or an empty string.
        personLevel.setLevel(dataBean.level ?: 0, dataBean.levelName ?: "")

        val flag = baseViewHolder.getView<TextView>(R.id.society_self_flag)
        // The marker shows only when this member's id equals the signed-in user's uid.
        if(dataBean.userId == AppUtil.getCurrentUser()?.uid){
            flag.visibility = View.VISIBLE
        }else{
            flag.visibility = View.GONE
        }

        val position = baseViewHolder.layoutPosition + 1
        // The text is cleared first, so a recycled row that showed a number loses it when it now
        // holds a medal rank.
        baseViewHolder.setText(R.id.society_ranking_flag,"")
        when (position) {
            1 -> {
                baseViewHolder.setBackgroundResource(R.id.society_ranking_flag, R.mipmap.ic_society_member_one)
                baseViewHolder.setBackgroundResource(R.id.society_ranking_bg, R.mipmap.ic_society_member_bg_one)
            }
            2 -> {
                baseViewHolder.setBackgroundResource(R.id.society_ranking_flag, R.mipmap.ic_society_member_two)
                baseViewHolder.setBackgroundResource(R.id.society_ranking_bg, R.mipmap.ic_society_member_bg_two)
            }
            3 -> {
                baseViewHolder.setBackgroundResource(R.id.society_ranking_flag, R.mipmap.ic_society_member_three)
                baseViewHolder.setBackgroundResource(R.id.society_ranking_bg, R.mipmap.ic_society_member_bg_three)
            }
            else -> {
                // Single-digit ranks get a leading zero, so position 7 shows "07" and position 12
                // shows "12". Both backgrounds are reset, so no medal art carries over from a
                // reused top-three row.
                baseViewHolder.setText(R.id.society_ranking_flag, if (position < 10) "0$position" else "" + position)
                baseViewHolder.setBackgroundResource(R.id.society_ranking_flag,0)
                baseViewHolder.setBackgroundResource(R.id.society_ranking_bg,R.color.white)
            }
        }
    }
}
