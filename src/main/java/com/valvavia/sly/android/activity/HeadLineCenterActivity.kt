/*
 * Shows a paged list of headlines in one of two modes, chosen by an intent extra: the public
 * headline center or the user's own headlines. initViews picks the mode, builds the adapter and
 * requests page 1 through GameApi. onLoadMore raises the shared page counter and requests the next
 * page. handleHeadLineData takes a page, fills in avatars and display names from queried user
 * profiles, and then updateList replaces or appends rows depending on page. Item clicks join a
 * room or open a profile only while a token is stored; otherwise they go to the phone login
 * request.
 */
package com.valvavia.sly.android.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import app.http.callback.GameApi
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.HeadLineCenterAdapter
import com.valvavia.sly.android.bean.HeadLineBO
import com.valvavia.sly.android.bean.HeadLineBean
import com.valvavia.sly.android.databinding.ActivityHeadLineCenterBinding
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.SpacingDecoration
import listeners.OnUserQueryListener

class HeadLineCenterActivity : VbBaseActivity<ActivityHeadLineCenterBinding>() {

    companion object Launcher {
        const val LAUNCH_TYPE_KEY = "LAUNCH_TYPE"
        const val TYPE_HEAD_LINE_CENTER = 0   // 头条中心
        const val TYPE_MY_HEAD_LINE = 1      // 我的头条

        /**
         * Callers pass TYPE_MY_HEAD_LINE to open the user's own list; leaving it out opens the
         * headline center, which is also the fallback used when the extra is read.
         */
        fun start(context: Context, launchType: Int = TYPE_HEAD_LINE_CENTER) {
            val intent = Intent(context, HeadLineCenterActivity::class.java)
            intent.putExtra(LAUNCH_TYPE_KEY, launchType)
            context.startActivity(intent)
        }

        /**
         * Adapts a Kotlin lambda to the OnUserQueryListener interface that queryUserProfiles
         * takes, and forwards the result list unchanged.
         */
        private class ResultCallback(private val callback: (List<UserProfileEntity>) -> Unit) : OnUserQueryListener {
            override fun onResult(result: List<UserProfileEntity>) {
                callback.invoke(result)
            }
        }
    }

    /**
     * Lazy, so the intent is read only when first needed; a missing extra falls back to the
     * headline center.
     */
    private val launchType by lazy { intent.getIntExtra(LAUNCH_TYPE_KEY, TYPE_HEAD_LINE_CENTER) }

    private var adapter: HeadLineCenterAdapter? = null

    /**
     * One-based page counter shared by onLoadMore, loadData and updateList. It is only ever
     * incremented, so page 1 is requested once per activity instance.
     */
    private var page = 1

    override fun applyImmersionBar() {
        // With a transparent status bar the content draws under it, so the title bar is pushed
        // down by the status bar height to stay visible.
        setStatusBar(
            android.R.color.transparent,
            android.R.color.transparent,
            statusBarDarkFont = false
        )

        (binding?.titleBar?.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            ImmersionBar.getStatusBarHeight(this@HeadLineCenterActivity)
    }

    override fun onPrepared() {
        binding?.ivBack?.setOnClickListener(::onBackClick)

        binding?.tvMyHeadLine?.setOnClickListener(::onMyHeadLineClick)
    }

    override fun initViews() {
        if (launchType == TYPE_HEAD_LINE_CENTER) {
            binding?.tvTitle?.text = getString(R.string.str_head_line_center)

            adapter = HeadLineCenterAdapter()
            binding?.rvHeadLine?.adapter = adapter

            setupAdapterListeners()

            loadData()

            // The entry to the personal list is offered only when a token is stored.
            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                binding?.tvMyHeadLine?.visibility = View.GONE
            }
        } else {
            binding?.tvTitle?.text = getString(R.string.str_my_headline)

            // Hidden in this mode so the personal list cannot open another copy of itself.
            binding?.tvMyHeadLine?.visibility = View.GONE

            adapter = HeadLineCenterAdapter(true)

            // Shown when this mode has no rows; its text says that only the last 90 days of
            // records are listed.
            adapter?.setEmptyView(
                getEmptyView(R.drawable.ic_record_empty, "仅展示最近90天的头条记录")
            )

            binding?.rvHeadLine?.adapter = adapter
            setupAdapterListeners()
            loadData(true)
        }
    }

    /**
     * Runs in both modes after the adapter field is assigned, because the listeners attach to
     * whichever adapter instance is current at the time.
     */
    private fun setupAdapterListeners() {
        adapter?.loadMoreModule?.setOnLoadMoreListener { onLoadMore() }

        adapter?.setOnItemClickListener { ada, view, position -> onItemClick(ada, view, position) }

        adapter?.setOnItemChildClickListener { ada, view, position ->
            onItemChildClick(ada, view, position)
        }
    }

    override fun onLoadingShown() {
        // Adds spacing between rows, with the 10dp value converted to pixels.
        binding?.rvHeadLine?.addItemDecoration(
            SpacingDecoration(
                0,
                SizeUtils.dp2px(10f),
                false
            )
        )
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onMyHeadLineClick(view: View) {
        Launcher.start(this@HeadLineCenterActivity, Launcher.TYPE_MY_HEAD_LINE)
    }

    private fun onLoadMore() {
        // Incremented before loading so that the request fetches the next page and updateList
        // appends rather than replaces.
        page++
        if (launchType == TYPE_HEAD_LINE_CENTER) {
            loadData()
        } else {
            loadData(true)
        }
    }

    private fun loadData(isMyHeadLine: Boolean = false) {
        GameApi.getHeadlineList(this, isMyHeadLine, page)
    }

    /**
     * Collects every non-zero userID and targetUserId into a set, so each profile is queried once;
     * for example, two items that both involve user 7 yield a single "7" entry.
     */
    fun handleHeadLineData(bean: HeadLineBean) {
        val data = bean.data

        val totalCount = bean.total

        val userIds = mutableSetOf<String>()

        data?.forEach {
            if (it.userID != 0L) {
                userIds.add(it.userID.toString())
            }
            if (it.targetUserId != 0L) {
                userIds.add(it.targetUserId.toString())
            }
        }

        if (userIds.isNotEmpty()) {
            val ids = userIds.toList()
            // Each returned profile is checked against every item. A match on userID fills the
            // item's own avatar and name; otherwise a match on targetUserId fills the other side's
            // fields. The list is updated only inside this callback, so rows appear with names
            // already set.
            queryUsers(ids) { result ->
                for (user in result) {
                    val dataList = data ?: continue
                    for (item in dataList) {
                        if (item.userID == user.userid) {
                            item.avatar = user.avatar
                            item.displayName = user.displayName

                        } else if (item.targetUserId == user.userid) {
                            item.otherAvatar = user.avatar
                            item.otherDisplayName = user.displayName
                        }
                    }
                }
                updateList(totalCount, data)
            }
        } else {
            // There are no ids to look up, for example on an empty or null page, so the data is
            // shown directly.
            updateList(totalCount, data)
        }
    }

    private fun updateList(
        totalCount: Int,
        data: List<HeadLineBO>?
    ) {
        // Page 1 replaces the whole list; later pages are appended, and a null page appends
        // nothing.
        if (page == 1) {
            adapter?.setList(data)
        } else {
            data?.let { adapter?.addData(it) }
        }

        // Paging stops once the row count equals the reported total. With a total of 25, reaching
        // 25 rows calls loadMoreEnd(true), while 20 rows calls loadMoreComplete so that scrolling
        // can trigger onLoadMore again.
        if (adapter?.data?.size == totalCount) {
            adapter?.loadMoreModule?.loadMoreEnd(true)
        } else {
            adapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    private fun queryUsers(
        userIds: List<String>,
        callback: (List<UserProfileEntity>) -> Unit
    ) {
        UserRepository.getInstance().queryUserProfiles(
            userIds,
            ResultCallback(callback)
        )
    }

    private fun onItemClick(ada: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bo = adapter?.data?.get(position) ?: return

        val ddRid = bo.ddRid
        // A row without a room id does nothing on click.
        if (ddRid.isNullOrEmpty()) {
            return
        }

        // 未登录时先走登录流程
        if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            requestSecurityPhoneToken()
        } else {
            // Joins the room named by the row's ddRid, then records a click event labelled with
            // the title of the current mode.
            joinRoom("2", bo.ddRid)

            val label =
                if (launchType == TYPE_HEAD_LINE_CENTER) getString(R.string.str_head_line_center)
                else getString(R.string.str_my_headline)
            ValvaviaDataHelper.onClickEvent(
                ActivityUtils.getTopActivity(),
                binding?.rvHeadLine,
                "头条",
                label,
                bo.toString()
            )
        }
    }

    private fun onItemChildClick(
        ada: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Defaults to the row's own user; a tap on the other avatar switches to the target user.
        var userId: Long? = adapter?.data?.get(position)?.userID
        if (view.id == R.id.iv_other_avatar) {
            userId = adapter?.data?.get(position)?.targetUserId
        }

        if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            requestSecurityPhoneToken()
        } else {
            PersonMainActivity.start(this, userId.toString())
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ActivityHeadLineCenterBinding = ActivityHeadLineCenterBinding.inflate(inflater, container, true)
}
