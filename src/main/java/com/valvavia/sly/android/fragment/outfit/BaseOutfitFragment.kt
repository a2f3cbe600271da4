/*
 * Base fragment for outfit pickers: avatar frames, business cards, badges, chat bubbles and mic
 * waves, each shown in a grid with title rows. A click on a grid item goes through
 * mOnItemClickListener, which selects or deselects the item and then calls showActionButton or
 * hideActionButton; both end in the onActionButtonBound hook. Items with showType 3 are priced
 * goods. Their goods codes are fetched with REQUEST_CODE_PAY and cached in goodsInfo, and
 * calculatePrice reads that cache to build labels, the action button and the exchange dialog. The
 * layoutLoc value in mArguments (1 or 2 picks the shop layouts) changes layouts, labels and
 * visibility throughout. The EventBus registration made in initViews lasts until onDestroy.
 */
package com.valvavia.sly.android.fragment.outfit

import com.lxj.xpopup.XPopup
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.Space
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.activity.society.SocietyRecommendationActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.outfit.AvatarBorderAdapter
import com.valvavia.sly.android.adapter.outfit.BadgeAdapter
import com.valvavia.sly.android.adapter.outfit.BaseOutfitAdapter
import com.valvavia.sly.android.adapter.outfit.BusinessCardAdapter
import com.valvavia.sly.android.adapter.outfit.ChatBubbleAdapter
import com.valvavia.sly.android.adapter.outfit.MikeWaveAdapter
import com.valvavia.sly.android.bean.GoodsDetailBean
import com.valvavia.sly.android.bean.outfit.OutfitBean
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.event.outfit.OutfitUpdateEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.blankj.utilcode.util.GsonUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import app.http.callback.ApiRequests
import listeners.ClickListener
import listeners.ViewClickListener

/**
 * Subclasses supply findActionButton and may override the open hooks; the ViewBinding type is
 * passed on to VbBaseFragment.
 */
abstract class BaseOutfitFragment<VB : ViewBinding> : VbBaseFragment<VB>() {
    /**
     * Outfit kind of the current list. It picks the adapter class, the grid item width and the
     * default row's artwork. mAdapter reads it only once, on first access.
     */
    var mCurrentType = Type.AVATAR_FRAME
    /**
     * Item whose action button is shown, or null when the button is hidden. onOutfitListLoaded
     * swaps it for the reloaded instance with the same id.
     */
    var mSelectedBean: OutfitBean? = null
    /**
     * Last view passed to updateOutfitButton. The click listener and updateSelectedItem read its
     * isShown to decide whether a selection is still visible.
     */
    var actionView: View? = null
    /**
     * The default holds only needSpace=true, so createAdapter adds a footer spacer unless this
     * bundle is replaced. A missing layoutLoc reads as 0, which means the non-shop layouts.
     */
    var mArguments: Bundle = Bundle().apply { putBoolean("needSpace", true) }

    // 在实现类中实现以下方法
    abstract fun findActionButton(): View?

    override fun initViews() {
        logTag = "BaseOutfit"
        // The subscription lives until onDestroy, not onDestroyView, so events keep arriving while
        // the view is torn down.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy. Clearing the cache stops getCachedView
        // from returning detached views after the view is recreated.
        clearViewCache()
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    // 在Fragment中重写
    override fun clearViewCache() {
        viewCache.clear()
    }

    // 在Fragment中使用
    override fun getCachedView(id: Int): View? {
        // If the fragment has no view, or the id is not found, the non-local return gives null
        // without storing anything, so a later call looks the view up again.
        return viewCache.getOrPut(id) {
            view?.findViewById<View>(id) ?: return null
        }
    }

    override fun error(t: Throwable?, requestCode: Int) {
        // Error routing works as follows. Code 20110 on an exchange or renew shows the low-balance
        // warning and the recharge popup. Any other exchange failure re-fetches the cached goods
        // code and shows the limit-reached toast. Failures on REQUEST_CODE_PAY are dropped, and
        // everything else goes to super.
        var handled = false
        if (t is ApiException && t.errorCode == 20110
            && (requestCode == REQUEST_CODE_EXCHANGE || requestCode == REQUEST_CODE_RENEW)) {
            // When the top activity is not a BaseActivity, this returns at once, so super.error is
            // not reached either.
            val activity = ActivityUtils.getTopActivity() as? BaseActivity ?: return
            ToastUtils.showWarning("爱游币余额不足")
            activity.showWebViewPopupWithDefaults("/roomPay?key=room_gift_coin", type = 1)
            handled = true
        }
        if (requestCode == REQUEST_CODE_EXCHANGE && !handled) {
            val key = "payGoodsCode"
            // The confirm button in handleBeanAction stores payGoodsCode just before payGoods.
            // Re-requesting it here refreshes that code's entry in goodsInfo, and the key is then
            // removed so it is not reused.
            val code = CacheMemoryStaticUtils.get(key, "")
            if (!TextUtils.isEmpty(code)) {
                ApiRequests.getGoodsItem(this, code, REQUEST_CODE_PAY)
                CacheMemoryStaticUtils.remove(key)
            }
            showToast("兑换达上限")
            handled = true
        }
        if (requestCode != REQUEST_CODE_PAY && !handled) super.error(t, requestCode)
    }

    // 隐藏操作按钮
    open fun hideActionButton() {
        Log.i(logTag, "hideActionButton")
        // The selection is cleared before the hook runs, so subclasses see the null state.
        mSelectedBean = null
        val button = findActionButton()
        button?.apply {
            visibility = View.GONE
        }
        onActionButtonBound(null)
    }

    fun needShowOutfitButton(item: OutfitBean?): Boolean {
        // Returns false only when the item's status is 0 and the list is not a shop layout.
        // Example: status 0 with layoutLoc 0 gives false, but layoutLoc 2 gives true. A null item
        // has a null status and so gives true.
        val layoutLoc = mArguments.getInt("layoutLoc", 0)
        if (item?.status == 0 && layoutLoc != 1 && layoutLoc != 2) {
            Log.i(logTag, "needShowOutfitButton " + ConvertUtils.dumpFields(item))
            return false
        }
        return true
    }

    // 显示操作按钮
    open fun showActionButton(currentBean: OutfitBean) {
        Log.i(logTag, "showActionButton")
        mSelectedBean = currentBean
        // The price is requested only when it is not cached. A code whose earlier lookup stored
        // null also counts as missing and is requested again.
        if (currentBean.showType == 3
            && !TextUtils.isEmpty(currentBean.showValue)
            && goodsInfo[currentBean.showValue] == null) {
            // 获取商品信息
            ApiRequests.getGoodsItem(this, currentBean.showValue!!, REQUEST_CODE_PAY)
        }

        if (needShowOutfitButton(currentBean)) {
            val button = findActionButton()
            button?.apply {
                visibility = View.VISIBLE
                val outfitValidTxt = findViewById<TextView>(R.id.outfit_validTxt)
                outfitValidTxt?.apply {
                    val layoutLoc = mArguments.getInt("layoutLoc", 0)
                    // Outside shop layouts the validity text is shown. In shop layouts it is
                    // INVISIBLE, so it still keeps its space.
                    visibility = if (layoutLoc != 1 && layoutLoc != 2) View.VISIBLE else View.INVISIBLE
                    val goodsPrice = calculatePrice(currentBean.showValue, goodsInfo)
                    // The TextView's own highlightColor is set transparent so tapping the click
                    // span paints no background. The local val declared next shadows that name and
                    // holds the accent color for the span.
                    highlightColor = Color.TRANSPARENT
                    val highlightColor = context.resources.getColor(R.color.colorAccent)
                    val spanBuilder = SpanUtils.with(this)
                        .append(currentBean.validTxt ?: currentBean.introduction ?: "")
                    // The "extend validity" link is added only for owned or in-use items (status 1
                    // or 2). The item must also be VIP (showType 2) or priced goods with a known
                    // price. Example: status 1, showType 3 and no cached price give price 0, so no
                    // link; updateGoodsInfo rebuilds the text once the price arrives.
                    if (currentBean.status == 1 || currentBean.status == 2) {
                        if (currentBean.showType == 2 || (currentBean.showType == 3 && goodsPrice > 0)) {
                            spanBuilder.append("    ")
                                .append("延长有效期 ")
                                .setClickSpan(highlightColor, false) { handleBeanAction(currentBean) }
                                .appendImage(R.drawable.ic_arrow_right, 2)
                        }
                    }
                    // create() writes the built spans into the TextView, replacing its text.
                    spanBuilder.create()
                }
            }
        }
        // Runs whether or not the button was made visible.
        onActionButtonBound(currentBean)
    }

    // 子类可以覆盖此方法来添加额外逻辑
    open fun onActionButtonBound(bean: OutfitBean?) {}

    // 处理不同类型的点击
    fun handleBeanAction(currentBean: OutfitBean?) {
        currentBean ?: return

        // Dispatch on showType: 2 opens the VIP center, 3 exchanges coins for goods, 4 jumps to a
        // JSON-described target, 5 opens society recommendations and 6 opens a post. Any other
        // value is only logged.
        when (currentBean.showType) {
            2 -> {
                (activity as? BaseActivity)?.openVipCenter()
            }

            3 -> {
                val sActivity = ActivityUtils.getTopActivity() as? BaseActivity ?: return
                val user = AppUtil.getCurrentUser()
                // A missing user or an unparsable balance counts as 0 and takes the recharge
                // branch. Only a positive balance is checked here; a balance below the price
                // surfaces later through error() with code 20110.
                val balance = user?.balance?.toFloatOrNull() ?: 0f
                if (balance > 0) {
                    Log.i(logTag, "showWebViewPopup ${currentBean.showValue}")
                    val goodsPrice = calculatePrice(currentBean.showValue, goodsInfo)
                    // 获取dialog title
                    val dialogTitle = "${mCurrentType.title}-${currentBean.name}"
                    val spannableStringBuilder = SpannableStringBuilder("确定使用 ")
                    spannableStringBuilder.length
                    // Whole prices drop the decimal: 30.0 prints as "30", while 12.5 stays "12.5".
                    spannableStringBuilder.append("${
                        if (goodsPrice.toInt().toFloat() == goodsPrice) goodsPrice.toInt() else goodsPrice
                    }爱游币")
                    spannableStringBuilder.append(" 兑换 ")
                    // Marks where the title starts, so the accent span covers only the appended
                    // title.
                    val length = spannableStringBuilder.length
                    // 添加dialog title文本
                    spannableStringBuilder.append(dialogTitle)
                    val highlightColor = resources.getColor(R.color.colorAccent)
                    spannableStringBuilder.setSpan(ForegroundColorSpan(highlightColor), length, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                    // Only the OK button acts. It caches the goods code and sends payGoods with
                    // REQUEST_CODE_EXCHANGE; success arrives in onPayOrUseResult and failure in
                    // error().
                    val dialog = CommonPopupV2(activity as BaseActivity, "兑换装扮", spannableStringBuilder, "取消", "确定").apply {
                        setOnPopupClickListener(object : ClickListener {
                            override fun onClick(v: View?) {
                                if (v == null) return
                                when (v.id) {
                                    com.synenix.cloudgame.R.id.btn_ok -> {
                                        val showValue = currentBean.showValue
                                        CacheMemoryStaticUtils.put("payGoodsCode", showValue ?: "")
                                        ApiRequests.payGoods(this@BaseOutfitFragment, showValue ?: "", "1", 7, requestCode = REQUEST_CODE_EXCHANGE)
                                    }
                                }
                            }
                        })
                    }
                    // Outside touches and the back key cannot dismiss the dialog, so the user must
                    // choose a button.
                    val builder = XPopup.Builder(activity as BaseActivity)
                    builder.dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(dialog)
                        .show()
                } else {
                    ToastUtils.showWarning("爱游币余额不足")
                    sActivity.showWebViewPopupWithDefaults("/roomPay?key=room_gift_coin", type = 1)
                }
            }

            4 -> {
                // showValue is JSON for this type. Malformed JSON yields null, and jumpToTarget is
                // then called with type 0 and null title and value.
                val showValue = try {
                    GsonUtils.fromJson(currentBean.showValue, OutfitBean.ShowValueBean::class.java)
                } catch (e: Exception) {
                    null
                }
                Log.i(logTag, "title=${showValue?.target_title}, type=${showValue?.target_type}, value=${showValue?.target_value}")
                AppUtil.jumpToTarget(
                    activity,
                    showValue?.target_type ?: 0,
                    showValue?.target_title,
                    showValue?.target_value,
                )
            }

            5 -> {
                SocietyRecommendationActivity.launch(activity as BaseActivity)
            }

            6 -> {
                Log.i(logTag, "postId_showValue=${currentBean.showValue}")
                // showValue holds the post id as a decimal string here.
                if (currentBean.showValue != null) {
                    PostDetailActivity.startWithDefaults(activity as BaseActivity, currentBean.showValue!!.toLong())
                }
            }

            else -> {
                Log.e(logTag, "unknown click ${currentBean.showType}, ${ConvertUtils.dumpFields(currentBean)}")
            }
        }
    }

    // 创建适配器
    open fun createAdapter(type: Int, args: Bundle? = null): StBaseAdapter<OutfitBean, BaseViewHolder>? {
        // Each type ordinal maps to one adapter class with a TITLE layout and a DEFAULT layout.
        // For DEFAULT, layoutLoc 1 picks the shop layout, 2 the shop sub layout, and anything
        // else, including null args, the plain list layout. An unknown ordinal returns null.
        val adapter = when (type) {
            Type.AVATAR_FRAME.ordinal -> {
                val layoutResIds = SparseIntArray().apply {
                    put(StBaseAdapter.Type.DEFAULT.ordinal, when (args?.getInt("layoutLoc")) {
                        1 -> R.layout.item_view_avatar_border_shop
                        2 -> R.layout.item_view_avatar_border_shop_sub
                        else -> R.layout.item_view_avatar_border
                    })
                    put(StBaseAdapter.Type.TITLE.ordinal, R.layout.item_view_avatar_border_title)
                }
                AvatarBorderAdapter(layoutResIds, null)
            }

            Type.BUSINESS.ordinal -> {
                val layoutResIds = SparseIntArray().apply {
                    put(StBaseAdapter.Type.TITLE.ordinal, R.layout.item_view_business_card_title)
                    put(StBaseAdapter.Type.DEFAULT.ordinal, when (args?.getInt("layoutLoc")) {
                        1 -> R.layout.item_view_business_card_shop
                        2 -> R.layout.item_view_business_card_shop_sub
                        else -> R.layout.item_view_business_card
                    })
                }
                BusinessCardAdapter(layoutResIds, null)
            }

            Type.BADGE.ordinal -> {
                val layoutResIds = SparseIntArray().apply {
                    put(StBaseAdapter.Type.TITLE.ordinal, R.layout.item_view_badge_title)
                    put(StBaseAdapter.Type.DEFAULT.ordinal, when (args?.getInt("layoutLoc")) {
                        1 -> R.layout.item_view_badge_shop
                        2 -> R.layout.item_view_badge_shop_sub
                        else -> R.layout.item_view_badge
                    })
                }
                BadgeAdapter(layoutResIds, null)
            }

            Type.CHAT_BUBBLE.ordinal -> {
                val layoutResIds = SparseIntArray().apply {
                    put(StBaseAdapter.Type.TITLE.ordinal, R.layout.item_view_chat_bubble_title)
                    put(StBaseAdapter.Type.DEFAULT.ordinal, when (args?.getInt("layoutLoc")) {
                        1 -> R.layout.item_view_chat_bubble_shop
                        2 -> R.layout.item_view_chat_bubble_shop_sub
                        else -> R.layout.item_view_chat_bubble
                    })
                }
                ChatBubbleAdapter(layoutResIds, null)
            }

            Type.MIKE_WAVE.ordinal -> {
                val layoutResIds = SparseIntArray().apply {
                    put(StBaseAdapter.Type.TITLE.ordinal, R.layout.item_view_mike_wave_title)
                    put(StBaseAdapter.Type.DEFAULT.ordinal, when (args?.getInt("layoutLoc")) {
                        1 -> R.layout.item_view_mike_wave_shop
                        2 -> R.layout.item_view_mike_wave_shop_sub
                        else -> R.layout.item_view_mike_wave
                    })
                }
                MikeWaveAdapter(layoutResIds, null)
            }

            else -> null
        }

        // Every adapter gets stable ids and the shared click listener. The footer spacer is added
        // only when args is given with needSpace. Its height comes from spaceHeight in dp, default
        // 84.
        adapter?.apply {
            setHasStableIds(true)
            setOnItemClickListener(mOnItemClickListener)
            args ?: return@apply
            if (args.getBoolean("needSpace")) {
                val footer = Space(this@BaseOutfitFragment.context).apply {
                    minimumHeight = SizeUtils.dp2px(args.getFloat("spaceHeight", 84f))
                }
                setFooterView(footer)
            }
        }

        return adapter
    }

    /**
     * Top offset, 12dp in pixels, added above every grid item by mItemDecoration.
     */
    val mMargin: Int by lazy {
        SizeUtils.dp2px(12f)
    }

    /**
     * Places fixed-width items so the first touches the left edge, the last touches the right
     * edge, and the gaps are equal. Example: width 1000, 4 spans, item 200 give a cell of 250 and
     * a margin of (1000-800)/3=66. Index 2 gets left 266*2-250*2=32, which puts it at 532.
     */
    val mItemDecoration: RecyclerView.ItemDecoration by lazy {
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
                val spanCount = layoutManager.spanCount
                val availableWidth = parent.measuredWidth - parent.paddingStart - parent.paddingEnd
                val resources = view.resources
                val itemWidth = resources.getDimensionPixelSize(
                    when (mCurrentType) {
                        Type.AVATAR_FRAME -> R.dimen.item_view_avatar_border_width2
                        Type.BUSINESS -> R.dimen.item_view_business_card_width2
                        Type.BADGE -> R.dimen.item_view_badge_width2
                        Type.CHAT_BUBBLE -> R.dimen.item_view_chat_bubble_width2
                        Type.MIKE_WAVE -> R.dimen.item_view_mike_wave_width2
                    }
                )
                val averageWidth = availableWidth / spanCount
                // A single column gets no offsets at all, including no top margin; this also
                // avoids dividing by spanCount - 1 = 0.
                if (spanCount == 1) return
                val margin = (availableWidth - itemWidth * spanCount) / (spanCount - 1)
                // The span index comes from the lookup, so the offset is correct even for items
                // that span several columns.
                val index = layoutManager.spanSizeLookup.getSpanIndex(parent.getChildAdapterPosition(view), spanCount)
                outRect.left = (itemWidth + margin) * index - averageWidth * index
                outRect.top = this@BaseOutfitFragment.mMargin
            }
        }
    }

    /**
     * The item kind is taken from the adapter class, so one listener serves all five adapters.
     * Title rows are ignored. Clicking the current selection again deselects it; any other click
     * selects. AvatarSettingFragment also previews the border or clears the preview.
     */
    val mOnItemClickListener: OnItemClickListener by lazy {
        OnItemClickListener { adapter, _, position ->
            val currentBean = adapter.getItemOrNull(position) as? OutfitBean ?: return@OnItemClickListener
            val type = when (adapter) {
                is AvatarBorderAdapter -> Type.AVATAR_FRAME
                is BusinessCardAdapter -> Type.BUSINESS
                is BadgeAdapter -> Type.BADGE
                is ChatBubbleAdapter -> Type.CHAT_BUBBLE
                is MikeWaveAdapter -> Type.MIKE_WAVE
                else -> Type.AVATAR_FRAME
            }
            if (type != mCurrentType) {
                mCurrentType = type
                Log.i(logTag, "mCurrentType = $mCurrentType")
            }
            if (currentBean.t == StBaseAdapter.Type.TITLE.ordinal) {
                Log.i(logTag, "点击标题区域")
                return@OnItemClickListener
            }

            // A null actionView counts as shown, so the first re-click deselects even before any
            // button has been bound.
            if (mSelectedBean != null && currentBean.id == mSelectedBean!!.id && (actionView == null || actionView!!.isShown)) {
                hideActionButton()
                updateBorderColor(false, currentBean)
                if (this is AvatarSettingFragment) {
                    showAvatarBorder(null)
                }
            } else {
                showActionButton(currentBean)
                updateBorderColor(true, currentBean)
                if (this is AvatarSettingFragment) {
                    showAvatarBorder(currentBean.url)
                }
            }
        }
    }

    /**
     * Built once from mCurrentType on first access; later type changes do not rebuild it. It is
     * null if createAdapter returns null or an adapter that is not a BaseOutfitAdapter.
     */
    val mAdapter: BaseOutfitAdapter? by lazy {
        createAdapter(mCurrentType.ordinal, mArguments) as? BaseOutfitAdapter
    }

    // The setting fragments read the members above under these names.
    var currentType: Type
        get() = mCurrentType
        set(value) { mCurrentType = value }
    var selectedBean: OutfitBean?
        get() = mSelectedBean
        set(value) { mSelectedBean = value }
    val marginPx: Int get() = mMargin
    val itemDecoration: RecyclerView.ItemDecoration get() = mItemDecoration
    val outfitAdapter: BaseOutfitAdapter? get() = mAdapter
    val mLastSelectedBean: OutfitBean? get() = mSelectedBean
    val layoutArgs: Bundle get() = mArguments
    val mGoodsInfoMap: MutableMap<String, GoodsDetailBean?> get() = goodsInfo
    fun getGoodsInfoMap(): MutableMap<String, GoodsDetailBean?> = goodsInfo

    /** The rows of a shop list: the items with the default entry and section titles. */
    fun prepareList(beans: List<OutfitBean>?): MutableList<OutfitBean>? = buildDataSet(beans)?.toMutableList()

    /** Requests the list shown first. */
    fun requestData() = showLoading(0)

    /** Loads the first step (step 0). */
    fun loadData() = showLoading(0)

    /** Loads the list of the given kind; the answer comes back to updateOutfitList. */
    fun handleOutfitData(type: Type) {
        // The type is set before the request, so code handling the response sees the new kind.
        mCurrentType = type
        requestOutfitList(type)
    }

    /** Reloads after an outfit was used elsewhere; requestCode comes back as updateOutfitList's selectedId. */
    fun refreshOutfit(type: Type, refreshing: Boolean = true, requestCode: Int = 0) {
        // Unlike requestOutfitList, this passes goodsId 0 together with the caller's request code.
        ApiRequests.getDressList(this, type.ordinal, refreshing, 0, requestCode)
    }

    /** Called once the subclass has put the new list in the adapter. */
    open fun updateOutfitList(data: ResponseItem<List<OutfitBean>>?, selectedId: Int) {
        // Subclasses that override this should call super so goods prices are still fetched and
        // the selection is rebound.
        onOutfitListLoaded(data, selectedId)
    }

    /** Shows the bottom panel with the action button for the item. */
    fun showBottomLayout(layout: View?, item: OutfitBean) {
        // Items that hide the button leave the layout's visibility untouched. On use, the consumer
        // receives "" for the default row and the item url otherwise.
        if (!needShowOutfitButton(item)) return
        layout?.visibility = View.VISIBLE
        updateOutfitButton(layout, item, whenEnabled = Consumer<Any> { s ->
            (this as? AvatarSettingFragment)?.setAvatarBorderUrl(s.toString())
        })
    }

    open fun updateBorderColor(updateSelected: Boolean, bean: OutfitBean?) {
        // The cast is a no-op because mAdapter is already typed as BaseOutfitAdapter; the
        // selection change goes to the adapter.
        Log.i(logTag, "updateBorderColor, $updateSelected, $mCurrentType. ${bean?.name}. $mAdapter")
        (mAdapter as? BaseOutfitAdapter)?.updateSelection(updateSelected, bean)
    }

    /**
     * Maps a goods code to its details. A null value means a lookup answered without data, which
     * other methods treat the same as "not loaded".
     */
    val goodsInfo: MutableMap<String, GoodsDetailBean?> by lazy {
        LinkedHashMap<String, GoodsDetailBean?>()
    }

    fun updateGoodsInfo(t: ResponseItem<GoodsDetailBean>?, showValue: String) {
        // Null is stored too, so getActionText and the enable rules see this code as having no
        // goods info.
        goodsInfo[showValue] = t?.data
        val adapterContains = mAdapter?.data?.any {
            TextUtils.equals(showValue, it.showValue)
        } ?: false
        val layoutLoc = mArguments.getInt("layoutLoc", 0)
        // The validity text is rebuilt only when a listed item uses this code and the list is not
        // a shop layout. It reuses the same span rules as showActionButton, based on
        // mSelectedBean.
        if (adapterContains && layoutLoc != 1 && layoutLoc != 2) {
            val button = findActionButton()
            button?.apply {
                visibility = View.VISIBLE
                val outfitValidTxt = findViewById<TextView>(R.id.outfit_validTxt)
                outfitValidTxt?.apply {
                    visibility = View.VISIBLE
                    val currentLayoutLoc = mArguments.getInt("layoutLoc", 0)
                    visibility = if (currentLayoutLoc != 1 && currentLayoutLoc != 2) View.VISIBLE else View.INVISIBLE
                    val goodsPrice = calculatePrice(mSelectedBean?.showValue, goodsInfo)
                    highlightColor = Color.TRANSPARENT
                    val highlightColor = context.resources.getColor(R.color.colorAccent)
                    val spanBuilder = SpanUtils.with(this)
                        .append(mSelectedBean?.validTxt ?: mSelectedBean?.introduction ?: "")
                    if (mSelectedBean?.status == 1 || mSelectedBean?.status == 2) {
                        if (mSelectedBean?.showType == 2 || (mSelectedBean?.showType == 3 && goodsPrice > 0)) {
                            spanBuilder.append("    ")
                                .append("延长有效期 ")
                                .setClickSpan(highlightColor, false) { handleBeanAction(mSelectedBean) }
                                .appendImage(R.drawable.ic_arrow_right, 2)
                        }
                    }
                    spanBuilder.create()
                }
            }
        }
        // This does nothing while no action view has been bound or nothing is selected.
        updateOutfitButton(actionView, mSelectedBean)
    }

    /**
     * Handles a batch price lookup. With no data, each comma-separated code is recorded as null.
     * Otherwise the details are indexed by code, and entries without a code are skipped.
     */
    open fun updateGoodsInfos(t: ResponseItem<List<GoodsDetailBean>>?, showValues: String) {
        val infos = t?.data
        if (infos == null) {
            showValues.split(",").forEach {
                updateGoodsInfo(null, it)
            }
            return
        }
        val goodsDetails = mutableMapOf<String, GoodsDetailBean?>()
        for (item in infos) {
            val code = item?.code ?: continue
            goodsDetails[code] = item
        }
        mAdapter?.let {
            for ((index, bean) in it.data.withIndex()) {
                if (bean.showType == 3) {
                    // Only rows whose price detail changed from the adapter's previous map are
                    // redrawn.
                    if (it.goodsDetails?.get(bean.showValue) != goodsDetails[bean.showValue]) {
                        it.notifyItemChanged(index)
                    }
                    val showValue = bean.showValue
                    if (TextUtils.equals(mSelectedBean?.showValue, showValue) && !TextUtils.isEmpty(showValue)) {
                        // data stays unset when the code is absent from the answer, so
                        // updateGoodsInfo then stores null for it.
                        val response = ResponseItem<GoodsDetailBean>()
                        goodsDetails[showValue]?.let { response.data = it }
                        updateGoodsInfo(response, showValue!!)
                    }
                }
            }
            // The adapter's map is replaced only after the comparison loop, which needs the old
            // values.
            it.goodsDetails = goodsDetails
        }
    }

    /**
     * Binds the label, price line, enabled state and click of the action view. The view is
     * remembered in actionView, and nothing happens when either argument is null.
     */
    open fun updateOutfitButton(action: View?, bean: OutfitBean?, whenEnabled: Consumer<Any>? = null) {
        if (action == null || bean == null) return
        actionView = action

        val button = action.findViewById<Button>(R.id.outfit_confirm_button_action)
        button?.apply {
            // Owned items (status 1) read "use now" and in-use items (status 2) read "in use".
            // Priced goods instead take their label from getActionText. Items not owned get a hint
            // for how to unlock them, chosen by showType.
            text = when (bean.status) {
                1 -> if (bean.showType == 3) getActionText(bean) else "立即使用"
                2 -> if (bean.showType == 3) getActionText(bean) else "使用中"
                else -> {
                    when (bean.showType) {
                        2 -> "开通会员并使用"
                        3 -> getActionText(bean)
                        4, 6 -> "参与活动并使用"
                        5 -> if (!SharedPreferenceUtil.getIsMySociety()) "创建/加入社团后使用" else "社团等级不足"
                        1 -> "成长等级不足"
                        else -> "立即使用"
                    }
                }
            }
        }

        val layoutLoc = mArguments.getInt("layoutLoc", 0)
        val outfitButtonDes = action.findViewById<TextView>(R.id.outfit_confirm_button_des)
        outfitButtonDes?.apply {
            val price = calculatePrice(bean.showValue, goodsInfo)
            // The price line appears only in shop layouts, for items not owned or in use that have
            // a positive price. Example: status 0, layoutLoc 1 and price 20 give "20" plus the
            // coin label.
            visibility = if (price > 0 && (layoutLoc == 1 || layoutLoc == 2) && bean.status != 1 && bean.status != 2) View.VISIBLE else View.GONE
            text = "${if (price.toInt().toFloat() == price) price.toInt() else price}爱游币"
        }

        // In-use items are disabled. Items not owned are disabled when they need growth level
        // (showType 1) or society level while the user already has a society. Priced goods with no
        // goods info are disabled when in use or not owned.
        action.isEnabled = bean.status != 2
        when {
            bean.status != 1 && bean.status != 2
                && ((bean.showType == 5 && SharedPreferenceUtil.getIsMySociety()) || bean.showType == 1) -> action.isEnabled = false
            bean.status == 2 && bean.showType == 3 && goodsInfo[bean.showValue] == null -> action.isEnabled = false
            bean.status == 0 && bean.showType == 3 && goodsInfo[bean.showValue] == null -> action.isEnabled = false
        }

        action.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                if (bean.status == 1) {
                    Log.d(logTag, "click ${bean.status}")
                    // The consumer gets "" for the default row. The last argument is Int.MAX_VALUE
                    // in layoutLoc 1, otherwise the type ordinal.
                    whenEnabled?.accept(if (isDefaultName(bean.name)) "" else bean.url)
                    ApiRequests.useAvatarFrame(
                        this@BaseOutfitFragment,
                        mCurrentType.ordinal,
                        bean.id,
                        bean.useType,
                        if (layoutLoc == 1) Int.MAX_VALUE else mCurrentType.ordinal
                    )
                } else {
                    // Items not owned, or in use, go to the showType actions instead of the use
                    // request.
                    handleBeanAction(bean)
                }
            }
        })
    }

    /**
     * Collects the distinct goods codes of priced rows into one comma-joined batch request. While
     * scanning, it points mSelectedBean at the reloaded instance with the same id, so later
     * bindings read fresh status.
     */
    open fun onOutfitListLoaded(t: ResponseItem<List<OutfitBean>>?, requestCode: Int) {
        val set = mutableSetOf<String?>()
        val dataList = mAdapter?.data ?: return
        for (bean in dataList) {
            if (bean.showType == 3 && !TextUtils.isEmpty(bean.showValue)) {
                set.add(bean.showValue)
            }
            if (mSelectedBean?.id == bean.id) {
                mSelectedBean = bean
            }
        }
        if (set.size > 0) {
            val showValues = set.joinToString(",")
            ApiRequests.getGoodsItems(this@BaseOutfitFragment, showValues, REQUEST_CODE_PAY)
        }
    }

    fun isDefaultName(avatarBorder: String?): Boolean {
        // buildDataSet names the default row with this same string, so this matches that row;
        // surrounding spaces in the name are ignored.
        return getString(R.string.st_default_description) == avatarBorder?.trim()
    }

    open fun onOutfitUsed(t: ResponseItem<com.google.gson.JsonObject>?, requestCode: Int) {
        t ?: return
        if (t.errcode == 0) { // 使用成功
            // The request code is mapped to a Type by ordinal. An out-of-range code, such as
            // Int.MAX_VALUE, posts the event with a null type.
            val type = Type.values().getOrNull(requestCode)
            val bundle = Bundle()
            bundle.putBoolean("requestUserInfo", true)
            EventBus.getDefault().post(OutfitUpdateEvent(type, bundle))

            SPStaticUtils.put("OutfitUseRequestCode", requestCode.toString())
            showToastWithIcon("使用成功", R.mipmap.icon_tips_success)
        } else {
            showToast(t.errmsg)
        }
        // 调用请求接口更新用户信息
        val mCurrentUser = AppUtil.getCurrentUser()
        if (mCurrentUser != null) {
            val uid = mCurrentUser.uid
            // User info is refreshed after any answer, successful or not.
            UserRepository.getInstance().refreshUserInfo(mutableListOf(uid.toString()), null, true)
        }
    }

    open fun onPayOrUseResult(t: ResponseItem<com.google.gson.JsonObject>?, requestCode: Int) {
        when (requestCode) {
            REQUEST_CODE_EXCHANGE -> {
                ToastUtils.showSuccess("兑换成功")
                CacheMemoryStaticUtils.remove("payGoodsCode")
            }

            REQUEST_CODE_RENEW -> {
                ToastUtils.showSuccess("续费成功")
            }
        }

        // The data is reloaded after every result, whatever the request code.
        initData()
    }

    // 更新选中项
    fun updateSelectedItem(position: Int) {
        Log.i(logTag, "updateSelectedItem $position, ${actionView?.isShown}")
        // Runs only while the action view is on screen, so nothing is re-bound for a hidden
        // button.
        if (actionView?.isShown != true) return
        mAdapter?.let {
            for (newBean in it.data) {
                val id = newBean.id
                if (mSelectedBean != null && id == mSelectedBean!!.id) {
                    it.updateSelection(true, newBean)
                    updateOutfitButton(actionView, newBean, whenEnabled = Consumer<Any> { s ->
                        (this@BaseOutfitFragment as? AvatarSettingFragment)?.setAvatarBorderUrl(s.toString())
                    })

                    // Only the code REQUEST_CODE_USE triggers the use request. It applies an owned
                    // item that is not priced goods as soon as it is rebound.
                    if (REQUEST_CODE_USE == position) {
                        val status = newBean.status
                        if (null != status && 1 == status
                            && 3 != newBean.showType) {
                            (this as? AvatarSettingFragment)?.setAvatarBorderUrl(if (isDefaultName(newBean.name)) "" else newBean.url)
                            ApiRequests.useAvatarFrame(this, mCurrentType.ordinal, newBean.id, newBean.useType, Int.MAX_VALUE)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the rows: title, default row, owned items, then a recommend title and the rest.
     * Example: A(status 1), B(status 2), C(status 0) give [myTitle, default(status 1), A, B,
     * recTitle, C]. Owned priced goods also appear again, as copies, in the recommend section.
     */
    fun buildDataSet(beans: List<OutfitBean>?): List<OutfitBean>? {
        val dataList = mutableListOf<OutfitBean>()
        var hasDefault = true
        beans?.forEach {
            if (it.status == 1) dataList.add(it)
            else if (it.status == 2) {
                dataList.add(it)
                hasDefault = false
            }
        }
        val currentBean = OutfitBean()
        // Only the avatar settings screen gives the default row a demoUrl.
        if (this is AvatarSettingFragment) currentBean.demoUrl = "2131755162"
        // url holds a resource id written as a decimal string, not a link.
        currentBean.url = (when (mCurrentType) {
            Type.AVATAR_FRAME -> R.mipmap.ic_avatar_frame_default
            Type.BUSINESS -> R.mipmap.ic_business_card_default
            Type.BADGE -> R.mipmap.ic_badge_default
            Type.CHAT_BUBBLE -> R.drawable.room_msg_default_bg
            Type.MIKE_WAVE -> R.raw.lottie_mike_speak_animation
        }).toString()
        currentBean.name = getString(R.string.st_default_description)
        // The default row is marked in use only when no item has status 2.
        currentBean.status = if (hasDefault) 2 else 1
        currentBean.id = 0
        dataList.add(0, currentBean)

        val selfTitle = OutfitBean(StBaseAdapter.Type.TITLE.ordinal)
        selfTitle.itemDes = "我的${mCurrentType.title}"
        dataList.add(0, selfTitle)

        val oldSize = dataList.size
        beans?.forEach {
            val needDivide = (it.status == 1 || it.status == 2) && it.showType == 3
            // contains() compares by equals. The copy gives the recommend section its own instance
            // of an owned priced item, apart from the owned row.
            if (!dataList.contains(it) || needDivide) {
                val ccp = if (needDivide) it.copy() else it
                dataList.add(ccp)
            }
        }
        // The recommend title is inserted only if the second pass added rows; it goes right after
        // the owned section.
        if (oldSize != dataList.size) {
            val recommendTitle = OutfitBean(StBaseAdapter.Type.TITLE.ordinal)
            recommendTitle.itemDes = "推荐${mCurrentType.title}"
            dataList.add(oldSize, recommendTitle)
        }
        return dataList
    }

    /**
     * With category 4, every item is kept in its original order and no default row is added. Any
     * other category keeps only owned and in-use items and puts the default row first. Neither
     * form adds titles.
     */
    fun buildDataSetWithCategory(beans: List<OutfitBean>?, category: Int = 4): MutableList<OutfitBean>? {
        val dataList = mutableListOf<OutfitBean>()
        var hasDefault = true
        beans?.forEach {
            when (it.status) {
                1 -> dataList.add(it)
                2 -> {
                    dataList.add(it)
                    hasDefault = false
                }
                else -> {
                    if (category == 4) {
                        dataList.add(it)
                    }
                }
            }
        }

        if (category != 4) {
            val currentBean = OutfitBean()
            if (this is AvatarSettingFragment) currentBean.demoUrl = "2131755162"
            currentBean.url = (when (mCurrentType) {
                Type.AVATAR_FRAME -> R.mipmap.ic_avatar_frame_default
                Type.BUSINESS -> R.mipmap.ic_business_card_default
                Type.BADGE -> R.mipmap.ic_badge_default
                Type.CHAT_BUBBLE -> R.drawable.room_msg_default_bg
                Type.MIKE_WAVE -> R.raw.lottie_mike_speak_animation
            }).toString()
            currentBean.name = getString(R.string.st_default_description)
            currentBean.status = if (hasDefault) 2 else 1
            currentBean.id = 0
            dataList.add(0, currentBean)
        }
        return dataList
    }

    /**
     * Request codes are distinct powers of two: 65536, 131072, 262144 and 524288.
     */
    companion object PRICE_HELPER {
        // request code
        const val REQUEST_CODE_USE = 1 shl 16
        const val REQUEST_CODE_EXCHANGE = 1 shl 17
        const val REQUEST_CODE_RENEW = 1 shl 18
        const val REQUEST_CODE_PAY = 1 shl 19

        // 计算商品价格
        fun calculatePrice(goodsCode: String?, goodsInfos: Map<String, GoodsDetailBean?>?): Float {
            // The member price wins only when it is above 0 and the user is a member; otherwise
            // the retail price is used. Missing or unparsable values count as 0. Example: member
            // "8", retail "10" gives 8 for members and 10 for others; member "0" gives 10.
            val goodsInfo = goodsInfos?.get(goodsCode)
            val memberPrice = goodsInfo?.member_price?.toFloatOrNull() ?: 0f
            val retailPrice = goodsInfo?.retail_price?.toFloatOrNull() ?: 0f
            return if (memberPrice > 0 && AppUtil.isMember()) {
                memberPrice
            } else retailPrice
        }
    }

    // 获取操作按钮文本
    fun getActionText(bean: OutfitBean): String {
        // Unowned goods with known info read "exchange now". When the info is missing, they read
        // "exchange limit reached", which matches the disabled state set in updateOutfitButton.
        val layoutLoc = mArguments.getInt("layoutLoc", 0)
        return when {
            bean.status == 0 && goodsInfo[bean.showValue] != null && (layoutLoc == 1 || layoutLoc == 2) -> "立即兑换"
            bean.status == 1 -> "立即使用"
            bean.status == 2 -> "使用中"
            else -> {
                if (goodsInfo[bean.showValue] != null) {
                    "立即兑换"
                } else {
                    "兑换达上限"
                }
            }
        }
    }

    /**
     * Uses the same per-type dimensions as mItemDecoration, so callers size grids consistently
     * with the offsets.
     */
    fun getItemWidth() = resources.getDimensionPixelSize(
        when (mCurrentType) {
            Type.AVATAR_FRAME -> R.dimen.item_view_avatar_border_width2
            Type.BUSINESS -> R.dimen.item_view_business_card_width2
            Type.BADGE -> R.dimen.item_view_badge_width2
            Type.CHAT_BUBBLE -> R.dimen.item_view_chat_bubble_width2
            Type.MIKE_WAVE -> R.dimen.item_view_mike_wave_width2
        }
    )

    fun requestOutfitList(
        type: Type,
        refreshing: Boolean = true,
        goodsId: Int = 0
    ) {
        // The request code argument is left at its default; goodsId is passed through to the list
        // request.
        ApiRequests.getDressList(this, type.ordinal, refreshing, goodsId)
    }
}
