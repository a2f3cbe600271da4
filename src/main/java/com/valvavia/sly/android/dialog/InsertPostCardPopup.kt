/*
 * Shows a bottom popup with two tabs of posts, backed by two ChooseInsertPostFragment pages
 * created for the same postID with types 1 and 2. The popup registers itself as each fragment's
 * item listener, so a chosen post passes through onItemClick to the external listener and then
 * closes the popup. The pager adapter and tab titles are lazy, so they are built on first use in
 * onCreate, which needs the context to be a FragmentActivity.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.bean.community.h5.PostSelectBean
import com.valvavia.sly.android.fragment.community.ChooseInsertPostFragment
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.view.widget.TabLayout
import listeners.ItemClickListener

/**
 * 插入帖子卡片
 */
class InsertPostCardPopup(
    context: Context, postID: Long
) : BottomPopupView(context), View.OnClickListener, RequestListener,
    ItemClickListener<PostSelectBean.DataBean> {

    private var postedFragment: ChooseInsertPostFragment? = null
    private var collectedFragment: ChooseInsertPostFragment? = null

    private var clickListener: ItemClickListener<PostSelectBean.DataBean>? = null


    /**
     * Called by either fragment; forwards the post and closes the popup.
     */
    override fun onItemClick(view: View?, data: PostSelectBean.DataBean) {
        clickListener?.onItemClick(view, data)
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        this.requestFocus()

        findViewById<ImageView>(R.id.close_img).setOnClickListener(this)

        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        viewPager.adapter = mAdapter

        // Keeps both pages alive after creation, so switching tabs does not rebuild a fragment's
        // list.
        viewPager.offscreenPageLimit = 2

        TabLayoutMediator(findViewById<TabLayout>(R.id.tab_posts), viewPager) { tab, position ->
            bindTabTitle(tab, position)
        }.attach()
    }

    /**
     * Sets a title only when the tab already has a custom view with a content TextView; otherwise
     * the title stays unset.
     */
    private fun bindTabTitle(tab: com.google.android.material.tabs.TabLayout.Tab, position: Int) {
        val view = tab.customView?.findViewById<TextView>(R.id.content)
        view?.text = mTabTexts[position]
    }

    /**
     * Fragment order sets tab order: position 0 is type 1 and position 1 is type 2, matching the
     * indices of mTabTexts.
     */
    private val mAdapter: MyViewPager2Adapter by lazy {
        val activity = context as FragmentActivity

        postedFragment = ChooseInsertPostFragment.newInstance(1, postID)
        postedFragment?.setItemClickListener(this)

        collectedFragment = ChooseInsertPostFragment.newInstance(2, postID)
        collectedFragment?.setItemClickListener(this)

        MyViewPager2Adapter(activity).apply {
            addFragments(postedFragment!!, collectedFragment!!)
        }
    }

    private val mTabTexts: Array<String> by lazy {
        arrayOf("我发布的", "我收藏的")
    }

    override fun onClick(v: View?) {
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_insert_post_card
    }

    fun setOnMyClickListener(onClickListener: ItemClickListener<PostSelectBean.DataBean>) {
        this.clickListener = onClickListener
        dismiss()
    }
}
