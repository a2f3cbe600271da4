/*
 * A second style of dropdown list anchored below a view, built from AttachItemBean items with its
 * own adapter and layouts. showAtView shifts the popup by two dimension resources, scales it in
 * from the center, drops the shaded background and destroys it on dismiss. onCreate fills a
 * vertical RecyclerView. A row tap sends the row's position and name to the optional
 * OnSelectListener and closes the popup.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.MyAttachListAdapterV2
import com.valvavia.sly.android.bean.AttachItemBean
import com.lxj.xpopup.interfaces.OnSelectListener

class MyAttachListPopupV2(
    context: Context,
    private val data: List<AttachItemBean>,
    private val selectListener: OnSelectListener? = null
) : AttachPopupView(context) {

    var viewCache = mutableMapOf<Int, View>()

    fun showAtView(targetView: View?) {
        XPopup.Builder(context)
            .atView(targetView)
            .hasShadowBg(false)
            .offsetY(-context.resources.getDimensionPixelOffset(R.dimen.attach_v2_offset_y))
            .offsetX(-context.resources.getDimensionPixelOffset(R.dimen.attach_v2_offset_x))
            .isDestroyOnDismiss(true)
            .popupPosition(PopupPosition.Bottom)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(this)
            .show()
    }

    override fun onCreate() {
        super.onCreate()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            val recyclerViewAdapter = MyAttachListAdapterV2(R.layout.attach_list_item_view_v2, data)
            // The cast to MyAttachListAdapterV2 holds because this listener is attached only to
            // that adapter, and the name comes from its data at the tapped position.
            recyclerViewAdapter.setOnItemClickListener { adapter, view, position ->
                selectListener?.onSelect(position, (adapter as MyAttachListAdapterV2).data[position].name)
                dismiss()
            }
            adapter = recyclerViewAdapter
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.attach_list_view_v2
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedViewById(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
