/*
 * Bottom popup for typing a comment that can hold @mention spans, with an optional attached
 * picture. InputCountWatcher keeps a 200-character counter and the send button's enabled state in
 * sync with the text. The keyboard's send action clicks the send button. Send and close clicks go
 * to the ClickListener, while the picture button hides the keyboard, asks for storage permissions
 * and opens Matisse with request code 23. The caller reads the text with getSendMessage, shows a
 * chosen picture with setImageToShow, and resets the popup with clearInput or hideImageContainer.
 */
package com.valvavia.sly.android.dialog

import android.Manifest
import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.MyBaseActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.CommentTextUtils
import com.valvavia.sly.android.view.CommEditText
import com.valvavia.sly.android.view.CommTextSpan
import com.valvavia.sly.android.view.CommTextWatcher
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item
import com.permissionx.guolindev.PermissionX
import listeners.ClickListener
import com.zhihu.matisse.Matisse
class CommentInputMessagePopup(context: Context, private val isAddPicture: Boolean = false) : BottomPopupView(context),
    View.OnClickListener {

    // 输入框提示文案
    private var hint: String? = null

    // 插入的图片控件
    private var pictureView: ImageView? = null
    /**
     * Clicks on this view go to the listener like send clicks. This class does not hide the
     * picture itself, so the listener has to call hideImageContainer.
     */
    private var closeView: ImageView? = null

    // 插入的图片控件容器
    private var rlInsertPicture: RelativeLayout? = null

    // 缓存的点击事件
    private var onClickListener: ClickListener? = null


    override fun onCreate() {
        LogUtils.i("CommentInputMessagePopup -> onCreate")
        super.onCreate()
        val btnSend = findViewById<Button>(com.synenix.cloudgame.R.id.btn_send)
        val ivInputPicture = findViewById<ImageView>(com.synenix.cloudgame.R.id.iv_input_picture)
        val etInput = findViewById<CommEditText>(com.synenix.cloudgame.R.id.input_message_et)
        val tvTextSum = findViewById<TextView>(com.synenix.cloudgame.R.id.tv_input_sum)
        pictureView = findViewById<ImageView>(com.synenix.cloudgame.R.id.iv_picture)
        closeView = findViewById<ImageView>(com.synenix.cloudgame.R.id.iv_close)
        rlInsertPicture = findViewById<RelativeLayout>(com.synenix.cloudgame.R.id.rl_insert_picture)

        // The picture button is shown only when isAddPicture is true. setImageToShow checks the
        // same flag.
        if (isAddPicture) {
            ivInputPicture.visibility = View.VISIBLE
        } else {
            ivInputPicture.visibility = View.GONE
        }

        // Pressing the keyboard's send action has the same effect as tapping btnSend.
        etInput.setOnEditorActionListener(SendOnEditorActionListener(btnSend))
        hint?.run {
            etInput.hint = this
        }
        btnSend.setOnClickListener(this)
        ivInputPicture.setOnClickListener(this)
        closeView?.setOnClickListener(this)
        // CommTextWatcher passes text changes on to InputCountWatcher, which updates the counter
        // and the send button.
        etInput.addTextChangedListener(CommTextWatcher(InputCountWatcher(etInput, btnSend, tvTextSum)))
    }

    override fun getImplLayoutId(): Int {
        return R.layout.comment_reply_input_message_view
    }

    fun setEditTextHint(hint: String) {
        LogUtils.i("CommentInputMessagePopup -> setEditTextHint")
        this.hint = hint;
    }

    /**
     * 设置图片到显示控件中
     */
    fun setImageToShow(path: String) {
        // This does nothing without isAddPicture. Otherwise it reveals the container if it is
        // hidden and loads the path into pictureView.
        if (!isAddPicture) {
            return
        }
        if (rlInsertPicture != null && rlInsertPicture!!.visibility == View.GONE) {
            rlInsertPicture!!.visibility = View.VISIBLE
        }
        GlideImageLoader.getInstance().displayWithRes(
            context,
            path,
            pictureView
        )
    }

    /**
     * 隐藏图片展示信息
     */
    fun hideImageContainer() {
        // The container is hidden only if it is visible, so calling this twice is harmless.
        if (rlInsertPicture != null && rlInsertPicture!!.visibility == View.VISIBLE) {
            rlInsertPicture!!.visibility = View.GONE
        }
    }

    /**
     * 清空输入框
     */
    fun clearInput() {
        val editText = findViewById<EditText>(com.synenix.cloudgame.R.id.input_message_et)
        // The text is cleared before dismiss, so the next time the popup is shown it starts empty.
        editText.setText("")
        dismiss()
    }

    /**
     * 获取要发送的消息
     */
    fun getSendMessage(): String? {
        // Plain pieces have an empty libleId and are added as shown. Mentions are rewritten by
        // formatMention from the id and name, so "hi " followed by a span ("42", "Ann", "@Ann")
        // gives "hi " plus formatMention("42", "Ann"). A null or empty list returns "" and never
        // null.
        val spanTextList = findViewById<CommEditText>(com.synenix.cloudgame.R.id.input_message_et).spanTextList
        val sendMessage = StringBuilder()
        spanTextList?.run {
            if (this.isNotEmpty()) {
                this.forEach {
                    if (TextUtils.isEmpty(it.libleId)) {
                        sendMessage.append(it.showText)
                    } else {
                        sendMessage.append(CommentTextUtils.formatMention(it.libleId, it.libleName))
                    }
                }
            }
        }
        return sendMessage.toString()
    }

    override fun onClick(v: View?) {
        if (v?.id == com.synenix.cloudgame.R.id.iv_input_picture) {

            // The keyboard is hidden before the permission request and picker open over the popup.
            KeyboardUtils.hideSoftInput(this)

            getImageWithPhoto()
        } else {
            // Send and close both end up here and are handled by the listener.
            onClickListener?.onClick(v)
        }
    }

    /**
     * 在输入框中插入@某人的文本
     */
    fun insertMention(name: String, userId: String) {
        findViewById<CommEditText>(com.synenix.cloudgame.R.id.input_message_et).run {
            // The span keeps the user id and name for getSendMessage, shows "@name", and is given
            // type 1.
            this.addSpan(CommTextSpan(userId, name, "@$name", 1))
        }
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.onClickListener = onClickListener
    }


    // 获取图片
    private fun getImageWithPhoto() {
        // The context must be a MyBaseActivity or a BaseActivity, each used here as a SlyActivity.
        val tmpContext: SlyActivity = if (context is MyBaseActivity) {
            context as MyBaseActivity
        } else {
            context as BaseActivity
        }
        // Both storage permissions are requested together. When any is refused, the user only sees
        // the permission_storage toast and no picker opens.
        PermissionX.init(tmpContext)
            .permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .request { granted, _, _ ->
                if (granted) {
                    openImagePicker(1)
                } else {
                    if (context is MyBaseActivity) {
                        (context as MyBaseActivity).showToast(tmpContext.getString(R.string.permission_storage))
                    } else {
                        (context as BaseActivity).showToast(tmpContext.getString(R.string.permission_storage))
                    }
                }
            }
    }

    /**
     * 启动matisse选图
     */
    fun openImagePicker(maxSelectable: Int) {
        val tmpContext: SlyActivity = if (context is MyBaseActivity) {
            context as MyBaseActivity
        } else {
            context as BaseActivity
        }
        // Opens the picker for images only, with the camera off. Originals are allowed up to 10
        // MB, and restrictOrientation -1 leaves orientation unspecified. The result comes back
        // with request code 23 to the activity's onActivityResult.
        Matisse.from(tmpContext)
            .choose(MimeType.ofImage())
            .theme(R.style.Matisse_Dracula)
            .countable(false)
            .captureStrategy(com.zhihu.matisse.internal.entity.CaptureStrategy(true, tmpContext.packageName + ".fileprovider", "capture"))
            .capture(false)
            .maxSelectable(maxSelectable)
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .addFilter(ImageSizeFilter())
            .restrictOrientation(-0x1)
            .thumbnailScale(0.85f)
            .originalEnable(true)
            .maxOriginalSize(10)
            .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
            .forResult(23)
    }

    /**
     * 限制可选图片的类型与大小
     */
    private class ImageSizeFilter() : com.zhihu.matisse.filter.Filter() {
        /**
         * These are the image types that ImageSizeFilter checks.
         */
        override fun constraintTypes(): Set<MimeType> {
            return setOf(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP)
        }

        override fun filter(context: Context?, item: Item?): IncapableCause? {
            // The limit is 10 * 1024 * 1024 = 10485760 bytes. A file of exactly that size passes,
            // and one byte more is rejected with the message. Returning null lets the item be
            // picked.
            if (item != null && item.size > 10 * 1024 * 1024L) {
                return IncapableCause("图片最大支持10M！")
            }
            return null
        }
    }

    /**
     * 键盘上点击发送键时触发发送按钮的点击
     */
    class SendOnEditorActionListener(private val sendView: Button) : TextView.OnEditorActionListener {

        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Only the send action is consumed by returning true. Any other action returns false
            // so the editor keeps its default handling.
            return when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    sendView.performClick()
                    true
                }
                else -> {
                    false
                }
            }
        }

    }

    class InputCountWatcher(private val editText: CommEditText, private val sendButton: Button, private val textCountView: TextView) :
        CommTextWatcher.TextChangeCallback {

        override fun onTextChanged() {
            // The counter shows the character count over 200, so "hello" gives "5/200", but the
            // 200 limit is not enforced here. Empty text disables send and shows "0/200".
            if (TextUtils.isEmpty(editText.text.toString())) {
                sendButton.isEnabled = false
                textCountView.text = "0/200"
            } else {
                textCountView.text = "${editText.text.toString().length}/200"
                sendButton.isEnabled = editText.text.toString().length >= 1
            }
        }

        /**
         * Nothing happens when the text is cleared. The counter is updated only through
         * onTextChanged.
         */
        override fun onTextCleared() {
        }
    }
}
