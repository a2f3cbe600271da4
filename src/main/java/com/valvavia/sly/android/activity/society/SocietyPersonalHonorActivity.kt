/*
 * Shows one user's society honor page: society level, personal level badge, active-value progress,
 * interaction medals and, when viewing yourself, the daily society task list. The mode is decided
 * by isOtherUser, which compares the personalUid extra with the logged-in uid; refreshViewMode
 * reloads both extras from the current intent and switches the visible sections, so it must run
 * before requestData. requestData sends a member-list request (REQUEST_MEMBER_LIST) and a
 * personal-honor request (id 0), and both results come back through onSharedCallbackResult, which
 * tells them apart by request id. The stored members list drives the task-detail entry through
 * isMember, and the stored personalHonor is read again when a medal is clicked.
 */
package com.valvavia.sly.android.activity.society

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.CommonActivity
import com.valvavia.sly.android.activity.CommonActivity2
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.MineAccountSettingActivity
import com.valvavia.sly.android.activity.MinePersonSettingActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.adapter.SocietyTaskListAdapter
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.society.Medal
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.bean.society.SocietyMember
import com.valvavia.sly.android.bean.society.SocietyPersonalHonorBean
import com.valvavia.sly.android.bean.society.SocietyTaskBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.ActivityPersonalHonorBinding
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.dialog.society.SocietyInteractUsePopup
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.PostInfoEvent
import com.valvavia.sly.android.event.SocietyInfoEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.widget.Avatar
import listeners.ItemClickListener
import listeners.OnUserQueryListener
import ok.HttpClient
import org.greenrobot.eventbus.EventBus

/**
 * 我的荣誉
 */
@Deprecated("我的荣誉h5：/commonh5/society/honors；Ta的荣誉沿用此页面")
class SocietyPersonalHonorActivity : VbBaseActivity<ActivityPersonalHonorBinding>() {

    /**
     * Read from the EXTRA_PERSONAL_UID extra; a non-empty value that differs from the current uid
     * puts the page in other-user mode.
     */
    private var personalUid: String? = null
    /**
     * Read from the EXTRA_MY_SOCIETY_NO extra; it is sent with the member-list request when
     * non-null, passed on to the honor, task and society screens, and copied onto each honor
     * response.
     */
    private var societyNo: String? = null
    /**
     * Last honor response; the medal click listener reads it at click time, so a newer response
     * replaces the society name shown in the popup.
     */
    private var personalHonor: SocietyPersonalHonorBean? = null
    /**
     * Only written by onMySocietyResult.
     */
    private var mySocietyBean: MySocietyBean? = null
    /**
     * Stays null until the member list arrives; isMember returns false while it is null.
     */
    private var members: List<SocietyMember>? = null

    /**
     * The third argument is true, so the binding's root is attached to the container during
     * inflation.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityPersonalHonorBinding {
        return ActivityPersonalHonorBinding.inflate(inflater, container, true)
    }

    /**
     * The handlers call isOtherUser and read societyNo when they are clicked, so they follow
     * whatever refreshViewMode or setPersonalUid last stored.
     */
    override fun onPrepared() {
        binding?.ivBack?.setOnClickListener { onBackPressed() }
        binding?.refreshLayout?.setOnRefreshListener { requestData() }
        binding?.tvAllHonor?.setOnClickListener { SocietyHonorActivity.start(this, societyNo) }
        binding?.ivTaskRule?.setOnClickListener {
            val args = Bundle()
            args.putString("title", "社团任务规则说明")
            CommonActivity.start(this, "SocietyTaskExplanation", args)
        }
        // In other-user mode it asks for the viewer's own society with type 1, and
        // onMySocietyResult opens the honor list with the number it returns; otherwise it uses
        // societyNo from the intent directly.
        binding?.tvSocietyHonor?.setOnClickListener {
            if (isOtherUser()) {
                ApiRequests.getMySociety(this, 1)
            } else {
                SocietyHonorActivity.start(this, societyNo)
            }
        }
        // Same split as above: type 2 lets onMySocietyResult call dispatchTarget(1000) with the
        // fetched number, while own mode calls dispatchTarget with societyNo at once.
        binding?.btnGoSociety?.setOnClickListener {
            if (isOtherUser()) {
                ApiRequests.getMySociety(this, 2)
            } else {
                val args = Bundle()
                args.putString(EXTRA_MY_SOCIETY_NO, societyNo)
                dispatchTarget(1000, args)
            }
        }
        // Only reacts in own mode; the society number is appended directly after the H5 path with
        // no separator.
        binding?.tvActiveLog?.setOnClickListener {
            if (!isOtherUser()) {
                WebViewActivity.startWebView(this, ApiRequests.mobileH5Url("/socialLevel/activeLog/my") + "" + societyNo, "")
            }
        }
        binding?.layoutTaskDetail?.setOnClickListener {
            val args = Bundle()
            args.putString("title", "今日社团任务详情")
            // The society number is put into the arguments only when it is known; otherwise the
            // task detail screen gets just the title.
            if (societyNo != null) args.putString("societyNo", societyNo)
            CommonActivity2.launch(this, "SocietyTaskDetail", args)
        }
    }

    /**
     * Sets the log tag and the transparent status bar, then runs the first refreshViewMode, which
     * loads the intent extras into the fields.
     */
    override fun onLoadingShown() {
        super.onLoadingShown()
        logTag = "SocietyPersonalHonor"
        setStatusBar(android.R.color.transparent, android.R.color.transparent)
        refreshViewMode()
    }

    /**
     * Called from onLoadingShown and from onNewIntent after setIntent, so it always reads the
     * current intent's extras before switching sections.
     */
    fun refreshViewMode() {
        personalUid = intent.getStringExtra(EXTRA_PERSONAL_UID)
        societyNo = intent?.getStringExtra(EXTRA_MY_SOCIETY_NO)
        // Other-user mode hides the task list, level progress, active values and active log, and
        // shows layoutOtherHonor instead.
        if (isOtherUser()) {
            binding?.layoutMyTask?.visibility = View.GONE
            binding?.tvAllHonor?.visibility = View.GONE
            binding?.tvLevelUpTip?.visibility = View.GONE
            binding?.layoutLevelProgress?.visibility = View.GONE
            binding?.tvHonorTitle?.text = ""
            binding?.layoutActive?.visibility = View.GONE
            binding?.layoutOtherHonor?.visibility = View.VISIBLE
            binding?.tvActiveLog?.visibility = View.GONE
        } else {
            // tvTitle is cleared only in own mode; in other-user mode requestData fills it from
            // the profile lookup.
            binding?.tvTitle?.text = ""
            binding?.layoutMyTask?.visibility = View.VISIBLE
            binding?.tvAllHonor?.visibility = View.VISIBLE
            binding?.tvLevelUpTip?.visibility = View.VISIBLE
            binding?.layoutLevelProgress?.visibility = View.VISIBLE
            binding?.tvHonorTitle?.text = ""
            binding?.layoutActive?.visibility = View.VISIBLE
            binding?.layoutOtherHonor?.visibility = View.GONE
            binding?.tvAllHonor?.visibility = View.VISIBLE
            binding?.tvActiveLog?.visibility = View.VISIBLE
        }
        // Run last so the task-detail entry matches the mode just chosen.
        updateSignButton()
    }

    /**
     * The task-detail entry is visible only in own mode and only if isMember finds the current
     * user in members, so it stays hidden until the member list has arrived.
     */
    fun updateSignButton() {
        if (isOtherUser()) {
            binding?.layoutTaskDetail?.visibility = View.GONE
        } else {
            val isMember = isMember()
            binding?.layoutTaskDetail?.visibility = if (isMember) View.VISIBLE else View.GONE
        }
    }

    fun requestData() {
        // The member-list body carries societyNo only when it is non-null, plus manager set to
        // "1".
        val params = ArrayMap<String, String>(2)
        societyNo?.let { params["societyNo"] = it }
        params["manager"] = "1"
        val body = HashMap<String, String>()
        body.putAll(params)
        Log.i("requestData", "onSuccess begin ${List::class.java}")
        // The token flag passed to ParamSigner is true only when a stored token is non-empty; the
        // callback carries REQUEST_MEMBER_LIST so the result reaches the members branch of
        // onSharedCallbackResult.
        HttpClient.request(
            ApiRequests.apiUrl("/japi/social/society/member/list"),
            ParamSigner.addCommonParamsOptionalToken(body, !TextUtils.isEmpty(SharedPreferenceUtil.getToken())),
            SocietyMemberListCallback(this, REQUEST_MEMBER_LIST)
        )
        // personalUid is sent only in other-user mode; in own mode the honor body holds only the
        // common parameters.
        val pHonor = ArrayMap<String, String>()
        if (isOtherUser()) {
            pHonor["personalUid"] = getPersonalUid().toString()
        }
        val honorBody = HashMap<String, String>()
        honorBody.putAll(pHonor)
        Log.i("requestData", "onSuccess begin ${SocietyPersonalHonorBean::class.java}")
        // Request id 0 makes onSharedCallbackResult treat the result as honor data, because any id
        // other than REQUEST_MEMBER_LIST goes down that path.
        HttpClient.request(
            ApiRequests.apiUrl("/japi/social/society/honor/personal"),
            ParamSigner.addCommonParamsOptionalToken(honorBody, !TextUtils.isEmpty(SharedPreferenceUtil.getToken())),
            SocietyPersonalHonorCallback(this, 0)
        )
        if (isOtherUser()) {
            // personalUid!! holds here because isOtherUser is true only for a non-empty
            // personalUid.
            UserRepository.getInstance().queryUsers(
                listOf(personalUid!!),
                object : OnUserQueryListener {
                    override fun onQueryResult(result: List<UserProfileEntity>) {
                        // An empty result leaves the title unchanged; otherwise the remark lookup
                        // result is shown through a string template.
                        val profile = result.getOrNull(0) ?: return
                        val userInfo = RemarkDatabase.getInstance()?.getRemark(profile.userid, profile.displayName)
                        binding?.tvTitle?.text = "$userInfo"
                    }
                }
            )
        } else {
            // In own mode it fetches the user's society with type 3, which makes onMySocietyResult
            // call openSocietyHome with the number it finds.
            ApiRequests.getMySociety(this, 3)
        }
    }

    /**
     * Example: personalUid "42" with current uid 42 gives false, and a null or empty personalUid
     * gives false; with no current user the uid string is null, so a non-empty personalUid gives
     * true.
     */
    fun isOtherUser(): Boolean {
        if (!TextUtils.isEmpty(personalUid)) {
            val profile = AppUtil.getCurrentUser()
            if (!TextUtils.equals(personalUid, profile?.uid?.toString())) {
                return true
            }
        }
        return false
    }

    /**
     * A null response or an empty society number only shows the warning toast; otherwise type
     * picks the next step (1 honor list, 2 dispatchTarget(1000), 3 society home), and any other
     * type does nothing.
     */
    fun onMySocietyResult(response: ResponseItem<MySocietyBean>?, type: Int) {
        val bean = response?.data
        mySocietyBean = bean
        val no = bean?.societyInfoResult?.society?.societyNo
        if (TextUtils.isEmpty(no)) {
            ToastUtils.showWarning("您还没有社团~")
        } else {
            when (type) {
                1 -> SocietyHonorActivity.start(this, no)
                2 -> {
                    val args = Bundle()
                    args.putString(EXTRA_MY_SOCIETY_NO, no)
                    dispatchTarget(1000, args)
                }
                3 -> ApiRequests.openSocietyHome(this, no)
            }
        }
    }

    /**
     * The response body is not read; every call shows the success toast, reloads the page and
     * posts SocietyInfoEvent, and type 1 with a known societyNo also opens the society home.
     */
    fun onSignResult(response: ResponseItem<JsonObject>?, type: Int) {
        showToast("", R.mipmap.icon_tips_success)
        val no = societyNo
        if (type == 1 && !TextUtils.isEmpty(no)) {
            ApiRequests.openSocietyHome(this, no)
        }
        requestData()
        EventBus.getDefault().post(SocietyInfoEvent())
    }

    /**
     * The first call builds the RecyclerView and an adapter with the click handler; later calls
     * only swap the data through setNewInstance, keeping that handler.
     */
    fun bindTaskList(response: ResponseItem<SocietyTaskBean>?) {
        val list = binding?.rvTask?.adapter
        if (list == null) {
            binding?.rvTask?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            binding?.rvTask?.setHasFixedSize(true)
            val adapter = SocietyTaskListAdapter(R.layout.item_view_society_task, response?.data?.tasks)
            adapter.setEmptyView(
                getEmptyViewWithDefaults(
                    R.mipmap.empty_icon,
                    ""
                )
            )
            adapter.setClickListener(object : ItemClickListener<SocietyTaskBean.TaskBean> {

                override fun onItemClick(view: View?, taskBean: SocietyTaskBean.TaskBean) {
                    // Only tasks with status 0 react to clicks; every other status returns at
                    // once.
                    if (taskBean.status != 0) {
                        return
                    }
                    // A null taskType becomes an empty string, which matches no branch below, so
                    // the click does nothing.
                    val type = taskBean.taskType ?: ""
                    when (type) {
                        "upNickname", "upAvatar" -> {
                            MinePersonSettingActivity.launch(this@SocietyPersonalHonorActivity)
                        }

                        "userIdAuthed" -> {
                            RealNameAuthPopup(ActivityUtils.getTopActivity()).showPopup()
                        }

                        "bindQq", "bindWx" -> {
                            MineAccountSettingActivity.start(this@SocietyPersonalHonorActivity)
                        }

                        "gamePlay", "share", "userStars", "comment", "gameStart", "discuss", "collectGame" -> {
                            MainActivity.start(
                                this@SocietyPersonalHonorActivity,
                                login = false,
                                isHintGame = true
                            )
                        }

                        "orderSuccess", "pay", "order" -> {
                            WebViewActivity.startWebView(this@SocietyPersonalHonorActivity, ApiRequests.commonH5Url("/vipCenter"))
                        }

                        "trialArchive" -> {
                            ClubArchiveActivity.start(this@SocietyPersonalHonorActivity)
                        }

                        "societySign" -> {
                            // Signing in passes type 1, which onSignResult uses to decide whether
                            // to open the society home.
                            ApiRequests.signSocietyTask(this@SocietyPersonalHonorActivity, 1)
                        }

                        "receiveGoldCoin", "gameRelay" -> {
                            joinOnlineGame()
                        }

                        "gameLive", "barrageInteractive", "relayInteractive", "giveGift", "givePaidGift" -> {
                            // Of this branch's types only barrageInteractive fails the check and
                            // takes the else path; the other four use the float ball or open
                            // MainActivity with isHintVideo.
                            if (!type.equals("gameRelay", ignoreCase = true) && !type.equals("barrageInteractive", ignoreCase = true)) {
                                if (GameFloatBallManager.getInstance().isFloatShown()) {
                                    GameFloatBallManager.getInstance().onGameFloatBallClick()
                                } else {
                                    MainActivity.start(
                                        this@SocietyPersonalHonorActivity,
                                        login = false,
                                        isHintVideo = true
                                    )
                                }
                            } else {
                                // When the float ball is not shown, barrageInteractive starts a
                                // game with source 262 instead of opening MainActivity.
                                if (GameFloatBallManager.getInstance().isFloatShown()) {
                                    GameFloatBallManager.getInstance().onGameFloatBallClick()
                                } else {
                                    GameManager.getInstance().startGame(source = 262)
                                }
                            }
                        }

                        "giveFlower" -> {
                            MainActivity.start(
                                this@SocietyPersonalHonorActivity,
                                isHintVideo = true
                            )
                            // Unlike the other branches, this one also closes the honor page after
                            // opening MainActivity.
                            finish()
                        }

                        "postAny" -> {
                            SocietyMainActivity.start(this@SocietyPersonalHonorActivity, societyNo)
                        }
                    }
                }
            })
            binding?.rvTask?.adapter = adapter
        } else {
            (binding?.rvTask?.adapter as? SocietyTaskListAdapter)?.setNewInstance(response?.data?.tasks)
        }
        // Finished tasks are those with status 2; example statuses [2, 0, 2] show 2 in the accent
        // color followed by "/3", and a null response shows 0 and "/0".
        val finishTaskCount = response?.data?.tasks?.count { it.status == 2 } ?: 0
        com.blankj.utilcode.util.SpanUtils.with(binding?.tvTaskCount).append("").append(finishTaskCount.toString()).setForegroundColor(resources.getColor(R.color.colorAccent))
            .append("/" + (response?.data?.tasks?.size ?: 0))
            .create()
    }

    /**
     * Rejoins the online game only when the float bean reports isHasGameOnline true, status 5 and
     * a non-empty ddRid; inside a room it calls requestRoomLogin with "2", otherwise launchGame.
     * Every other case falls through to startGame with source 262.
     */
    private fun joinOnlineGame() {
        val games = GameFloatBallManager.getInstance().getFloatBean()
        if (games != null && games.onlineGame?.isHasGameOnline == true && games.onlineGame?.status == 5
            && !TextUtils.isEmpty(games.onlineRoom?.ddRid)
        ) {
            if (GameFloatBallManager.getInstance().isInRoom()) {
                requestRoomLogin("2", games.onlineRoom?.ddRid)
            } else {
                GameManager.getInstance().launchGame(games)
            }
            return
        }
        GameManager.getInstance().startGame(source = 262)
    }

    /**
     * Runs as each request ends, so with two requests in flight finishRefresh is called once per
     * request.
     */
    override fun end(requestId: Int) {
        super.end(requestId)
        binding?.refreshLayout?.finishRefresh()
    }

    /**
     * The cast to MutableList<SocietyMember> is unchecked at runtime because of generic erasure,
     * so only a non-list value becomes null.
     */
    override fun <T> onSharedCallbackResult(response: ResponseItem<T>?, requestId: Int) {
        val item = response?.data
        if (requestId == REQUEST_MEMBER_LIST) {
            members = item as? MutableList<SocietyMember>
            updateSignButton()
            return
        }
        // A null response, such as the one SocietyPersonalHonorCallback passes on failure, resets
        // the views: level 0, tip target 1, current "0", next "1", progress 0.
        personalHonor = item as? SocietyPersonalHonorBean
        personalHonor?.societyNo = societyNo
        var levelValue = personalHonor?.level ?: 0
        // The society level view and the personal badge get the level before it is incremented
        // below; the badge's icon and color follow the brackets in getLevelIcon and getLevelColor.
        binding?.societyLevel?.root?.setLevel(levelValue, personalHonor?.levelName ?: "")
        binding?.personLevel?.root?.let {
            it.setBackgroundResource(getLevelIcon(levelValue))
            it.text = levelValue.toString()
            it.setTextColor(getLevelColor(levelValue))
        }
        // Total above the next-level value counts as already upgraded; otherwise levelValue
        // becomes the next level, and the tip shows the remaining value (next minus total) and
        // that level.
        val isLevelUp = (personalHonor?.totalActiveVal ?: 0L) > (personalHonor?.nextLevelActiveVal ?: 0L)
        if (!isLevelUp) {
            levelValue++
        }
        binding?.tvLevelUpTip?.let {
            if (isLevelUp) {
                it.text = "已升级至最高LV$levelValue"
            } else {
                com.blankj.utilcode.util.SpanUtils.with(it)
                    .append("")
                    .append("${personalHonor?.nextLevelActiveVal?.let { next -> next - (personalHonor?.totalActiveVal ?: 0L) }}")
                    .setForegroundColor(Color.BLACK)
                    .append("$levelValue")
                    .create()
            }
        }
        // Example: level 3, total 250, next 400 gives current "3", next "4", a remaining value of
        // 150 and progress 250 / 400 * 10000 = 6250 out of 10000.
        binding?.tvCurrentLevel?.text = "${levelValue - 1}"
        binding?.tvNextLevel?.text = "$levelValue"
        binding?.sbLevelProgress?.let {
            it.max = 10000
            // A null nextLevelActiveVal is replaced by 1, so the division cannot be by a null
            // value.
            it.progress = (1.0f * (personalHonor?.totalActiveVal ?: 0L) / (personalHonor?.nextLevelActiveVal ?: 1L) * 10000).toInt()
        }
        binding?.tvTodayActive?.text = AppUtil.formatCount(personalHonor?.todayActiveVal ?: 0L)
        binding?.tvTotalActive?.text = AppUtil.formatCount(personalHonor?.totalActiveVal ?: 0L)

        val interactMedals = personalHonor?.interactMedals
        // A null or empty medal list shows the empty view; otherwise a new horizontal adapter is
        // built on every honor response.
        if (interactMedals.isNullOrEmpty()) {
            binding?.honorEmpty?.root?.visibility = View.VISIBLE
            binding?.rvInteractMedal?.visibility = View.GONE
        } else {
            binding?.honorEmpty?.root?.visibility = View.GONE
            binding?.rvInteractMedal?.let {
                it.visibility = View.VISIBLE
                it.setHasFixedSize(true)
                it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                val adapter = object : StBaseAdapter<Medal, BaseViewHolder>(R.layout.item_view_society_interact_simple, personalHonor?.interactMedals) {
                    override fun convert(holder: BaseViewHolder, item: Medal) {
                        holder.getViewOrNull<ImageView>(R.id.society_interact_icon)?.let { iv ->
                            GlideImageLoader.getInstance().loadImage(
                                this@SocietyPersonalHonorActivity,
                                if (TextUtils.isEmpty(item.createTime)) item.logoGrey else item.logo,
                                iv
                            )
                        }
                        holder.getViewOrNull<TextView>(R.id.society_interact_name)?.text = item.name
                    }
                }
                // The medal popup is wired only when viewing yourself; getOrNull makes an
                // out-of-range position pass a null medal instead of throwing.
                if (!isOtherUser()) {
                    adapter.setOnItemClickListener(object : StBaseAdapter.OnItemClickListener2() {
                        override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                            val personalBean = personalHonor
                            SocietyInteractUsePopup(this@SocietyPersonalHonorActivity, personalBean?.societyName, adapter.data.getOrNull(position)).showPopup()
                        }
                    })
                }
                it.adapter = adapter
            }
        }
        // Without a userId the avatar and nickname keep whatever they last showed.
        val userId = personalHonor?.userId ?: return
        UserRepository.getInstance().refreshUserInfo(
            listOf(userId.toString()),
            object : OnUserQueryListener {
                override fun onQueryResult(result: List<UserProfileEntity>) {
                    bindUserInfo(result.getOrNull(0))
                }
            },
            true
        )
    }

    /**
     * A null profile, for example from an empty lookup result, leaves the avatar and nickname
     * unchanged.
     */
    private fun bindUserInfo(profile: UserProfileEntity?) {
        if (profile == null) return
        val avatar = binding?.avatar
        GlideImageLoader.getInstance().loadImage(
            this,
            profile.avatar,
            avatar?.getChildView(Avatar.AVATAR) as ImageView?,
            R.drawable.place_holder_avatar
        )
        avatar?.setAvatarFrame(profile.avatarFrame, profile.status)
        binding?.tvNickname?.text = profile.displayName
    }

    override fun onMessageEvent(msg: MessageEvent) {
        super.onMessageEvent(msg)
        // Only PostInfoEvent reloads the page; other events are left to the base class.
        if (msg is PostInfoEvent) {
            requestData()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come first so that refreshViewMode reads the new extras before
        // requestData sends them.
        setIntent(intent)
        refreshViewMode()
        requestData()
    }

    override fun error(e: Throwable?, requestId: Int) {
        // A failed member list request shows no error
        if (requestId != REQUEST_MEMBER_LIST) {
            super.error(e, requestId)
        }
    }

    /**
     * Matches the current uid by default; a null uid, a null or empty members list, or a member
     * whose type is not 0 or 1 gives false.
     */
    fun isMember(userId: Long? = AppUtil.getCurrentUser()?.uid): Boolean {
        members?.forEach {
            // Example: members [{userId 7, type 2}] with uid 7 returns false, and {userId 7, type
            // 1} returns true.
            if (userId != null && it.userId == userId && (it.type == 0 || it.type == 1)) {
                return true
            }
        }
        return false
    }

    fun getPersonalUid(): String? = personalUid

    /**
     * The value holds only until the next refreshViewMode, which reads personalUid from the intent
     * again.
     */
    fun setPersonalUid(personalUid: String?) {
        this.personalUid = personalUid
    }

    /**
     * Levels fall into brackets of ten, for example 15 gives level_2; 0, negative values and
     * anything above 50 give level_0.
     */
    fun getLevelIcon(personLevel: Int): Int {
        return when (personLevel) {
            in 1..10 -> R.drawable.ic_society_person_honor_level_1
            in 11..20 -> R.drawable.ic_society_person_honor_level_2
            in 21..30 -> R.drawable.ic_society_person_honor_level_3
            in 31..40 -> R.drawable.ic_society_person_honor_level_4
            in 41..50 -> R.drawable.ic_society_person_honor_level_5
            else -> R.drawable.ic_society_person_honor_level_0
        }
    }

    /**
     * Uses the same ten-level brackets as getLevelIcon and turns the chosen string into a color
     * int with Color.parseColor.
     */
    fun getLevelColor(personLevel: Int): Int {
        return Color.parseColor(
            when (personLevel) {
                in 1..10 -> ""
                in 11..20 -> ""
                in 21..30 -> ""
                in 31..40 -> ""
                in 41..50 -> ""
                else -> ""
            }
        )
    }

    companion object {

        const val EXTRA_MY_SOCIETY_NO = "mySocietyNo"
        const val EXTRA_PERSONAL_UID = "personalUid"
        const val EXTRA_ARGS = "args"

        /**
         * Separates the member-list request from the honor request (id 0) in
         * onSharedCallbackResult and error.
         */
        private const val REQUEST_MEMBER_LIST = 327680

        /**
         * Empty personalUid or societyNo extras are left out, so the page then opens in own mode;
         * args is always put, even when null.
         */
        fun start(context: Context, personalUid: String? = null, societyNo: String? = null, args: Bundle? = null) {
            val intent = Intent(context, SocietyPersonalHonorActivity::class.java)
            if (!TextUtils.isEmpty(personalUid)) intent.putExtra(EXTRA_PERSONAL_UID, personalUid)
            if (!TextUtils.isEmpty(societyNo)) intent.putExtra(EXTRA_MY_SOCIETY_NO, societyNo)
            intent.putExtra(EXTRA_ARGS, args)
            if (context is Activity) {
                // An Activity context starts the page for a result with args' requestCode, and the
                // code is 0 when args is null or has no such key.
                context.startActivityForResult(intent, args?.getInt("requestCode") ?: 0)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
