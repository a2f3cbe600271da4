/*
 * Renders each PK fight message as a single styled line: sender name, an action word chosen by
 * propType, an optional coin amount, the team name in the team color, the summoned prop, and a
 * count suffix. The compact flag shrinks the text for a smaller display.
 */
package com.valvavia.sly.android.adapter.room

import android.graphics.Color
import android.util.TypedValue
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.room.RoomPkFightInfoMsgBean
import com.valvavia.sly.android.db.RemarkDatabase

class RoomPkFightInfoAdapter(layoutResId: Int, data: MutableList<RoomPkFightInfoMsgBean>?) :
    StBaseAdapter<RoomPkFightInfoMsgBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Each color is parsed once, on first use, and then reused on every bind.
     */
    val numColor by lazy { Color.parseColor("#FFE367") }
    val redTeamColor by lazy { Color.parseColor("#FF4444") }
    val redPropColor by lazy { Color.parseColor("#FF423D") }
    val blueTeamColor by lazy { Color.parseColor("#59C9FF") }
    val bluePropColor by lazy { Color.parseColor("#53C8FF") }

    /**
     * When true, text is 5.6dp instead of 10dp; rows already on screen change only when they
     * rebind.
     */
    var compact = false

    override fun convert(holder: BaseViewHolder, item: RoomPkFightInfoMsgBean) {
        holder.getViewOrNull<TextView>(R.id.content)?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (compact) 5.6f else 10f)
            val remarkDatabase = RemarkDatabase.instance()
            // A remark name is preferred. If the database or its result is null, the raw nickname
            // is appended instead.
            val displayName = remarkDatabase?.getRemarkName(item.userId, item.nickname)
            val builder = SpanUtils.with(it)
                .append(displayName ?: item.nickname)
                .append(
                    when (item.propType) {
                        // propType 1 and 2 choose their own action words; any other value,
                        // including null, uses the gift wording.
                        1 -> " 发送弹幕 "
                        2 -> " 释放法术 "
                        else -> " 赠送 "
                    }
                )
            // The amount is shown only when val parses as a number above 0. If it is null,
            // non-numeric or 0, the segment is skipped. For val "50", "x50" is appended in
            // numColor.
            if ((item.`val`?.toFloatOrNull() ?: 0f) > 0f)
                builder.append("爱游币")
                    .append("x${item.`val`}")
                    .setForegroundColor(numColor)
            builder.append("为")
            // rbType 1 selects the red team; every other value, null included, falls to blue.
            when (item.rbType) {
                1 -> {
                    builder.append("红队").setForegroundColor(redTeamColor)
                        .append("召唤了 ").append("${item.propName}").setForegroundColor(redPropColor)
                }
                else -> {
                    builder.append("蓝队").setForegroundColor(blueTeamColor)
                        .append("召唤了 ").append("${item.propName}").setForegroundColor(bluePropColor)
                }
            }
            // The count suffix appears only for more than one prop, so num 3 adds "x3" and num 1
            // adds nothing.
            if (item.num > 1) {
                builder.append("x${item.num}")
            }
            // create() writes the built spans into the content TextView.
            builder.create()
        }
    }

}
