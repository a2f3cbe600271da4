/*
 * Shows a fan team as a bottom sheet: a header with the owner's avatar, team description, ranking
 * and member count, over two swipeable tabs holding a plan fragment and a member fragment. Header
 * buttons and plan-task clicks all reach myClickListener as SignPlanListBean.Tasks objects whose
 * taskType names the action, while member clicks reach roomMyClickListener as a user id. Server
 * calls go through ApiRequests with the popup itself as the RequestListener, and results return
 * through methods such as onExitResult. Listeners and onFansCardChangeAction should be set before
 * the popup is shown, because onCreate builds the tabs and copies the callback at that point.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.http.callback.ApiRequests
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.JsonObject
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.MyBaseActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.bean.FanTeamInfoBean
import com.valvavia.sly.android.bean.FanTeamMemberBean
import com.valvavia.sly.android.bean.SignPlanListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.fragment.room.FanTeamMemberFragment
import com.valvavia.sly.android.fragment.room.FanTeamPlanFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.RequestListener
import listeners.ItemClickListener
import listeners.UserClickListener
import listeners.ViewClickListener

class FanTeamJoinPopup(
    private val hostActivity: MyBaseActivity,
    private val fanTeamInfo: FanTeamInfoBean,
    private val ownerId: Long,
    private val ownerAvatar: String? = null
) : BottomPopupView(hostActivity),
    View.OnClickListener, RequestListener {

    /**
     * Receives every task-style action: real tasks from the plan fragment and synthetic tasks
     * built by the header buttons and by onExitResult.
     */
    private var myClickListener: ItemClickListener<SignPlanListBean.Tasks>? = null

    var onFansCardChangeAction: ((String?, Int) -> Unit)? = null

    private var roomMyClickListener: UserClickListener? = null

    private var menuList: List<String> = emptyList()

    /**
     * Fragment order must match mTabTexts: index 0 is the plan tab and index 1 is the member tab.
     */
    private val mAdapter: MyViewPager2Adapter by lazy {
        MyViewPager2Adapter(hostActivity).apply {
            setFragments(
                FanTeamPlanFragment.newInstance(ownerId).apply {
                    setOnTaskClickListener(TeamTaskClickListener(this@FanTeamJoinPopup))
                    // Copies the callback's value at the moment the adapter is first built, so a
                    // value assigned to onFansCardChangeAction afterwards never reaches the
                    // fragment.
                    callback = this@FanTeamJoinPopup.onFansCardChangeAction
                },
                FanTeamMemberFragment.newInstance(ownerId).apply {
                    setMemberClickListener(TeamMemberClickListener(this@FanTeamJoinPopup))
                }
            )
        }
    }

    /**
     * One view shared by all tabs; it is moved onto whichever tab is selected.
     */
    private val itemView: View by lazy {
        // Inflated with no parent so it can later become a tab's custom view.
        LayoutInflater.from(hostActivity).inflate(R.layout.tab_layout_fan_team_item, null)
    }

    private val mTabTexts: Array<String> by lazy {
        arrayOf(
            resources.getString(R.string.fan_plan),
            resources.getString(R.string.fan_member)
        )
    }

    override fun onCreate() {
        super.onCreate()
        initTabs()
        initViews()
    }

    fun initTabs() {
        val tabLayout = findViewById<TabLayout>(R.id.fan_tab_layout)
        val viewPager = findViewById<ViewPager2>(R.id.fan_view_pager)
        tabLayout?.let {
            try {
                tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        (itemView as TextView).text = tab?.text
                        // The cast requires the layout's root to be a TextView. Making this view
                        // the custom view shows the selected tab's text in the custom layout.
                        tab?.customView = itemView
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        // Clearing the custom view puts the tab back to its default look and
                        // detaches the shared view from it.
                        tab?.customView = null
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }

                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        viewPager?.run {
            adapter = mAdapter
            tabLayout?.let {
                // The mediator keeps tabs and pages in step and names each tab by its position;
                // without the tab layout the pager still works but has no tabs.
                TabLayoutMediator(it, this) { tab, position ->
                    tab.text = mTabTexts[position]
                }.attach()
            }
        }
    }

    fun initViews() {

        GlideImageLoader.getInstance().loadAvatar(
            hostActivity,
            ownerAvatar,
            findViewById(R.id.fan_avatar)
        )

        findViewById<TextView>(R.id.fan_nick_name).text = fanTeamInfo.desc

        findViewById<TextView>(R.id.fan_rank).text = fanTeamInfo.rankingDesc

        // The member count is passed through AppUtil.formatWanCount before it is inserted into the
        // label.
        findViewById<TextView>(R.id.fan_count).text =
            "团成员：${AppUtil.formatWanCount(fanTeamInfo.fansCnt)} 人"

        findViewById<TextView>(R.id.iv_fan_team_up).setOnClickListener(object :
            ViewClickListener() {
            override fun onViewClick(v: View?) {
                // A synthetic task lets the host handle this button through the same listener as
                // real plan tasks.
                myClickListener?.onItemClick(v, SignPlanListBean.Tasks().apply {
                    taskType = "givePaidGift"
                })
            }

        })

        findViewById<LinearLayout>(R.id.iv_fan_team_sort).setOnClickListener(object :
            ViewClickListener() {
            override fun onViewClick(v: View?) {
                myClickListener?.onItemClick(v, SignPlanListBean.Tasks().apply {
                    taskType = "customOpenCharmSort"
                })
            }

        })

        // The !! throws if the more button is not in the layout, because findCachedView returns
        // null for a missing view.
        findCachedView(R.id.iv_fan_team_more)!!.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // The popup is passed as the RequestListener, so the response comes back to this
                // object.
                ApiRequests.setTimeDefaults(this@FanTeamJoinPopup, ownerId)
            }

        })

        findViewById<ImageView>(R.id.iv_fan_team_help).setOnClickListener(object :
            ViewClickListener() {
            override fun onViewClick(v: View?) {
                WebViewActivity.startWebView(
                    hostActivity,
                    ApiRequests.commonH5Url("/rules?key=rules_fans"),
                    resources.getString(R.string.fan_team_rule),
                    showTitle = true
                )
            }

        })

        // ranking 0 shows how much charm is still needed to reach the list, ranking 1 shows first
        // place, and any other value shows the gap to the next rank; for example, ranking 3 with
        // diffValue 50 shows a gap of 50.
        findViewById<TextView>(R.id.fan_rank_des).let { tv ->
            if (fanTeamInfo.ranking == 0) {
                tv.text = "距离上榜还差 ${fanTeamInfo.diffValue} 魅力值"
            } else if (fanTeamInfo.ranking == 1) {
                tv.text = "魅力榜第一"
            } else {
                tv.text = "距离升榜还差 ${fanTeamInfo.diffValue} 魅力值"
            }
        }
    }

    override fun onClick(v: View?) {

    }

    fun setOnMyClickListener(onClickListener: ItemClickListener<SignPlanListBean.Tasks>) {
        this.myClickListener = onClickListener
    }

    fun setOnRoomMyClickListener(onClickListener: UserClickListener) {
        roomMyClickListener = onClickListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_fan_team_join
    }

    //更多菜单
    fun showMenu(value: Boolean) {
        // value true means reminders are currently on, so the first entry offers to turn them off;
        // the second entry is always the exit action.
        menuList = if (value) {
            listOf(context.getString(R.string.str_close_remind), "退出粉丝团")
        } else {
            listOf(context.getString(R.string.str_open_remind), "退出粉丝团")
        }

        XPopup.Builder(context)
            .hasStatusBar(false)
            .atView(findCachedView(R.id.iv_fan_team_more))
            .offsetX(12)
            .offsetY(-10)
            .asAttachList(
                menuList.toTypedArray(), null, { position, _ ->
                    handleMenuClick(position, value)
                },
                R.layout.attach_room_list_view,
                R.layout.attach_room_list_item_view
            )
            .show()
    }

    fun handleMenuClick(position: Int, value: Boolean) {
        when (position) {
            // Sends the opposite of the current state: 0 when reminders are on, 1 when they are
            // off.
            0 -> {
                if (value) {
                    //关闭
                    ApiRequests.setRemind(this, ownerId, 0)
                } else {
                    //开启
                    ApiRequests.setRemind(this, ownerId, 1)
                }
            }

            1 -> {
                showExitConfirmDialog()
            }
        }
    }

    private var viewCache = mutableMapOf<Int, View>()

    // Looks up a view by id and keeps it once found
    fun findCachedView(viewId: Int): View? {
        // Looks in the cache first and falls back to findViewById only on a miss.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            // Missing views are not cached, so a later call searches again.
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /**
     * Only empties the map; the next findCachedView calls look the views up again.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    fun showExitConfirmDialog() {
        val confirmDialog =
            CommonPopupCenter(
                hostActivity,
                "退出粉丝团",
                "退出粉丝团后，你在团内的亲密值会被清空，是否确定退出粉丝团？",
                "取消",
                "立即退出"
            )
        confirmDialog.setOnMyClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {

                // Only the confirm button starts the exit request; other button ids do nothing
                // here.
                when (v?.id) {
                    com.synenix.cloudgame.R.id.btn_ok -> {
                        ApiRequests.exitFanTeam(this@FanTeamJoinPopup, ownerId)
                    }
                }

            }

        })
        // With outside touches ignored, the user must pick one of the two buttons to close the
        // dialog.
        XPopup.Builder(hostActivity)
            .dismissOnTouchOutside(false)
            .hasShadowBg(false)
            .asCustom(confirmDialog)
            .show()
    }

    fun onExitResult(result: ResponseItem<JsonObject>?) {
        // On success the host receives a synthetic customExitFanTeam task with a null view. On
        // failure the server message is shown as a toast, and nothing happens if that message is
        // empty or the result is null.
        if (result?.isSuccess == true) {
            myClickListener?.onItemClick(null, SignPlanListBean.Tasks().apply {
                taskType = "customExitFanTeam"
            })
        } else if (!TextUtils.isEmpty(result?.message)) {
            hostActivity.showToast(result?.message)
        }
    }

    fun showJoinDialog() {
        // Shows this popup itself; enableDrag lets the user drag the sheet down.
        XPopup.Builder(hostActivity)
            .isDarkTheme(false)
            .hasBlurBg(false)
            .enableDrag(true)
            .asCustom(this)
            .show()
    }

    /**
     * Reads the popup's listener at click time, so setOnMyClickListener still takes effect after
     * the fragment was wired.
     */
    private class TeamTaskClickListener(private val mPopup: FanTeamJoinPopup) : ItemClickListener<SignPlanListBean.Tasks> {

        override fun onItemClick(view: View?, data: SignPlanListBean.Tasks) {
            mPopup.myClickListener?.onItemClick(view, data)
        }

    }

    private class TeamMemberClickListener(private val mPopup: FanTeamJoinPopup) : ItemClickListener<FanTeamMemberBean.MemberBean> {
        override fun onItemClick(view: View?, data: FanTeamMemberBean.MemberBean) {
            // Forwards only the member's user id, and only when a room listener is set and the
            // member has a profile.
            if (mPopup.roomMyClickListener != null) {
                data.userProfile?.let {
                    mPopup.roomMyClickListener?.onUserClick(
                        it.id
                    )
                }
            }
        }

    }

}
