/*
 * Lets the user pick a user to mention. It loads a user list with ApiRequests.searchUsers, passing
 * this activity, and searches again whenever the search box changes or the keyboard's search
 * action fires. setFollowList takes a response and puts a fresh adapter on the list. Tapping a row
 * returns that user's name and id to the caller. Callers open it with start and read the two
 * EXTRA_ keys from the RESULT_OK intent.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.FollowsListAdapter
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.RoomFollowFanListBean
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.DateUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil

import app.http.callback.ApiRequests

import kotlinx.android.synthetic.main.activity_at_list.*

class AtListActivity : BaseActivity() {
    // Holds "" after the box is cleared, otherwise the box text with spaces trimmed from both
    // ends; searchUser sends it as the query.
    private var searchKeyword: String? = null
    private var followsAdapter: FollowsListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_at_list
    }

    override fun onPrepared() {
        et_search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Every edit runs a new search, including the clear done by iv_clean. An empty box
            // searches with "" and makes the list visible again.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(et_search.text.toString())) {
                    recycler_view_full.visibility = View.VISIBLE
                    iv_clean.visibility = View.GONE
                    searchKeyword = ""
                } else if (!TextUtils.isEmpty(et_search.text.toString())) {
                    iv_clean.visibility = View.VISIBLE
                    // trim(' ') removes only space characters, so tabs or newlines stay in the
                    // keyword.
                    searchKeyword = et_search.text.toString().trim(' ')
                }
                searchUser()
            }
        })
        // Returning false leaves the editor's default action handling in place after the search.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(this@AtListActivity)
                searchKeyword = et_search.text.toString().trim(' ')
                searchUser()
            }
            false
        }
        iv_clean.setOnClickListener {
            // Setting empty text fires afterTextChanged, which hides this button and searches with
            // "".
            et_search.setText("")
        }
    }

    override fun initView() {
        setUpToolbarWithDefaults(resources.getString(R.string.title_at_list), true, showDivider = true)
        recycler_view_full.setBackgroundColor(resources.getColor(R.color.white))

        recycler_view_full.layoutManager = LinearLayoutManager(this)

        // Sends the first, unfiltered request when the screen opens.
        jumpToFollowList()
    }

    fun jumpToFollowList() {
        // Without a stored token no request is sent, so the list never gets an adapter.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.searchUsers(this, "", 0)
        }
    }

    fun searchUser() {
        // If the keyword has a listed special character, a toast warns and no request is sent.
        if (DateUtil.containsSpecialChars(searchKeyword))
            showToast("搜索关键词中不能包含\\ / : * ? \" < > | ;特殊字符")
        else
            ApiRequests.searchUsers(this, searchKeyword, 0)
    }

    fun setFollowList(data: ResponseItem<RoomFollowFanListBean>?, msg: String?) {
        // Each response replaces the previous adapter; a null response or data gives the adapter a
        // null list.
        followsAdapter = FollowsListAdapter(R.layout.item_view_follows_list_default, data?.data?.rows)
        // An empty msg shows the "not following anyone yet" empty view; any other msg shows the
        // generic "no content" view.
        if (TextUtils.isEmpty(msg)) {
            val view = getEmptyViewWithDefaults(R.mipmap.follows_fans_no_data, "暂未关注他人，关注后才能@他哦～")
            if (view != null) followsAdapter?.setEmptyView(view)
        } else {
            val view = getEmptyViewWithDefaults(R.mipmap.search_empty_icon, "暂时没有内容，稍后再来看看吧~")
            if (view != null) followsAdapter?.setEmptyView(view)
        }
        followsAdapter?.setOnItemClickListener(object : StBaseAdapter.OnItemClickListener2() {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = followsAdapter?.data?.get(position)
                val remarkDatabase = RemarkDatabase.getInstance()
                var remark: String? = null
                // The returned name is whatever RemarkDatabase gives for this id and display name;
                // it stays null when getInstance returns null.
                remark = remarkDatabase?.getDisplayName(bean?.userProfile?.id, bean?.userProfile?.displayName)

                val intent = Intent()
                intent.putExtra(EXTRA_AT_USER_NAME, remark)
                intent.putExtra(EXTRA_AT_USER_ID, followsAdapter?.data?.get(position)?.userProfile?.id)
                // The result must be set before onBackPressed closes the screen, so the caller
                // receives RESULT_OK with both extras.
                setResult(Activity.RESULT_OK, intent)
                onBackPressed()
            }
        })
        recycler_view_full.adapter = followsAdapter
    }

    companion object {
        /**
         * The caller matches this value in onActivityResult to recognise the picked user.
         */
        const val REQUEST_CODE = 17
        const val EXTRA_AT_USER_NAME = "REQUEST_AT_USER_NAME"
        const val EXTRA_AT_USER_ID = "REQUEST_AT_USER_ID"

        fun start(activity: Activity) {
            val intent = Intent(activity, AtListActivity::class.java)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

}
