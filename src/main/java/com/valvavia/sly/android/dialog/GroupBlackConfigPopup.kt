/*
 * A bottom popup where the user toggles two room modes and picks up to five games, keeping both
 * choices in the in-memory cache between openings. onCreate wires the clicks, binds a horizontal
 * list adapter to selectedGames and then calls restoreSelection, which reads the cached mode
 * string and game list back into the views. Games are picked in GBMultiChooseGameAct, launched
 * from the empty image, and loadSelectedGames reloads them from the cache. Confirm writes both
 * choices back to the cache or removes them, posts a refresh event for RoomFragment and dismisses;
 * reset clears the toggles, the list and the cached games.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.lxj.xpopup.core.BottomPopupView
import com.makeramen.roundedimageview.RoundedImageView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.GBMultiChooseGameAct
import com.valvavia.sly.android.adapter.room.GBCfgChooseAdapter
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.event.RefreshUIEvent
import com.valvavia.sly.android.fragment.RoomFragment
import com.valvavia.sly.android.util.RequestListener
import org.greenrobot.eventbus.EventBus
import listeners.ViewClickListener

class GroupBlackConfigPopup(context: Context) : BottomPopupView(context), View.OnClickListener,
    RequestListener {
    /**
     * Backs the adapter. loadSelectedGames swaps in a new list, so it must also pass that list to
     * the adapter; the remove handler reads this field on each click, so it always works on the
     * current list.
     */
    private var selectedGames: ArrayList<GameLibraryBean.DataBean> = arrayListOf()

    override fun getImplLayoutId(): Int {
        return R.layout.popup_group_black_main_cfg
    }

    override fun onCreate() {
        super.onCreate()
        (findCachedView(R.id.close_img) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.relay_mode_tv) as TextView).setOnClickListener { onViewClick(it) }
        (findCachedView(R.id.help_mode_tv) as TextView).setOnClickListener { onViewClick(it) }
        (findCachedView(R.id.iv_game_empty) as RoundedImageView).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                GBMultiChooseGameAct.Launcher.start(context)
            }
        })
        // 添加重置按钮点击事件
        (findCachedView(R.id.btn_reset) as Button).setOnClickListener { view -> onResetClick(view) }
        // 初始化RecyclerView
        val recyclerView = findCachedView(R.id.recycler_view) as RecyclerView
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context,
            RecyclerView.HORIZONTAL, false)
        recyclerView.setHasFixedSize(true)
        // The adapter is stored in the field below before restoreSelection runs; if that order
        // were swapped, the adapter? calls in loadSelectedGames would do nothing and restored
        // games would not show.
        val chooseAdapter = GBCfgChooseAdapter(R.layout.item_gb_cfg_choose, selectedGames)
        chooseAdapter.addChildClickViewIds(com.synenix.cloudgame.R.id.iv_close)
        // The placeholder is looked up through the hosting activity, so the popup's context must
        // be a BaseActivity.
        chooseAdapter.setOnItemChildClickListener { _, _, position ->
            selectedGames.removeAt(position)
            chooseAdapter.notifyDataSetChanged()
            (recyclerView.context as BaseActivity).runOnUiThread {
                // For example, with five games shown, removing one leaves four, so the placeholder
                // reappears and another game can be added.
                if (selectedGames.size < 5) {
                    (recyclerView.context as BaseActivity).findViewById<RelativeLayout>(com.synenix.cloudgame.R.id.rl_insert_picture_empty).visibility=View.VISIBLE
                }
            }
        }
        adapter = chooseAdapter
        recyclerView.adapter = chooseAdapter
        // 添加确定按钮点击事件
        (findCachedView(R.id.btn_ok) as Button).setOnClickListener { view -> onConfirmClick(view) }
        //恢复已选择数据
        restoreSelection()
    }
    /**
     * The cached mode is matched by substring: "2,4" selects both modes, "2" only relay, ",4" only
     * help.
     */
    fun restoreSelection() {
        // 从缓存中获取多选模式选择情况
        val type = CacheMemoryStaticUtils.get<String>("multi_choose_room_mode")
        // 从缓存中获取已选游戏
        val gamesData = CacheMemoryStaticUtils.get<ArrayList<Any>>("multi_choose_game")

        // 恢复模式选择
        if (type != null && !TextUtils.isEmpty(type)) {
            (findCachedView(R.id.relay_mode_tv) as TextView).isSelected = type.contains("2")
            (findCachedView(R.id.help_mode_tv) as TextView).isSelected = type.contains("4")
        }
        // 恢复游戏选择
        if (gamesData != null) {
            // Games are reloaded only when the cache key exists, which loadSelectedGames relies on
            // when it copies the list.
            loadSelectedGames()
        }
    }
    fun loadSelectedGames() {
        val type = CacheMemoryStaticUtils.get<ArrayList<GameLibraryBean.DataBean>>("multi_choose_game")
        // Copies the cached list, so removals in the popup leave the cache unchanged until confirm
        // saves it.
        selectedGames = ArrayList(type)
        if(selectedGames.size==0){
            (findCachedView(R.id.rl_insert_picture_empty) as RelativeLayout).visibility=View.VISIBLE
        }
        adapter?.setNewInstance(selectedGames)
        adapter?.notifyDataSetChanged()
        // With one to four games, neither branch runs and the placeholder keeps its current
        // visibility.
        if(selectedGames.size>=5){
            (findCachedView(R.id.rl_insert_picture_empty) as RelativeLayout).visibility=View.GONE
        }
    }
    private var adapter: GBCfgChooseAdapter? = null
    fun clearViewCache() {
        viewCache.clear()
    }
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Memoises findViewById per id; views that are not found are not cached, so they are looked up
     * again on the next call.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /**
     * Only the close image uses this listener, so closing dismisses without saving anything.
     */
    override fun onClick(v: View?) {
        dismiss()
    }

    private fun onViewClick(view: View) {
        val tv = view as TextView
        tv.isSelected = !tv.isSelected
    }
    /**
     * The cached mode key is left in place here; it changes only on confirm.
     */
    private fun onResetClick(view: View) {
        // 重置所有游戏选择和模式选择
        (findCachedView(R.id.relay_mode_tv) as TextView).isSelected = false
        (findCachedView(R.id.help_mode_tv) as TextView).isSelected = false
        
        selectedGames.clear()
        adapter?.notifyDataSetChanged()
        
        // 清除缓存
        CacheMemoryStaticUtils.remove("multi_choose_game")
        // 显示空状态
        (findCachedView(R.id.rl_insert_picture_empty) as RelativeLayout).visibility=View.VISIBLE
    }

    private fun onConfirmClick(view: View) {
        // 获取模式选择
        var modeStr = ""
        // Builds the mode string: both toggles give "2,4", relay alone gives "2", help alone gives
        // ",4", and neither gives an empty string, which removes the key.
        if ((findCachedView(R.id.relay_mode_tv) as TextView).isSelected) {
            modeStr += "2"
        }
        if ((findCachedView(R.id.help_mode_tv) as TextView).isSelected) {
            modeStr += ",4"
        }
        // 保存模式选择到缓存
        if (TextUtils.isEmpty(modeStr)) {
            CacheMemoryStaticUtils.remove("multi_choose_room_mode")
        } else {
            CacheMemoryStaticUtils.put("multi_choose_room_mode", modeStr)
        }
        // 保存游戏选择到缓存
        val selectedCount = selectedGames.size
        // A copy of the list is saved only when it holds one to five games; zero or more than five
        // removes the key instead.
        if (selectedCount in 1..5) {
            CacheMemoryStaticUtils.put("multi_choose_game", ArrayList(selectedGames))
        } else {
            CacheMemoryStaticUtils.remove("multi_choose_game")
        }
        //通知RoomFragment刷新UI
        EventBus.getDefault().post(
            RefreshUIEvent(
                RoomFragment::class.java,
                4370
            )
        )
        dismiss()
    }

}
