/*
 * Binds rows of selectable posts, each with a cover image, a title and a summary, and adds
 * load-more paging from the adapter library.
 */
package com.valvavia.sly.android.adapter.community

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.community.h5.PostSelectBean
import com.valvavia.sly.android.common.GlideImageLoader

class InsertPostAdapter(
    @LayoutRes layout: Int,
    data: MutableList<PostSelectBean.DataBean>?,
    actionVis: Boolean = true
) :
    BaseQuickAdapter<PostSelectBean.DataBean, BaseViewHolder>(layout, data), LoadMoreModule {

    val actionVisible: Boolean

    init {
        this.actionVisible = actionVis
    }


    override fun convert(holder: BaseViewHolder, item: PostSelectBean.DataBean) {
        GlideImageLoader.getInstance().loadImage(
            context,
            item.image,
            holder.getViewOrNull<ImageView>(R.id.riv_post)
        )
        // A post without a title shows its summary as the title, so the summary then appears in
        // both text views. Null and empty titles both take this branch.
        if (TextUtils.isEmpty(item.title)) {
            holder.getViewOrNull<TextView>(R.id.tv_post_title)?.text = item.summary
        } else {
            holder.getViewOrNull<TextView>(R.id.tv_post_title)?.text = item.title
        }
        holder.getViewOrNull<TextView>(R.id.tv_post_content)?.text = item.summary
    }
}
