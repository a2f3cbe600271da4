/*
 * Shows one tab of the in-room gift panel as a grid or a horizontal strip of goods, and initData
 * picks the request to send from the tab argument. The handle methods turn response data into
 * goods beans tagged with a giftType and pass the finished list to submitGoods. For room and free
 * goods, a second totals request first merges remaining counts into the stored beans. The first
 * submitGoods call builds the adapter and list layout. Each later call diffs the adapter's data
 * against the new list and applies the changes through listUpdateCallback, which reads new items
 * from currentGoods; the selection lives in the adapter's lastPosition, where -1 means nothing is
 * chosen.
 */
package com.valvavia.sly.android.fragment.room

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.GiftGoodsAdapter
import com.valvavia.sly.android.bean.CardGoodTotalBean
import com.valvavia.sly.android.bean.FreeGiftBean
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.databinding.FragmentRoomGiftBinding
import com.valvavia.sly.android.dialog.BaseGiftPopup
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.listener.GiftGoodsDiffUtilCallback
import java.math.BigDecimal

class RoomGiftFragment : VbBaseFragment<FragmentRoomGiftBinding>() {

    /**
     * Copied from arguments in initData and null until then, so every read falls back to a
     * default: portrait true, host and fan false.
     */
    private var args: Bundle? = null
    var adapter: GiftGoodsAdapter? = null
    var popup: BaseGiftPopup? = null
    private var isLoading = false
    /**
     * Last room gift list from handleRoomGoods; handleGoodsTotal writes remain and remainId into
     * these same beans before copying them.
     */
    private var roomGoods: List<SectionGoodBean.GoodsBean>? = null
    /**
     * Last free gift list from handleFreeGoods, which handleFreeGiftGoods later merges and
     * filters.
     */
    private var freeGoods: List<SectionGoodBean.GoodsBean>? = null
    /**
     * Newest list given to submitGoods on the diff path; listUpdateCallback reads inserted and
     * changed items from it.
     */
    private var currentGoods: List<SectionGoodBean.GoodsBean>? = null

    /**
     * findViewById results keyed by view id; emptied in onDestroyView because a recreated view
     * hierarchy would leave cached references pointing at old views.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Applies DiffUtil updates to the adapter's backing list in place and notifies only the
     * affected range.
     */
    private val listUpdateCallback = object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            LogUtils.iTag("sly-RoomGiftFragment", "onInserted: position=$position, count=$count")
            // Updates arrive from the end, so the list after the inserted range already matches the
            // tail of currentGoods, and the inserted items are taken from just before that tail.
            val goods = currentGoods ?: return
            // Example: currentGoods has 12 items, the adapter holds 10, and 2 are inserted at 4;
            // 12 - (10 + 2 - 4) = 4, so currentGoods[4] and [5] are added at position 4.
            val start = goods.size - ((adapter?.data?.size ?: 0) + count - position)
            adapter?.addData(position, goods.subList(start, start + count).toList())
        }

        override fun onRemoved(position: Int, count: Int) {
            LogUtils.iTag("sly-RoomGiftFragment", "onRemoved: position=$position, count=$count")
            // Each removal shifts the next item down to position, so the same index is read count
            // times.
            for (i in position until position + count) {
                adapter?.data?.remove(adapter?.data?.get(position))
            }
            adapter?.notifyItemRangeRemoved(position, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            LogUtils.iTag("sly-RoomGiftFragment", "onMoved: fromPosition=$fromPosition, toPosition=$toPosition")
            // A move is not patched locally; the adapter is reset to the whole of currentGoods.
            adapter?.setList(currentGoods)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            LogUtils.iTag("sly-RoomGiftFragment", "onChanged: position=$position, count=$count")
            val goods = currentGoods ?: return
            val data = adapter?.data ?: return
            for (i in position until position + count) {
                // Indexes are matched from the end: with 10 adapter items and 12 new goods, slot 3
                // takes currentGoods[12 - (10 - 3)] = currentGoods[5].
                data[i] = goods[goods.size - (data.size - i)]
            }
            adapter?.notifyItemRangeChanged(position, count, payload)
        }
    }

    /**
     * Lets the friendship, dress-up and fan-group tabs run their onResume step once per fragment
     * instance.
     */
    private var firstResume = true

    companion object {
        /**
         * Tab values are matched by string equality against the tab argument, both when loading
         * and when choosing the empty-view text.
         */
        const val TAB_BACKPACK = "背包"
        const val TAB_FRIENDSHIP = "密友"
        const val TAB_GIFT = "礼物"
        const val TAB_DRESS_UP = "装扮"
        const val TAB_FAN_GROUP = "粉丝团"

        const val ARG_TAB_KEY = "tab_key"
        const val ARG_IS_PORTRAIT_KEY = "is_portrait_key"
        const val ARG_FREE_GIFT_KEY = "free_gift_key"
        const val ARG_IS_HOST = "is_host"
        const val ARG_IS_FAN = "is_fan"
        const val ARG_ROOM_SERIAL = "room_serial"
        /**
         * Request code whose start and end callbacks toggle isLoading.
         */
        const val LOAD_REQUEST_CODE = 17

        fun newInstance(arguments: Bundle? = null) = RoomGiftFragment().apply {
            this.arguments = arguments
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentRoomGiftBinding {
        return FragmentRoomGiftBinding.inflate(inflater, container, attachToRoot)
    }

    /**
     * A tab value that matches none of the branches sends no request.
     */
    override fun initData() {
        args = arguments

        when (args?.getString(ARG_TAB_KEY)) {
            TAB_BACKPACK -> loadBackpackGoods()
            TAB_GIFT -> loadRoomGoods()
            TAB_FRIENDSHIP -> loadFriendshipGoods()
            TAB_DRESS_UP -> loadDressUpGoods()
            TAB_FAN_GROUP -> loadFanGroupGoods()
        }
    }

    /**
     * Builds a new bean from the listed fields of good plus the given giftType; fields not listed,
     * such as expiresAt and freeGiftRemainTime, keep the new bean's defaults.
     */
    private fun copyGood(good: SectionGoodBean.GoodsBean, giftType: Int = 0) = SectionGoodBean.GoodsBean().apply {
        code = good.code
        title = good.title
        crossedPrice = good.crossedPrice
        yoodoPrice = good.yoodoPrice
        memberPrice = good.memberPrice
        monthPrice = good.monthPrice
        retailPrice = good.retailPrice
        image = good.image
        description = good.description
        introduction = good.introduction
        label = good.label
        type = good.type
        remainBuyTimes = good.remainBuyTimes
        maxBuyNum = good.maxBuyNum
        buyTimes = good.buyTimes
        faceValue = good.faceValue
        this.point = good.point
        giveGoodsName = good.giveGoodsName
        validPeriod = good.validPeriod
        able = good.able
        remain = good.remain
        remainId = good.remainId
        friendships = good.friendships
        external = good.external
        this.giftType = giftType
    }

    /**
     * Needs a context: the first call that has one creates the adapter around goods and sets up
     * the list, and later calls diff against the adapter's data.
     */
    fun submitGoods(goods: ArrayList<SectionGoodBean.GoodsBean>) {
        // A late answer after the page is gone has no context to inflate the empty view with.
        if (context == null) return
        // Without arguments the layout defaults to portrait.
        val isPortrait = args?.getBoolean(ARG_IS_PORTRAIT_KEY, true) ?: true

        if (adapter == null) {
            // The adapter takes popup and the fan flag as they are at this first call.
            adapter = GiftGoodsAdapter(if (isPortrait) R.layout.gift_goods_item_view else R.layout.gift_goods_item_h, goods, R.color.white, popup, args?.getBoolean(ARG_IS_FAN) ?: false).apply {
                setHasStableIds(true)
                setOnItemClickListener { adapter, view, position -> onGiftItemClick(adapter, view, position) }
                // Shown while the adapter's data is empty, with text chosen by tab.
                setEmptyView(LayoutInflater.from(this@RoomGiftFragment.context).inflate(R.layout.empty_text_view, null).apply {
                    findViewById<TextView>(R.id.empty_msg)?.let {
                        it.text = when(args?.getString(ARG_TAB_KEY)) {
                            TAB_BACKPACK -> "背包中暂无内容"
                            TAB_GIFT -> "礼物中暂无内容"
                            TAB_FRIENDSHIP -> "密友中暂无内容"
                            TAB_DRESS_UP -> "装扮中暂无内容"
                            TAB_FAN_GROUP -> "粉丝团中暂无内容"
                            else -> "暂无内容"
                        }
                    }
                })
            }

            binding?.giftList?.run {
                setHasFixedSize(true)
                itemAnimator = null
                if (args?.getBoolean(ARG_IS_PORTRAIT_KEY, true) == true) {
                    binding?.portraitView?.visibility = View.VISIBLE
                    // Portrait uses a four-column grid with a footer; landscape uses a horizontal
                    // row without one.
                    layoutManager = GridLayoutManager(context, 4)
                    this@RoomGiftFragment.adapter?.addFooterView(LayoutInflater.from(context).inflate(R.layout.footer_view, this@run, false))
                } else {
                    binding?.portraitView?.visibility = View.GONE
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                }

                adapter = this@RoomGiftFragment.adapter
            }
        } else {
            // Set before dispatching, because listUpdateCallback reads the new items from it.
            currentGoods = goods
            val oldGoods = adapter?.data
            val diffUtilCallback = GiftGoodsDiffUtilCallback(oldGoods, goods)
            val diffResult = DiffUtil.calculateDiff(diffUtilCallback)
            diffResult.dispatchUpdatesTo(listUpdateCallback)
        }
    }

    /**
     * Clicking the item that is already selected does nothing. A new position rebinds every item,
     * so both the old and new highlights update, and then the popup is told.
     */
    private fun onGiftItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (this.adapter?.lastPosition != position) {
            this.adapter?.lastPosition = position
            this.adapter?.notifyDataSetChanged()
            popup?.mOnSwitchSelectedGiftListener?.onGiftSwitched()
        }
    }

    /**
     * Stores the room list and requests totals for its codes with the default price type 0.
     */
    fun handleRoomGoods(item: ResponseItem<SectionGoodBean>?) {
        item?.data?.goods?.let {
            roomGoods = it
            loadGoods(joinGoodCodes(it))
        }
    }

    /**
     * Same as handleRoomGoods for the free list, but requested with price type 1.
     */
    fun handleFreeGoods(item: ResponseItem<SectionGoodBean>?) {
        item?.data?.goods?.let {
            freeGoods = it
            loadGoods(joinGoodCodes(it), 1)
        }
    }

    /**
     * A null code becomes an empty entry, so codes a, null, b give a,,b.
     */
    private fun joinGoodCodes(goods: List<SectionGoodBean.GoodsBean>): String {
        return goods.joinToString(separator = ",") { it.code ?: "" }
    }

    /**
     * Price type 1 goes to the free-gift path. Any other value merges remain and remainId into the
     * stored room goods and submits copies tagged giftType 4.
     */
    fun handleGoodsTotal(item: ResponseItem<List<CardGoodTotalBean>>?, priceType: Int) {
        if (priceType == 1) {
            handleFreeGiftGoods(item)
        } else {
            val goods = ArrayList<SectionGoodBean.GoodsBean>()
            roomGoods?.forEach { topGood ->
                item?.data?.forEach { remainGood ->
                    if (TextUtils.equals(topGood.code, remainGood.goodsCode)) {
                        topGood.remain = remainGood.remain
                        topGood.remainId = remainGood.remainId
                    }
                }

                goods.add(copyGood(topGood, 4))
            }

            // With no stored room goods an empty list is submitted, which leaves only the empty
            // view.
            submitGoods(goods)
        }
    }

    /**
     * Copies every returned good with giftType 6; a null response submits an empty list.
     */
    fun handleDressUpGoods(item: ResponseItem<SectionGoodBean>?) {
        val goods = ArrayList<SectionGoodBean.GoodsBean>()
        item?.data?.goods?.forEach {
            val newGood = copyGood(it, 6)
            goods.add(newGood)
        }

        submitGoods(goods)
    }

    /**
     * Same as handleDressUpGoods, but tagged giftType 5.
     */
    fun handleGiftGoods(item: ResponseItem<SectionGoodBean>?) {
        val goods = ArrayList<SectionGoodBean.GoodsBean>()
        item?.data?.goods?.forEach {
            val newGood = copyGood(it, 5)
            goods.add(newGood)
        }

        submitGoods(goods)
    }

    /**
     * Builds card entries tagged giftType 3, with the most remaining gives first.
     */
    fun handleMyCards(item: ResponseItem<MyCardListBean>?) {
        val goods = ArrayList<SectionGoodBean.GoodsBean>()
        item?.data?.data?.apply {
            // Sorting happens in place on the response's own list.
            if (size > 1) {
                (this as MutableList).sortWith(CardRemainComparator())
            }

            forEach { cardList ->
                val good = SectionGoodBean.GoodsBean()

                // 商品类型为 30 的卡不显示
                if (cardList.goods_type != 30) {
                    // The card id becomes the code, and remain_give_times is stored in type.
                    good.code = cardList.id.toString()
                    good.title = cardList.goods_title
                    good.type = cardList.remain_give_times
                    good.expiresAt = cardList.expires_at
                    good.image = cardList.goods_image
                    good.giftType = 3

                    goods.add(good)
                }
            }
        }

        submitGoods(goods)
    }

    /**
     * Merges remain counts into the stored free goods and keeps the priced ones, then adds a red
     * packet entry and the free gift and submits. Last, it restores a cached selection if none
     * exists.
     */
    fun handleFreeGiftGoods(item: ResponseItem<List<CardGoodTotalBean>>?) {
        val goods = ArrayList<SectionGoodBean.GoodsBean>()
        freeGoods?.also { freeGoods ->
            val remainGoods = ArrayList<SectionGoodBean.GoodsBean>()

            for (freeGood in freeGoods) {
                item?.data?.forEach { remainGood ->
                    if (TextUtils.equals(freeGood.code, remainGood.goodsCode)) {
                        freeGood.remain = remainGood.remain
                        freeGood.remainId = remainGood.remainId
                    }
                }

                // A nonzero retail price keeps giftType 0; otherwise a nonzero yoodo price gives
                // giftType 1, and goods with neither are dropped. compareTo ignores scale, so 0.00
                // counts as zero.
                if (!TextUtils.isEmpty(freeGood.retailPrice) && BigDecimal(freeGood.retailPrice).compareTo(BigDecimal.ZERO) != 0) {
                    // For the host, goods whose external joinFansGroup is 1 are left out.
                    if (args?.getBoolean(ARG_IS_HOST, false) == true && freeGood.external?.joinFansGroup == 1) {
                        continue
                    }

                    remainGoods.add(copyGood(freeGood))
                } else if (!TextUtils.isEmpty(freeGood.yoodoPrice) && BigDecimal(freeGood.yoodoPrice).compareTo(BigDecimal.ZERO) != 0) {
                    if (args?.getBoolean(ARG_IS_HOST, false) == true && freeGood.external?.joinFansGroup == 1) {
                        continue
                    }

                    remainGoods.add(copyGood(freeGood, 1))
                }
            }

            // 红包
            if (!TextUtils.isEmpty(SPStaticUtils.getString("room_gift_red_packets_image_url"))) {
                val giftGood = SectionGoodBean.GoodsBean().apply {
                    code = ""
                    title = "发红包"
                    image = SPStaticUtils.getString("room_gift_red_packets_image_url")
                    retailPrice = ""
                }
                // The stored index is one-based. With the default 5 and at least 5 goods, the
                // entry becomes the fifth; with 3 goods it is appended as the fourth.
                val giftGoodIndex = SPStaticUtils.getString("room_gift_red_packets_index", "5").toInt()
                if (remainGoods.size >= giftGoodIndex) {
                    remainGoods.add(giftGoodIndex - 1, giftGood)
                } else {
                    remainGoods.add(giftGood)
                }
            }

            // 免费礼物
            args?.getSerializable(ARG_FREE_GIFT_KEY)?.also { o ->
                if (o is FreeGiftBean) {
                    val giftGood = SectionGoodBean.GoodsBean().apply {
                        code = o.id.toString()
                        title = o.title
                        image = o.image
                        type = o.status
                        // Uses the cached remaining time if present, else freeGiftInterval
                        // multiplied by 1000.
                        freeGiftRemainTime = CacheMemoryStaticUtils.get<Number>("free_gift_remain_time", o.freeGiftInterval * 1000).toLong()
                        giftType = 2
                    }

                    // Records the default selection: the free gift itself when its status is 1,
                    // else the item after it.
                    val position = if (giftGood.type == 1) 0 else 1
                    CacheMemoryStaticUtils.put("last_position", position)

                    // Goes to the front of the final list ahead of remainGoods, so when a free
                    // gift is present the red packet ends one slot later than its stored index.
                    goods.add(0, giftGood)
                }
            }

            goods.addAll(remainGoods)
        }

        // If freeGoods is null nothing was added, and an empty list is submitted.
        submitGoods(goods)

        // Applies the cached position only when nothing is selected yet, so an existing choice
        // survives later submissions.
        if (adapter?.lastPosition == -1) {
            // 从缓存读取上次选中的位置
            adapter?.lastPosition = CacheMemoryStaticUtils.get<Number>("last_position", 0).toInt()
            adapter?.notifyDataSetChanged()
            popup?.mOnSwitchSelectedGiftListener?.onGiftSwitched()
        }
    }

    /**
     * Marks a backpack load as in flight between start and end for LOAD_REQUEST_CODE.
     */
    override fun start(what: Int) {
        super.start(what)
        if (what == LOAD_REQUEST_CODE) {
            isLoading = true
        }
    }

    override fun end(what: Int) {
        super.end(what)
        if (what == LOAD_REQUEST_CODE) {
            isLoading = false
        }
    }

    /**
     * Repeats the tab's initial request; once the adapter exists, any resulting submitGoods call
     * takes the diff path.
     */
    fun reload() {
        initData()
    }

    private fun loadBackpackGoods() {
        // Skips a new backpack request while one is in flight, since both initData and onResume
        // ask for it.
        if (isLoading) {
            return
        }

        ApiRequests.loadBackpack(this, what = LOAD_REQUEST_CODE)
    }

    /**
     * Requests goods matching the comma-joined codes; the free list uses priceType 1.
     */
    private fun loadGoods(goodsCodes:String, priceType: Int = 0) {
        ApiRequests.loadGoodsList(this, goodsCodes, priceType)
    }

    /**
     * 加载房间内礼物
     */
    private fun loadRoomGoods() {
        ApiRequests.loadGiftGoods(this, "room_gift_goods_v2", pageSize = 50)
    }

    /**
     * 加载装扮礼物
     */
    private fun loadDressUpGoods() {
        ApiRequests.loadGiftGoods(this, "dress_up_gift_goods", 1, pageSize = 50)
    }

    /**
     * 加载粉丝团礼物
     */
    private fun loadFanGroupGoods() {
        // Only the fan-group request passes the room serial from the arguments.
        ApiRequests.loadGiftGoods(this, "fan_group_gift_goods", 1, pageSize = 50, roomSerial = args?.getString(ARG_ROOM_SERIAL))
    }

    /**
     * 加载亲密度礼物
     */
    private fun loadFriendshipGoods() {
        ApiRequests.loadGiftGoods(this, "friendship_gift_goods", pageSize = 50)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun getCachedView(viewId: Int): View? {
        // Looks the view up only on a cache miss and caches non-null results. It returns null when
        // the view is gone or has no such id.
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    /**
     * The backpack tab reloads on every resume, while the other listed tabs act only on their
     * first resume; the first matching branch wins.
     */
    override fun onResume() {
        super.onResume()

        when {
            args?.getString(ARG_TAB_KEY) == TAB_BACKPACK -> loadBackpackGoods()
            args?.getString(ARG_TAB_KEY) == TAB_FRIENDSHIP && firstResume -> {
                // Selects the first friendship gift when none is chosen yet.
                if (adapter?.lastPosition == -1) {
                    adapter?.lastPosition = 0
                    adapter?.notifyDataSetChanged()
                    popup?.mOnSwitchSelectedGiftListener?.onGiftSwitched()
                }

                firstResume = false
            }

            args?.getString(ARG_TAB_KEY) == TAB_DRESS_UP && firstResume -> {
                adapter?.notifyDataSetChanged()

                firstResume = false
            }

            args?.getString(ARG_TAB_KEY) == TAB_FAN_GROUP && firstResume -> {
                adapter?.notifyDataSetChanged()

                firstResume = false
            }
        }
    }

}
