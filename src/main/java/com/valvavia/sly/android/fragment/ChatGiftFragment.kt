/*
 * Shows one tab of giftable goods in a four-column grid and pages through them 40 at a time.
 * initData picks a request from the tab key in the arguments. The response handlers turn goods or
 * cards into fresh GoodsBean lists, each tagged with a giftType, and pass them to bindGoods. For
 * goods that need remain counts, the fetched list waits in fields until a second query by code
 * returns and its counts are merged in. bindGoods builds a new adapter on page 1, adds to it on
 * later pages, and ends paging once a page has fewer than PAGE_SIZE items.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.TeamChatSendGiftActivity
import com.valvavia.sly.android.adapter.GiftGoodsAdapter
import com.valvavia.sly.android.bean.CardGoodTotalBean
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.bean.SectionGoodBean.GoodsBean
import com.valvavia.sly.android.databinding.FragmentChatGiftBinding
import com.valvavia.sly.android.http.ResponseItem
import java.math.BigDecimal

class ChatGiftFragment: VbBaseFragment<FragmentChatGiftBinding>() {
    companion object {
        const val PAGE_SIZE = 40
        const val TAB_KEY = "tab_key"
        const val TAB_GIFT = "礼物"
        const val TAB_BACKPACK = "背包"
        const val TAB_FRIEND = "密友"
        const val TAB_DRESS_UP = "装扮"

        fun newInstance(arguments: Bundle? = null): ChatGiftFragment {
            val fragment = ChatGiftFragment()
            fragment.setArguments(arguments)
            return fragment
        }
    }

    /**
     * Set from getArguments() in initData, so it is null until initData has run; the tab dispatch
     * and the empty-text choice both read it.
     */
    private var arguments: Bundle? = null


    var adapter: GiftGoodsAdapter? = null

    /**
     * Starts at 1. bindGoods uses page 1 to decide whether to build a new adapter or append to the
     * existing one.
     */
    private var pageIndex = 1


    /**
     * Holds the first-step goods and their count from onGoodsWithRemainLoaded until
     * onCardGoodsLoaded merges in the remain counts.
     */
    private var goods: List<GoodsBean>? = null
    private var goodsCount: Int = 0


    /**
     * If the tab key is missing or matches none of the four constants, no request is sent and
     * nothing is bound.
     */
    override fun initData() {
        arguments = getArguments()
        when (arguments?.getString(TAB_KEY)) {
            TAB_GIFT -> {
                requestChatGiftGoods();
            }
            TAB_FRIEND -> {
                requestFriendshipGoods()
            }
            TAB_BACKPACK -> {
                requestBackpackGoods()
            }
            TAB_DRESS_UP -> {
                requestDressUpGoods()
            }
        }
    }

    fun requestDressUpGoods() {
        ApiRequests.getGiftGoods(this, "dress_up_gift_goods", 1, pageIndex, PAGE_SIZE)
    }


    fun requestFriendshipGoods() {
        ApiRequests.getGiftGoods(this, "friendship_gift_goods", page = pageIndex, size = PAGE_SIZE)
    }

    fun requestChatGiftGoods() {
        ApiRequests.getGiftGoods(this, "chat_gift_goods", page = pageIndex, size = PAGE_SIZE)
    }

    fun requestBackpackGoods() {
        ApiRequests.getBackpackGoods(this, pageIndex, PAGE_SIZE)
    }

    /**
     * For each good, giftType comes from its prices in copyGoods. The count passed on is the raw
     * response size, which is 0 when the response or its goods are null.
     */
    fun onPricedGoodsLoaded(responseItem: ResponseItem<SectionGoodBean>?) {
        val responseGoods = responseItem?.data?.goods
        val goods = copyGoods(responseGoods)
        bindGoods(goods, responseGoods?.size ?: 0)
    }

    fun onFixedTypeGoodsLoaded(responseItem: ResponseItem<SectionGoodBean>?) {
        val goods = responseItem?.data?.goods
        val data = copyGoods(goods, 5)
        bindGoods(data, goods?.size ?: 0)
    }

    /**
     * Only the first step of a two-step load; nothing is bound here. If the goods are null, the
     * stored fields stay unchanged and no code query is sent.
     */
    fun onGoodsWithRemainLoaded(responseItem: ResponseItem<SectionGoodBean>?) {
        val goods = responseItem?.data?.goods
        if (goods != null) {
            goodsCount = goods.size
            this.goods = goods
            // Query the remaining counts of these goods by their codes
            requestGoods(joinCodes(goods))
        }
    }

    fun onCardListLoaded(responseItem: ResponseItem<MyCardListBean>?) {
        val data = responseItem?.data?.data
        if (data != null) {
            // Cards with goods_type 19 get a remain_give_times of 0 before conversion. The
            // descending sort therefore places them after every card with a positive count.
            for (list in data) {
                if (list.goods_type == 19) {
                    list.remain_give_times = 0
                }
            }

            // The count passed on is the size before filtering, so cards that convertCards drops
            // still count toward the page-size check.
            bindGoods(convertCards(data.toMutableList()), data.size)
        }
    }


    fun convertCards(responseCardList: MutableList<MyCardListBean.CardList>?):
            ArrayList<GoodsBean> {
        val goods = ArrayList<GoodsBean>()
        if (responseCardList == null) {
            return goods
        }
        // The sort is done in place on the caller's list. For example, counts 2, 5, 0 become 5, 2,
        // 0, which sets the grid order.
        if (responseCardList.size > 1) {
            responseCardList.sortByDescending { it.remain_give_times }
        }
        responseCardList.forEach {
            val bean = GoodsBean()
            // Cards with goods_type 30 are skipped. Every other card keeps its id as the code and
            // its remain_give_times in the type field.
            if (it.goods_type != 30) {
                bean.code = it.id.toString()
                bean.title = it.goods_title
                bean.type = it.remain_give_times
                bean.expiresAt = it.expires_at
                bean.image = it.goods_image
                bean.giftType = 3
                goods.add(bean)
            }
        }

        return goods
    }


    /**
     * This must follow onGoodsWithRemainLoaded; if goods is still null, an empty list is bound.
     * Each stored bean whose code equals a returned goodsCode takes its remain value. This changes
     * the stored beans themselves, and beans with no match keep their old remain.
     */
    fun onCardGoodsLoaded(responseItem: ResponseItem<List<CardGoodTotalBean>>?) {
        val copy = ArrayList<GoodsBean>();
        goods?.forEach { b ->
            responseItem?.data?.let {
                it.forEach {
                    if (TextUtils.equals(b.code, it.goodsCode)) {
                        b.remain = it.remain
                    }
                }
            }
            copy.add(b)
        }
        // The merged list is copied again with a fixed giftType of 4. The count is the size stored
        // from the first step, not this response's size.
        bindGoods(copyGoods(copy, 4), goodsCount)
    }

    /**
     * Builds new beans so the response objects are not bound directly. A giftType of -1 means it
     * is derived from the prices: retailPrice "12.00" gives 0. A retailPrice of "0" with
     * yoodoPrice "5" gives 1. If both are empty or zero, this method leaves giftType unset.
     */
    fun copyGoods(responseGoods: List<GoodsBean>?, giftType: Int = -1): ArrayList<GoodsBean> {
        val goods = ArrayList<GoodsBean>()
        responseGoods?.forEach {
            var bean = GoodsBean()
            bean.yoodoPrice = it.yoodoPrice
            bean.retailPrice = it.retailPrice
            bean.title = it.title
            bean.image = it.image
            bean.buyTimes = it.buyTimes
            bean.code = it.code
            bean.crossedPrice = it.crossedPrice
            bean.description = it.description
            bean.faceValue = it.faceValue
            bean.giveGoodsName = it.giveGoodsName
            bean.introduction = it.introduction
            bean.label = it.label
            bean.memberPrice = it.memberPrice
            bean.monthPrice = it.monthPrice
            bean.validPeriod = it.validPeriod
            bean.type = it.type
            bean.remainBuyTimes = it.remainBuyTimes
            bean.maxBuyNum = it.maxBuyNum
            bean.point = it.point
            bean.able = it.able
            bean.remain = it.remain
            bean.friendships = it.friendships
            // -1: derive the gift type from whichever price is non-zero
            if (giftType == -1) {
                if (!TextUtils.isEmpty(it.retailPrice) && BigDecimal(it.retailPrice)?.compareTo(BigDecimal.ZERO) != 0) {
                    bean.giftType = 0
                } else if (!TextUtils.isEmpty(it.yoodoPrice) && BigDecimal(it.yoodoPrice)?.compareTo(BigDecimal.ZERO) != 0) {
                    bean.giftType = 1
                }
            } else {
                bean.giftType = giftType
            }

            goods.add(bean)
        }

        return goods
    }

    /**
     * Produces a comma-separated list of codes with no trailing comma, for example codes A, B and
     * C give "A,B,C".
     */
    fun joinCodes(goods: List<GoodsBean>): String {
        val builder = java.lang.StringBuilder()
        goods.forEachIndexed { index, goodsBean ->
            if (index == 0) {
                builder.append(goodsBean.code)
            } else {
                builder.append(",${goodsBean.code}")
            }
        }
        return builder.toString()
    }

    fun requestGoods(mallCodes: String) {
        ApiRequests.getGoodsByCodes(this, mallCodes)
    }

    /**
     * Resetting to page 1 makes the next bindGoods build a new adapter instead of appending to the
     * old one.
     */
    fun resetAndLoad() {
        pageIndex = 1
        initData()
    }

    fun bindGoods(
        goods: ArrayList<GoodsBean>, goodsCount: Int
    ) {
        // On page 1, a new adapter is created and wired up. Later pages only append their items
        // and update the load-more state.
        if (pageIndex == 1) {
            adapter = GiftGoodsAdapter(R.layout.gift_goods_item_view,
                    goods, R.color.color_333333, null)
            adapter?.setHasStableIds(true)
            adapter?.loadMoreModule?.setOnLoadMoreListener {
                // The count tested here is the one captured when the page-1 adapter was built. A
                // first page of 40 asks for the next page, while a first page of 25 ends paging.
                if (goodsCount < PAGE_SIZE) {
                    adapter?.loadMoreModule?.loadMoreEnd(true)
                } else {
                    pageIndex++
                    when (arguments?.getString(TAB_KEY)) {
                        TAB_GIFT -> {
                            requestChatGiftGoods();
                        }
                        TAB_FRIEND -> {
                            requestFriendshipGoods()
                        }
                        TAB_BACKPACK -> {
                            requestBackpackGoods()
                        }
                        TAB_DRESS_UP -> {
                            requestDressUpGoods()
                        }
                    }
                }
            }
            // Tapping the row that is already selected does nothing. The host activity must be a
            // TeamChatSendGiftActivity, because the cast throws otherwise.
            adapter?.setOnItemClickListener { _, _, position ->
                if (adapter?.lastPosition == position) {
                } else {
                    adapter?.lastPosition = position
                    adapter?.notifyDataSetChanged()
                    (activity as TeamChatSendGiftActivity).onGiftSelected()
                }
            }

            // The generic text stays in place when the tab key matches none of the constants. The
            // host must be a BaseActivity, and its empty view must not be null, because of the !!.
            var emptyText = "暂无内容"
            when (arguments?.getString(TAB_KEY)) {
                TAB_GIFT -> {
                    emptyText = "礼物中暂无内容";
                }
                TAB_FRIEND -> {
                    emptyText = "密友中暂无内容";
                }
                TAB_BACKPACK -> {
                    emptyText = "背包中暂无内容";
                }
                TAB_DRESS_UP -> {
                    emptyText = "装扮中暂无内容";
                }
            }
            adapter?.setEmptyView((activity as BaseActivity).getEmptyViewWithDefaults(R.mipmap.gd_discuss_empty, emptyText)!!)
            binding?.recyclerView?.layoutManager = GridLayoutManager(context, 4)
            binding?.recyclerView?.adapter = adapter
            // The grid stays hidden until this delayed refresh runs one second after binding, and
            // the refresh then makes it visible.
            binding?.recyclerView?.postDelayed(Runnable() {
                adapter?.notifyDataSetChanged()
                binding?.recyclerView?.visibility = View.VISIBLE
            }, 1000)
        } else {
            adapter?.addData(goods)
            // For example, a page of 40 lets load-more fire again, while a page of 12 marks the
            // list as finished.
            if (goodsCount < PAGE_SIZE) {
                adapter?.loadMoreModule?.loadMoreEnd(true)
            } else {
                adapter?.loadMoreModule?.loadMoreComplete()
            }
        }
    }

    /**
     * Inflates the view binding; the base class calls this to create the fragment's view.
     */
    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean
    ): FragmentChatGiftBinding {
        return FragmentChatGiftBinding.inflate(inflater, container, attachToRoot)
    }
}
