/*
 * Shows a fixed four-column grid of panel actions, each a Triple of action id, title and icon
 * resource. A tap reports the chosen action's id through onActionClickListener. The adapter is
 * built lazily, then wired and filled inside init, so the items exist before the view is attached.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R

class ChatMoreActionPanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * Receives ACTION_GIFT or ACTION_SHARE. While this is null, taps do nothing.
     */
    var onActionClickListener: ((Int) -> Unit)? = null
    private val mActionItems by lazy {
        listOf(
            Triple(ACTION_GIFT, "赠送礼物", R.drawable.ic_panel_gift),
            Triple(ACTION_SHARE, "分享社团", R.drawable.ic_panel_share_society),
        )
    }

    private val mAdapter by lazy { initAdapter() }

    init {
        layoutManager = GridLayoutManager(context, 4)
        addItemDecoration(SpacingDecoration(SizeUtils.dp2px(10f), SizeUtils.dp2px(10f), false))
        setPadding(SizeUtils.dp2px(15f), SizeUtils.dp2px(10f), SizeUtils.dp2px(15f), SizeUtils.dp2px(10f))
        // The position indexes mActionItems directly. Positions line up because this same
        // unchanging list is passed to setList just below.
        mAdapter.setOnItemClickListener { _, _, i ->
            val triple: Triple<Int, String, Int> = mActionItems[i]
            onActionClickListener?.invoke(triple.first)
        }
        mAdapter.setList(mActionItems)
        setAdapter(mAdapter)
    }

    private fun initAdapter(): BaseQuickAdapter<Triple<Int, String, Int>, BaseViewHolder> {
        return object : BaseQuickAdapter<Triple<Int, String, Int>, BaseViewHolder>(R.layout.item_panel_action) {
            /**
             * The icon comes from the third element and the title from the second. The first
             * element, the id, is read only by the click listener.
             */
            override fun convert(holder: BaseViewHolder, item: Triple<Int, String, Int>) {
                holder.getView<ImageView>(R.id.icon).setImageResource(item.third)
                holder.setText(R.id.title, item.second)
            }
        }
    }

    companion object {
        const val ACTION_GIFT = 0
        const val ACTION_SHARE = 1
    }
}
