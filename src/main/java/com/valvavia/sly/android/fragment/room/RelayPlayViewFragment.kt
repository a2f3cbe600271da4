/*
 * Shows one section's relay room cards in a snapping horizontal list. The section key comes in
 * through the arguments set by create. initData reads it and requests the rows, and onListLoaded
 * hands them to the lazily built adapter. initViews installs the layout manager, the snap helper,
 * sideways-swipe touch handling and a fling threshold set through reflection. A card click is
 * debounced to one per second and then either asks for a phone token or enters the room and
 * reports the event.
 */
package com.valvavia.sly.android.fragment.room

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.adapter.room.RoomRelayListAdapter
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.databinding.FragmentRelayPlayViewBinding
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import app.http.callback.ApiRequests

class RelayPlayViewFragment : VbBaseFragment<FragmentRelayPlayViewBinding>() {
    companion object {
        const val SECTION_KEY = "section"

        fun create(key: String): RelayPlayViewFragment {
            val f = RelayPlayViewFragment()
            f.arguments = Bundle().also { it.putString(SECTION_KEY, key) }
            return f
        }
    }

    /**
     * Time of the last accepted click. It starts at 0, so the first click always passes.
     */
    private var lastClickTime: Long = 0
    /**
     * Stays empty if no section argument was given, because initData then returns before
     * requesting.
     */
    private var section: String = ""

    /**
     * Lazy, so it is built on its first use in initViews or onListLoaded, with no data at first.
     */
    private val adapter by lazy {
        RoomRelayListAdapter(R.layout.item_view_home_room_relay, null, 1).apply {
            setOnItemClickListener { adapter, view: View, position: Int ->
                val current = System.currentTimeMillis()
                // Clicks at 1000 ms, then 1500 and 2000, accept the first, drop the second (500 <
                // 1000) and accept the third.
                if (current - lastClickTime >= 1000) {
                    lastClickTime = current
                    val activity = activity as? BaseActivity
                    if (null == activity) return@setOnItemClickListener
                    // Without a stored token the user is sent to the phone-token request instead
                    // of entering the room.
                    if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                        activity.requestSecurityPhoneToken()
                    } else {
                        // Entering the room and reporting both read getItem(position) when this
                        // block runs.
                        activity.runOnUiThread {
                            activity.checkEnterRoomWithDefaults(
                                "2",
                                getItem(position).ddRid
                            )
                            AppUtil.reportTypedEvent(
                                getActivity(), section, getItem(position).ddRid, "room"
                            )

                        }
                    }
                }
            }
        }
    }

    override fun initData() {
        // A missing argument returns early, so no list request is made.
        section = arguments?.getString(SECTION_KEY) ?: return
        requestList()
    }

    private fun requestList() {
        ApiRequests.setWindowDefaults(this, section, 1, 5, 1)
    }

    override fun initViews() {
        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            var context = this.context
            layoutManager = RelayPlayLayoutManager(context)
            snapHelper.attachToRecyclerView(this)
            // The cards, not the tab pager around them, take a sideways swipe; an upright one goes on to the page.
            addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                var downX = 0f
                var downY = 0f
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    // The down point is kept for each gesture, and the parent is barred from
                    // intercepting until a move proves mostly vertical. A move with dx 10 and dy
                    // 30 hands the gesture back.
                    if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                        downX = e.x; downY = e.y
                        rv.parent.requestDisallowInterceptTouchEvent(true)
                    } else if (e.actionMasked == MotionEvent.ACTION_MOVE && abs(e.y - downY) > abs(e.x - downX)) {
                        rv.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    // The listener never consumes an event, so the RecyclerView still scrolls
                    // normally.
                    return false
                }
            })

            //调整滚动速度
            try {
                // The field is looked up on the direct superclass of the view's runtime class. Any
                // failure, such as the field not being there, is swallowed and the default fling
                // threshold stays.
                val superClass = this.javaClass.superclass
                val field = superClass.getDeclaredField("mMinFlingVelocity")
                field.isAccessible = true
                field.set(
                    this,
                    this.resources.getDimensionPixelSize(R.dimen.config_viewMinFlingVelocity)
                )
            } catch (e: Exception) { }

            // The qualifier picks the fragment's lazy adapter rather than the RecyclerView's own
            // adapter property.
            adapter = this@RelayPlayViewFragment.adapter
        }
    }

    /**
     * Initialized when the fragment is constructed, so it already exists when initViews attaches
     * it despite being declared later.
     */
    private val snapHelper = LinearSnapHelper()


    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean
    ): FragmentRelayPlayViewBinding {
        return FragmentRelayPlayViewBinding.inflate(inflater, container, attachToRoot)
    }

    /**
     * Rows are passed straight to the adapter, including null when the response or its data is
     * missing.
     */
    fun onListLoaded(list: ResponseItem<RoomRelayListBean>?) {
        adapter.setList(list?.data?.rows)
    }
}
