/*
 * Lets the player pick one booster node from a flattened list and reports the close and boost
 * buttons through one ClickListener. The caller reads the choice back with getSelectedBooster
 * after the click. selected starts as the constructor's node and is replaced on each row tap, and
 * the whole list redraws so only that object is highlighted.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameBoosterBean
import listeners.ClickListener

/**
 * Game booster choice of the float-ball menu: the nodes of each area (under the area's first node),
 * the one in use preselected; close_booster_tv turns boosting off, booster_btn boosts on the chosen node.
 */
class GameBoosterPopup(
    context: Context,
    private val areas: List<GameBoosterBean>,
    private var selected: GameBoosterBean?
) : BottomPopupView(context), View.OnClickListener {
    private var clickListener: ClickListener? = null

    override fun getImplLayoutId(): Int = R.layout.popup_game_booster

    fun setOnMyClickListener(listener: ClickListener?) {
        clickListener = listener
    }

    fun getSelectedBooster(): GameBoosterBean? = selected

    override fun onCreate() {
        super.onCreate()
        // An area with a null nodeList stands for itself, so areas A(a1, a2) and B(null) give rows
        // a1, a2, B. An empty nodeList adds no rows.
        val nodes = areas.flatMap { it.nodeList ?: listOf(it) }
        val adapter = object : BaseQuickAdapter<GameBoosterBean, BaseViewHolder>(R.layout.item_game_booster, nodes.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: GameBoosterBean) {
                holder.setText(R.id.booster_node_tv, "${item.areaName ?: ""} | ${item.nodeName ?: ""}")
                // Identity compare: a preselected bean equal in content to a row but a different
                // instance is not highlighted.
                holder.itemView.isSelected = item === selected
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            selected = adapter.data[position]
            // A full refresh clears the old highlighted row as well as marking the new one.
            adapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.booster_rv).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        findViewById<View>(R.id.close_booster_tv).setOnClickListener(this)
        findViewById<View>(R.id.booster_btn).setOnClickListener(this)
    }

    /**
     * Both buttons share this handler, and the listener tells them apart by view id. The popup is
     * not dismissed here.
     */
    override fun onClick(v: View?) {
        clickListener?.onClick(v)
    }

    fun showPopup() {
        XPopup.Builder(context).asCustom(this).show()
    }
}
