/*
 * Shows a grid of outfit items of one Type as a shop tab and drives an OutfitPopup for buying or
 * using the selected item. initViews reads the Type from the "outfitType" argument, and initData
 * starts the first load. Results arrive in updateOutfitList, which installs the adapter on the
 * first load and diffs later lists by id. The popup is created lazily and shared by the selection
 * callback, the button updates and the request handlers, which dismiss it when a request ends.
 * Pull-to-refresh and showLoading both request the list again for the current type.
 */
package com.valvavia.sly.android.fragment.outfit

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.JsonObject
import com.valvavia.sly.android.bean.outfit.OutfitBean
import com.valvavia.sly.android.databinding.FragmentOutfitShopBinding
import com.valvavia.sly.android.dialog.OutfitPopup
import com.valvavia.sly.android.event.outfit.OutfitShopUpdateEvent
import com.valvavia.sly.android.http.ResponseItem
import org.greenrobot.eventbus.EventBus

class OutfitShopSubFragment : BaseOutfitFragment<FragmentOutfitShopBinding>(),
    Consumer<Any?> {

    /**
     * Created lazily by findActionButton and null until then, so every use goes through a safe
     * call and does nothing before the popup exists.
     */
    var popup: OutfitPopup? = null

    override fun onPayOrUseResult(it: ResponseItem<JsonObject>?, position: Int) {
        super.onPayOrUseResult(it, position)
        popup?.dismiss()
    }

    override fun findActionButton(): OutfitPopup? {
        if (popup == null) {
            popup = OutfitPopup(this, mCurrentType).apply {
                mCallback = this@OutfitShopSubFragment
            }
        }
        return popup
    }

    /**
     * Called back by the popup, whose mCallback is this fragment. Null shows mLastSelectedBean in
     * the popup and marks its border, while an OutfitBean hides the action button and passes false
     * to updateBorderColor for that item.
     */
    override fun accept(any: Any?) {
        if (any == null) {
            popup?.mItem = mLastSelectedBean
            val confirmButton = popup?.mConfirmButton
            updateOutfitButton(confirmButton, popup?.mItem)
            updateBorderColor(true, mLastSelectedBean)
        } else {
            if (any is OutfitBean) {
                hideActionButton()
                updateBorderColor(false, any)
            }
        }
    }

    override fun end(position: Int) {
        super.end(position)
        hideLoading()
        binding?.refreshLayout?.finishRefresh()
    }

    override fun error(error: Throwable?, position: Int) {
        super.error(error, position)
        hideLoading()
        // Only a failure reported with position REQUEST_CODE_EXCHANGE closes the popup.
        if (position == REQUEST_CODE_EXCHANGE) {
            popup?.dismiss()
        }
    }

    /**
     * Showing the loading state also requests the list again for the current type.
     */
    override fun showLoading(position: Int) {
        super.showLoading(position)
        requestOutfitList(mCurrentType, false)
    }

    override fun initViews() {
        logTag = "OutfitShopSub"
        container = binding?.root?.parent as? ViewGroup
        arguments?.getString("outfitType")?.let {
            mCurrentType = Type.valueOf(it)
        }
        layoutArgs.putInt("layoutLoc", 2)
        layoutArgs.putFloat("spaceHeight", 20f)
        binding?.refreshLayout?.setOnRefreshListener {
            requestOutfitList(mCurrentType, false)
        }
        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            // The span count comes from the adapter, and the grid has one column if there is no
            // adapter yet.
            layoutManager = GridLayoutManager(
                context,
                outfitAdapter?.getSpanCount() ?: 1
            )
            // Avatar frames and badges get the full marginPx as side padding, and other types get
            // five sixths of it: a marginPx of 60 gives 50.
            val padding = when (mCurrentType) {
                Type.AVATAR_FRAME, Type.BADGE -> marginPx
                else -> marginPx * 5 / 6
            }
            setPadding(padding, 0, padding, 0)
            addItemDecoration(itemDecoration)
        }
        Log.i(logTag, "mCurrentType = $mCurrentType, ${outfitAdapter?.getSpanCount()}")
    }

    override fun onDestroy() {
        // The popup is released and OutfitShopUpdateEvent is posted on the default EventBus each
        // time the fragment is destroyed.
        popup?.destroy()
        EventBus.getDefault().post(OutfitShopUpdateEvent())
        super.onDestroy()
        System.gc()
    }

    override fun updateOutfitButton(
        button: View?,
        item: OutfitBean?,
        map: Consumer<Any>?
    ) {
        super.updateOutfitButton(button, item, map)
        // After the base update, the popup content is refreshed from mGoodsInfoMap.
        popup?.updateContent(mGoodsInfoMap)
    }

    /**
     * On the first delivery the list goes into a fresh adapter and the base update runs at once.
     * On later deliveries the base update runs from the differ's list listener, after the new list
     * has been applied.
     */
    override fun updateOutfitList(it: ResponseItem<List<OutfitBean>>?, position: Int) {
        val list = prepareList(it?.data)
        val runnable = Runnable { super.updateOutfitList(it, position) }
        val adapter = binding?.recyclerView?.adapter
        if (adapter == null) {
            binding?.recyclerView?.apply {
                setAdapter(outfitAdapter?.apply {
                    setList(list)
                })
            }
            runnable.run()
        } else {
            outfitAdapter?.apply {
                setDiffCallback(object : DiffUtil.ItemCallback<OutfitBean>() {
                    override fun areItemsTheSame(
                        oldItem: OutfitBean,
                        newItem: OutfitBean
                    ): Boolean {
                        // Rows with the same id count as the same item, and content changes are
                        // found with OutfitBean's equals.
                        return oldItem.id == newItem.id
                    }

                    override fun areContentsTheSame(
                        oldItem: OutfitBean,
                        newItem: OutfitBean
                    ): Boolean {
                        val same = oldItem == newItem
                        return same
                    }
                })
                differ.addListListener { previousList, currentList -> runnable.run() }
                setDiffNewData(list)
            }
        }
    }

    override fun onOutfitUsed(it: ResponseItem<JsonObject>?, position: Int) {
        super.onOutfitUsed(it, position)
        // The list is requested for the popup's type with its ordinal as the third argument: BADGE
        // gives 2.
        popup?.mCurrentType?.let { type ->
            requestOutfitList(type, false, type.ordinal)
        }
        popup?.dismiss()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentOutfitShopBinding {
        return FragmentOutfitShopBinding.inflate(inflater, container, attachToRoot)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
        requestData()
    }

    companion object {
        /**
         * The fragment takes args only when they are non-null, so newInstance() leaves arguments
         * unset and initViews keeps the default mCurrentType.
         */
        fun newInstance(args: Bundle? = null): OutfitShopSubFragment {
            return OutfitShopSubFragment().apply {
                if (args != null) {
                    arguments = args
                }
            }
        }
    }
}
