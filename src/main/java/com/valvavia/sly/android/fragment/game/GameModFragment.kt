/*
 * Lists the mods of one game, loading them page by page through ApiRequests.loadGameModList. It
 * has two modes, chosen by location. Location 1 is a compact mode: it shows at most three items,
 * adds spacing between them and turns off pull-to-refresh. Any other location shows the full list
 * with dividers and loads more pages as the user scrolls. Tapping an item opens a GameModPopup,
 * and both that popup's action and the row's action button go through showModConfirm.
 * showModConfirm may ask for confirmation and then calls enterModGame. initViews must read the
 * arguments before itemDivider and adapter are first used, because both lazy values take location
 * at the moment they are built.
 */
package com.valvavia.sly.android.fragment.game

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.game.GameModAdapter
import com.valvavia.sly.android.bean.GameMod
import com.valvavia.sly.android.bean.GameModBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.databinding.FragmentRecyclerViewBinding
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.game.GameModPopup
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.RecycleViewDivider
import listeners.ClickListener
import listeners.ViewClickListener
import com.lxj.xpopup.XPopup

class GameModFragment : VbBaseFragment<FragmentRecyclerViewBinding>() {

    /**
     * This is the number of the page just requested. initData resets it to 0 and showLoading
     * raises it before each request, so handleResponse sees 1 for the first page.
     */
    private var page = 0
    /**
     * Location 1 selects the compact mode, and every other value selects the full list. The
     * default of 2 stays in place when no "loc" argument is given.
     */
    private var location = 2
    private var gameId: Long = 0
    var callback: Consumer<Any>? = null

    /**
     * Being lazy, the decoration is built once, on first use in initViews, so it matches the
     * location read just before.
     */
    private val itemDivider by lazy {
        if (location == 1) {
            val padding = SizeUtils.dp2px(8f)
            val gap = SizeUtils.dp2px(6f)
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // In compact mode the first item gets 8dp above it and each later item gets a
                    // 6dp gap. The last item also gets 8dp below it. With three items the top
                    // offsets are 8, 6 and 6dp, and only index 2 has the bottom 8dp.
                    val index = parent.getChildAdapterPosition(view)
                    outRect.set(
                        0,
                        if (index == 0) padding else gap,
                        0,
                        if (index == (parent.adapter?.itemCount ?: 0) - 1) padding else 0
                    )
                }
            }
        } else {
            RecycleViewDivider(context, LinearLayoutManager.VERTICAL, SizeUtils.dp2px(1f), 0)
        }
    }

    /**
     * The row layout is also picked once, from location at first access.
     */
    private val adapter by lazy {
        GameModAdapter(
            if (location == 1) R.layout.item_view_game_mod else R.layout.item_view_game_mod2,
            null
        ).apply {

            setOnItemClickListener(object : StBaseAdapter.OnItemClickListener2() {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // If the position has no item, or the item is not a GameMod, the tap does
                    // nothing.
                    val mod = adapter.getItemOrNull(position) as? GameMod ?: return
                    GameModPopup(this@GameModFragment.activity as SlyActivity, mod)
                        .apply {
                            mClickFastListener = (object : ViewClickListener() {
                                override fun onClick(v: View?) {
                                    when (v?.id) {
                                        R.id.game_mod_action_container -> {
                                            showModConfirm(mod)
                                        }
                                    }
                                }
                            })
                            showPopup()
                        }
                }
            })

            // The action button must be registered here for its clicks to reach the child click
            // listener below.
            addChildClickViewIds(R.id.game_mod_action)
            setOnItemChildClickListener { adapter, view, position ->
                val mod = adapter?.getItemOrNull(position) as? GameMod ?: return@setOnItemChildClickListener
                when (view?.id) {
                    R.id.game_mod_action -> {
                        showModConfirm(mod)
                    }
                }
            }
        }
    }

    private fun enterModGame(mod: GameMod?) {
        // If the mod or its associated_mod_id is null, the method ends without starting anything.
        val modId = mod?.associated_mod_id?.toLong() ?: return
        val floatManager = GameFloatBallManager.getInstance()
        val onlineGame = floatManager.gameFloatBean?.onlineGame
        val activity = ActivityUtils.getTopActivity()
        // The same mod is already running: return to its stream instead of starting it again
        if (onlineGame?.gameId == gameId && onlineGame.modId == modId
            && floatManager.isAndroidGameOnline() && activity is GameDetailActivity
        ) {
            // This clicks the player's fullscreen image view and returns, so startGame is not
            // called for a mod that is already running.
            activity.slyVideoPlayer?.mFullscreenImg?.callOnClick()
            return
        }
        // The mod id is put in the in-memory cache under "associated_mod_id" before the game start
        // is requested.
        CacheMemoryStaticUtils.put("associated_mod_id", modId)

        GameManager.getInstance().startGame(
            gameId,
            modId = modId
        )
    }

    private fun showModConfirm(mod: GameMod?) {
        // Only mods with associated_mod_type 2 get a confirmation dialog; any other type, or a
        // null mod, goes straight to enterModGame.
        val isModOpen = mod?.associated_mod_type == 2
        val popup = if (isModOpen) {
            CommonPopupV2(
                requireActivity(),
                "温馨提示",
                "即将开启玩法类MOD，存档不会与主体游戏共用，确定开启吗？",
                "取消",
                "确定"
            )
        } else {
            null
        }
        // Wrapping the start in a Runnable lets both the direct path and the dialog path share it.
        val task = Runnable {
            enterModGame(mod)
        }
        if (popup == null) {
            task.run()
            return
        }
        popup.setOnPopupClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    // Only the OK button runs the start; any other id does nothing here.
                    com.synenix.cloudgame.R.id.btn_ok -> task.run()
                }
            }
        })
        // Tapping outside the dialog or pressing back does not close it, so the user has to choose
        // a button.
        XPopup
            .Builder(activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(popup)
            .show()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) = FragmentRecyclerViewBinding.inflate(inflater, container, attachToRoot)

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        // Pull-to-refresh calls initData, which starts again from page 1.
        binding?.refreshLayout?.setOnRefreshListener {
            initData()
        }
    }

    override fun end(requestCode: Int) {
        super.end(requestCode)
        // Whenever end runs, the refresh indicator is stopped.
        binding?.refreshLayout?.finishRefresh()
    }

    override fun initData() {
        page = 0
        showLoading(0)
    }

    override fun showLoading(requestCode: Int) {
        super.showLoading(requestCode)
        // The page is raised before the request, so it equals the page being asked for.
        page++
        ApiRequests.loadGameModList(gameId, this, page)
    }

    override fun initViews() {
        super.initViews()
        logTag = "GameModFragment"
        // The containsKey check keeps the default location of 2 when "loc" is absent; getInt alone
        // would give 0 in that case.
        if (arguments?.containsKey("loc") == true)
            location = requireArguments().getInt("loc")
        gameId = arguments?.getLong("gameId") ?: 0
        Log.i(logTag, "initView mLoc=${location}, mGameId=$gameId")
        // Compact mode turns off pull-to-refresh.
        binding?.refreshLayout?.setEnableRefresh(location != 1)
        binding?.recyclerView?.apply {
            if (location == 1) {
                background = null
            }
            // Removing the decoration before adding it stops a repeated initViews from stacking
            // the same decoration twice.
            removeItemDecoration(itemDivider)
            addItemDecoration(itemDivider)
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = this@GameModFragment.adapter
        }
    }

    override fun <T : Any?> handleResponse(item: ResponseItem<T>?, requestCode: Int) {
        super.handleResponse(item, requestCode)
        val mod = item?.data as? GameModBean
        Log.i(logTag, "updateData ${mod?.total}")
        // Page 1 replaces the list, and later pages are appended to it.
        if (page == 1) {
            adapter.setList(
                if (location == 1) {
                    mod?.data?.take(3)
                } else {
                    mod?.data
                }
            )
            // The load-more listener is set only outside compact mode and only when the first
            // response reports more than 10 items. It uses that first total throughout. For
            // example, with a total of 25, pages 2 and 3 are loaded; at the next trigger page is 3
            // and 30 > 25, so loading ends.
            if (10 < (mod?.total ?: 0) && location != 1) {
                adapter.loadMoreModule.setOnLoadMoreListener {
                    if (page * 10 > (mod?.total ?: 0))
                        adapter.loadMoreModule.loadMoreEnd(true)
                    else
                        showLoading(0)
                }
            }
            // The callback gets a Pair of the bean and the request code, and only for the first
            // page. The bean may be null.
            callback?.accept(Pair(mod, requestCode))
        } else {
            // Later pages first mark the load-more step complete and then append the data; null
            // data appends nothing.
            adapter.loadMoreModule.loadMoreComplete()
            mod?.data?.let { adapter.addData(it) }
        }
    }

    companion object {
        /**
         * As in the other fragment, the arguments are set only when a bundle is passed.
         */
        fun newInstance(args: Bundle? = null) =
            GameModFragment().apply {
                args?.let {
                    arguments = it
                }
            }
    }
}
