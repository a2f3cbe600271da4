/*
 * Lets the signed-in user edit their profile: nickname, gender, birthday, intro text and avatar.
 * Each row click either opens a popup directly or first sends a check request through ApiRequests.
 * A confirmed value is stored in one of the *Value fields and sent with request id 1, and the
 * matching refresh method later writes that stored field, not the response, into the view. The
 * avatar path is: chooser popup, runtime permission, then album or camera. onActivityResult then
 * sends the image to UCrop and shows the cropped file in a confirm popup that uploads it. Request
 * id 16 routes ApiException errors to a settings popup.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.JsonObject
import com.synenix.cloudgame.R.id as CloudGameViewIds
import com.lxj.xpopupext.popup.TimePickerPopup
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.UserAvatarInfoBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.ActivityMinePersonSettingBinding
import com.valvavia.sly.android.dialog.ChangeAvatarConfirmPopup
import com.valvavia.sly.android.dialog.CommonInputPopup
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.CommonSelectedAvatarPopup
import com.valvavia.sly.android.dialog.CommonSelectedSexPopup
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.NoticeH5Event
import com.valvavia.sly.android.event.SignPlanActionSuccessEvent
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.zhihu.matisse.internal.utils.MediaStoreCompat
import com.valvavia.sly.android.util.ConvertUtils
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.MimeType
import app.http.callback.ApiRequests
import com.lxj.xpopupext.listener.TimePickerListener
import listeners.ClickListener
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class MinePersonSettingActivity : VbBaseActivity<ActivityMinePersonSettingBinding>() {


    /**
     * Shared by the nickname and intro editors. Whichever popup was opened last replaces it, and
     * checkNicknameValid, submitNickname and submitIntro all read their text from here.
     */
    var inputPopup: CommonInputPopup? = null
    var sexPopup: CommonSelectedSexPopup? = null
    /**
     * Holds the value most recently sent to the server, so the matching refresh method can show it
     * without rereading the current user; the next three fields work the same way.
     */
    var nicknameValue: String? = null
    var genderValue: String? = null
    var birthdayValue: String? = null
    var introValue: String? = null
    /**
     * Created anew by each openCamera call and kept so onActivityResult can fetch the URI of the
     * photo it captured.
     */
    var photoHelper: MediaStoreCompat? = null
    /**
     * Both codes must stay distinct from each other and from UCrop.REQUEST_CROP, because
     * onActivityResult tells the three results apart by code alone.
     */
    var pickImageRequestCode = 23
    var takePhotoRequestCode = 24

    companion object {
        fun launch(activity: Activity) {
            val intent = Intent(activity, MinePersonSettingActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * The request ids matter here: the 16 on the avatar check is what error() watches for, while
     * the nickname check uses 0.
     */
    override fun onPrepared() {
        binding?.rlNickname?.setOnClickListener { ApiRequests.checkNickname(this, 0) }
        binding?.rlSex?.setOnClickListener { showSexPickerOnUi() }
        binding?.rlBirthday?.setOnClickListener { showBirthdayPickerOnUi() }
        binding?.rlAvatar?.setOnClickListener { ApiRequests.checkAvatar(this, 16) }
        binding?.rlIntro?.setOnClickListener { showIntroInputOnUi() }
    }


    //----------------user Action-------------------------
    fun showSexPickerOnUi() = runOnUiThread { showSexPicker() }
    /**
     * These wrappers post their popup through runOnUiThread, so they can be called from a
     * background callback; on the UI thread the block runs at once.
     */
    fun showBirthdayPickerOnUi() = runOnUiThread { showBirthdayPicker() }
    fun showIntroInputOnUi() = runOnUiThread { showIntroInput() }
    fun showNicknameInputOnUi() = runOnUiThread { showNicknameInput() }

    /**
     * Returns false with a toast when the text is null or only whitespace (isEmpty treats null as
     * empty), or when ConvertUtils.filterInvalidChars changes the text in any way. Trim is used
     * only for the empty test, so the untrimmed text is what gets compared and later submitted.
     */
    fun checkNicknameValid(): Boolean {
        val nickname = inputPopup?.messagetext
        if (TextUtils.isEmpty(nickname?.trim())) {
            showToast("请输入昵称")
            return false
        }
        val filterNickname = ConvertUtils.filterInvalidChars(nickname)
        if (!TextUtils.equals(nickname, filterNickname)) {
            showToast("昵称包含无效字符")
            return false
        }
        return true
    }



    //---------------------popup dialog-----------------------------
    private fun showSexPicker() {
        // A fresh popup is built on each call and stored in sexPopup. The boy option sends "1",
        // the girl option "2", and any other view id is ignored.
        sexPopup = CommonSelectedSexPopup(this)
        sexPopup?.setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                when (view?.id) {
                    CloudGameViewIds.sex_selected_boy -> {
                        saveGender("1")
                    }
                    CloudGameViewIds.sex_selected_girl -> {
                        saveGender("2")
                    }
                }
            }

        })
        XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(sexPopup)
                .show()
    }

    /**
     * Records the code before sending so refreshSexView can map it back to a label; the request
     * uses id 1.
     */
    fun saveGender(value: String = "1") {
        this.genderValue = value
        ApiRequests.updateGender(this, value, 1)
    }

    private fun showNicknameInput() {
        // The trailing true is passed only here, not when the same popup class is built for the
        // intro.
        inputPopup = CommonInputPopup(this, "修改昵称", AppUtil.instance.getCurrentUser()?.nickname, true)
        inputPopup?.setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                when (view?.id) {
                    CloudGameViewIds.btn_ok -> {
                        // A failed check passes false to setShouldDismiss and submits nothing; a
                        // passing check passes true and then submits the nickname.
                        if (checkNicknameValid()) {
                            inputPopup?.setShouldDismiss(true)
                            submitNickname()

                        } else {
                            inputPopup?.setShouldDismiss(false)
                        }
                    }
                }
            }
        })

        // Outside taps and back presses are disabled, so this popup closes only through its own
        // buttons.
        XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(inputPopup)
                .show()
    }

    fun submitNickname() {
        // Null text shows a toast and returns before anything is stored. An empty string is not
        // caught here, which is why the OK path runs checkNicknameValid first.
        val nickname = inputPopup?.messagetext ?: run {
            showToast("请输入昵称")
            return
        }
        nicknameValue = nickname
        ApiRequests.updateNickname(this, nickname, 1)
    }

    /**
     * 显示填写个人简介弹窗
     */
    private fun showIntroInput() {
        // Reassigns the shared inputPopup, prefilled with the current user's intro.
        inputPopup = CommonInputPopup(this, "签名", AppUtil.instance.getCurrentUser()?.intro)
        inputPopup?.setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                when (view?.id) {
                    CloudGameViewIds.btn_ok -> {
                        // Unlike the nickname editor, no validation runs here, so any text reaches
                        // submitIntro.
                        submitIntro()
                    }
                }
            }
        })
        XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(inputPopup)
                .show()
    }

    fun submitIntro() {
        // Only null is rejected; an empty or blank intro is stored in introValue and sent with
        // request id 1.
        val intro = inputPopup?.messagetext ?: run {
            showToast("请输入签名")
            return
        }
        introValue = intro
        ApiRequests.updateIntro(this, intro, 1)
    }

    /**
     * 显示头像选择弹窗
     */
    fun showAvatarChooserAsync(isFromAppPage: Boolean = true) {
        // isFromAppPage defaults to true; only the OK button of the settings popup passes false.
        ThreadUtils.runOnUiThread(Runnable { showAvatarChooser(isFromAppPage) })
    }

    private fun showAvatarChooser(isFromAppPage: Boolean) {
        val commonSelectedAvatarPopup = CommonSelectedAvatarPopup(this, isFromAppPage)
        commonSelectedAvatarPopup.setMClickFastListener(object : ViewClickListener() {
            override fun onFastClick(view: View?) {
                when (view?.id) {
                    // The gallery path asks for storage permission and then opens the album; the
                    // camera path asks for camera and storage permission and then opens the
                    // camera.
                    CloudGameViewIds.photo_selected -> {
                        //图库
                        requestStoragePermission()
                    }
                    CloudGameViewIds.camera_selected -> {
                        //拍照
                        requestCameraPermission()
                    }
                }
            }
        })
        XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(commonSelectedAvatarPopup)
                .show()

    }

    /**
     * Last step of the avatar flow. imgPath is the local path of the cropped file, and only the OK
     * button uploads it, with request id 0. isDestroyOnDismiss discards the popup once it closes.
     */
    fun showAvatarConfirm(imgPath: String) {
        val changeAvatarPopup = ChangeAvatarConfirmPopup(this, imgPath)
        changeAvatarPopup.setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                when (view?.id) {
                    CloudGameViewIds.btn_ok -> {
                        ApiRequests.uploadAvatar(this@MinePersonSettingActivity, 0, imgPath)
                    }
                }
            }
        })
        XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(changeAvatarPopup)
                .show()
    }

    /**
     * Reached from error() when the avatar check with id 16 fails with an ApiException, showing
     * that exception's message. OK reopens the chooser with isFromAppPage false; any other button
     * just closes the popup.
     */
    fun showSettingsPopup(message: String?) {
        val view = CommonPopupV2(this@MinePersonSettingActivity, "温馨提示", message, "取消", "去设置")
        view.setOnPopupClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    CloudGameViewIds.btn_ok -> showAvatarChooserAsync(false)
                }
            }
        })
        XPopup.Builder(this@MinePersonSettingActivity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(view)
                .show()
    }

    /**
     * 显示日期选择弹窗
     */
    private fun showBirthdayPicker() {
        // Calendar months are zero based, so set(1950, 0, 1) means 1 January 1950. The range ends
        // at the current moment, so the picker offers no future dates.
        val startDate = Calendar.getInstance()
        startDate.set(1950, 0, 1)
        val endDate = Calendar.getInstance()

        val selectDate = Calendar.getInstance()
        // The default selection is 1 January 1990 unless the current user has a birthday. For
        // "1995-07-20", parseDate yields a date whose YEAR, MONTH and DATE fields are 1995, 6 and
        // 20, and these are copied into selectDate.
        selectDate.set(1990, 0, 1)
        if (!TextUtils.isEmpty(AppUtil.instance.getCurrentUser()?.birthday)) {
            AppUtil.instance.getCurrentUser()?.birthday?.let { birthday ->
                val cal = Calendar.getInstance()
                cal.time = parseDate(birthday)
                selectDate.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE))

            }
        }


        val pvCustomTime = TimePickerPopup(this)
                .setDateRange(startDate, endDate)
                .setDefaultDate(selectDate)
                .setTimePickerListener(object : TimePickerListener {
                    override fun onCancel() {
                    }

                    override fun onTimeChanged(date: Date?) {
                    }

                    // Only confirmation acts; cancel and scroll changes do nothing.
                    override fun onTimeConfirm(date: Date?, v: View?) {
                        onBirthdayPicked(date)
                    }
                })
        XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(pvCustomTime).show()
    }


    /**
     * A null date becomes the empty string through formatDate, and that string is still stored and
     * sent with request id 1.
     */
    fun onBirthdayPicked(date: Date?) {
        val birthday = formatDate(date)
        birthdayValue = birthday
        ApiRequests.updateBirthday(this, birthday, 1)
    }


    private fun onCameraPermissionResult(granted: Boolean, deny: MutableList<String>, grantedAlways: MutableList<String>) {
        if (granted) {
            openCamera()
        } else {
            showToast(getString(R.string.permission_storage))
        }
    }

    fun openCamera() {
        photoHelper = MediaStoreCompat(this)
        // The authority packageName + ".fileprovider" must match a FileProvider declared for this
        // app, or no capture URI can be produced.
        photoHelper?.setCaptureStrategy(com.zhihu.matisse.internal.entity.CaptureStrategy(true, packageName + ".fileprovider", "acme"))
        // The captured photo comes back in onActivityResult under takePhotoRequestCode.
        photoHelper?.dispatchCaptureIntent(this, takePhotoRequestCode)

    }

    fun requestCameraPermission() {
        // Camera capture also asks for both storage permissions. The outcome goes to
        // onCameraPermissionResult, which opens the camera only when granted is true.
        com.permissionx.guolindev.PermissionX.init(this).permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(::onCameraPermissionResult)
    }

    fun openAlbum() {
        // maxSelectable(1) limits the pick to one image, which is why onActivityResult reads only
        // index 0. capture(false) leaves the camera out of the grid, since the chooser offers it
        // separately.
        com.zhihu.matisse.Matisse.from(this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula)
                .countable(false)
                .captureStrategy(com.zhihu.matisse.internal.entity.CaptureStrategy(true, packageName + ".fileprovider", "acme"))
                .capture(false)
                .maxSelectable(1)
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .originalEnable(true)
                .maxOriginalSize(10)
                .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(pickImageRequestCode)
    }

    /**
     * Opens the album only when every requested permission was granted; otherwise it shows a toast
     * and the flow stops.
     */
    private fun onStoragePermissionResult(granted: Boolean, deny: MutableList<String>, grantedAlways: MutableList<String>) {
        if (granted) {
            openAlbum()
        } else {
            showToast(getString(R.string.permission_storage))
        }
    }

    fun requestStoragePermission() {
        com.permissionx.guolindev.PermissionX.init(this).permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(::onStoragePermissionResult)
    }

    /**
     * Output goes to a .jpg in externalCacheDir, named from the current time through
     * TimeUtils.date2String. The 1:1 ratio and the 360 by 360 cap give every avatar the same
     * square shape and bounded size. The result returns under UCrop.REQUEST_CROP.
     */
    fun startCrop(uri: Uri) {
        val options = UCrop.Options()
        options.setHideBottomControls(true)
        options.setCircleDimmedLayer(false)
        options.setShowCropFrame(true)

        UCrop.of(uri, Uri.fromFile(File(externalCacheDir, String.format("%s.jpg", TimeUtils.date2String(Date())))))
                .withAspectRatio(1f, 1f)  // 设置裁剪框比例
                .withMaxResultSize(360, 360) // 设置输出大小
                .withOptions(options)
                .start(this)
    }

    /**
     * Calls super first, then sets the toolbar title and divider each time this hook runs.
     */
    override fun onLoadingShown() {
        super.onLoadingShown()
        setUpToolbarWithDefaults(resources.getString(R.string.mine_setting_person), true, showDivider = true)
    }

    /**
     * True only for id 1, the id used by the four profile update requests. The check, avatar info
     * and upload requests use 0 or 16, so they return false.
     */
    override fun isLoadingEnable(requestId: Int) = requestId == 1

    /**
     * Avatar info is fetched from the server, while the text rows are filled from the locally held
     * current user.
     */
    override fun initData() {
        refreshSignPlan()
        refreshUserInfo()
    }

    override fun error(it: Throwable?, requestId: Int) {
        // Only an ApiException on request 16 is diverted to the settings popup, and handling stops
        // there; every other error goes to the base handling.
        if (requestId == 16 && it is ApiException) {
            showSettingsPopup(it.message)
            return
        }

        super.error(it, requestId)
    }

    @Suppress("SameParameterValue")
    fun formatDate(date: Date?, pattern: String = "yyyy-MM-dd"): String {
        return if (date != null) {
            SimpleDateFormat(pattern).format(date)
        } else {
            ""
        }
    }

    /**
     * SimpleDateFormat.parse throws ParseException when the start of the string cannot be read
     * with the pattern.
     */
    fun parseDate(datestr: String, pattern: String = "yyyy-MM-dd"): Date {
        return SimpleDateFormat(pattern).parse(datestr)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("AvatarSetting", "onActivityResult requestCode=$requestCode, resultCode=$resultCode")
        // Branches are checked in order: gallery pick, camera capture, crop success, crop error.
        // The first three need RESULT_OK, while the last matches UCrop.RESULT_ERROR for any
        // request code.
        if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
            val pick = com.zhihu.matisse.Matisse.obtainResult(data)[0]
            startCrop(pick)
        } else if (requestCode == takePhotoRequestCode && resultCode == RESULT_OK) {
            // Uses the photoHelper set in openCamera; if it or its URI is null, nothing happens.
            val uri = photoHelper?.getCurrentPhotoUri()
            uri?.let {
                startCrop(uri)
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // The cropped file's path, not its URI, is handed to the confirm popup.
            data?.let {
                val resultUrl = UCrop.getOutput(it)
                resultUrl?.path?.let { url ->
                    showAvatarConfirm(url)
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            data?.let {
                val throwable = UCrop.getError(it)
                showToast(throwable?.message)
            }
        }

    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        // Events of any other type are ignored.
        if (messageEvent is SignPlanActionSuccessEvent) {
            refreshSignPlan()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityMinePersonSettingBinding {
        // attachToParent is true, so the inflated layout is added to container straight away.
        return ActivityMinePersonSettingBinding.inflate(inflater, container, true)
    }

    //----------------------- Refresh UI  -----------------------
    fun refreshSignPlan() {
        // Requests the avatar info with id 0, so isLoadingEnable returns false for it.
        ApiRequests.getUserAvatarInfo(this, 0)
    }

    fun refreshUserInfo() {
        // Reads the current user on each call. Gender 1 or 2 picks the boy or girl string, and
        // anything else, including a null user, shows the not-set string.
        val user = AppUtil.instance.getCurrentUser()
        binding?.tvNickname?.setText(user?.nickname)
        binding?.tvIntro?.setText(user?.intro)
        val mTvSex = binding?.tvSex
        if (user?.gender == 1) {
            mTvSex?.setText(resources.getString(R.string.setting_person_sex_boy))
        } else if (user?.gender == 2) {
            mTvSex?.setText(resources.getString(R.string.setting_person_sex_girl))
        } else {
            mTvSex?.setText(resources.getString(R.string.setting_person_sex_notset))
        }
        binding?.tvBirthday?.setText(user?.birthday)
    }

    fun refreshBirthdayView(responseItem: ResponseItem<JsonObject>?) {
        // Shows birthdayValue, the string sent by onBirthdayPicked; the response argument is not
        // read.
        binding?.tvBirthday?.setText(birthdayValue)

    }

    fun refreshNicknameView(responseItem: ResponseItem<JsonObject>?) {
        // Shows nicknameValue as stored by submitNickname, ignoring the response.
        binding?.tvNickname?.setText(nicknameValue)
    }

    fun refreshAvatarView(responseItem: ResponseItem<UserAvatarInfoBean>?) {
        // The image loads only when data.url is non-null.
        responseItem?.data?.url?.let {
            GlideImageLoader.getInstance().loadImage(this, it, binding?.ivAvatar, 0)
        }
        val view: TextView? = binding?.tvAvatarStatus
        // Status 0 shows the status text. Any other status or missing data hides it, and INVISIBLE
        // keeps its space in the layout.
        view?.visibility = if (responseItem?.data?.status == 0) View.VISIBLE else View.INVISIBLE
    }




    fun refreshSexView(responseItem: ResponseItem<JsonObject>?) {
        val mTvSex = binding?.tvSex
        // Uses genderValue from saveGender, not the response. Anything other than "1" or "2" shows
        // the unshow string, which differs from the not-set string used by refreshUserInfo.
        if (genderValue == "1") {
            mTvSex?.setText(resources.getString(R.string.setting_person_sex_boy))
        } else if (genderValue == "2") {
            mTvSex?.setText(resources.getString(R.string.setting_person_sex_girl))
        } else {
            mTvSex?.setText(resources.getString(R.string.setting_person_sex_unshow))
        }
    }

    fun refreshIntroView(responseItem: ResponseItem<JsonObject>?) {
        binding?.tvIntro?.setText(introValue)
        // After the sent intro is shown, these two events are posted, addressed by the
        // PersonMainActivity and MainActivity classes.
        EventBus.getDefault().post(NoticeH5Event(PersonMainActivity::class.java))
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
    }

    fun onAvatarUploaded(responseItem: ResponseItem<JsonObject>?) {
        // Ignores the response and opens the avatar chooser with isFromAppPage left at true.
        showAvatarChooserAsync()
    }

    fun onNicknameUpdated(responseItem: ResponseItem<JsonObject>?) {
        // Ignores the response and opens the nickname editor on the UI thread.
        showNicknameInputOnUi()
    }

    fun onSignPlanSuccess(responseItem: ResponseItem<UserAvatarInfoBean>?) {
        // Posts SignPlanActionSuccessEvent addressed by WebViewActivity, then refetches avatar
        // info directly rather than waiting for onMessageEvent.
        EventBus.getDefault().post(SignPlanActionSuccessEvent(WebViewActivity::class.java))
        refreshSignPlan()
    }

}
