/*
 * Shows a centred list of game categories and reports the one the user taps. showPopup turns off
 * dismissal by outside touch and back press, so only the close image or an item tap closes it.
 * onCreate gives a vertical RecyclerView a SwitchGameAdapter built from the list and the selected
 * id. A tap hands the tapped Category to the listener set through setOnSwitchGameClickListener,
 * then dismisses.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.adapter.SwitchGameAdapter
import com.valvavia.sly.android.bean.Category
import listeners.ViewClickListener

/**
 * 切换游戏
 */
class SwitchGamePopup(context: Context, private val gameList: List<Category>?,private val selectGameId: Int) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close_img).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                dismiss()
            }
        })

        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val switchGameAdapter = SwitchGameAdapter(com.valvavia.sly.android.R.layout.item_switch_game_view, gameList,selectGameId)
        // switchListener is read when the tap happens, so it may be set after showPopup. With no
        // listener set, a tap only dismisses. The item is taken from the adapter's data by
        // position and cast to Category.
        switchGameAdapter.setOnItemClickListener { adapter, view, position ->
            switchListener?.also { it.onSwitchGameClick(switchGameAdapter.data[position] as Category) }
            dismiss()
        }
        recyclerView.adapter = switchGameAdapter
    }


    fun showPopup(){
        XPopup.Builder(context).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(this).show()
    }

    /**
     * The maximum width and height both come from dimension resources, in pixels.
     */
    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(com.valvavia.sly.android.R.dimen.switch_game_popup_width)
    }

    override fun getMaxHeight(): Int {
        return resources.getDimensionPixelSize(com.valvavia.sly.android.R.dimen.switch_game_popup_height)
    }

    override fun getImplLayoutId(): Int {
        return com.valvavia.sly.android.R.layout.popup_switch_game
    }


    //点击监听
    private var switchListener: OnSwitchGameClickListener? = null

    fun interface OnSwitchGameClickListener {
        fun onSwitchGameClick(category: Category)
    }

    fun setOnSwitchGameClickListener(listener: OnSwitchGameClickListener) {
        this.switchListener = listener
    }


}
