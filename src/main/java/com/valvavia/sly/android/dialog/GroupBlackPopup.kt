/*
 * Shows team-up rooms in a two-column grid inside a bottom sheet, using a response passed in at
 * construction if it has data, or otherwise a fresh query. Filter choices are kept in a
 * process-wide memory cache under two keys. searchWithSavedFilter reads those keys, builds a
 * comma-joined game id list and queries again with requestId 1, and onDismiss clears the keys. The
 * start and end callbacks show a loading dialog only for requestId 1. bindData reuses one adapter
 * across results and picks the empty-view wording by requestId, and room taps and the empty-view
 * button check for a login token before acting.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.EncodeUtils
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.adapter.room.RoomRelayListAdapter
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.bean.dssp.DsspRoom
import com.valvavia.sly.android.bean.room.GroupBlackBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.widget.DrawableText
import listeners.ViewClickListener
import logging.DebugLog
import java.util.ArrayList

class GroupBlackPopup(
    private val hostActivity: Activity,
    private val response: ResponseItem<GroupBlackBean>?
) : BottomPopupView(hostActivity), View.OnClickListener, RequestListener {

    /**
     * Caches findViewById results by id. getOrPut treats a stored null as absent, so an id that
     * was not found is looked up again on the next call.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * Holds the last bound page; its visibility is passed back into later filtered searches.
     */
    private var blackBean: GroupBlackBean? = null

    private var roomAdapter: RoomRelayListAdapter? = null

    /**
     * Time of the last accepted room tap, used for a one-second debounce.
     */
    private var lastClickTime: Long = 0

    private fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) { findViewById(resId) }
    }

    override fun getImplLayoutId(): Int {
        return com.valvavia.sly.android.R.layout.popup_group_black_main
    }

    override fun doAfterShow() {
        super.doAfterShow()
        ValvaviaDataHelper.onActionEvent(hostActivity, null, "pto_teamup", "show", "组队开黑列表", null)
    }

    override fun onCreate() {
        super.onCreate()
        (findCachedView(com.valvavia.sly.android.R.id.iv_gb_filter) as ImageView).setOnClickListener(this)
        (findCachedView(com.valvavia.sly.android.R.id.more) as DrawableText).setOnClickListener(this)
        findCachedView(com.valvavia.sly.android.R.id.recycler_view)?.let {
            (it as RecyclerView).layoutManager = GridLayoutManager(context, 2)
        }
        // Bound data counts as requestId 0, the same as doSearch, so the empty view offers to open
        // a room instead of saying the search missed.
        if (response?.data != null) {
            bindData(response, 0)
        } else {
            doSearch()
        }
    }

    override fun onDismiss() {
        DebugLog.log("GroupBlackPopup-->onDismiss")
        // Clearing both filter keys means the next popup starts unfiltered, and updateFilterState
        // would then hide the red dot.
        CacheMemoryStaticUtils.remove("multi_choose_game")
        CacheMemoryStaticUtils.remove("multi_choose_room_mode")
        super.onDismiss()
    }

    fun doSearch(ddGameIds: String? = null, visibility: String? = null) {
        // requestId 0 gets no loading dialog, because isLoadingEnable accepts only 1.
        ApiRequests.queryGroupBlack(this, ddGameIds, visibility = visibility, requestId = 0)
    }

    override fun onClick(v: View?) {
        if (R.id.iv_gb_filter == v?.id) {
            showFilterPopup()
            ValvaviaDataHelper.onActionEvent(hostActivity, v, "pto_teamup", "click", "高级筛选", null)
        } else if (R.id.more == v?.id) {
            searchWithSavedFilter()
        }
    }

    /**
     * The filter counts as active when a mode string is set or at least one game is chosen. Then
     * the red dot shows and the more button goes INVISIBLE, which keeps its layout space. The
     * search always runs afterwards.
     */
    fun updateFilterState() {
        val mode = CacheMemoryStaticUtils.get("multi_choose_room_mode") as String?
        val chosenGames = CacheMemoryStaticUtils.get("multi_choose_game") as ArrayList<*>?
        if (TextUtils.isEmpty(mode) && (chosenGames?.size ?: 0) <= 0) {
            (findCachedView(com.valvavia.sly.android.R.id.iv_red_dot) as ImageView).visibility = View.GONE
            (findCachedView(com.valvavia.sly.android.R.id.more) as DrawableText).visibility = View.VISIBLE
        } else {
            (findCachedView(com.valvavia.sly.android.R.id.iv_red_dot) as ImageView).visibility = View.VISIBLE
            (findCachedView(com.valvavia.sly.android.R.id.more) as DrawableText).visibility = View.INVISIBLE
        }

        searchWithSavedFilter()
    }

    fun searchWithSavedFilter() {
        val mode = CacheMemoryStaticUtils.get("multi_choose_room_mode") as String?
        val chosenGames = CacheMemoryStaticUtils.get("multi_choose_game") as ArrayList<*>?
        val ddGameIds = StringBuilder()
        // Example: chosen games with ids 3, 7 and 9 give "3,7,9". With no list, or an empty one,
        // an empty string is sent.
        if ((chosenGames?.size ?: 0) > 0) {
            chosenGames?.forEachIndexed { index, any ->
                val chosenGame = any as GameLibraryBean.DataBean
                if (index == chosenGames.size - 1) {
                    ddGameIds.append(chosenGame.id)
                } else {
                    ddGameIds.append(chosenGame.id).append(",")
                }
            }
        }
        // requestId 1 turns on the loading dialog and selects the "no match, search again" empty
        // view.
        ApiRequests.queryGroupBlack(this, ddGameIds.toString(), mode, blackBean?.visibility, 1)
    }

    fun openOnlineGame() {
        // Without a stored token the user is sent to phone login, and nothing else happens.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            (context as BaseActivity).requestSecurityPhoneToken()
            return
        }
        val gameFloatBean = GameFloatBallManager.instance.getGameFloatBean()
        val onlineGameInfo = gameFloatBean?.onlineGame
        // An existing game is resumed only when it is flagged online, reports status 5 and has a
        // non-empty room id. Otherwise a new launch follows.
        if (gameFloatBean != null && onlineGameInfo != null &&
            onlineGameInfo.isHasGameOnline &&
            onlineGameInfo.status != null && onlineGameInfo.status == 5 &&
            !TextUtils.isEmpty(gameFloatBean.onlineRoom?.ddRid)
        ) {//有正在游戏
            // If the Android session is also online, a room login is requested with "2" and the
            // room id. Otherwise the game is returned to directly.
            if (GameFloatBallManager.instance.isAndroidGameOnline()) {//android同时在线
                (context as BaseActivity).requestRoomLogin("2", gameFloatBean.onlineRoom?.ddRid)
            } else {
                GameManager.instance.returnToGame(gameFloatBean = gameFloatBean)
            }
            return
        }
        if (context != null) {
            GameManager.instance.launchGame(sourceType = 263)
        }
    }

    /**
     * 跳转到组队开黑筛选弹窗
     */
    fun showFilterPopup() {
        if (context != null) {
            // A new config popup is built on each open. The reference is kept so
            // refreshConfigPopup can reach it.
            configPopup = GroupBlackConfigPopup(context as BaseActivity)
            XPopup.Builder(context as BaseActivity).hasShadowBg(false).dismissOnBackPressed(true)
                .dismissOnTouchOutside(true).autoFocusEditText(false).asCustom(configPopup).show()
        }
    }

    fun refreshConfigPopup() {
        // Does nothing until showFilterPopup has run at least once.
        configPopup?.loadSelectedGames()
    }

    private var configPopup: GroupBlackConfigPopup? = null

    var mLoadingDialog: LoadingDialog? = null
    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId == 1
    }

    override fun start(requestId: Int) {
        DebugLog.log("GroupBlackPopup-->start($requestId)-->$this")
        // Any earlier dialog is dismissed first, so two overlapping starts do not leave a stale
        // dialog on screen.
        if (isLoadingEnable(requestId) && !(context as BaseActivity).isFinishing) {
            mLoadingDialog?.dismiss()
            mLoadingDialog = LoadingDialog.showAfterDelay(context as BaseActivity)
            LogUtils.i("GroupBlackPopup-->start2($requestId)-->$mLoadingDialog")
        }
    }

    override fun end(requestId: Int) {
        LogUtils.i("GroupBlackPopup-->end($requestId)-->$this")
        if (isLoadingEnable(requestId) && !(context as BaseActivity).isFinishing) {
            LogUtils.i("GroupBlackPopup-->end($requestId)-->$mLoadingDialog")
            // The result of dismissDelayed replaces the stored reference, so the field follows
            // whatever that call returns.
            mLoadingDialog = mLoadingDialog?.dismissDelayed(true)
        }
    }

    fun bindData(response: ResponseItem<GroupBlackBean>?, requestId: Int) {
        response?.let {
            val pageResp = it.data
            if (pageResp != null) {
                blackBean = pageResp
                // The first bind creates the adapter, wires the click handler and attaches it to
                // the grid. Later binds only swap in the new rows.
                if (roomAdapter == null) {
                    roomAdapter = RoomRelayListAdapter(
                        com.valvavia.sly.android.R.layout.item_view_room_relay_list,
                        pageResp.rows
                    )
                    roomAdapter?.setOnItemClickListener { _, view, position ->
                        val curTime = System.currentTimeMillis()
                        // Example: taps at 0 ms and 600 ms enter the room once. A tap at 1000 ms
                        // is accepted again.
                        if (curTime - lastClickTime >= 1000) { //当前时间大于最后一次点击时间1秒
                            lastClickTime = curTime

                            val mListItemClick = roomAdapter!!.data[position]
                            enterRoom(mListItemClick)

                            // The analytics payload is a DsspRoom whose room_id is set only when
                            // the row has one, serialized to JSON and then URL-encoded.
                            val dssp = DsspRoom()
                            val roomId = roomAdapter?.data?.get(position)?.ddRid
                            if (roomId != null) {
                                dssp.room_id = roomId
                            }
                            val room = EncodeUtils.urlEncode(GsonUtils.toJson(dssp))
                            ValvaviaDataHelper.onActionEvent(
                                hostActivity, view, "pto_teamup", "click", "房间点击", room
                            )
                        }
                    }
                    findCachedView(com.valvavia.sly.android.R.id.recycler_view)?.let { recyclerView ->
                        (recyclerView as RecyclerView).adapter = roomAdapter
                    }
                } else {
                    roomAdapter?.setNewInstance(pageResp.rows)
                }

                val context = context as? BaseActivity
                // After the initial load, the empty view has an "open room" button that launches
                // or resumes a game and closes this popup. After a filtered search it shows text
                // only.
                if (requestId == 0) {
                    context?.createEmptyView(
                        com.valvavia.sly.android.R.mipmap.room_record_empty, "暂无匹配房间\n开启房间，和好友一起玩吧~", "开启房间",
                        object : ViewClickListener() {
                            override fun onViewClick(v: View?) {
                                openOnlineGame()
                                dismiss()
                            }
                        }, 2
                    )?.let { emptyView ->
                        roomAdapter?.setEmptyView(emptyView)
                    }
                } else {
                    (this.context as BaseActivity).createEmptyView(
                        com.valvavia.sly.android.R.mipmap.room_record_empty,
                        "暂未搜索到匹配的房间\n请重新搜索",
                        type = 2
                    )?.let { emptyView ->
                        roomAdapter?.setEmptyView(emptyView)
                    }
                }
            }
        }
    }

    /**
     * Enters a room only when a token exists. Otherwise phone login is requested, the same as in
     * openOnlineGame.
     */
    fun enterRoom(mListItemClick: RoomRelayListBean.Rows) {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            (context as BaseActivity).requestSecurityPhoneToken()
            return
        }

        (context as? BaseActivity)?.runOnUiThread {
            (context as BaseActivity).checkEnterRoom(
                "2",
                mListItemClick.ddRid
            )
        }
    }
}
