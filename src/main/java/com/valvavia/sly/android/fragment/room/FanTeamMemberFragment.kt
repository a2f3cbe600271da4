/*
 * Lists the members of the fan team of the owner id stored in the arguments, in a `RecyclerView`
 * built in code. `initData` attaches the lazily built adapter and requests the members.
 * `onMembersLoaded` puts the answer's member list into the adapter. Row taps go to the listener
 * passed to `setMemberClickListener`, or are dropped while none is set.
 */
package com.valvavia.sly.android.fragment.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.FanTeamMemberListAdapter
import com.valvavia.sly.android.bean.FanTeamMemberBean
import com.valvavia.sly.android.fragment.BaseFragment
import com.valvavia.sly.android.http.ResponseItem
import listeners.ItemClickListener

/**
 * The member list of an owner's fan team, ranked; a tap on a row goes to the member click listener.
 */
class FanTeamMemberFragment : BaseFragment() {

    companion object {
        const val ARG_OWNER_ID = "ownerId"

        /** [args] are kept as the fragment's arguments, with [ownerId] put in. */
        fun newInstance(ownerId: Long, args: Bundle? = null): FanTeamMemberFragment {
            return FanTeamMemberFragment().apply {
                // Copying `args` into a new Bundle leaves the caller's bundle unchanged. `putLong`
                // then overwrites any `ownerId` already in it.
                arguments = Bundle(args ?: Bundle()).apply {
                    putLong(ARG_OWNER_ID, ownerId)
                }
            }
        }
    }

    /**
     * Stays null until `setMemberClickListener` is called, and taps are ignored until then.
     */
    private var memberClickListener: ItemClickListener<FanTeamMemberBean.MemberBean>? = null

    private val adapter by lazy {
        FanTeamMemberListAdapter(R.layout.item_view_user_list, ArrayList()).apply {
            // The position indexes the adapter's current data, so the listener receives the member
            // shown in the tapped row.
            setOnItemClickListener { _, view, position ->
                memberClickListener?.onItemClick(view, data[position])
            }
        }
    }

    fun setMemberClickListener(listener: ItemClickListener<FanTeamMemberBean.MemberBean>) {
        memberClickListener = listener
    }

    /**
     * No layout resource is used; the view comes from `createCustomView`.
     */
    override fun getLayoutId(): Int = 0

    override fun createCustomView(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): View {
        return RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(inflater.context)
        }
    }

    override fun initData() {
        (view as? RecyclerView)?.adapter = adapter
        // If the arguments are missing, or lack the key, owner id 0 is requested.
        ApiRequests.requestFanTeamMembers(this, arguments?.getLong(ARG_OWNER_ID) ?: 0L)
    }

    /** Shows the loaded members; a failed or empty answer leaves an empty list. */
    fun onMembersLoaded(response: ResponseItem<FanTeamMemberBean>?) {
        adapter.setList(response?.data?.data)
    }
}
