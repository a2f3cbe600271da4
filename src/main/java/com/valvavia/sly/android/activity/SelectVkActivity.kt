/*
 * Lists the player's key layouts (VbBean items) and marks a tapped row as the chosen one. Server
 * answers arrive through the handle methods. The list handler fills the adapter. The rename and
 * share handlers change the row at the given index only on success, and otherwise toast the
 * server's error message. The category, group and society handlers only store their data in public
 * fields. The content is inflated into the base container that MyBaseActivity supplies, not set as
 * the activity's own layout.
 */
package com.valvavia.sly.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.MyKeyListAdapter
import com.valvavia.sly.android.bean.Category
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.VbBean

/**
 * Choosing one of the player's key layouts for a game (opened from the float-ball settings with the
 * game's zone and id). The list can be renamed and shared.
 */
class SelectVkActivity : MyBaseActivity() {
    companion object {
        const val EXTRA_ZONE_ID = "zone_id"
        const val EXTRA_ROOM_ID = "room_id"

        fun start(context: Context, zoneId: Int, roomId: Long) {
            context.startActivity(Intent(context, SelectVkActivity::class.java).apply {
                putExtra(EXTRA_ZONE_ID, zoneId)
                putExtra(EXTRA_ROOM_ID, roomId)
            })
        }
    }

    /**
     * Starts empty; handleVkListResponse replaces its contents with setList.
     */
    private val adapter = MyKeyListAdapter(R.layout.item_my_key_view, ArrayList())
    var categories: List<Category>? = null
    var group: CommunityGroup? = null
    var mySociety: MySocietyBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // It is attached at once with attachToRoot true, so the findViewById just below can find
        // the list.
        layoutInflater.inflate(R.layout.activity_select_vk, activityBaseBinding.baseContainer, true)
        findViewById<RecyclerView>(R.id.select_vk_rv).apply {
            layoutManager = LinearLayoutManager(this@SelectVkActivity)
            adapter = this@SelectVkActivity.adapter
        }
        // Only lastPosition records the choice; the full refresh redraws every row against it, so
        // the row chosen before is redrawn as well.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.lastPosition = position
            adapter.notifyDataSetChanged()
        }
        // The room id comes from the extras and is 0 when start was not used.
        ApiRequests.setUserNightPlayDefaults(this, intent.getLongExtra(EXTRA_ROOM_ID, 0))
    }

    fun handleVkListResponse(response: ResponseItem<List<VbBean>>?) {
        // A null response or null data leaves the current list as it is.
        val list = response?.data ?: return
        adapter.setList(list)
    }

    fun handleSetNameResponse(item: ResponseItem<JsonObject>?, name: String, index: Int) {
        if (item?.isSuccess != true) {
            showToast(item?.errmsg)
            return
        }
        // getOrNull skips an index that no longer exists; only that one row is redrawn.
        adapter.data.getOrNull(index)?.let {
            it.name = name
            adapter.notifyItemChanged(index)
        }
    }

    fun handleShareResponse(response: ResponseItem<JsonObject?>?, index: Int) {
        if (response?.isSuccess != true) {
            showToast(response?.errmsg)
            return
        }
        adapter.data.getOrNull(index)?.let {
            // The row is marked shared locally, without reloading the list.
            it.share = 1
            adapter.notifyItemChanged(index)
        }
        showToast(getString(R.string.select_vk_shared))
    }

    fun handleCategoriesResponse(item: ResponseItem<List<Category>>?) {
        // These three handlers store null when the response or its data is missing, which replaces
        // any earlier value.
        categories = item?.data
    }

    fun handleGroupResponse(item: ResponseItem<CommunityGroup>?, position: Int) {
        group = item?.data
    }

    fun handleMySocietyResponse(item: ResponseItem<MySocietyBean>?) {
        mySociety = item?.data
    }
}
