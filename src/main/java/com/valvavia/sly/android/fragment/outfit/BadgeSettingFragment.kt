/*
 * Shows the badge catalogue as a three-column grid, with a preview panel and an action button
 * below it. Loaded data arrives through updateOutfitList. On a reload it is diffed into the
 * adapter that is already attached; on first load the adapter is attached. In both cases control
 * then returns to the base class and the preview is filled. Pull-to-refresh reruns initData, end
 * stops the refresh indicator, and child views looked up by id are cached until the view hierarchy
 * is destroyed.
 */
package com.valvavia.sly.android.fragment.outfit

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.valvavia.sly.android.adapter.outfit.BadgeAdapter
import com.valvavia.sly.android.bean.outfit.OutfitBean
import com.valvavia.sly.android.databinding.FragmentBadgeSettingBinding
import com.valvavia.sly.android.http.ResponseItem

/**
 * 徽章设置页面
 */
class BadgeSettingFragment : BaseOutfitFragment<FragmentBadgeSettingBinding>() {

    companion object {
        /**
         * Column count for the grid layout manager that initViews builds.
         */
        const val SPAN_COUNT = 3

        const val TAG = "BadgeSettingFragment"

        fun newInstance(): BadgeSettingFragment {
            return BadgeSettingFragment()
        }
    }

    override fun initData() {
        handleOutfitData(currentType)
    }

    override fun initViews() {
        // Must be set before the padding choice below, which reads it.
        currentType = Type.BADGE

        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, SPAN_COUNT)
            recyclerView.setHasFixedSize(true)
            // With currentType just set to BADGE, this picks the first branch, giving marginPx on
            // both sides.
            val padding = when (currentType) {
                Type.AVATAR_FRAME, Type.BADGE -> marginPx
                else -> marginPx * 5 / 6
            }
            recyclerView.setPadding(padding, 0, padding, 0)
            recyclerView.addItemDecoration(itemDecoration)
        }
    }

    override fun showActionButton(item: OutfitBean) {
        super.showActionButton(item)
        showBottomLayout(binding?.bottomLayout?.actionButtonLayout, item)
    }

    override fun onActionButtonBound(item: OutfitBean?) {
        super.onActionButtonBound(item)
        // A null item leaves the name and source texts as empty strings.
        BadgeAdapter.bind(binding?.ivOutfit, item)
        binding?.tvName?.text = item?.name ?: ""
        binding?.tvSource?.text = item?.source ?: ""
    }

    override fun updateOutfitList(data: ResponseItem<List<OutfitBean>>?, selectedId: Int) {
        Log.d(TAG, "updateOutfitList ${data?.errcode}, ${data?.errmsg}")
        // This list feeds both the adapter and the status-2 fallback inside the runnable; when it
        // is null, that fallback is skipped.
        val items = buildDataSetWithCategory(data?.data, 1)
        // Applies the list and, when nothing is selected yet, selects the first item with status 2
        val r = Runnable {
            super.updateOutfitList(data, selectedId)
            super.updateSelectedItem(selectedId)
            // If no item has status 2, the runnable returns without touching the preview.
            if (selectedBean == null && items != null) {
                val selected = items.filter {
                    it.status == 2
                }.getOrNull(0) ?: return@Runnable
                onActionButtonBound(selected)
            }
        }
        // An attached adapter means this is a reload: the new list is diffed in, and the runnable
        // waits for the differ. Otherwise the adapter is attached and the runnable runs at once.
        if (binding?.recyclerView?.adapter != null) {
            outfitAdapter?.apply {
                setDiffCallback(object : DiffUtil.ItemCallback<OutfitBean>() {
                    override fun areItemsTheSame(
                        oldItem: OutfitBean,
                        newItem: OutfitBean
                    ): Boolean {
                        // Identity is the id, so an item whose other fields changed is reported as
                        // changed instead of removed and reinserted.
                        return oldItem.id == newItem.id
                    }

                    override fun areContentsTheSame(
                        oldItem: OutfitBean,
                        newItem: OutfitBean
                    ): Boolean {
                        return oldItem == newItem
                    }

                })
                // Running the runnable from the differ's list callback lets the base update and
                // selection see the new list, not the old one.
                differ.addListListener { _, _ ->
                    r.run()
                }
                setDiffNewData(items)
            }
        } else {
            binding?.recyclerView?.let { recyclerView ->
                val adapter = outfitAdapter?.apply {
                    (recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup =
                        spanSizeLookup
                    setList(items)
                }
                recyclerView.adapter = adapter
            }
            r.run()
        }
    }

    override fun end(selectedId: Int) {
        super.end(selectedId)
        binding?.smartRefreshLayout?.finishRefresh()
    }

    override fun afterActivityCreated() {
        // A pull reloads through initData; end later stops the spinner.
        binding?.smartRefreshLayout?.setOnRefreshListener {
            initData()
        }
    }

    override fun findActionButton(): LinearLayoutCompat? {
        return binding?.bottomLayout?.btnBuy
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * A miss is looked up in the current fragment view and stored. If there is no view or no
     * match, it returns null and stores nothing.
     */
    override fun getCachedView(id: Int): View? {
        val cached = viewCache[id]
        if (cached != null) {
            return cached
        }
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentBadgeSettingBinding {
        return FragmentBadgeSettingBinding.inflate(inflater, container, attachToRoot)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cache here keeps getCachedView from handing out views of the discarded
        // hierarchy after a new one is created.
        clearViewCache()
    }
}
