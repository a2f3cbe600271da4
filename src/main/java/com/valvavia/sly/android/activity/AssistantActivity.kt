/*
 * Shows the user's stored game accounts in a list, or an empty-state panel when the account
 * database has none. Users can add, edit or delete accounts here. Add and edit both open
 * AddAccountActivity through one result launcher, whose result decides whether the whole screen is
 * rebuilt or only the list data is reloaded. Editing an account whose type is not 2 first requests
 * game details. The account being edited is held in selectedAccount so that the detail callback or
 * the error callback can act on it later.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.AssistantAdapter
import com.valvavia.sly.android.bean.GameDetailBean
import com.valvavia.sly.android.databinding.ActivityAssistantBinding
import com.valvavia.sly.android.db.AccountDBManager
import com.valvavia.sly.android.db.MyAccountDBInfo
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import listeners.ViewClickListener
import com.synenix.cloudgame.R as CloudGameR

class AssistantActivity : VbBaseActivity<ActivityAssistantBinding>() {
    /**
     * Created again on each refreshAccountList call that finds accounts; it stays null while the
     * list is empty.
     */
    private var adapter: AssistantAdapter? = null
    /**
     * Set when an edit starts a game-detail request, and read by onGameDetailLoaded and error once
     * that request returns.
     */
    private var selectedAccount: MyAccountDBInfo? = null

    /**
     * The same launcher serves the add flow and the edit flow.
     */
    private val addAccountLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                val info = it.data?.getSerializableExtra("result") as MyAccountDBInfo
                // A position of -1 takes the full rebuild, which also switches between the empty
                // and list layouts. Any other value, such as one set by the edit click, only
                // reloads the current adapter from the database.
                if (info.position == -1) {
                    refreshAccountList()
                } else {
                    adapter?.setList(AccountDBManager.getInstance()?.allAccounts)
                }
            }
        }

    companion object {
        /**
         * Passed as the request id to getGameDetail and matched in isLoadingEnable, so that only
         * this request shows loading.
         */
        const val REQUEST_CODE = 36865

        /**
         * Uses a plain start, not a start for result, so the caller receives nothing back.
         */
        fun startFrom(activity: Activity) {
            val intent = Intent(activity, AssistantActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun initView() {
        refreshAccountList()
    }

    /**
     * Rebuilds the toolbar, visibility and adapter from the database on every call. This makes it
     * safe to call again after accounts are added or removed.
     */
    fun refreshAccountList() {
        setUpToolbarWithDefaults("上号助手", true)

        val accountList = AccountDBManager.getInstance()?.allAccounts
        if (accountList.isNullOrEmpty()) {
            binding?.addLayout?.visibility = View.GONE
            binding?.recyclerView?.visibility = View.GONE
            binding?.emptyLayout?.root?.visibility = View.VISIBLE
            binding?.emptyLayout?.emptyImage?.setImageResource(R.drawable.empty_assistant)
            binding?.emptyLayout?.emptyText?.text = "暂无账号\n快来添加你的游戏/游戏平台账号吧~"
            binding?.emptyLayout?.addAccountText?.text = "添加账号"
        } else {
            binding?.emptyLayout?.root?.visibility = View.GONE
            binding?.addLayout?.visibility = View.VISIBLE
            binding?.recyclerView?.visibility = View.VISIBLE

            binding?.recyclerView?.layoutManager = LinearLayoutManager(this)
            binding?.recyclerView?.setHasFixedSize(true)

            adapter = AssistantAdapter(R.layout.item_account_assistant_view, accountList.toMutableList())
            // Child clicks are only delivered for these two view ids.
            adapter?.addChildClickViewIds(R.id.item_delete, R.id.item_edit)
            adapter?.setOnItemChildClickListener { _, v, position ->
                when (v.id) {
                    R.id.item_delete -> {
                        // The row position is captured when the delete icon is tapped, and used
                        // again after the user confirms.
                        CommonPopupV2(this, "删除账号", "确定要删除该账号吗？", "取消", "确定").let {
                            it.setOnPopupClickListener(object : ViewClickListener() {
                                override fun onFastClick(v: View?) {
                                    when (v?.id) {
                                        // Only the confirm button deletes; any other button id
                                        // falls through and does nothing.
                                        CloudGameR.id.btn_ok -> {
                                            adapter?.let { a ->
                                                val info = a.data[position]
                                                // The record is removed from the database and from
                                                // the adapter's own list before the row removal is
                                                // announced, so both stay in step.
                                                AccountDBManager.getInstance()?.delete(info.id)
                                                adapter?.data?.remove(info)
                                            }
                                            adapter?.notifyItemRemoved(position)
                                        }
                                    }
                                }
                            })
                            it.showPopup()
                        }
                    }
                    R.id.item_edit -> {
                        val account = adapter?.data?.get(position)
                        // The row index is stored on the account so a later 404 in error can
                        // remove the right row.
                        account?.position = position
                        // Type 2 accounts open the editor directly with the stored data.
                        if (account?.type == 2) {
                            addAccountLauncher.launch(AddAccountActivity.createIntent(this, account))
                        } else {
                            // Other accounts need fresh game details before editing
                            selectedAccount = account
                            account?.let {
                                ApiRequests.getGameDetail(it.gameId, this, REQUEST_CODE)
                            }
                        }
                    }
                }
            }

            binding?.recyclerView?.adapter = adapter
        }
    }

    /**
     * Supplies the toolbar layout used by the base class; onToolbarCreated then wires its image
     * view.
     */
    override fun getFallbackLayoutId(): Int {
        return R.layout.toolbar_right_view_03
    }

    override fun onToolbarCreated(toolbarView: View?) {
        toolbarView?.findViewById<ImageView>(R.id.item_img)?.setOnClickListener(object : ViewClickListener() {
            override fun onFastClick(v: View?) {
                WebViewActivity.startWebView(
                    this@AssistantActivity,
                    ApiRequests.commonH5Url("/agreement/account-automate"),
                    "上号助手功能说明"
                )
            }
        })
    }

    override fun onPrepared() {
        // The header add button launches the editor directly. Only the empty-state button goes
        // through the first-time consent check.
        binding?.addLayout?.setOnClickListener(object : ViewClickListener() {
            override fun onFastClick(v: View?) {
                addAccountLauncher.launch(AddAccountActivity.createIntent(this@AssistantActivity))
            }
        })
        binding?.emptyLayout?.addAccountText?.setOnClickListener(object : ViewClickListener() {
            override fun onFastClick(v: View?) {
                // The flag is cleared only on confirm, so declining or dismissing shows the popup
                // again next time.
                if (SharedPreferenceUtil.isFirstAddNumberAssistant()) {
                    object : CommonPopupV2(this@AssistantActivity, "温馨提示", "", "不同意", "同意", true) {
                        override fun applySpan(messageTv: TextView) {
                            super.applySpan(messageTv)
                            // Make the protocol title in the message a clickable link
                            val text = SPStaticUtils.getString("number_assistant_protocol")
                                ?.replace("《上号助手功能说明》", "") ?: ""
                            SpanUtils.with(messageTv)
                                .append(text)
                                .append("《上号助手功能说明》")
                                .setClickSpan(Color.parseColor("#F56F28"), false, object : ViewClickListener() {
                                    override fun onFastClick(v: View?) {
                                        WebViewActivity.startWebView(
                                            this@AssistantActivity,
                                            ApiRequests.commonH5Url("/agreement/account-automate"),
                                            "上号助手功能说明"
                                        )
                                    }
                                })
                                .create()
                        }
                    }.let {
                        it.setOnPopupClickListener(object : ViewClickListener() {
                            override fun onFastClick(v: View?) {
                                when (v?.id) {
                                    CloudGameR.id.btn_ok -> {
                                        SharedPreferenceUtil.setFirstAddNumberAssistant(false)
                                        addAccountLauncher.launch(
                                            AddAccountActivity.createIntent(this@AssistantActivity)
                                        )
                                    }
                                }
                            }
                        })
                        it.showPopup()
                    }
                } else {
                    addAccountLauncher.launch(AddAccountActivity.createIntent(this@AssistantActivity))
                }
            }
        })
    }

    /**
     * Copies the fetched logo and name onto the pending account and saves them to the database
     * before opening the editor. Nothing happens if the response has no data or no account is
     * pending.
     */
    override fun onGameDetailLoaded(itemBean: ResponseItem<GameDetailBean>?) {
        itemBean?.data?.let {
            selectedAccount?.iconUrl = it.logo
            selectedAccount?.gameName = it.name
            selectedAccount?.let { a ->
                AccountDBManager.getInstance()?.save(a)
                addAccountLauncher.launch(AddAccountActivity.createIntent(this, selectedAccount))
            }
        }
    }

    /**
     * Only errors whose message contains "404" are handled here; every other error goes to the
     * base class.
     */
    override fun error(throwable: Throwable?, id: Int) {
        var temp = false
        LogUtils.iTag("assistant", throwable?.message)
        if ((throwable?.message?.contains("404") == true) && throwable != null) {
            temp = true
        }
        // A 404 means the game no longer exists, so the stored account is dropped
        if (temp) {
            // Removes the pending account from the database and the list, using the row index
            // stored on it when the edit click happened.
            selectedAccount?.let { a ->
                AccountDBManager.getInstance()?.delete(a.id)
                adapter?.data?.remove(a)
                adapter?.notifyItemRemoved(a.position)
            }
            ToastUtils.showWarning("该游戏已删除")
        } else {
            super.error(throwable, id)
        }
    }

    /**
     * Every other request id runs without the loading indicator.
     */
    override fun isLoadingEnable(id: Int): Boolean {
        return id == REQUEST_CODE
    }

    override fun inflateBinding(inflater: LayoutInflater, root: ViewGroup): ActivityAssistantBinding {
        // The view is attached to root immediately because attachToParent is true.
        return ActivityAssistantBinding.inflate(inflater, root, true)
    }
}
