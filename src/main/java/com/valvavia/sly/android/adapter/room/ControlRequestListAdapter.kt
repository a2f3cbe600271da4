/*
 * Lists requests for game control and lets the host answer the pending ones. convert shows the
 * name from RemarkDatabase, hides both button groups and the status label, and then shows one of
 * them based on status. Pending rows whose surplusTime is positive get buttons, and every other
 * row gets a fixed status text. Buttons report to actionListener with a Pair of the row and a
 * code. gamePeople, fixed at construction, decides whether pending rows offer union choices or
 * relay choices.
 */
package com.valvavia.sly.android.adapter.room

import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.room.ControlApplyListBean
import com.valvavia.sly.android.db.RemarkDatabase
import listeners.PopupActions

/**
 * 游戏控制权申请列表
 *
 */
class ControlRequestListAdapter(
    layoutResId: Int,
    data: List<ControlApplyListBean>?,
    private val gamePeople: Int
) : BaseQuickAdapter<ControlApplyListBean, BaseViewHolder>(layoutResId, data?.toMutableList()) {

    /**
     * The Int in the Pair is the button code: union buttons send reject 0, main 1 and sub 2, and
     * relay buttons send reject 0 and agree 1.
     */
    var actionListener: PopupActions<Pair<ControlApplyListBean, Int>>? = null

    /** Replaces the rows with [list]. */
    fun setData(list: List<ControlApplyListBean>) {
        setList(list)
    }

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: ControlApplyListBean) {
        var userName: String? = null
        // If getInstance returns null, userName stays null and the name view is blanked; a userId
        // that is not numeric is passed on as null.
        RemarkDatabase.getInstance()?.apply {
            userName = getRemark(
                dataBean.userId?.toLongOrNull(),
                dataBean.nickname
            )
        }
        baseViewHolder.getView<TextView>(R.id.tv_user_name).text = userName
        // Everything is hidden first because holders are recycled, and each branch below turns on
        // only the views it needs.
        baseViewHolder.getView<LinearLayout>(com.valvavia.sly.android.R.id.ll_relay_oper).visibility =
            View.GONE
        baseViewHolder.getView<LinearLayout>(com.valvavia.sly.android.R.id.ll_union_oper).visibility =
            View.GONE

        baseViewHolder.getView<TextView>(com.valvavia.sly.android.R.id.tv_status).visibility =
            View.GONE

        when (dataBean.status) {
            0 -> {
                // Zero or negative surplusTime marks a pending request as expired, so no buttons
                // are offered.
                if (dataBean.surplusTime > 0) {
                    // For example, gamePeople 2 shows three union buttons, and gamePeople 1 or
                    // less shows the two relay buttons.
                    if (gamePeople > 1) {
                        baseViewHolder.getView<LinearLayout>(com.valvavia.sly.android.R.id.ll_union_oper).visibility =
                            View.VISIBLE
                        baseViewHolder.getView<TextView>(com.valvavia.sly.android.R.id.btn_union_reject)
                            .setOnClickListener {
                                actionListener?.onAction(
                                    it,
                                    Pair(dataBean, 0)
                                )
                            }
                        baseViewHolder.getView<TextView>(com.valvavia.sly.android.R.id.btn_union_main_control)
                            .setOnClickListener {
                                actionListener?.onAction(
                                    it,
                                    Pair(dataBean, 1)
                                )
                            }
                        baseViewHolder.getView<TextView>(com.valvavia.sly.android.R.id.btn_union_sub_control)
                            .setOnClickListener {
                                actionListener?.onAction(
                                    it,
                                    Pair(dataBean, 2)
                                )
                            }
                    } else {
                        baseViewHolder.getView<LinearLayout>(com.valvavia.sly.android.R.id.ll_relay_oper).visibility =
                            View.VISIBLE
                        baseViewHolder.getView<View>(com.valvavia.sly.android.R.id.btn_relay_reject).setOnClickListener {
                            actionListener?.onAction(
                                it,
                                Pair(dataBean, 0)
                            )
                        }
                        baseViewHolder.getView<View>(com.valvavia.sly.android.R.id.btn_relay_agree).setOnClickListener {
                            actionListener?.onAction(
                                it,
                                Pair(dataBean, 1)
                            )
                        }
                    }
                } else {
                    baseViewHolder.getView<TextView>(com.valvavia.sly.android.R.id.tv_status).visibility =
                        View.VISIBLE
                    baseViewHolder.getView<TextView>(com.valvavia.sly.android.R.id.tv_status).text = "已过期"
                }
            }

            1 -> {
                baseViewHolder.getView<TextView>(com.valvavia.sly.android.R.id.tv_status).visibility =
                    View.VISIBLE
                baseViewHolder.getView<TextView>(com.valvavia.sly.android.R.id.tv_status).text = "已接受"
            }

            2 -> {
                baseViewHolder.getView<TextView>(com.valvavia.sly.android.R.id.tv_status).visibility =
                    View.VISIBLE
                baseViewHolder.getView<TextView>(com.valvavia.sly.android.R.id.tv_status).text = "已拒绝"
            }

            else -> {
                // An unrecognized status still shows the label, but with empty text.
                baseViewHolder.getView<TextView>(com.valvavia.sly.android.R.id.tv_status).visibility =
                    View.VISIBLE
                baseViewHolder.getView<TextView>(com.valvavia.sly.android.R.id.tv_status).text = ""
            }
        }
    }
}
