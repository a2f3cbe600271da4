package com.valvavia.sly.android.adapter

import android.os.SystemClock
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The app's list adapter: one layout, or one layout per item type (the [BaseItem.itemType] of
 * each row, a [Type] ordinal) given as a SparseIntArray.
 */
abstract class StBaseAdapter<T, VH : BaseViewHolder>(
    @LayoutRes layoutResId: Int,
    data: List<T>? = null
) : BaseQuickAdapter<T, VH>(layoutResId, asMutable(data)), LoadMoreModule {

    private var layouts: SparseIntArray? = null

    /** Tag for this adapter's log lines: its class name. */
    fun logTag(): String = javaClass.simpleName

    constructor(layouts: SparseIntArray, data: List<T>? = null) : this(layouts.get(Type.DEFAULT.ordinal), data) {
        this.layouts = layouts
    }

    override fun getDefItemViewType(position: Int): Int {
        if (layouts == null) {
            return super.getDefItemViewType(position)
        }
        return (data.getOrNull(position) as? MultiItemEntity)?.itemType ?: Type.DEFAULT.ordinal
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH {
        val layoutIds = layouts ?: return super.onCreateDefViewHolder(parent, viewType)
        return createBaseViewHolder(parent, layoutIds.get(viewType, layoutIds.get(Type.DEFAULT.ordinal)))
    }

    /** Row kinds of a list: ordinary rows and section titles. */
    enum class Type {
        DEFAULT,
        TITLE
    }

    /** A row of a list, of one [Type] (by ordinal). */
    open class BaseItem(type: Int = Type.DEFAULT.ordinal) : MultiItemEntity {
        @Transient
        private var rowType: Int = type

        override val itemType: Int
            get() = rowType

        var t: Int
            get() = rowType
            set(value) { rowType = value }
    }

    /** A child-view click listener of a row; the subclass handles the click. */
    abstract class OnItemChildClickListener2 : com.chad.library.adapter.base.listener.OnItemChildClickListener

    /**
     * An item click listener that drops a click coming within [MIN_CLICK_INTERVAL] ms of the one
     * before; an accepted click goes to the hook the subclass overrides.
     */
    abstract class OnItemClickListener2 : OnItemClickListener {
        private var lastClickTime = 0L

        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime < MIN_CLICK_INTERVAL) {
                return
            }
            lastClickTime = now
            onItemClicked(adapter, view, position)
            onSingleItemClick(adapter, view, position)
            onItemSingleClick(adapter, view, position)
            onFastClick(adapter, view, position)
        }

        open fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}

        open fun onSingleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}

        open fun onItemSingleClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {}

        open fun onFastClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}

        companion object {
            /** A listener whose accepted clicks run [block]. */
            operator fun invoke(block: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit): OnItemClickListener2 =
                object : OnItemClickListener2() {
                    override fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        block(adapter, view, position)
                    }
                }
        }
    }

    companion object {
        const val MIN_CLICK_INTERVAL = 500L

        private fun <T> asMutable(data: List<T>?): MutableList<T>? =
            data as? MutableList<T> ?: data?.toMutableList()
    }
}
