/*
 * Handles the response that describes the user's own society. Every success first records in
 * SharedPreferenceUtil whether the user belongs to a society. It then routes the response to the
 * one screen, dialog or controller type that the view passed to onSuccess matches, usually
 * together with requestType. On failure, after the base handling, four of those types are called
 * with a null response instead.
 */
package app.http.callback

import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.MessageCenterNewActivity
import com.valvavia.sly.android.activity.MessageCenterSocietyActivity
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.activity.SelectVkActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.community.CommunityGroupActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.activity.community.TopicGroupActivity
import com.valvavia.sly.android.activity.society.SocietyPersonalHonorActivity
import com.valvavia.sly.android.activity.society.SocietyRecruitActivity
import com.valvavia.sly.android.activity.society.SocietySquareActivity
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.dialog.AdImagePopup
import com.valvavia.sly.android.fragment.GameDetailRankingFragment
import com.valvavia.sly.android.fragment.MessageCenterFragment
import com.valvavia.sly.android.fragment.MyFragment
import com.valvavia.sly.android.fragment.PostDetailFragment
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.home.AlWallDetailFragment
import com.valvavia.sly.android.fragment.home.YsGameFragment
import com.valvavia.sly.android.fragment.outfit.AvatarSettingFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.fragment.society.SocietyPersonalRankingFragment
import com.valvavia.sly.android.fragment.society.SocietyRankingFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import okhttp3.ResponseBody
import retrofit2.Call
import ok.BaseView
import controller.AlWallController

class MySocietyCallback(
    private val view: BaseView?,
    private val requestType: Int
) : ResponseCallback<ResponseItem<MySocietyBean>>(view, requestType) {
    override fun onSuccess(item: ResponseItem<MySocietyBean>?, b: BaseView?) {
        // existSociety == true turns a null item, null data or null flag into false, so a body
        // without the flag marks the user as having no society; this write happens before, and
        // regardless of, any view match.
        SharedPreferenceUtil.setMySociety(item?.data?.existSociety == true)
        // Only the first matching branch runs, so order matters for a view matching several types;
        // VbBaseFragment<*> sits near the end and only catches fragments no earlier branch took.
        // TopicGroupActivity and PostDetailFragment receive the item cast to a nullable-data type,
        // a cast that is unchecked at runtime because generics are erased.
        when (b) {
            is AvatarSettingFragment -> b.handleResponse(item, requestType)
            is BaseSearchFragment<*> -> b.updateMySociety(item, requestType)
            is SocietyRankingFragment -> b.onMySocietyLoaded(item, requestType)
            is SocietyPersonalRankingFragment -> b.onMySocietyLoaded(item, requestType)
            // requestType 为 0 时打开社团，否则分享社团
            is P2PMessageActivity -> if (requestType == 0) b.openSociety(item) else b.shareSociety(item)
            is BaseStartGameActivity -> b.handleSocietyResponse(item, requestType)
            is MessageCenterNewActivity -> b.onMySocietyLoaded(item, requestType)
            is GameDetailRankingFragment -> b.handleMySocietyResult(item, requestType)
            is MessageCenterSocietyActivity -> b.onMySocietyLoaded(item)
            is PostDetailActivity -> b.handleSocietyResult(item, requestType)
            is CommunityGroupActivity -> b.onMySocietyLoaded(item, requestType)
            is WebViewActivity -> b.updateMySociety(item, requestType)
            is SocietySquareActivity -> b.onMySocietyLoaded(item)
            is SocietyRecruitActivity -> b.handleMySociety(item)
            is AlWallDetailFragment -> b.onMySocietyLoaded(item, requestType)
            is MyFragment -> b.handleSocietyResponse(item, requestType)
            is PublishDiscussActivity -> b.onSocietyInfoLoaded(item)
            is SocietyPersonalHonorActivity -> b.onMySocietyResult(item, requestType)
            is TopicGroupActivity -> b.shareGroup(item as ResponseItem<MySocietyBean?>?, requestType)
            is YsGameFragment -> b.handleSocietyResponse(item, requestType)
            is PostDetailFragment -> b.onSocietyInfo(item as ResponseItem<MySocietyBean?>?, requestType)
            is MessageCenterFragment -> b.onMySocietyLoaded(item, requestType)
            is VbBaseFragment<*> -> b.handleResponse(item, requestType)
            is SelectVkActivity -> b.handleMySocietyResponse(item)
            is AdImagePopup -> b.updateFromResponse(item)
            is AlWallController -> b.handleResponse(item, requestType)
        }
    }

    /**
     * Reads the view field because onFailure has no view parameter. Only BaseSearchFragment,
     * SocietyRankingFragment, SocietyPersonalHonorActivity and AlWallController are notified, each
     * with null and requestType, and the society flag in SharedPreferenceUtil keeps its old value.
     * SocietyRankingFragment goes to handleResponse here, not to onMySocietyLoaded as on success.
     */
    override fun onFailure(call: Call<ResponseBody>?, error: Throwable?) {
        super.onFailure(call, error)
        // The explicit type argument for AlWallController is needed because a bare null gives the
        // compiler nothing to infer it from.
        when (val b = view) {
            is BaseSearchFragment<*> -> b.updateMySociety(null, requestType)
            is SocietyRankingFragment -> b.handleResponse(null, requestType)
            is SocietyPersonalHonorActivity -> b.onMySocietyResult(null, requestType)
            is AlWallController -> b.handleResponse<MySocietyBean>(null, requestType)
        }
    }
}
