/*
 * Shows the members who interacted with one society honour medal, in a pull-to-refresh list.
 * showLoading reads societyNo and medalId from the arguments and sends a signed request whose
 * MemberLevelCallback routes the reply to handleResponse. handleResponse puts the rows in the
 * adapter and asks the local user repository for the matching profiles, so rows can show stored
 * user info. initData starts the first load, a pull reruns the same request, and end stops the
 * refresh indicator.
 */
package com.valvavia.sly.android.fragment.community

import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests as HttpUrls
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.adapter.society.SocietyInteractShowAdapter
import com.valvavia.sly.android.bean.society.SocietyMemberLevelBean
import com.valvavia.sly.android.databinding.FragmentSocietyInteractShowBinding
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.OnUserQueryListener
import ok.HttpClient

class SocietyInteractShowFragment: VbBaseFragment<FragmentSocietyInteractShowBinding>() {

    /**
     * Built lazily on first access, which is normally initViews. Tapping the honour-level badge
     * jumps to route 1000 with the member's id as personalUid. Tapping the avatar opens that
     * member's PersonMainActivity.
     */
    val mAdapter by lazy { SocietyInteractShowAdapter(R.layout.item_view_society_interact_user2, null).apply {
        expanded = true
        addChildClickViewIds(R.id.society_honor_level, R.id.user_icon)
        setOnItemChildClickListener { adapter, view, position ->
            val dataItem = data.getOrNull(position) ?: return@setOnItemChildClickListener
            when(view.id) {
                R.id.society_honor_level -> {
                    (this@SocietyInteractShowFragment.activity as? SlyActivity)?.jumpTo(1000, Bundle().apply {
                        putString("personalUid", dataItem.userId?.toString())
                    })
                }
                R.id.user_icon -> {
                    this@SocietyInteractShowFragment.activity?.let {
                        PersonMainActivity.start(it, dataItem.userId?.toString())
                    }
                }
            }
        }
    } }

    /**
     * Stops the pull-to-refresh animation whenever the base class reports the end of a request.
     */
    override fun end(errorCode: Int) {
        super.end(errorCode)
        binding?.refreshLayout?.finishRefresh()
    }

    /**
     * If either argument is missing or empty, the error is only logged and no request is sent.
     */
    override fun showLoading(errorCode: Int) {
        super.showLoading(errorCode)
        val societyNo: String? = arguments?.getString("societyNo", "")
        val medalId: String? = arguments?.getString("medalId", "")
        if(TextUtils.isEmpty(societyNo) || TextUtils.isEmpty(medalId)) {
            Log.e(logTag, "error on params, societyNo=$societyNo, medalId=$medalId")
        } else {
            val url = HttpUrls.apiUrl("/japi/social/society/honor/interact")
            val params = ArrayMap<String, String?>(2).apply {
                this["societyNo"] = societyNo
                this["medalId"] = medalId
            }
            // The parameters are copied into a HashMap, which is the map type handed to the
            // signer.
            val httpParams = HashMap<String, String?>().apply {
                putAll(params)
            }
            Log.i("requestData", "onSuccess begin " + List::class.java)
            // The token is added to the signed parameters only when a non-empty one is stored.
            val needToken: Boolean = !TextUtils.isEmpty(SharedPreferenceUtil.getToken())
            HttpClient.request(
                url,
                ParamSigner.addCommonParamsOptionalToken(httpParams, needToken),
                MemberLevelCallback(this@SocietyInteractShowFragment, 0)
            )
        }
    }

    override fun initViews() {
        logTag = "SocietyInteract"
       // The title fills the string resource with societyInteractName, which is null if the
       // argument is absent.
       binding?.tvInteractName?.let {
           it.text = getString(R.string.interact_name, arguments?.getString("societyInteractName"))
       }
        binding?.recyclerView?.let {
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.adapter = mAdapter
        }
        // A pull reruns the whole request with the same arguments.
        binding?.refreshLayout?.setOnRefreshListener {
            showLoading()
        }
    }

    /**
     * The unchecked cast yields null when data is absent or not a MutableList. The adapter is then
     * cleared through setList(null).
     */
    override fun <T> handleResponse(result: ResponseItem<T>?, errorCode: Int) {
        super.handleResponse(result, errorCode)
        val resultData = result?.data as? MutableList<SocietyMemberLevelBean>
        val userIds: MutableList<String> = ArrayList()
        // Only ids whose string form is non-empty are collected, so the !! below cannot fail. For
        // example, ids 12 and null give ["12"].
        resultData?.forEach{
            if (!TextUtils.isEmpty(it.userId?.toString())) {
                userIds.add(it.userId?.toString()!!)
            }
        }
        // Fill the adapter's local user info for the listed members
        UserRepository.getInstance().queryUsers(userIds, object : OnUserQueryListener {
            // The profile map is rebuilt from scratch, keyed by userid, and the whole list is
            // redrawn. This redraw is how rows set earlier by setList pick up profiles that arrive
            // later.
            override fun onUsersQueried(result: List<UserProfileEntity>) {
                mAdapter.mUserDBInfos.clear()
                for (t in result) {
                    mAdapter.mUserDBInfos[t.userid] = t
                }
                mAdapter.notifyDataSetChanged()
            }

        })
        // The rows are set straight after the query is issued, without waiting for the profile
        // lookup.
        mAdapter.setList(resultData)
    }

    override fun initData() {
        showLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentSocietyInteractShowBinding {
        return FragmentSocietyInteractShowBinding.inflate(inflater, container, attachToRoot)
    }

    companion object {
        /**
         * args is expected to carry societyNo, medalId and societyInteractName. Without the first
         * two, no data is ever loaded.
         */
        fun newInstance(args: Bundle? = null) = SocietyInteractShowFragment().apply {
            arguments = args
        }
    }

}
