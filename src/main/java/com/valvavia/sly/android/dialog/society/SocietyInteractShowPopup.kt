/*
 * Shows a centered popup listing the users behind one society medal, with each user's member
 * details and locally stored profile. onCreate sets up the title and a horizontal list, then calls
 * onBegin. onBegin fills mSocietyMembers with one placeholder per id, sends a member request and
 * queries the local user store. Both results land in the shared map or the adapter and then
 * refresh the list, so the list shows what is known whichever answer comes first.
 */
package com.valvavia.sly.android.dialog.society

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.society.SocietyInteractShowAdapter
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.society.Medal
import com.valvavia.sly.android.bean.society.SocietyMemberLevelBean
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.dialog.BaseCenterPopupView
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ViewUtils
import com.valvavia.sly.android.view.HotSocietyView
import kotlin.math.roundToInt
import listeners.OnUserQueryListener
import okhttp3.ResponseBody
import ok.BaseView
import ok.HttpClient
import retrofit2.Call

class SocietyInteractShowPopup(val hostActivity: Activity, val societyNo: String?,
    val interactMedal: Medal?) :
    BaseCenterPopupView(hostActivity), RequestListener {

    /**
     * Keyed by numeric user id; insertion order keeps the medal's id order, because later updates
     * to an existing key leave its position unchanged.
     */
    private val mSocietyMembers: LinkedHashMap<Long?, SocietyMemberLevelBean> by lazy { LinkedHashMap<Long?, SocietyMemberLevelBean>() }
    private val mAdapter: SocietyInteractShowAdapter by lazy {
        SocietyInteractShowAdapter(R.layout.item_view_society_interact_user, null).apply {
            // Opens the tapped user's page, and passes null when the row has no id.
            setOnItemClickListener { _, _, position ->
                PersonMainActivity.start(hostActivity, data.getOrNull(position)?.userId?.toString())
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_society_interact_show
    }

    /**
     * Sends a member-list response to the requester by its runtime type, passing along the request
     * code given at construction.
     */
    internal class MemberListCallback internal constructor(
            private val requester: BaseView?, private val code: Int) :
        ResponseCallback<ResponseItem<List<SocietyMemberLevelBean>?>>(requester, code) {

        override fun onSuccess(
                t: ResponseItem<List<SocietyMemberLevelBean>?>?,
                requester: BaseView?
        ) {
            Log.i( "requestData", "onSuccess after ${List::class.java}")
            // The first matching branch wins, so a requester that is also a RequestListener but
            // matches an earlier type is handled by that earlier branch.
            when (requester) {
                is VbBaseActivity<*> -> requester.onSharedCallbackResult(t, code)
                is BaseSearchFragment<*> -> requester.updateSocietyRecommendation(t, code)
                is InsertSocietyCardPopup -> requester.handleRecommendResult(t)
                is HotSocietyView -> {
                    requester.updateData(t, code)
                }
                is SocietyPostBase -> {
                    requester.onResult(t, code)
                }
                is VbBaseFragment<*> -> {
                    requester.handleResponse(t, code)
                }
                is TeamMessageActivity -> requester.onMemberLevelsLoaded(t, code)
                is PersonMainActivity -> requester.onSharedCallbackResult(t, code)
                is RequestListener -> requester.onResult(t, code)
            }
        }

        override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
            super.onFailure(call, t)
            // A failure is passed on as a null item, so listeners must accept null.
            when (requester) {
                is VbBaseActivity<*> -> requester.onSharedCallbackResult<Any>(null, code)
                is BaseSearchFragment<*> -> requester.updateSocietyRecommendation<Any>(null, code)
                is VbBaseFragment<*> -> {
                    requester.handleResponse<Any>(null, code)
                }
                is RequestListener -> {
                    requester.onResult<Any>(null, code)
                }
            }
        }
    }

    fun onBegin(code: Int = 0) {
        Log.i("SocietyInteractShow", "societyNo=${societyNo}, ids=${interactMedal?.userIds}")
        // Without a society number no request is made and the list stays empty.
        if (null == societyNo) {
            return
        }
        // "12,34" becomes ["12","34"] and "56" becomes ["56"]; a null medal or id string leaves
        // ids null and nothing happens.
        val ids: List<String>? = interactMedal?.userIds?.run {
            if (!contains(",")) mutableListOf(this)
            else split(",").toMutableList()
        }
        ids?.apply {
            if (size > 0) {
                // Placeholder entries so every id is listed before the member details arrive
                forEach { strUserId: String ->
                    mSocietyMembers[strUserId.toLongOrNull()] =
                        SocietyMemberLevelBean().apply {
                            // Ids that do not parse as numbers get a null key, so several of them
                            // collapse into one placeholder.
                            userId = strUserId.toLongOrNull()
                        }
                }
                val url = ApiRequests.apiUrl("/japi/social/society/member/specify")
                val args = ArrayMap<String, String?>()
                args["societyNo"] = societyNo
                // Sends the raw comma-joined id string, not the parsed list.
                args["userIds"] = interactMedal?.userIds
                val tmp = HashMap<String, String?>().apply {
                    putAll(args)
                }
                Log.i("requestData", "onSuccess begin ${List::class.java}")
                // The token is only added to the signed parameters when one is stored; the
                // response comes back through onResult via MemberListCallback.
                HttpClient.request(
                    url, ParamSigner.addCommonParamsOptionalToken(
                        tmp as Map<String, String>,
                        !TextUtils.isEmpty(SharedPreferenceUtil.getToken())
                    ), MemberListCallback(this@SocietyInteractShowPopup, 0)
                )
                UserRepository.getInstance().queryUsers(
                    ids, object : OnUserQueryListener {
                        // Rebuilds the adapter's profile lookup keyed by userid, then re-lists the
                        // current members. These may still be placeholders if the member response
                        // has not arrived.
                        override fun onQueried(users: MutableList<UserProfileEntity>) {
                            mAdapter.run {
                                mUserDBInfos.clear()
                                users.forEach {
                                    mUserDBInfos[it.userid] = it
                                }
                                notifyDataSetChanged()
                                setList(mSocietyMembers.values)
                            }
                        }

                    })
            }
        }
    }

    /**
     * Received members replace placeholders with the same userId in place; members with new ids
     * are appended at the end. A null or non-list item changes nothing, but the list is still
     * refreshed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> onResult(
            item: ResponseItem<T>?,
            code: Int
    ) {
        (item?.data as? MutableList<SocietyMemberLevelBean>)?.forEach { member ->
            mSocietyMembers[member.userId] = member
        }
        mAdapter.setList(mSocietyMembers.values)
    }

    override fun getPopupWidth(): Int {
        // Scales 280 units out of a 360-unit shorter screen side; for example, 1080 px gives 840
        // px.
        return (ViewUtils.getMinScreenSide() / 360f * 280f).roundToInt()
    }

    fun showPopup() {
        // Touching outside does not close the popup.
        XPopup.Builder(hostActivity)
            .dismissOnTouchOutside(false)
            .asCustom(this@SocietyInteractShowPopup)
            .show()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.interact_name)?.apply {
            text = hostActivity.getString(R.string.interact_name, interactMedal?.name ?: "")
        }
        findViewById<RecyclerView>(R.id.interact_users)?.apply {
            setHasFixedSize(true)
            layoutManager =
                LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = mAdapter
            // Loading starts only if the list view exists, so the adapter is attached before any
            // result arrives.
            onBegin()
        }
        findViewById<View>(R.id.ok_tv)?.apply {
            // The popup itself handles the ok button click.
            setOnClickListener(this@SocietyInteractShowPopup)
        }
    }
}
