/*
 * Lists posts the user can embed as a card, fetched in one request for the tab type and post id
 * stored in the arguments, and hands the tapped post to whoever registered a listener. newInstance
 * packs type and post id into the Bundle. initData reads them back and sends the request with this
 * fragment as the target. The answer reaches onPostListLoaded, which replaces the adapter's whole
 * list. The adapter is created with the fragment, so its click handler reads itemClickListener
 * when the tap happens, and a listener set after creation still receives taps.
 */
package com.valvavia.sly.android.fragment.community

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.community.InsertPostAdapter
import com.valvavia.sly.android.bean.community.h5.PostSelectBean
import com.valvavia.sly.android.fragment.BaseFragment
import com.valvavia.sly.android.http.ResponseItem
import listeners.ItemClickListener

/**
 * One tab of the "insert a post card" popup: the user's own posts (type 1) or collected posts (type 2), excluding
 * the post being written (postID). A tapped post goes to the item click listener.
 */
class ChooseInsertPostFragment : BaseFragment() {

    companion object {
        const val ARG_TYPE = "type"
        const val ARG_POST_ID = "post_id"
        const val PAGE_SIZE = 20

        fun newInstance(type: Int, postID: Long): ChooseInsertPostFragment = ChooseInsertPostFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TYPE, type)
                putLong(ARG_POST_ID, postID)
            }
        }
    }

    /**
     * Null until setItemClickListener is called; taps before that are dropped.
     */
    private var itemClickListener: ItemClickListener<PostSelectBean.DataBean>? = null

    /**
     * getOrNull drops a tap whose position is outside the current data, so a stale position never
     * throws.
     */
    private val postAdapter = InsertPostAdapter(R.layout.item_view_insert_post, null).also { adapter ->
        adapter.setOnItemClickListener { _, view, position ->
            adapter.data.getOrNull(position)?.let { itemClickListener?.onItemClick(view, it) }
        }
    }

    fun setItemClickListener(listener: ItemClickListener<PostSelectBean.DataBean>) {
        itemClickListener = listener
    }

    override fun getLayoutId(): Int = R.layout.fragment_recycler_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = postAdapter
        }
    }

    override fun initData() {
        // Without arguments, as when the fragment is not built through newInstance, no request is
        // sent and the list stays empty.
        val args = arguments ?: return
        // Only page 1 with PAGE_SIZE rows is requested; nothing here asks for further pages.
        ApiRequests.requestInsertPostList(this, args.getInt(ARG_TYPE), args.getLong(ARG_POST_ID), 1, PAGE_SIZE)
    }

    fun onPostListLoaded(response: ResponseItem<PostSelectBean?>?) {
        // A null response, null bean or null list clears the rows rather than keeping the old
        // ones.
        postAdapter.setList(response?.data?.data ?: mutableListOf())
    }
}
