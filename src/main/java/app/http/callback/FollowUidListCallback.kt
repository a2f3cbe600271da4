/*
 * Takes the follow/shield uid list from a response and passes it to whichever of six view types is
 * handed to onSuccess, three of which also receive requestType. It then caches the rows in SPUtils
 * under a per-user key, so they can be read back without another request.
 */
package app.http.callback

import com.blankj.utilcode.util.SPUtils
import com.valvavia.sly.android.activity.MessageCenterNewActivity
import com.valvavia.sly.android.activity.RecentContactStrangerActivity
import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.adapter.community.TopicPostBase
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.nimmessage.ShieldListBean
import com.valvavia.sly.android.fragment.MessageCenterFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import ok.BaseView

class FollowUidListCallback(
    private val view: BaseView?,
    private val requestType: Int
) : ResponseCallback<ResponseItem<ShieldListBean>>(view, requestType) {
    /**
     * Dispatch runs first, and the cache write follows whatever the view type. A null item, data
     * or rows skips the write and keeps any older value, while an empty rows stores an empty
     * string. With no current user the key reads "null_follow_list". Example: uid 7 and rows [3,
     * 9] store "3,9" under "7_follow_list".
     */
    override fun onSuccess(item: ResponseItem<ShieldListBean>?, b: BaseView?) {
        when (b) {
            is MessageCenterNewActivity -> b.handleFollowListResult(item)
            is RecentContactStrangerActivity -> b.handleFollowListResult(item)
            is CommunityPostBase -> b.updateShieldList(item, requestType)
            is SocietyPostBase -> b.updateShieldList(item, requestType)
            is TopicPostBase -> b.onShieldListLoaded(item, requestType)
            is MessageCenterFragment -> b.onFollowListLoaded(item)
        }
        // 以当前用户 uid 为键缓存列表，逗号分隔
        item?.data?.rows?.let { rows ->
            SPUtils.getInstance().put(
                AppUtil.getCurrentUser()?.uid.toString() + "_follow_list",
                rows.joinToString(",")
            )
        }
    }
}
