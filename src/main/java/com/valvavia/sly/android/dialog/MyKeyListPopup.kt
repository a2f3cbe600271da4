/*
 * A centered picker for key layouts built from VbBean items, with one selected row and a settings
 * button on each row. onCreate copies the given list and appends a keyboard-mouse entry, plus a
 * handle entry when supportHandle is true. It then marks the row whose configId equals the given
 * one. Row taps change the selection and report it through VbItemListener without closing the
 * popup, while settings taps report the item and dismiss. The add-key text and the close image go
 * to the ClickListener and dismiss. showPopup blocks back presses and outside touches.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synenix.cloudgame.R.id as CloudGameViewIds
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.MyKeyListAdapter
import com.valvavia.sly.android.sdk.bean.VbBean
import listeners.ClickListener

class MyKeyListPopup(
    context: Context,
    private val data: List<VbBean>,
    private val configId: Long? = null,
    private val supportHandle: Boolean = false
) : CenterPopupView(context), View.OnClickListener {

    var viewCache = mutableMapOf<Int, View>()
    private var itemListener: VbItemListener? = null

    private var clickListener: ClickListener? = null
    override fun onClick(view: View?) {
        clickListener?.onClick(view)
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.add_key_tv).setOnClickListener(this)
        findViewById<ImageView>(CloudGameViewIds.close_img).setOnClickListener(this)
        // The list is copied to a mutable list so that the extra entries never touch the caller's
        // list.
        val vbList = data.toMutableList()
        // The extra entries are appended after the caller's items; with three items, the
        // keyboard-mouse row lands at position 3 and the handle row, if supported, at 4.
        vbList.add(
            VbBean(
                -1L, 0, 0, 1, resources.getString(
                    R.string.app_keyboard_mouse
                ), 0, null, 0, null, false
            )
        )
        if (supportHandle) {
            vbList.add(
                VbBean(
                    -2L,
                    0,
                    0,
                    2,
                    resources.getString(R.string.app_handle),
                    0,
                    null,
                    0,
                    null,
                    false
                )
            )
        }
        val recyclerView = findViewById<RecyclerView>(CloudGameViewIds.recycler_view)
        recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            val recyclerViewAdapter =
                MyKeyListAdapter(R.layout.item_my_key_view, vbList)
            // Registering item_set_fl as a child click view sends taps on it to the child click
            // listener below rather than to the row click listener.
            recyclerViewAdapter.addChildClickViewIds(R.id.item_set_fl)
            recyclerViewAdapter.setOnItemClickListener { adapter, view, position ->
                if (recyclerViewAdapter.lastPosition != position) {
                    recyclerViewAdapter.lastPosition = position
                    recyclerViewAdapter.notifyDataSetChanged()
                    val item = recyclerViewAdapter.data[position]
                    itemListener?.onItemSelected(item)
                }
            }
            recyclerViewAdapter.setOnItemChildClickListener { adapter, view, position ->
                val item = recyclerViewAdapter.data[position]
                itemListener?.onItemSettingsClick(item)
                dismiss()
            }
            // Every item is scanned, so if several share the configId the last match wins; with no
            // match, lastPosition keeps whatever value the adapter starts with.
            configId?.let { id ->
                recyclerViewAdapter.data.forEachIndexed { index, item ->
                    if (item.configId == id) {
                        recyclerViewAdapter.lastPosition = index
                        recyclerViewAdapter.notifyDataSetChanged()
                    }
                }
            }
            adapter = recyclerViewAdapter
        }
    }

    fun showPopup() {
        XPopup.Builder(context)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this)
            .show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_my_key_list
    }

    override fun getMaxHeight(): Int = resources.getDimensionPixelSize(R.dimen.popup_my_key_list_height)

    override fun getMaxWidth(): Int = resources.getDimensionPixelSize(R.dimen.popup_my_key_list_width)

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

    interface VbItemListener {
        fun onItemSelected(item: VbBean)
        fun onItemSettingsClick(item: VbBean)
    }

    fun setOnItemClickListener(onItemClickListener: VbItemListener) {
        this.itemListener = onItemClickListener
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.clickListener = onClickListener
    }
}
