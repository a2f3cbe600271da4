/*
 * Shows one society's detail page and handles the user's request to join it. initData reads the
 * society number from the intent and calls onLoadingStateChanged, which sends three requests:
 * society info, the manager list and the apply status. Info and manager results come back through
 * updateData, keyed by request type; the info result is stored in societyInfo, and
 * refreshSocietyDetail builds every section of the page from it. The apply button holds state in
 * two flags: isActivated blocks a new application, and isSelected marks one that is waiting.
 * refreshSocietyDetail and error() set these flags, and resetApplyButton clears isSelected.
 */
package com.valvavia.sly.android.activity.society

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.TagAdapter
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.society.EventMedal
import com.valvavia.sly.android.bean.society.Medal
import com.valvavia.sly.android.bean.society.SocietyInfoBean
import com.valvavia.sly.android.bean.society.SocietyJoinSuccessBean
import com.valvavia.sly.android.bean.society.SocietyMember
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.ActivitySocietyDetailBinding
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.dialog.society.ApplySocietyPopup
import com.valvavia.sly.android.event.ActivityRoomEvent
import com.valvavia.sly.android.event.LoginSuccessEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.ResponseReceiver
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.HotSocietyView
import java.util.HashMap
import kotlin.math.min
import listeners.ViewClickListener
import ok.HttpClient
import ok.BaseView as RequestOwner
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

/**
 * Screen for one society. Most state lives in the binding views and in the three fields below,
 * which the request callbacks and the click handlers share.
 */
class SocietyDetailActivity : VbBaseActivity<ActivitySocietyDetailBinding>() {

    /**
     * Set only in initData from the "societyNo" extra. Every request and the hot-game link read
     * it, and when it is null or blank no request is sent.
     */
    var societyNo: String? = null

    /**
     * Written only by the REQUEST_DETAIL branch of updateData. A failed or non-matching response
     * sets it to null, and refreshSocietyDetail then does nothing.
     */
    var societyInfo: SocietyInfoBean? = null

    /**
     * The apply dialog currently shown, if any. Each new dialog replaces it, and the old one is
     * dismissed first so two are never left open.
     */
    var applyPopup: ApplySocietyPopup? = null

    companion object {

        const val EXTRA_SOCIETY_NO = ""

        /**
         * Read in onBackPressed to decide whether to post a room event before leaving.
         */
        const val EXTRA_IS_FROM_ROOM = "is_from_room"

        /**
         * Read by requestSocietyApply, which sends it as "inviteCode" only when it is non-empty.
         */
        const val EXTRA_INVITE_CODE = "invite_code"

        /**
         * Request code for the apply-status query. error() matches this code together with API
         * error 140030 to mark the application as waiting.
         */
        const val REQUEST_CODE_APPLY_STATUS = 36865

        /**
         * Opens the detail screen. isFromRoom defaults to false and inviteCode to null; a null
         * code is never sent, because requestSocietyApply skips empty codes.
         */
        fun start(activity: Activity, societyNo: String?, isFromRoom: Boolean = false, inviteCode: String? = null) {
            val intent = Intent(activity, SocietyDetailActivity::class.java)
            // This key must match the literal key that initData reads.
            intent.putExtra("societyNo", societyNo)
            intent.putExtra(EXTRA_IS_FROM_ROOM, isFromRoom)
            intent.putExtra(EXTRA_INVITE_CODE, inviteCode)
            activity.startActivity(intent)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivitySocietyDetailBinding {
        // Inflates the layout and attaches it to the container given by the base activity.
        return ActivitySocietyDetailBinding.inflate(inflater, container, true)
    }

    private fun onBackClick(v: View) {
        onBackPressed()
    }

    /**
     * 社团说明
     */
    private fun onExplainClick(v: View) {
        // Opens the society explanation page, built from the mobile H5 base URL, in the in-app web
        // view.
        WebViewActivity.startWebView(this, ApiRequests.mobileH5Url("/explain/society"), "")
    }

    /**
     * 排行榜按钮
     */
    private fun onRankingClick(clickedView: View) {
        SocietyRankingActivity.start(this)
    }

    /**
     * 热门游戏点击
     */
    private fun onHotGameClick(clickedView: View) {

        // Does nothing until a society number is known.
        societyNo?.let {
            SocietyHotGameActivity.start(this, it)
        }
    }

    /**
     * 展开公告
     */
    private fun onDescriptionExpandClick(v: View) {
        // Undoes updateDescriptionExpand: it clears the activated flag and removes the three-line
        // limit so the whole announcement shows.
        binding?.tvAnnouncement?.apply {
            isActivated = false
            maxLines = Int.MAX_VALUE
        }

        // v is the expand arrow itself, so it disappears once the text is expanded and the text
        // cannot be collapsed again until the next refresh.
        v.visibility = View.GONE
    }

    /**
     * 战绩墙点击
     */
    private fun onMedalWallClick(v: View) {
        // The name and logo come from societyInfo and are null if the info has not loaded yet; the
        // honor screen gets them as they are.
        val bundle = Bundle().apply {
            putBoolean("societyMadelShow", true)
            putString("societyName", societyInfo?.society?.name)

            putString("societyLogo", societyInfo?.society?.showAvatar)
        }
        SocietyHonorActivity.start(this, societyNo, bundle)
    }

    /**
     * 赛事勋章点击，弹出勋章简介
     */
    private fun onEventMedalClick(activity: SocietyDetailActivity,
                                  thisRecyclerView: RecyclerView,
                                  thisAdapter: StBaseAdapter<EventMedal, BaseViewHolder>,
                                  adapter: BaseQuickAdapter<*, *>,
                                  view: View, position: Int
    ) {

        // Shows the medal's intro in a list popup attached to the tapped item. If the view holder
        // for that position is not laid out, the anchor is null. getOrNull turns an out-of-range
        // position into a null entry instead of throwing. The list's click callback does nothing.
        XPopup.Builder(activity)
                .atView(thisRecyclerView.findViewHolderForAdapterPosition(position)?.itemView)
                .hasShadowBg(false)
                .asAttachList(arrayOf(thisAdapter.data.getOrNull(position)?.intro)
                    , null
                    , { _, _ -> }
                        , R.layout.attach_room_list_view, R.layout.attach_room_list_item_view
                ).show()
    }

    /**
     * Wires every click handler. The apply listener is a ViewClickListener, so it reacts through
     * onSingleClick.
     */
    override fun onPrepared() {
        binding?.ivBack?.setOnClickListener(this::onBackClick)
        binding?.ivExplain?.setOnClickListener(this::onExplainClick)
        binding?.llWeekRanking?.setOnClickListener(this::onRankingClick)
        binding?.tvHotGame?.setOnClickListener(this::onHotGameClick)
        // 申请加入社团
        binding?.tvApply?.setOnClickListener(object : ViewClickListener() {

            override fun onSingleClick(view: View?) {
                // Without a stored token the user is sent to get a phone token first, and no
                // dialog opens.
                if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    requestSecurityPhoneToken()
                    return
                }
                // The order matters: isActivated (blocked, set by refresh or by errors
                // 140023/140025) is checked before isSelected (application waiting, set by the
                // status check), so a blocked user sees the blocked message.
                if (binding?.tvApply?.isActivated == true) {
                    showToast("您已加入其他社团")
                    return
                }
                if (binding?.tvApply?.isSelected == true) {

                    ToastUtils.showWarning("您已申请加入该社团，请耐心等待团长审核")

                    return
                }

                // Dismisses any earlier dialog before building a new one with input enabled
                // (second argument true).
                applyPopup?.dismiss()
                applyPopup = ApplySocietyPopup(this@SocietyDetailActivity, true)
                applyPopup?.setMClickFastListener(object : ViewClickListener() {

                    override fun onSingleClick(view: View?) {
                        // Only the apply_action button submits. The request is sent only after
                        // checkInput passes, and the dialog closes right after the request is
                        // started, before any result arrives.
                        val id = view?.id ?: return
                        if (id != R.id.apply_action) return
                        val safeApplyPopup = applyPopup ?: return
                        if (!safeApplyPopup.checkInput()) return
                        val inputText = safeApplyPopup.getInputText()
                        requestSocietyApply(inputText)
                        applyPopup?.dismiss()

                    }
                })
                applyPopup?.showPopup()
            }
        })
        binding?.ivExpand?.setOnClickListener(this::onDescriptionExpandClick)
        binding?.llMedalWall?.setOnClickListener(this::onMedalWallClick)
    }

    override fun onLoadingShown() {
        super.onLoadingShown()

        // The manager list is made horizontal here; updateData attaches its adapter later, once
        // the REQUEST_MANAGER response arrives.
        binding?.rvManagers?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@SocietyDetailActivity, RecyclerView.HORIZONTAL, false)
        }
    }

    override fun applyImmersionBar() {
        // Transparent status and navigation bars, and fitsSystemWindows(false), let the blurred
        // header draw behind the system bars.
        ImmersionBar.with(this)
                .statusBarColor(android.R.color.transparent)
                .navigationBarColor(android.R.color.transparent)
                .fitsSystemWindows(false)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init()
    }

    override fun initData() {


        societyNo = intent.getStringExtra("societyNo")

        // Trimming makes a value of spaces count as missing; for "  " the method logs an error and
        // the screen stays unloaded.
        if (TextUtils.isEmpty(societyNo?.trim())) {
            Log.e(className, "initData error on societyNo")
            return
        }

        // onLoadingStateChanged does not read its state argument; passing 0 just starts all three
        // requests.
        onLoadingStateChanged(0)
    }

    override fun onLoadingStateChanged(state: Int) {
        // needMadel "1" asks for medal records, which refreshSocietyDetail reads as medalRecords.
        val infoUrl = ApiRequests.apiUrl("/japi/social/society/info")
        val infoParams = ArrayMap<String, Any?>(1)
        infoParams["societyNo"] = societyNo
        infoParams["needMadel"] = "1"
        val infoRequestParams = HashMap<String, Any?>()
        // The params are copied into a HashMap and cast to Map<String, String> for the signer. The
        // second argument tells the signer whether a stored token exists.
        infoRequestParams.putAll(infoParams)
        Log.i("requestData", "onSuccess begin " + SocietyInfoBean::class.java)
        HttpClient.request(infoUrl,
                ParamSigner.addCommonParamsOptionalToken(infoRequestParams as Map<String, String>, !TextUtils.isEmpty(SharedPreferenceUtil.getToken())),
                object : ResponseCallback<ResponseItem<SocietyInfoBean>>(this, REQUEST_DETAIL) {

                    override fun onSuccess(item: ResponseItem<SocietyInfoBean>?, owner: RequestOwner?) {
                        Log.i("requestData", "onSuccess after " + SocietyInfoBean::class.java)
                        when (owner) {
                            is VbBaseActivity<*> -> owner.updateData(item, REQUEST_DETAIL)
                            is BaseSearchFragment<*> -> owner.updateSocietyRecommendation(item, REQUEST_DETAIL)
                            is InsertSocietyCardPopup -> owner.handleRecommendResult(item)
                            is HotSocietyView -> owner.updateData(item, REQUEST_DETAIL)
                            is SocietyPostBase -> owner.onResult(item, REQUEST_DETAIL)
                            is VbBaseFragment<*> -> owner.handleResponse(item, REQUEST_DETAIL)
                            is TeamMessageActivity -> owner.onMemberLevelsLoaded(item, REQUEST_DETAIL)
                            is PersonMainActivity -> owner.updateData(item, REQUEST_DETAIL)
                            is ResponseReceiver -> owner.updateData(item, REQUEST_DETAIL)
                        }
                    }

                    // On failure, null is passed to updateData. The REQUEST_DETAIL branch then
                    // sets societyInfo to null, and refreshSocietyDetail returns early, so the
                    // page keeps whatever it showed before.
                    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                        super.onFailure(call, t)
                        val requestOwner: RequestOwner = this@SocietyDetailActivity
                        val emptyItem: ResponseItem<SocietyInfoBean>? = null
                        when (requestOwner) {
                            is VbBaseActivity<*> -> requestOwner.updateData(emptyItem, REQUEST_DETAIL)
                            is BaseSearchFragment<*> -> requestOwner.updateSocietyRecommendation(emptyItem, REQUEST_DETAIL)
                            is VbBaseFragment<*> -> requestOwner.handleResponse(emptyItem, REQUEST_DETAIL)
                            is ResponseReceiver -> requestOwner.updateData(emptyItem, REQUEST_DETAIL)
                        }
                    }
                })

        // manager "1" asks the member list endpoint for managers only.
        val memberUrl = ApiRequests.apiUrl("/japi/social/society/member/list")
        val memberParams = ArrayMap<String, Any?>(1)
        memberParams["societyNo"] = societyNo
        memberParams["manager"] = "1"
        val memberRequestParams = HashMap<String, Any?>()
        memberRequestParams.putAll(memberParams)
        Log.i("requestData", "onSuccess begin " + List::class.java)
        HttpClient.request(memberUrl,
                ParamSigner.addCommonParamsOptionalToken(memberRequestParams as Map<String, String>, !TextUtils.isEmpty(SharedPreferenceUtil.getToken())),
                object : ResponseCallback<ResponseItem<List<SocietyMember>>>(this, REQUEST_MANAGER) {

                    override fun onSuccess(item: ResponseItem<List<SocietyMember>>?, owner: RequestOwner?) {
                        Log.i("requestData", "onSuccess after " + List::class.java)
                        when (owner) {
                            is VbBaseActivity<*> -> owner.updateData(item, REQUEST_MANAGER)
                            is BaseSearchFragment<*> -> owner.updateSocietyRecommendation(item, REQUEST_MANAGER)
                            is InsertSocietyCardPopup -> owner.handleRecommendResult(item)
                            is HotSocietyView -> owner.updateData(item, REQUEST_MANAGER)
                            is SocietyPostBase -> owner.onResult(item, REQUEST_MANAGER)
                            is VbBaseFragment<*> -> owner.handleResponse(item, REQUEST_MANAGER)
                            is TeamMessageActivity -> owner.onMemberLevelsLoaded(item, REQUEST_MANAGER)
                            is PersonMainActivity -> owner.updateData(item, REQUEST_MANAGER)
                            is ResponseReceiver -> owner.updateData(item, REQUEST_MANAGER)
                        }
                    }

                    // Passing null here makes the REQUEST_MANAGER branch return early, which
                    // leaves the manager list as it was.
                    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                        super.onFailure(call, t)
                        val requestOwner: RequestOwner = this@SocietyDetailActivity
                        val emptyItem: ResponseItem<List<SocietyMember>>? = null
                        when (requestOwner) {
                            is VbBaseActivity<*> -> requestOwner.updateData(emptyItem, REQUEST_MANAGER)
                            is BaseSearchFragment<*> -> requestOwner.updateSocietyRecommendation(emptyItem, REQUEST_MANAGER)
                            is VbBaseFragment<*> -> requestOwner.handleResponse(emptyItem, REQUEST_MANAGER)
                            is ResponseReceiver -> requestOwner.updateData(emptyItem, REQUEST_MANAGER)
                        }
                    }
                })
        // Only the error path of this query is handled in this class, in error(), where code
        // 140030 marks the button as waiting.
        societyNo?.let { ApiRequests.getSocietyApplyStatus(this, it, REQUEST_CODE_APPLY_STATUS) }
    }

    /**
     * Single entry point for request results; type chooses the branch, and unknown types are
     * ignored.
     */
    override fun <T> updateData(result: ResponseItem<T>?, type: Int) {
        Log.d(className, "updateData ${parseRequestCode(type)}${result?.errcode}")

        when (type) {

            REQUEST_DETAIL -> {
                // The safe cast yields null if the data is missing or has another type. A non-null
                // result is saved to UserRepository before the UI refresh.
                societyInfo = result?.data as? SocietyInfoBean
                societyInfo?.let {
                    UserRepository.getInstance().saveSociety(it.society)
                }
                refreshSocietyDetail()
            }
            REQUEST_MANAGER -> {
                // Null or mistyped data returns at once, so the previous manager list stays.
                val data = result?.data as? List<SocietyMember>
                        ?: return

                with(binding) {
                    // setForegroundColor applies to the span appended just before it, so only the
                    // count is grey; for 3 managers "3" is grey.
                    SpanUtils.with(this?.tvManagerCount)
                            .append("")
                            .append("${data.size}")
                            .setForegroundColor(resources.getColor(R.color.color_999999))
                            .create()
                }

                binding?.rvManagers?.apply {

                    // A new adapter is built for each response. Type 0 and type 1 both set the
                    // label, and other types leave it untouched on a recycled view.
                    val thisAdapter = object : StBaseAdapter<SocietyMember, BaseViewHolder>(R.layout.item_view_society_manager, data) {
                        override fun convert(helper: BaseViewHolder, item: SocietyMember) {
                            if (item.type == 0) {
                                helper.getViewOrNull<TextView>(R.id.society_manager_label)?.text = ""
                            } else if (item.type == 1) {
                                helper.getViewOrNull<TextView>(R.id.society_manager_label)?.text = ""
                            }

                            GlideImageLoader.getInstance().loadImage(context, item.userProfile.avatar, helper.getViewOrNull(R.id.society_manager_ic))

                            // Looks up a remark name with the display name passed as fallback. If
                            // the database instance is null, the name shown is null.
                            var displayName = RemarkDatabase.getInstance()?.getRemarkName(item.userProfile.id, item.userProfile.displayName)

                            helper.getViewOrNull<TextView>(R.id.society_manager_name)?.text = displayName
                        }
                    }

                    thisAdapter.setOnItemClickListener(object : StBaseAdapter.OnItemClickListener2() {
                        override fun onSingleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                            // Opens the tapped manager's profile, with the user id passed as a
                            // string.
                            val userId = thisAdapter.data[position].userId
                            PersonMainActivity.start(this@SocietyDetailActivity, userId.toString())
                        }
                    })

                    adapter = thisAdapter
                }
            }

            REQUEST_APPLY -> {
                // Only errcode 0 is handled here. A failed request arrives with a null result, and
                // API errors arrive in error().
                if (result != null && result.errcode == 0) {


                    val bean = result.data as? SocietyJoinSuccessBean

                    // 自动加入社团，直接进入社团主页
                    if (bean?.autoJoin == 1) {
                        societyNo?.let { SocietyMainActivity.startWithDefaults(this, it) }
                    } else {
                        showToast("", R.mipmap.icon_tips_success)
                    }
                }
            }
        }
    }

    /**
     * 刷新UI
     */
    fun refreshSocietyDetail() {
        // Every section below reads societyInfo, so nothing changes until info has loaded.
        if (societyInfo == null) {
            return
        }
        GlideImageLoader.getInstance().displayBlurred(this, societyInfo?.society?.showAvatar, binding?.ivBgBlur, radius = 0.15F)
        GlideImageLoader.getInstance().loadImage(this, societyInfo?.society?.showAvatar, binding?.ivAvatar)
        binding?.tvName?.text = societyInfo?.society?.name
        // Shows the game count capped at 10: 23 shows "10" and 4 shows "4". A count of 0 or null
        // leaves the previous text.
        with(societyInfo?.gameCount) {

            if (this != null && this >= 1) {
                binding?.tvHotGame?.text = (min(10, this)).toString()
            }
        }


        binding?.societyNameplate?.nameplateLayout?.visibility = View.VISIBLE
        // A missing level becomes -1. It then gives no shadow color (getOrNull(-1) is null), a
        // drawable level of -1 and a hidden level icon.
        val level = societyInfo?.society?.level ?: -1
        binding?.societyNameplate?.nameplateText?.apply {
            visibility = if (TextUtils.isEmpty(societyInfo?.society?.nameplate)) View.GONE else View.VISIBLE
            text = societyInfo?.society?.nameplate

            // The shadow color comes from a string array indexed by level. A missing entry or a
            // value that does not parse means no shadow is set.
            val colorArrays = resources.getStringArray(R.array.ic_society_level_shadow_color)
            val shadowColorString = colorArrays.getOrNull(level)
            val shadowColor = try {
                Color.parseColor(shadowColorString)
            } catch (e: Exception) {
                null
            }
            if (shadowColor != null) {

                setShadowLayer(1f,
                        0f,
                        0.5f, shadowColor)
            }
            // Sets the level on the nameplate background drawable, so a level-list background
            // shows the state for this level.
            background?.setLevel(level)
        }


        with(binding?.societyNameplate?.nameplateLevel) {
            this?.setImageLevel(level)
            // The level icon shows only for levels of 0 or more.
            this?.visibility = if (level >= 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        binding?.tvSocietyNo?.text = "${societyInfo?.society?.societyNo}"
        // The white color applies to the member count only, and the limit follows after "/": 12 of
        // 50 shows "12/50" with "12" in white.
        SpanUtils.with(binding?.tvMemberCount)
                .append(societyInfo?.society?.memberCount?.toString() ?: "")
                .setForegroundColor(Color.WHITE)
                .append("/${societyInfo?.society?.memberLimit}")
                .create()

        // 周排名 1-50 名显示名次

        val weekRanking = societyInfo?.weekRanking
        // Ranks 1 through 50 show the number in 26dp text. A null rank or one outside the range,
        // for example 51, shows empty 16dp text.
        if (weekRanking != null && weekRanking in 1..50) {
            binding?.tvWeekRanking?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f)
                text = weekRanking.toString()
            }
        } else {
            binding?.tvWeekRanking?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                text = ""
            }
        }
        binding?.tvIntroduction?.text = societyInfo?.society?.introduction ?: ""
        // The category row is hidden when the list is null or empty. At most the first five tags
        // are shown.
        binding?.llCategories?.visibility = if (societyInfo?.society?.categories.isNullOrEmpty()) View.GONE else View.VISIBLE

        binding?.rvCategories?.apply {
            setHasFixedSize(true)

            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            val list = societyInfo?.society?.categories?.take(5)?.toList()
            adapter = TagAdapter(R.layout.item_view_society_detail_play_tag, list, R.drawable.shape_society_detail_play_tag, resources.getColor(R.color.white_70))
        }

        // Only medals with a non-empty createTime are kept. The wall shows if at least one is
        // left; otherwise it becomes INVISIBLE and still takes up space.
        val madelList = societyInfo?.medalRecords?.filter {
            !TextUtils.isEmpty(it.createTime)
        }?.toList()

        binding?.llMedalWall?.visibility = if ((madelList?.size ?: 0) > 0) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        // 荣耀战绩
        binding?.rvMedals?.apply {

            this?.setHasFixedSize(true)


            this@apply.layoutManager = LinearLayoutManager(this@SocietyDetailActivity, RecyclerView.HORIZONTAL, false)

            // The icon uses logoGrey when createTime is empty and logo otherwise. The description
            // shows the formatted createTime date.
            val thisAdapter = object : StBaseAdapter<Medal, BaseViewHolder>(R.layout.item_view_society_medal, madelList) {

                override fun convert(helper: BaseViewHolder, item: Medal) {
                    // 勋章已获得(有获得时间)时高亮,否则置灰处理
                    GlideImageLoader.getInstance().loadImage(this@SocietyDetailActivity, if (TextUtils.isEmpty(item.createTime)) item.logoGrey else item.logo, helper.getViewOrNull(R.id.medal_icon), 0)
                    helper.getViewOrNull<TextView>(R.id.medal_name)?.text = item.name
                    helper.getViewOrNull<TextView>(R.id.medal_des)?.text = "${if (TextUtils.isEmpty(item.createTime)) "" else AppUtil.formatUpdateDay(item.createTime)}"
                }
            }
            // 设置空数组提示
            val emptyView = LayoutInflater.from(this@SocietyDetailActivity).inflate(R.layout.society_honor_empty, null)

            if (emptyView != null) {

                emptyView.findViewById<TextView?>(com.synenix.cloudgame.R.id.empty_message)?.text = ""
                emptyView.visibility = View.VISIBLE
                thisAdapter.setEmptyView(emptyView)
                (emptyView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = SizeUtils.dp2px(8.0f)
            }
            this@apply.adapter = thisAdapter
        }

        // 赛事

        binding?.rvMatches?.apply {

            this?.setHasFixedSize(true)


            this@apply.layoutManager = LinearLayoutManager(this@SocietyDetailActivity, RecyclerView.HORIZONTAL, false)

            val thisRecyclerView = this
            // The adapter takes the event medals list as it is. Each item view is treated as the
            // ImageView itself; if it is not one, loadImage gets null.
            val thisAdapter = object : StBaseAdapter<EventMedal, BaseViewHolder>(R.layout.item_view_society_match, societyInfo?.eventMedals) {

                override fun convert(helper: BaseViewHolder, item: EventMedal) {
                    GlideImageLoader.getInstance().loadImage(this@SocietyDetailActivity, item.logo, helper.itemView as? ImageView)
                }
            }
            // 设置空数组提示
            val emptyView = LayoutInflater.from(this@SocietyDetailActivity).inflate(R.layout.society_honor_empty, null)

            if (emptyView != null) {
                emptyView.findViewById<TextView?>(com.synenix.cloudgame.R.id.empty_message)?.text = "该社团暂未获得赛事奖章"
                emptyView.visibility = View.VISIBLE
                thisAdapter.setEmptyView(emptyView)
                (emptyView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = SizeUtils.dp2px(22.0f)
            }

            // A tap shows that medal's intro in a popup attached to the item.
            thisAdapter.setOnItemClickListener { adapter, view, position ->

                onEventMedalClick(this@SocietyDetailActivity, thisRecyclerView, thisAdapter, adapter, view, position)
            }
            this@apply.adapter = thisAdapter
        }


        // The announcement is measured in a posted runnable, because lineCount is only valid after
        // the text has been laid out.
        binding?.tvAnnouncement?.text = societyInfo?.society?.announcement ?: ""

        binding?.tvAnnouncement?.let { textView ->
            textView.post {
                updateDescriptionExpand(textView)
            }
        }

        // Builds the condition text from the applyCondition JSON. For {"type":1,"growthLevel":5}
        // it becomes the growth-level sentence with 5. If the JSON is malformed or has no "type",
        // the exception is caught and the old text stays. The text also feeds the 140026 error
        // dialog.
        var builder = StringBuilder()
        var jsonObj: JSONObject? = null
        val applyCondition = societyInfo?.society?.applyCondition
        if (!TextUtils.isEmpty(applyCondition)) {
            try {
                jsonObj = JSONObject(applyCondition!!)

                var type = jsonObj.getInt("type")
                if (type == 0) {
                    builder.append("")
                } else {
                    if (jsonObj.has("memberLimit") && jsonObj.getInt("memberLimit") == 1) {
                        builder.append("")
                    }
                    if (jsonObj.has("growthLevel")) {
                        if (builder.isNotEmpty())
                            builder.append("")
                        builder.append("用户成长等级达${jsonObj.get("growthLevel")}")
                    }
                }
                binding?.tvApplyCondition?.text = builder.toString()
            } catch (e: java.lang.Exception) {
            }
        }

        binding?.tvApply?.apply {
            // Marks the button blocked when memberType is not -1 or the stored flag says the user
            // has their own society; the apply click then shows a toast.
            isActivated = societyInfo?.memberType != -1 || SharedPreferenceUtil.getIsMySociety()
        }
    }


    /** 根据行数,展示收起展开的显示
     */
    private fun updateDescriptionExpand(textView: TextView?) {


        // More than three lines collapses the text to three, marks it activated and shows the
        // expand arrow; for example, 5 lines show 3. A null view counts as 0 lines and takes the
        // else branch.
        if (textView?.lineCount ?: 0 > 3) {


            textView?.apply {
                maxLines = 3
                isActivated = true
            }
            binding?.ivExpand?.visibility = View.VISIBLE
        } else {
            textView?.isActivated = false
            binding?.ivExpand?.visibility = View.GONE
        }
    }

    /**
     * For apply errors, only ApiException is handled, and the method returns before the base
     * handler. For other request types, the base handler runs unless the apply-status query
     * returns 140030.
     */
    override fun error(e: Throwable?, type: Int) {
        if (REQUEST_APPLY == type) {

            if (e is ApiException) {

                // Any current dialog, including the input dialog, is closed before the result is
                // shown.
                applyPopup?.dismiss()

                when (e.errorCode) {
                    // Codes 140023 and 140025 mark the button blocked and show a dialog without
                    // input (false), using the server message; its button only closes the dialog.
                    140023, 140025 -> {
                        binding?.tvApply?.apply {
                            isActivated = true
                        }
                        applyPopup = ApplySocietyPopup(this, false, "", e.message)
                        applyPopup?.setMClickFastListener(object : ViewClickListener() {

                            override fun onSingleClick(view: View?) {
                                val id = view?.id ?: return

                                if (id != R.id.apply_action) return

                                applyPopup?.dismiss()
                            }
                        })
                        applyPopup?.showPopup()
                    }
                    // Code 140026 shows the server message together with the current
                    // apply-condition text. The button is not marked blocked, so the user can
                    // apply again.
                    140026 -> {
                        applyPopup = ApplySocietyPopup(this, false, e.message, "${binding?.tvApplyCondition?.text?.toString()}")
                        applyPopup?.setMClickFastListener(object : ViewClickListener() {

                            override fun onSingleClick(view: View?) {
                                val id = view?.id ?: return

                                if (id != R.id.apply_action) return

                                applyPopup?.dismiss()
                            }
                        })
                        applyPopup?.showPopup()
                    }
                    else -> showToast(e.message)
                }
            }

            return
        } else if (type == REQUEST_CODE_APPLY_STATUS && e is ApiException && e.errorCode == 140030) {
            // 已申请，等待审核
            binding?.tvApply?.apply {
                // Marks the application as waiting; the apply click then shows a warning instead
                // of the dialog.
                isSelected = true
            }
        } else {
            super.error(e, type)
        }
    }

    override fun onBackPressed() {

        // When opened from a room, an event naming RoomDetailActivityV2 is posted before the
        // screen closes.
        if (intent.getBooleanExtra(EXTRA_IS_FROM_ROOM, false)) {
            EventBus.getDefault().post(ActivityRoomEvent(RoomDetailActivityV2::class.java))
        }

        super.onBackPressed()
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        // All three requests are sent again only when the login event names MainActivity as its
        // activity class.
        if (messageEvent is LoginSuccessEvent) {
            if (messageEvent.activityClass == MainActivity::class.java) {

                Log.i(className, "LoginSuccessEvent")
                onLoadingStateChanged(0)
            }
        }
    }

    fun requestSocietyApply(summary: String?) {

        // Same blank check as initData, so no apply request is sent without a society number.
        if (TextUtils.isEmpty(societyNo?.trim())) {
            Log.e(className, "requestSocietyApply error on societyNo")
            return
        }

        val url = ApiRequests.apiUrl("/japi/social/society/apply/req")
        // inviteCode is added only when the intent carries a non-empty code.
        val params = ArrayMap<String, Any?>(2).apply {
            this["societyNo"] = societyNo
            this["summary"] = summary
            if (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_INVITE_CODE))) {
                this["inviteCode"] = intent.getStringExtra(EXTRA_INVITE_CODE)
            }
        }
        val requestParams = HashMap<String, Any?>()
        requestParams.putAll(params)
        Log.i("requestData", "onSuccess begin " + SocietyJoinSuccessBean::class.java)
        // The result goes to updateData with REQUEST_APPLY. On failure, a null item makes that
        // branch do nothing.
        HttpClient.request(url,
                ParamSigner.addCommonParamsOptionalToken(requestParams as Map<String, String>, !TextUtils.isEmpty(SharedPreferenceUtil.getToken())),
                object : ResponseCallback<ResponseItem<SocietyJoinSuccessBean>>(this, REQUEST_APPLY) {

                    override fun onSuccess(item: ResponseItem<SocietyJoinSuccessBean>?, owner: RequestOwner?) {
                        Log.i("requestData", "onSuccess after " + SocietyJoinSuccessBean::class.java)
                        when (owner) {
                            is VbBaseActivity<*> -> owner.updateData(item, REQUEST_APPLY)
                            is BaseSearchFragment<*> -> owner.updateSocietyRecommendation(item, REQUEST_APPLY)
                            is InsertSocietyCardPopup -> owner.handleRecommendResult(item)
                            is HotSocietyView -> owner.updateData(item, REQUEST_APPLY)
                            is SocietyPostBase -> owner.onResult(item, REQUEST_APPLY)
                            is VbBaseFragment<*> -> owner.handleResponse(item, REQUEST_APPLY)
                            is TeamMessageActivity -> owner.onMemberLevelsLoaded(item, REQUEST_APPLY)
                            is PersonMainActivity -> owner.updateData(item, REQUEST_APPLY)
                            is ResponseReceiver -> owner.updateData(item, REQUEST_APPLY)
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                        super.onFailure(call, t)
                        val requestOwner: RequestOwner = this@SocietyDetailActivity
                        val emptyItem: ResponseItem<SocietyJoinSuccessBean>? = null
                        when (requestOwner) {
                            is VbBaseActivity<*> -> requestOwner.updateData(emptyItem, REQUEST_APPLY)
                            is BaseSearchFragment<*> -> requestOwner.updateSocietyRecommendation(emptyItem, REQUEST_APPLY)
                            is VbBaseFragment<*> -> requestOwner.handleResponse(emptyItem, REQUEST_APPLY)
                            is ResponseReceiver -> requestOwner.updateData(emptyItem, REQUEST_APPLY)
                        }
                    }
                })
    }


    fun resetApplyButton() {
        // Clears the waiting flag, so the next apply click gets past the isSelected check.
        binding?.tvApply?.isSelected = false
    }
}
