/*
 * Lists shared archives in a popup attached below an anchor view, marking the entry whose shareNo
 * equals currentShareNo. Tapping another entry moves the mark, reports the entry through
 * ArchiveActionListener.onSelect and dismisses. Tapping the delete icon shows a notice when the
 * item is in use, and otherwise asks for confirmation before calling onDelete. The listener has to
 * be set before those taps to receive them.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.ShareArchiveAdapter
import com.valvavia.sly.android.bean.society.RowX

@SuppressLint("ViewConstructor")
class ArchivePartShadowPopup(
    context: Context,
    private val shareArchiveList: MutableList<RowX>,
    private val currentShareNo: String?
) : AttachPopupView(context) {
    private var listener: ArchiveActionListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.popup_archive_part_shadow
    }

    override fun onCreate() {
        super.onCreate()
        val recyclerView = findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = ShareArchiveAdapter(R.layout.share_archive_item_view, shareArchiveList)
        // Every match overwrites lastPosition, so when shareNo values repeat, the last match wins.
        // With no match, lastPosition keeps the adapter's initial value.
        for ((index, item) in shareArchiveList.withIndex()) {
            if (TextUtils.equals(item.shareNo, currentShareNo)) {
                adapter.lastPosition = index
            }
        }
        // Registers delete_img so that its taps reach the child-click listener below instead of
        // the item-click listener.
        adapter.addChildClickViewIds(R.id.delete_img)
        adapter.setOnItemClickListener { a, v, p ->
            if (adapter.lastPosition == p) return@setOnItemClickListener
            adapter.lastPosition = p
            adapter.notifyDataSetChanged()
            listener?.onSelect(adapter.data[p])
            dismiss()
        }
        adapter.setOnItemChildClickListener { a, v, p ->
            val item = adapter.data[p]
            // An item flagged isSelected cannot be deleted, so only an informational popup is
            // shown.
            if (item.isSelected) {
                CommonPopupV2(
                    context,
                    "温馨提示",
                    "当前存档正在使用中，无法删除",
                    "",
                    resources.getString(R.string.i_know)
                ).showPopup()
            } else {
                val popup = CommonPopupV2(
                    context,
                    "删除存档",
                    "确认要删除当前共享存档及其分类下的所有存档吗？",
                    "取消",
                    "确定"
                )
                popup.setOnPopupClickListener {
                    // Only the ok button acts. Any other id, including a null view, is ignored.
                    when (it?.id) {
                        com.synenix.cloudgame.R.id.btn_ok -> {
                            listener?.onDelete(item)
                            dismiss()

                        }
                        else -> {}
                    }
                }
                popup.showPopup()
            }
        }
        recyclerView.adapter = adapter
    }

    /**
     * The height argument is used as both the popup width and its max width. The popup sits below
     * the anchor, shifted down by the banner_radius dimension, with no shadow background.
     */
    fun showPopup(view: View?, height: Int) {
        Log.i("dev", "showPopup: $height, screenWidth: ${ScreenUtils.getAppScreenWidth()}")
        XPopup.Builder(context)
            .atView(view)
            .hasNavigationBar(false)
            .hasStatusBar(false)
            .hasShadowBg(false)
            .offsetY(resources.getDimensionPixelOffset(R.dimen.banner_radius))
            .popupPosition(PopupPosition.Bottom)
            .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
            .popupWidth(height)
            .maxWidth(height)
            .asCustom(this)
            .show()
    }

    fun setOnItemClickListener(listener: ArchiveActionListener?) {
        this.listener = listener
    }

    interface ArchiveActionListener {
        fun onDelete(item: RowX)
        fun onSelect(item: RowX)
    }
}
