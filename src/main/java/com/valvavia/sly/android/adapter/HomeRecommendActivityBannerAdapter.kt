/*
 * Fills each banner page from a section, showing the section's title, subtitle and image.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

/**
 * 首页轮播图适配类，用来初始化每页显示的图片内容
 */
class HomeRecommendActivityBannerAdapter(banners: MutableList<SectionImageBean.SectionBean?>?)
    : BannerAdapter<SectionImageBean.SectionBean, HomeRecommendActivityBannerAdapter.CustomerViewHolder>(banners) {

    /**
     * The names do not follow the types: image holds the title text view, message holds the
     * subtitle, and title holds the image view.
     */
    class CustomerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var image: TextView = view.findViewById(R.id.iv_customer_title)
        var message: TextView = view.findViewById(R.id.iv_customer_message)
        var title: ImageView = view.findViewById(R.id.iv_customer_image)
    }

    /**
     * The constructor accepts a list whose entries may be null, but this method takes a non-null
     * entry.
     */
    override fun onBindView(holder: CustomerViewHolder, data: SectionImageBean.SectionBean, position: Int, size: Int) {
        holder.image.text = data.title
        holder.message.text = data.subtitle

        // R.mipmap.place_holder is given to the loader with the image.
        GlideImageLoader.getInstance().loadImage(holder.itemView.context,data.image , holder.title ,R.mipmap.place_holder )
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CustomerViewHolder {
        val view = BannerUtils.getView(parent, R.layout.customer_banner_home_recommend_activity)
        return CustomerViewHolder(view)
    }

}
