package com.valvavia.sly.android.dialog.room

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.adapter.room.PKMineBoxAdapter
import com.valvavia.sly.android.bean.room.RoomPKMineBoxBean

/**
 * The reward boxes a PK task just gave ("prizeList", JSON list of [RoomPKMineBoxBean]), each with
 * its icon, name and count as the mine tab lists boxes, and an ok button that closes the popup.
 */
class RoomPkRewardBoxGotPopup(activity: SlyActivity, private val bundle: Bundle?) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.popup_room_pk_reward_box_got

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.recycler_view_reward_box).run {
            layoutManager = GridLayoutManager(context, 4)
            adapter = PKMineBoxAdapter(R.layout.item_pkroom_mine_box,
                GsonUtils.fromJson(bundle?.getString("prizeList"), object : TypeToken<List<RoomPKMineBoxBean>>() {}.type))
        }
        findViewById<View>(R.id.button_right).setOnClickListener { dismiss() }
    }
}
