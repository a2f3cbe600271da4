/*
 * Lists the outfit items of `outfitType` in a two-column grid, with a bottom use / buy button and
 * the name and source of the bound item. `initViews` copies `outfitType` into `currentType`, and
 * `initData` loads data for `currentType`. A pull to refresh runs `initData` again, and `end`
 * stops the refresh indicator. `updateOutfitList` builds the rows, hands the adapter's span lookup
 * to the grid, fills the adapter and then restores the selection. A subclass only has to override
 * `outfitType` to reuse all of this.
 */
package com.valvavia.sly.android.fragment.outfit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.valvavia.sly.android.bean.outfit.OutfitBean
import com.valvavia.sly.android.databinding.FragmentBadgeSettingBinding
import com.valvavia.sly.android.http.ResponseItem

/**
 * 气泡设置页面: the items in a grid and the use / buy button of the selected one.
 */
open class ChatBubbleSettingFragment : BaseOutfitFragment<FragmentBadgeSettingBinding>() {

    companion object {
        /**
         * Two columns per row. Rows can span both columns through the adapter's `spanSizeLookup`,
         * which `updateOutfitList` installs.
         */
        const val SPAN_COUNT = 2

        fun newInstance(): ChatBubbleSettingFragment {
            return ChatBubbleSettingFragment()
        }
    }

    /** The outfit kind this page lists. */
    protected open val outfitType = Type.CHAT_BUBBLE

    override fun initData() {
        handleOutfitData(currentType)
    }

    override fun initViews() {
        // `initData` reads `currentType`, not `outfitType`, so the override chosen by a subclass
        // must be copied here first.
        currentType = outfitType
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, SPAN_COUNT)
            // Multiplying before dividing keeps precision in integer math. With marginPx 36 the
            // padding is 36*5/6 = 30; dividing first would give 36/6*5, which only matches when
            // marginPx is a multiple of 6.
            val padding = marginPx * 5 / 6
            recyclerView.setPadding(padding, 0, padding, 0)
            recyclerView.addItemDecoration(itemDecoration)
        }
    }

    override fun afterActivityCreated() {
        // A refresh reloads the current type by running the same path as the first load.
        binding?.smartRefreshLayout?.setOnRefreshListener { initData() }
    }

    override fun end(requestCode: Int) {
        super.end(requestCode)
        // Whatever `requestCode` ended, the refresh indicator is stopped after the base handling.
        binding?.smartRefreshLayout?.finishRefresh()
    }

    override fun findActionButton(): View? = binding?.bottomLayout?.btnBuy

    override fun showActionButton(currentBean: OutfitBean) {
        super.showActionButton(currentBean)
        showBottomLayout(binding?.bottomLayout?.actionButtonLayout, currentBean)
    }

    override fun onActionButtonBound(bean: OutfitBean?) {
        super.onActionButtonBound(bean)
        // A null bean clears both texts to empty instead of leaving the previous item's name and
        // source.
        binding?.tvName?.text = bean?.name ?: ""
        binding?.tvSource?.text = bean?.source ?: ""
    }

    override fun updateOutfitList(data: ResponseItem<List<OutfitBean>>?, selectedId: Int) {
        val items = buildDataSetWithCategory(data?.data, 1)
        binding?.recyclerView?.let { recyclerView ->
            outfitAdapter?.let { adapter ->
                (recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup = adapter.spanSizeLookup
                adapter.setList(items)
                // The adapter is attached only once; later loads refill the same adapter.
                if (recyclerView.adapter == null) recyclerView.adapter = adapter
            }
        }
        // The base handling and `updateSelectedItem` run after the new list is in place, so
        // `selectedId` is looked up among the new rows.
        super.updateOutfitList(data, selectedId)
        updateSelectedItem(selectedId)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentBadgeSettingBinding {
        return FragmentBadgeSettingBinding.inflate(inflater, container, attachToRoot)
    }
}
