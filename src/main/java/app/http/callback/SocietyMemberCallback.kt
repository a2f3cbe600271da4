/*
 * Feeds a society member list to one of six screens, each with its own handler name for the same
 * response. The type checks run top to bottom and stop at the first match, so exactly one handler
 * runs for a matching type. Data of none of these types, or null, drops the response. The position
 * captured at construction is not passed to any handler.
 */
package app.http.callback

import ok.BaseView
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.TeamSendGiftSelectedActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.society.ClubMemberActivity
import com.valvavia.sly.android.activity.society.ClubSettingActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.bean.society.SocietyMember
import com.valvavia.sly.android.http.ResponseItem

class SocietyMemberCallback(val view: BaseView,
                            val position: Int) : ResponseCallback<ResponseItem<List<SocietyMember>>>(view, position) {

    public override fun onSuccess(
        item: ResponseItem<List<SocietyMember>>?,
        data: BaseView?
    ) {
        if (data is ClubSettingActivity) {
            data.bindMemberList(item)
        } else if (data is TeamMessageActivity) {
            data.onMembersLoaded(item)
        } else if (data is ClubMemberActivity) {
            data.updateSocietyMember(item)
        } else if (data is TeamSendGiftSelectedActivity) {
            data.onMembersLoaded(item)
        } else if (data is WebViewActivity) {
            data.updateSocietyMember(item)
        } else if (data is SocietyMainActivity) {
            data.handleMemberList(item)
        }
    }

}
