/*
 * Shows a centered popup that lists game controls in a horizontal row and reports the user ids of
 * the selected ones. onCreate fills the optional title, message and button texts, hiding each view
 * whose text is null or empty, then builds a GameControlAdapter over a copy of the list. On OK it
 * gathers the userId of each item whose isSelected is true and joins them with commas. It hands
 * that string to the listener registered through setOnRecoveryGameControlListener, then dismisses.
 * With nothing selected it shows a warning and stays open.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.adapter.GameControlAdapter
import com.valvavia.sly.android.bean.GameControl
import com.valvavia.sly.android.util.ToastUtils

/**
 * 搁置恢复弹框
 */
@Deprecated(message = "use RoomControlSwitchPopup")
class RecoveryPopup(
    context: Context,
    val title: String?,//标题
    val message: String?,//消息内容
    val cancelText: String?,//取消按钮显示文本
    val okText: String?,//确定按钮显示文本
    val gameControlList: MutableList<GameControl>?,
    val isMultiple: Boolean = true,//true:多选，false:单选
    val roomModel: Int? = null,
) : CenterPopupView(context) {
    /**
     * Null until setOnRecoveryGameControlListener is called; OK then still dismisses but reports
     * nothing.
     */
    private var recoveryListener: OnGameControlSelectedListener? = null

    fun interface OnGameControlSelectedListener {
        fun onSelected(selected: String)
    }

    fun setOnRecoveryGameControlListener(onClickListener: OnGameControlSelectedListener) {
        recoveryListener = onClickListener
    }

    override fun onCreate() {
        super.onCreate()
        val titleTv: TextView = findViewById(R.id.title_tv)
        val contentTv: TextView = findViewById(R.id.message_tv)
        val cancelTv: TextView = findViewById(com.valvavia.sly.android.R.id.cancel_tv)
        val okTv: TextView = findViewById(com.valvavia.sly.android.R.id.ok_tv)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        if (TextUtils.isEmpty(title)) {
            titleTv.visibility = GONE
        } else {
            titleTv.visibility = VISIBLE
            titleTv.text = title
        }

        if (TextUtils.isEmpty(message)) {
            contentTv.visibility = GONE
        } else {
            contentTv.visibility = VISIBLE
            contentTv.text = message
        }

        recyclerView.layoutManager = LinearLayoutManager(
            context, RecyclerView.HORIZONTAL, false)
        // A single entry is preselected so OK works without a tap, e.g. a one-item list yields
        // that item's userId. The flag is set on the caller's object, and the shallow copy below
        // shares it.
        if((gameControlList?.size ?: 0) == 1){
            gameControlList?.get(0)?.isSelected = true
        }
        // toMutableList gives the adapter its own list, so later adds or removals on
        // gameControlList do not reach it; a null list passes null.
        val adapter= GameControlAdapter(com.valvavia.sly.android.R.layout.recovery_gp_item_view, gameControlList?.toMutableList(), isMultiple, roomModel)
        adapter.setOnItemClickListener { _, _, position ->
            // 多选且只有一项时不允许切换
            if (adapter.data.size ==1 && isMultiple) {
                return@setOnItemClickListener
            }
            // Only the tapped position is handed over; how selection changes is left to the
            // adapter.
            adapter.setLastPosition(position)
        }
        recyclerView.adapter = adapter

        if (TextUtils.isEmpty(cancelText)) {
            cancelTv.visibility = GONE
        } else {
            cancelTv.visibility = VISIBLE
            cancelTv.text = cancelText
        }

        if (TextUtils.isEmpty(okText)) {
            okTv.visibility = GONE
        } else {
            okTv.visibility = VISIBLE
            okTv.text = okText
        }

        cancelTv.setOnClickListener (this::onCancelClick)

        okTv.setOnClickListener {
            val selectedIds = mutableListOf<Long>()
            // Reads adapter.data, the adapter's copy, not gameControlList. E.g. selected items
            // with userId 7 and 9 produce "7,9".
            for (t in adapter.data) {
                if (t.isSelected) {
                    selectedIds.add(t.userId)
                }
            }
            // Warns that at least one player must be chosen, and keeps the popup open.
            if(selectedIds.size == 0){
                ToastUtils.showWarning("请最少选中一个玩家")
                return@setOnClickListener
            }
            recoveryListener?.onSelected(TextUtils.join(",", selectedIds))
            dismiss()
        }
    }

    private fun onCancelClick(view: View){
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return com.valvavia.sly.android.R.layout.popup_recovery_view
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(com.valvavia.sly.android.R.dimen.leave_sort_popup_width)
    }
    /**
     * Filled lazily by getCachedView and emptied only by clearViews.
     */
    private val cachedViews: MutableMap<Int, View> = mutableMapOf()

    /**
     * Looks an id up once and then reuses the view; a missing view returns null without being
     * stored, so the next call searches again.
     */
    fun <T : View> getCachedView(id: Int): T? {
        return cachedViews.getOrPut(id) {
            findViewById<T>(id) ?: return null
        } as T
    }

    fun clearViews(){
        cachedViews.clear()
    }
}
