/*
 * Shows two paged lists, game play records and live-stream records, switched by a radio group,
 * with a clean button that applies to whichever tab is checked. initData requests the first page
 * of both lists, and each response lands in onGameRecordsLoaded or onLiveRecordsLoaded. On page 1
 * these build a new adapter with a load-more listener; on later pages they append rows. gamePage
 * and livePage are shared by the load calls, the refresh and load-more handlers, and the response
 * handlers, so a page must be set before its request goes out. Views are looked up through the
 * viewSearch cache, which is emptied when the view is destroyed.
 */
package com.valvavia.sly.android.fragment

import com.lxj.xpopup.XPopup
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import app.http.callback.GameApi
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.room.RoomLiveEndActivity
import com.valvavia.sly.android.adapter.GamePlayRecordsAdapter
import com.valvavia.sly.android.adapter.LiveRecordAdapter
import com.valvavia.sly.android.bean.LiveRecordBean
import com.valvavia.sly.android.bean.PlayRecordBean
import com.valvavia.sly.android.dialog.CommonPopupCenter
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.ClickListener

class GamePlayRecordsFragment : BaseFragment() {

    /**
     * Page sent with the next game-record request. When it is 1, the response replaces the
     * adapter; any higher value makes the response append.
     */
    private var gamePage: Int = 1
    private var livePage: Int = 1

    private var gameAdapter: GamePlayRecordsAdapter? = null
    private var liveAdapter: LiveRecordAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler_game_recent
    }

    override fun afterActivityCreated() {
        (viewSearch(R.id.swipeRefreshLayout) as SmartRefreshLayout?)?.apply {
            // reloads the first page of the selected tab
            setOnRefreshListener {
                // With no token, the spinner stops here. The branch below still resets the page,
                // but the load call sends nothing because it checks the token again.
                if (SharedPreferenceUtil.token.isNullOrEmpty()) finishRefresh()
                // The checked radio button decides which of the two lists a pull-to-refresh
                // reloads.
                if ((this@GamePlayRecordsFragment.viewSearch(R.id.rg_type) as RadioGroup).checkedRadioButtonId == R.id.rb_game_record) {
                    gamePage = 1
                    loadGameRecords()
                } else {
                    livePage = 1
                    loadLiveRecords()
                }
            }
        }
        (viewSearch(R.id.rg_type) as RadioGroup?)?.apply {
            // Only one recycler view is visible at a time. The clean button is then recomputed
            // from the adapters' current row counts.
            setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.rb_game_record -> {
                        (viewSearch(R.id.game_recycler_view) as RecyclerView).visibility = View.VISIBLE
                        (viewSearch(R.id.live_recycler_view) as RecyclerView).visibility = View.GONE
                    }

                    R.id.rb_live_record -> {
                        (viewSearch(R.id.game_recycler_view) as RecyclerView).visibility = View.GONE
                        (viewSearch(R.id.live_recycler_view) as RecyclerView).visibility = View.VISIBLE
                    }
                }
                updateCleanButton()
            }
        }

        (viewSearch(R.id.recent_clean) as LinearLayout).setOnClickListener {
            showCleanConfirm()
        }
    }

    /**
     * Runs the base handling first, then always stops the refresh spinner.
     */
    override fun end(type: Int) {
        super.end(type)
        (viewSearch(R.id.swipeRefreshLayout) as SmartRefreshLayout?)?.finishRefresh()
    }

    /**
     * Both first pages are requested up front, so switching tabs shows data without another
     * request.
     */
    override fun initData() {
        (viewSearch(R.id.game_recycler_view) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (viewSearch(R.id.live_recycler_view) as RecyclerView).layoutManager = LinearLayoutManager(context)

        //游戏玩耍记录
        loadGameRecords()
        //直播记录
        loadLiveRecords()
    }

    companion object {

        fun newInstance(): GamePlayRecordsFragment {
            return GamePlayRecordsFragment()
        }

    }

    /**
     * Resets to page 1, so the next response rebuilds the game adapter rather than appending to
     * it.
     */
    fun reloadGameRecords() {
        gamePage = 1
        loadGameRecords()
    }

    fun loadGameRecords() {
        // Asks for 10 rows per page; without a token, no request is made and the list keeps its
        // current state.
        if (!SharedPreferenceUtil.token.isNullOrEmpty())
            ApiRequests.loadPlaytimeConsume(this, gamePage, 10, 0)
    }

    /**
     * Page 1 builds a fresh adapter and load-more listener; later pages only add rows and release
     * the load-more state.
     */
    fun onGameRecordsLoaded(item: ResponseItem<PlayRecordBean?>?) {
        if (gamePage == 1) {
            gameAdapter = GamePlayRecordsAdapter(R.layout.item_view_game_play_record, item?.data?.data)
            gameAdapter?.loadMoreModule?.setOnLoadMoreListener {
                // The total is taken from the page-1 response that the listener captured. For
                // example, with a total of 23, pages 1 to 3 give 10, 20 and 23 rows, and the next
                // load-more at 23 ends the list and adds the footer.
                if (gameAdapter?.data?.size == item?.data?.total) {
                    //list is end of this category;
                    gameAdapter?.loadMoreModule?.loadMoreEnd(true)
                    gameAdapter?.addFooterView(
                        LayoutInflater.from(requireActivity()).inflate(
                            R.layout.footer_view_v4,
                            viewSearch(R.id.game_recycler_view) as RecyclerView?,
                            false
                        )
                    )
                } else {
                    // The page is raised before the request, so its response takes the append
                    // branch below.
                    gamePage++
                    loadGameRecords()
                }
            }
            gameAdapter?.setEmptyView((activity as BaseActivity).getEmptyViewWithDefaults(R.mipmap.empty_icon, "暂无数据"))
            (viewSearch(R.id.game_recycler_view) as RecyclerView).adapter = gameAdapter
            // The clean button is only shown here, never hidden, and only when the game tab is
            // checked and rows exist.
            if ((viewSearch(R.id.rg_type) as RadioGroup).checkedRadioButtonId == R.id.rb_game_record) {
                val size = gameAdapter?.data?.size ?: 0
                if (size > 0) {
                    (viewSearch(R.id.recent_clean) as LinearLayout).visibility = View.VISIBLE
                    (viewSearch(R.id.tv_clean_text) as TextView).text = "清空游戏记录"
                }
            }
        } else {
            item?.data?.data?.let {
                gameAdapter?.addData(it)
            }
            // Lets the adapter fire load-more again for the following page.
            gameAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    fun reloadLiveRecords() {
        livePage = 1
        loadLiveRecords()
    }

    fun loadLiveRecords() {
        if (!SharedPreferenceUtil.token.isNullOrEmpty())
            GameApi.getLiveRecords(this, livePage, 10, 0)
    }

    /**
     * Mirrors onGameRecordsLoaded, but here the adapter is created empty and filled with setList,
     * and the total comes from totalRows.
     */
    fun onLiveRecordsLoaded(response: ResponseItem<LiveRecordBean>) {
        if (livePage == 1) {
            liveAdapter = LiveRecordAdapter()
            liveAdapter?.setOnItemChildClickListener { _, view, position ->
                when (view?.id) {
                    R.id.tv_detail -> {
                        (activity)?.let { activity ->
                            var roomSerial = ""
                            // When the row or its roomSerial is null, the activity is started with
                            // the initial value set above.
                            liveAdapter?.data?.get(position)?.roomSerial?.let {
                                roomSerial = it
                            }
                            RoomLiveEndActivity.startWithRoomSerial(
                                activity,
                                roomSerial
                            )
                        }
                    }
                }
            }
            liveAdapter?.loadMoreModule?.setOnLoadMoreListener {
                // Compares the loaded row count with totalRows from the captured page-1 response
                // to decide whether the list has ended.
                if (liveAdapter?.data?.size == response.data?.totalRows) {
                    //list is end of this category;
                    liveAdapter?.loadMoreModule?.loadMoreEnd(true)
                    liveAdapter?.addFooterView(
                        LayoutInflater.from(requireActivity()).inflate(
                            R.layout.footer_view_v4,
                            viewSearch(R.id.game_recycler_view) as RecyclerView?,
                            false
                        )
                    )
                } else {
                    livePage++
                    loadLiveRecords()
                }
            }
            (viewSearch(R.id.live_recycler_view) as RecyclerView).adapter = liveAdapter
            liveAdapter?.setEmptyView((activity as BaseActivity).getEmptyViewWithDefaults(R.mipmap.empty_icon, "暂无数据"))
            liveAdapter?.setList(response.data?.rows)
            if ((viewSearch(R.id.rg_type) as RadioGroup).checkedRadioButtonId == R.id.rb_live_record) {
                val size = liveAdapter?.data?.size ?: 0
                if (size > 0) {
                    (viewSearch(R.id.recent_clean) as LinearLayout).visibility = View.VISIBLE
                    (viewSearch(R.id.tv_clean_text) as TextView).text = "清空开播记录"
                }
            }
        } else {
            response.data?.rows?.let {
                liveAdapter?.addData(it)
            }
            liveAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    /**
     * The dialog title follows the checked tab. Touching outside or pressing back does not dismiss
     * the dialog, so the user must press a button.
     */
    fun showCleanConfirm() {
        val hint = if ((viewSearch(R.id.rg_type) as RadioGroup).checkedRadioButtonId == R.id.rb_game_record)
            getString(R.string.recent_clean_game_record)
        else getString(R.string.recent_clean_live_record)

        val center = CommonPopupCenter(
            activity as BaseActivity,
            hint,
            getString(R.string.recent_clean_message),
            "取消", "确定"
        )
        center.setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                when (view?.id) {
                    // Only the confirm button sends a clear request. The tab is read again at
                    // click time to pick the game or live endpoint.
                    com.synenix.cloudgame.R.id.btn_ok -> {
                        if ((viewSearch(R.id.rg_type) as RadioGroup).checkedRadioButtonId == R.id.rb_game_record) {
                            ApiRequests.clearGameRecords(this@GamePlayRecordsFragment)
                        } else {
                            GameApi.clearLiveRecords(this@GamePlayRecordsFragment)
                        }
                    }
                }
            }
        })

        XPopup.Builder(activity as BaseActivity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(center)
            .show()
    }

    /**
     * Shows the clean button with the label for the checked tab when that tab's adapter has rows,
     * and hides it otherwise. A missing adapter counts as zero rows.
     */
    fun updateCleanButton() {
        val gameSize = gameAdapter?.data?.size ?: 0
        val liveSize = liveAdapter?.data?.size ?: 0
        if ((viewSearch(R.id.rg_type) as RadioGroup).checkedRadioButtonId == R.id.rb_game_record) {
            if (gameSize > 0) {
                (viewSearch(R.id.recent_clean) as LinearLayout).visibility = View.VISIBLE
                (viewSearch(R.id.tv_clean_text) as TextView).text = getString(R.string.recent_clean_game_record)
            } else {
                (viewSearch(R.id.recent_clean) as LinearLayout).visibility = View.GONE
            }
        } else {
            if (liveSize > 0) {
                (viewSearch(R.id.recent_clean) as LinearLayout).visibility = View.VISIBLE
                (viewSearch(R.id.tv_clean_text) as TextView).text = getString(R.string.recent_clean_live_record)
            } else {
                (viewSearch(R.id.recent_clean) as LinearLayout).visibility = View.GONE
            }
        }
    }

    /**
     * Maps view ids to views found under the current fragment view, so repeated lookups skip
     * findViewById.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache.clear()
    }

    fun viewSearch(id: Int): View? {
        // A cached view is returned as is. Otherwise the id is looked up and stored; if there is
        // no view or no match, nothing is cached and null is returned.
        viewCache[id] ?: view?.findViewById<View>(id)?.let { viewCache[id] = it }
        return viewCache[id]
    }

    /**
     * Emptying the cache here stops viewSearch from returning views of the destroyed layout after
     * the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


}
