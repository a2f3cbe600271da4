/*
 * Shows a user's medals in a three-column grid. start passes the target user id as an extra, and
 * initData reads it back, binds the adapter and click listener, then asks for the medal wall.
 * onMedalWallLoaded keeps the answer's list in medals and fills the adapter. A tap opens the medal
 * popup with the tapped medal, the user id and the whole list.
 */
package com.valvavia.sly.android.activity.person

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.person.MedalBean
import com.valvavia.sly.android.dialog.person.PersonMedalShowPopup
import com.valvavia.sly.android.http.ResponseItem

/** A person's medal wall: every medal with its name and condition; a tap shows the medal. */
class PersonMedalWallActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity, targetUserId: Long?, args: Bundle? = null) {
            val intent = Intent(activity, PersonMedalWallActivity::class.java)
            args?.let { intent.putExtras(it) }
            // Put after args, so this value replaces any "targetUserId" key that args carries; a
            // null id becomes 0.
            intent.putExtra("targetUserId", targetUserId ?: 0L)
            activity.startActivity(intent)
        }
    }

    private var targetUserId: Long = 0
    /**
     * Null until the wall loads; each tap hands this whole list to the popup.
     */
    var medals: List<MedalBean>? = null

    private val adapter = object : StBaseAdapter<MedalBean, BaseViewHolder>(R.layout.item_view_society_medal) {
        override fun convert(holder: BaseViewHolder, item: MedalBean) {
            holder.setText(R.id.medal_name, item.name ?: "")
            holder.setText(R.id.medal_des, item.condition ?: "")
            // A layout without the icon view just skips the image load.
            holder.getViewOrNull<ImageView>(R.id.medal_icon)?.let { Glide.with(it).load(item.image).into(it) }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_person_medal_wall

    override fun initData() {
        setUpToolbar("勋章墙", true)
        targetUserId = intent.getLongExtra("targetUserId", 0)
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            XPopup.Builder(this).asCustom(PersonMedalShowPopup(this, 0, targetUserId, adapter.getItem(position), medals)).show()
        }
        // Sent last, after the grid and listener are set; the answer comes back through
        // onMedalWallLoaded.
        ApiRequests.getMedalWall(this, targetUserId)
    }

    fun onMedalWallLoaded(response: ResponseItem<List<MedalBean>>?, medalId: Long, level: Int, extra: Long?, code: Int) {
        // Stored before the adapter is filled, so the list a tap passes always matches the grid
        // shown.
        medals = response?.data
        adapter.setList(medals)
    }
}
