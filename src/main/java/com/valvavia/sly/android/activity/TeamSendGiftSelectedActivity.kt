/*
 * Shows a society's members so the user can pick one to receive a gift, and returns the pick to
 * the caller as an activity result. initData reads the society number and asks for the member
 * list. The reply arrives in onMembersLoaded, which keeps the full list in members and shows it.
 * Each edit in the search box re-filters that stored list, and a tap on a row writes the member's
 * profile into the result and closes the screen.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.society.SocietySendGiftSelectedAdapter
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.bean.society.SocietyMember
import com.valvavia.sly.android.databinding.ActivityTeamSendGiftSelectedBinding
import com.valvavia.sly.android.http.ResponseItem
import app.http.callback.ApiRequests

/**
 *  发起赠送礼物会话群界面
 *  1.获取列表
 *  2.检索时过滤列表
 */
class TeamSendGiftSelectedActivity :VbBaseActivity<ActivityTeamSendGiftSelectedBinding>(){
    companion object {
        const val EXTRA_SOCIETY_NO = "societyNo"

        fun start(activity: Activity, societyNo: String?, bundle: Bundle? = null){
            Intent(activity, TeamSendGiftSelectedActivity::class.java).apply {
                putExtra(EXTRA_SOCIETY_NO, societyNo)
                // The request code comes from the bundle's requestCode int, and falls back to 0
                // when there is no bundle or no such key.
                activity.startActivityForResult(this, bundle?.getInt("requestCode") ?: 0)
            }
        }
    }

    var societyNo: String? = null
    private var members: List<SocietyMember>? = null
    private val adapter: SocietySendGiftSelectedAdapter by lazy {
        SocietySendGiftSelectedAdapter(R.layout.item_society_sign_list, null).apply {
            setOnItemClickListener { adapter, _, position ->
                val user = (adapter as SocietySendGiftSelectedAdapter).data[position] as SocietyMember
                returnSelectedUser(user.userProfile)
            }
        }
    }

    override fun onPrepared() {
        super.onPrepared()
        //增加筛选输入框监听
        binding?.searchEdit?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    // Non-empty text filters the list; clearing the box restores the whole stored
                    // list rather than the last filtered one.
                    if (!TextUtils.isEmpty(binding?.searchEdit?.text)) {
                        filterMembers(binding?.searchEdit?.text.toString())
                    }else{
                        showMembers(members)
                    }
                }
            })

        }
    }

    override fun initData() {
        societyNo = intent.getStringExtra(EXTRA_SOCIETY_NO)

        requestMembers()
    }

    override fun onLoadingShown() {
        super.onLoadingShown()
        setUpToolbarWithDefaults(resources.getString(R.string.title_send_gift_selected), true, showDivider = true)
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(this@TeamSendGiftSelectedActivity)
            setHasFixedSize(true)
            adapter = this@TeamSendGiftSelectedActivity.adapter
        }
    }

    override fun finish() {
        KeyboardUtils.hideSoftInput(this)
        super.finish()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ActivityTeamSendGiftSelectedBinding {
        return ActivityTeamSendGiftSelectedBinding.inflate(inflater, container, true)
    }

    /**
     * 获取群组成员数据
     */
    private fun requestMembers() {
        // With no society number in the intent, no request is made.
        societyNo?.let {
            ApiRequests.requestSocietyInfo(
                this,
                it,
                9,
                2
            )
        }
    }

    private fun showMembers(members: List<SocietyMember>?) {
        //展示空布局
        if(members?.isEmpty() == true){
            binding?.emptyLayout?.visibility = View.VISIBLE
            binding?.recyclerView?.visibility = View.GONE
        }else{
            binding?.emptyLayout?.visibility = View.GONE
            binding?.recyclerView?.visibility = View.VISIBLE
            adapter.setList(members)
        }
    }

    private fun filterMembers(keyword:String){
        // Matching is a case-sensitive substring test on the display name. With members Ann and
        // Bob, the keyword An keeps Ann, while an keeps none and so shows the empty layout.
        members?.filter { it.userProfile.displayName.contains(keyword) }?.let {
            showMembers(it)
        } ?: run {
            showMembers(null)
        }
    }

    fun returnSelectedUser(item: UserProfile?){
        // The profile is put into this screen's own launching intent, which then goes back as the
        // result data under userData.
        intent.putExtra("userData",item)
        setResult(Activity.RESULT_OK,intent)
        onBackPressed()
    }

    fun onMembersLoaded(item: ResponseItem<List<SocietyMember>>?) {
        members = item?.data?.toList()
        showMembers(members)
    }

}
