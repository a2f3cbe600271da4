/*
 * Shows a right-hand drawer popup holding one PostDetailFragment for postId inside a ViewPager2.
 * showPopup builds and displays this same instance through XPopup, without status or navigation
 * bar, and it can be dismissed by back press or an outside touch. The close image and
 * float_window_tv both forward to the listener, if set, and then dismiss.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.lxj.xpopup.core.DrawerPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.fragment.PostDetailFragment
import listeners.ClickListener

class PostDetailPopup(context: Context,private val postId:Long): DrawerPopupView(context),View.OnClickListener  {

    private var listener: ClickListener? = null
    /**
     * Built on first access, which happens in onCreate. The host activity must be a
     * FragmentActivity, or the cast throws ClassCastException.
     */
    private val mAdapter by lazy {
        MyViewPager2Adapter(activity as FragmentActivity).apply {
            addFragment(PostDetailFragment.newInstance(postId))
        }
    }

    override fun onClick(view: View?) {
        listener?.onClick(view)
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_post_detail
    }

    override fun onCreate() {
        super.onCreate()
        // Assigning the adapter triggers the lazy creation above, so the fragment is added only
        // once the popup is created.
        findViewById<ViewPager2>(com.synenix.cloudgame.R.id.view_pager).adapter = mAdapter
        findViewById<ImageView>(com.synenix.cloudgame.R.id.close_img).setOnClickListener(this)
        findViewById<TextView>(R.id.float_window_tv).setOnClickListener(this)
    }

    fun setOnMyClickListener(listener: ClickListener) {
        this.listener = listener
    }

    fun showPopup() {
        XPopup.Builder(activity)
            .isViewMode(true)
            .popupPosition(PopupPosition.Right)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(this)
            .show()
    }
}
