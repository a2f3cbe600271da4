/*
 * Shows a society's task list and lets the user act on each task that is not yet done. refreshData
 * calls the overridden showLoading, which requests the member list under request code 327680. The
 * callback hands the result to handleResponse, which stores it and then requests the tasks, so
 * membership is known before showTasks first builds the list and decides whether to add the detail
 * footer. Pull-to-refresh reloads only the tasks. A sign-in success calls refreshData again, which
 * reloads both members and tasks.
 */
package com.valvavia.sly.android.fragment.society

import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.CommonActivity2
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MineAccountSettingActivity
import com.valvavia.sly.android.activity.MinePersonSettingActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.society.ClubArchiveActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.adapter.SocietyTaskListAdapter
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.society.SocietyMember
import com.valvavia.sly.android.bean.society.SocietyTaskBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.databinding.FragmentRecyclerViewBinding
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.event.SocietyInfoEvent
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.HotSocietyView
import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback
import ok.BaseView
import ok.HttpClient
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import listeners.ItemClickListener

class SocietyTaskFragment : VbBaseFragment<FragmentRecyclerViewBinding>() {

    /**
     * While this is null, the member request goes out without a societyNo header and loadTasks
     * sends nothing.
     */
    private var mSocietyNo: String? = null
    /**
     * Stays null until the member response arrives, and is set to null again if that request
     * fails. A null list makes isCurrentUserMember return false.
     */
    private var mMemberList: MutableList<SocietyMember>? = null

    companion object {
        /**
         * Arguments are attached only when a bundle is given. initViews reads the society number
         * from the "societyNo" key.
         */
        fun newInstance(args: android.os.Bundle? = null): SocietyTaskFragment {
            return SocietyTaskFragment().apply { args?.let { arguments = it } }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentRecyclerViewBinding {
        return FragmentRecyclerViewBinding.inflate(inflater, container, attachToRoot)
    }

    override fun initViews() {
        super.initViews()
        logTag = "SocietyTaskFragment"
        arguments?.let {
            mSocietyNo = it.getString("societyNo")
        }
        Log.i(logTag, "mSocietyNo= $mSocietyNo")
    }

    override fun initData() {
        refreshData()
    }

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        // Refreshing reloads only the tasks. The member list, and with it the footer decision, is
        // not requested again.
        binding?.refreshLayout?.setOnRefreshListener {
            loadTasks()
        }
    }

    override fun end(requestCode: Int) {
        // Runs after the base class's own handling of a finished request, then stops the
        // pull-to-refresh indicator.
        super.end(requestCode)
        binding?.refreshLayout?.finishRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the cached views so that none from the destroyed view hierarchy are returned
        // later.
        clearViewCache()
    }

    override fun showLoading(mode: Int) {
        // Every call of this override, including the one from refreshData, also sends a
        // member-list request after the base loading indicator is shown.
        super.showLoading(mode)
        //获取成员列表
        val url = ApiRequests.apiUrl("/japi/social/society/member/list")
        val headers: MutableMap<String, String> = ArrayMap(2)
        if (mSocietyNo != null) {
            headers["societyNo"] = mSocietyNo ?: ""
        }
        // The member request always carries manager=1. It carries societyNo only when a number is
        // set.
        headers["manager"] = "1"
        // Common parameters are added to a copy of the headers. The token is included only when a
        // non-empty one is stored.
        val params = ParamSigner.addCommonParamsOptionalToken(HashMap(headers), !TextUtils.isEmpty(SharedPreferenceUtil.getToken()))
        Log.i("requestData", "onSuccess begin " + List::class.java)
        // 327680 is the request code that handleResponse checks to recognise this response.
        HttpClient.request(url, params, MemberListCallback(this, 327680))
    }

    override fun <T : Any?> handleResponse(
        item: ResponseItem<T>?,
        requestCode: Int
    ) {
        // The base class sees every response before the member list is taken from it.
        super.handleResponse(item, requestCode)
        when(requestCode) {
            327680 -> {
                val data = item?.data
                @Suppress("UNCHECKED_CAST")
                mMemberList = data as? MutableList<SocietyMember>
                // Tasks are requested only after the member response, including a failed one with
                // null data, so isCurrentUserMember has its input before showTasks runs.
                loadTasks()
            }
            else -> {}
        }
    }

    /** Reloads the member list, and after it the tasks. */
    fun refreshData() = showLoading(0)

    private fun loadTasks() {
        // Calls the base showLoading directly. Calling the override here would request the member
        // list again, and its response would call loadTasks once more.
        super.showLoading(0)
        mSocietyNo?.let {
            ApiRequests.getSocietyTaskList(this, it)
        }
    }

    fun showTasks(item: ResponseItem<SocietyTaskBean>?) {
        super.handleResponse(item, 0)
        // If the host is not a BaseActivity, the method returns without rendering anything.
        val activity = (activity as? BaseActivity) ?: return

        // The adapter, click handler and footer are built only the first time. Later results go
        // through the else branch.
        if (binding?.recyclerView?.adapter == null) {
            binding?.recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            binding?.recyclerView?.setHasFixedSize(true)
            binding?.recyclerView?.apply {
                val adapter = SocietyTaskListAdapter(R.layout.item_view_society_task2, item?.data?.tasks)
                adapter.setEmptyView(activity.getEmptyViewWithDefaults(R.mipmap.empty_icon, "暂无数据"))
                adapter.setClickListener(object : ItemClickListener<SocietyTaskBean.TaskBean> {
                    override fun onItemClick(view: View?, data: SocietyTaskBean.TaskBean) {
                        // Only tasks with status 0 react to a click. A null taskType becomes ""
                        // and falls into the empty else branch.
                        if (data.status == 0) {
                            val taskType = data.taskType ?: ""
                            when (taskType) {
                                "upNickname", "upAvatar" -> {
                                    MinePersonSettingActivity.launch(activity)
                                }
                                "userIdAuthed" -> {
                                    val popup = RealNameAuthPopup(ActivityUtils.getTopActivity())
                                    popup.showPopup()
                                }
                                "orderSuccess", "pay", "order" -> {
                                    WebViewActivity.startWebView(activity, ApiRequests.commonH5Url("/vipCenter"))
                                }
                                "gameLive", "barrageInteractive", "relayInteractive", "giveGift", "givePaidGift" -> {
                                    // barrageInteractive returns to an open room or starts a game
                                    // with source 262. The other types in this group return to an
                                    // open room or open the main screen with the video hint.
                                    if (taskType.equals("gameRelay", true) || taskType.equals("barrageInteractive", true)) {
                                        if (GameFloatBallManager.instance.isRoomOnAndroid()) {
                                            GameFloatBallManager.instance.returnToRoom()
                                        } else {
                                            GameManager.instance.startGame(source = 262)
                                        }
                                    } else if (GameFloatBallManager.instance.isRoomOnAndroid()) {
                                        GameFloatBallManager.instance.returnToRoom()
                                    } else {
                                        MainActivity.start(activity, false, isHintVideo = true)
                                    }
                                }
                                "userStars", "share", "comment", "gamePlay", "gameStart", "discuss", "collectGame" -> {
                                    MainActivity.start(activity, false, isHintGame = true)
                                }
                                "trialArchive" -> {
                                    ClubArchiveActivity.start(activity)
                                }
                                "giveFlower" -> {
                                    MainActivity.start(activity, isHintVideo = true)
                                    // The host activity is finished after the main screen is
                                    // started.
                                    activity.finish()
                                }
                                "bindQq", "bindWx" -> {
                                    MineAccountSettingActivity.start(activity)
                                }
                                "postAny" -> {
                                    SocietyMainActivity.start(activity, mSocietyNo)
                                }
                                "societySign" -> {
                                    // Request code 1 is the value onSignSuccess checks before
                                    // refreshing members and tasks.
                                    ApiRequests.signSocietyTask(this@SocietyTaskFragment, 1)
                                }
                                "receiveGoldCoin", "gameRelay" -> {
                                    // May resume an existing online game instead of starting a new
                                    // one.
                                    joinOnlineGame(activity)
                                }
                                else -> {}
                            }
                        }
                    }
                })
                //add footer if need
                if (isCurrentUserMember()) {
                    val footer = LayoutInflater.from(this@SocietyTaskFragment.context).inflate(R.layout.item_view_society_task_footer, null)
                    footer.findViewById<View>(R.id.footer)?.setOnClickListener {
                        // The detail screen is launched from whatever activity is on top when the
                        // footer is tapped.
                        val activity = ActivityUtils.getTopActivity()
                        val bundle = Bundle()
                        bundle.putString("title", "今日社团任务详情")
                        mSocietyNo?.let {
                            bundle.putString("societyNo", it)
                        }
                        CommonActivity2.launch(activity, "SocietyTaskDetail", bundle)
                    }
                    adapter.setFooterView(footer)
                } else {
                    // A user who is not a member gets no footer.
                    adapter.removeAllFooterView()
                }
                this.adapter = adapter
            }
        } else {
            (binding?.recyclerView?.adapter as? SocietyTaskListAdapter)?.setNewInstance(item?.data?.tasks)
        }
    }

    /**
     * The default user id is read on each call. Example: the current uid is 42 and an entry has
     * userId 42 with type 1, so the result is true. With type 2 the result is false.
     */
    private fun isCurrentUserMember(userId: Long? = AppUtil.getCurrentUser()?.uid): Boolean {
        return mMemberList?.any {
            (it.userId == userId) && (it.type == 0 || it.type == 1)
        } ?: false
    }

    /**
     * An existing game is resumed only when one is online, its status is 5 and its room id is
     * non-empty. In every other case a new game starts with source 262.
     */
    private fun joinOnlineGame(activity: BaseActivity? = null) {
        val bean = GameFloatBallManager.instance.gameFloatBean
        if (bean?.onlineGame?.isHasGameOnline == true) {
            if (bean.onlineGame?.status == 5) {
                if (!TextUtils.isEmpty(bean.onlineRoom?.ddRid)) {
                    if (GameFloatBallManager.instance.isAndroidGameOnline()) {
                        // When the activity argument is null, nothing is done in this branch and
                        // the method still returns without starting a game.
                        activity?.requestRoomLoginWithDefaults(
                            "2",
                            bean.onlineRoom?.ddRid
                        )
                    } else {
                        GameManager.instance.resumeGame(bean)
                    }
                    return
                }
            }
        }
        GameManager.instance.startGame(source = 262)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Maps a view id to its view, filled lazily by getCachedView.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun getCachedView(viewId: Int): View? {
        // The first lookup of an id searches the fragment's view and stores any hit. Later lookups
        // skip the search until clearViewCache runs.
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    fun onSignSuccess(item: ResponseItem<JsonObject>?, requestCode: Int) {
        // The success toast and the SocietyInfoEvent are issued for every request code.
        showToastWithIcon("签到成功", R.mipmap.icon_tips_success)
        if (requestCode == 1) {
            // Only a request with code 1 and a non-empty society number reloads the member list
            // and the tasks.
            if (!TextUtils.isEmpty(mSocietyNo)) {
                refreshData()
            }
        }
        EventBus.getDefault().post(SocietyInfoEvent())
    }

    /**
     * Passes the member-list result to whichever type of receiver made the request.
     */
    class MemberListCallback(
        private val view: BaseView,
        private val requestCode: Int,
    ) : ResponseCallback<ResponseItem<List<SocietyMember?>?>?>(view, requestCode) {

        override fun onSuccess(
            item: ResponseItem<List<SocietyMember?>?>?,
            view: BaseView?
        ) {
            Log.i("requestData", "onSuccess after " + List::class.java)
            // The branches are checked in order and only the first matching type is notified. A
            // receiver that matches several types gets only the earliest one.
            if (view is VbBaseActivity<*>) {
                view.onSharedCallbackResult(item, requestCode)
            } else if (view is BaseSearchFragment<*>) {
                view.updateSocietyRecommendation(item, requestCode)
            } else if (view is InsertSocietyCardPopup) {
                view.handleRecommendResult(item)
            } else if (view is HotSocietyView) {
                view.updateData(item, requestCode)
            } else if (view is SocietyPostBase) {
                view.handleResponse(item, requestCode)
            } else if (view is VbBaseFragment<*>) {
                view.handleResponse(item, requestCode)
            } else if (view is TeamMessageActivity) {
                view.onMemberLevelsLoaded(item, requestCode)
            } else if (view is PersonMainActivity) {
                view.onSharedCallbackResult(item, requestCode)
            } else if (view is RequestListener) {
                view.onResult(item, requestCode)
            }
        }

        /**
         * On failure, only four receiver types are told, each with null data, after the base
         * failure handling. Unlike onSuccess, this uses the view captured in the constructor.
         */
        override fun onFailure(
            call: retrofit2.Call<ResponseBody?>?,
            e: Throwable?
        ) {
            super.onFailure(call, e)
            if (view is VbBaseActivity<*>) {
                view.onSharedCallbackResult<Any>(null, requestCode)
            } else if (view is BaseSearchFragment<*>) {
                view.updateSocietyRecommendation<Any>(null, requestCode)
            } else if (view is VbBaseFragment<*>) {
                view.handleResponse<Any>(null, requestCode)
            } else if (view is RequestListener) {
                view.onResult<Any>(null, requestCode)
            }
        }
    }
}
