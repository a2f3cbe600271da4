/*
 * Shows one game's guide entries as collapsible groups. newInstance stores the game id in the
 * arguments, and initData sets up a vertical list and requests guides for that id. showGuides
 * turns the flat response into groups with child lists and binds them with an empty-state view.
 * Tapping a group row toggles its child list, and mOnItemClickListener is handed to the group
 * adapter when that adapter is built.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.GameGuideGroupAdapter
import com.valvavia.sly.android.bean.GameGuideBean
import com.valvavia.sly.android.databinding.FragmentGameGuideBinding
import com.valvavia.sly.android.dialog.GameToolPopup
import com.valvavia.sly.android.http.ResponseItem

class GameGuideFragment : VbBaseFragment<FragmentGameGuideBinding>() {
    /**
     * Read only when showGuides builds the adapter, so it must be set before the guides arrive to
     * have any effect.
     */
    var mOnItemClickListener: OnItemClickListener? = null

    // The float-ball settings set the listener in call form.
    @JvmName("setItemClickListener")
    fun setMOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }
    var toolPopup: GameToolPopup? = null
    private val viewCache = mutableMapOf<Int, View>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentGameGuideBinding =
        FragmentGameGuideBinding.inflate(inflater, container, attachToRoot)

    companion object {
        const val ARG_GAME_ID: String = "game_id"

        fun newInstance(gameId: Long): GameGuideFragment = GameGuideFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_GAME_ID, gameId)
            }
        }
    }

    override fun initData() {
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.setHasFixedSize(true)

        // Bundle.getLong gives 0 for a missing key, so any non-null arguments lead to a request,
        // with id 0 if newInstance was not used.
        arguments?.getLong(ARG_GAME_ID)?.let {
            ApiRequests.loadGameGuides(this, it)
        }
    }

    /**
     * Type 1 entries start a new group, and type 2 entries join the most recent group's childData.
     * Type 2 entries before any group, and all other types, are dropped. E.g. types 2,1,2,2,1 give
     * two groups: the first with two children, the second with none.
     */
    fun showGuides(item: ResponseItem<MutableList<GameGuideBean>>?) {
        try {
            val l = java.util.ArrayList<GameGuideBean>()
            var groupIndex = -1
            item?.data?.forEach {
                if (it.type == 1) {// 一级分组
                    l.add(it)
                    groupIndex += 1
                } else if (it.type == 2 && groupIndex > -1) {
                    if (l[groupIndex].childData == null) {
                        l[groupIndex].childData = java.util.ArrayList()
                    }
                    l[groupIndex].childData?.add(it)
                }
            }

            val mAdapter = GameGuideGroupAdapter(R.layout.item_game_guide_group, l, mOnItemClickListener)
            mAdapter.setOnItemClickListener(::onGroupClick)

            // The adapter shows this when no group was built, including when the response or its
            // data is null.
            val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view_v4, null)
            emptyView.findViewById<TextView>(com.synenix.cloudgame.R.id.empty_message).text = "该游戏暂无攻略"
            mAdapter.setEmptyView(emptyView)

            binding?.recyclerView?.adapter = mAdapter
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Flips the tapped row's child list between shown and gone, and sets the arrow to match.
     */
    private fun onGroupClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val recyclerView = view.findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
        val indicatorView = view.findViewById<ImageView>(R.id.expand_img)
        if (recyclerView.visibility == View.VISIBLE) {// 折叠
            recyclerView.visibility = View.GONE
            indicatorView.setImageResource(R.drawable.gm_arrow_down)
        } else {// 展开
            recyclerView.visibility = View.VISIBLE
            indicatorView.setImageResource(R.drawable.gm_arrow_up)
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun getCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) { view?.findViewById(viewId) ?: return null }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
