/*
 * Binds each society square row to one of two layouts, chosen by the row's type. Type 1 shows a
 * horizontal strip of hot societies through a nested SocietySquareHotAdapter. Type 0 shows a
 * recruitment card with avatars, nameplate, level badge, content, time, join button and a trimmed
 * row of category tags; any other type hides both. All clicks go to the single
 * SocietyActionListener given to setOnMyClickListener, and the caller-set societyNo decides which
 * card is marked as already joined.
 */
package com.valvavia.sly.android.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.society.SocietyRecruitsListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.AppUtil
import listeners.SocietyActionListener
import listeners.ViewClickListener

class SocietySquareListAdapter(layoutResId: Int, data: MutableList<SocietyRecruitsListBean.RecruitsRows>?)
    : BaseQuickAdapter<SocietyRecruitsListBean.RecruitsRows, BaseViewHolder>(layoutResId, data), LoadMoreModule {


    /**
     * Society number the user belongs to; a card is marked joined when its recruit's societyNo
     * equals this, and TextUtils.equals also treats two nulls as equal.
     */
    var societyNo: String? = null
    /**
     * Stays null until setOnMyClickListener is called, so every callback site uses a safe call and
     * clicks do nothing before that.
     */
    private var clickListener : SocietyActionListener? = null

    override fun convert(baseViewHolder: BaseViewHolder, g: SocietyRecruitsListBean.RecruitsRows) {


        // Both containers are fetched with getViewOrNull, so a layout lacking one still binds and
        // the visibility changes below simply skip it.
        val recruitsView = baseViewHolder.getViewOrNull<LinearLayout>(R.id.item_recruits_view)

        val hotView = baseViewHolder.getViewOrNull<LinearLayout>(R.id.item_hot_society_view)




        // Attached before the type switch, so hot rows get this listener too while their card is
        // hidden; it passes the recruit's society, which may be null.
        recruitsView?.setOnClickListener(object : ViewClickListener(){
            override fun onViewClick(v: View?) {
                clickListener?.onSocietyClick(g.societyRecruit?.society)
            }
        })
        // Rows are recycled, so each branch sets both container visibilities rather than relying
        // on the previous state.
        when(g.type){
            1->{
                hotView?.visibility = View.VISIBLE
                recruitsView?.visibility = View.GONE

                // Uses getView, which requires the id to exist, and builds a fresh layout manager
                // and adapter on every bind of a hot row.
                val recyclerView = baseViewHolder.getView<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
                recyclerView.apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

                    adapter = SocietySquareHotAdapter(R.layout.item_society_square_hot_list,g.societyList).apply {
                        setOnItemClickListener { adapter, view, position ->
                            onHotSocietyItemClick(adapter, view, position)
                        }
                    }
                }
            }
            0->{
                recruitsView?.visibility = View.VISIBLE
                hotView?.visibility = View.GONE
                GlideImageLoader.getInstance().loadImage(context,g.societyRecruit?.society?.showAvatar,baseViewHolder.getView(R.id.item_avatar));
                GlideImageLoader.getInstance().loadImage(context,g.societyRecruit?.society?.createUserAvatar,baseViewHolder.getView(R.id.item_create_avatar));
                val soocietyName = g.societyRecruit?.society?.name
                baseViewHolder.setText(R.id.item_name, soocietyName)
                // Level falls back to -1 and nameplate to empty when the society is missing; -1
                // later hides the level icon and finds no shadow colour.
                baseViewHolder.getViewOrNull<View>(com.synenix.cloudgame.R.id.user_society)?.let{ tvSociety ->
                    var level = -1
                    g.societyRecruit?.society?.let { level = it.level }
                    var nameplate = ""
                    g.societyRecruit?.society?.let { nameplate = it.nameplate ?: "" }

                    tvSociety.visibility = View.VISIBLE

                    (tvSociety.findViewById<TextView>(com.synenix.cloudgame.R.id.user_society_nameplate))?.let {
                        it.visibility = if(TextUtils.isEmpty(nameplate)) View.GONE else View.VISIBLE
                        // The level indexes a string array of shadow colours; getOrNull gives null
                        // for -1 or a level past the array's end.
                        val shadowColor = it.resources.getStringArray(R.array.ic_society_level_shadow_color).getOrNull(level)
                        var color: Int? = null
                        // Any failure while parsing leaves color null, so no shadow is applied and
                        // binding continues.
                        try {
                            color = Color.parseColor(shadowColor)
                        } catch (e: Exception) {
                        }
                        color?.let { color ->
                            it.setShadowLayer(1F, 0F, 0.5F, color)
                        }
                        it.text = nameplate
                        it.background?.setLevel(level)
                    }

                    (tvSociety.findViewById<ImageView>(com.synenix.cloudgame.R.id.user_society_level))?.let {
                        it.setImageLevel(level)
                        // The level icon is shown only for level 0 or above.
                        it.visibility = if(level >= 0) View.VISIBLE else View.GONE
                    }
                }

                val name = g.societyRecruit?.society?.createUserName
                baseViewHolder.setText(R.id.item_create_name, "团长：$name")
                baseViewHolder.setText(R.id.item_recruits_content, g.societyRecruit?.content)
                val updateTime = g.societyRecruit?.updateTime
                baseViewHolder.setText(R.id.item_recruits_time, AppUtil.formatUpdateDate(updateTime))
                val ivMore = baseViewHolder.getViewOrNull<ImageView>(R.id.item_recruits_more)
                ivMore?.setOnClickListener(object : ViewClickListener() {
                    override fun onViewClick(v: View?) {
                        clickListener?.onMoreClick(g, v)
                    }

                })
                val ivJoin = baseViewHolder.getViewOrNull<TextView>(R.id.item_recruits_join)
                ivJoin?.let {
                    // Selected means this card is the user's own society: it shows the joined
                    // label and its click listener is cleared, otherwise a join listener is
                    // attached.
                    it.isSelected = TextUtils.equals(societyNo, g.societyRecruit?.societyNo)
                    it.text = if(it.isSelected) "已加入" else "＋申请加入"
                    val onClickListener = if(it.isSelected) null else object : ViewClickListener() {
                        override fun onViewClick(v: View?) {
                            clickListener?.onJoinClick(g.societyRecruit?.society)
                        }
                    }
                    it.setOnClickListener(onClickListener)
                }

                baseViewHolder.getViewOrNull<View>(android.R.id.text1)?.apply {
                    // The tag label is hidden when the society has no categories or the list is
                    // null.
                    visibility = if(g.societyRecruit?.society?.categories.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                baseViewHolder.getViewOrNull<RecyclerView>(R.id.society_play_tag)?.let { rvTags ->
                    rvTags.setHasFixedSize(true)
                    rvTags.layoutManager = SocietySquareTagLayoutManager(rvTags.context)
                    // Each tag counts at most 5 toward a budget of 16. Example
                    // ["ab","ab","ab","ab","abcde","abcde"]: running sums 2,4,6,8,13,18, so the
                    // break comes at index 5.
                    val tagCount = g.societyRecruit?.society?.categories?.size ?: 0
                    // Stop at the first tag that pushes the summed length (at most 5 per tag) over 16
                    var totalTestSize = 0
                    // return@run leaves at the first tag whose addition exceeds 16, giving the
                    // number of tags before it; if none exceeds, all tags count.
                    val finalSize = run {
                        var fullTagCount = tagCount
                        g.societyRecruit?.society?.categories?.forEachIndexed { index, tag ->
                            totalTestSize += minOf(5, tag.length)
                            if (totalTestSize > 16) {
                                fullTagCount = index
                                return@run fullTagCount
                            }
                        }
                        fullTagCount
                    }
                    // When the budget was exceeded after at least 4 tags, one more is dropped, and
                    // never more than 5 are taken; in the example above 5 becomes 4 tags.
                    val categories = g.societyRecruit?.society?.categories
                            ?.take(minOf(5, if(finalSize >= 4 && totalTestSize > 16) finalSize - 1 else finalSize))
                            ?.toMutableList()
                    val fontColor = Color.parseColor("#FF888888")
                    val tagAdapter = TagAdapter(R.layout.item_view_society_play_tag, categories, R.drawable.shape_society_play_tag, fontColor)
                    // If fewer tags are bound than the society has, an ellipsis TextView footer
                    // shows that some were left out.
                    if(tagAdapter.data.size < (g.societyRecruit?.society?.categories?.size ?: 0)) {
                        val textView = TextView(rvTags.context).apply {
                            minWidth = SizeUtils.dp2px(16f)
                            text = "  ..."
                            setTextColor(resources.getColor(R.color.color_888888))
                        }
                        tagAdapter.setFooterView(textView)
                    }
                    rvTags.adapter = tagAdapter
                }

            }
            else->{
                recruitsView?.visibility = View.GONE
                hotView?.visibility = View.GONE
            }
        }


    }

    /**
     * Casts the sender to SocietySquareHotAdapter, so it must only be registered on that adapter,
     * as convert does, and forwards the society at the clicked position.
     */
    private fun onHotSocietyItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        clickListener?.onSocietyClick((adapter as SocietySquareHotAdapter).data[position])

    }

    /**
     * Replaces any earlier listener; only one receiver is kept.
     */
    fun setOnMyClickListener(onClickListener: SocietyActionListener) {
        clickListener = onClickListener
    }

}
