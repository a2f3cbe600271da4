/*
 * A frame layout that lists up to three recommended societies that still have free places, lets
 * the user load another batch, and opens a society screen when an item is tapped. initView sends
 * two requests: recommendations with type 0 and the user's own society with type 1. The nested
 * callback classes pass each response back by the runtime type of the receiving view, here to
 * updateData, which branches on that type. A tap stores the society number under hot_societyNo in
 * an in-memory cache and then requests the user's society with type 2. The type-2 branch reads
 * that number, opens the main or detail screen, and removes the key, so the put must come before
 * requestMySociety(2).
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.activity.society.SocietyDetailActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.activity.society.SocietyRecommendationActivity
import com.valvavia.sly.android.adapter.SearchSocietyAdapter
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.databinding.HotSocietyViewBinding
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import ok.BaseView
import ok.HttpClient
import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback
import listeners.ViewClickListener
import okhttp3.ResponseBody
import retrofit2.Call
import java.util.HashMap

class HotSocietyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : VbFrameLayout<HotSocietyViewBinding>(
    context,
    attrs
) {
    /**
     * Latest own-society data from a type 1 or 2 response; null before any arrives or when the
     * response data is not a MySocietyBean.
     */
    private var mySociety: MySocietyBean? = null

    fun setMySociety(bean: MySocietyBean?) {
        mySociety = bean
        // The stored flag is true only for a non-null bean whose existSociety is true; a null bean
        // stores false.
        SharedPreferenceUtil.setMySociety(bean?.existSociety == true)
    }

    override fun initView() {
        // Runs first so the layout manager and click listeners exist before either response
        // reaches updateData.
        setupViews()
        // 刷新热门社团
        requestRecommendSocieties()
        // 刷新 mysociety 数据
        requestMySociety()
    }

    private fun setupViews() {
        mTag = "HotSocietyView"
        // The placeholder stays until a type-0 response with non-null data calls
        // restorePlaceHolder.
        showPlaceHolder()
        //列表
        viewBinding?.rvSociety?.let { body ->
            body.setHasFixedSize(true)
            body.isNestedScrollingEnabled = false
            body.layoutManager = LinearLayoutManager(body.context, RecyclerView.VERTICAL, false)
        }
        // 换一批
        viewBinding?.ivChange?.let {
            it.setOnClickListener(object : ViewClickListener() {
                override fun onClick(v: View?) {
                    // Uses the default type 0, so the response replaces the list adapter in
                    // updateData.
                    requestRecommendSocieties()
                    ValvaviaDataHelper.onClickEvent(
                        ActivityUtils.getTopActivity(),
                        null,
                        "主页层",
                        "热门社团换一批_" + viewBinding?.tvTitle?.text,
                        ""
                    )
                }
            })
        }

        // 查看更多
        viewBinding?.tvTitle?.setOnClickListener(object : ViewClickListener() {
            override fun onClick(v: View?) {
                // With no top activity, neither the launch nor the event report happens.
                val activity = ActivityUtils.getTopActivity() ?: return
                SocietyRecommendationActivity.launch(activity)
                AppUtil.reportEvent(activity, "hot_society_${viewBinding?.tvTitle?.text}", "查看更多")
            }
        })
    }


    /**
     * type picks the branch: 0 fills the list, 1 only refreshes own-society state, 2 refreshes it
     * and then navigates to the cached society; any other value does nothing. The as? casts check
     * only the outer class, not the list's element type.
     */
    fun <T> updateData(it: ResponseItem<T>?, type: Int) {
        Log.d(mTag, "updateData " + it?.errcode)
        when (type) {
            0 -> {
                viewBinding?.ivChange?.visibility = View.VISIBLE
                // A null response or null data hides the whole view and keeps the placeholder; any
                // non-null data, even an empty list, shows it.
                val ok = it?.data != null
                if (ok) restorePlaceHolder()
                visibility = if (ok) View.VISIBLE else View.GONE
                val recommends = it?.data as? MutableList<Society>
                viewBinding?.rvSociety?.let { body ->
                    // societies that still have free places, at most three
                    val shown = recommends?.filter { society -> society.memberCount < society.memberLimit }?.take(3)?.toMutableList()
                    // Each response builds a new adapter; the listener captures shown, so position
                    // indexes the filtered list and not the server list.
                    body.adapter = SearchSocietyAdapter(
                        R.layout.item_view_society_hot,
                        shown
                    ).apply {
                        setOnItemClickListener(object : StBaseAdapter.OnItemClickListener2() {
                            override fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                                val activity = ActivityUtils.getTopActivity()
                                if (activity is BaseActivity) {
                                    // Without a token the user is sent to
                                    // requestSecurityPhoneToken and nothing is cached or opened;
                                    // taps do nothing unless the top activity is a BaseActivity.
                                    if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                                        activity.requestSecurityPhoneToken()
                                    } else {
                                        shown?.get(position)?.societyNo?.let {
                                            // The key hot_societyNo is the same one read by CacheMemoryStaticUtils.get
                                            // and passed to CacheMemoryStaticUtils.remove in the type-2 branch.
                                            CacheMemoryStaticUtils.put("hot_societyNo", it)
                                            // Type 2 routes the own-society response to the
                                            // navigating branch, which needs the current
                                            // membership to choose the screen.
                                            requestMySociety(2)
                                            AppUtil.reportTypedEvent(
                                                activity,
                                                "hot_society_${viewBinding?.tvTitle?.text}",
                                                it,
                                                "society"
                                            )
                                        }
                                    }
                                }
                            }
                        })
                    }
                }
            }

            1 -> {
                // Only updates mySociety and the stored flag; no navigation.
                setMySociety(it?.data as? MySocietyBean)
            }

            2 -> {
                setMySociety(it?.data as? MySocietyBean)
                // Falls back to an empty string when the key is absent.
                val cachedSocietyNo = CacheMemoryStaticUtils.get("hot_societyNo", "")
                // Without a top activity this returns before CacheMemoryStaticUtils.remove, so the hot_societyNo key is
                // left in place.
                val activity = ActivityUtils.getTopActivity() ?: return
                // Example: the user belongs to society A; a cached A opens SocietyMainActivity, a
                // cached B opens SocietyDetailActivity. A user with no society always gets the
                // detail screen.
                if (mySociety?.existSociety == true) {
                    val societyNo = mySociety?.societyInfoResult?.society?.societyNo
                    val equals = TextUtils.equals(societyNo, cachedSocietyNo)
                    if (equals) {
                        SocietyMainActivity.start(activity, cachedSocietyNo)
                    } else {
                        SocietyDetailActivity.start(activity, cachedSocietyNo)
                    }
                } else {
                    SocietyDetailActivity.start(activity, cachedSocietyNo)
                }
                // Removed after navigating, so a later read of the key returns the default instead
                // of this number.
                CacheMemoryStaticUtils.remove("hot_societyNo")
            }

            else -> {}
        }

    }


    /**
     * Sends a society-list response to whichever receiver type matches; when takes the first
     * matching branch, so a view matching several types is handled by the earliest listed.
     */
    class SocietyListCallback(
        private val view: BaseView,
        private val requestType: Int
    ) : ResponseCallback<ResponseItem<List<Society>>>(view, requestType) {
        /**
         * Dispatch uses the baseView argument supplied by ResponseCallback, not the constructor's
         * view.
         */
        override fun onSuccess(item: ResponseItem<List<Society>>?, baseView: BaseView?) {
            Log.i("requestData", "onSuccess after " + MutableList::class.java)
            when (baseView) {
                is VbBaseActivity<*> -> baseView.onRequestResult(item, requestType)
                is BaseSearchFragment<*> -> baseView.updateSocietyRecommendation(item, requestType)
                is InsertSocietyCardPopup -> baseView.handleRecommendResult(item)
                is HotSocietyView -> baseView.updateData(item, requestType)
                is SocietyPostBase -> baseView.handleResponse(item, requestType)
                is VbBaseFragment<*> -> baseView.handleResponse(item, requestType)
                is TeamMessageActivity -> baseView.onMemberLevelsLoaded(item, requestType)
                is PersonMainActivity -> baseView.onSharedCallbackResult(item, requestType)
                is RequestListener -> baseView.onResult(item, requestType)
            }
        }

        /**
         * After super.onFailure, only the four listed types get a null item; a HotSocietyView
         * receives nothing here, so its placeholder and visibility stay as they were.
         */
        override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
            super.onFailure(call, e)
            when (view) {
                is VbBaseActivity<*> -> view.onRequestResult<List<Society>>(null, requestType)
                is BaseSearchFragment<*> -> view.updateSocietyRecommendation<List<Society>>(null, requestType)
                is VbBaseFragment<*> -> view.handleResponse<List<Society>>(null, requestType)
                is RequestListener -> view.onResult<List<Society>>(null, requestType)
            }
        }
    }


    /**
     * Same routing as SocietyListCallback, but for the own-society response of requestMySociety.
     */
    class MySocietyCallback(
        private val view: BaseView,
        private val requestType: Int
    ) : ResponseCallback<ResponseItem<MySocietyBean>>(view, requestType) {
        /**
         * The requestType given to the constructor is passed on, which is how updateData tells
         * types 1 and 2 apart.
         */
        override fun onSuccess(item: ResponseItem<MySocietyBean>?, baseView: BaseView?) {
            Log.i("requestData", "onSuccess after " + MySocietyBean::class.java)
            when (baseView) {
                is VbBaseActivity<*> -> baseView.onRequestResult(item, requestType)
                is BaseSearchFragment<*> -> baseView.updateSocietyRecommendation(item, requestType)
                is InsertSocietyCardPopup -> baseView.handleRecommendResult(item)
                is HotSocietyView -> baseView.updateData(item, requestType)
                is SocietyPostBase -> baseView.handleResponse(item, requestType)
                is VbBaseFragment<*> -> baseView.handleResponse(item, requestType)
                is TeamMessageActivity -> baseView.onMemberLevelsLoaded(item, requestType)
                is PersonMainActivity -> baseView.onSharedCallbackResult(item, requestType)
                is RequestListener -> baseView.onResult(item, requestType)
            }
        }

        /**
         * Failures are routed by the constructor's view, with a null item, only for the four
         * listed types.
         */
        override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
            super.onFailure(call, e)
            when (view) {
                is VbBaseActivity<*> -> view.onRequestResult<MySocietyBean>(null, requestType)
                is BaseSearchFragment<*> -> view.updateSocietyRecommendation<MySocietyBean>(null, requestType)
                is VbBaseFragment<*> -> view.handleResponse<MySocietyBean>(null, requestType)
                is RequestListener -> view.onResult<MySocietyBean>(null, requestType)
            }
        }
    }
    /**
     * Without a token no request is sent, so neither a type-1 refresh nor a type-2 navigation
     * follows.
     */
    fun requestMySociety(type:Int = 1) {
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            val url = ApiRequests.apiUrl("/japi/social/society/mySociety")
            val params = HashMap<String, String>()
            Log.i("requestData", "onSuccess begin " + MySocietyBean::class.java)
            val hasLogin = !TextUtils.isEmpty(SharedPreferenceUtil.getToken())
            // The signer receives the empty map and the login flag; the returned map is what gets
            // sent.
            val signedParams = ParamSigner.addCommonParamsOptionalToken(params, hasLogin)
            HttpClient.request(
                url,
                signedParams,
                MySocietyCallback(this@HotSocietyView, type)
            )
        }
    }

    /**
     * Sent whether or not the user is logged in; hasLogin only decides whether the signer adds the
     * token.
     */
    fun requestRecommendSocieties(type:Int = 0) {
        val url = ApiRequests.apiUrl("/japi/social/society/recommend")
        val params = HashMap<String, String>()
        Log.i("requestData", "onSuccess begin " + MutableList::class.java)
        val hasLogin = !TextUtils.isEmpty(SharedPreferenceUtil.getToken())
        val signedParams = ParamSigner.addCommonParamsOptionalToken(params, hasLogin)
        HttpClient.request(
            url,
            signedParams,
            SocietyListCallback(this@HotSocietyView, type)
        )
    }

    /**
     * Supplies the generated binding that viewBinding refers to in the other methods.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup, attachToParent: Boolean): HotSocietyViewBinding {
        return HotSocietyViewBinding.inflate(inflater, container, attachToParent)
    }

    fun setTitle(title :String?){
        viewBinding?.tvTitle?.text = title
    }

    /**
     * Empties the lookup cache so the next getCachedView calls findViewById again.
     */
    override fun clearViewCache() {
        cachedViews.clear()
    }

    private val cachedViews = mutableMapOf<Int, View>()
    /**
     * The first lookup of an id calls findViewById and stores the result; a null result is not
     * stored, so that id is looked up again on the next call.
     */
    override fun getCachedView(id: Int): View? {
        val view = cachedViews[id] ?: findViewById<View>(id)?.also {
            cachedViews[id] = it
        }
        return view
    }
}
