/*
 * Shows a bottom sheet that lists Category items under an optional title and reports the picked
 * item to a listener. showPopup builds and shows the sheet through XPopup with drag disabled and
 * destroy-on-dismiss set. onCreate then fills a vertical RecyclerView from the list given at
 * construction. A tap dismisses the sheet and passes the item at that position to the listener
 * from setOnMyClickListener; with no listener set, the tap does nothing. findViewCached keeps
 * found views in a map that clearViewCache empties.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.GameOtherVersionAdapter
import com.valvavia.sly.android.bean.Category
import com.valvavia.sly.android.util.RequestListener
import listeners.ItemClickListener

class GameOtherVersionsPopup(
    hostActivity: Activity,
    private val titleStr: String? = null,
    private val list: List<Category>
) : BottomPopupView(hostActivity), View.OnClickListener, RequestListener {
    private var clickListener: ItemClickListener<Category>? = null
    private val hostActivity = hostActivity

    fun showPopup() {
        XPopup.Builder(hostActivity).isLightStatusBar(false).enableDrag(false).isDestroyOnDismiss(true).asCustom(this).show()
    }


    override fun getImplLayoutId(): Int {
        return R.layout.popup_game_other_versions
    }

    /**
     * Caps the sheet height at 504 dp, converted to pixels for the current display density.
     */
    override fun getMaxHeight(): Int {
        return SizeUtils.dp2px(504f)
    }

    override fun onCreate() {
        super.onCreate()
        // Both views are looked up as nullable, so a layout without these ids leaves the title or
        // list untouched instead of throwing.
        val titleTv: TextView? = findViewById(R.id.iv_title)
        titleTv?.text = titleStr
        val ivRecyclerView: RecyclerView? = findViewById(R.id.iv_recyclerView)
        ivRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)

            // The adapter gets its own mutable copy of list, while the click handler reads the
            // constructor list by position.
            val adapter = GameOtherVersionAdapter(
                R.layout.item_view_game_other_version, list.toMutableList()
            )
            this.adapter = adapter
            adapter.setOnItemClickListener { _, _, position ->
                if (clickListener != null) {
                    // The sheet is dismissed before the listener is told, and the listener always
                    // receives null as its first argument.
                    dismiss()
                    clickListener?.onItemClick(null, list[position])
                }
            }
        }
    }

    override fun onClick(v: View?) {
    }


    fun setOnMyClickListener(onClickListener: ItemClickListener<Category>) {
        this.clickListener = onClickListener
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A cache hit skips findViewById; a lookup that finds nothing returns null and is not cached.
     */
    fun findViewCached(resId: Int): View? {
        // 先检查缓存中是否存在
        val cachedView = viewCache[resId]
        if (cachedView != null) {
            return cachedView
        }

        // 通过 findViewById 查找视图
        val view = findViewById<View>(resId) ?: return null

        // 将找到的视图存入缓存
        viewCache[resId] = view
        return view
    }

}
