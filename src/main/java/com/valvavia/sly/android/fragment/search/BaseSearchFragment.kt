/*
 * Abstract base for search-result fragments that supplies shared click handlers for games, rooms,
 * societies, users and groups, plus empty open hooks that subclasses override to request and show
 * results per tab. Most handlers check the stored token first, and send the user back through
 * callActivityBack or the security phone flow when it is empty. A society click stores the clicked
 * society number in the memory cache, sets isPendingSociety and requests the user's own society.
 * updateMySociety then clears the flag, compares the cached number with the response, and opens
 * either the society main page or its detail page.
 */
package com.valvavia.sly.android.fragment.search

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.activity.society.SocietyDetailActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.bean.RecommendBean
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.bean.SearchRoomBean
import com.valvavia.sly.android.bean.SearchUserBean
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.RecycleViewDivider
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseSearchFragment<VB: ViewBinding> : VbBaseFragment<VB>() {

    var keyword: String? = null
    @Volatile var isRequesting: Boolean = false
    /**
     * While true, further society clicks are ignored; only updateMySociety sets it back to false.
     */
    var isPendingSociety = false


    /**
     * Built once on first access and then reused: a 0.5dp white line with a 12dp margin, created
     * with the horizontal orientation constant.
     */
    val divider: RecycleViewDivider by lazy {
        RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.5F), Color.WHITE).apply {
            margin = SizeUtils.dp2px(12F)
        }
    }

    /**
     * Empty by default; startSearch forwards here, so a subclass that does not override it ignores
     * searches.
     */
    open fun onSearch(keyword: String?) {}

    /** The host's search box asks every result page to search for [keyword]. */
    fun startSearch(keyword: String?) = onSearch(keyword)

    //点击游戏
    val gameClickListener: StBaseAdapter.OnItemClickListener2 =
        StBaseAdapter.OnItemClickListener2 { adapter, view, position ->
            val item = adapter.getItemOrNull(position) ?: return@OnItemClickListener2
            // Both game item types are handled the same way; an item of any other type is ignored
            // without logging.
            if (item is GameLibraryBean.DataBean) {
                (activity as? BaseActivity)?.also {
                    val bundle = Bundle()
                    // h5Game is true only when associated_type equals 2; any other value gives
                    // false.
                    bundle.putBoolean("h5Game", item.associated_type == 2)
                    bundle.putLong("gameId", item.id)
                    // If the host is not a BaseActivity nothing opens, but the click event below
                    // is still recorded.
                    it.dispatchTarget(1, bundle)
                }
                // The analytics event is sent against the top activity, not this fragment's host.
                ValvaviaDataHelper.instance.onClickEvent(
                    ActivityUtils.getTopActivity(),
                    null,
                    "搜索",
                    "游戏点击",
                    item.id.toString()
                )
            } else if (item is RecommendBean.GamesBean) {
                (activity as? BaseActivity)?.also {
                    val bundle = Bundle()
                    bundle.putBoolean("h5Game", item.associated_type == 2)
                    bundle.putLong("gameId", item.id)
                    it.dispatchTarget(1, bundle)
                }
                ValvaviaDataHelper.instance.onClickEvent(
                    ActivityUtils.getTopActivity(),
                    null,
                    "搜索",
                    "游戏点击",
                    item.id.toString()
                )
            }
    }

    //点击房间，支持搜索结果和推荐房间
    val roomClickListener: StBaseAdapter.OnItemClickListener2 =
        StBaseAdapter.OnItemClickListener2 { adapter, _, position ->
            val item = adapter.data.getOrNull(position) ?: return@OnItemClickListener2
            // The BaseActivity check happens before the token check, so a host of another type
            // ignores the click entirely.
            val activity = activity as? BaseActivity ?: return@OnItemClickListener2
            // Without a token the user is sent to requestSecurityPhoneToken rather than into the
            // room.
            if (TextUtils.isEmpty(com.valvavia.sly.android.util.SharedPreferenceUtil.getToken())) {
                activity.requestSecurityPhoneToken()
            } else {
                // Only these two item types carry a room id; anything else yields an empty id,
                // which the check below rejects.
                val ddRid = when (item) {
                    is SearchRoomBean.DataBean -> item.dd_rid
                    is RoomRelayListBean.Rows -> item.ddRid
                    else -> ""
                }
                // For example, a SearchRoomBean whose dd_rid is empty or null opens no room and
                // shows nothing.
                if (!TextUtils.isEmpty(ddRid)) {
                    activity.runOnUiThread {
                        activity.checkEnterRoomWithDefaults("2",
                            ddRid
                        )
                    }
                }
            }
        }

    //点击厅
    val societyClickListener: StBaseAdapter.OnItemClickListener2 =
        StBaseAdapter.OnItemClickListener2 { adapter, _, position ->
            if (activity != null) {
                // Without a token this calls callActivityBack, unlike the room listener.
                if (TextUtils.isEmpty(com.valvavia.sly.android.util.SharedPreferenceUtil.getToken())) {
                    callActivityBack()
                } else if (!isPendingSociety) {
                    val item = adapter.data[position] as Society
                    // The clicked number is kept in the memory cache under "search_societyNo" so
                    // that updateMySociety can compare it with the user's own society.
                    CacheMemoryStaticUtils.put("search_societyNo", item.societyNo)
                    // The flag is set before the request, so a second tap does nothing until
                    // updateMySociety runs.
                    isPendingSociety = true
                    ApiRequests.requestMySociety(this@BaseSearchFragment)
                }
            }
        }

    //点击用户
    val userClickListener: StBaseAdapter.OnItemClickListener2 =
        StBaseAdapter.OnItemClickListener2 { adapter, _, position ->
            val activity = activity ?: return@OnItemClickListener2
            val item = adapter.data.getOrNull(position) ?: return@OnItemClickListener2
            // The login check comes after the null checks, so an out-of-range position returns
            // without calling callActivityBack.
            if (TextUtils.isEmpty(com.valvavia.sly.android.util.SharedPreferenceUtil.getToken())) {
                callActivityBack()
            } else if (item is SearchUserBean) {
                PersonMainActivity.start(activity, item.id.toString())
            } else {
                Log.e(TAG, "unknown type on mOnUserItemClickListener")
            }
        }

    //点击圈子
    val groupClickListener: StBaseAdapter.OnItemClickListener2 =
        StBaseAdapter.OnItemClickListener2 { adapter, _, position ->
            val activity = activity ?: return@OnItemClickListener2
            // No token check here, so groups open whether or not the user is logged in.
            val item = adapter.data.getOrNull(position) ?: return@OnItemClickListener2
            if (item is CommunityGroup) {
                CommunityGroupActivity.start(activity, item.id)
            } else {
                Log.e(TAG, "unknown type on mOnGroupItemClickListener")
            }
        }

    //执行关注和取关
    val groupActionListener = OnItemChildClickListener { adapter, view, position ->
        if (activity == null) return@OnItemChildClickListener
        if (TextUtils.isEmpty(com.valvavia.sly.android.util.SharedPreferenceUtil.getToken())) {
            callActivityBack()
        } else {
            // Positions that are out of range and items that are not groups are ignored.
            val item = adapter.data.getOrNull(position) as? CommunityGroup
                ?: return@OnItemChildClickListener
            // Only taps on the group_action child trigger a request; other child views do nothing.
            if (view.id == R.id.group_action) {
                // The third argument is the current follow state, and a null followed value counts
                // as not followed.
                ApiRequests.followGroup(
                    this@BaseSearchFragment,
                    item.id,
                    item.followed == true
                )
            }
        }
    }

    /**
     * Empty hook with a default tab of 0; subclasses override it to fetch recommendations.
     */
    open fun requestSearchRecommendation(tab: Int = 0) {}

    /**
     * Empty hook with a default tab of 0; subclasses override it to run the search request.
     */
    open fun requestSearchData(tab: Int = 0) {}

    //获取搜索结果
    open fun <T> updateSearchData(response: ResponseItem<T>?, tab: Int = 0) {}

    //获取搜索结果
    open fun <T> updateSearchData2(response: ResponseItem<T>?, tab: Int = 0) {}

    //获取搜索推荐的结果
    open fun <T> updateSearchRecommendation(response: ResponseItem<T>?, tab: Int= 0) {}

    //获取搜索推荐结果
    open fun <T> updateSocietyRecommendation(response: ResponseItem<T>?, tab: Int= 0) {}

    // Opens the society main page if the loaded society is the clicked one, otherwise its detail page
    fun updateMySociety(response: ResponseItem<MySocietyBean>?, tab: Int = 0) {
        // The flag is cleared first, so society clicks are accepted again whichever branch runs.
        isPendingSociety = false
        // This is null if nothing was cached under the key.
        val societyNo = CacheMemoryStaticUtils.get("search_societyNo") as String?
        val mySocietyNo = response?.data?.societyInfoResult?.society?.societyNo
        // For example, a cached value of "A" with a response value of "A" opens the main page,
        // while a response value of "B" or null opens the detail page for "A".
        if (!TextUtils.isEmpty(mySocietyNo) && TextUtils.equals(mySocietyNo, societyNo)) {
            // The isEmpty check above means mySocietyNo is non-null here.
            SocietyMainActivity.start(activity as BaseActivity, mySocietyNo!!)
        } else {
            (activity as? BaseActivity)?.also {
                // The detail page gets the cached number, which may be null.
                SocietyDetailActivity.start(it, societyNo)
            }
            // The cached number is removed only after this branch; the main-page branch leaves it
            // in place.
            CacheMemoryStaticUtils.remove("search_societyNo")
        }
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * EventBus calls this on the main thread; the body is empty so that subclasses can override
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(messageEvent: MessageEvent) {

    }

    companion object {
        const val TAG = "BaseSearchFragment"
    }
}
