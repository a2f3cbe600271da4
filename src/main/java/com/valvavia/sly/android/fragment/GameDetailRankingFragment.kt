/*
 * Shows a game room's two rankings, a society ranking and a play-duration player leaderboard, with
 * a radio group switching which of the two lists is visible. initData sets up the lists and
 * loadRankingData fires the requests. The update* methods take the responses and fill the lists,
 * the empty-state views and a "my position" row for each ranking. The request codes 4144, 4145 and
 * 4146 given to getMySociety are the values handleMySocietyResult branches on, so login-gated
 * society actions finish in that method. The row for the user's own society needs both
 * societyRankingAdapter data and mySocietyBean, and it is refreshed from both responses. View
 * lookups go through a per-view cache that onDestroyView clears.
 */
package com.valvavia.sly.android.fragment

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.JsonObject
import com.makeramen.roundedimageview.RoundedImageView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.society.SocietyDetailActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.adapter.GameSocietyRankingAdapter
import com.valvavia.sly.android.adapter.TagAdapter
import com.valvavia.sly.android.adapter.room.GameRankingAdapter
import com.valvavia.sly.android.bean.GameDurationRankingBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.http.ResponseItem
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.DrawableText
import listeners.OnUserQueryListener
import listeners.ViewClickListener

/*
 * 游戏详情 - 游戏排行 fragment
 * */

class GameDetailRankingFragment : BaseFragment() {
    /**
     * Created on the first non-empty society response and reused afterwards. Its data is also
     * searched by updateMySocietyRanking to find the position of the user's own society.
     */
    private var societyRankingAdapter: GameSocietyRankingAdapter? = null
    /**
     * Built on the first non-empty leaderboard response. Later responses only swap its list
     * through setNewInstance.
     */
    private var playerRankingAdapter: GameRankingAdapter? = null // 大神榜

    /**
     * Holds view lookups keyed by view id. It is emptied in onDestroyView so that views from a
     * destroyed hierarchy are not handed back after the view is recreated.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Holds the latest getMySociety payload. Every handleMySocietyResult call overwrites it,
     * including with null.
     */
    private var mySocietyBean: MySocietyBean? = null
    /**
     * Holds the society number clicked in the ranking list until the 4145 response arrives and is
     * compared against it.
     */
    private var pendingSocietyNo = ""
    /**
     * Time of the last accepted player-item click, in milliseconds, used for the one-second click
     * guard.
     */
    private var lastClickTime: Long = 0

    /**
     * Without a token the host activity's login flow runs. Otherwise code 4144 makes
     * handleMySocietyResult open the user's own society, or load growth info when the user has
     * none.
     */
    fun onCreateSociety() {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            (activity as BaseStartGameActivity).toLogin()
            return
        }

        ApiRequests.getMySociety(this, 4144)
    }

    fun onSocietyClick(societyNo: String) {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            (activity as BaseStartGameActivity).toLogin()
            return
        }

        // The clicked number is stored before the request, because the 4145 branch reads it only
        // when the response comes back.
        pendingSocietyNo = societyNo
        ApiRequests.getMySociety(this, 4145)
    }

    /**
     * Resolves a user's name into the view, preferring a non-empty local remark over the profile's
     * display name. If the profile is not cached locally, it queries the repository once and calls
     * itself with queryRemote = true. That flag stops the retry from looping: on the second pass a
     * still-missing profile yields a null name and a remark lookup with id 0.
     */
    fun updateUserName(
        userId: Long,
        view: TextView,
        queryRemote: Boolean = false
    ) {
        val userProfile = UserRepository.getInstance().getUserProfile(userId)
        if (userProfile == null && !queryRemote) {
            UserRepository.getInstance().queryUsers(
                listOf(userId.toString()),
                object : OnUserQueryListener {
                    override fun onResult(result: List<UserProfileEntity>) {
                        updateUserName(userId, view, true)
                    }
                })
        } else {
            val name = userProfile?.displayName

            val remarkInfo =
                RemarkDatabase.getInstance()?.queryRemarkInfo(userProfile?.userid ?: 0L)

            val nickname =
                if (remarkInfo?.remark.isNullOrEmpty()) name else remarkInfo?.remark!!

            // The resolved name is placed into the society_header string resource rather than
            // shown on its own.
            view.text = getString(R.string.society_header, nickname)
        }
    }

    /**
     * Wires the start-game button, the create-society button and the tab switch. Each tab hides
     * the other tab's container and logs a click event.
     */
    override fun afterActivityCreated() {
        val btStartGame = findViewCached(R.id.btn_start_game) as TextView
        btStartGame.setOnClickListener {
            val activity = activity
            // Only a GameDetailActivity host can start or exit the game, so a tap under any other
            // host does nothing.
            if (activity is GameDetailActivity) {
                activity.startOrExitGame()
            }
        }

        (findViewCached(R.id.btn_create_society) as TextView)
            .setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {
                    onCreateSociety()
                }
            })

        (findViewCached(R.id.rg_type) as RadioGroup?)?.let {
            it.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rb_type_dashen -> {
                        (findViewCached(R.id.ll_society) as LinearLayout).visibility = View.GONE
                        (findViewCached(R.id.ll_dashen) as LinearLayout).visibility = View.VISIBLE

                        ValvaviaDataHelper.onClickEvent(
                            com.blankj.utilcode.util.ActivityUtils.getTopActivity(),
                            null,
                            "游戏详情页",
                            "排行",
                            "大神"
                        )
                    }
                    R.id.rb_type_society -> {
                        (findViewCached(R.id.ll_society) as LinearLayout).visibility = View.VISIBLE
                        (findViewCached(R.id.ll_dashen) as LinearLayout).visibility = View.GONE
                        ValvaviaDataHelper.onClickEvent(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), null, "游戏详情页", "排行", "社团")
                    }
                }
            }
        }
    }

    /**
     * The layout managers are set here, ahead of the adapters that updateSocietyRanking and
     * updateDashenRanking attach later.
     */
    override fun initData() {
        (findViewCached(R.id.recycler_view_society) as RecyclerView).layoutManager =
            LinearLayoutManager(context)

        (findViewCached(R.id.recycler_view_dashen) as RecyclerView).layoutManager =
            LinearLayoutManager(context)

        loadRankingData()
    }

    /**
     * Reloads the user's society (code 4146) and the duration leaderboard. The society ranking
     * list itself is not requested again here.
     */
    fun refreshRanking() {
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.getMySociety(this, 4146)
        }
        (activity as? GameDetailActivity)?.let {
            ApiRequests.getDurationLeaderboard(this, it.roomId, 4105)
        }
    }

    /**
     * Both ranking requests are sent with code 4105. The user's own society is requested only when
     * a token exists, so logged-out users never get the 4146 path.
     */
    fun loadRankingData() {
        (activity as? GameDetailActivity)?.let {
            ApiRequests.getSocietyGameRanking(this, it.roomId, 4105)
        }

        (activity as? GameDetailActivity)?.let {
            ApiRequests.getDurationLeaderboard(this, it.roomId, 4105)
        }

        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.getMySociety(this, 4146)
        }
    }

    /**
     * Runs only when logged in. It is reached from the 4144 branch when the user has no society.
     */
    fun requestRanking(growthLevel: Int = 0) {
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.loadGrowthInfo(this, growthLevel)
        }
    }

    fun updateGrowthLevel(resp: ResponseItem<JsonObject>?) {
        // A missing response, missing data or missing growthLevel field all give 0 before society
        // creation is opened.
        val growthLevel = resp?.data?.get("growthLevel")?.asInt ?: 0
        (activity as BaseStartGameActivity).openSocietyCreation(growthLevel)
    }

    fun isSocietyTabChecked(): Boolean {
        return (findViewCached(R.id.rg_type) as RadioGroup?)?.checkedRadioButtonId == R.id.rb_type_society
    }

    /**
     * A response without data leaves the whole tab unchanged. An empty list shows the no-data view
     * and hides both the list and the user's own row.
     */
    fun updateDashenRanking(resp: ResponseItem<GameDurationRankingBean>?) {
        if (resp?.data == null) {
            return
        }

        // A null list is not counted as empty here, so it takes the else branch and reaches the
        // adapter as null.
        if (resp?.data?.leaderboardUserList?.isEmpty() == true) {
            (findViewCached(R.id.recycler_view_dashen) as RecyclerView).visibility = View.GONE
            (findViewCached(R.id.ll_my_ranking) as LinearLayout).visibility = View.GONE

            (findViewCached(R.id.no_data_view_dashen) as NestedScrollView).visibility = View.VISIBLE
        } else {
            (findViewCached(R.id.recycler_view_dashen) as RecyclerView).visibility = View.VISIBLE
            (findViewCached(R.id.no_data_view_dashen) as NestedScrollView).visibility = View.GONE

            // The user's own row is shown only when the response carries a profile for them.
            if (resp?.data?.myLeaderboard?.userProfile == null) {
                (findViewCached(R.id.ll_my_ranking) as LinearLayout).visibility = View.GONE
            } else {
                (findViewCached(R.id.ll_my_ranking) as LinearLayout).visibility = View.VISIBLE
                resp?.data!!.myLeaderboard?.let {
                    updateMyRankArea(it)
                }
            }

            if (playerRankingAdapter == null) {
                playerRankingAdapter = GameRankingAdapter(
                    R.layout.item_view_gd_ranking,
                    resp?.data?.leaderboardUserList
                )

                // Logged-out taps go to login. A tap within 1000 ms of the last accepted tap is
                // dropped. For example, accepted taps at 5000 and then taps at 5600 and 6100: the
                // 5600 tap is dropped (600 < 1000), and the 6100 tap opens the profile (1100 ≥
                // 1000), since only accepted taps move lastClickTime.
                playerRankingAdapter?.setOnItemClickListener { adapter, view, position ->
                    if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                        (activity as GameDetailActivity).toLogin()
                        return@setOnItemClickListener
                    }

                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime < 1000) {
                        return@setOnItemClickListener
                    }

                    lastClickTime = currentTime
                    PersonMainActivity.start(
                        activity as BaseStartGameActivity,
                        playerRankingAdapter!!.data[position].userId.toString()
                    )
                }
                // The footer is added only when the adapter is first built with more than four
                // entries. Later setNewInstance calls neither add nor remove it.
                val size = resp?.data?.leaderboardUserList?.size ?: 0
                if (size > 4) {
                    playerRankingAdapter?.addFooterView(
                        LayoutInflater.from(requireActivity())
                            .inflate(
                                R.layout.footer_view_v6,
                                findViewCached(R.id.recycler_view_dashen) as RecyclerView?, false
                            )
                    )
                }
            } else {
                playerRankingAdapter?.setNewInstance(resp?.data?.leaderboardUserList)
            }
            (findViewCached(R.id.recycler_view_dashen) as RecyclerView)
                .adapter = playerRankingAdapter
        }
    }

    /**
     * Fills the user's own leaderboard row: rank, ban marker, avatar, name, member level, badge,
     * gender, society plate and play duration.
     */
    fun updateMyRankArea(myLeaderboard: GameDurationRankingBean.MyLeaderboard) {
        if (context == null) {
            LogUtils.i("GameDetailRankingFragment -> updateMyRankArea return2")
            return
        }

        // Ranks 1 to 50 are shown zero-padded, so 7 shows as "07". A rank of 0 or below, or above
        // 50, shows "暂未上榜".
        if (myLeaderboard.sort in 1..50) {
            (findViewCached(R.id.tv_my_ranking) as TextView).text =
                String.format("%02d", myLeaderboard.sort)
            (findViewCached(R.id.tv_my_ranking) as TextView).setTextSize(14f)
        } else {
            (findViewCached(R.id.tv_my_ranking) as TextView).text = "暂未上榜"
            (findViewCached(R.id.tv_my_ranking) as TextView).setTextSize(14f)
        }

        // A status of 1 counts as banned. It shows the status label, hides the member icon, badge
        // and society block, and passes color type 4 instead of 1 for the name.
        val isBan = myLeaderboard.userProfile?.status == 1
        (findViewCached(R.id.user_status) as TextView).visibility = if (isBan) View.VISIBLE else View.GONE

        // 头像
        GlideImageLoader.getInstance().displayWithRes(
            requireContext(), myLeaderboard.userProfile?.avatar,
            (findViewCached(R.id.my_avatar) as Avatar).getAvatarImage(Avatar.AVATAR) as ImageView,
            R.drawable.place_holder_avatar
        )
        (findViewCached(R.id.my_avatar) as Avatar).setAvatarFrame(
            myLeaderboard.userProfile?.avatarFrame, myLeaderboard.userProfile?.status
        )

        // 名称
        myLeaderboard.userProfile?.displayName?.let {

            // The remark lookup is keyed by the profile id, and by 0 when there is none.
            val remarkInfo = RemarkDatabase.getInstance()?.queryRemarkInfo(
                myLeaderboard.userProfile?.id ?: 0L
            )
            val nickname = if (remarkInfo?.remark.isNullOrEmpty()) it else remarkInfo?.remark!!

            SpanUtils.with(findViewCached(R.id.tv_user_name) as TextView)
                .append(nickname).setForegroundColor(
                    AppUtil.getMemberColor(
                        requireContext(),
                        myLeaderboard.userProfile?.member,
                        if (isBan) 4 else 1,
                        R.color.color_333333
                    )
                ).create()
        }

        // member
        val myLevel = AppUtil.getMemberLevelByType(
            myLeaderboard.userProfile?.member ?: ""
        )
        (findViewCached(R.id.ll_my_ranking) as LinearLayout?)?.let { container ->
            container.findViewById<ImageView>(com.synenix.cloudgame.R.id.user_member)?.let { memeberLevel ->
                if (myLevel > 0 && !isBan) {
                    // The member level picks the drawable level, so one image resource can cover
                    // all member tiers.
                    memeberLevel.setImageLevel(myLevel)
                    memeberLevel.visibility = View.VISIBLE
                } else {
                    memeberLevel.visibility = View.GONE
                }
            }
        }

        // badge
        if (!TextUtils.isEmpty(myLeaderboard.userProfile?.badge) && !isBan && context != null) {
            (findViewCached(R.id.ll_my_ranking) as LinearLayout?)?.findViewById<View>(R.id.user_badge)?.visibility=View.VISIBLE

            val badge = (findViewCached(R.id.ll_my_ranking) as LinearLayout?)?.findViewById<ImageView>(R.id.user_badge)
            GlideImageLoader.getInstance().displayWithRes(
                requireContext(),
                myLeaderboard.userProfile?.badge,
                badge,
                0
            )
        } else {
            (findViewCached(R.id.ll_my_ranking) as LinearLayout?)?.findViewById<View>(R.id.user_badge)?.visibility=View.GONE
        }

        // gender
        (findViewCached(R.id.ll_my_ranking) as LinearLayout?)?.findViewById<ImageView>(R.id.iv_gender)?.apply {
            when (myLeaderboard.userProfile?.gender) {
                1 -> {
                    this.visibility = View.VISIBLE
                    this.setImageResource(R.drawable.ic_mark_men)
                }

                2 -> {
                    this.visibility = View.VISIBLE
                    this.setImageResource(R.drawable.ic_mark_women)
                }

                else -> this.visibility = View.GONE
            }
        }

        // society
        (findViewCached(R.id.ll_my_ranking) as LinearLayout?)?.run {
            // Without a society the level is -1. That hides the level image, and getOrNull then
            // finds no shadow color.
            findViewById<ViewGroup>(com.synenix.cloudgame.R.id.user_society)?.let { student ->
                var level = myLeaderboard.userProfile?.society?.level ?: -1
                student.visibility = if (isBan) View.GONE else View.VISIBLE

                student.findViewById<TextView>(com.synenix.cloudgame.R.id.user_society_nameplate)?.let { nameplate ->
                    val text = myLeaderboard.userProfile?.society?.nameplate
                    nameplate.text = text
                    // The level indexes the shadow-color string array. A null or malformed entry
                    // makes parseColor throw, which is caught, so the shadow is simply left unset.
                    val color: String? = nameplate.resources
                        .getStringArray(R.array.ic_society_level_shadow_color)
                        .getOrNull(level)

                    val colorShadow = try {
                        Color.parseColor(color)
                    } catch (e: Exception) {
                        null
                    }

                    colorShadow?.let {
                        nameplate.setShadowLayer(1f, 0f, 0.5f, it)
                    }
                    nameplate.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
                    nameplate.background?.level = level
                }

                student.findViewById<ImageView>(com.synenix.cloudgame.R.id.user_society_level)?.let { level_image ->
                    level_image.setImageLevel(level)
                    // Any negative level, such as the -1 default, hides the society level image.
                    level_image.visibility = if (level < 0) View.GONE else View.VISIBLE
                }
            }
        }

        (findViewCached(R.id.tv_content) as TextView).text =
            AppUtil.formatPlayDuration(myLeaderboard.duration)
    }

    /**
     * The result is stored even when it is null. The code-specific action then runs only for
     * non-null data, and an unknown code does nothing further.
     */
    fun handleMySocietyResult(resp: ResponseItem<MySocietyBean>?, requestType: Int = 0) {
        mySocietyBean = resp?.data
        if (mySocietyBean != null) {
            when (requestType) {
                // For code 4144, an existing society opens its main page. If the user has none,
                // growth info is loaded so that society creation can open with the user's level.
                4144 -> {
                    if (mySocietyBean?.existSociety == true) {
                        val societyNo = mySocietyBean?.societyInfoResult?.society?.societyNo
                        if (societyNo == null) {
                            return
                        }
                        SocietyMainActivity.start(activity as BaseStartGameActivity, societyNo)
                    } else {
                        requestRanking()
                    }
                }
                // For code 4145, clicking the user's own society opens its main page. Any other
                // clicked society, or any click by a user without a society, opens the detail
                // page. Nothing opens if no society number is pending.
                4145 -> {
                    if (mySocietyBean?.existSociety == true) {
                        val societyNo = mySocietyBean?.societyInfoResult?.society?.societyNo
                        if (societyNo == null) {
                            return
                        }
                        if (societyNo == pendingSocietyNo) {
                            SocietyMainActivity.start(activity as BaseStartGameActivity, societyNo)
                        } else {
                            if (!TextUtils.isEmpty(pendingSocietyNo)) {
                                SocietyDetailActivity.start(
                                    activity as BaseStartGameActivity,
                                    pendingSocietyNo
                                )
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(pendingSocietyNo)) {
                            SocietyDetailActivity.start(
                                activity as BaseStartGameActivity,
                                pendingSocietyNo
                            )
                        }
                    }
                }
                4146 -> {
                    updateMySocietyRanking()
                }
            }
        }
    }

    /**
     * The row is filled only once the society ranking list and mySocietyBean are both present. It
     * is called from updateSocietyRanking and from the 4146 result, so whichever of the two
     * arrives last fills it in.
     */
    fun updateMySocietyRanking() {
        // Until the society ranking has loaded with entries, the row stays hidden.
        if ((societyRankingAdapter?.data?.size ?: 0) <= 0) {
            (findViewCached(R.id.ll_my_society) as LinearLayout?)?.visibility = View.GONE
            return
        }

        if (findViewCached(R.id.ll_my_society) as LinearLayout? == null) {
            LogUtils.i("GameDetailRankingFragment -> updateMySocietyRanking return1")
            return
        }

        if (context == null) {
            LogUtils.i("GameDetailRankingFragment -> updateMySocietyRanking return2")
            return
        }

        // With no payload, or with existSociety set to false, the row is hidden.
        if (mySocietyBean == null || mySocietyBean?.existSociety == false) {
            (findViewCached(R.id.ll_my_society) as LinearLayout?)?.visibility = View.GONE
            return
        }

        (findViewCached(R.id.ll_my_society) as LinearLayout?)?.visibility = View.VISIBLE
        val mySociety = mySocietyBean?.societyInfoResult?.society
        if (mySociety != null) {
            // 排名
            val rankingIndex = societyRankingAdapter?.data?.foldIndexed(0 as Int?) { index, acc, item ->
                acc?.let {
                    if (item.societyNo == mySociety.societyNo) {
                        index + 1
                    } else {
                        acc
                    }
                }
            } ?: 0
            // The same 1 to 50 window as the player rank applies: position 2 shows as "02", and 0
            // shows "暂未上榜".
            if (rankingIndex in 1..50) {
                (findViewCached(R.id.society_ranking_sort) as TextView).text = String.format("%02d", rankingIndex)
            } else {
                (findViewCached(R.id.society_ranking_sort) as TextView).text = "暂未上榜"
            }

            // 图标
            GlideImageLoader.getInstance().displayWithRes(
                requireContext(),
                mySociety.showAvatar,
                findViewCached(R.id.society_ic_mysociety) as RoundedImageView?
            )

            // 等级铭牌
            findViewCached(R.id.user_society)!!.visibility = View.VISIBLE
            // The level serves both as an index into the shadow-color array and as the drawable
            // level for the nameplate background and the level image.
            var level = mySociety.level
            (findViewCached(R.id.user_society_nameplate) as TextView).let { nameplate ->
                nameplate.text = mySociety.nameplate
                val color: String? = nameplate.resources
                    .getStringArray(R.array.ic_society_level_shadow_color)
                    .getOrNull(level)

                val colorShadow = try {
                    Color.parseColor(color)
                } catch (e: Exception) {
                    null
                }

                colorShadow?.let {
                    nameplate.setShadowLayer(1f, 0f, 0.5f, it)
                }
                nameplate.visibility = if (TextUtils.isEmpty(mySociety.nameplate)) View.GONE else View.VISIBLE
                nameplate.background?.level = level
            }

            (findViewCached(R.id.user_society_level) as ImageView).setImageLevel(level)

            // 名称
            (findViewCached(R.id.society_name_mysociety) as TextView?)?.let { name ->
                name.text = mySociety.name
                val hasNameplate = !TextUtils.isEmpty(mySociety.nameplate)
                // The name gets 4 ems when a nameplate is present and 7 otherwise, leaving room
                // for the plate.
                name.maxEms = if (hasNameplate) 4 else if (hasNameplate) 6 else 7
            }

            // 人数
            (findViewCached(R.id.society_member_mysociety) as DrawableText).setText(
                getString(
                    R.string.society_member_count,
                    mySociety.memberCount,
                    mySociety.memberLimit
                )
            )

            // 团长
            val createUserName =
                mySociety.createUserProfile?.displayName ?: mySociety.userProfile?.displayName

            // The leader is taken from createUserProfile when present, with userProfile as the
            // fallback. An id of 0 is used for the remark lookup when both are missing.
            var createUserId =
                if (mySociety.createUserProfile != null) mySociety.createUserProfile.id else mySociety.userProfile?.id

            val remarkInfo =
                RemarkDatabase.getInstance()?.queryRemarkInfo(createUserId ?: 0L)
            val nickname =
                if (remarkInfo?.remark.isNullOrEmpty()) createUserName else remarkInfo?.remark!!

            // Without a display name, and with a positive createUser id, the header is filled by
            // updateUserName, which may finish after a repository query.
            if (TextUtils.isEmpty(createUserName)) {
                if (mySociety.createUser > 0) {
                    (findViewCached(R.id.society_header_mysociety) as TextView?)?.let { header ->
                        updateUserName(mySociety.createUser.toLong(), header)
                    }
                }
            } else {
                (findViewCached(R.id.society_header_mysociety) as TextView?)?.let { header ->
                    header.text = getString(R.string.society_header, nickname)
                }
            }

            // 标签
            (findViewCached(R.id.ll_my_society) as LinearLayout?)?.let { addView ->
                addView.findViewById<View>(android.R.id.text1)?.let { tag ->
                    tag.visibility = if (mySociety.categories.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                // The tag row lays out horizontally, and scrolling is switched off, so tags that
                // do not fit are dropped rather than scrolled to.
                addView.findViewById<RecyclerView>(R.id.society_play_tag)?.let { tagRV ->

                    tagRV.setHasFixedSize(true)
                    tagRV.layoutManager = object : LinearLayoutManager(tagRV.context, RecyclerView.HORIZONTAL, false) {
                        override fun canScrollHorizontally(): Boolean = false
                    }
                    // 最多可展现五个标签
                    var tagNum = mySociety.categories?.size ?: 0

                    // 字数控制 < 8
                    var charNum = 0
                    // Each tag counts at most 5 characters toward a running total. When the total
                    // passes 8, only the tags before that one are kept. For example, tags of
                    // length 4, 4 and 2 give totals of 4, 8 and 10, so tagNum becomes 2. Lengths
                    // 2, 4 and 2 give 2, 6 and 8, so all three are kept.
                    mySociety.categories?.let { list ->
                        for ((index, item) in list.withIndex()) {
                            charNum += minOf(5, item.length)
                            if (charNum > 8) {
                                tagNum = index
                                break
                            }
                        }
                    }

                    // One more tag is dropped when 4 or more remain, or when 3 or more remain and
                    // the running total exceeded 12.
                    if (tagNum >= 4 || (charNum > 12 && tagNum >= 3)) {
                        tagNum--
                    }

                    // At most five tags are shown, whatever the count above allows.
                    val categories = mySociety.categories?.take(minOf(5, tagNum))?.toList()

                    TagAdapter(
                        R.layout.item_view_society_play_tag,
                        categories,
                        R.drawable.shape_society_play_tag,
                        Color.parseColor("#FF888888")
                    ).apply {
                        // A "..." footer marks that some of the society's tags were left out.
                        if (this.data.size < (mySociety.categories?.size ?: 0)) {
                            val layoutId: View =
                                TextView(tagRV.context).apply {
                                    minWidth = SizeUtils.dp2px(16f)
                                    text = "  ..."
                                    setTextColor(
                                        resources.getColor(R.color.color_888888)
                                    )

                                }
                            setFooterView(layoutId)
                        }
                        tagRV.adapter = this
                    }
                }
            }
        }
    }

    /**
     * This follows the same pattern as the leaderboard update: null data is ignored, an empty list
     * shows the no-data view, and the adapter is built once and then reused.
     */
    fun updateSocietyRanking(resp: ResponseItem<List<Society>>?) {
        if (resp?.data == null) {
            return
        }

        if (resp?.data?.isEmpty() == true) {
            (findViewCached(R.id.recycler_view_society) as RecyclerView).visibility = View.GONE
            (findViewCached(R.id.no_data_view_society) as NestedScrollView).visibility = View.VISIBLE
        } else {
            (findViewCached(R.id.recycler_view_society) as RecyclerView).visibility = View.VISIBLE
            (findViewCached(R.id.no_data_view_society) as NestedScrollView).visibility = View.GONE
            if (societyRankingAdapter == null) {
                societyRankingAdapter = GameSocietyRankingAdapter(
                    R.layout.item_view_game_society_ranking,
                    resp?.data
                )
                // A click passes the society number to onSocietyClick. After login, that decides
                // between the society main page and the detail page.
                societyRankingAdapter?.setOnItemClickListener { adapter, view, position ->
                    onSocietyClick(societyRankingAdapter!!.data[position].societyNo)
                }
                // The footer is added only when the adapter is built with more than four
                // societies.
                if ((resp!!.data?.size ?: 0) > 4) {
                    societyRankingAdapter?.addFooterView(
                        LayoutInflater.from(requireActivity())
                            .inflate(
                                R.layout.footer_view_v6,
                                findViewCached(R.id.recycler_view_society) as RecyclerView?, false
                            )
                    )
                }
            } else {
                societyRankingAdapter?.setNewInstance(resp?.data?.toMutableList())
            }
            (findViewCached(R.id.recycler_view_society) as RecyclerView)
                .adapter = societyRankingAdapter

            // The user's own society row can exist only for a logged-in user. Otherwise it is
            // hidden here without calling updateMySocietyRanking.
            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                (findViewCached(R.id.ll_my_society) as LinearLayout).visibility = View.GONE
            } else {
                updateMySocietyRanking()
            }
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_game_detail_ranking
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * getOrPut caches only views that are found. When the fragment has no view, or the id is
     * absent, the return inside the lambda exits with null and stores nothing, so a later call
     * looks the view up again.
     */
    fun findViewCached(viewId: Int): View? {
        return viewCache.getOrPut(viewId) {
            view?.findViewById<View>(viewId) ?: return null // 避免空指针
        }
    }

    companion object {
        /**
         * Takes no arguments. The host activity supplies roomId when requests are made.
         */
        fun newInstance(): GameDetailRankingFragment {
            return GameDetailRankingFragment()
        }
    }
}
