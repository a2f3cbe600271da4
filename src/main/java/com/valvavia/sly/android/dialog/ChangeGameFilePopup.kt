/*
 * Shows a centered popup listing GameFileBean entries so the user can pick one. onCreate builds an
 * ArchiveAdapterOld over the list and wires up the close image and each row's load area. A row tap
 * passes that item's id and use to the registered listener and then dismisses the popup. showPopup
 * configures XPopup so that these two actions are the only ways to close it.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.ArchiveAdapterOld
import com.valvavia.sly.android.sdk.bean.GameFileBean
import listeners.ViewClickListener

/**
 *   文件名称 ：ChangeGameFilePopup
 */
class ChangeGameFilePopup(context: Context, private val gameLoadData: List<GameFileBean>?) :
    CenterPopupView(context) {

    /**
     * Callbacks for the two ways the popup closes; each one fires just before dismiss.
     */
    interface OnChangeGameFileClickListener {
        fun onGameFileSelected(gameId: Long, use: Int)
        fun onClose()
    }

    private var listener: OnChangeGameFileClickListener? = null

    private fun onItemChildClick(
        adapter: ArchiveAdapterOld,
        datas: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        val id = view.id
        if (id == R.id.gl_load_layout) {
            // Reads by position from mAdapter's own data, so the values match the row the user
            // tapped.
            listener?.onGameFileSelected(adapter.data[i].id, adapter.data[i].use)
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        val closeImg = findViewById<ImageView>(com.synenix.cloudgame.R.id.close_img)
        closeImg.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                listener?.onClose()
                dismiss()
            }
        })
        val recyclerView = findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val mAdapter = ArchiveAdapterOld(R.layout.gl_item_view, gameLoadData?.toMutableList())
        // Only taps on this child id reach onItemChildClick; other parts of a row do nothing.
        mAdapter.addChildClickViewIds(R.id.gl_load_layout)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(mAdapter, adapter, view, position)
        }
        recyclerView.adapter = mAdapter
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_change_game_file
    }

    override fun getMaxHeight(): Int {
        return resources.getDimensionPixelSize(R.dimen.change_game_file_popup_height)
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.change_game_file_popup_width)
    }

    fun setOnChangeGameFileClickListener(onClickListener: OnChangeGameFileClickListener) {
        this.listener = onClickListener
    }

    fun showPopup() {
        // Drag, back press and outside touches are disabled, which leaves the close image and a
        // row tap as the only exits. The instance is kept on dismiss, so showPopup can be called
        // again.
        XPopup.Builder(context)
            .enableDrag(false)
            .isDestroyOnDismiss(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this)
            .show()
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // A missing view returns null from the function without being stored, so a later call
        // looks it up again. Found views stay cached until clearViewCache.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }
}
