/*
 * Lets the user attach an account name, password and remark to a game picked on another screen,
 * and then store that entry in the local account database or delete it. initView reads an optional
 * MyAccountDBInfo from the launching intent, fills the form from it and may show a first-use
 * agreement popup. onPrepared wires up the game picker, save and delete buttons. The picker's
 * result creates or updates the shared accountInfo field. The save handler then validates that
 * field, fills in the typed values and writes it through AccountDBManager.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.EncodeUtils
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.databinding.ActivityAddAccountBinding
import com.valvavia.sly.android.db.AccountDBManager
import com.valvavia.sly.android.db.MyAccountDBInfo
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import listeners.ViewClickListener

class AddAccountActivity : VbBaseActivity<ActivityAddAccountBinding>() {
    
    /**
     * Working copy of the entry being edited. It stays null until the launching intent carries one
     * or a game is picked, and save refuses to run while it is null.
     */
    private var accountInfo: MyAccountDBInfo? = null

    companion object {
        const val EXTRA_MY_ACCOUNT_DB_INFO = "my_account_db_info"
        /**
         * The extra is put only when an account is passed, so without one initView reads null and
         * the screen starts in add mode with no game chosen.
         */
        fun createIntent(activity: Activity, myAccountDBInfo: MyAccountDBInfo? = null): Intent {
            val intent = Intent(activity, AddAccountActivity::class.java)
            myAccountDBInfo?.let {
                intent.putExtra(EXTRA_MY_ACCOUNT_DB_INFO, myAccountDBInfo)
            }
            return intent
        }

    }

    override fun onPrepared() {
        binding?.tvGameName?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                gameSelectLauncher.launch(
                    ChoosePlatformGameActivity.createIntent(
                        this@AddAccountActivity
                    )
                )
            }
        })
        // Save checks, in this order, that a game is chosen, the account name is non-empty, a
        // password is typed or already stored, and the name is not a duplicate; the password and
        // remark are touched only after all checks pass.
        binding?.tvSave?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                if (accountInfo == null) {
                    ToastUtils.showWarning("请选择游戏/游戏平台")
                    return
                }

                // 输入验证和去重检查
                val text = binding?.etAccount?.text
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showWarning("请输入账号")
                    return
                }


                val password = binding?.etPassword?.text
                // 密码输入为空且未保存过密码时，提示用户输入密码
                if (TextUtils.isEmpty(password) && accountInfo?.accountPassword.isNullOrEmpty()) {
                    ToastUtils.showWarning("请输入密码")
                    return
                }

                // 检查是否已存在相同账号（相同 gameId + accountName）
                accountInfo?.let { info ->
                    info.accountName = binding?.etAccount?.text.toString()
                    // accountName is assigned before the lookup so the check uses the typed name.
                    // Any other stored row with the same gameId and accountName stops the save.
                    val existingAccount = AccountDBManager.getInstance()?.findByGameAndAccount(
                        accountInfo?.gameId,
                        accountInfo?.accountName
                    )
                    if (existingAccount != null && existingAccount.id != info.id) {
                        ToastUtils.showWarning("该账号已添加，无需重复添加")
                        return
                    }
                }

                
                // 加密密码（如果有输入密码）
                if (TextUtils.isEmpty(password).not()) {
                    // If no key is returned, the typed password is not stored; a new entry then
                    // still has an empty password and is stopped by the check below.
                    val accountKey = AppUtil.getAccountPublic()
                    if (accountKey != null) {
                        accountInfo?.let { info ->
                            val encryptedPassword = EncryptUtils.encryptRSA2Base64(
                                binding?.etPassword?.text.toString().toByteArray(),
                                EncodeUtils.base64Decode(accountKey.publicKey),
                                512,
                                "RSA/None/PKCS1Padding"
                            )
                            info.accountPassword = String(encryptedPassword)
                        }
                        // rsaVersion records which key version produced the ciphertext, and
                        // passwordLength keeps the plain length, so a typed "abc123" stores 6.
                        accountInfo?.rsaVersion = accountKey.version
                        accountInfo?.passwordLength=binding?.etPassword?.text?.length?:0
                    }
                }
                // 添加/更新备注参数
                if(TextUtils.isEmpty(binding?.etRemark?.text)){
                    accountInfo?.accountRemark = ""
                }else{
                    accountInfo?.accountRemark= binding?.etRemark?.text.toString()
                }

                // Runs after encryption so it also catches a typed password that could not be
                // encrypted; an already stored password passes even when the field is left blank.
                if(TextUtils.isEmpty(accountInfo?.accountPassword)){
                    ApiRequests.showPasswordRequired(this@AddAccountActivity)
                    return
                }
                // 保存账号信息到本地数据库
                AccountDBManager.getInstance()?.update(accountInfo!!)

                // For fromType 1 the screen closes with a success toast and sets no result; for
                // other sources the caller gets accountInfo under "result".
                if(accountInfo?.fromType==1){
                    ToastUtils.showSuccess("添加账号成功")
                }else{
                    setResult(RESULT_OK, Intent().putExtra("result", accountInfo))
                }
                finish()
            }
        })
        
        // 删除按钮点击
        binding?.tvDelete?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // Deletion happens only after confirmation; any button other than btn_ok just
                // closes the popup.
                val deleteConfirmPopup = CommonPopupV2(
                    this@AddAccountActivity,
                    "删除账号",
                    "确定要删除该账号吗？",
                    "取消",
                    "确定"
                )
                deleteConfirmPopup.setOnPopupClickListener(object : ViewClickListener() {
                    override fun onViewClick(v: View?) {
                        if (v?.id == R.id.btn_ok) {
                            // 删除账号信息
                            accountInfo?.let { info ->
                                AccountDBManager.getInstance()?.delete(info.id)
                            }
                            // The caller receives the deleted accountInfo under the same "result"
                            // key that save uses.
                            setResult(RESULT_OK, Intent().putExtra("result", accountInfo))
                            finish()
                        }

                    }
                })
                deleteConfirmPopup.showPopup()
            }
        })
    }

    /**
     * Registered in a property initializer, so it exists before the activity starts, as the
     * Activity Result API requires; results other than RESULT_OK are ignored.
     */
    private val gameSelectLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            // Expects the picker to return a serialized GameLibraryBean.DataBean under "result".
            val item =
                data?.getSerializableExtra("result") as GameLibraryBean.DataBean
            
            // 更新UI
            binding?.tvGameName?.text = item.name
            binding?.tvGameName?.setTextColor(Color.parseColor("#333333"))
            
            // 更新或创建账号信息
            if (accountInfo == null) {
                // The first pick creates a fresh entry, and later picks overwrite only the game
                // fields, so account name, password and id carry over.
                accountInfo = MyAccountDBInfo()
            }
            accountInfo?.apply {
                gameId = item.id
                gameName = item.name
                iconUrl = item.logo
                type = item.type
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ActivityAddAccountBinding {
        // Passing true attaches the inflated layout directly to the container.
        val binding = ActivityAddAccountBinding.inflate(inflater, container, true);
        return binding;
    }

    override fun initView() {
        // Null when the screen was opened without an account extra.
        accountInfo = intent.getSerializableExtra(EXTRA_MY_ACCOUNT_DB_INFO) as MyAccountDBInfo?
        
        // 根据账号来源显示不同的title
        val title = if (accountInfo != null && accountInfo?.fromType != 1) {
            "修改账号"
        } else {
            "添加账号"
        }
        
        // 使用setUpToolbarWithDefaults设置标题
        setUpToolbarWithDefaults(title, true)

        // 数据回填
        accountInfo?.let { info ->
            // 回填游戏名称
            binding?.tvGameName?.text = info.gameName
            binding?.tvGameName?.setTextColor(Color.parseColor("#333333"))
            
            // For fromType other than 1, an existing entry is being edited: the password is not
            // shown, only a hint, and the delete button becomes visible. For fromType 1, only
            // non-empty name and password values are prefilled, and the stored password is placed
            // in the field as text.
            if (info?.fromType != 1){
                binding?.etAccount?.setText(info?.accountName)
                // 密码字段显示占位符，不显示实际密码
                // 用户如果需要修改密码，可以在修改页面重新输入
                    binding?.etPassword?.hint = "密码已加密"
                binding?.etRemark?.setText(info?.accountRemark)
            binding?.tvDelete?.visibility = View.VISIBLE
            }else{
                if (TextUtils.isEmpty(info?.accountName).not()){
                    binding?.etAccount?.setText(info?.accountName)
                }
                if(TextUtils.isEmpty(info?.accountPassword).not()){
                    binding?.etPassword?.setText(info?.accountPassword)
                }


            }





        }
        
        // 显示上号助手协议窗
        showNumberAssistantAgreement()
    }
    
    // 显示上号助手协议窗
    fun showNumberAssistantAgreement() {
        // The popup appears only while the first-use flag is set. Agreeing clears the flag, and
        // declining closes the screen without clearing it, so the popup returns next time.
        if (SharedPreferenceUtil.isFirstAddNumberAssistant()) {
            val agreementPopup = object: CommonPopupV2(
                this@AddAccountActivity,
                "温馨提示",
                "",
                "不同意",
                "同意",
                true
            ) {
                override fun applySpan(messageTv: TextView) {
                    super.applySpan(messageTv)
                    // The message is the stored protocol text with the link title stripped out,
                    // followed by that title as an orange clickable span that opens the H5 page.
                    // This way the title appears once. If nothing is stored, only the link is
                    // shown.
                    SpanUtils.with(messageTv)
                        .append(SPStaticUtils.getString("number_assistant_protocol")?.replace("《上号助手功能说明》", "") ?: "")
                        .append("《上号助手功能说明》")
                        .setClickSpan(Color.parseColor("#F56F28"), false, object : ViewClickListener() {
                                override fun onViewClick(v: View?) {
                                    WebViewActivity.startWebView(
                                        this@AddAccountActivity,
                                        ApiRequests.commonH5Url("/agreement/account-automate"),
                                        "上号助手功能说明"
                                    )
                                }
                            })
                        .create()
                }
            }
            agreementPopup.setOnPopupClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {
                    if (v?.getId() == R.id.btn_ok) {
                        SharedPreferenceUtil.setFirstAddNumberAssistant(false)
                    } else {
                        finish()
                    }
                }
            })
            agreementPopup.showPopup()
        }
    }
}
