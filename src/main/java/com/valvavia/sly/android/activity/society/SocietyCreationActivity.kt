/*
 * Screen where a user enters a society's name, introduction and avatar, chooses who may join and
 * how joins are approved, then submits it to the server. Two pairs of checked text views act as
 * radio pairs, kept in step by the click listeners and the two update methods. Choosing partial
 * membership reveals a condition panel with two checkboxes and a growth level from 1 to 10,
 * changed by press-and-hold buttons. The avatar comes from the gallery or the camera, is cropped
 * square, and its path is kept for upload. The create button validates input, sends a signed
 * request, and on errcode 0 returns the new society number to the caller.
 */
package com.valvavia.sly.android.activity.society

import com.lxj.xpopup.XPopup
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckedTextView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.ActivitySocietyCreationBinding
import com.valvavia.sly.android.dialog.BaseBottomPopupView
import com.valvavia.sly.android.dialog.CommonSelectedPhotoPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.MimeType
import controller.AlWallController
import java.io.File
import java.util.Date
import java.util.HashMap
import listeners.ViewClickListener
import ok.HttpClient

/**
 * 创建社团
 */
class SocietyCreationActivity : VbBaseActivity<ActivitySocietyCreationBinding>() {
    /**
     * Kept in a field because the photo URI it creates is read back in onActivityResult after the
     * camera returns; null until the camera has been opened.
     */
    var cameraCapture: com.zhihu.matisse.internal.utils.MediaStoreCompat? = null
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL on either level button;
     * repeatRunnable stops rescheduling itself once it turns false.
     */
    private var isPressing = false
    /**
     * Set by whichever button's touch listener fired last: true means the plus button, false the
     * minus button.
     */
    private var isIncreasing = false
    /**
     * Cleared on every touch event and set to the press time after the first step on ACTION_DOWN;
     * repeatRunnable steps only when at least 300 ms have passed since it.
     */
    private var pressStartTime = 0L

    /**
     * Starts as the default avatar; onLoadingStateChanged uploads an image only when this path
     * differs from that default, which happens once a crop has replaced it.
     */
    private var avatarPath: String? = SharedPreferenceUtil.getDefaultSocietyAvatar()
    /**
     * One listener shared by both condition checkboxes; onAutoCheckChanged tells them apart by
     * comparing buttonView with the bound views.
     */
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        onAutoCheckChanged(buttonView, isChecked)
    }
    /**
     * Growth level sent when the growth condition is ticked; kept between 1 and 10 by
     * repeatRunnable and reset to 5 whenever partial membership is chosen.
     */
    private var growthLevel = 5

    companion object {
        const val TAG = "SocietyCreationActivity"

        /**
         * Launches for a result; on success the caller gets RESULT_OK with the new number in the
         * societyNo extra.
         */
        fun start(activity: Activity, requestCode: Int = 0) {
            val intent = Intent(activity, SocietyCreationActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onPrepared() {
        // Each button records its direction before calling the shared handleTouch, so the same
        // repeat logic serves both.
        binding?.growthLevelMinus?.setOnTouchListener { view, event ->
            isIncreasing = false
            handleTouch(view, event)
        }

        binding?.growthLevelPlus?.setOnTouchListener { view, event ->
            isIncreasing = true

            handleTouch(view, event)
        }
        binding?.createButton?.setOnClickListener(object : ViewClickListener() {
            override fun onSingleClick(v: View?) {
                if (!validateInput()) {
                    return
                }
                // The 0 passed here is not read by onLoadingStateChanged.
                onLoadingStateChanged(0)
            }
        })

        // 初始化类型选择
        binding?.allPersonView?.let {
            // All members is the default type; each view of the pair is bound with the other as
            // its partner, so a click on either one updates both.
            it.isChecked = true
            bindPersonItem(it, binding?.partPersonView)
        }
        binding?.partPersonView?.let { bindPersonItem(it, binding?.allPersonView) }

        // 初始化通过方式
        binding?.perApplyView?.let {
            // Per-apply approval starts checked, which matches the joinMode "1" sent whenever
            // allAutoView is unchecked.
            it.isChecked = true
            bindAutoApplyItem(it, binding?.allAutoView)
        }
        binding?.allAutoView?.let { bindAutoApplyItem(it, binding?.perApplyView) }

        binding?.avatarLayout?.setOnClickListener(object : ViewClickListener() {
            override fun onSingleClick(v: View?) {
                showPhotoSelectPopup()
            }
        })

        // Both checkboxes share a listener that falls back to the all-members type once neither is
        // ticked.
        binding?.memberLimitCheck?.setOnCheckedChangeListener(checkedChangeListener)
        binding?.growthLevelCheck?.setOnCheckedChangeListener(checkedChangeListener)
    }

    private fun bindAutoApplyItem(
        itemView: AppCompatCheckedTextView?,
        anotherView: AppCompatCheckedTextView?
    ) {
        // Arguments go in partner-first order, because updateAutoApplyStatus switches on the
        // partner: a click on allAutoView runs its perApplyView branch.
        val onToggled = Runnable {
            this@SocietyCreationActivity.updateAutoApplyStatus(
                anotherView, itemView
            )
        }
        // Without a view to bind, the status is updated right away
        if (itemView == null) {
            onToggled.run()
        } else {
            itemView.setOnClickListener(AutoApplyClickListener(itemView, onToggled))
        }
    }

    private fun bindPersonItem(
        itemView: AppCompatCheckedTextView?,
        anotherView: AppCompatCheckedTextView?
    ) {
        // Partner-first order again: a click on partPersonView runs the allPersonView branch of
        // updatePersonStatus, which opens the condition panel.
        val onToggled = Runnable {
            this@SocietyCreationActivity.updatePersonStatus(
                anotherView, itemView
            )
        }
        // Without a view to bind, the status is updated right away
        if (itemView == null) {
            onToggled.run()
        } else {
            itemView.setOnClickListener(PersonStatusClickListener(itemView, onToggled))
        }
    }

    private fun cropImage(selectedUri: Uri) {
        val options = UCrop.Options()
        options.setHideBottomControls(true)
        options.setCircleDimmedLayer(false)
        options.setStatusBarColor(Color.BLACK)
        options.setShowCropFrame(true)
        // The cache file is named by the current time, so each crop writes a new file; the crop is
        // held square and at most 360 by 360 pixels.
        val destinationFile = File(
            externalCacheDir, String.format("%s.jpg", TimeUtils.date2String(Date()))
        )
        UCrop.of(selectedUri, Uri.fromFile(destinationFile)).withAspectRatio(1f, 1f)
            .withMaxResultSize(360, 360).withOptions(options)
            .start(this@SocietyCreationActivity)
    }

    fun showPhotoSelectPopup() {
        val attachedView: BaseBottomPopupView = CommonSelectedPhotoPopup(this)
        attachedView.mClickFastListener = object : ViewClickListener() {
            override fun onSingleClick(view: View?) {
                // These IDs come from a different R class than the rest of this screen; a click on
                // any other view in the popup does nothing.
                if (view?.id == com.synenix.cloudgame.R.id.photo_selected) {
                    requestStoragePermission()
                } else if (view?.id == com.synenix.cloudgame.R.id.camera_selected) {
                    requestCameraPermission()
                }
            }
        }
        // Closes on an outside touch or the back button; moveUpToKeyboard is off, so the popup
        // does not shift when a keyboard opens.
        XPopup.Builder(this@SocietyCreationActivity).dismissOnTouchOutside(true).dismissOnBackPressed(true).moveUpToKeyboard(false)
            .asCustom(attachedView).show()
    }

    /**
     * Acts only when a checkbox is unticked while the other is already unticked. Example: growth
     * unticked, then member limit unticked, so allPersonView is checked and bindPersonItem(null,
     * partPersonView) runs updatePersonStatus at once, which marks allPersonView, unchecks
     * partPersonView and hides the condition panel. Ticking a box, or unticking one while the
     * other stays ticked, returns early.
     */
    private fun onAutoCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked || !(buttonView == binding?.memberLimitCheck && binding?.growthLevelCheck?.isChecked == false || buttonView == binding?.growthLevelCheck && binding?.memberLimitCheck?.isChecked == false)) {
            return
        }

        binding?.allPersonView?.isChecked = true
        // A null item makes bindPersonItem run the update immediately instead of installing a
        // listener, so no existing listener is replaced here.
        bindPersonItem(null, binding?.partPersonView)
    }

    /**
     * Switches on the partner, so each branch handles a click on the other view of the pair. It
     * acts only when the clicked view ended up checked: that view gets the selected icon and the
     * partner is unchecked with its icon cleared. A click that unchecks the clicked view changes
     * nothing else here.
     */
    private fun updateAutoApplyStatus(
        anotherView: AppCompatCheckedTextView?,
        itemView: AppCompatCheckedTextView?,
    ) {
        when (anotherView) {
            binding?.perApplyView -> {
                if (binding?.allAutoView?.isChecked == true) {
                    binding?.allAutoView?.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_selected, 0
                    )
                    binding?.perApplyView?.run {
                        isChecked = false
                        setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, if (isChecked) R.drawable.ic_selected else 0, 0
                        )
                    }
                }
            }

            binding?.allAutoView -> {
                if (binding?.perApplyView?.isChecked == true) {
                    binding?.perApplyView?.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_selected, 0
                    )
                    binding?.allAutoView?.run {
                        isChecked = false
                        setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, if (isChecked) R.drawable.ic_selected else 0, 0
                        )
                    }
                }
            }

            else -> {
                Log.e(className, "updateAllAutoOrPerApply $itemView, $anotherView")
            }
        }
    }

    /**
     * Same pattern as updateAutoApplyStatus for the member-type pair, plus the condition panel:
     * selecting partPersonView shows it, ticks both conditions and resets the level to 5, while
     * selecting allPersonView hides it. Ticking the boxes here fires onAutoCheckChanged, which
     * returns early for a checked state.
     */
    private fun updatePersonStatus(
        anotherView: AppCompatCheckedTextView?, itemView: AppCompatCheckedTextView?
    ) {
        when (anotherView) {
            binding?.allPersonView -> {
                if (binding?.partPersonView?.isChecked == true) {
                    binding?.partPersonView?.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_selected, 0
                    )
                    binding?.allPersonView?.run {
                        isChecked = false
                        setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, if (isChecked) R.drawable.ic_selected else 0, 0
                        )
                    }
                    binding?.conditionLayout?.visibility = LinearLayout.VISIBLE

                    binding?.memberLimitCheck?.isChecked = true
                    binding?.growthLevelCheck?.isChecked = true
                    growthLevel = 5
                    binding?.growthLevelText?.text = growthLevel.toString()
                }
            }

            binding?.partPersonView -> {
                if (binding?.allPersonView?.isChecked == true) {
                    binding?.allPersonView?.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_selected, 0
                    )
                    binding?.partPersonView?.run {
                        isChecked = false
                        setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, if (isChecked) R.drawable.ic_selected else 0, 0
                        )
                    }
                    // The checkboxes keep their state while hidden, but onLoadingStateChanged
                    // reads them only when the type is 1.
                    binding?.conditionLayout?.visibility = LinearLayout.GONE
                }
            }

            else -> {
                Log.e(className, "updateAllOrPartPersonStatus $itemView, $anotherView")
            }
        }
    }

    private fun requestCameraPermission() {
        // Camera capture also asks for storage access here; the camera opens only if all three
        // permissions are granted, otherwise a toast explains the need.
        com.permissionx.guolindev.PermissionX.init(this)
            .permissions(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).request { isAllGranted, granted, deniedForever ->
                if (isAllGranted) {
                    openCamera()
                } else {
                    showToast(getString(R.string.permission_storage_camera))
                }
            }
    }

    private fun openCamera() {
        cameraCapture = com.zhihu.matisse.internal.utils.MediaStoreCompat(this)
        // Photos are saved through the app's file provider, whose authority is the package name
        // plus .fileprovider; the result arrives in onActivityResult under cameraRequestCode.
        cameraCapture?.setCaptureStrategy(com.zhihu.matisse.internal.entity.CaptureStrategy(true, "${packageName}.fileprovider", "acme"))
        cameraCapture?.dispatchCaptureIntent(this, cameraRequestCode)
    }

    private fun requestStoragePermission() {
        com.permissionx.guolindev.PermissionX.init(this@SocietyCreationActivity)
            .permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).request { isAllGranted, granted, deniedForever ->
                if (isAllGranted) {
                    openGallery()
                } else {
                    showToast(getString(R.string.permission_storage))
                }
            }
    }

    private fun openGallery() {
        // Picks a single image with in-app capture turned off; the chosen URI comes back under
        // pickImageRequestCode.
        com.zhihu.matisse.Matisse.from(this@SocietyCreationActivity)
            .choose(MimeType.ofImage())
            .theme(R.style.Matisse_Dracula).countable(false)
            .captureStrategy(com.zhihu.matisse.internal.entity.CaptureStrategy(true, "${packageName}.fileprovider", "acme")).capture(false)
            .maxSelectable(1)
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).thumbnailScale(0.85f).originalEnable(true).maxOriginalSize(10)
            .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine()).forResult(pickImageRequestCode)
    }

    /**
     * Always consumes the event, so the view keeps receiving the gesture up to ACTION_UP.
     * pressStartTime is cleared first, so the repeatRunnable call on ACTION_DOWN sees far more
     * than 300 ms elapsed and changes the level at once; only then is the press time recorded for
     * later repeats.
     */
    private fun handleTouch(v: View, event: MotionEvent): Boolean {
        pressStartTime = 0L
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isPressing = true
                v.isPressed = true
                repeatRunnable.run()
                pressStartTime = System.currentTimeMillis()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isPressing = false
                // Repeats are always posted on growthLevelMinus, whichever button is held, so they
                // must be removed from that same view.
                binding?.growthLevelMinus?.removeCallbacks(repeatRunnable)
                v.isPressed = false
            }
        }
        return true
    }

    /**
     * While the press lasts, steps the level by one whenever at least 300 ms have passed since
     * pressStartTime, clamped to 1..10, and reposts itself every 300 ms. Example: at 10 the plus
     * button keeps 10, and at 1 the minus button keeps 1. After release isPressing is false and
     * the chain ends.
     */
    private val repeatRunnable = Runnable {
        if (isPressing) {
            if (System.currentTimeMillis() - pressStartTime >= 300) {
                if (isIncreasing) {
                    growthLevel = minOf(10, growthLevel + 1)
                    binding?.growthLevelText?.text = growthLevel.toString()
                } else {
                    growthLevel = maxOf(1, growthLevel - 1)
                    binding?.growthLevelText?.text = growthLevel.toString()
                }
            }
            // 继续重复
            scheduleRepeat()
        }
    }

    private fun scheduleRepeat() {
        binding?.growthLevelMinus?.postDelayed(repeatRunnable, 300)
    }

    override fun initData() {
        // Shows the starting level of 5 and the current avatar, which is the default until a crop
        // replaces it.
        binding?.growthLevelText?.text = growthLevel.toString()

        GlideImageLoader.instance.loadImage(
            this, avatarPath, binding?.avatarImage
        )
    }

    override fun onLoadingShown() {
        super.onLoadingShown()
        setUpToolbarWithDefaults(
            resources.getString(R.string.society_create), true, showDivider = true
        )
    }

    /**
     * Builds and sends the create request. The response reaches onSharedCallbackResult through
     * SocietyCreateCallback with REQUEST_CREATION as state.
     */
    override fun onLoadingStateChanged(state: Int) {
        val createUrl = ApiRequests.buildUrl("/japi/social/society/create")
        val params = ArrayMap<String, String>(4)
        // A picture is sent only after the user replaced the default; the file is read fully into
        // memory and sent as a data URI with a jpeg type and unwrapped Base64.
        if (!TextUtils.equals(avatarPath, SharedPreferenceUtil.getDefaultSocietyAvatar())) {
            val image_filename = String.format(
                "data:image/%s;base64,%s",
                "jpeg",
                android.util.Base64.encodeToString(
                    FileIOUtils.readFile2BytesByStream(avatarPath), android.util.Base64.NO_WRAP
                )
            )
            params["avatar"] = image_filename
        }
        // The name is sent untrimmed, as typed; validateInput trims it only for its own checks.
        params["name"] = binding?.nameEdit?.text.toString()
        if (!TextUtils.isEmpty(binding?.introductionEdit?.text)) {
            params["introduction"] = binding?.introductionEdit?.text.toString()
        }

        // Example: partial members with both boxes ticked and level 7 yields
        // {"type":1,"memberLimit":1,"growthLevel":7}, while all members yields {"type":0} and
        // ignores the hidden checkboxes.
        val applyCondition = JsonObject()
        val societyType = if (binding?.partPersonView?.isChecked == true) 1 else 0
        applyCondition.addProperty("type", societyType)
        if (societyType == 1) {
            val memberLimit = if (binding?.memberLimitCheck?.isChecked == true) 1 else 0
            if (memberLimit == 1) {
                applyCondition.addProperty("memberLimit", 1)
            }
            val growth = if (binding?.growthLevelCheck?.isChecked == true) 1 else 0
            if (growth == 1) {
                applyCondition.addProperty("growthLevel", growthLevel)
            }
        }
        Log.i(className, "applyCondition $applyCondition")
        params["applyCondition"] = applyCondition.toString()
        // "0" when automatic approval is selected, otherwise "1", which also covers the case where
        // neither option is checked.
        params["joinMode"] = if (binding?.allAutoView?.isChecked == true) "0" else "1"
        // Copied into a HashMap for ParamSigner, which is told whether a stored token exists.
        val requestData = HashMap<String, String>()
        requestData.putAll(params)
        Log.i(
            "requestData",
            "onSuccess begin " + Any::class.java
        )
        HttpClient.post(
            createUrl, ParamSigner.addCommonParamsOptionalToken(requestData, !TextUtils.isEmpty(
                SharedPreferenceUtil.getToken()
            )), SocietyCreateCallback(this, REQUEST_CREATION)
        )
    }

    /**
     * Checks run in order and stop at the first failure with a toast: a non-blank name, no
     * characters removed by filterInvalidChars, at most 10 trimmed name characters, at most 30
     * trimmed introduction characters. Example: an 11-character name fails, while an empty
     * introduction passes.
     */
    private fun validateInput(): Boolean {
        val societyName = binding?.nameEdit?.text
        if (TextUtils.isEmpty(societyName?.trim())) {
            showToast("请输入社团名称")
            return false
        }

        if (!TextUtils.equals(societyName, ConvertUtils.filterInvalidChars(societyName?.toString()))) {
            showToast("社团名称包含无效字符")
            return false
        }

        val nameLength = societyName?.trim()?.length ?: 0
        if (nameLength > 10) {
            showToast("社团名称过长，最多10个字符")
            return false
        }

        val introLength = binding?.introductionEdit?.text?.trim()?.length ?: 0
        if (introLength > 30) {
            showToast("社团介绍过长，最多30个字符")
            return false
        }

        return true
    }

    /**
     * Acts only on errcode 0: the returned data, turned into a string, becomes the societyNo extra
     * and the screen closes with RESULT_OK. A null response, which SocietyCreateCallback sends on
     * failure, or a nonzero code leaves the screen open with no message from here.
     */
    override fun <T> onSharedCallbackResult(outputItem: ResponseItem<T>?, state: Int) {
        outputItem?.let {
            when (it.errcode) {
                0 -> {
                    showToast(
                        getString(R.string.society_creation_success),
                        R.mipmap.icon_tips_success
                    )
                    val intent = Intent()
                    val societyNo = it.data
                    intent.putExtra("societyNo", societyNo?.toString())
                    setResult(Activity.RESULT_OK, intent)
                    onBackPressed()
                }
            }
        }
    }


    /**
     * Gallery and camera results both go through cropImage; only the crop result changes
     * avatarPath, so a cancelled crop keeps the previous avatar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i(className, "onActivityResult requestCode=$requestCode, resultCode=$resultCode")
        // result from Matisse
        if (requestCode == pickImageRequestCode && resultCode == Activity.RESULT_OK) {
            // Got image uri
            val tmpUri = com.zhihu.matisse.Matisse.obtainResult(data)[0]
            cropImage(tmpUri)
        }
        // result from CameraCapture
        else if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {
            cameraCapture?.let {
                val tempImageUri = it.getCurrentPhotoUri()
                tempImageUri?.let {
                    cropImage(tempImageUri)
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            //处理剪切成功的返回值
            if (data != null) {
                // The cropped file's path becomes avatarPath, which makes onLoadingStateChanged
                // upload it on the next submit.
                UCrop.getOutput(data)?.let { resultUri ->
                    resultUri.path?.let {
                        binding?.avatarImage?.setImageURI(resultUri)

                        // 处理裁剪后的图片路径
                        avatarPath = it
                    }
                }
            }

        } else if (resultCode == UCrop.RESULT_ERROR && data != null) {
            // A crop error is shown as a toast of its message, and the avatar is left unchanged.
            val throwable = UCrop.getError(data)
            showToast(throwable?.message)

        }

    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup
    ): ActivitySocietyCreationBinding {
        // Passing true attaches the inflated layout to the container in the same step.
        return ActivitySocietyCreationBinding.inflate(inflater, container, true)
    }

    //Matisse方式
    var pickImageRequestCode = 23  // 自定义请求码

    //CameraCapture方式
    var cameraRequestCode = 24
}
