/*
 * A plain BaseAdapter for a grid that builds each cell in code, with no layout file. Each cell is
 * a square ImageView showing one face's image and is reused through convertView. The item id is
 * just the position.
 */
package com.valvavia.sly.android.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.bean.ChatFaceBean
import com.valvavia.sly.android.common.GlideImageLoader

/** The faces (stickers) of the chat face panel's grid: one image per face. */
class ChatFaceAdapter(private val context: Context, private val data: MutableList<ChatFaceBean>) : BaseAdapter() {

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): Any = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // 60 dp converted to pixels, used as both the width and the height of each cell.
        val size = SizeUtils.dp2px(60f)
        // A recycled view is reused only if it is an ImageView. Otherwise a new one is made, and
        // it is sized and scaled once here.
        val imageView = convertView as? ImageView ?: ImageView(context).apply {
            layoutParams = AbsListView.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        GlideImageLoader.getInstance().display(context, data[position].dycImg, imageView)
        return imageView
    }
}
