/*
 * A dropdown list of plain strings that opens above its anchor view. isFullScreen chooses both the
 * horizontal offset and the row layout. The popup scales in from the center with no shaded
 * background. A row tap reports its position and string to the optional OnSelectListener and
 * closes the popup.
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
import com.valvavia.sly.android.adapter.MyAttachListAdapterV3
import com.lxj.xpopup.interfaces.OnSelectListener

class MyAttachListPopupV3(
    context: Context,
    private val data: List<String>,
    private val isFullScreen: Boolean? = false,
    private val selectListener: OnSelectListener? = null
) : AttachPopupView(context) {

    var viewCache = mutableMapOf<Int, View>()

    fun showAtView(targetView: View?) {
        XPopup.Builder(context)
            .atView(targetView)
            .hasShadowBg(false)
            .offsetY(context.resources.getDimensionPixelOffset(R.dimen.attach_v3_offset_y))
            .offsetX(-context.resources.getDimensionPixelOffset(if(isFullScreen == true) R.dimen.attach_v3_hs_offset_x else R.dimen.attach_v3_offset_x))
            .popupPosition(PopupPosition.Top)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(this)
            .show()
    }

    override fun onCreate() {
        super.onCreate()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            val recyclerViewAdapter = MyAttachListAdapterV3(if(isFullScreen == true) R.layout.attach_list_item_hs_view_v3 else R.layout.attach_list_item_view_v3, data)
            recyclerViewAdapter.setOnItemClickListener { adapter, view, position ->
                selectListener?.onSelect(position, (adapter as MyAttachListAdapterV3).data[position])
                dismiss()
            }
            adapter = recyclerViewAdapter
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.attach_list_view_v3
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
