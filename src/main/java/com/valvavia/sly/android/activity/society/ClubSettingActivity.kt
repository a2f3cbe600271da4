/*
 * Shows and edits the settings of one society, identified by the society number passed in the
 * launching intent. setUpToolbar starts three loads: the member list, the society info and the NIM
 * team record. bindSocietyInfo, bindMemberList and the team callback then fill the screen, and the
 * info is cached in societyInfo, which most click handlers read and skip without. Text fields are
 * edited in child activities launched through editLauncher, and the child's result code picks the
 * field to update. Join-condition toggles and avatar uploads go to ApiRequests.editSociety with
 * numeric codes 1–7, which applyUpdatedValue maps back onto the views.
 */
package com.valvavia.sly.android.activity.society

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum
import com.netease.nimlib.sdk.team.model.Team
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.CommonActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.adapter.ClubMemberAdapter
import com.valvavia.sly.android.bean.User
import com.valvavia.sly.android.bean.society.SocietyInfoBean
import com.valvavia.sly.android.bean.society.SocietyMember
import com.valvavia.sly.android.bean.society.SocietyPermissionBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.ActivityClubSettingBinding
import com.valvavia.sly.android.dialog.ChooseFollowPortraitPopup
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.CommonSelectedPhotoPopup
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.SocietyInfoEvent
import com.valvavia.sly.android.event.SocietyMakeOverEvent
import com.valvavia.sly.android.event.SocietyMemberKickEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.ImagesUtil
import com.valvavia.sly.android.util.NimMessageSender
import com.valvavia.sly.android.util.OnUploadImagesListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.MimeType
import app.http.callback.ApiRequests
import com.zhihu.matisse.internal.utils.MediaStoreCompat
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.engine.impl.GlideEngine
import listeners.ViewClickListener
import com.permissionx.guolindev.PermissionX
import com.zhihu.matisse.Matisse
import java.io.File
import java.util.Date

/**
 * binding is nullable here, so every view access goes through ?. and silently does nothing when
 * the binding is absent.
 */
class ClubSettingActivity : VbBaseActivity<ActivityClubSettingBinding>() {
    /**
     * Latest society data. It is null until bindSocietyInfo gets a non-null response, and until
     * then handlers that need it return early or skip their update. Edit results are written back
     * into its society object, and the same object is handed to the child editors on later
     * launches.
     */
    var societyInfo: SocietyInfoBean? = null
    /**
     * Right-hand toolbar view captured in initToolbarRightView. onPrepared and bindSocietyInfo
     * both find item_img_02 through it. If it is still null at that time, the lookups yield null,
     * so the menu button gets no listener or stays hidden.
     */
    var headerView: View? = null
    /**
     * Created anew by openCamera and read back in onActivityResult for the photo URI. If it is
     * null when the camera result arrives, the result is ignored.
     */
    var cameraHelper: MediaStoreCompat? = null
    /**
     * Labels for the attach-list menu behind item_img_02. It is null until bindSocietyInfo runs,
     * which makes the menu button click do nothing. Its size depends on memberType: four entries
     * for 0, two otherwise.
     */
    var popupItems: Array<String>? = null

    companion object {
        // 加载中弹窗对应的请求 ID
        const val LOADING_REQUEST_ID: Int = -1

        // 编辑页返回的结果码
        const val REQUEST_EDIT_NAME: Int = 257
        const val REQUEST_EDIT_INTRO: Int = 258
        const val REQUEST_EDIT_NAMEPLATE: Int = 259
        const val REQUEST_ANNOUNCEMENT: Int = 260
        const val REQUEST_APPLY_CONDITION: Int = 261
        /**
         * A result with this code carries the join mode as a numeric string rather than free text
         * or JSON.
         */
        const val REQUEST_JOIN_MODE: Int = 264

        // 选图和拍照的请求码
        const val REQUEST_PICK_PHOTO = 261
        /**
         * These two are request codes, compared with requestCode in onActivityResult. The edit
         * constants above are instead compared with the child's result code.
         */
        const val REQUEST_CAMERA = 262

        /**
         * Society number extra. It is the only launch parameter, and it is reused as the society
         * id in every ApiRequests call and as the NIM team id for muting and team queries.
         */
        const val EXTRA_SOCIETY_NO = "society_no"

        /**
         * Opens this screen with only the society number attached; everything else is fetched
         * after start.
         */
        fun start(
            activity: Activity,
            societyNo: String
        ) {
            val intent = Intent(activity, ClubSettingActivity::class.java)
            intent.putExtra(EXTRA_SOCIETY_NO, societyNo)
            activity.startActivity(intent)
        }
    }

    /**
     * Receives results from ClubEditActivity, ClubConditionActivity and ClubJoinModeActivity. The
     * child's result code, not a request code, selects the field, and the new value travels as the
     * string extra named result. Branches update the views first and the cached societyInfo
     * second. Where a branch ends with value ?: return, a null value leaves the views already
     * changed but skips the cache write. Any other code, including RESULT_CANCELED (0), matches no
     * branch and is ignored.
     */
    val editLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            val value = data?.getStringExtra("result")
            val resultCode = result.resultCode
            when (resultCode) {
                REQUEST_EDIT_NAME -> {
                    binding?.nameText?.text = value
                    societyInfo?.society?.name = value ?: return@registerForActivityResult
                }

                REQUEST_EDIT_INTRO -> {
                    binding?.infoText?.text = value
                    binding?.infoText?.setTextColor(
                        resources.getColor(
                            R.color.font_color_medium
                        )
                    )
                    societyInfo?.society?.introduction = value ?: return@registerForActivityResult
                }

                REQUEST_EDIT_NAMEPLATE -> {
                    binding?.nameplateText?.text = value
                    binding?.nameplateText?.setTextColor(
                        resources.getColor(
                            R.color.font_color_medium
                        )
                    )

                    // This branch writes a possibly null value straight into the cache and also
                    // mirrors it into the nameplate badge preview.
                    societyInfo?.society?.nameplate = value
                    binding?.societyNameplate?.nameplateText?.text = value
                    // The status comes from SharedPreferenceUtil, not from the result intent.
                    // Status 0 shows nameplateStatus, the same rule bindSocietyInfo applies to
                    // server data.
                    societyInfo?.society?.nameplateStatus =
                        SharedPreferenceUtil.getClubNameplateEditStatus()
                    binding?.nameplateStatus?.visibility =
                        if (societyInfo?.society?.nameplateStatus == 0) View.VISIBLE else View.GONE
                }

                REQUEST_ANNOUNCEMENT -> {
                    // Saving an announcement always switches to the filled layout, so
                    // noticeLayoutTwo shows even if the returned text is empty.
                    binding?.noticeLayoutOne?.visibility = View.GONE
                    binding?.noticeLayoutTwo?.visibility = View.VISIBLE
                    binding?.noticeTextTwo?.text = value
                    societyInfo?.society?.announcement = value ?: return@registerForActivityResult
                }

                REQUEST_APPLY_CONDITION -> {
                    // value is parsed as a JSON object with an integer type, and parseString or
                    // asJsonObject throws on anything else, with no catch. For example,
                    // {"type":1,"memberLimit":1,"growthLevel":3} gives the combined text ending in
                    // 3. A growthLevel-only object gives just the number, and memberLimit alone or
                    // type 0 leaves the text empty.
                    var conditionText = ""
                    val jsonObject = JsonParser.parseString(value).asJsonObject
                    val type = jsonObject.get("type").asInt
                    if (type == 1) {
                        if (jsonObject.has("memberLimit") && jsonObject.has("growthLevel")) {
                            conditionText = "会员或成长等级达" + jsonObject.get("growthLevel")
                                .asInt + ""

                        } else if (jsonObject.has("memberLimit")) {
                            conditionText = ""

                        } else if (jsonObject.has("growthLevel")) {
                            conditionText =
                                "" + jsonObject.get("growthLevel").asInt + ""

                        }
                    }
                    binding?.conditionText?.text = conditionText
                    societyInfo?.society?.applyCondition =
                        value ?: return@registerForActivityResult
                }

                REQUEST_JOIN_MODE -> {
                    // The join mode must be a decimal integer string, because toInt throws
                    // NumberFormatException otherwise. setClubmessage then re-renders the join
                    // message from the cached value.
                    value ?: return@registerForActivityResult
                    societyInfo?.society?.joinMode = value.toInt()
                    setClubmessage()
                }
            }
        }

    /**
     * Mutes or unmutes the NIM team whose id is the society number. Checked means muted, matching
     * queryNimTeamInfo, which checks the switch when the notify type isn't All. The analytics
     * click is reported only when muting.
     */
    private fun onMessageNotifyChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        intent.getStringExtra(EXTRA_SOCIETY_NO)?.let {
            NimMessageSender.muteTeam(it, isChecked)
        }
        if (isChecked) {
            ValvaviaDataHelper.onClickEvent(null, binding?.societyNameplate?.root, "", "", "")
        }
    }

    /**
     * Called from the PermissionX callback in requestCameraPermissions. The camera opens only when
     * the camera permission and both storage permissions were all granted; otherwise a toast is
     * shown and nothing else happens.
     */
    private fun onCameraPermissionResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (allGranted) {
            this.openCamera()
        } else {
            showToast(getString(R.string.permission_storage_camera))
        }
    }

    /**
     * Same pattern for the photo picker, which needs both storage permissions.
     */
    private fun onStoragePermissionResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (allGranted) {
            this.openImagePicker()
        } else {
            showToast(getString(R.string.permission_storage))
        }
    }

    /**
     * Decides whether the user may edit the field keyed by kick, intro, nameplate or announcement.
     * managerPermission is a JSON string parsed into SocietyPermissionBean, where 1 means granted;
     * an unknown key, missing info or unparsable JSON leaves permissionValue null. memberType 1
     * without the flag gets a warning toast and false. memberType 1 with the flag, 0, any other
     * non-2 value or no loaded info gives true, and 2 gives false silently. Example: memberType 1
     * with {"intro":1} passes for intro but is refused for announcement.
     */
    fun checkPermission(permission: String): Boolean {
        var permissionValue: Int? = null
        val managerPermission: String? = if (this.societyInfo?.society != null) {
            this.societyInfo!!.society.managerPermission
        } else {
            null
        }
        // A parse failure is treated as having no permission flags instead of throwing.
        val permissionData: SocietyPermissionBean? = try {
            GsonUtils.fromJson<SocietyPermissionBean?>(
                managerPermission,
                SocietyPermissionBean::class.java
            )
        } catch (e: Exception) {
            null
        }

        when (permission) {
            "kick" -> {
                permissionValue = permissionData?.kick
            }

            "intro" -> {
                permissionValue = permissionData?.intro
            }

            "nameplate" -> {
                permissionValue = permissionData?.nameplate
            }

            "announcement" -> {
                permissionValue = permissionData?.announcement
            }
        }
        if (!(permissionValue != null && permissionValue == 1) && societyInfo != null && this.societyInfo!!.memberType == 1) {
            ToastUtils.showWarning("暂未获得该权限")
            return false
        } else if (this.societyInfo == null || this.societyInfo!!.memberType != 2) {
            return true
        }
        return false
    }

    /**
     * The true attach flag adds the inflated layout to the container supplied by the base class.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ActivityClubSettingBinding {
        return ActivityClubSettingBinding.inflate(inflater, container, true)
    }

    /**
     * Besides the toolbar, this is where the screen starts its data loads. The member row scrolls
     * horizontally and gets its layout manager here, so bindMemberList only has to attach an
     * adapter.
     */
    override fun setUpToolbar() {
        setUpToolbarWithDefaults(
            resources.getString(R.string.club_setting),
            true,
            showRightView = true
        )
        binding?.peopleRecycler?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding?.peopleRecycler?.setHasFixedSize(true)
        reloadMembers()
        reloadSocietyInfo()
        queryNimTeamInfo()
    }

    /**
     * Both toolbar icons start hidden. item_img_02 is revealed by bindSocietyInfo once data
     * exists, and this class never shows item_img_01.
     */
    override fun initToolbarRightView(view: View?) {
        headerView = view
        view?.findViewById<ImageView?>(R.id.item_img_01)?.visibility = View.GONE
        headerView?.findViewById<ImageView?>(R.id.item_img_02)?.visibility = View.GONE
    }

    /**
     * Wires every click handler. Each handler reads societyInfo or the selection state at click
     * time, so the listeners can be attached before any data has loaded.
     */
    override fun onPrepared() {
        val item02 = headerView?.findViewById<ImageView?>(R.id.item_img_02)
        // The attach list is built on each click from popupItems and passes the tapped entry's
        // text, not its position, to moreItemClick.
        item02?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                if (popupItems == null) {
                    return
                }
                XPopup.Builder(this@ClubSettingActivity)
                    .hasShadowBg(false)
                    .isDestroyOnDismiss(true)
                    .atView(item02)
                    .asAttachList(
                        popupItems,
                        null,
                        { position, text -> moreItemClick(text) },
                        R.layout.attach_list_view,
                        R.layout.attach_list_item_view
                    )
                    .show()
            }
        })

        // Opening the full member list needs loaded info; before that the click only reports
        // analytics.
        binding?.lookAllPeople?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                societyInfo?.let {
                    ClubMemberActivity.start(this@ClubSettingActivity, it)
                }
                ValvaviaDataHelper.onClickEvent(
                    null,
                    binding?.societyNameplate?.root,
                    "",
                    "",
                    "查看全部成员"
                )
            }
        })

        // Avatar editing. When the server says canEditAvatar is false, the optional tip is shown
        // and no chooser opens. With no info loaded the check is skipped and the chooser still
        // appears. The chooser routes to the storage or camera permission flow, which continues in
        // onActivityResult.
        binding?.headLayout?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                ValvaviaDataHelper.onClickEvent(null, binding?.societyNameplate?.root, "", "", "")
                if (societyInfo != null && !societyInfo!!.canEditAvatar) {
                    val tips: String? = societyInfo!!.avatarEditLimitTips
                    if (tips != null) {
                        showToast(tips)
                    }
                    return
                }
                val popup = CommonSelectedPhotoPopup(this@ClubSettingActivity)
                popup.setMClickFastListener(object : ViewClickListener() {
                    override fun onFastClick(v: View?) {
                        when (v?.id) {
                            R.id.photo_selected -> {
                                requestStoragePermissions()
                            }

                            R.id.camera_selected -> {
                                requestCameraPermissions()
                            }

                            else -> {}
                        }
                    }
                })

                XPopup.Builder(this@ClubSettingActivity)
                    .isDestroyOnDismiss(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(popup)
                    .show()
            }
        })

        // Name edits don't call checkPermission. The layout's enabled state, set in
        // bindSocietyInfo, decides whether this listener is reached at all.
        binding?.nameLayout?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                ValvaviaDataHelper.onClickEvent(null, binding?.societyNameplate?.root, "", "", "")

                editLauncher.launch(
                    ClubEditActivity.start(
                        this@ClubSettingActivity,
                        societyInfo, "",
                        "给社团起一个响亮的名字~",
                        10,
                        REQUEST_EDIT_NAME
                    )
                )
            }

        })
        // Intro editing is checked against the intro permission before the editor opens.
        binding?.infoLayout?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                if (!checkPermission("intro")) {
                    return
                }
                ValvaviaDataHelper.onClickEvent(null, binding?.societyNameplate?.root, "", "", "")
                editLauncher.launch(
                    ClubEditActivity.start(
                        this@ClubSettingActivity,
                        societyInfo, "",
                        "简单介绍下社团吧~",
                        30,
                        REQUEST_EDIT_INTRO
                    )
                )
            }
        })

        //社团等级
        binding?.levelLayout?.setOnClickListener(object : ViewClickListener() {
            // Appends the society number directly to the level page URL. If info hasn't loaded,
            // Kotlin string concatenation appends the text null.
            public override fun onFastClick(v: View?) {
                ValvaviaDataHelper.onClickEvent(null, binding?.societyNameplate?.root, "", "", "")
                val url = ApiRequests.mobileH5Url("/socialLevel/index") + "" + (
                        if (societyInfo != null && societyInfo!!.society != null)
                            societyInfo!!.society.societyNo
                        else
                            null
                        )
                WebViewActivity.start(
                    this@ClubSettingActivity,
                    url, getString(R.string.society_level)
                )
            }
        })

        // This row doesn't open the editor itself; it calls checkNameplate with the society
        // number. openNameplateEdit is the separate public entry that launches the editor with
        // REQUEST_EDIT_NAMEPLATE.
        binding?.nameplateLayout?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                if (!checkPermission("nameplate")) {
                    return
                }
                ValvaviaDataHelper.onClickEvent(null, binding?.societyNameplate?.root, "", "", "")

                ApiRequests.checkNameplate(
                    this@ClubSettingActivity,
                    intent.getStringExtra(EXTRA_SOCIETY_NO),
                    0
                )
            }
        })

        // Row for an empty announcement. It and noticeLayoutTwo open the same editor behind the
        // same permission check, and bindSocietyInfo shows exactly one of them depending on
        // whether an announcement exists.
        binding?.noticeLayoutOne?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                if (!checkPermission("announcement")) {
                    return
                }
                ValvaviaDataHelper.onClickEvent(null, binding?.societyNameplate?.root, "", "", "")
                editLauncher.launch(
                    ClubEditActivity.start(
                        this@ClubSettingActivity,
                        societyInfo, "",
                        "请输入社团公告~",
                        200,
                        REQUEST_ANNOUNCEMENT
                    )
                )
            }
        })

        binding?.noticeLayoutTwo?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                if (!checkPermission("announcement")) {
                    return
                }
                ValvaviaDataHelper.onClickEvent(null, binding?.societyNameplate?.root, "", "", "")
                editLauncher.launch(
                    ClubEditActivity.start(
                        this@ClubSettingActivity,
                        societyInfo, "",
                        "请输入社团公告~",
                        200,
                        REQUEST_ANNOUNCEMENT
                    )
                )
            }
        })

        // Static explanation page; it needs no loaded data.
        binding?.explainText?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                ValvaviaDataHelper.onClickEvent(null, binding?.societyNameplate?.root, "", "", "")
                WebViewActivity.start(
                    this@ClubSettingActivity,
                    ApiRequests.mobileH5Url("/explain/society"),
                    ""
                )
            }
        })

        // Opens the condition editor. Its result arrives in editLauncher under
        // REQUEST_APPLY_CONDITION with a JSON value.
        binding?.conditionLayout?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                ValvaviaDataHelper.onClickEvent(null, binding?.societyNameplate?.root, "", "", "")
                editLauncher.launch(
                    ClubConditionActivity.start(
                        this@ClubSettingActivity,
                        societyInfo,
                        REQUEST_APPLY_CONDITION
                    )
                )
            }
        })

        // Opens the join-mode editor. Its result carries the mode as a numeric string under
        // REQUEST_JOIN_MODE.
        binding?.conditionTextLayout?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                ValvaviaDataHelper.onClickEvent(null, binding?.societyNameplate?.root, "", "", "")
                editLauncher.launch(
                    ClubJoinModeActivity.start(
                        this@ClubSettingActivity,
                        societyInfo,
                        REQUEST_JOIN_MODE
                    )
                )
            }
        })

        // Selects open joining. A visible allPeopleImg means this mode is already shown, so the
        // tap does nothing. Otherwise {"type":0} is sent with code 2. This handler changes no
        // views itself; applyUpdatedValue maps code 2 back onto them.
        binding?.allPeopleLayout?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                if (binding != null && binding!!.allPeopleImg != null && binding!!.allPeopleImg.visibility == View.VISIBLE) {
                    return
                }
                val `object` = JsonObject()
                `object`.addProperty("type", 0)
                //全部成员
                updateSocietyField(2, `object`.toString())
            }
        })

        // Switches to restricted joining with defaults {"type":1,"memberLimit":1,"growthLevel":5},
        // sent with code 3. It is skipped when partPeopleImage is already visible.
        binding?.partPeopleLayout?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                if (binding != null && binding!!.partPeopleImage != null && binding!!.partPeopleImage.visibility == View.VISIBLE) {
                    return
                }
                val `object` = JsonObject()
                `object`.addProperty("type", 1)


                `object`.addProperty("memberLimit", 1)
                `object`.addProperty("growthLevel", 5)
                //局部成员
                updateSocietyField(3, `object`.toString())
            }
        })

        // Toggles the membership requirement and keeps the growth requirement as currently
        // selected. memberLimit is included only if it isn't selected now, and growthLevel only if
        // that option is selected. If neither remains (membership on and growth off becomes just
        // {"type":1}), the handler falls back to the open-join click instead of sending an empty
        // restriction. That fallback still passes through allPeopleLayout's own visibility guard.
        binding?.partMemberLayout?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                val `object` = JsonObject()
                `object`.addProperty("type", 1)


                if (binding != null && binding!!.partMemberImage != null && binding!!.partMemberImage.isSelected) {
                    //会员
                } else {
                    `object`.addProperty("memberLimit", 1)
                }
                if (binding != null && binding!!.partGrowUpImage != null && binding!!.partGrowUpImage.isSelected) {
                    // toInt throws on non-numeric text; the default 5 applies only when the
                    // binding or the text is null.
                    val growthLevel = binding?.partGrowUpValue?.text?.toString()?.toInt() ?: 5
                    `object`.addProperty("growthLevel", growthLevel)
                }
                if (`object`.has("memberLimit") || `object`.has("growthLevel")) {
                    //局部成员
                    updateSocietyField(4, `object`.toString())
                } else {
                    binding?.allPeopleLayout?.callOnClick()
                }
            }
        })

        // Mirror of the membership toggle for the growth requirement, sent with code 5.
        // memberLimit is kept if selected, and growthLevel is added, from the displayed level,
        // only when growth isn't currently selected. Example: membership off and growth on yields
        // {"type":1} and falls back to open joining.
        binding?.partGrowUpLayout?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                val `object` = JsonObject()
                `object`.addProperty("type", 1)


                if (binding != null && binding!!.partMemberImage != null && binding!!.partMemberImage.isSelected) {
                    `object`.addProperty("memberLimit", 1)
                }
                if (binding != null && binding!!.partGrowUpImage != null && binding!!.partGrowUpImage.isSelected) {

                } else {
                    val growthLevel = binding?.partGrowUpValue?.text?.toString()?.toInt() ?: 5
                    `object`.addProperty("growthLevel", growthLevel)
                }
                if (`object`.has("memberLimit") || `object`.has("growthLevel")) {
                    //局部成员
                    updateSocietyField(5, `object`.toString())
                } else {
                    binding?.allPeopleLayout?.callOnClick()
                }
            }
        })

        // Lowers the required growth level by one, refusing to go below 1. Example: a displayed 5
        // sends growthLevel 4 with code 6. growthLevel is always included, so the growth option
        // also turns on once applyUpdatedValue handles the code. memberLimit follows the current
        // membership selection. The displayed number changes only when applyUpdatedValue runs.
        binding?.partGrowUpMinus?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                if (binding == null || binding!!.partGrowUpValue == null) {
                    return
                }
                val growUpValue = binding!!.partGrowUpValue.text
                if (growUpValue == null) {
                    return
                }
                if (growUpValue.toString().toInt() == 1) {
                    ToastUtils.showWarning("成长等级最小设置成一级")
                    return
                } else {
                    val `object` = JsonObject()
                    //type  1.部分人可加入
                    `object`.addProperty("type", 1)


                    if (binding != null && binding!!.partMemberImage != null && binding!!.partMemberImage.isSelected) {
                        `object`.addProperty("memberLimit", 1)
                    }

                    `object`.addProperty("growthLevel", growUpValue.toString().toInt() - 1)
                    //局部成员
                    updateSocietyField(6, `object`.toString())
                }
            }
        })

        // Same as the minus button with an upper bound of 10; a displayed 7 sends growthLevel 8
        // with code 7.
        binding?.partGrowUpPlus?.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                if (binding == null || binding!!.partGrowUpValue == null) {
                    return
                }
                val growUpValue = binding!!.partGrowUpValue.text
                if (growUpValue == null) {
                    return
                }
                if (growUpValue.toString().toInt() == 10) {
                    ToastUtils.showWarning("成长等级最大设置成十级")
                    return
                } else {
                    val `object` = JsonObject()
                    //type  1.部分人可加入
                    `object`.addProperty("type", 1)


                    if (binding != null && binding!!.partMemberImage != null && binding!!.partMemberImage.isSelected) {
                        `object`.addProperty("memberLimit", 1)
                    }

                    `object`.addProperty("growthLevel", growUpValue.toString().toInt() + 1)
                    //局部成员
                    updateSocietyField(7, `object`.toString())
                }
            }
        })

        // Setting isChecked from code, as queryNimTeamInfo does, also fires this listener when the
        // value changes, which repeats the mute call with the state just read.
        binding?.messageNotifySwitch?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            public override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                this@ClubSettingActivity.onMessageNotifyChanged(buttonView, isChecked)
            }
        })
    }

    /**
     * Handles an entry chosen from the toolbar menu by comparing its exact text; text matching no
     * case does nothing.
     */
    fun moreItemClick(text: String) {
        when (text) {
            "社团招募" -> {
                // Recruitment entry: opens the society square with no data passed.
                SocietySquareActivity.Companion.start(this)
            }

            "权限分配" -> {
                // Permission assignment needs loaded info. It passes the society number and the
                // raw managerPermission JSON to CommonActivity under the name
                // SocietyAssignPermission.
                if (societyInfo == null) {
                    return
                }
                val bundle = Bundle()
                bundle.putString("title", "")
                bundle.putString("societyNo", societyInfo!!.society.societyNo)
                bundle.putString("managerPermission", societyInfo!!.society.managerPermission)
                CommonActivity.start(
                    this@ClubSettingActivity,
                    "SocietyAssignPermission",
                    bundle
                )
            }

            "转让社团" -> {
                // Transfer reopens the member screen with the extra true argument, unlike the
                // plain call from lookAllPeople.
                if (societyInfo != null) {
                    ClubMemberActivity.start(
                        this@ClubSettingActivity,
                        societyInfo!!,
                        true
                    )
                }
            }

            "解散社团" -> {
                // Dissolving requires a bound phone; otherwise the bind-phone prompt is shown.
                // After confirmation, the phone-code screen opens with the current user's
                // cellphone and this screen finishes.
                if ( AppUtil.hasBoundPhone()) {
                    var popup = CommonPopupV2(
                        this@ClubSettingActivity,
                        "",
                        "解散社团后，社团等级、活跃值、存档、成员等都会清除且无法恢复，是否确定解散社团？",
                        "",
                        ""
                    )
                    popup.setOnPopupClickListener(object : ViewClickListener(){
                        public override fun onFastClick(v: View?) {
                            // Only the OK button proceeds; other clicks in the popup are ignored
                            // here.
                            if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
                                val user: User? =AppUtil.getCurrentUser()
                                SocietyCheckPhoneCodeActivity.Companion.start(this@ClubSettingActivity, "", user?.cellphone)
                                finish()
                            }
                        }
                    })
                    popup.show()

                } else {
                    showBindPhonePopup(getString(R.string.bind_phone_popup_hint))
                }


            }

            "退出社团" -> {
                // Leaving asks for confirmation first; quitSociety then sends the exit request
                // with the loading id.
                var popup = CommonPopupV2(
                    this@ClubSettingActivity,
                    "",
                    "退出社团后，您在社团内的活跃值和荣誉点会被清空，是否确定退出社团？",
                    "",
                    ""
                )
                popup.setOnPopupClickListener(object : ViewClickListener(){
                    public override fun onFastClick(v: View?) {
                        if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
                            this@ClubSettingActivity.quitSociety()
                        }
                    }
                })
                popup.show()
            }

            "举报社团" -> {
                // Report flow. On submit, the selected images are uploaded first. The report is
                // then sent from the upload callback with the resulting URLs, the chosen labels,
                // the contact and the text.
                val reportDialog = ReportBottomPopup(this)
                reportDialog.setOnMyClickListener(object : ViewClickListener() {
                    public override fun onFastClick(v: View?) {
                        if (v?.id == R.id.report_btn) {
                            ImagesUtil.uploadImages(
                                this@ClubSettingActivity,
                                reportDialog.uploadImages,
                                object : OnUploadImagesListener {
                                    override fun uploadFinish(imageUrls: List<String?>?) {
                                        // The request, and the reads of the dialog's fields, run
                                        // on the main thread after the upload finishes.
                                        runOnUiThread {
                                            ApiRequests.addSocietyReport(
                                                this@ClubSettingActivity,
                                                intent.getStringExtra(EXTRA_SOCIETY_NO),
                                                reportDialog.labels,
                                                reportDialog.contact,
                                                reportDialog.contentBox.getText().toString(),
                                                imageUrls, -1
                                            )
                                        }
                                    }
                                })
                            // The keyboard is hidden right after the upload starts, without
                            // waiting for it to finish.
                            KeyboardUtils.hideSoftInput(reportDialog)
                        }
                    }
                })

                val builder = XPopup.Builder(this)
                builder.isDestroyOnDismiss(true)
                builder.asCustom(reportDialog).show()
            }

            else -> {}
        }
    }

    /**
     * joinMode 1 gives the first string. Any other value, including null before data loads, gives
     * the second.
     */
    fun setClubmessage() {
        if (societyInfo?.society?.joinMode == 1) {
            binding?.conditionMessage?.text = resources.getString(R.string.society_join_mode_one)
        } else {
            binding?.conditionMessage?.text = resources.getString(R.string.society_join_mode_two)
        }
    }

    /**
     * Sends one field update. requestCode goes to editSociety with the value and matches the codes
     * applyUpdatedValue handles: 1 for the avatar and 2–7 for join conditions. Nothing is sent
     * before info is loaded. LOADING_REQUEST_ID is the id that isLoadingEnable approves.
     */
    fun updateSocietyField(requestCode: Int, value: String) {
        if (societyInfo == null) {
            return
        }
        ApiRequests.editSociety(
            this@ClubSettingActivity,
            requestCode,
            value,
            societyInfo,
            LOADING_REQUEST_ID
        )
    }

    /**
     * Applies a saved value to the views using the same codes. For 2–7 and
     * REQUEST_APPLY_CONDITION, the value is the condition JSON. Type 1 shows the restricted block,
     * with each option's isSelected and icon set from whether memberLimit and growthLevel are
     * present; a missing growthLevel resets the displayed level to 5. Any other type shows open
     * joining. The toggle handlers read these isSelected flags on the next tap. Code 1 is an
     * avatar URL, shown with statusText visible and avatarStatus set to 0.
     */
    fun applyUpdatedValue(requestCode: Int, value: String) {
        when (requestCode) {
            2, 3, 4, 5, 6, 7, REQUEST_APPLY_CONDITION -> {
                val jsonObject = JsonParser.parseString(value).asJsonObject
                val type = jsonObject.get("type").asInt
                if (type == 1) {
                    binding?.partPeopleImage?.isSelected = true
                    binding?.partPeopleImage?.visibility = View.VISIBLE
                    binding?.partPeopleConfig?.visibility = View.VISIBLE
                    binding?.allPeopleImg?.visibility = View.GONE
                    if (jsonObject.has("memberLimit")) {
                        binding?.partMemberImage?.isSelected = true
                        binding?.partMemberImage?.setImageResource(R.drawable.icon_cs_selected)
                    } else {
                        binding?.partMemberImage?.isSelected = false
                        binding?.partMemberImage?.setImageResource(R.drawable.icon_cd_normal)
                    }
                    if (jsonObject.has("growthLevel")) {
                        binding?.partGrowUpImage?.isSelected = true
                        binding?.partGrowUpImage?.setImageResource(R.drawable.icon_cs_selected)
                        binding?.partGrowUpValue?.text =
                            jsonObject.get("growthLevel").asInt.toString()
                    } else {
                        binding?.partGrowUpImage?.isSelected = false
                        binding?.partGrowUpImage?.setImageResource(R.drawable.icon_cd_normal)
                        binding?.partGrowUpValue?.text = "5"
                    }
                } else {
                    binding?.allPeopleImg?.isSelected = true
                    binding?.allPeopleImg?.visibility = View.VISIBLE
                    binding?.partPeopleImage?.visibility = View.GONE
                    binding?.partPeopleConfig?.visibility = View.GONE
                }
                societyInfo?.society?.applyCondition = value
            }

            1 -> {
                GlideImageLoader.getInstance().loadImage(
                    this@ClubSettingActivity,
                    value,
                    binding?.headImage
                )
                binding?.statusText?.visibility = View.VISIBLE
                societyInfo?.society?.avatar = value
                societyInfo?.society?.avatarStatus = 0
            }

            else -> {}
        }
    }

    /**
     * Fills the screen from a society info response and caches it; a null response or null data
     * changes nothing. It reveals the menu icon and renders avatar, name, intro, level, nameplate,
     * announcement and condition summary. It then enables or disables the editable rows by
     * memberType.
     */
    fun bindSocietyInfo(response: ResponseItem<SocietyInfoBean>?) {
        if (response == null || response.data == null) {
            return
        }
        societyInfo = response.data
        val item02 = headerView?.findViewById<ImageView?>(R.id.item_img_02)
        item02?.visibility = View.VISIBLE
        // memberType 0 gets four menu entries; any other type gets two.
        popupItems = if (response.data!!.memberType == 0) {
            arrayOf("", "", "", "")
        } else {
            arrayOf("", "")
        }
        GlideImageLoader.getInstance().loadImage(
            this@ClubSettingActivity,
            response.data!!.society.avatar,
            binding?.headImage
        )
        // avatarStatus 0 shows statusText. applyUpdatedValue sets the same flag locally after a
        // new avatar is saved.
        binding?.statusText?.visibility =
            if (response.data!!.society.avatarStatus == 0) View.VISIBLE else View.GONE

        binding?.nameText?.text = response.data!!.society.name
        // An empty intro gets the hint text color and a filled one the normal color. The intro
        // edit result always switches to the normal color.
        if (TextUtils.isEmpty(response.data!!.society.introduction)) {
            binding?.infoText?.text = ""
            binding?.infoText?.setTextColor(resources.getColor(R.color.font_color_hit))
        } else {
            binding?.infoText?.text = response.data!!.society.introduction
            binding?.infoText?.setTextColor(resources.getColor(R.color.font_color_medium))
        }

        // level is used as the icon's drawable level, and a negative level hides the icon.
        val level: Int = response.data!!.society.level
        binding?.societyNameplate?.levelIcon?.apply {
            setImageLevel(level)
            visibility = if (level >= 0) View.VISIBLE else View.GONE
        }



        // The nameplate preview and its divider appear only when nameplateLimit is 1.
        if (response.data!!.society.nameplateLimit == 1) {
            binding?.clubNameplate?.visibility = View.VISIBLE
            binding?.nameplateLine?.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(response.data!!.society.nameplate)
            ) {
                val nameplate: TextView? = binding?.societyNameplate?.nameplateText
                nameplate?.let { tv ->
                    tv.text = response.data!!.society.nameplate
                    // The shadow color is picked from a string array by level; for example, level
                    // 2 takes the third entry. An out-of-range level gives null, Color.parseColor
                    // then throws, and the catch leaves the text without a shadow. An unparsable
                    // entry ends the same way.
                    val shadowColors = tv.resources.getStringArray(R.array.ic_society_level_shadow_color)
                    val colorStr = shadowColors.getOrNull(response.data!!.society.level)
                    val color = try {
                        Color.parseColor(colorStr)
                    } catch (e: Exception) {
                        null
                    }
                    color?.let { tv.setShadowLayer(1f, 0f, 0.5f, it) }
                    // The text background, if present, is switched to the same level.
                    tv.background?.level = response.data!!.society.level
                }
            } else {
                binding?.societyNameplate?.nameplateText?.visibility =View.GONE
            }


        } else {
            binding?.clubNameplate?.visibility = View.GONE
            binding?.nameplateLine?.visibility = View.GONE
        }

        binding?.levelText?.text = "" + response.data!!.society.level
        if (TextUtils.isEmpty(response.data!!.society.nameplate)) {
            binding?.nameplateText?.text = ""
            binding?.nameplateText?.setTextColor(resources.getColor(R.color.font_color_hit))
        } else {
            binding?.nameplateText?.text = response.data!!.society.nameplate
            binding?.nameplateText?.setTextColor(resources.getColor(R.color.font_color_medium))
        }

        binding?.nameplateStatus?.visibility =
            if (response.data!!.society.nameplateStatus == 0) View.VISIBLE else View.GONE

        // Exactly one announcement row is visible: the empty one when there is no announcement,
        // otherwise the filled one with its text.
        if (TextUtils.isEmpty(response.data!!.society.announcement)) {
            binding?.noticeLayoutOne?.visibility = View.VISIBLE
            binding?.noticeLayoutTwo?.visibility = View.GONE
        } else {
            binding?.noticeLayoutOne?.visibility = View.GONE
            binding?.noticeLayoutTwo?.visibility = View.VISIBLE
            binding?.noticeTextTwo?.text = response.data!!.society.announcement
        }

        // applyCondition must parse as a JSON object with an integer type; there is no catch, so
        // malformed data throws here. Only the summary text is rendered, by the same rules as the
        // REQUEST_APPLY_CONDITION branch of editLauncher. The selection icons are left to
        // applyUpdatedValue.
        val jsonObject = JsonParser.parseString(response.data!!.society.applyCondition).asJsonObject
        val type = jsonObject.get("type").asInt
        var conditionText = ""
        if (type == 1) {
            if (jsonObject.has("memberLimit") && jsonObject.has("growthLevel")) {
                conditionText = "会员或成长等级达" + jsonObject.get("growthLevel").asInt + ""

            } else if (jsonObject.has("memberLimit")) {
                conditionText = ""

            } else if (jsonObject.has("growthLevel")) {
                conditionText = "" + jsonObject.get("growthLevel").asInt + ""

            }
        }

        binding?.conditionText?.text = conditionText
        // memberType 0 and 1 can edit avatar, name, intro, announcements and join settings, but 1
        // is barred from the nameplate row. memberType 2 gets these rows disabled and sees
        // showAvatar with no status marker. Any other memberType matches neither branch and keeps
        // the layout's initial state. A disabled layout doesn't invoke its click listener.
        if (response.data!!.memberType == 0 || response.data!!.memberType == 1) {
            binding?.headLayout?.isEnabled = true
            binding?.headArrow?.visibility = View.VISIBLE
            binding?.nameLayout?.isEnabled = true
            binding?.nameArrow?.visibility = View.VISIBLE
            binding?.infoLayout?.isEnabled = true
            binding?.infoArrow?.visibility = View.VISIBLE
            if (response.data!!.memberType == 1) {
                binding?.nameplateLayout?.isEnabled = false
                binding?.nameplateArrow?.visibility = View.GONE
            } else {
                binding?.nameplateLayout?.isEnabled = true
                binding?.nameplateArrow?.visibility = View.VISIBLE
            }
            binding?.noticeLayoutOne?.isEnabled = true
            binding?.noticeArrowOne?.visibility = View.VISIBLE
            binding?.noticeLayoutTwo?.isEnabled = true
            binding?.noticeArrowTwo?.visibility = View.VISIBLE
            binding?.allPeopleLayout?.isEnabled = true
            binding?.partPeopleLayout?.isEnabled = true
            binding?.conditionLayout?.isEnabled = true
            binding?.conditionArrow?.visibility = View.VISIBLE
            binding?.conditionJoinView?.visibility = View.VISIBLE
            // The join message is rendered only for the editable member types.
            setClubmessage()
        } else if (response.data!!.memberType == 2) {
            binding?.headLayout?.isEnabled = false
            binding?.headArrow?.visibility = View.GONE
            binding?.nameLayout?.isEnabled = false
            binding?.nameArrow?.visibility = View.GONE
            binding?.infoLayout?.isEnabled = false
            binding?.infoArrow?.visibility = View.GONE
            binding?.nameplateLayout?.isEnabled = false
            binding?.nameplateArrow?.visibility = View.GONE
            binding?.noticeLayoutOne?.isEnabled = false
            binding?.noticeArrowOne?.visibility = View.GONE
            binding?.noticeLayoutTwo?.isEnabled = false
            binding?.noticeArrowTwo?.visibility = View.GONE
            binding?.allPeopleLayout?.isEnabled = false
            binding?.partPeopleLayout?.isEnabled = false
            GlideImageLoader.getInstance().loadImage(
                this@ClubSettingActivity,
                response.data!!.society.showAvatar,
                binding?.headImage
            )
            binding?.statusText?.visibility = View.GONE
            binding?.conditionLayout?.isEnabled = false
            binding?.conditionArrow?.visibility =View.GONE
            binding?.conditionJoinView?.visibility = View.GONE

        }
    }

    /**
     * Shows at most the first four members, dropping null entries, followed by a footer tile.
     * Example: with seven members, the first four are shown, and the footer opens a popup over all
     * seven. A null response or data leaves the current adapter in place.
     */
    fun bindMemberList(response: ResponseItem<List<SocietyMember>>?) {
        val items = response?.data ?: return
        val limitedItems: MutableList<SocietyMember?> = ArrayList<SocietyMember?>()
        for ((i, item) in items.withIndex()) {
            if (i < 4) {
                limitedItems.add(item)
            }
        }
        val adapter = ClubMemberAdapter(
            R.layout.club_people_item_view, limitedItems.filterNotNull().toMutableList(), 1
        )
        // Item taps open that member's profile through openMemberProfile.
        adapter.setOnItemClickListener { sender, itemView, index ->
            this@ClubSettingActivity.openMemberProfile(
                adapter,
                sender,
                itemView,
                index
            )
        }
        val footerView = LayoutInflater.from(this).inflate(R.layout.club_people_item_view, null)
        (footerView.findViewById<View>(R.id.item_img) as ImageView).setImageResource(R.mipmap.home_room_position_empty)
        (footerView.findViewById<View>(R.id.item_name) as TextView).text = ""
        footerView.setOnClickListener(object : ViewClickListener() {
            public override fun onFastClick(v: View?) {
                // The popup receives the complete list, not the four shown, plus the numeric
                // argument 3.
                val popup =
                    ChooseFollowPortraitPopup(this@ClubSettingActivity, 3, items.toMutableList())
                popup.setOnMyClickListener(object : ViewClickListener() {
                    public override fun onFastClick(v: View?) {
                        KeyboardUtils.hideSoftInput(popup)
                    }
                })
                val builder = XPopup.Builder(this@ClubSettingActivity)
                builder.moveUpToKeyboard(true)
                builder.enableDrag(true)
                builder.autoOpenSoftInput(false)
                builder.hasStatusBarShadow(false)
                builder.asCustom(popup).show()
            }
        })


        // orientation 0 equals LinearLayout.HORIZONTAL, so the footer sits at the end of the
        // horizontal row.
        adapter.addFooterView(footerView, orientation = 0)
        binding?.peopleRecycler?.adapter = adapter
    }

    /**
     * Opens the profile for the tapped row by reading adapter.data at the given index. A null item
     * would throw on the !!.
     */
    private fun openMemberProfile(
        adapter: ClubMemberAdapter,
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        PersonMainActivity.start(
            this@ClubSettingActivity,
            adapter.data[i]!!.userId.toString()
        )
    }

    /**
     * Sends the exit request for the society number, tagged with the loading id.
     */
    fun quitSociety() {
        ApiRequests.exitSociety(
            this@ClubSettingActivity,
            intent.getStringExtra(EXTRA_SOCIETY_NO),
            LOADING_REQUEST_ID
        )
    }

    /**
     * Requests society info through ApiRequests.banner for the society number. It runs at setup
     * and again after transfer and info events.
     */
    fun reloadSocietyInfo() {
        ApiRequests.banner(
            this@ClubSettingActivity,
            intent.getStringExtra(EXTRA_SOCIETY_NO)
        )
    }

    /**
     * Requests the member list; it runs at setup and again after kick and transfer events.
     */
    fun reloadMembers() {
        ApiRequests.getSocietyMemberList(
            this@ClubSettingActivity,
            intent.getStringExtra(EXTRA_SOCIETY_NO)
        )
    }

    /**
     * Launches the nameplate editor, whose result arrives in editLauncher under
     * REQUEST_EDIT_NAMEPLATE.
     */
    fun openNameplateEdit() {
        editLauncher.launch(
            ClubEditActivity.start(
                this@ClubSettingActivity, societyInfo, "", "", 4,
                REQUEST_EDIT_NAMEPLATE
            )
        )
    }

    /**
     * Drives the avatar pipeline. A picked photo or a camera capture goes to openCropper. The crop
     * result is read from its file, base64-encoded without line breaks and sent as a data URI with
     * code 1; for example, the file's bytes become data:image/jpeg;base64, followed by the encoded
     * text. The upload is skipped unless info is loaded. A crop error shows the library's message.
     */
    public override fun onActivityResult(
        requestCode: Int,
        responseCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, responseCode, data)
        if (requestCode == REQUEST_PICK_PHOTO && responseCode == RESULT_OK) {
            val selectedUri: MutableList<Uri?>? = Matisse.obtainResult(data)
            // Matisse must return at least one URI, since the !! calls throw on a null result or
            // entry. Only the first is used, in line with maxSelectable(1).
            this@ClubSettingActivity.openCropper(selectedUri!!.get(0)!!)
        } else if (requestCode == REQUEST_CAMERA && responseCode == RESULT_OK) {
            // The capture URI comes from the helper created in openCamera.
            val currentScanFilePath: Uri? = cameraHelper?.getCurrentPhotoUri()
            if (currentScanFilePath != null) {
                this@ClubSettingActivity.openCropper(currentScanFilePath!!)
            }
        } else if (responseCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            data?.let { data ->
                UCrop.getOutput(data)?.let { resultUri ->
                    resultUri.path?.let { filePath ->
                        societyInfo?.let { info ->
                            val base64String = Base64.encodeToString(
                                FileIOUtils.readFile2BytesByStream(filePath),
                                Base64.NO_WRAP
                            )
                            // The MIME subtype is fixed to jpeg, matching the .jpg name
                            // openCropper gives the output file.
                            val imageData = String.format(
                                "data:image/%s;base64,%s",
                                "jpeg",
                                base64String
                            )
                            ApiRequests.editSociety(
                                this,
                                1,
                                imageData,
                                info,
                                LOADING_REQUEST_ID  )
                        }
                    }
                }
            }
        } else if (responseCode == UCrop.RESULT_ERROR && data != null) {
            showToast(UCrop.getError(data)?.message)
        }
    }

    /**
     * Starts a square crop of the source into a new timestamp-named file in the external cache,
     * scaled to at most 360×360. The result returns to onActivityResult under UCrop.REQUEST_CROP.
     */
    fun openCropper(sourceUri: Uri) {
        val options = UCrop.Options()
        options.setHideBottomControls(true)
        options.setCircleDimmedLayer(false)
        options.setShowCropFrame(true)
        options.setStatusBarColor(resources.getColor(R.color.black))
        val destination = Uri.fromFile(
            File(externalCacheDir,
                String.format("%s.jpg", TimeUtils.date2String(Date())))
        )
        UCrop.of(sourceUri, destination)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(360, 360)
            .withOptions(options)
            .start(this)
    }

    /**
     * Asks for the camera and both storage permissions together; the combined result goes to
     * onCameraPermissionResult.
     */
    fun requestCameraPermissions() {
        PermissionX.init(this)
            .permissions(
                "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            .request { allGranted, grantedList, deniedList ->
                onCameraPermissionResult(allGranted, grantedList, deniedList)
            }
    }

    /**
     * A fresh helper is made per capture and kept in cameraHelper so onActivityResult can read the
     * photo URI. The authority built from packageName plus .fileprovider must match a FileProvider
     * declared for the app.
     */
    fun openCamera() {
        cameraHelper = MediaStoreCompat(this)
        cameraHelper?.setCaptureStrategy(CaptureStrategy(true, packageName + ".fileprovider", ""))
        cameraHelper?.dispatchCaptureIntent(this, REQUEST_CAMERA)
    }

    /**
     * Both storage permissions are needed before the picker opens; the result goes to
     * onStoragePermissionResult.
     */
    fun requestStoragePermissions() {
        PermissionX.init(this)
            .permissions(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            .request { allGranted, grantedList, deniedList ->
                onStoragePermissionResult(allGranted, grantedList, deniedList)
            }
    }

    /**
     * Opens a single-image picker with its own camera option turned off; the choice returns under
     * REQUEST_PICK_PHOTO. restrictOrientation -0x1 is -1, the value of
     * SCREEN_ORIENTATION_UNSPECIFIED.
     */
    fun openImagePicker() {
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .theme(R.style.Matisse_Dracula)
            .countable(false)
            .captureStrategy(CaptureStrategy(true, packageName + ".fileprovider", ""))
            .capture(false)
            .maxSelectable(1)
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(-0x1)
            .thumbnailScale(0.85f)
            .autoHideToolbarOnSingleTap(true)
            .maxOriginalSize(10)
            .imageEngine(GlideEngine())
            .forResult(REQUEST_PICK_PHOTO)
    }

    /**
     * Approves only requests tagged with LOADING_REQUEST_ID: field updates, the avatar upload and
     * the exit request. The info and member requests here are called without an id argument.
     */
    public override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId == LOADING_REQUEST_ID
    }

    /**
     * Kick and transfer events are acted on only when their activityClass names this class. Info
     * events reload the info regardless of origin. A transfer reloads both the members and the
     * info.
     */
    public override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        if (messageEvent is SocietyMemberKickEvent && ClubSettingActivity::class.java == messageEvent.activityClass) {
            reloadMembers()
        } else if (messageEvent is SocietyMakeOverEvent && ClubSettingActivity::class.java == messageEvent.activityClass) {
            reloadMembers()
            reloadSocietyInfo()
        } else if (messageEvent is SocietyInfoEvent) {
            reloadSocietyInfo()
        }
    }

    /**
     * Supplies the toolbar layout in which initToolbarRightView looks up item_img_01 and
     * item_img_02.
     */
    override fun getToolbarRightLayoutId(): Int {
        return R.layout.toolbar_right_view_01
    }

    /**
     * Reads the NIM team whose id is the society number, to show the mute switch. Without a
     * logged-in NIM client it only logs, and the notify row stays as laid out.
     */
    fun queryNimTeamInfo() {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LogUtils.i("ClubSettingActivity -> GetNimTeamInfo:nim is not login, return")
            return
        }
        NIMClient.getService<TeamService?>(TeamService::class.java)
            .queryTeam(intent.getStringExtra(EXTRA_SOCIETY_NO))
            .setCallback(object : RequestCallbackWrapper<Team?>() {
                public override fun onResult(code: Int, result: Team?, exception: Throwable?) {
                    // 200 is treated as success. On success, the row is shown and the switch is
                    // set on the main thread, checked when notifications aren't All. An exception
                    // is logged independently of the code.
                    if (code != 200) {
                        LogUtils.i("ClubSettingActivity -> GetNimTeamInfo:fail:" + code)
                    } else {
                        LogUtils.i("ClubSettingActivity -> GetNimTeamInfo:success")
                        this@ClubSettingActivity.runOnUiThread(Runnable {
                            if (result != null) {
                                binding?.messageNotifyLayout?.visibility =
                                    View.VISIBLE
                                binding?.messageNotifySwitch?.isChecked =
                                    result.messageNotifyType !=
                                        TeamMessageNotifyTypeEnum.All
                            }
                        })
                    }
                    if (exception != null) {
                        exception.printStackTrace()
                        LogUtils.i(
                            "ClubSettingActivity -> GetNimTeamInfo:exception:" + exception
                        )
                    }
                }
            })
    }
}
