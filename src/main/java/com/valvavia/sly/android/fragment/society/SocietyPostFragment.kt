/*
 * Shows the posts of one club section, together with the pinned posts and a card of the club's
 * relay rooms, all in the adapter that postBase owns. newInstance puts societyNo and zoneId into
 * the arguments, and initViews reads them back. initData loads the member levels before the first
 * refresh. Each refresh resets paging and sends up to three requests: posts, the pinned list and,
 * when societyNo is set, the relay rooms. The last two answer through onTopListLoaded and
 * onRoomRelayListLoaded.
 */
package com.valvavia.sly.android.fragment.society

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import app.http.callback.SocietyPostCallback
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.bean.community.group.CommunityTopListBean
import com.valvavia.sly.android.databinding.FragmentRecyclerViewV3Binding
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import ok.HttpClient

/**
 * 社团帖子: the posts of a club's section ("zoneId"), with the pinned posts first and a card of
 * the club's relay rooms among them; the lists and their requests are [SocietyPostBase]'s.
 */
class SocietyPostFragment : VbBaseFragment<FragmentRecyclerViewV3Binding>() {

    val postBase = SocietyPostBase()

    private var societyNo: String? = null

    /**
     * -1 marks a missing zone, both as the field's start value and as the fallback when no
     * argument is found.
     */
    private var zoneId: Long = -1

    companion object {
        /**
         * Request code sent with the pinned-list request.
         */
        const val REQUEST_TOP = 1

        fun newInstance(societyNo: String?, zoneId: Long): SocietyPostFragment {
            return SocietyPostFragment().apply {
                arguments = Bundle().apply {
                    putString("societyNo", societyNo)
                    putLong("zoneId", zoneId)
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentRecyclerViewV3Binding =
        FragmentRecyclerViewV3Binding.inflate(inflater, container, attachToRoot)

    override fun initViews() {
        super.initViews()
        societyNo = arguments?.getString("societyNo")
        zoneId = arguments?.getLong("zoneId", -1) ?: -1
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = postBase.adapter
        // Pull-down calls refresh with no sort, so it reloads in postBase's default order.
        binding?.refreshLayout?.setOnRefreshListener { refresh() }
    }

    override fun initData() {
        postBase.requestMemberLevels(societyNo)
        refresh()
    }

    /** Reloads from the first page, in the given order ([SocietyMainActivity.TIME_SORT] or HOT_SORT). */
    fun refresh(sort: String? = null) {
        postBase.resetPaging()
        // With no sort given, postBase's own default order is used.
        if (sort == null) postBase.requestPosts(zoneId) else postBase.requestPosts(zoneId, sort)
        ApiRequests.requestGroupTopList(this, zoneId, REQUEST_TOP)
        // Without a club number the relay rooms are not requested, though posts and pinned posts
        // still are.
        val no = societyNo ?: return
        HttpClient.request(
            ApiRequests.apiUrl("/japi/yoo/v2/room/relay/list"),
            ParamSigner.addCommonParamsOptionalToken(hashMapOf("societyNo" to no), true),
            SocietyPostCallback(this, 0)
        )
    }

    /** The club's relay rooms: the room cards are rebuilt with them. */
    fun onRoomRelayListLoaded(response: ResponseItem<RoomRelayListBean?>) {
        // The rooms are set on the adapter before insertRoomCard runs, so the card is built from
        // the new list.
        postBase.adapter.relayRooms = response.data?.rows
        postBase.insertRoomCard(-1)
    }

    /** The pinned posts go on top of the list. */
    fun onTopListLoaded(response: ResponseItem<CommunityTopListBean?>?, index: Int, requestCode: Int) {
        // A null answer returns here, before finishRefresh, so the refresh indicator is stopped
        // only when pinned posts arrive.
        val top = response?.data?.data ?: return
        postBase.adapter.addData(index, top)
        binding?.refreshLayout?.finishRefresh()
    }

    override fun onDestroyView() {
        // postBase is unregistered before the base class tears down the view.
        postBase.unregister()
        super.onDestroyView()
    }
}
