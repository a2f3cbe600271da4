/*
 * Shows a paged list of club recruitment posts under a top banner, and lets a signed-in user open
 * clubs, apply to join, report or edit posts and publish their own post. A refresh resets to page
 * 1 and asks ApiRequests for the recruit list. When a token is stored it also asks for the user's
 * own club, own recruit data and growth level. The handle* methods take those replies and store
 * mySociety, myRecruits and growthLevel, which the click handlers read later. Join requests go
 * straight through HttpClient with SocietyJoinCallback: success reaches onSharedCallbackResult and
 * errors reach error(), both keyed by REQUEST_APPLY.
 */
package com.valvavia.sly.android.activity.society

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.SocietySquareListAdapter
import com.valvavia.sly.android.adapter.room.RoomAdsBannerAdapter
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.dssp.DsspSociety
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.bean.society.MySocietyRecruitsBean
import com.valvavia.sly.android.bean.society.SocietyJoinSuccessBean
import com.valvavia.sly.android.bean.society.SocietyRecruitsListBean
import com.valvavia.sly.android.common.NoviceGuideFactory
import com.valvavia.sly.android.databinding.ActivitySocietyRecruitBinding
import com.valvavia.sly.android.dialog.CommonPopupCenter
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.dialog.society.ApplySocietyPopup
import com.valvavia.sly.android.dialog.society.SocietyRecruitsInputPopup
import com.valvavia.sly.android.event.LoginSuccessEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ImagesUtil
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.RecruitCallbackReceiver
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.HotSocietyView
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator

import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback

import listeners.ClickListener
import listeners.FinishListener
import listeners.SocietyActionListener
import listeners.ViewClickListener

import ok.BaseView
import ok.HttpClient

import okhttp3.ResponseBody
import kotlin.math.min

/**
 * 社团招募页
 */
class SocietyRecruitActivity : VbBaseActivity<ActivitySocietyRecruitBinding>() {

    companion object {
        /**
         * Needs only an Activity and puts no extras on the intent, so the screen loads all its
         * data from the server once it opens.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SocietyRecruitActivity::class.java))
        }
    }

    /**
     * Request code handed to the recruit-list call; end() compares against it so the
     * pull-to-refresh spinner stops only when that request finishes.
     */
    private var refreshRequestCode = 101

    /**
     * Page of the recruit list to fetch next; 1 means the reply replaces the list, any higher
     * value means the reply is appended (see handleRecruitList).
     */
    private var pageNumber = 1
    private var pageSize = 20

    /**
     * Built lazily so that itemListener, declared further down, is already initialised when the
     * adapter is first used in onLoadingShown.
     */
    private val squareAdapter by lazy {
        SocietySquareListAdapter(R.layout.item_society_square_list, null).apply {
            setOnMyClickListener(itemListener)
        }
    }
    private var bannerContainer: Banner<SectionImageBean.SectionBean, RoomAdsBannerAdapter>? = null
    private var allSocietiesButton: TextView? = null
    private var rankingButton: TextView? = null
    private var createSocietyButton: TextView? = null
    private var mySocietyButton: TextView? = null
    private var recruitsInputPopup: SocietyRecruitsInputPopup? = null
    /**
     * Post whose more menu was last opened; onMoreItemSelected reads it to edit or report that
     * post.
     */
    private var selectedRows: SocietyRecruitsListBean.RecruitsRows? = null
    /**
     * Join popup currently shown, if any; SocietyItemApplyListener reads its typed text and
     * error() swaps a result popup into this field.
     */
    private var applyPopup: ApplySocietyPopup? = null
    /**
     * Club number of the last join request sent, kept so that a successful auto-join reply can
     * open that club's page.
     */
    private var pendingSocietyNo: String? = null
    /**
     * Makes the show event fire once per activity instance rather than on every resume.
     */
    private var pageShown = false
    /**
     * Filled by handleGrowthLevel; stays 0 until that reply arrives, and it is never requested
     * while signed out.
     */
    private var growthLevel = 0
    /**
     * Both stay null while no token is stored, because loadMySociety then sends no requests; the
     * click handlers treat null as having no club and not being allowed to post.
     */
    private var mySociety: MySocietyBean? = null
    private var myRecruits: MySocietyRecruitsBean? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivitySocietyRecruitBinding {
        return ActivitySocietyRecruitBinding.inflate(inflater, container, true)
    }

    override fun onPrepared() {
        super.onPrepared()
        // Each button logs a click event under the same page key, with the button's label as the
        // event name.
        allSocietiesButton?.setOnClickListener(object : ViewClickListener() {
            override fun onFastClick(view: View?) {
                SocietyRecommendationActivity.launch(this@SocietyRecruitActivity)
                ValvaviaDataHelper.onActionEvent(this@SocietyRecruitActivity, view, "pto_square", "click", "全部社团", null)
            }
        })
        rankingButton?.setOnClickListener(object : ViewClickListener() {
            override fun onFastClick(view: View?) {
                SocietyRankingActivity.start(this@SocietyRecruitActivity)
                ValvaviaDataHelper.onActionEvent(this@SocietyRecruitActivity, view, "pto_square", "click", "社团排行", null)
            }
        })
        createSocietyButton?.setOnClickListener(object : ViewClickListener() {
            override fun onFastClick(view: View?) {
                createSociety(growthLevel)
                ValvaviaDataHelper.onActionEvent(this@SocietyRecruitActivity, view, "pto_square", "click", "创建社团", null)
            }
        })
        mySocietyButton?.setOnClickListener(object : ViewClickListener() {
            override fun onFastClick(view: View?) {
                // Without a club number the tap opens nothing, but it still logs the event with an
                // empty DsspSociety.
                val societyNo = mySociety?.societyInfoResult?.society?.societyNo
                if (societyNo != null) {
                    SocietyMainActivity.start(this@SocietyRecruitActivity, societyNo)
                }
                val dsspSociety = DsspSociety()
                val societyId = mySociety?.societyInfoResult?.society?.societyNo
                if (societyId != null) {
                    dsspSociety.society_no = societyId
                }
                // The event payload is the DsspSociety serialised to JSON and then URL-encoded.
                val json = EncodeUtils.urlEncode(GsonUtils.toJson(dsspSociety))
                ValvaviaDataHelper.onActionEvent(this@SocietyRecruitActivity, view, "pto_square", "click", "我的社团", json)
            }
        })
        // Pull-to-refresh reloads page 1 and the user's club data; the spinner is stopped in end()
        // once the list request ends.
        binding?.refreshLayout?.setOnRefreshListener {
            refreshData()
        }
        binding?.ivPublishRecruit?.setOnClickListener(object : ViewClickListener() {
            override fun onFastClick(view: View?) {
                publishRecruit()
                ValvaviaDataHelper.onActionEvent(this@SocietyRecruitActivity, view, "pto_square", "click", "社团招募", null)
            }
        })
    }

    override fun onLoadingShown() {
        super.onLoadingShown()
        // With no token stored, the saved my-club flag is set to false.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            SharedPreferenceUtil.setMySociety(false)
        }
        setUpToolbarWithDefaults(resources.getString(R.string.society_recruit), true, showRightView = false)
        activityBaseBinding.rootLayout.setBackgroundResource(R.drawable.bg_society_square)
        binding?.recyclerView?.let {
            // A one-column grid, so each recruit post takes a full row.
            it.layoutManager = GridLayoutManager(this@SocietyRecruitActivity, 1)
            it.adapter = squareAdapter
        }

        // The guide appears only while the first-run flag in preferences is set;
        // SocietyFinishCallback clears it.
        showGuide()
    }

    fun onReload() {
        refreshData()
    }

    /** The first load, once the views are set up. */
    override fun autoInit() {
        onReload()
    }

    /**
     * Other request codes are left to the base class; only the recruit-list request ends the
     * refresh animation.
     */
    override fun end(type: Int) {
        super.end(type)
        if (type == refreshRequestCode) {
            binding?.refreshLayout?.finishRefresh()
        }
    }

    fun loadRecruitList() {
        ApiRequests.requestSocietyRecruits(
            this,
            pageNumber,
            pageSize,
            refreshRequestCode
        )
    }

    /**
     * All three requests need the token, so a signed-out user sends none, and mySociety,
     * myRecruits and growthLevel keep whatever values they already hold.
     */
    fun loadMySociety() {
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.requestMySociety(this)
            ApiRequests.requestMyRecruits(this)
            ApiRequests.requestGrowthLevel(this)
        }
    }

    fun loadTopBanner() {
        // The section key and the numeric code are passed to ApiRequests as they stand;
        // handleBanner takes the images from the reply.
        ApiRequests.requestSectionImages(
            this,
            "society_square_top",
            8193
        )
    }

    /**
     * Every action on a list item first checks for a stored token and, without one, asks for
     * sign-in instead of acting.
     */
    private val itemListener: SocietyActionListener = object : SocietyActionListener {
        override fun onSocietyClick(rows: SocietyRecruitsListBean.RecruitsRows.SocietyBean?) {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                requestSecurityPhoneToken()
            } else {
                val societyNo = rows?.societyNo
                if (societyNo != null) {
                    // A club matching the user's own opens its main page, and any other club opens
                    // its detail page. Example: the user's own club is X; tapping X opens
                    // SocietyMainActivity, while tapping Y opens SocietyDetailActivity.
                    if (societyNo == mySociety?.societyInfoResult?.society?.societyNo) {
                        SocietyMainActivity.start(this@SocietyRecruitActivity, societyNo)
                    } else {
                        SocietyDetailActivity.start(this@SocietyRecruitActivity, societyNo)
                    }
                }
                val dsspSociety = DsspSociety()
                val societyId = rows?.societyNo
                if (societyId != null) {
                    dsspSociety.society_no = societyId
                }
                val json = EncodeUtils.urlEncode(GsonUtils.toJson(dsspSociety))
                // The event is logged against the list view, whichever club was tapped, and is
                // logged even when the row has no club number.
                ValvaviaDataHelper.onActionEvent(this@SocietyRecruitActivity, binding?.recyclerView, "pto_square", "click", "社团招募令", json)
            }
        }

        override fun onItemChildClick(rows: SocietyRecruitsListBean.RecruitsRows?, v: View?) {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                requestSecurityPhoneToken()
            } else {
                // Only the more button opens a menu; taps on other child views are ignored here.
                if (v?.id == R.id.item_recruits_more) {
                    // The menu holds exactly one entry: 举报 (report) by default, replaced by 编辑
                    // (edit) when the post is editable. selectedRows is set before the menu shows
                    // so the choice applies to this post.
                    val list = mutableListOf("举报")
                    selectedRows = rows
                    if (rows?.societyRecruit?.editable == true) {
                        list.clear()
                        list.add("编辑")
                    }
                    XPopup.Builder(this@SocietyRecruitActivity)
                        .hasShadowBg(false).isLightStatusBar(true).atView(v)
                        .asAttachList(list.toTypedArray(), null,
                            { _, text ->
                                onMoreItemSelected(text)
                            }, R.layout.attach_list_view,
                            R.layout.attach_list_item_view
                        ).show()
                }
            }
        }

        override fun onApplyClick(rows: SocietyRecruitsListBean.RecruitsRows.SocietyBean?) {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                requestSecurityPhoneToken()
            } else {
                // Any non-empty own club number blocks applying with a toast, and no popup is
                // opened.
                if (!TextUtils.isEmpty(mySociety?.societyInfoResult?.society?.societyNo)) {
                    showToast("您已加入其他社团")
                } else {
                    // An open join popup is dismissed before the new one is built, so applyPopup
                    // only ever tracks one.
                    if (applyPopup != null) {
                        applyPopup?.dismiss()
                    }
                    applyPopup =
                        ApplySocietyPopup(this@SocietyRecruitActivity, true).apply {
                            // The listener carries the tapped club, so the join request is sent
                            // with that club's number.
                            setMClickFastListener(SocietyItemApplyListener(this@SocietyRecruitActivity, rows))
                        }
                    applyPopup?.showPopup()
                }
            }
        }
    }

    private fun onMoreItemSelected(s: String) {
        // The menu text itself is the key, so these strings must match the ones put into the list
        // in onItemChildClick.
        if (s == "编辑") {
            val rowsItem = selectedRows
            if (rowsItem != null) {
                val societyItem = rowsItem.societyRecruit
                if (societyItem != null) {
                    val societyNo = societyItem.societyNo
                    if (societyNo != null) {
                        // A missing club name becomes an empty string, while missing content stays
                        // null and is passed on as is.
                        val societyName = selectedRows?.societyRecruit?.society?.name ?: ""
                        val content = selectedRows?.societyRecruit?.content
                        showRecruitInput(societyNo, societyName, content)
                    }
                }
            }
        } else if (s == "举报") {
            val mReportBottomPopup = ReportBottomPopup(this@SocietyRecruitActivity)
            mReportBottomPopup.setOnMyClickListener(object : ViewClickListener() {
                override fun onFastClick(view: View?) {
                    when (view?.id) {
                        R.id.report_btn -> {
                            // Images are compressed first. The report is sent from inside the
                            // verifyGeetest callback, which supplies the challenge, validate,
                            // seccode and status values.
                            ImagesUtil.compressImages(
                                this@SocietyRecruitActivity, mReportBottomPopup.uploadImages
                            ) { files ->
                                verifyGeetest {
                                    // The reported id is read from selectedRows at send time, not
                                    // when the menu was opened.
                                    val societyId = selectedRows?.societyRecruit?.societyNo
                                    ApiRequests.reportSociety(
                                        this@SocietyRecruitActivity, societyId,
                                        mReportBottomPopup.reportType,
                                        3,
                                        mReportBottomPopup.reportContent, files,
                                        "", it.geetestChallenge,
                                        it.geetestValidate,
                                        it.geetestSeccode,
                                        it.geetestStatus
                                    )
                                }
                            }
                            // Runs right after compression is started, without waiting for it or
                            // for the report to be sent.
                            KeyboardUtils.hideSoftInput(mReportBottomPopup)
                        }
                    }
                }
            })
            XPopup.Builder(this@SocietyRecruitActivity)
                .isLightStatusBar(true).asCustom(mReportBottomPopup).show()
        }
    }

    /**
     * Used for both new and edited posts; recruit holds existing text or null. recruitsInputPopup
     * keeps the popup so that onInputDismissed can close it.
     */
    private fun showRecruitInput(societyId: String, society: String, recruit: String? = null) {
        val popup = SocietyRecruitsInputPopup(this@SocietyRecruitActivity, society, recruit)
        recruitsInputPopup = popup
        popup.setOnMyClickListener(SendClickListener(popup, this@SocietyRecruitActivity, societyId))
        XPopup.Builder(this@SocietyRecruitActivity).autoOpenSoftInput(true)
            .enableDrag(false)
            .asCustom(popup)
            .show()
    }

    private class SendClickListener(
        private val popup: SocietyRecruitsInputPopup,
        private val activity: SocietyRecruitActivity,
        private val societyNo: String
    ) : ClickListener {
        override fun onClick(view: View?) {
            when (view?.id) {
                // This id comes from com.synenix.cloudgame.R, not the app's R, and must match the
                // send button in the popup's layout. A null message sends nothing and leaves the
                // popup open.
                com.synenix.cloudgame.R.id.btn_send -> {
                    val recruitsMsg = popup.getSendMessage()
                    if (recruitsMsg != null) {
                        // The popup is not closed here; onInputDismissed closes it and reloads
                        // page 1.
                        activity.requestPublishRecruits(societyNo, recruitsMsg)
                    }
                }
            }
        }
    }

    /**
     * This reloads from page 1, so the reply replaces the list.
     */
    fun onInputDismissed() {
        recruitsInputPopup?.dismiss()
        // Resetting to 1 makes handleRecruitList replace the list instead of appending to it.
        pageNumber = 1
        loadRecruitList()
    }

    fun refreshData() {
        pageNumber = 1
        loadRecruitList()
        loadMySociety()
    }

    /**
     * Posting needs a stored token and canCreateRecruit set to true. If both hold but the user has
     * no own club number, nothing happens.
     */
    private fun publishRecruit() {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            requestSecurityPhoneToken()
        } else {
            if (myRecruits?.canCreateRecruit == true) {
                val societyNo = mySociety?.societyInfoResult?.society?.societyNo
                if (societyNo != null) {
                    val societyName = mySociety?.societyInfoResult?.society?.name ?: ""
                    val content = myRecruits?.content
                    showRecruitInput(
                        societyNo,
                        societyName, content
                    )
                }
            } else {
                // Anyone else gets a notice that outside taps and Back cannot dismiss, including a
                // user whose myRecruits reply has not arrived yet.
                val mb = CommonPopupCenter(
                    this,
                    "温馨提示",
                    "只有社团团长才可发布社团招募令哦~\n赶快去创建自己的社团吧~",
                    "",
                    getString(R.string.i_know)
                )
                XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(mb)
                    .show()
            }
        }
    }

    private fun requestPublishRecruits(societyNo: String?, content: String?) {
        ApiRequests.publishRecruits(this, societyNo, content)
    }

    private fun requestSocietyApply(societyNo: String?, summary: String?) {
        // A null, empty or blank club number is logged and nothing is sent, so pendingSocietyNo
        // keeps its previous value.
        if (TextUtils.isEmpty(societyNo?.trim())) {
            Log.e(logTag, "requestSocietyApply error on societyNo")
            return
        }
        // Stored before the request goes out so that the success branch in onSharedCallbackResult
        // can open the club.
        pendingSocietyNo = societyNo
        val url = ApiRequests.getUrl("/japi/social/society/apply/req")
        // The two fields are copied into a HashMap, and ParamSigner adds the common parameters,
        // told whether a token is present.
        val arrayMap = ArrayMap<String, String?>(2).apply {
            put("societyNo", societyNo)
            put("summary", summary)
        }
        val map = HashMap<String, String?>()
        map.putAll(arrayMap)
        Log.i("requestData", "onSuccess begin ${SocietyJoinSuccessBean::class.java}")
        HttpClient.post(
            url,
            ParamSigner.addCommonParamsOptionalToken(
                map,
                !TextUtils.isEmpty(SharedPreferenceUtil.getToken())
            ),
            SocietyJoinCallback(
                this, REQUEST_APPLY
            )
        )
    }

    private class SocietyItemApplyListener(
        private val activity: SocietyRecruitActivity,
        private val bean: SocietyRecruitsListBean.RecruitsRows.SocietyBean?
    ) : ViewClickListener() {
        override fun onFastClick(view: View?) {
            when (view?.id) {
                R.id.apply_action -> {
                    // The request is sent and the popup closed only when checkInput passes;
                    // otherwise the popup stays open with its text.
                    if (activity.applyPopup?.checkInput() == true) {
                        activity.requestSocietyApply(bean?.societyNo, activity.applyPopup!!.getInputText())
                        activity.applyPopup?.dismiss()
                    }
                }
            }
        }
    }

    override fun <T> onSharedCallbackResult(response: ResponseItem<T>?, requestCode: Int) {
        super.onSharedCallbackResult(response, requestCode)
        when (requestCode) {
            // REQUEST_APPLY must match the request code given to SocietyJoinCallback in
            // requestSocietyApply. That code routes both the success here and the failures in
            // error().
            REQUEST_APPLY -> {
                // A null response, which SocietyJoinCallback.onFailure passes here, or a non-zero
                // errcode leaves the screen as it is.
                if (response != null && response.errcode == 0) {
                    val result = response.data as? SocietyJoinSuccessBean
                    // With autoJoin equal to 1 the user goes straight to the pending club's main
                    // page. Any other value, or a missing body, only shows a success toast. In
                    // both cases onReload then refreshes the list and club data.
                    if (result != null && result.autoJoin == 1) {
                        val societyNo = pendingSocietyNo
                        if (societyNo != null) {
                            SocietyMainActivity.start(this@SocietyRecruitActivity, societyNo)
                        }
                    } else {
                        showToast("申请成功", R.mipmap.icon_tips_success)
                    }
                    onReload()
                }
            }
        }
    }

    override fun error(e: Throwable?, requestCode: Int) {
        if (REQUEST_APPLY == requestCode) {
            if (e is ApiException) {
                // The join popup is closed before any result is shown, so a result popup below
                // replaces it in applyPopup.
                applyPopup?.dismiss()

                when (e.errorCode) {
                    140023, 140025 -> {
                        // For these two codes the error message goes in the fourth constructor
                        // argument with an empty third; the popup's action button only dismisses
                        // it.
                        applyPopup = ApplySocietyPopup(this, false, "", e.message)
                        applyPopup?.setMClickFastListener(object : ViewClickListener() {
                            override fun onFastClick(view: View?) {
                                when (view?.id) {
                                    R.id.apply_action -> {
                                        applyPopup?.dismiss()
                                    }
                                }
                            }
                        })
                        applyPopup?.showPopup()
                    }

                    140026 -> {
                        // For this code the message goes in the third constructor argument
                        // instead; the action button again only dismisses the popup.
                        applyPopup = ApplySocietyPopup(this, false, e.message)
                        applyPopup?.setMClickFastListener(object : ViewClickListener() {
                            override fun onFastClick(view: View?) {
                                when (view?.id) {
                                    R.id.apply_action -> {
                                        applyPopup?.dismiss()
                                    }
                                }
                            }
                        })
                        applyPopup?.showPopup()
                    }

                    else -> {
                        showToast(e.message)
                    }
                }
            } else {
                super.error(e, requestCode)
            }
        } else if (e is ApiException && e.errorCode == 140030) {
            ToastUtils.showWarning("您已申请加入该社团，请耐心等待团长审核")
        } else {
            super.error(e, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK and a club number opens that club's page; a cancelled
        // or empty result does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            val societyNo = data.getStringExtra("societyNo")
            if (societyNo != null) {
                SocietyMainActivity.start(this, societyNo)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!pageShown) {
            pageShown = true
            ValvaviaDataHelper.onActionEvent(this, null, "pto_square", "show", "社团广场", null)
        }
    }

    fun showGuide(): Unit {
        if (SharedPreferenceUtil.isFirstSocietyRecruitsGuide()) {
            NoviceGuideFactory
                .createNoviceGuide(this@SocietyRecruitActivity)
                .setCancelable(false)
                .addPage(R.layout.guide_society_square_create)
                .setOnFinishListener(SocietyFinishCallback())
                .show(true)
        }
    }

    private class SocietyFinishCallback : FinishListener {
        override fun onFinish() {
            // Runs when the guide finishes, so it is not shown again on later visits.
            SharedPreferenceUtil.setFirstSocietyRecruitsGuide(false)
        }
    }


    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        if (messageEvent is LoginSuccessEvent) {
            val activityClass = messageEvent.getActivityClass()
            // Only logins reported with MainActivity as their activity class trigger a reload
            // here.
            if (activityClass == MainActivity::class.java) {
                refreshData()
            }
        }
    }


    fun handleGrowthLevel(response: ResponseItem<JsonObject>?){
        // Missing data or a missing field gives 0.
        growthLevel = response?.data?.get("growthLevel")?.asInt ?: 0
    }

    fun handleBanner(response: ResponseItem<SectionImageBean>?, property: String?) {
        val images = response?.data?.images
        // A missing or empty image list hides the banner with GONE, so it takes up no space.
        if (images != null && (response.data?.images?.size ?: 0) > 0) {
            bannerContainer?.visibility = View.VISIBLE
            response.data?.images?.let {
                bannerContainer?.apply {
                    addBannerLifecycleObserver(this@SocietyRecruitActivity)
                    setAdapter(RoomAdsBannerAdapter(it))
                    setIndicator(RectangleIndicator(this@SocietyRecruitActivity))
                    setOnBannerListener { data, _ ->
                        val bean = data as SectionImageBean.SectionBean
                        // An image flagged need_login asks for sign-in when no token is stored.
                        // Otherwise the target type string becomes an Int, or 0 when absent, and
                        // AppUtil opens the target with the given property.
                        if (bean.need_login == true && TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                            requestSecurityPhoneToken()
                        } else {
                            AppUtil.jumpToTarget(
                                this@SocietyRecruitActivity,
                                bean.target_type?.toInt() ?: 0,
                                bean.title,
                                bean.target_value,
                                property
                            )
                        }
                    }
                }
            }
            val params = bannerContainer?.layoutParams
            if (params != null) {
                // 宽度取屏幕宽高较小者，减去左右外边距后按 336:100 计算高度
                val screenSize = min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                val startMargin = bannerContainer?.marginStart ?: 0
                val endMargin = bannerContainer?.marginEnd ?: 0
                // Example: on a 1080x2340 screen with 24px margins on each side, (1080 - 24 - 24)
                // * 100 / 336 = 103200 / 336, which is 307 after integer division.
                params.height = (screenSize - startMargin - endMargin) * 100 / 336
            }
            bannerContainer?.layoutParams = params
        } else {
            bannerContainer?.visibility = View.GONE
        }
    }

    fun handleMyRecruits(response: ResponseItem<MySocietyRecruitsBean>?) {
        // Null when the reply has no data, which makes publishRecruit show the notice instead of
        // the input.
        myRecruits = response?.data
    }

    /** 创建社团: the creation screen answers with the new club's number under request code 1. */
    private fun createSociety(growthLevel: Int) {
        // growthLevel is only logged; the creation screen opens whatever its value.
        Log.i(logTag, "createSociety growthLevel=$growthLevel")
        SocietyCreationActivity.start(this, 1)
    }

    fun handleMySociety(response: ResponseItem<MySocietyBean>?) {
        mySociety = response?.data
        val societyNo = mySociety?.societyInfoResult?.society?.societyNo
        // The adapter gets the user's club number and is redrawn only when it changes, for example
        // from null to a number after signing in.
        if (!TextUtils.equals(societyNo, squareAdapter.societyNo)) {
            squareAdapter.societyNo = societyNo
            squareAdapter.notifyDataSetChanged()
        }
    }

    fun handleRecruitList(response: ResponseItem<SocietyRecruitsListBean>?) {
        // Page 1 sets up load-more, replaces the whole list and sets the empty view; later pages
        // append their rows and mark loading as complete.
        if (pageNumber == 1) {
            squareAdapter.loadMoreModule.setOnLoadMoreListener {
                val count = squareAdapter.data.size
                // The total comes from the page-1 reply captured when the listener was set, so it
                // stays fixed until the next page-1 load. Example: with a total of 45 and pages of
                // 20, load-more fetches pages 2 and 3 at 20 and 40 rows, and at 45 rows the end is
                // reached.
                val total = response?.data?.totalRows ?: 0
                if (count >= total) {
                    squareAdapter.loadMoreModule.loadMoreEnd(true)
                    // At the end a footer view is added and given 30dp margins on each side.
                    squareAdapter.setFooterView(
                        LayoutInflater.from(applicationContext).inflate(R.layout.footer_view_v5, null, false)
                    )
                    val footerLayout = squareAdapter.footerLayout
                    if (footerLayout != null) {
                        val params = footerLayout.layoutParams as? ViewGroup.MarginLayoutParams
                        params?.marginStart = SizeUtils.dp2px(30f)
                        params?.marginEnd = SizeUtils.dp2px(30f)
                        footerLayout.layoutParams = params
                    }
                } else {
                    // pageNumber is raised before the request and is never rolled back if it
                    // fails. refreshData and onInputDismissed reset it to 1.
                    ++pageNumber
                    loadRecruitList()
                }
            }
            // setList replaces any earlier rows, so a refresh drops pages that were appended
            // before.
            squareAdapter.setList(response?.data?.rows)
            // 设置空界面
            val emptyView = getEmptyViewWithDefaults(R.mipmap.gd_room_empty, "暂无数据")
            squareAdapter.setEmptyView(emptyView)
        } else {
            response?.data?.rows?.let { rows ->
                squareAdapter.addData(rows)
            }
            // Called even when the page reply has no rows, so the loading state always ends.
            squareAdapter.loadMoreModule.loadMoreComplete()
        }
    }


    /**
     * Routes the join reply to whichever view type sent the request; this activity is a
     * VbBaseActivity, so its replies arrive in onSharedCallbackResult.
     */
    private class SocietyJoinCallback(
        private val target: BaseView?,
        private val requestCode: Int
    ) : ResponseCallback<ResponseItem<SocietyJoinSuccessBean>>(target, requestCode) {
        /**
         * Dispatch goes by the view argument, and the first matching branch wins. A view that is
         * both a VbBaseActivity and a later type only gets onSharedCallbackResult, and a BaseSearchFragment
         * never reaches the VbBaseFragment branch.
         */
        override fun onSuccess(response: ResponseItem<SocietyJoinSuccessBean>?, view: BaseView?) {
            Log.i("requestData", "onSuccess after ${SocietyJoinSuccessBean::class.java}")
            when (view) {
                is VbBaseActivity<*> -> {
                    view.onSharedCallbackResult(response, requestCode)
                }
                is BaseSearchFragment<*> -> {
                    view.updateSocietyRecommendation(response, requestCode)
                }
                is InsertSocietyCardPopup -> {
                    view.handleRecommendResult(response)
                }
                is HotSocietyView -> {
                    view.updateData(response, requestCode)
                }
                is SocietyPostBase -> {
                    view.onResult(response, requestCode)
                }
                is VbBaseFragment<*> -> {
                    view.handleResponse(response, requestCode)
                }
                is TeamMessageActivity -> {
                    view.onMemberLevelsLoaded(response, requestCode)
                }
                is PersonMainActivity -> {
                    view.onSharedCallbackResult(response, requestCode)
                }
                is RecruitCallbackReceiver -> {
                    view.onResponse(response, requestCode)
                }
            }
        }

        override fun onFailure(call: retrofit2.Call<ResponseBody>?, t: Throwable?) {
            // After the base handling, each listed target gets a null response with the same
            // request code. InsertSocietyCardPopup, HotSocietyView, SocietyPostBase,
            // TeamMessageActivity and PersonMainActivity get nothing here unless they also match
            // an earlier type.
            super.onFailure(call, t)
            when (target) {
                is VbBaseActivity<*> -> {
                    target.onSharedCallbackResult<SocietyJoinSuccessBean>(null, requestCode)
                }
                is BaseSearchFragment<*> -> {
                    target.updateSocietyRecommendation<SocietyJoinSuccessBean>(null, requestCode)
                }
                is VbBaseFragment<*> -> {
                    target.handleResponse<SocietyJoinSuccessBean>(null, requestCode)
                }
                is RecruitCallbackReceiver -> {
                    target.onResponse<SocietyJoinSuccessBean>(null, requestCode)
                }
            }
        }
    }

}
