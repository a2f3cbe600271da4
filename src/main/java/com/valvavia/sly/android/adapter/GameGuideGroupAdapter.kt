/*
 * Shows guide groups as rows, each with a title and a nested vertical list of its childData
 * rendered by GameGuideItemAdapter. The outer itemClickListener is handed to each nested adapter,
 * so clicks are reported per child item, not per group.
 */
package com.valvavia.sly.android.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameGuideBean

class GameGuideGroupAdapter(layoutResId: Int, data: MutableList<GameGuideBean>?, private val itemClickListener: OnItemClickListener?) :
    BaseQuickAdapter<GameGuideBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GameGuideBean) {
        helper.setText(R.id.group_name, item.title)
        val recyclerView = helper.getView<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // A new inner adapter and layout manager are set on each bind, so a recycled row does not
        // keep a previous group's children.
        val groupAdapter: BaseQuickAdapter<GameGuideBean, BaseViewHolder> = GameGuideItemAdapter(R.layout.item_game_guide_02, item.childData)
        groupAdapter.setOnItemClickListener(itemClickListener)
        recyclerView.adapter = groupAdapter
    }
}
