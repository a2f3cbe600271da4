/*
 * Shows a paged list of PK games in a RecyclerView, filtered either by a status toggle between
 * waiting-to-join and in-battle or, when opened with the "findUser" argument, fixed to
 * waiting-to-join. Every request goes through loadData, which passes the current status, mode,
 * page and page size to GameApi.getPkGameList; handleListResponse takes a response page, and error
 * and end stop the pull-to-refresh spinner. Page 1 rebuilds the adapter and later pages append,
 * and both first query the profiles of each row's first red and blue user before showing the rows.
 * Tapping a side's avatar requires a login token, then enters that player's room or asks
 * GameManager to join the game.
 */
package com.valvavia.sly.android.fragment.room

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.GameApi
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.adapter.room.RoomPKGameListAdapter
import com.valvavia.sly.android.bean.room.PKGameBean
import com.valvavia.sly.android.bean.room.PKUserBean
import com.valvavia.sly.android.bean.room.RoomPKGameListBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.databinding.FragmentRoomPkGameListBinding
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import listeners.ItemClickListener
import listeners.OnUserQueryListener
import listeners.ViewClickListener

class RoomPKGameListFragment : VbBaseFragment<FragmentRoomPkGameListBinding>() {
    // 游戏状态（1-待加入，2-进行中）
    private var gameStatus: Int = 2
    /**
     * Sent with every list request; set to 1 only in findUser mode and 0 otherwise.
     */
    private var findUserMode: Int = 0
    private var adapter: RoomPKGameListAdapter? = null
    /**
     * One-based page number, reset to 1 on resume, refresh and status switch; handleListResponse
     * reads it to choose between rebuilding and appending, so it must still match the request when
     * the response is handled.
     */
    private var page: Int = 1
    private var pageSize: Int = 20

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentRoomPkGameListBinding {
        return FragmentRoomPkGameListBinding.inflate(inflater, container, attachToRoot)
    }

    companion object {
        /**
         * Always sets a Bundle, falling back to an empty one when no arguments are given.
         */
        fun newInstance(args: Bundle? = null): RoomPKGameListFragment {
            return RoomPKGameListFragment().apply {
                arguments = args ?: Bundle()
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // getBoolean returns false when the key is absent, so without the flag the fragment keeps
        // status 2 and mode 0.
        val findUser = arguments?.getBoolean("findUser")
        if (findUser == true) {
            // Hides the top bar in findUser mode, and the status is pinned to waiting-to-join.
            binding?.rlTop?.visibility = View.GONE
            findUserMode = 1
            gameStatus = 1
        }
        binding?.rvGameList?.run {
            layoutManager = LinearLayoutManager(
                this@RoomPKGameListFragment.context,
                RecyclerView.VERTICAL,
                false
            )
            setHasFixedSize(true)
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Reloads from the first page every time the fragment resumes, so the list is refreshed
        // after returning from another screen.
        page = 1
        loadData()
    }

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        binding?.refreshLayout?.setOnRefreshListener {
            page = 1
            loadData()
        }
        binding?.ivCreateBattle?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                GameManager.getInstance().startBattleIfAllowed()
                ValvaviaDataHelper.onClickEvent(activity, view, "战争之王", "创建对战")
            }
        })
        binding?.ivQuickMatch?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                startQuickMatch()
                ValvaviaDataHelper.onClickEvent(activity, view, "战争之王", "快速匹配")
            }
        })
        binding?.llWaitJoin?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                // Skips the reload when the waiting-to-join status is already selected.
                if (gameStatus == 1) return
                gameStatus = 1
                updateStatusAndReload()
                ValvaviaDataHelper.onClickEvent(activity, view, "战争之王", "等待加入")
            }
        })
        binding?.llInBattle?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                // Skips the reload when the in-battle status is already selected.
                if (gameStatus == 2) return
                gameStatus = 2
                updateStatusAndReload()
                ValvaviaDataHelper.onClickEvent(activity, view, "战争之王", "对战中")
            }
        })
    }

    /**
     * Swaps the status icon to match gameStatus, then restarts at page 1 so the response replaces
     * the adapter instead of appending to it.
     */
    private fun updateStatusAndReload() {
        if (gameStatus == 2) {
            binding?.ivStatusIcon?.setImageResource(R.mipmap.pk_list_in_battle_icon)
        } else {
            binding?.ivStatusIcon?.setImageResource(R.mipmap.pk_list_wait_join_icon)
        }
        page = 1
        loadData()
    }

    fun loadData() {
        GameApi.getPkGameList(this, gameStatus, findUserMode, page, pageSize)
    }

    private fun startQuickMatch() {
        GameManager.getInstance().checkAndStartGame()
    }

    override fun error(throwable: Throwable?, code: Int) {
        super.error(throwable, code)
        // The spinner is stopped on failure as well as in end, so a failed refresh does not leave
        // it spinning.
        binding?.refreshLayout?.finishRefresh()
    }

    override fun end(code: Int) {
        super.end(code)
        binding?.refreshLayout?.finishRefresh()
    }

    fun handleListResponse(item: ResponseItem<RoomPKGameListBean>?) {
        if (page == 1) {
            adapter = RoomPKGameListAdapter(R.layout.item_view_pk_game_list, item?.data?.rows)
            // This listener captures the page-1 response, so totalRows always comes from that
            // first reply; for example, with totalRows 45, 40 loaded rows request page 3, and 45
            // loaded rows end loading more.
            adapter?.loadMoreModule?.setOnLoadMoreListener {
                val size = adapter?.data?.size ?: 0
                val totalRows = item?.data?.totalRows ?: 0
                if (size >= totalRows) {
                    adapter?.loadMoreModule?.loadMoreEnd(true)
                } else {
                    page += 1
                    loadData()
                }
            }
            adapter?.setOnItemViewClickListener(object : ItemClickListener<PKGameBean> {
                override fun onItemViewClick(view: View?, data: PKGameBean) {
                    if (view?.id == R.id.iv_red_avatar_view) {
                        inviteUser(0, data)
                    } else if (view?.id == R.id.iv_blue_avatar_view) {
                        inviteUser(1, data)
                    }
                }
            })
            // A list with no rows still gets the adapter attached, but the empty view is shown in
            // place of the list.
            val visibleEmptyData = item?.data?.rows?.size == 0
            if (visibleEmptyData) {
                binding?.rvGameList?.adapter = adapter
                binding?.rvGameList?.visibility = View.GONE
                binding?.llEmpty?.visibility = View.VISIBLE
            } else {
                binding?.rvGameList?.visibility = View.VISIBLE
                binding?.llEmpty?.visibility = View.GONE
                //先查询双方用户信息
                item?.data?.rows?.let { rows ->
                    UserRepository.getInstance().queryUsers(collectUserIds(rows), object : OnUserQueryListener {
                        override fun onResult(result: List<UserProfileEntity>) {
                            // The adapter is attached only once the profile query returns, so rows
                            // appear after their users' profiles are fetched; the result list
                            // itself is not read here.
                            binding?.rvGameList?.adapter = adapter
                        }
                    },1)
                }
            }
        } else {
            item?.data?.rows?.let { b ->
                //先查询双方用户信息
                UserRepository.getInstance().queryUsers(collectUserIds(b), object : OnUserQueryListener {
                    override fun onResult(result: List<UserProfileEntity>) {
                        // Later pages are appended only after their profiles are fetched, while
                        // loadMoreComplete below runs right away without waiting for this
                        // callback.
                        adapter?.addData(b)
                    }
                },1)
            }
            adapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    /**
     * Adds at most two ids per row, from the first red and the first blue user, skipping sides
     * with no users and keeping duplicates; for example, three rows where one lacks a blue user
     * give five ids.
     */
    fun collectUserIds(rows: List<PKGameBean>): List<Long> {
        val ids = mutableListOf<Long>()
        rows.forEach {
            it.redUsers?.firstOrNull()?.run {
                ids.add(userId)
            }
            it.blueUsers?.firstOrNull()?.run {
                ids.add(userId)
            }
        }
        return ids
    }

    /**
     * @param breedViewPlace 0-红方,1-蓝方
     */
    private fun inviteUser(breedViewPlace: Int, bean: PKGameBean) {
        // Without a token, the top activity is sent to its login flow and nothing else happens; if
        // there is no top activity, the method just returns.
        if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            (ActivityUtils.getTopActivity() ?: return).run {
                if (this is BaseActivity) {
                    requestSecurityPhoneToken()
                } else if (this is BaseStartGameActivity) {
                    goLogin()
                }
            }
            return
        }
        val redUser: PKUserBean? = bean.redUsers?.firstOrNull()
        val blueUser: PKUserBean? = bean.blueUsers?.firstOrNull()
        // Tapping an occupied side enters that user's room by ddRid, while tapping an empty side
        // tries to join the game by serialNo and passes along the opposite side's user; a null
        // ddRid or serialNo does nothing.
        if (breedViewPlace == 1) {
            if (blueUser != null) {
                blueUser.ddRid?.let {
                    GameManager.getInstance().enterPkUserRoom(it, blueUser)
                }
            } else {
                bean.serialNo?.let {
                    GameManager.getInstance().checkPkJoin(it, redUser)
                }
            }
        } else {
            if (redUser != null) {
                redUser.ddRid?.let {
                    GameManager.getInstance().enterPkUserRoom(it, redUser)
                }
            } else {
                bean.serialNo?.let {
                    GameManager.getInstance().checkPkJoin(it, blueUser)
                }
            }
        }
    }
}
