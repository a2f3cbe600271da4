/*
 * Shows a comment input sheet and returns the typed text and an optional picked image path as an
 * activity result. The companion launchers pack target id, reply id, hint and an image-button flag
 * into the intent; lazy fields read them back, and sending echoes both ids into the result. A
 * keyboard height callback and the emoji button share keyboardHeight, keyboardShowing and
 * facePanelVisible: the emoji panel is sized to the keyboard, and soft input modes are swapped so
 * the panel can replace the keyboard without the input box moving. Picking an image runs storage
 * permission, then Matisse, then onActivityResult.
 */
package com.valvavia.sly.android.activity

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.util.KeyboardHeightProvider
import com.valvavia.sly.android.util.KeyboardHeightListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.ChatFacePanelView
import com.valvavia.sly.android.view.FloatPanelListener
import com.valvavia.sly.android.view.gifview.FaceSpanUtil
import com.valvavia.sly.android.view.gifview.GifEditText
import com.zhihu.matisse.MimeType

import com.permissionx.guolindev.PermissionX
import java.io.File

import com.zhihu.matisse.Matisse
class CommentInputActivity : AppCompatActivity() {

    /**
     * Launch helpers and the intent keys shared between the caller and this activity.
     */
    companion object Launcher {
        /**
         * 输入评论的请求码
         */
        const val REQUEST_COMMENT = 0x10001

        /**
         * 请求选取图片的请求码
         */
        private const val REQUEST_PICK_IMAGE = 0x10002

        /**
         * 回复文本
         */
        const val RESULT_TEXT = "RESULT_TEXT"

        /**
         * 回复图片路径
         */
        const val RESULT_IMAGE = "RESULT_IMAGE"

        /**
         * 保存回复的父评论ID
         */
        const val RESULT_REPLY_ID = "RESULT_REPLY_ID"

        /**
         * 保存回复的根评论ID
         */
        const val RESULT_TARGET_ID = "RESULT_TARGET_ID"

        /**
         * Intent extra key for the root comment id; read by targetId and returned under
         * RESULT_TARGET_ID.
         */
        const val TARGET_ID = "TARGET_ID"

        /**
         * Intent extra key for the parent comment id; read by replyId and returned under
         * RESULT_REPLY_ID.
         */
        const val REPLY_ID = "REPLY_ID"

        private const val HINT_TEXT = "HINT_TEXT"

        /**
         * Intent extra key for whether the image button is shown; a missing extra means hidden.
         */
        private const val SHOW_IMAGE = "SHOW_IMAGE"

        /**
         * 允许输入的最大长度
         */
        private const val MAX_TEXT_LENGTH = 200


        /**
         * 弹出输入框，从一个Activity
         */
        fun startWithLauncher(
            context: Activity,
            launcher: ActivityResultLauncher<Intent>,
            targetId: Long = 0,
            replyId: Long = 0,
            hint: String = "",
            showImage: Boolean = false
        ) {
            val intent = Intent(context, CommentInputActivity::class.java)
            intent.putExtra(TARGET_ID, targetId)
            intent.putExtra(REPLY_ID, replyId)
            intent.putExtra(HINT_TEXT, hint)
            intent.putExtra(SHOW_IMAGE, showImage)
            // The result comes back through the given launcher's callback.
            launcher.launch(intent)
        }

        /**
         * 弹出输入框，从一个Activity
         */
        fun startWithActivity(
            context: FragmentActivity,
            targetId: Long = 0,
            replyId: Long = 0,
            hint: String = "",
            showImage: Boolean = false
        ) {
            val intent = Intent(context, CommentInputActivity::class.java)
            intent.putExtra(TARGET_ID, targetId)
            intent.putExtra(REPLY_ID, replyId)
            intent.putExtra(HINT_TEXT, hint)
            intent.putExtra(SHOW_IMAGE, showImage)
            // Uses the same extras as startWithLauncher; the result reaches the caller's
            // onActivityResult with request code REQUEST_COMMENT.
            context.startActivityForResult(intent, REQUEST_COMMENT)
        }
    }

    /**
     * Each extra is read from the launch intent on first access; an absent id yields 0, the same
     * as the launchers' defaults.
     */
    private val targetId: Long by lazy {
        intent.getLongExtra(TARGET_ID, 0)
    }

    private val replyId: Long by lazy {
        intent.getLongExtra(REPLY_ID, 0)
    }

    private val hintText: String by lazy {
        intent.getStringExtra(HINT_TEXT) ?: ""
    }

    /**
     * 是否允许添加图片
     */
    private val showImage: Boolean by lazy {
        intent.getBooleanExtra(SHOW_IMAGE, false)
    }

    /**
     * These three flags are written by the keyboard height callback and by showFacePanel, and read
     * by toggleFacePanel; keyboardHeight stays 0 until a positive keyboard height is reported.
     */
    private var keyboardHeight = 0 // 保存键盘高度
    private var facePanelVisible = false // 表情面板可见值
    private var keyboardShowing = false // 键盘显示

    /**
     * 表情输入
     */
    private var spannedText: SpannableStringBuilder? = null

    /**
     * 要发送的图片路径
     */
    private var imagePath = ""

    /**
     * No enter animation is used for the screen underneath, while this one leaves with a fast
     * fade-out.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.fast_fade_out)
    }

    /**
     * Animates the view's height from from to to over 200 ms; onEnd, when given, runs when the
     * animation ends, since AnimatorEndListener ignores the other events.
     */
    private fun animateHeight(view: View, from: Int, to: Int, onEnd: ((Animator) -> Unit)? = null) {
        val animator = ValueAnimator.ofInt(from, to)
        animator.duration = 200
        animator.addUpdateListener {
            val value = it.animatedValue as Int
            val layoutParams = view.layoutParams
            layoutParams.height = value
            // Reassigning layoutParams on every frame makes the view lay out again at the new
            // height.
            view.layoutParams = layoutParams
        }
        if (null != onEnd) {
            animator.addListener(AnimatorEndListener(onEnd))
        }
        animator.start()
    }


    /**
     * Both storage permissions must be granted to open the picker; if either is denied, only a
     * warning toast is shown.
     */
    private fun requestStoragePermission() {
        PermissionX.init(this)
            .permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .request { isAllGranted, _, _ ->
                if (isAllGranted) {
                    openImagePicker()
                } else {
                    ToastUtils.showWarning(getString(R.string.permission_storage))
                }
            }
    }

    /**
     * 切换表情面板
     */
    private fun toggleFacePanel() {
        val facePanelView = findViewById<ChatFacePanelView>(R.id.face_panel_view)
        // Height 0 means the panel is collapsed, so it grows to the last keyboard height. If no
        // keyboard height has been reported yet, the saved keyboard height is used.
        if (facePanelView.layoutParams.height == 0) {
            val targetHeight = if (keyboardHeight > 0) keyboardHeight else SharedPreferenceUtil.getKeyboardHeight()
            // For example, keyboardHeight 0 and a saved height of 840 grow the panel from 0 to 840
            // over 200 ms before it is revealed.
            animateHeight(facePanelView, 0, targetHeight) {
                showFacePanel()
                // 重新设置模式，使键盘弹出时不能顶到输入框
                setSoftInputPan()
            }
        } else {
            // With the panel already sized and the keyboard open, showFacePanel reveals the panel
            // and hides the keyboard; with the keyboard closed, the keyboard is requested instead.
            if (keyboardShowing) {
                showFacePanel()
            } else {
                showKeyboard()
            }
        }
    }

    /**
     * Opens Matisse for a single image with camera capture off and the original-image option on;
     * ImageSizeFilter rejects oversized JPEG, PNG, BMP or WebP images, and the chosen path arrives
     * in onActivityResult under REQUEST_PICK_IMAGE.
     */
    private fun openImagePicker() {
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .theme(R.style.Matisse_Dracula) // 使用哪个样式
            .countable(false)
            .captureStrategy(
                com.zhihu.matisse.internal.entity.CaptureStrategy(
                    true,
                    "$packageName.fileprovider",
                    "valvavia"
                )
            )
            .capture(false)
            .maxSelectable(1)
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .addFilter(ImageSizeFilter())
            .restrictOrientation(-1)
            .thumbnailScale(0.85f)
            .originalEnable(true)
            .maxOriginalSize(10)
            .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
            .forResult(REQUEST_PICK_IMAGE)
    }

    /**
     * 隐藏表情面板
     */
    fun hideFacePanel() {
        // Collapses the panel to height 0 at once, without animation, and returns to resize mode
        // so the layout follows the keyboard again.
        setSoftInputResize()
        findViewById<ImageView>(R.id.face_btn).setImageResource(R.drawable.ic_input_emoji)
        findViewById<GifEditText>(R.id.input_message_et).requestFocus()
        val facePanelView = findViewById<ChatFacePanelView>(R.id.face_panel_view)
        facePanelView.layoutParams.height = 0
        facePanelView.requestLayout()
    }

    private fun setupListeners() {
        // Tapping outside finishes without calling setResult, so the caller receives
        // RESULT_CANCELED and no data.
        findViewById<View>(R.id.touch_outside).setOnClickListener {
            finishAfterTransition()
        }
        val inputMessageEt = findViewById<GifEditText>(R.id.input_message_et)
        inputMessageEt.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                showKeyboard()
            }
            // Returning false leaves the touch to the EditText itself, so cursor placement still
            // works after showKeyboard runs.
            return@setOnTouchListener false
        }

        inputMessageEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                val length = editable?.length ?: 0
                // 设置发送按钮
                findViewById<Button>(R.id.btn_send).isEnabled = length > 0
                // The counter shows the current length against MAX_TEXT_LENGTH, for example 15
                // characters gives 15/200; the send button is enabled only for non-empty text.
                findViewById<TextView>(R.id.tv_input_sum).text =
                    String.format("%s/%s", length, MAX_TEXT_LENGTH)
                // The latest text is kept so the emoji panel appends faces to the current content.
                spannedText = SpannableStringBuilder.valueOf(editable)
            }
        })

        findViewById<ImageView>(R.id.iv_input_picture).setOnClickListener {
            // The keyboard is hidden before the permission prompt and the picker cover the screen.
            KeyboardUtils.hideSoftInput(this)
            requestStoragePermission()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // Clearing the path means a later send returns an empty RESULT_IMAGE.
            imagePath = ""
            findViewById<RelativeLayout>(R.id.rl_insert_picture).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.face_btn).setOnClickListener {
            // 在这里对点击事件做出响应，切换表情面板
            toggleFacePanel()
        }
        findViewById<ChatFacePanelView>(R.id.face_panel_view).mFacePaneViewContact = object :
            FloatPanelListener {
            override fun showMessage(faceName: String, faceUrl: String) {
                // 表情内容
                val string = "[$faceUrl]"
                // A face is inserted as [faceUrl], so its whole bracketed length counts toward the
                // limit: with 195 characters typed and faceUrl abc, the 5-character token reaches
                // exactly 200 and is allowed, while at 196 it is refused.
                if ((inputMessageEt.text?.length ?: 0) + string.length > MAX_TEXT_LENGTH) {
                    ToastUtils.showWarning("输入文本超过最大限制了哦～")
                    return
                }
                // If no text change has happened yet, the builder starts from the current field
                // contents.
                if (spannedText == null) {
                    spannedText = SpannableStringBuilder(inputMessageEt.text)
                }
                val builder = spannedText!!
                // 将表情添加到text中
                FaceSpanUtil.appendGifText(builder, inputMessageEt, faceUrl)
            }

            override fun onEnabledChanged(
                enabled: Boolean
            ) {
                // The emoji button is hidden whenever the panel reports that it is disabled.
                findViewById<ImageView>(R.id.face_btn).visibility =
                    if (enabled) View.VISIBLE else View.GONE
            }
        }
        // 发送
        findViewById<Button>(R.id.btn_send).setOnClickListener {
            val text = findViewById<GifEditText>(R.id.input_message_et).text.toString()
            val intent = Intent()
            intent.putExtra(RESULT_TEXT, text)
            intent.putExtra(RESULT_IMAGE, imagePath)
            intent.putExtra(RESULT_TARGET_ID, targetId)
            intent.putExtra(RESULT_REPLY_ID, replyId)
            // Both ids are returned unchanged so the caller can tell which comment the reply
            // belongs to; the result is set before finishing so that it is delivered.
            setResult(RESULT_OK, intent)
            KeyboardUtils.hideSoftInput(this)
            finishAfterTransition()
        }
    }

    private fun showKeyboard() {
        // Shared by the touch handler and toggleFacePanel; the button goes back to the emoji icon
        // whenever the keyboard is requested.
        val imageView = findViewById<ImageView>(R.id.face_btn)
        imageView.setImageResource(R.drawable.ic_input_emoji)
        val inputMessageEt = findViewById<GifEditText>(R.id.input_message_et)
        KeyboardUtils.showSoftInput(inputMessageEt)
        inputMessageEt.requestFocus()
    }

    private fun showFacePanel() {
        val facePanelView = findViewById<ChatFacePanelView>(R.id.face_panel_view)
        // The panel was made transparent while it sat under the keyboard; making it opaque here
        // reveals it in the space the keyboard leaves.
        facePanelView.alpha = 1f
        //隐藏键盘
        KeyboardUtils.hideSoftInput(findViewById<GifEditText>(R.id.input_message_et))
        // Setting this before the keyboard-closed callback arrives stops that callback from
        // collapsing the panel.
        facePanelVisible = true
        val imageView = findViewById<ImageView>(R.id.face_btn)
        imageView.setImageResource(R.drawable.ic_input_keyboard)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only picker results are handled here; other request codes go only to the superclass.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE) {
            // Only the first returned path is used, matching maxSelectable(1); if none comes back,
            // the current image stays.
            val uri = (Matisse.obtainPathResult(data) as? ArrayList<String>)?.getOrNull(0)
            uri?.also {
                imagePath = it
                findViewById<RelativeLayout>(R.id.rl_insert_picture).visibility = View.VISIBLE
                Glide.with(this)
                    .load(File(it))
                    .error(R.mipmap.place_holder)
                    .into(findViewById<RoundedImageView>(R.id.iv_picture))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The soft input mode and the zero transition are applied before super.onCreate and the
        // content view.
        setSoftInputResize()
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_input)
        setupListeners()
        setupKeyboardHeightProvider()
        val inputMessageEt = findViewById<GifEditText>(R.id.input_message_et)
        // Focus together with the visible-state input mode lets the keyboard open as the sheet
        // appears.
        inputMessageEt.requestFocus()
        inputMessageEt.hint = hintText
        findViewById<ImageView>(R.id.iv_input_picture).visibility = if (showImage) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // After 500 ms the keyboard is requested again, but only if the height callback has not
        // yet reported it open.
        findViewById<GifEditText>(R.id.input_message_et).postDelayed({
            if (!keyboardShowing) {
                KeyboardUtils.showSoftInput()
            }
        }, 500)
    }

    // 模式：键盘弹出时不调整布局
    private fun setSoftInputPan() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    // 模式：显示键盘并随键盘调整布局大小
    private fun setSoftInputResize() {
        // STATE_VISIBLE asks for the keyboard when the window gains focus, and ADJUST_RESIZE
        // shrinks the layout above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }


    // 设置键盘高度监听提供器
    private fun setupKeyboardHeightProvider() {
        KeyboardHeightProvider(this, object : KeyboardHeightListener {
            override fun onKeyboardHeightChanged(height: Int) {
                // A positive height means the keyboard is open; 0 or less means it closed.
                if (height > 0) {
                    keyboardHeight = height
                    facePanelVisible = false
                    keyboardShowing = true
                    // No-adjust mode lets the panel later take the keyboard's place without the
                    // layout resizing.
                    setSoftInputPan()
                    val facePanelView = findViewById<ChatFacePanelView>(R.id.face_panel_view)
                    // The panel is sized to the keyboard but kept transparent, so it reserves the
                    // same space behind the keyboard.
                    facePanelView.alpha = 0f
                    facePanelView.layoutParams.height = height
                    facePanelView.requestLayout()
                    // Only the first height seen while the stored value is 0 is saved;
                    // toggleFacePanel falls back to it before any live height is known.
                    if (SharedPreferenceUtil.getKeyboardHeight() == 0) {
                        SharedPreferenceUtil.setKeyboardHeight(height)
                    }
                } else {
                    keyboardShowing = false
                    // The panel collapses only when the keyboard closed on its own, not when
                    // showFacePanel replaced it.
                    if (!facePanelVisible) {
                        hideFacePanel()
                    }
                }
            }
        })
    }

}
