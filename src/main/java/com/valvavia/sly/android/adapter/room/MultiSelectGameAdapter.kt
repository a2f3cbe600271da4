/*
 * Shows a selectable game list. The selection state lives in each DataBean's check flag, and no
 * separate set is kept. The helper methods scan the adapter's data to count, collect or reset
 * checked items. showCover marks an item as shown with a cover view and a grey checkbox.
 */
package com.valvavia.sly.android.adapter.room

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.common.GlideImageLoader

class MultiSelectGameAdapter(layoutResId: Int, data: List<GameLibraryBean.DataBean>?) :
    BaseQuickAdapter<GameLibraryBean.DataBean, BaseViewHolder>(layoutResId, data?.toMutableList()), LoadMoreModule {

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: GameLibraryBean.DataBean) {

        // Only a non-empty logo starting with "http" is loaded. Null, empty or other values fall
        // back to the placeholder image.
        if (!TextUtils.isEmpty(dataBean.logo) && dataBean.logo?.startsWith("http") == true) {
            GlideImageLoader.getInstance()
                .displayWithRes(context, dataBean.logo, baseViewHolder.getView<ImageView>(R.id.riv_logo))
        } else {
            baseViewHolder.getView<ImageView>(R.id.riv_logo)
                .setImageDrawable(context.getDrawable(R.mipmap.place_holder))
        }
        baseViewHolder.setText(R.id.item_name, dataBean.name)
        if (dataBean.check) {
            baseViewHolder.getView<ImageView>(R.id.iv_check_box)
                .setImageDrawable(context.getDrawable(R.drawable.icon_checkbox_s))
        } else {
            baseViewHolder.getView<ImageView>(R.id.iv_check_box)
                .setImageDrawable(context.getDrawable(R.drawable.icon_checkbox_n))
        }
        // This runs after the check icon is set, so for covered items the grey icon replaces the
        // checked or unchecked one.
        if (dataBean.showCover) {
            baseViewHolder.getView<View>(R.id.v_cover).visibility = View.VISIBLE
            baseViewHolder.getView<ImageView>(R.id.iv_check_box)
                .setImageDrawable(context.getDrawable(R.drawable.icon_checkbox_g))
        } else {
            baseViewHolder.getView<View>(R.id.v_cover).visibility = View.GONE
        }
    }

    /**
     * 获取多选的个数
     */
    fun getCheckedCount() : Int {
        // A null or empty list yields 0.
        var checkedCount = 0
        data?.run {
            if(this.isNotEmpty()) {
                val iterator = this.iterator()
                iterator.forEach {
                    if (it.check) {
                        checkedCount++
                    }
                }
            }
        }
        return checkedCount
    }

    /**
     * 获取被勾选的item
     */
    fun getCheckedItems() : MutableList<GameLibraryBean.DataBean> {
        // The new list holds the same bean objects as the adapter. Changing their check flag
        // changes the adapter rows, though nothing here refreshes them.
        val checkedItems = ArrayList<GameLibraryBean.DataBean>(1)
        data?.run {
            if (this.isNotEmpty()) {
                val iterator = this.iterator()
                iterator.forEach {
                    if (it.check) {
                        checkedItems.add(it)
                    }
                }
            }
        }

        return checkedItems
    }

    /**
     * 清除多选的item
     */
    fun clearChecked() {
        data?.run {
            if (this.isNotEmpty()) {
                val iterator = this.iterator()
                iterator.forEach {
                    if (it.check) {
                        it.check = false
                    }
                }
                // A full refresh runs only when the list is non-empty, even if no item was
                // checked.
                notifyDataSetChanged()
            }
        }
    }
}
