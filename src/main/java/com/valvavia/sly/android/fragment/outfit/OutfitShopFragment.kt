/*
 * Shows a shop of outfit categories as a vertical list: a five-column grid of category icons on
 * top, then one titled, horizontally scrolling section per category that has items. Every list
 * adapter is built lazily by createAdapter and cached in one map keyed by an Int: Int.MAX_VALUE
 * for the outer list, Int.MAX_VALUE - 1 for the icon grid, and a Type ordinal for each section.
 * Server results reach handleResponse, which rebuilds the sections through updateOutfitList and
 * then collects goods codes for a second request whose answer lands in updateGoodsInfos. A popup
 * created in findActionButton reports back through accept, which drives selection borders and the
 * confirm button.
 */
package com.valvavia.sly.android.fragment.outfit

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.CommonActivity2
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.outfit.BaseOutfitAdapter
import com.valvavia.sly.android.bean.GoodsDetailBean
import com.valvavia.sly.android.bean.outfit.DressNewBean
import com.valvavia.sly.android.bean.outfit.OutfitBean
import com.valvavia.sly.android.bean.outfit.ShopOutfitBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.FragmentOutfitShopBinding
import com.valvavia.sly.android.dialog.OutfitPopup
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.outfit.OutfitShopUpdateEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ConvertUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OutfitShopFragment : BaseOutfitFragment<FragmentOutfitShopBinding>(),
        Consumer<Any?> {


    companion object {

        /**
         * Arguments are set only when a bundle is given, so a null leaves the fragment's arguments
         * untouched.
         */
        fun newInstance(args: Bundle? = null): OutfitShopFragment {
            val f = OutfitShopFragment()
            if (null != args) {
                f.arguments = args
            }
            return f
        }
    }

    /**
     * Set each time findActionButton runs; the update and result callbacks reach it through this
     * field and skip their popup work while it is null.
     */
    private var popup: OutfitPopup? = null

    /**
     * Last category list given to updateOutfitNewAll; while it is null, updateOutfitList calls
     * ApiRequests.setPageDefaults after each rebuild.
     */
    var dressList: List<DressNewBean>? = null
    //<editor-fold desc="UI">
    override fun createAdapter(type: Int, args: Bundle?): StBaseAdapter<OutfitBean, BaseViewHolder>? {
        // The cache is checked first, so each key yields one adapter instance for the fragment's
        // life until onDestroy clears the map.
        var adapter = adapters.value[type]
        if (null == adapter) {
            adapter = when (type) {
                // Outer list: item type 1 is the icon-grid header row and item type 2 is a
                // category section with a title and its own horizontal list.
                Int.MAX_VALUE -> {
                    val layouts = SparseIntArray()
                    layouts.put(1, R.layout.item_view_outfit_shop1)
                    layouts.put(2, R.layout.item_view_outfit_shop2)
                    object : StBaseAdapter<OutfitBean, BaseViewHolder>(layouts, null) {
                        override fun convert(
                            holder: BaseViewHolder,
                            item: OutfitBean
                        ) {
                            when (item.itemType) {
                                1 -> {
                                    val types = holder.getViewOrNull<RecyclerView>(R.id.outfit_types)
                                    types?.apply {
                                        setHasFixedSize(true)
                                        layoutManager = GridLayoutManager(context, 5)
                                        // Reuses the cached grid adapter, so rebinding the header
                                        // never rebuilds the grid data.
                                        this.adapter = createAdapter(Int.MAX_VALUE - 1)
                                    }
                                }
                                2 -> {
                                    holder.getViewOrNull<TextView>(R.id.outfit_title)?.apply {
                                        text = item.name
                                    }
                                    holder.getViewOrNull<RecyclerView>(R.id.outfit_list)?.apply {
                                        // The section type is kept in the tag because this
                                        // RecyclerView is recycled between sections; the item
                                        // decoration and onViewAttachedToWindow read it back from
                                        // there.
                                        tag = item.itemDes
                                        setHasFixedSize(true)
                                        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                                        // itemDes holds an enum name written by updateOutfitList,
                                        // so valueOf maps it to the same ordinal that keys that
                                        // section's adapter in the cache.
                                        this.adapter = createAdapter(com.valvavia.sly.android.fragment.outfit.Type.valueOf(item.itemDes!!).ordinal)

                                        // A recycled holder keeps its decorations, so without this
                                        // check every rebind would stack another set of offsets.
                                        if (itemDecorationCount < 1) {
                                            addItemDecoration(object : RecyclerView.ItemDecoration() {
                                                override fun getItemOffsets(
                                                    outRect: Rect,
                                                    view: View,
                                                    parent: RecyclerView,
                                                    state: RecyclerView.State
                                                ) {
                                                    val pos = this@apply.getChildAdapterPosition(view)
                                                    // The holder may have been rebound to another section, so the
                                                    // spacing follows the section type in the current tag.
                                                    // Avatar frames and badges get the full margin; the others
                                                    // get 5/6 of it. With marginPx 36 that is 36 against 30,
                                                    // and items after the first get 24 on their left.
                                                    val currentSpace = when (kotlin.runCatching { com.valvavia.sly.android.fragment.outfit.Type.valueOf(this@apply.tag as String) }.getOrNull()) {
                                                        com.valvavia.sly.android.fragment.outfit.Type.AVATAR_FRAME, com.valvavia.sly.android.fragment.outfit.Type.BADGE -> marginPx
                                                        else -> marginPx * 5 / 6
                                                    }
                                                    // The first item takes the section margin on its
                                                    // left; every later item takes two thirds of
                                                    // marginPx, and only the last item gets a right
                                                    // margin.
                                                    val left = if (pos == 0) currentSpace else marginPx * 2 / 3
                                                    val right = if (pos == (parent.adapter?.itemCount
                                                                    ?: 0) - 1)
                                                        currentSpace
                                                    else
                                                        0
                                                    outRect.set(left, 0, right, 0)
                                                }
                                            })
                                        }
                                    }
                                }
                            }
                        }

                        // On every reattach the inner list is given the cached adapter for the
                        // section named in its tag; a missing or unknown tag makes runCatching
                        // yield null, and the list is left as it was.
                        override fun onViewAttachedToWindow(holder: BaseViewHolder) {
                            super.onViewAttachedToWindow(holder)
                            holder.getViewOrNull<RecyclerView>(R.id.outfit_list)?.apply {
                                val type = kotlin.runCatching { Type.valueOf(tag as String).ordinal }.getOrNull()
                                if (type != null) {
                                    this.adapter = createAdapter(type)
                                }
                            }
                        }
                    }.also {
                        // Starts with just the header row so the category grid shows before any
                        // shop data arrives.
                        it.setList(ArrayList<OutfitBean>().apply { add(OutfitBean(1)) })
                        it.addChildClickViewIds(R.id.outfit_title)
                        // A tap on a section title goes through the same handler as a tap on a
                        // grid icon, so both open the category sub-page.
                        it.setOnItemChildClickListener { adapter, view, position ->
                            outfitTypeClickListener.value.onItemClick(adapter, view, position)
                        }
                        // A 20dp empty footer leaves room below the last section.
                        it.setFooterView(Space(context).apply {
                            minimumHeight = SizeUtils.dp2px(20f)
                        })
                    }
                }
                // Category icon grid: one cell per Type, in enum order, so a cell's position
                // equals its Type ordinal, and updateOutfitNewAll relies on that when it indexes
                // cells by dress.type.
                Int.MAX_VALUE - 1 -> {
                    object : StBaseAdapter<OutfitBean, BaseViewHolder>(R.layout.item_view_outfit_shop, null) {
                        override fun convert(holder: BaseViewHolder, item: OutfitBean) {
                            holder.getViewOrNull<TextView>(R.id.des)?.apply {
                                // demoUrl is used here as a "new" marker: updateOutfitNewAll
                                // stores the newest timestamp in it, and the label shows only
                                // while it is non-empty.
                                visibility = if (TextUtils.isEmpty(item.demoUrl)) View.GONE else View.VISIBLE
                            }
                            holder.getViewOrNull<TextView>(R.id.outfit_type_title)?.apply {
                                text = item.name
                            }
                            holder.getViewOrNull<ImageView>(R.id.outfit_type_icon)?.apply {
                                // digits-only urls hold a drawable resource id
                                if (item.url != null && TextUtils.isDigitsOnly(item.url)) {
                                    item.url?.toIntOrNull()?.apply {
                                        setImageResource(this)
                                    }
                                } else {
                                    GlideImageLoader.getInstance().loadImage(
                                            context,
                                            item.url,
                                            this
                                    )
                                }
                            }
                        }
                    }.also {
                        val data: MutableList<OutfitBean> = ArrayList()
                        for (type in Type.values()) {
                            data.add(
                                    OutfitBean().apply {
                                        name = type.title
                                        url = when (type) {
                                            Type.AVATAR_FRAME -> R.drawable.ic_outfit_shop_avatar_frame.toString()
                                            Type.CHAT_BUBBLE -> R.drawable.ic_outfit_shop_chat_bubble.toString()
                                            Type.MIKE_WAVE -> R.drawable.ic_outfit_shop_mike_wave.toString()
                                            Type.BADGE -> R.drawable.ic_outfit_shop_badge.toString()
                                            Type.BUSINESS -> R.drawable.ic_outfit_shop_business.toString()
                                        }
                                        itemDes = type.toString()
                                    })
                        }
                        it.setList(data)
                        it.setOnItemClickListener(outfitTypeClickListener.value)
                    }
                }
                else -> {
                    // Section adapters come from the base class; the given args, or layoutArgs
                    // when none are given, are cleared and reused with layoutLoc set to 1.
                    super.createAdapter(type, (args ?: layoutArgs).apply {
                        clear()
                        putInt("layoutLoc", 1)
                    })
                }
            }
            // A null result from the base class is not cached, so the next call for that key tries
            // again.
            if (null != adapter) {
                adapters.value[type] = adapter
            }
        }
        return adapter
    }

    /**
     * Keys are Int.MAX_VALUE, Int.MAX_VALUE - 1 or a Type ordinal; updateGoodsInfos and
     * updateBorderColor look section adapters up through the same keys.
     */
    private val adapters: Lazy<MutableMap<Int, StBaseAdapter<OutfitBean, BaseViewHolder>>> = lazy { mutableMapOf() }


    /**
     * The newest-time record is written only when the bean's demoUrl parses as a positive number,
     * which is the case for grid cells that updateOutfitNewAll marked as new.
     */
    private val outfitTypeClickListener: Lazy<OnItemClickListener> = lazy {
        object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = adapter.getItemOrNull(position) as? OutfitBean
                if (null == bean) {
                    return
                }
                val newestTime = bean.demoUrl?.toLongOrNull() ?: 0L

                if (newestTime > 0) {
                    // The key joins the user uid with the grid position; because position equals
                    // the Type ordinal, updateOutfitNewAll reads the same key through dress.type.
                    // With no current user the uid part becomes the text null.
                    SPUtils.getInstance().put("outfit_newestTime_${AppUtil.currentUser?.uid}_${position}", newestTime)
                    ApiRequests.setPageDefaults(this@OutfitShopFragment)
                    // Clearing the marker hides the "new" label the next time this cell is bound.
                    bean.demoUrl = null
                }

                // requireActivity throws if the fragment is detached; the sub-page receives the
                // category's display title and the enum name in outfitType.
                CommonActivity2.launch(requireActivity(), "OutfitShopSub", Bundle().apply {
                    putString("title", bean.name)
                    putString("outfitType", bean.itemDes)
                })
            }
        }
    }

    override fun updateBorderColor(select: Boolean, bean: OutfitBean?) {
        Log.i(logTag, "updateBorderColor, $select, ${popup?.mCurrentType}. ${bean?.name}")
        // The popup's current Type picks the section adapter by ordinal; createAdapter builds that
        // adapter if it is not cached yet, and a result that is not a BaseOutfitAdapter is
        // skipped.
        popup?.mCurrentType?.apply {
            Log.i(logTag, "updateBorderColor, $select, ${createAdapter(ordinal)}. ${ConvertUtils.dumpFields(bean)}")
            (createAdapter(ordinal) as? BaseOutfitAdapter)?.updateSelection(select, bean)
        }
    }


    /**
     * Each dress's newestTime is compared with the stored record under the same uid and type key,
     * and the grid cell at index dress.type is marked or cleared. For example, newestTime 1700
     * against record 1500 sets demoUrl to "1700"; after a click stores 1700, the next call finds
     * 1700 not greater than 1700 and clears it.
     */
    fun updateOutfitNewAll(ret: ResponseItem<List<DressNewBean>>?) {
        Log.i(logTag, "updateOutfitNewAll ")
        dressList = ret?.data
        var update = false
        dressList?.forEach { dress ->
            val newestTime = dress.newestTime
            val pos = dress.type
            val record = SPUtils.getInstance().getLong("outfit_newestTime_${AppUtil.currentUser?.uid}_${pos}", 0L)
            Log.i(logTag, "updateOutfitNew ${newestTime}, $record. ${pos}:${newestTime > record}")
            // A dress type outside the grid's range gives a null from getOrNull and is skipped.
            createAdapter(Int.MAX_VALUE - 1)?.data?.getOrNull(pos)?.apply {
                if (newestTime > record) {
                    // Already marked with this same time, so the update flag is not raised.
                    if (TextUtils.equals(demoUrl, newestTime.toString())) return@apply
                    demoUrl = newestTime.toString()
                    update = true
                } else {
                    // Clearing always raises the flag, even when demoUrl was already null.
                    demoUrl = null
                    update = true
                }
            }
        }
        // One notifyDataSetChanged covers every cell that changed in the loop.
        if (update) {
            createAdapter(Int.MAX_VALUE - 1)?.apply {
                notifyDataSetChanged()
            }
        }

    }

    override fun updateOutfitButton(ret: View?, bean: OutfitBean?, callback: Consumer<Any>?) {
        super.updateOutfitButton(ret, bean, callback)
        // After the base class updates the button, the popup gets the current goods info map so
        // its content matches.
        popup?.updateContent(getGoodsInfoMap())
    }

    override fun updateGoodsInfos(item: ResponseItem<List<GoodsDetailBean>>?, goodsCodes: String) {
        // With no data, every comma-separated code is reported as missing through
        // updateGoodsInfo(null, code).
        if (null == item?.data) {
            goodsCodes.split(",").forEach { goodsCode ->
                updateGoodsInfo(null, goodsCode)
            }
        } else {
            val map = mutableMapOf<String, GoodsDetailBean>()
            item.data?.forEach {
                // Null entries and entries without a code are skipped; a repeated code keeps the
                // last entry.
                map[it?.code ?: return@forEach] = it
            }
            adapters.value.values.forEach { adapter ->
                (adapter as? BaseOutfitAdapter)?.apply {
                    data.forEachIndexed { index, outfitBean ->
                        if (outfitBean.showType == 3) {
                            // The old goodsDetails is compared before it is replaced, so only
                            // showType 3 rows whose detail changed are redrawn; while goodsDetails
                            // is still null, every row with a detail in the new map counts as
                            // changed.
                            if (goodsDetails?.get(outfitBean.showValue) != map[outfitBean.showValue]) {
                                notifyItemChanged(index)
                            }
                        }
                    }
                    goodsDetails = map
                }
            }
        }
    }

    override fun <T> handleResponse(item: ResponseItem<T>?, level: Int) {
        super.handleResponse(item, level)
        // If the data is not a list, the safe cast yields null and updateOutfitList is left with
        // only the header row.
        @Suppress("UNCHECKED_CAST")
        updateOutfitList(level, item?.data as? MutableList<ShopOutfitBean>)
    }

    override fun onPayOrUseResult(item: ResponseItem<JsonObject>?, level: Int) {
        super.onPayOrUseResult(item, level)
        popup?.dismiss()
    }

    override fun onOutfitUsed(item: ResponseItem<JsonObject>?, level: Int) {
        super.onOutfitUsed(item, level)
        // Reloads after an item is used so the shop reflects its new state, then closes the popup.
        loadData()
        popup?.dismiss()
    }

    private fun updateOutfitList(level: Int, list: MutableList<ShopOutfitBean>?) {
        Log.i(logTag, "updateOutfitList $level, ${list?.size}")
        // The header row always comes first, so section positions in the outer list start at 1.
        val data: MutableList<OutfitBean> = mutableListOf(OutfitBean(1))

        list?.forEach lit@{
            val type = (it.type
                    ?: return@lit)
            // A category gets a section only if it has at least one item and its type is a valid
            // index into Type.values().
            val des = (if ((it.dressItems?.size
                            ?: 0) > 0) Type.values().getOrNull((type)) else return@lit)
                    ?: return@lit
            data.add(OutfitBean(2).apply {
                name = des.title
                itemDes = des.toString()
            })
        }
        createAdapter(Int.MAX_VALUE)?.apply {
            // The diff pass compares header and sections by the t field and by name and itemDes,
            // so an unchanged section layout triggers no rebind.
            setDiffCallback(object : DiffUtil.ItemCallback<OutfitBean>() {
                override fun areItemsTheSame(oldItem: OutfitBean, newItem: OutfitBean): Boolean {
                    return oldItem.t == newItem.t
                }

                override fun areContentsTheSame(oldItem: OutfitBean, newItem: OutfitBean): Boolean {
                    return TextUtils.equals(oldItem.name, newItem.name) &&
                            TextUtils.equals(oldItem.itemDes, newItem.itemDes)
                }
            })
            setDiffNewData(data)
        }
        if (null == dressList) {
            ApiRequests.setPageDefaults(this)
        }

        // A set, so a goods code shared by several items is requested once.
        val map: MutableSet<String> = mutableSetOf()

        list?.forEach lit@{
            val type = it.type
            // The raw type is used directly as the adapter key, which matches the ordinal the
            // outer section reads from itemDes. Items are matched by id and compared with equals
            // during the diff.
            if ((it.dressItems?.size
                            ?: 0) > 0) createAdapter(type
                            ?: return@lit)?.apply {
                setDiffCallback(object : DiffUtil.ItemCallback<OutfitBean>() {
                    override fun areItemsTheSame(oldItem: OutfitBean, newItem: OutfitBean): Boolean {
                        return oldItem.id == newItem.id
                    }

                    override fun areContentsTheSame(oldItem: OutfitBean, newItem: OutfitBean): Boolean {
                        return oldItem == newItem
                    }
                })

            }?.setDiffNewData(it.dressItems?.toMutableList()?.also { items ->
                items.forEach {
                    // Only showType 3 items with a non-empty showValue add a goods code.
                    if (it.showType == 3 && !it.showValue.isNullOrEmpty()) {
                        map.add(
                                it.showValue ?: return@forEach
                        )
                    }
                }
            })
        }
        if (map.size > 0) {
            // The codes are joined with commas, the same separator that updateGoodsInfos splits
            // on.
            ApiRequests.setGoodsCodeDefaults(this, map.joinToString(","))
        }

    } //</editor-fold>

    //<editor-fold desc="自定义操作栏">
    override fun findActionButton(): OutfitPopup {
        // A new popup is built on each call for the current type; registering this fragment as its
        // callback routes the popup's results to accept.
        val popup = OutfitPopup(this, currentType)
        this.popup = popup
        popup.mCallback = this

        return popup
    }

    override fun accept(position: Any?) {
        // A null argument takes the popup's selected bean as its item, refreshes the confirm
        // button and marks that bean's border. An OutfitBean argument hides the popup and unmarks
        // that bean's border. Any other value is ignored.
        if (null == position) {
            popup?.apply {
                mItem = selectedBean
            }
            updateOutfitButton(popup?.mConfirmButton, popup?.mItem)
            updateBorderColor(true, selectedBean)
        } else if (position is OutfitBean) {
            hideActionButton()
            updateBorderColor(false, position)
        }
    }


    override fun showLoading(level: Int) {
        super.showLoading(level)
        // Calls ApiRequests.setLevelDefaults after the base loading state is set.
        ApiRequests.setLevelDefaults(this)
    }

    override fun end(level: Int) {
        super.end(level)
        hideLoading()
        // Stops the pull-to-refresh indicator whether the refresh or a normal load ended the
        // request.
        binding?.refresh?.finishRefresh()
    }

    override fun error(realError: Throwable?, level: Int) {
        super.error(realError, level)
        hideLoading()
    }

    override fun initViews() {
        super.initViews()
        logTag = "OutfitShop"
        // The parent of the fragment's root view is stored as the container.
        container = binding?.root?.parent as? ViewGroup
        //刷新
        binding?.refresh?.apply {
            setOnRefreshListener {
                ApiRequests.setLevelDefaults(this@OutfitShopFragment)
            }
        }

        binding?.list?.apply {
            val length = Type.values().size
            // The view cache holds one header plus one section per Type, and the pool keeps up to
            // that many section views (view type 2), so scrolling back does not reinflate
            // sections.
            setItemViewCacheSize(length + 1)
            recycledViewPool.setMaxRecycledViews(2, length)
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = createAdapter(Int.MAX_VALUE)
        }
    } //</editor-fold>

    override fun initData() {
        loadData()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops all cached adapters so none outlive the fragment, then releases the popup.
        adapters.value.clear()
        popup?.destroy()

        System.gc()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Only OutfitShopUpdateEvent triggers a reload; any other MessageEvent is ignored.
        if (messageEvent is OutfitShopUpdateEvent) {
            ApiRequests.setLevelDefaults(this)
        }
    }



    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentOutfitShopBinding {
        return FragmentOutfitShopBinding.inflate(inflater, container, attachToRoot)
    }

    private val viewCache = mutableMapOf<Int, View>()
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun getCachedView(id: Int): View? {
        // The non-local return skips getOrPut's insert, so a missing view or id is not cached and
        // a later call looks it up again.
        return viewCache.getOrPut(id) { view?.findViewById<View>(id) ?: return null }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the hierarchy being destroyed, so they are dropped here together
        // with it.
        clearViewCache()
    }
}
