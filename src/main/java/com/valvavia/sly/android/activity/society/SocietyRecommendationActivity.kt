/*
 * Shows a list of recommended societies and a button that either opens the user's own society or
 * starts society creation, and sends a tapped recommendation to that society's main page or its
 * detail page. onLoadingStateChanged requests the recommendation list (plus growth info when
 * logged in), and loadMySociety requests the user's membership. The two private callback classes
 * hand each reply back to onSharedCallbackResult, which branches on the request id: 196608 and
 * REQUEST_REFRESH carry the list, and 393216 to 393218 carry membership. A list tap first writes
 * its societyNo under the static memory-cache key "recommend_societyNo" and then requests
 * membership with REQUEST_SOCIETY_JOIN. The membership branch reads that key, decides where to go
 * and removes it, and it mirrors the membership flag into SharedPreferenceUtil so the button label
 * holds until the next reply.
 */
package com.valvavia.sly.android.activity.society

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.activity.search.SimpleSearchActivity
import com.valvavia.sly.android.adapter.SearchSocietyAdapter
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.databinding.ActivitySocietyRecommendationBinding
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.event.LoginSuccessEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.HotSocietyView
import com.valvavia.sly.android.view.widget.DrawableText
import listeners.ViewClickListener
import ok.BaseView
import ok.HttpClient
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * 社团推荐
 */
class SocietyRecommendationActivity : VbBaseActivity<ActivitySocietyRecommendationBinding>() {
    /**
     * Latest membership reply, set to null after a failed request. Before the first reply the
     * button may already read "my society" from the stored flag, and a tap then finds no societyNo
     * and opens nothing.
     */
    private var mySocietyBean: MySocietyBean? = null
    /**
     * Set only by updateGrowthInfo and stays 0 until that runs. Its only use is the log line in
     * checkCreateSociety.
     */
    private var growthLevel = 0

    override fun onPrepared() {
        findViewById<DrawableText>(R.id.tv_menu_right).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                SimpleSearchActivity.start(this@SocietyRecommendationActivity, "society")
            }
        })
        binding?.tvHot?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                SocietyRankingActivity.start(this@SocietyRecommendationActivity)
            }
        })
        binding?.btnSociety?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // The branch is picked by comparing the button's current label, so the labels set
                // in onLoadingShown and in the membership reply decide between opening the user's
                // society and starting creation.
                if (TextUtils.equals(
                        getResources().getString(R.string.society_my),
                        binding?.btnSociety?.getText()
                    )
                ) {

                    val society = mySocietyBean?.societyInfoResult?.society
                    if (isLoggingEnable()) {
                        Log.i(className, "societyNo = " + society?.societyNo)
                    }
                    val societyNo = mySocietyBean?.societyInfoResult?.society?.societyNo
                    if (societyNo != null) {
                        SocietyMainActivity.start(
                            this@SocietyRecommendationActivity,
                            societyNo
                        )
                    }
                } else {
                    checkCreateSociety(growthLevel)
                }
            }
        })
        // Pull-to-refresh reloads the list under REQUEST_REFRESH, which end() uses to stop the
        // refresh indicator, and reloads membership with the default id.
        binding?.refreshLayout?.setOnRefreshListener {
            onLoadingStateChanged(REQUEST_REFRESH)
            loadMySociety()
        }
    }

    /**
     * A null item, null data or a missing field leaves the level at 0. For example, data
     * {"growthLevel":3} gives 3 while {} gives 0. requestId is not read.
     */
    fun updateGrowthInfo(item: ResponseItem<JsonObject?>?, requestId: Int) {
        var level: Int = 0
        val elementLevel = item?.data?.get("growthLevel")
        if (elementLevel != null) {
            level = elementLevel.asInt
        }
        growthLevel = level
        Log.i(
            className,
            "updateGrowthInfo mCurrentGrowthLevel=$growthLevel"
        )
    }

    /**
     * Both requests are asynchronous, so their replies can arrive in either order, and each branch
     * of onSharedCallbackResult updates only its own part of the screen.
     */
    override fun autoInit() {
        loadMySociety()
        // 196608 is the plain list id, handled together with REQUEST_REFRESH in
        // onSharedCallbackResult and enabled for loading in isLoadingEnable.
        onLoadingStateChanged(196608)
    }

    override fun onLoadingShown() {
        super.onLoadingShown()
        // loadMySociety sends nothing without a token, so the stored flag is cleared here so the
        // button does not read "my society" for a logged-out user.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            SharedPreferenceUtil.setMySociety(false)
        }
        setUpToolbarWithDefaults(
            getString(R.string.society),
            true,
            false,
            true,
            R.mipmap.ic_society_search,
            false
        )
        // The label comes from the stored flag until a membership reply rewrites it.
        binding?.btnSociety?.setText(
            resources.getString(
                if (SharedPreferenceUtil.getIsMySociety()) {
                    R.string.society_my
                } else {
                    R.string.society_create
                }
            )
        )
        binding?.rvSociety?.let {
            it.setHasFixedSize(true)
            it.setNestedScrollingEnabled(false)
            //设置为线性布局
            it.setLayoutManager(LinearLayoutManager(this@SocietyRecommendationActivity,
                LinearLayoutManager.VERTICAL,false))
        }
    }

    override fun end(requestId: Int) {
        super.end(requestId)
        // Only the pull-to-refresh id stops the refresh indicator; the plain id 196608 leaves it
        // alone.
        if (REQUEST_REFRESH == requestId) {
            binding?.refreshLayout?.finishRefresh()
        }
    }

    /**
     * The same requestId goes to the list callback and to loadSocietyStatus, so the growth request
     * carries the list's id.
     */
    override fun onLoadingStateChanged(requestId: Int) {
        //加载社团列表
        val url = ApiRequests.apiUrl("/japi/social/society/recommend")
        val params: MutableMap<String, String> = HashMap()
        Log.i("requestData", "onSuccess begin " + List::class.java)
        HttpClient.request(
            url,
            ParamSigner.addCommonParamsOptionalToken(
                params,
                !TextUtils.isEmpty(SharedPreferenceUtil.getToken())
            ),
            SocietyListCallback(this, requestId)
        )
        loadSocietyStatus(requestId)
    }

    /**
     * Handles replies from both callback classes. On failure they pass a null item, which each
     * branch below treats as no data.
     */
    override fun <T> onSharedCallbackResult(item: ResponseItem<T>?, requestId: Int) {
        if (isLoggingEnable()) {
            Log.d(
                className, "updateData " + parseRequestCode(requestId) + "： "
                        + (if (item == null) null else item.errcode)
            )
        }
        when (requestId) {
            196608, REQUEST_REFRESH -> {
                // An unchecked cast; a failed request gives a null list.
                val societyList = item?.data as? MutableList<Society>
                // A null or empty list hides the container, e.g. after a failure or zero
                // recommendations, and one or more societies show it.
                binding?.flSociety?.visibility = if ((societyList?.size ?: 0) > 0) View.VISIBLE else View.GONE
                binding?.rvSociety?.let {
                    // Every list reply builds a new adapter, footer and empty view and replaces
                    // the previous adapter, so a reload replaces the list rather than appending to
                    // it.
                    val adapter = SearchSocietyAdapter(R.layout.item_view_society_recommendation, societyList)
                    adapter.setOnItemClickListener(object : StBaseAdapter.OnItemClickListener2() {
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                            // A logged-out user is sent to token sign-in instead of being
                            // navigated.
                            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                                requestSecurityPhoneToken()
                                return
                            }
                            if (societyList != null) {
                                val society = societyList[i]
                                val societyNo = society?.societyNo
                                if (societyNo != null) {
                                    // The tapped number is parked in the process-wide memory
                                    // cache, and the membership reply requested on the next line
                                    // reads it to choose between main page and detail page.
                                    CacheMemoryStaticUtils.put("recommend_societyNo", societyNo)
                                    loadMySociety(REQUEST_SOCIETY_JOIN)
                                }
                            }
                        }
                    })

                    val view = LayoutInflater.from(this@SocietyRecommendationActivity).inflate(
                        R.layout.footer_more,
                        null
                    )
                    // The footer requests the list again with the plain id, which rebuilds the
                    // adapter in this same branch.
                    view.setOnClickListener(object : ViewClickListener() {
                        override fun onViewClick(v: View?) {
                            onLoadingStateChanged(196608)
                        }
                    })
                    adapter.addFooterView(view)

                    // Shown when the adapter has no items. Its action starts creation, the same as
                    // the create button.
                    adapter.setEmptyView(
                        getEmptyViewWithDefaults(
                            R.mipmap.gd_comment_empty,
                            "暂无社团\n快来创建社团吧~",
                            "创建社团",
                            object : ViewClickListener() {
                                override fun onViewClick(v: View?) {
                                    checkCreateSociety(growthLevel)
                                }
                            }
                        )
                    )

                    it.setAdapter(adapter)
                }
            }

            // 393216 is loadMySociety's default (used from onResume, refresh, login and autoInit),
            // and REQUEST_SOCIETY_JOIN comes from an item tap. REQUEST_SOCIETY_FINISH also moves a
            // member to their society and closes this screen.
            393216, REQUEST_SOCIETY_FINISH, REQUEST_SOCIETY_JOIN -> {
                val bean = item?.data as? MySocietyBean
                mySocietyBean = bean
                // Empty when no tap is pending, which turns off both navigation steps below.
                val lastSocietyNo: String = CacheMemoryStaticUtils.get("recommend_societyNo", "")
                // A null reply, as after a failed request, is stored as no society.
                SharedPreferenceUtil.setMySociety(mySocietyBean?.existSociety ?: false)
                if (mySocietyBean?.existSociety == true) {
                    binding?.btnSociety?.setText(resources.getString(R.string.society_my))
                    val society = mySocietyBean!!.societyInfoResult?.society
                    val societyNo = society?.societyNo
                    // Returning here skips removing the cached key, so it stays until a later
                    // reply reaches the end of this branch or onDestroy removes it.
                    if (societyNo == null) {
                        return
                    }
                    // Tapping the society the user belongs to opens its main page. For example,
                    // with membership "A", a tap on "A" opens main, while a tap on "B" falls
                    // through to the detail page below.
                    if (!TextUtils.isEmpty(lastSocietyNo) && TextUtils.equals(
                            societyNo, lastSocietyNo
                        )
                    ) {
                        SocietyMainActivity.start(
                            this@SocietyRecommendationActivity,
                            societyNo
                        )
                        CacheMemoryStaticUtils.remove("recommend_societyNo")
                        return
                    }
                    if (REQUEST_SOCIETY_FINISH == requestId) {
                        SocietyMainActivity.start(this@SocietyRecommendationActivity, societyNo)
                        finish()
                        return
                    }
                } else {
                    binding?.btnSociety?.setText(resources.getString(R.string.society_create))
                }

                // Non-members, and members who tapped another society, reach here. With
                // REQUEST_SOCIETY_FINISH nothing is opened.
                if (REQUEST_SOCIETY_FINISH == requestId) {
                    Log.i(className, "stay on when no society")
                } else {
                    // Only a pending tap opens a detail page, so reloads with an empty key, from
                    // onResume or refresh, just update the button and flag.
                    if (!TextUtils.isEmpty(lastSocietyNo)) {
                        SocietyDetailActivity.start(
                            this@SocietyRecommendationActivity,
                            lastSocietyNo
                        )
                    }
                }
                // Once removed, the key lets a later membership reply navigate only if a new tap
                // sets it again.
                CacheMemoryStaticUtils.remove("recommend_societyNo")
            }

            else -> {
            }
        }
    }

    /**
     * Gates the extra logging in the click and callback paths on INFO being loggable for this
     * class's tag.
     */
    private fun isLoggingEnable(): Boolean = Log.isLoggable(className, Log.INFO)

    /** 创建社团: the creation screen answers under request code 1 with the new "societyNo". */
    private fun checkCreateSociety(growthLevel: Int) {
        Log.i(className, "checkCreateSociety growthLevel=$growthLevel")
        // growthLevel is only logged; creation starts whatever the level is.
        SocietyCreationActivity.start(this, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled. A cancelled creation, or a result without "societyNo",
        // opens nothing.
        if (resultCode == RESULT_OK) {
            Log.i(className, "onActivityResult $data")
            when (requestCode) {
                1 -> if (data != null) {
                    val societyNo =
                        data.getStringExtra("societyNo")
                    if (societyNo != null) {
                        SocietyMainActivity.start(
                            this@SocietyRecommendationActivity,
                            societyNo
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The key lives in a static cache that outlives this activity, so a tap still pending at
        // close is dropped here and cannot steer a later instance.
        CacheMemoryStaticUtils.remove("recommend_societyNo")
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        if (messageEvent is LoginSuccessEvent) {
            // Only logins reported for MainActivity reload membership and leave this screen.
            if (messageEvent.activityClass == MainActivity::class.java) {
                loadMySociety()
                onBackPressed()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Membership is requested again each time the screen resumes, which rewrites the button
        // label and the stored flag.
        loadMySociety()
    }

    /**
     * Does nothing without a token, so no reply arrives and the label stays as it is. The default
     * id 393216 navigates only if a tap is pending.
     */
    fun loadMySociety(requestId: Int = 393216) {
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            val url = ApiRequests.apiUrl("/japi/social/society/mySociety")
            val params: MutableMap<String, String> = HashMap()
            Log.i("requestData", "onSuccess begin " + MySocietyBean::class.java)
            HttpClient.request(
                url,
                ParamSigner.addCommonParamsOptionalToken(
                    params,
                    !TextUtils.isEmpty(SharedPreferenceUtil.getToken())
                ),
                MySocietyCallback(this, requestId)
            )
        }
    }

    /**
     * Adds the plain list id and the item-tap id to those the base class enables. REQUEST_REFRESH
     * and the default membership id depend on the base class alone.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return (super.isLoadingEnable(requestId)
                || 196608 == requestId
                || REQUEST_SOCIETY_JOIN == requestId)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ActivitySocietyRecommendationBinding {
        return ActivitySocietyRecommendationBinding.inflate(inflater, container, true)
    }

    /**
     * Forwards a reply to the first listener type the target matches, checked in the order
     * written, so a target matching several types is told only once. This activity matches
     * VbBaseActivity and reaches onSharedCallbackResult.
     */
    private class MySocietyCallback(private val target: BaseView, private val requestId: Int) :
        ResponseCallback<ResponseItem<MySocietyBean>?>(target, requestId) {
        override fun onSuccess(item: ResponseItem<MySocietyBean>?, target: BaseView?) {
            Log.i("requestData", "onSuccess after " + MySocietyBean::class.java)
            if (target is VbBaseActivity<*>) {
                target.onSharedCallbackResult(item, requestId)
            } else if (target is BaseSearchFragment<*>) {
                (target as BaseSearchFragment<*>).updateSocietyRecommendation(item, requestId)
            } else if (target is InsertSocietyCardPopup) {
                target.handleRecommendResult(item)
            } else if (target is HotSocietyView) {
                target.updateData(item, requestId)
            } else if (target is SocietyPostBase) {
                target.onResult(item, requestId)
            } else if (target is VbBaseFragment<*>) {
                target.handleResponse(item, requestId)
            } else if (target is TeamMessageActivity) {
                target.onMemberLevelsLoaded(item, requestId)
            } else if (target is PersonMainActivity) {
                target.onSharedCallbackResult(item, requestId)
            } else if (target is RequestListener) {
                target.onResult(item, requestId)
            }
        }

        /**
         * Failure is passed, as a null item, only to the four target kinds checked here; the other
         * kinds named in onSuccess get nothing.
         */
        override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
            super.onFailure(call, e)
            if (target is VbBaseActivity<*>) {
                target.onSharedCallbackResult<Any>(null, requestId)
            } else if (target is BaseSearchFragment<*>) {
                (target as BaseSearchFragment<*>).updateSocietyRecommendation<Any>(null, requestId)
            }else if (target is VbBaseFragment<*>) {
                target.handleResponse<Any>(null, requestId)
            } else if (target is RequestListener) {
                target.onResult<Any>(null, requestId)
            }
        }
    }

    /**
     * Same dispatch as MySocietyCallback, typed for the recommendation list.
     */
    private class SocietyListCallback(private val target: BaseView, private val requestId: Int) :
        ResponseCallback<ResponseItem<List<Society>>?>(target, requestId) {
        override fun onSuccess(item: ResponseItem<List<Society>>?, target: BaseView?) {
            Log.i("requestData", "onSuccess after " + List::class.java)
            if (target is VbBaseActivity<*>) {
                target.onSharedCallbackResult(item, requestId)
            } else if (target is BaseSearchFragment<*>) {
                (target as BaseSearchFragment<*>).updateSocietyRecommendation(item, requestId)
            } else if (target is InsertSocietyCardPopup) {
                target.handleRecommendResult(item)
            } else if (target is HotSocietyView) {
                target.updateData(item, requestId)
            } else if (target is SocietyPostBase) {
                target.onResult(item, requestId)
            } else if (target is VbBaseFragment<*>) {
                target.handleResponse(item, requestId)
            } else if (target is TeamMessageActivity) {
                target.onMemberLevelsLoaded(item, requestId)
            } else if (target is PersonMainActivity) {
                target.onSharedCallbackResult(item, requestId)
            } else if (target is RequestListener) {
                target.onResult(item, requestId)
            }
        }

        /**
         * For this activity, the null item hides the list container and builds an adapter without
         * data.
         */
        override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
            super.onFailure(call, e)
            if (target is VbBaseActivity<*>) {
                target.onSharedCallbackResult<Any>(null, requestId)
            } else if (target is BaseSearchFragment<*>) {
                (target as BaseSearchFragment<*>).updateSocietyRecommendation<Any>(null, requestId)
            } else if (target is VbBaseFragment<*>) {
                target.handleResponse<Any>(null, requestId)
            } else if (target is RequestListener) {
                target.onResult<Any>(null, requestId)
            }
        }
    }

    //请求成长等级
    fun loadSocietyStatus(requestId: Int = 0){
        // Without a token no growth request is made, so growthLevel keeps its last value.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.loadGrowthInfo(this, requestId)
        }
    }

    companion object {
        const val TAG = "SocietyRecommendation"

        /**
         * The membership ids follow 393216 and REQUEST_REFRESH follows 196608, matching how the
         * when branches in onSharedCallbackResult group them.
         */
        const val REQUEST_SOCIETY_FINISH = 393217
        const val REQUEST_SOCIETY_JOIN = 393218
        const val REQUEST_REFRESH = 196609

        fun launch(activity: Activity) {
            val intent = Intent(activity, SocietyRecommendationActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
