/*
 * Shows a bottom popup for choosing one of four claim conditions, stored in method as codes 0 to
 * 3. Code 3 also needs danmaku text typed into an EditText. onCreate labels option 2 with the
 * owner's shown name and option 3 with fansCard, then checks the radio for the starting method. It
 * then attaches the group listener that keeps method in step with the radios. Tapping the back
 * image checks the text for code 3, sends the code, the checked radio's label and the text to the
 * listener, and dismisses. showPopup turns off drag, outside-touch and back-press dismissal, so in
 * that setup the back image is the only way to close it.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.valvavia.sly.android.R
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity as UserEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.util.ToastUtils
import listeners.OnUserQueryListener
import listeners.ViewClickListener

class ClaimThresholdPopup(
    context: Context,
    private val ownerId: Long,
    private val fansCard: String?,
    private var method: Int,
    private var dmContent: String?
) : BottomPopupView(context) {

    /**
     * While it is null, confirming only dismisses the popup.
     */
    private var claimListener: OnClaimConditionListener? = null

    /**
     * Although dmContent defaults to null, this popup always passes the EditText's text, whatever
     * the method. The text may be empty.
     */
    interface OnClaimConditionListener {
        /**
         * @param claimMethod 认领方式
         * @param checkedName 选中的RadioButton名称
         * @param dmContent   弹幕内容
         */
        fun onSelectedClaimCondition(claimMethod: Int, checkedName: String, dmContent: String? = null)
    }

    /**
     * 获取选中的RadioButton名称
     *
     * @return 返回选中的RadioButton名称
     */
    private fun getCheckRadioButtonName(): String {
        // A method outside 0 to 3 falls back to the first radio's label, which matches the default
        // radio that onCreate checks.
        return when (method) {
            0 -> findViewById<RadioButton>(R.id.ct_rb_01).text.toString()
            1 -> findViewById<RadioButton>(R.id.ct_rb_02).text.toString()
            2 -> findViewById<RadioButton>(R.id.ct_rb_03).text.toString()
            3 -> findViewById<RadioButton>(R.id.ct_rb_04).text.toString()
            else -> findViewById<RadioButton>(R.id.ct_rb_01).text.toString()
        }
    }

    /**
     * The text box is hidden first and shown again only for the fourth radio, so moving to any
     * other option hides it. Its text is kept. An unknown id leaves method unchanged.
     */
    private fun onClaimMethodChanged(group: RadioGroup, checkedId: Int) {
        findViewById<EditText>(R.id.ct_dm_et).visibility = GONE
        when (checkedId) {
            R.id.ct_rb_01 -> method = 0
            R.id.ct_rb_02 -> method = 1
            R.id.ct_rb_03 -> method = 2
            R.id.ct_rb_04 -> {
                method = 3
                findViewById<EditText>(R.id.ct_dm_et).visibility = VISIBLE
            }
        }
    }

    /**
     * 更新关注主播文本
     *
     * @param userId 用户ID
     */
    private fun updateFollowerText(userId: Long) {
        // A null profile means the user is not in the repository yet. A non-empty remark wins over
        // displayName. For example, a remark of "" shows displayName.
        val userProfile = UserRepository.get().getUser(userId)
        if (userProfile != null) {
            val remarkInfo = RemarkDatabase.getInstance()?.getRemarkInfo(userProfile.userid)
            val realName = if (remarkInfo?.remark.isNullOrEmpty()) {
                userProfile.displayName
            } else {
                // The !! cannot fail here, because isNullOrEmpty returned false, so the remark is
                // not null.
                remarkInfo?.remark!!
            }
            findViewById<RadioButton>(R.id.ct_rb_02).text = "关注主播：${realName}"
        } else {
            // The user is not in the repository yet. Once the fetch reports a result, this method
            // runs again to re-read it if the user is now present.
            UserRepository.get().fetchUsers(listOf(userId.toString()),
                object : OnUserQueryListener {
                    override fun onResult(result: List<UserEntity>) {
                        // Calling again only when the user is now present stops a failed fetch
                        // from starting another fetch.
                        if (UserRepository.get().getUser(userId) != null) {
                            updateFollowerText(userId)
                        }
                    }
                })
        }
    }

    override fun onCreate() {
        super.onCreate()
        updateFollowerText(ownerId)
        findViewById<RadioButton>(R.id.ct_rb_03).text = "加入粉丝团：${fansCard}"
        // Checking the radio before the group listener is attached means onClaimMethodChanged does
        // not run for this. So for code 3, the box is shown and filled in directly here.
        when (method) {
            0 -> {
                findViewById<RadioButton>(R.id.ct_rb_01).isChecked = true
            }

            1 -> {
                findViewById<RadioButton>(R.id.ct_rb_02).isChecked = true
            }

            2 -> {
                findViewById<RadioButton>(R.id.ct_rb_03).isChecked = true
            }

            3 -> {
                findViewById<RadioButton>(R.id.ct_rb_04).isChecked = true
                findViewById<EditText>(R.id.ct_dm_et).visibility = VISIBLE
                findViewById<EditText>(R.id.ct_dm_et).setText(dmContent)
            }

            else -> {
                findViewById<RadioButton>(R.id.ct_rb_01).isChecked = true
            }
        }
        findViewById<RadioGroup>(R.id.ct_rg).setOnCheckedChangeListener { group, checkedId ->
            onClaimMethodChanged(group, checkedId)
        }
        findViewById<ImageView>(R.id.img_back).setOnClickListener(object : ViewClickListener() {
            override fun onSingleClick(v: View?) {
                // TextUtils.isEmpty only treats length zero as empty, so text made only of spaces
                // passes this check.
                if (method == 3 && TextUtils.isEmpty(findViewById<EditText>(R.id.ct_dm_et).text)) {
                    ToastUtils.showWarning("请输入弹幕内容")
                    return
                }
                claimListener?.onSelectedClaimCondition(
                    method,
                    getCheckRadioButtonName(),
                    findViewById<EditText>(R.id.ct_dm_et).text.toString()
                )
                // The popup is dismissed only after the listener has been told.
                dismiss()
            }
        })

    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_claim_threshold
    }


    /**
     * 设置回调监听器
     * 认领门槛回调监听
     *
     * @param onClaimConditionListener 监听器
     */
    fun setOnClaimConditionListener(onClaimConditionListener: OnClaimConditionListener) {
        this.claimListener = onClaimConditionListener
    }



    /**
     * Shows this popup with the options below; it slides in from the right with no shadow
     * background.
     */
    fun showPopup() {
        XPopup.Builder(context)
            .enableDrag(false)
            .popupAnimation(PopupAnimation.TranslateAlphaFromRight)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .hasStatusBarShadow(false)
            .hasStatusBar(true)
            .hasShadowBg(false)
            .asCustom(this).show()
    }
}
