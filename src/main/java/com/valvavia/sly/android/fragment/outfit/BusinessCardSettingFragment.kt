/*
 * Shows business cards as a two-column grid, with a preview panel and an action button in the
 * bottom layout. updateOutfitList turns the response into a list. It diffs that list into an
 * adapter that is already attached, or attaches the adapter on first load. Either way, a runnable
 * then hands off to the base class update and selection. If nothing is selected, the runnable
 * fills the preview from the first item with status 2. Refreshing reruns initData, end finishes
 * the refresh, and views found by id are cached for the lifetime of the fragment's view.
 */
package com.valvavia.sly.android.fragment.outfit

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.valvavia.sly.android.adapter.outfit.BusinessCardAdapter
import com.valvavia.sly.android.bean.outfit.OutfitBean
import com.valvavia.sly.android.databinding.FragmentBusinessSettingBinding
import com.valvavia.sly.android.http.ResponseItem

/**
 * 名片设置页面
 */
class BusinessCardSettingFragment : BaseOutfitFragment<FragmentBusinessSettingBinding>() {

    companion object {
        /**
         * Two columns for the card grid created in initViews.
         */
        const val SPAN_COUNT = 2

        const val TAG = "BusinessCardSetting"

        fun newInstance(): BusinessCardSettingFragment {
            return BusinessCardSettingFragment()
        }
    }

    override fun initData() {
        handleOutfitData(currentType)
    }

    override fun initViews() {
        // Set first, because the padding choice below depends on it.
        currentType = Type.BUSINESS

        binding?.testRecyclerview?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, SPAN_COUNT)
            recyclerView.setHasFixedSize(true)
            // BUSINESS takes the else branch: five sixths of marginPx in integer arithmetic, so 20
            // px becomes 100 / 6 = 16 px on each side.
            val padding = when (currentType) {
                Type.AVATAR_FRAME, Type.BADGE -> marginPx
                else -> marginPx * 5 / 6
            }
            recyclerView.setPadding(padding, 0, padding, 0)
            recyclerView.addItemDecoration(itemDecoration)
        }
    }

    override fun showActionButton(businessCard: OutfitBean) {
        super.showActionButton(businessCard)
        showBottomLayout(binding?.flBottom?.actionButtonLayout, businessCard)
    }

    override fun onActionButtonBound(businessCard: OutfitBean?) {
        super.onActionButtonBound(businessCard)
        // Passing a null card still calls the adapter's binder; the name and source texts become
        // empty.
        BusinessCardAdapter.bind(binding?.ivOutfit, businessCard)
        binding?.tvName?.text = businessCard?.name ?: ""
        binding?.tvSource?.text = businessCard?.source ?: ""
    }

    override fun updateOutfitList(data: ResponseItem<List<OutfitBean>>?, selectedId: Int) {
        Log.d(TAG, "updateBusinessCardList ${data?.errcode}, ${data?.errmsg}")
        // The same list is used for the adapter and for the status-2 fallback; a null list skips
        // that fallback.
        val items = buildDataSetWithCategory(data?.data, 1)
        // Applies the list and, when nothing is selected yet, selects the first item with status 2
        val r = Runnable {
            super.updateOutfitList(data, selectedId)
            super.updateSelectedItem(selectedId)
            // The fallback runs only when the base selection left selectedBean null, and it picks
            // the first card whose status is 2. If there is none, the runnable exits early.
            if (selectedBean == null && items != null) {
                val selected = items.filter {
                    it.status == 2
                }.getOrNull(0) ?: return@Runnable
                onActionButtonBound(selected)
            }
        }
        // A reload diffs into the existing adapter, and the runnable runs only once the differ
        // reports the new list. First load attaches the adapter and runs the runnable immediately.
        if (binding?.testRecyclerview?.adapter != null) {
            outfitAdapter?.apply {
                setDiffCallback(object : DiffUtil.ItemCallback<OutfitBean>() {
                    override fun areItemsTheSame(
                        oldItem: OutfitBean,
                        newItem: OutfitBean
                    ): Boolean {
                        // Cards match by id, so a card with changed fields is updated in place.
                        return oldItem.id == newItem.id
                    }

                    override fun areContentsTheSame(
                        oldItem: OutfitBean,
                        newItem: OutfitBean
                    ): Boolean {
                        // Contents are compared with OutfitBean's equals.
                        return oldItem == newItem
                    }

                })
                // The runnable is deferred to this callback so the base update sees the committed
                // list rather than the previous one.
                differ.addListListener { previousList, currentList ->
                    r.run()
                }
                setDiffNewData(items)
            }
        } else {
            binding?.testRecyclerview?.let { recyclerView ->
                val adapter = outfitAdapter?.apply {
                    val layoutManager = recyclerView.layoutManager
                    // The span lookup is set only when the layout manager really is a grid, before
                    // the adapter is attached.
                    if (layoutManager is GridLayoutManager) {
                        layoutManager.spanSizeLookup = spanSizeLookup
                    }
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
        // Pulling down reloads through initData; end stops the indicator once loading completes.
        binding?.smartRefreshLayout?.setOnRefreshListener {
            initData()
        }
    }

    override fun findActionButton(): LinearLayoutCompat? {
        return binding?.flBottom?.btnBuy
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * A cached view is returned directly. Otherwise the id is looked up in the fragment's current
     * view, and only a hit is stored, so null results are not cached.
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
    ): FragmentBusinessSettingBinding {
        return FragmentBusinessSettingBinding.inflate(inflater, container, attachToRoot)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after destruction stops later lookups from returning views that belonged to the
        // old hierarchy.
        clearViewCache()
    }
}
