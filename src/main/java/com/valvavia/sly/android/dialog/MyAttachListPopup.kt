/*
 * A dropdown list anchored to a given view and built from AttachItemBean items. showAtView
 * attaches the popup with no shaded background and destroys it on dismiss. onCreate fills a
 * vertical RecyclerView through MyAttachListAdapter. Tapping a row reports its position and name
 * to the optional OnSelectListener and then closes the popup.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.MyAttachListAdapter
import com.valvavia.sly.android.bean.AttachItemBean
import com.lxj.xpopup.interfaces.OnSelectListener

class MyAttachListPopup(
    context: Context,
    private val data: List<AttachItemBean>,
    private val selectListener: OnSelectListener? = null
) : AttachPopupView(context) {

    var viewCache = mutableMapOf<Int, View>()

    /**
     * targetView is passed to atView as it is, and PopupPosition.Bottom asks for the list to open
     * below that anchor.
     */
    fun showAtView(targetView: View?) {
        XPopup.Builder(context)
            .atView(targetView)
            .hasShadowBg(false)
            .isDestroyOnDismiss(true)
            .popupPosition(PopupPosition.Bottom)
            .asCustom(this)
            .show()
    }

    override fun onCreate() {
        super.onCreate()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            val recyclerViewAdapter = MyAttachListAdapter(R.layout.attach_list_item_view, data)
            // The name is read back from the adapter's own data at the tapped position, and
            // dismiss runs even when selectListener is null.
            recyclerViewAdapter.setOnItemClickListener { adapter, view, position ->
                selectListener?.onSelect(position, (adapter as MyAttachListAdapter).data[position].name)
                dismiss()
            }
            adapter = recyclerViewAdapter
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.attach_list_view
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
