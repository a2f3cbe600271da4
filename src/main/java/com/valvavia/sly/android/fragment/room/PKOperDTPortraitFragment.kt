/*
 * Hosts the tab panel of a PK room, whose radio group switches three child fragments in one
 * container by hiding all of them and then adding or showing the chosen one. Each child is created
 * on its first selection and found again by tag after recreation. Two further children for the
 * landscape layout go into their own containers shortly after the views are set up. User points
 * and balance are written into paired portrait and landscape labels. updatePortraitState switches
 * between the layouts and restores which asset label is visible.
 */
package com.valvavia.sly.android.fragment.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.bean.User
import com.valvavia.sly.android.databinding.FragmentPkroomDtPortraitBinding
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ViewUtils
import com.valvavia.sly.android.view.SlyVideoPlayer
import listeners.ViewClickListener
import java.lang.ref.WeakReference

class PKOperDTPortraitFragment : VbBaseFragment<FragmentPkroomDtPortraitBinding>()  {

    /**
     * Set through setHostActivity from newInstance.
     */
    private var hostActivity: WeakReference<PkRoomActivity>? = null

    /**
     * The portrait tab children all share fg_container, and their tags are the ones looked up in
     * onCreate.
     */
    var callSoldierSubFragment: DTPortraitSubFragment? = null  //调兵
    var releaseMagicSubFragment: DTReleaseMagicSubFragment? = null   //释放魔法
    var highHeroSubFragment: DTGoodsSubFragment? = null  //高级英雄

    /**
     * These are placed in fg_container2 and fg_container3 by the delayed block in initViews, not
     * by switchTab.
     */
    var releaseMagicSubFragmentH: DTReleaseMagicSubFragment? = null   //释放魔法-横屏
    var highHeroSubFragmentH: DTGoodsSubFragment? = null  //高级英雄-横屏

    /**
     * Maps a view id to its view, filled lazily by getCachedView and cleared in onDestroyView so
     * it never keeps views from a destroyed hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentPkroomDtPortraitBinding {
        return FragmentPkroomDtPortraitBinding.inflate(inflater, container, attachToParent)
    }


    //预先准备数据
    fun prepareData() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores children under their tags, so reusing
        // them here stops switchTab from adding a second copy.
        callSoldierSubFragment = childFragmentManager.findFragmentByTag("mCallSoldierSubFragment") as? DTPortraitSubFragment
        highHeroSubFragment = childFragmentManager.findFragmentByTag("mHighHeroSubFragment") as? DTGoodsSubFragment
        releaseMagicSubFragment = childFragmentManager.findFragmentByTag("mReleaseMagicSubFragment") as? DTReleaseMagicSubFragment
    }


    override fun afterActivityCreated() {
        binding?.let {
            // The portrait and landscape charge icons share one listener.
            it.ivChargeTag.setOnClickListener(clickListener)
            it.ivChargeTagHt.setOnClickListener(clickListener)
        }
    }

    override fun initViews() {
        LogUtils.d("PKOperDTPortraitFragment", "initView")
        binding?.run {
            rgDtType.setOnCheckedChangeListener { group, checkedId ->
                switchTab(checkedId)
            }

            //默认选择调兵
            rbCallSoldiers.postDelayed({ binding?.rbCallSoldiers?.isChecked = true }, 10)



            // The check posted at 10 ms fires the radio group listener and so switchTab. This 5 ms
            // block replaces both landscape containers with new fragments each time initViews
            // runs.
            rbCallSoldiers.postDelayed({ ->
                LogUtils.d("PKOperDTPortraitFragment", "initView2")
                val transaction = childFragmentManager.beginTransaction()
                releaseMagicSubFragmentH = getHostActivity()?.let { DTReleaseMagicSubFragment.newInstance(it) }
                transaction.replace(R.id.fg_container2, releaseMagicSubFragmentH!!, "mReleaseMagicSubFragmentH")
                highHeroSubFragmentH = getHostActivity()?.let { DTGoodsSubFragment.newInstance(it) }
                transaction.replace(R.id.fg_container3, highHeroSubFragmentH!!, "mHighHeroSubFragmentH")
                // commitAllowingStateLoss commits even after state is saved, at the cost that the
                // change may be lost on restore.
                transaction.commitAllowingStateLoss()
            }, 5)
        }

        showUserAssets()
        // Uses the shorter screen side minus 14dp, e.g. a 1080px side at density 3 gives 1080 - 42
        // = 1038px.
        binding?.rgDtType2?.minimumWidth = (ViewUtils.getMinScreenSide() - SizeUtils.dp2px(14f))
    }


    override fun initData() {
        prepareData()
    }

    //展示余额和余力
    fun showUserAssets() {
        // With no current user the labels keep whatever text they already had.
        val user: User? = AppUtil.instance.getCurrentUser()
        if (user != null) {
            binding?.dtJifen?.text = user.point.toString()
            binding?.dtJifenHt?.text = user.point.toString()
            binding?.dtAiyoubi?.text = user.balance.toString()
            binding?.dtAiyoubiHt?.text = user.balance.toString()
        }
    }


    fun setHostActivity(hostActivityIn: WeakReference<PkRoomActivity>?) {
        hostActivity = hostActivityIn
    }

    //getter
    fun getHostActivity(): WeakReference<PkRoomActivity>? {
        // Builds a fresh wrapper on each call, so the result is never null. Its get() returns null
        // when the fragment is detached or the activity is not a PkRoomActivity.
        return WeakReference<PkRoomActivity>(this.getActivity() as? PkRoomActivity)
    }


    companion object {
        fun newInstance(mHostActivityIn: WeakReference<PkRoomActivity>): PKOperDTPortraitFragment {
            val instance = PKOperDTPortraitFragment()
            LogUtils.d("PKOperDTPortraitFragment", "getInstance")
            instance.setHostActivity(mHostActivityIn)
            return instance
        }
    }


    /**
     * 切换选项卡
     */
    fun switchTab(checkedId: Int) {
        // A single transaction hides every created tab and shows one, so at most one tab is
        // visible. An unknown id leaves them all hidden.
        val transaction = childFragmentManager.beginTransaction()

        hideAllFragments(transaction)

        // The first selection creates and adds the child. Later selections only show the existing
        // instance.
        if (checkedId == R.id.rb_call_soldiers) {
            if (null == callSoldierSubFragment) {
                callSoldierSubFragment = getHostActivity()?.let { DTPortraitSubFragment.newInstance(it) }
                transaction.add(R.id.fg_container, callSoldierSubFragment!!, "mCallSoldierSubFragment")
            } else {
                transaction.show(callSoldierSubFragment!!)
            }
            // bringToFront raises the checked button to the top of its parent's drawing order.
            binding?.rbCallSoldiers?.bringToFront()
            // Asset labels per tab: high hero shows the balance row, release magic shows the
            // points text, and call soldiers shows neither.
            binding?.llAiyoubi?.visibility = View.GONE
            binding?.dtJifen?.visibility = View.GONE
        } else if (checkedId == R.id.rb_high_hero) {
            if (null == highHeroSubFragment) {
                highHeroSubFragment = getHostActivity()?.let { DTGoodsSubFragment.newInstance(it) }
                transaction.add(R.id.fg_container, highHeroSubFragment!!, "mHighHeroSubFragment")
            } else {
                transaction.show(highHeroSubFragment!!)
            }
            binding?.rbHighHero?.bringToFront()
            binding?.llAiyoubi?.visibility = View.VISIBLE
            binding?.dtJifen?.visibility = View.GONE
        }  else if (checkedId == R.id.rb_relaese_magic) {
            if (null == releaseMagicSubFragment) {
                releaseMagicSubFragment = getHostActivity()?.let { DTReleaseMagicSubFragment.newInstance(it) }
                transaction.add(R.id.fg_container, releaseMagicSubFragment!!, "mReleaseMagicSubFragment")
            } else {
                transaction.show(releaseMagicSubFragment!!)
            }
            binding?.rbRelaeseMagic?.bringToFront()
            binding?.llAiyoubi?.visibility = View.GONE
            binding?.dtJifen?.visibility = View.VISIBLE
        }

        transaction.commitAllowingStateLoss()
    }

    /**
     * Only created portrait children are hidden. The landscape ones are left alone.
     */
    fun hideAllFragments(transaction: FragmentTransaction) {
        callSoldierSubFragment?.let { transaction.hide(it) }
        releaseMagicSubFragment?.let { transaction.hide(it) }
        highHeroSubFragment?.let { transaction.hide(it) }
    }


    override fun clearViewCache() {
        viewCache.clear()
    }


    /**
     * A missed lookup falls back to findViewById on the root view. Null results are not cached, so
     * later calls try again, and null is returned before the view exists.
     */
    override fun getCachedView(viewId: Int): View? {
        var cached = viewCache[viewId]
        if (cached == null) {
            cached = view?.findViewById(viewId)
            if (cached != null) {
                viewCache[viewId] = cached
            }
        }
        return cached
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache() // 清理视图缓存
    }


    /**
     * 更新竖屏状态
     */
    fun updatePortraitState(portrait: Boolean) {
        // Hides the landscape rows, shows the tab buttons and then applies the same asset rule as
        // switchTab for whichever tab is checked.
        if (portrait) {
            binding?.llReleaseMagic?.visibility = View.GONE
            binding?.llHighHero?.visibility = View.GONE

            binding?.rbRelaeseMagic?.visibility = View.VISIBLE
            binding?.rbHighHero?.visibility = View.VISIBLE
            binding?.llAiyoubiHt?.visibility = View.GONE
            binding?.llAiyoubi?.visibility = View.GONE
            binding?.dtJifen?.visibility = View.GONE
            var checked = binding?.rbRelaeseMagic?.isChecked==true
            if (checked){
                binding?.dtJifen?.visibility = View.VISIBLE
            }else{
                checked = binding?.rbHighHero?.isChecked==true
                if (checked){
                    binding?.llAiyoubi?.visibility = View.VISIBLE
                }
            }
        } else {
            // Shows the two landscape rows in place of their tab buttons and checks call soldiers.
            // That triggers switchTab only if it was not already checked.
            binding?.llReleaseMagic?.visibility = View.VISIBLE
            binding?.rbRelaeseMagic?.visibility = View.GONE
            binding?.llHighHero?.visibility = View.VISIBLE
            binding?.rbHighHero?.visibility = View.GONE
            binding?.rbCallSoldiers?.isChecked = true

            binding?.llAiyoubiHt?.visibility = View.VISIBLE
            binding?.dtJifen?.visibility = View.GONE
            binding?.llAiyoubi?.visibility = View.GONE
        }
    }

    //充值按钮点击事件
    private val clickListener = object : ViewClickListener() {
        // A full-screen player is exited first, and then the host opens the pay page in a web
        // view.
        override fun onViewClick(v: View?) {
            val player: SlyVideoPlayer?  = getHostActivity()?.get()?.slyVideoPlayer
            if (player?.isFullScreen()==true){
                player.exitFullScreen()
            }
            getHostActivity()?.let { it.get()?.let {  it.startWebView("/roomPay?key=room_gift_coin", type = 1) } }//加载充值页面

        }
    }
}
