/*
 * Caches follower remarks from a room follow and fan list: each row becomes a RemarkDBInfo holding
 * the follower id and remark, the list is saved through RemarkDatabase, and a preference flag
 * records that remarks have been loaded.
 */
package app.http.callback

import com.valvavia.sly.android.bean.RoomFollowFanListBean
import com.valvavia.sly.android.db.RemarkDBInfo
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import ok.BaseView

class RoomFollowFanCallback(target: BaseView?, requestCode: Int): ResponseCallback<ResponseItem<RoomFollowFanListBean?>>(
    target, requestCode) {
    /**
     * The view argument is not used; the work is storage only.
     */
    override fun onSuccess(item: ResponseItem<RoomFollowFanListBean?>?, view: BaseView?) {
        item?.let {
            val rows = it.data?.rows
            // Nothing is saved or flagged when the item or its rows are null; an empty rows list
            // still saves an empty list and sets the flag. For example, two rows give a saved list
            // of two entries.
            if (null != rows) {
                val followFanList: MutableList<RemarkDBInfo> = ArrayList()
                for (bean in rows) {
                    val remarkDBInfo = RemarkDBInfo()
                    remarkDBInfo.userID = bean.followerId
                    remarkDBInfo.remark = bean.remark
                    followFanList.add(remarkDBInfo)
                }
                val instance: RemarkDatabase? = RemarkDatabase.getInstance()
                instance?.saveRemarkList(followFanList)
                SharedPreferenceUtil.setLoadRemarkList(true)
            }
        }
    }
}
