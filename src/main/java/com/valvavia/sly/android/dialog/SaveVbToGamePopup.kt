/*
 * Centered popup that lists games vertically and lets the user pick one to save into. The
 * adapter's lastPosition holds the choice and is updated on each row tap. While it is -1, OK shows
 * a warning instead of closing. Otherwise, and for cancel without any check, the caller's
 * ClickListener runs before dismissal, so it can read selectGame. showPopup shows this instance
 * with outside taps and Back disabled, so the two buttons are the way to close it.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.adapter.SaveVbToGameAdapter
import com.valvavia.sly.android.bean.Category
import com.valvavia.sly.android.util.ToastUtils
import listeners.ClickListener

class SaveVbToGamePopup(
    context: Context,
    val gameList: List<Category>?
) : CenterPopupView(context), View.OnClickListener {

    private var gameAdapter: SaveVbToGameAdapter? = null
    private val cachedViews: MutableMap<Int, View> = mutableMapOf()

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.btn_cancel).setOnClickListener(this)
        findViewById<View>(R.id.btn_ok).setOnClickListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // The adapter gets a copy of gameList; a null list passes null.
        gameAdapter = SaveVbToGameAdapter(com.valvavia.sly.android.R.layout.item_switch_game_view, gameList?.toMutableList()).apply {
            setOnItemClickListener { adapter, view, position ->
                gameAdapter?.lastPosition = position
                gameAdapter?.notifyDataSetChanged()
            }
        }
        recyclerView.adapter = gameAdapter
    }

    override fun getImplLayoutId(): Int {
        return com.valvavia.sly.android.R.layout.popup_save_vb_to_game
    }

    override fun getMaxHeight(): Int {
        return resources.getDimensionPixelSize(com.valvavia.sly.android.R.dimen.save_vb_to_game_popup_height)
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(com.valvavia.sly.android.R.dimen.save_vb_to_game_popup_width)
    }

    fun showPopup() {
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(this)
            .show()
    }

    private var clickListener: ClickListener? = null
    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.clickListener = onClickListener
    }


    override fun onClick(v: View?) {
        // Only OK requires a choice; cancel skips this check.
        if (v != null && v.id == R.id.btn_ok) {
            if (gameAdapter?.lastPosition == -1) {
                ToastUtils.showWarning("请选择保存按键的游戏")
                return
            }
        }
        clickListener?.onClick(v)
        dismiss()
    }

    //获取选择的游戏
    val selectGame: Category?
        get() = gameAdapter?.data?.get(gameAdapter?.lastPosition?: 0)


    /**
     * Caches found views by id; a missing view returns null and is not stored, so the next call
     * searches again.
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
