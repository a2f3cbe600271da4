/*
 * Shows a society's member list in one of two modes chosen by an intent extra: normal member
 * management, or picking a member to take over the society. sortMembers asks
 * ApiRequests.loadSocietyMembers for the list, and updateSocietyMember builds a fresh adapter from
 * it. It then calls requestMemberList, whose level data lands in onSharedCallbackResult and fills
 * the adapter's per-user level map. Row and toolbar menus all hand a label string to
 * moreItemClick, which turns it into mute, kick, vice-leader, report, invite or sort requests;
 * their callbacks reload the list. The chosen sort label is stored under "current_sort_text" and
 * read back by initData, pull-to-refresh and showSortPopup.
 */
package com.valvavia.sly.android.activity.society

import com.valvavia.sly.android.api.ShareTeamAttachment
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.blankj.utilcode.util.GsonUtils
import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback
import com.lxj.xpopup.interfaces.OnSelectListener
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.ClubMemberAdapter
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.AttachItemBean
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.bean.society.SocietyInfoBean
import com.valvavia.sly.android.bean.society.SocietyMember
import com.valvavia.sly.android.bean.society.SocietyMemberLevelBean
import com.valvavia.sly.android.databinding.ActivityClubMemberBinding
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.dialog.ChooseFollowPortraitPopup
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.dialog.MyAttachListPopup
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.dialog.room.RoomUserMutePopup
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.SocietyMemberKickEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ImagesUtil
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.HotSocietyView
import org.greenrobot.eventbus.EventBus
import listeners.ViewClickListener
import ok.BaseView
import ok.HttpClient
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * 成员列表 activity_club_member.xml  club_member_item_view.xml
 */
class ClubMemberActivity : VbBaseActivity<ActivityClubMemberBinding>() {

    /**
     * Toolbar right-hand view handed over in onToolbarCreated; it holds the sort icon, the more
     * icon and the red dot. Every lookup on it uses safe calls, so a missing view only skips that
     * listener or update.
     */
    @JvmField
    var rightView: View? = null

    /**
     * Society read from the intent in initView. Its memberType picks which menus appear: 2 gets
     * the smallest set, and a null society is treated as 2 in showMemberMenu.
     */
    @JvmField
    var societyInfo: SocietyInfoBean? = null

    /**
     * Last member list loaded in updateSocietyMember. It stays null until the first load, and
     * until then the invite entry returns without showing anything.
     */
    @JvmField
    var members: List<SocietyMember>? = null

    /**
     * Transfer mode. It forces sort type 0, sends 2 instead of 0 as the mode argument in
     * sortMembers, returns layout 0 from getFallbackLayoutId, and turns a row click into a
     * transfer check instead of opening the profile.
     */
    @JvmField
    var isMakeOverClub: Boolean = false

    /**
     * The index of each label is the sortType sent to the server, and the label text itself is
     * what gets persisted and matched in moreItemClick. Renaming a label makes previously stored
     * values unmatched, so they fall back to index 0.
     */
    private val sortTexts: Array<String> by lazy {
        arrayOf(
            "默认",
            "按周活跃排序",
            "按总活跃排序"
        )
    }

    /**
     * Wires the toolbar icons and pull-to-refresh. Each lookup goes through rightView, so nothing
     * is wired while it is null.
     */
    override fun onPrepared() {
        rightView?.findViewById<ImageView?>(R.id.item_img_01)
            ?.setOnClickListener {
                showSortPopup(it)
            }

        // The more menu is built on each tap from the current society and the current red-dot
        // visibility.
        rightView?.findViewById<ImageView?>(R.id.item_img_02)
            ?.setOnClickListener {
                val info = societyInfo ?: return@setOnClickListener
                val dataSource: List<AttachItemBean> =
                    if (info.memberType == 2) {
                        listOf(
                            AttachItemBean("邀请好友")
                        )
                    } else {
                        val dotShow =
                            (rightView?.findViewById<View?>(R.id.red_dot)?.visibility == View.VISIBLE)
                        listOf(
                            AttachItemBean("用户申请", dotShow),
                            AttachItemBean("邀请好友")
                        )
                    }
                val popup = MyAttachListPopup(
                    this,
                    dataSource,
                    OnSelectListener { _, text ->
                        moreItemClick(text)
                    }
                )
                popup.showAtView(it)
            }

        // 搜索
        binding?.tvSearch?.setOnClickListener(object : ViewClickListener() {
            // Search only shows a toast here; no search is run.
            override fun onFastClick(v: View?) {
                ToastUtils.showSuccess("搜索")
            }
        })

        // 刷新
        binding?.refreshLayout?.setOnRefreshListener {
            // indexOf returns -1 for a stored label that is no longer in sortTexts, and
            // coerceAtLeast turns that into 0. For example, a stored "按总活跃排序" gives 2.
            // REQUEST_REFRESH makes end() stop the refresh indicator when the load completes.
            val sortType = if (isMakeOverClub) 0 else sortTexts.indexOf(
                SPStaticUtils.getString("current_sort_text", sortTexts[0])
            ).coerceAtLeast(0)
            sortMembers(sortType, REQUEST_REFRESH)
        }
    }

    override fun initView() {
        super.initView()
        // Extras are read before initData runs its requests, which depend on societyInfo and
        // isMakeOverClub. The cast yields null when the extra is absent.
        societyInfo = intent.getSerializableExtra(EXTRA_SOCIETY_INFO) as SocietyInfoBean?
        isMakeOverClub = intent.getBooleanExtra(EXTRA_IS_MAKE_OVER_CLUB, false)
        val title = if (isMakeOverClub) {
            resources.getString(R.string.make_over_club)
        } else {
            resources.getString(R.string.club_member)
        }
        setUpToolbar(title, true, showRightView = true)
    }

    /**
     * Transfer mode loads with all defaults (sort 0, request id 0). Otherwise the stored label is
     * mapped to its index, with unknown text mapping to 0.
     */
    override fun initData() {
        if (isMakeOverClub) {
            sortMembers()
        } else {
            val currentSortText = SPStaticUtils.getString("current_sort_text", sortTexts[0])
            val sortType = when (currentSortText) {
                sortTexts[0] -> 0
                sortTexts[1] -> 1
                sortTexts[2] -> 2
                else -> 0
            }
            sortMembers(sortType)
            val info = societyInfo
            // The application count is requested only for the member types whose more menu shows
            // the application entry. onMuteResult calls initData again, so the count is fetched
            // again after each mute change.
            if (info != null && info.memberType != 2) {
                ApiRequests.requestApplyCount(this, info.society.societyNo)
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ActivityClubMemberBinding {
        // Inflates with attachToRoot true, so the binding's root is added straight into the
        // container passed in.
        return ActivityClubMemberBinding.inflate(inflater, container, true)
    }

    /**
     * A non-empty local remark for the user replaces the profile display name. If the remark
     * database instance or the remark is null or empty, the profile name is returned unchanged.
     */
    fun getMemberDisplayName(clubMemberAdapter: ClubMemberAdapter, position: Int): String {
        var displayName = clubMemberAdapter.data[position].userProfile.displayName
        val remarkInfo =
            RemarkDatabase.instance()?.findRemark(clubMemberAdapter.data[position].userId)
        if (!remarkInfo?.remark.isNullOrEmpty()) {
            displayName = remarkInfo?.remark!!
        }
        return displayName
    }

    fun showSortPopup(anchor: View) {
        // position is -1 when the stored text is not one of the labels; then no row matches and
        // every row is white.
        val currentSortText = SPStaticUtils.getString("current_sort_text", sortTexts[0])
        val position = sortTexts.indexOf(currentSortText)
        val popView: View = XPopup.Builder(this)
            .hasShadowBg(false)
            .isDestroyOnDismiss(true)
            .atView(anchor)
            .offsetY(-SizeUtils.dp2px(10f))
            .asAttachList(
                sortTexts, null,
                OnSelectListener { _, text ->
                    SPStaticUtils.put("current_sort_text", text)
                    // The label is stored before dispatch, so a later refresh or initData reuses
                    // the same sort.
                    moreItemClick(text)
                },
                R.layout.attach_room_list_view, R.layout.attach_room_list_item_view
            ).show()
        // Right after show(), the popup's list rows may not exist yet. In that case coloring waits
        // for the first layout pass, and the listener removes itself so it recolors only once;
        // otherwise the rows are colored at once.
        if (!ViewCompat.isLaidOut(popView) || popView.isLayoutRequested) {
            popView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    val recyclerView = view.findViewById<RecyclerView?>(R.id.recyclerView)
                    recyclerView?.children?.forEachIndexed { index, child ->
                        val textView = child.findViewById<TextView>(R.id.tv_text)
                        if (position == index) {
                            textView.setTextColor(Color.parseColor("#F56F28"))
                        } else {
                            textView.setTextColor(Color.WHITE)
                        }
                    }
                }
            })
        } else {
            val recyclerView = popView.findViewById<RecyclerView?>(R.id.recyclerView)
            recyclerView?.children?.forEachIndexed { index, child ->
                val textView = child.findViewById<TextView>(R.id.tv_text)
                if (position == index) {
                    textView.setTextColor(Color.parseColor("#F56F28"))
                } else {
                    textView.setTextColor(Color.WHITE)
                }
            }
        }
    }

    /**
     * Dispatches on the exact label text coming from the sort popup, the more popup or the member
     * menu. assignUserId and nick keep their defaults (0, empty) for toolbar and sort labels, and
     * labels with no branch, such as "取消", do nothing.
     */
    fun moreItemClick(text: String, assignUserId: Long = 0L, nick: String = "") {
        when (text) {
            "取消副团长" -> {
                setViceLeader(assignUserId, 2)
            }

            "设为副团长" -> {
                setViceLeader(assignUserId, 1)
            }

            "按周活跃排序" -> {
                // Sort choices use REQUEST_DEFAULT, which isLoadingEnable accepts, so a loading
                // indicator is shown, unlike the plain initData load.
                sortMembers(1, REQUEST_DEFAULT)
            }

            "举报" -> {
                val mReportBottomPopup = ReportBottomPopup(this)
                mReportBottomPopup.setOnMyClickListener(object : ViewClickListener() {
                    override fun onFastClick(v: View?) {
                        if (v != null && v.id == R.id.report_btn) {
                            // Selected images are uploaded first; the returned files then go
                            // through verifyGeetest, whose four values are passed with the report
                            // for the member's id as a string.
                            ImagesUtil.upload(
                                this@ClubMemberActivity,
                                mReportBottomPopup.uploadImages
                            ) { files ->
                                verifyGeetest { geetestBean ->
                                    ApiRequests.reportUser(
                                        this@ClubMemberActivity,
                                        null,
                                        mReportBottomPopup.reportType,
                                        0, mReportBottomPopup.reportContent,
                                        files,
                                        "$assignUserId",
                                        geetestBean.geetestChallenge,
                                        geetestBean.geetestValidate,
                                        geetestBean.geetestSeccode,
                                        geetestBean.geetestStatus
                                    )
                                }
                            }
                            // The keyboard is hidden as soon as the upload starts; it does not
                            // wait for the report to finish.
                            KeyboardUtils.hideSoftInput(mReportBottomPopup)
                        }
                    }
                })
                XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(mReportBottomPopup).show()
            }

            "禁言" -> {
                val popup = RoomUserMutePopup(this, Pair(assignUserId, nick))
                popup.setMClickFastListener(object : ViewClickListener() {
                    override fun onFastClick(v: View?) {
                        if (v != null && v.id == R.id.room_user_mute_ok) {
                            // The mute popup stores a comma-separated pair in the confirm button's
                            // tag under key Int.MAX_VALUE. The first field is used as the user id
                            // and the second as the duration. For example, "123,60" calls
                            // muteMember(123, 60) with a null status. If either field is missing,
                            // nothing is sent, and a non-numeric id becomes null, which muteMember
                            // ignores.
                            val d = v.getTag(Int.MAX_VALUE)
                            val list = (d as? String)?.split(",")
                            if (list != null) {
                                list.getOrNull(0)?.let { key ->
                                    list.getOrNull(1)?.let { value ->
                                        muteMember(key.toLongOrNull(), value.toLongOrNull())
                                    }
                                }
                            }
                        }
                    }
                })
                popup.showPopup()
            }

            "踢出" -> {
                // Kicking asks for confirmation first, and the request is sent only from the
                // popup's ok button.
                CommonPopupV2(
                    this,
                    "踢出用户",
                    "踢出后该用户在社团内的活跃值和荣誉点会被清空，是否确认踢出  $nick",
                    "取消",
                    "立即踢出"
                )
                    .also {
                        it.setOnPopupClickListener(object : ViewClickListener() {
                            override fun onFastClick(v: View?) {
                                if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
                                    kickMember(assignUserId)
                                }
                            }
                        })
                    }.showPopup()
            }

            "默认" -> {
                sortMembers(requestId = REQUEST_DEFAULT)
            }

            "取消禁言" -> {
                // Unmute sends a null duration and status 0; onMuteResult uses status 0 to choose
                // the unmute toast.
                muteMember(assignUserId, null, 0)
            }

            "用户申请" -> {
                // The dot is hidden locally before the application list opens, without waiting for
                // a new count.
                rightView?.findViewById<View?>(R.id.red_dot)?.visibility = View.GONE
                ApplyClubActivity.start(this, societyInfo?.society?.societyNo)
            }

            "邀请好友" -> {
                // Inviting needs the loaded member list, which is handed to the picker as a
                // mutable copy.
                val list = members ?: return
                val popup = ChooseFollowPortraitPopup(this, 3, list.toMutableList())
                popup.setOnMyClickListener(object : ViewClickListener() {
                    override fun onFastClick(v: View?) {
                        if (v?.id == com.synenix.cloudgame.R.id.btn_send) {
                            val checkList = popup.getCheckList()
                            if (checkList != null) {
                                val bean = CardGiveBean()
                                bean.title = "邀请您加入社团"
                                bean.image = societyInfo?.society?.showAvatar
                                bean.description =
                                    "玩家${AppUtil.getCurrentUser()?.display_name ?: "null"}邀请你加入「${societyInfo?.society?.name ?: "null"}」"
                                bean.societyNo = societyInfo?.society?.societyNo
                                sendCardMessage(checkList, bean)
                            }
                        }
                    }
                })
                XPopup.Builder(this)
                    .autoOpenSoftInput(true)
                    .moveUpToKeyboard(true)
                    .dismissOnTouchOutside(false)
                    .enableDrag(false)
                    .asCustom(popup)
                    .show()
            }

            "按总活跃排序" -> {
                sortMembers(2, REQUEST_DEFAULT)
            }
        }
    }

    override fun getFallbackLayoutId(): Int {
        // Transfer mode asks for layout 0 instead of the right-side toolbar layout that holds the
        // sort and more icons.
        return if (isMakeOverClub)
            0
        else
            R.layout.toolbar_right_view_01
    }

    override fun onToolbarCreated(toolbar: View?) {
        rightView = toolbar
    }

    /**
     * Builds the row menu from the viewer's memberType and the target's type. For example,
     * memberType 0, type 2 and isMute true give "设为副团长", "取消禁言", "举报", "踢出", "取消". memberType 1
     * facing type 0, any memberType other than 0 or 1, and a null society all get only report and
     * cancel.
     */
    fun showMemberMenu(nick: String, userId: Long, type: Int, isMute: Boolean) {
        val memberType = societyInfo?.memberType ?: 2
        val values: Array<String>
        when (memberType) {
            0 -> {
                when (type) {
                    1 -> {
                        values = arrayOf(
                            "取消副团长",
                            if (isMute) {
                                "取消禁言"
                            } else {
                                "禁言"
                            },
                            "举报",
                            "踢出",
                            "取消"
                        )
                    }

                    2 -> {
                        values = arrayOf(
                            "设为副团长",
                            if (isMute) {
                                "取消禁言"
                            } else {
                                "禁言"
                            },
                            "举报",
                            "踢出",
                            "取消"
                        )
                    }

                    else -> {
                        values =
                            arrayOf("举报", "取消")
                    }
                }
            }

            1 -> {
                when (type) {
                    0 -> {
                        values = arrayOf(
                            "举报",
                            "取消"
                        )
                    }

                    else -> {
                        values = arrayOf(
                            if (isMute) {
                                "取消禁言"
                            } else {
                                "禁言"
                            },
                            "举报",
                            "踢出",
                            "取消"
                        )
                    }
                }
            }

            else -> {
                values = arrayOf(
                    "举报",
                    "取消"
                )
            }
        }

        // The picked label is sent back to moreItemClick with the row's user id and nick, so each
        // action knows its target.
        XPopup.Builder(this).isDestroyOnDismiss(true)
            .asBottomList(nick, values, null,
                -1, OnSelectListener { _, text ->
                    moreItemClick(text, userId, nick)
                }, R.layout.bottom_list_view, R.layout.bottom_list_item_view)
            .show()
    }

    fun muteMember(assignUserId: Long?, times: Long?, status: Int? = null) {
        // A null, zero or negative id sends nothing, which covers unparsed tag values from the
        // mute popup.
        if (assignUserId != null && (assignUserId > 0)) {
            ApiRequests.requestBanMessage(this, assignUserId, times, status, REQUEST_DEFAULT)
        }
    }

    fun requestTransfer(l: Long) {
        val societyNo = societyInfo?.society?.societyNo
        // Sent as REQUEST_TRANSFER, which shows loading and lets error() show the eligibility
        // popup for one specific error code.
        ApiRequests.checkSocietyCreator(this, societyNo, l, REQUEST_TRANSFER)
    }

    /**
     * Fetches level data for the member list; a null society number sends nothing.
     */
    fun requestMemberList(s: String?) {
        val societyNo = s ?: return
        val mUrl = ApiRequests.apiUrl("/japi/social/society/member/rankList")
        val params = ArrayMap<String, String>(1)
        params["societyNo"] = societyNo
        // The signer is given a HashMap copy of the single-entry params. Whether a token is
        // included is passed as a flag, based on whether one is stored.
        val map = HashMap<String, String>()
        map.putAll(params)
        Log.i("requestData", "onSuccess begin ${List::class.java}")
        HttpClient.post(mUrl,
            ParamSigner.addCommonParamsOptionalToken(map, !TextUtils.isEmpty(SharedPreferenceUtil.token)),
            object : ResponseCallback<ResponseItem<List<SocietyMemberLevelBean>>>(this, 0) {
                override fun onSuccess(
                    result: ResponseItem<List<SocietyMemberLevelBean>>?,
                    baseView: BaseView?
                ) {
                    Log.i("requestData", "onSuccess after ${List::class.java}")
                    // VbBaseActivity is checked first, so this activity always receives the levels
                    // in onSharedCallbackResult.
                    when (baseView) {
                        is VbBaseActivity<*> -> baseView.onSharedCallbackResult(result, 0)
                        is BaseSearchFragment<*> -> baseView.updateSocietyRecommendation(result, 0)
                        is InsertSocietyCardPopup -> baseView.handleRecommendResult(result)
                        is HotSocietyView -> baseView.updateData(result, 0)
                        is SocietyPostBase -> baseView.onResult(result, 0)
                        is VbBaseFragment<*> -> baseView.handleResponse(result, 0)
                        is TeamMessageActivity -> baseView.onMemberLevelsLoaded(result, 0)
                        is PersonMainActivity -> baseView.onSharedCallbackResult(result, 0)
                        is RequestListener -> baseView.onResult(result, 0)
                    }
                }

                // The failure path dispatches on this activity itself rather than on the
                // callback's view, after the base failure handling has run.
                override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                    super.onFailure(call, t)
                    // On failure, onSharedCallbackResult gets null, which clears the levels already shown.
                    when (val view: BaseView = this@ClubMemberActivity) {
                        is VbBaseActivity<*> -> view.onSharedCallbackResult<List<SocietyMemberLevelBean>>(null, 0)
                        is BaseSearchFragment<*> -> view.updateSocietyRecommendation<List<SocietyMemberLevelBean>>(null, 0)
                        is VbBaseFragment<*> -> view.handleResponse<List<SocietyMemberLevelBean>>(null, 0)
                        is RequestListener -> view.onResult<List<SocietyMemberLevelBean>>(null, 0)
                    }
                }
            })
    }

    fun showTransferDialog(userId: Long) {
        // The last constructor argument turns on the styled-message path, where applySpan fills in
        // the text.
        val popup: CommonPopupV2 = object : CommonPopupV2(
            this,
            "转让社团",
            "",
            "放弃",
            "立即转让",
            true,
        ) {
            override fun applySpan(messageTv: TextView) {
                super.applySpan(messageTv)
                // The nickname was put in the memory cache by the row click just before
                // requestTransfer. It is removed after being read, so each name is used once, and
                // the text shows an empty name if it is missing.
                val nickname = CacheMemoryStaticUtils.get("display_name") as String?
                CacheMemoryStaticUtils.remove("display_name")
                SpanUtils.with(messageTv)
                    .append("转让社团给 ")
                    .append(nickname ?: "")
                    .setForegroundColor(Color.parseColor("#F56F28"))
                    .append("，转让成功后，你将不再拥有团长权限，确认转让吗？")
                    .create()
            }
        }
        popup.setOnPopupClickListener(object : ViewClickListener() {
            override fun onFastClick(v: View?) {
                // On confirm, the target id and society number go in a bundle to the phone-code
                // check screen, and this activity finishes, so returning skips the member list.
                if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
                    val user = AppUtil.getCurrentUser()
                    val phone = user?.cellphone
                    val bundle = Bundle()
                    bundle.putLong("userId", userId)
                    bundle.putString("societyNo", societyInfo?.society?.societyNo)
                    SocietyCheckPhoneCodeActivity.start(
                        this@ClubMemberActivity,
                        "转让社团",
                        phone,
                        bundle
                    )
                    finish()
                }
            }
        })
        popup.showPopup()
    }

    /**
     * Every onSharedCallbackResult call is treated as a level list. The map keyed by userId is cleared first,
     * so null data, or data that is not a list, leaves it empty.
     */
    override fun <T> onSharedCallbackResult(result: ResponseItem<T>?, requestId: Int) {
        // With no adapter yet, that is before the first member list is set, the result is dropped.
        val adapter: ClubMemberAdapter? =
            binding?.rvMembers?.adapter as? ClubMemberAdapter
        if (adapter != null) {
            val societyMemberLevelList = adapter.getSocietyMemberLevels()
            societyMemberLevelList.clear()
            val list = (result?.data as? MutableList<SocietyMemberLevelBean>)
            list?.forEach { bean ->
                societyMemberLevelList[bean.userId] = bean
            }
            // The whole list is rebound because every row may have gained or lost a level entry.
            adapter.notifyDataSetChanged()
        }
    }

    /** Sends the invite card to each checked user as a private message. */
    fun sendCardMessage(checkList: List<*>, card: CardGiveBean) {
        checkList.forEach {
            // Each checked item is serialized with Gson and its userProfile.id is read as the
            // recipient account.
            val id = GsonUtils.getGson().toJsonTree(it).asJsonObject.getAsJsonObject("userProfile")?.get("id")?.asString
            // The card's fields are copied into a team-share attachment, which is sent as a custom
            // P2P message titled with the card title.
            val attachment = ShareTeamAttachment().apply { title = card.title; desc = card.description; url_image = card.image; teamID = card.societyNo }
            val message = MessageBuilder.createCustomMessage(id, SessionTypeEnum.P2P, card.title, attachment)
            sendMessageByNimWithDefaults(id, message, societyInfo?.society, false)
        }
    }

    /**
     * Only user-triggered actions and the transfer check show the loading view. Request id 0 from
     * initData and REQUEST_REFRESH do not, since pull-to-refresh has its own indicator.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId == REQUEST_DEFAULT || requestId == REQUEST_TRANSFER
    }

    /**
     * A null response leaves the dot as it is; null data counts as 0, which hides it.
     */
    fun updateRedDot(result: ResponseItem<Int>?) {
        result?.let {
            if ((it.data ?: 0) > 0) {
                rightView?.findViewById<View>(R.id.red_dot)?.visibility = View.VISIBLE
            } else {
                rightView?.findViewById<View>(R.id.red_dot)?.visibility = View.GONE
            }
        }
    }

    /**
     * Each load replaces the layout manager and builds a new adapter, so earlier scroll position
     * and level map are discarded.
     */
    fun updateSocietyMember(result: ResponseItem<List<SocietyMember>>?) {
        result?.let {
            it.data?.let { list ->
                // 设置列表
                members = list
                binding?.rvMembers?.layoutManager =
                    LinearLayoutManager(this)
                binding?.rvMembers?.setHasFixedSize(true)
                // The current user's own entry decides showDuration, which is true only when their
                // type is 0 or 1. If they are absent from the list, it is false.
                val mySocietyType = list.firstOrNull { member ->
                    AppUtil.getCurrentUser()?.uid == member.userId
                }
                val clubMemberAdapter =
                    ClubMemberAdapter(
                        R.layout.club_member_item_view, list.toMutableList(),
                        isMakeOverClub = isMakeOverClub
                    )
                clubMemberAdapter.showDuration = mySocietyType?.type == 0 || mySocietyType?.type == 1
                clubMemberAdapter.addChildClickViewIds(R.id.more_img)
                clubMemberAdapter.setOnItemChildClickListener { _, _, position ->
                    val myInfo = AppUtil.getCurrentUser()
                    // Tapping the more icon on your own row is ignored.
                    if (myInfo != null && myInfo.uid == clubMemberAdapter.data[position].userId) {
                        return@setOnItemChildClickListener
                    }
                    val nickname = getMemberDisplayName(clubMemberAdapter, position)
                    showMemberMenu(
                        nickname, clubMemberAdapter.data[position].userId,
                        clubMemberAdapter.data[position].type,
                        clubMemberAdapter.data[position].isMute == 1
                    )
                }

                // In transfer mode the display name is cached before the check so
                // showTransferDialog can read it; otherwise the member's profile page opens.
                clubMemberAdapter.setOnItemClickListener { _, _, position ->
                    if (isMakeOverClub) {
                        CacheMemoryStaticUtils.put(
                            "display_name", getMemberDisplayName(clubMemberAdapter, position)
                        )
                        requestTransfer(clubMemberAdapter.data[position].userId)
                    } else {
                        PersonMainActivity.start(
                            this,
                            clubMemberAdapter.data[position].userId.toString()
                        )
                    }
                }
                binding?.rvMembers?.adapter = clubMemberAdapter
            }
        }
        // 加载社员活跃度信息
        requestMemberList(societyInfo?.society?.societyNo)
    }

    fun onMuteResult(response: ResponseItem<com.google.gson.JsonObject?>?, status: Int?, requestId: Int) {
        // A null or non-zero status counts as mute; only status 0 shows the unmute toast.
        ToastUtils.showSuccess(if (status == null || status != 0) "已禁言" else "已取消禁言")
        initData()
    }

    fun delayedRefresh() {
        // Reloads at once, then after one second posts a kick event on the main thread targeted at
        // ClubSettingActivity.
        sortMembers()
        Handler(Looper.getMainLooper()).postDelayed({
            EventBus.getDefault()
                .post(SocietyMemberKickEvent(ClubSettingActivity::class.java))
        }, 1000L)
    }

    fun onViceLeaderChanged(type: Int) {
        // type 1 is the "set vice leader" request from moreItemClick; any other type shows the
        // removal toast.
        sortMembers()
        ToastUtils.showSuccess(if (type == 1) "副团长设置成功" else "已取消副团长")
    }

    fun sortMembers(sortType: Int = 0, requestId: Int = 0) {
        // Transfer mode sends 2 where normal mode sends 0. With default arguments the request id
        // is 0, which shows no loading view and no refresh end.
        ApiRequests.loadSocietyMembers(
            this,
            societyInfo?.society?.societyNo,
            if (isMakeOverClub) 2 else 0,
            sortType,
            requestId
        )
    }

    fun setViceLeader(userId: Long, type: Int) {
        ApiRequests.requestSetViceLeader(this, societyInfo?.society?.societyNo, userId, type, REQUEST_DEFAULT)
    }

    fun kickMember(l: Long) {
        ApiRequests.kickSocietyMember(this, l, REQUEST_DEFAULT)
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        // Only events whose target class is this activity trigger a reload; events for other
        // screens are ignored.
        if (messageEvent is SocietyMemberKickEvent) {
            if ((ClubMemberActivity::class.java == messageEvent.activityClass)) {
                sortMembers()
            }
        }
    }

    override fun end(requestId: Int) {
        super.end(requestId)
        // Only the pull-to-refresh request needs its indicator stopped here; other ids end through
        // the base class.
        when (requestId) {
            REQUEST_REFRESH -> {
                binding?.refreshLayout?.finishRefresh()
            }
        }
    }

    override fun error(e: Throwable?, requestId: Int) {
        // Only this one error code on the transfer check gets the explanation popup; every other
        // error, including other codes on the same request, goes to the base handler.
        if (requestId == REQUEST_TRANSFER && (e is ApiException) && e.errorCode == 140019) {
            CommonPopupV2(
                this,
                "抱歉，无法转让社团给Ta哦~",
                "成为团长条件（满足其一）：\n1. 个人成长值等级达到V3\n2. 标准会员或高级会员用户",
                "",
                getString(R.string.i_know)
            ).showPopup()
        } else
            super.error(e, requestId)
    }

    /**
     * REQUEST_DEFAULT is -2 so it stays distinct from the 0 used by plain sortMembers calls, which
     * isLoadingEnable does not accept.
     */
    companion object {
        const val EXTRA_SOCIETY_INFO = "society_info"
        const val EXTRA_IS_MAKE_OVER_CLUB = "is_make_over_club"
        const val REQUEST_REFRESH = 257
        const val REQUEST_DEFAULT = -2
        const val REQUEST_TRANSFER = 258

        fun start(
            activity: Activity,
            societyInfo: SocietyInfoBean?,
            isMakeOverClub: Boolean = false  // 转让社团
        ) {
            // Both extras are always set, so initView sees an explicit transfer flag even when the
            // society is null.
            val intent = Intent(activity, ClubMemberActivity::class.java)
            intent.putExtra(EXTRA_SOCIETY_INFO, societyInfo)
            intent.putExtra(EXTRA_IS_MAKE_OVER_CLUB, isMakeOverClub)
            activity.startActivity(intent)
        }
    }
}
