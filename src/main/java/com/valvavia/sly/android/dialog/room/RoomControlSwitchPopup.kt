package com.valvavia.sly.android.dialog.room

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.BaseCenterPopupView
import com.valvavia.sly.android.util.ToastUtils

/**
 * 控制权切换弹框: the user picks players of [users].
 * type 0 reclaims control from the picked players (several may be picked), type 1 hands the picked
 * player's control to [target].
 * OK goes to mClickFastListener as R.id.room_control_ok with the tag "toUserId:fromUserId" under
 * Int.MAX_VALUE (toUserId empty when reclaiming; several fromUserIds joined by ",").
 */
class RoomControlSwitchPopup(
    context: Context,
    val type: Int,
    val users: List<RoomUserItem>
) : BaseCenterPopupView(context, false) {

    /** The player who asked for control (first = user id, second = name); used with type 1. */
    var target: Pair<Long?, String?>? = null

    /** The control type the switch is made for ("0".."3"). */
    var controlType: String? = null

    /** Picked positions: any number when reclaiming (type 0), one otherwise. One player is picked from the start. */
    private val selected: MutableSet<Int> = if (users.size == 1) mutableSetOf(0) else mutableSetOf()

    override fun getImplLayoutId(): Int = R.layout.popup_room_control_switch

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.leave_sort_popup_width)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.title_tv)?.text =
            if (type == 0) "回收控制权" else "控制权已满"
        findViewById<TextView>(R.id.message_tv)?.text =
            if (type == 0) "选择要回收控制权的玩家"
            else "选择一位玩家，将其控制权转给${target?.second ?: ""}"
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = UserAdapter()
        findViewById<TextView>(R.id.cancel_tv)?.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.room_control_ok)?.setOnClickListener(::onConfirmClick)
    }

    private fun onConfirmClick(v: View) {
        val fromUserIds = selected.sorted().mapNotNull { users.getOrNull(it)?.userId }
        if (fromUserIds.isEmpty()) {
            ToastUtils.showWarning("请最少选中一个玩家")
            return
        }
        val toUserId = if (type == 0) "" else (target?.first?.toString() ?: "")
        v.setTag(Int.MAX_VALUE, "$toUserId:${fromUserIds.joinToString(",")}")
        mClickFastListener?.onClick(v)
        dismiss()
    }

    fun showPopup() {
        XPopup.Builder(context).dismissOnTouchOutside(false).asCustom(this).show()
    }

    fun display() {
        XPopup.Builder(context).asCustom(this).show()
    }

    private inner class UserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_room_control_user, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount(): Int = users.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = users[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.tv_name)?.text = user.nickname
            view.findViewById<ImageView>(R.id.iv_avatar)?.let {
                Glide.with(it).load(user.avatar).into(it)
            }
            view.isSelected = position in selected
            view.setOnClickListener {
                val clicked = holder.bindingAdapterPosition
                if (type == 0) {
                    if (!selected.remove(clicked)) selected.add(clicked)
                } else {
                    selected.clear()
                    selected.add(clicked)
                }
                notifyDataSetChanged()
            }
        }
    }
}
