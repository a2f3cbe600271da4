/*
 * Hosts five outfit-setting fragments in a tabbed pager and opens on the tab named by an optional
 * "outfitType" argument. Each tab can show a "new" badge. The badge appears when a server newest
 * time beats a time stored in preferences under a key made of the user uid and the tab position.
 * Selecting the tab writes that time back and hides the badge. An OutfitUpdateEvent makes the
 * matching or visible fragment refresh. Closing the screen posts an OutfitShopUpdateEvent.
 */
package com.valvavia.sly.android.activity.outfit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.bean.outfit.DressNewBean
import com.valvavia.sly.android.databinding.ActivityOutfitSettingBinding
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.outfit.OutfitShopUpdateEvent
import com.valvavia.sly.android.event.outfit.OutfitUpdateEvent
import com.valvavia.sly.android.fragment.outfit.AvatarSettingFragment
import com.valvavia.sly.android.fragment.outfit.BadgeSettingFragment
import com.valvavia.sly.android.fragment.outfit.BaseOutfitFragment
import com.valvavia.sly.android.fragment.outfit.BusinessCardSettingFragment
import com.valvavia.sly.android.fragment.outfit.ChatBubbleSettingFragment
import com.valvavia.sly.android.fragment.outfit.MikeWaveSettingFragment
import com.valvavia.sly.android.fragment.outfit.Type
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import kotlinx.android.synthetic.main.activity_outfit_setting.*
import org.greenrobot.eventbus.EventBus

class MineOutfitSettingActivity : VbBaseActivity<ActivityOutfitSettingBinding>() {

    companion object {
        private const val TAG = "OutfitMine"

        /**
         * The bundle travels under the "args" extra; initView reads "outfitType" from it to pick
         * the opening tab.
         */
        fun start(activity: Activity, bundle: Bundle? = null) {
            val intent = Intent(activity, MineOutfitSettingActivity::class.java)
            if (bundle != null) {
                intent.putExtra("args", bundle)
            }
            activity.startActivity(intent)
        }
    }

    private val mAvatarFragment by lazy { AvatarSettingFragment.newInstance() }
    private val mBusinessCardFragment by lazy { BusinessCardSettingFragment.newInstance() }
    private val mBadgeFragment by lazy { BadgeSettingFragment.newInstance() }
    private val mChatBubbleFragment by lazy { ChatBubbleSettingFragment.newInstance() }
    private val mMikeWaveFragment by lazy { MikeWaveSettingFragment.newInstance() }

    /**
     * Pairs of tab icon and title, indexed by tab position in the mediator, so this order has to
     * follow the fragment array below.
     */
    private val mTabTexts by lazy {
        arrayOf(
            R.drawable.ic_outfit_avatar_frame_logo to Type.AVATAR_FRAME.title,
            R.drawable.ic_outfit_business_card_logo to Type.BUSINESS.title,
            R.drawable.ic_outfit_badge_logo to Type.BADGE.title,
            R.drawable.ic_outfit_chat_bubble_logo to Type.CHAT_BUBBLE.title,
            R.drawable.ic_outfit_mike_wave_logo to Type.MIKE_WAVE.title,
        )
    }

    /**
     * Array index is both the page and the tab position; onMessageEvent also indexes these
     * fragments by Type ordinal.
     */
    private val mAdapter by lazy {
        MyViewPager2Adapter(this).apply {
            setFragments(
                arrayOf<Fragment>(
                    mAvatarFragment,
                    mBusinessCardFragment,
                    mBadgeFragment,
                    mChatBubbleFragment,
                    mMikeWaveFragment
                )
            )
        }
    }

    // Stores the newest outfit time of the chosen tab as seen and hides its badge.
    private class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(R.id.contentDes)?.run {
                // The tag is the timestamp that markNewOutfits put on the badge; a missing or
                // non-Long tag becomes 0 and nothing is stored.
                val timestamp = tag as? Long ?: 0L
                if (timestamp > 0) {
                    // With no current user the uid is concatenated as "null", so such times share
                    // one key per position.
                    SPUtils.getInstance().put("outfit_newestTime_" + AppUtil.getCurrentUser()?.uid + '_' + tab.position, timestamp)
                }
                visibility = View.GONE
            }
        }

        /**
         * Reselecting clears a badge that markNewOutfits showed on the tab that was already
         * selected.
         */
        override fun onTabReselected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(R.id.contentDes)?.run {
                val timestamp = tag as? Long ?: 0L
                if (timestamp > 0) {
                    SPUtils.getInstance().put("outfit_newestTime_" + AppUtil.getCurrentUser()?.uid + '_' + tab.position, timestamp)
                }
                visibility = View.GONE
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ActivityOutfitSettingBinding =
        ActivityOutfitSettingBinding.inflate(inflater, container, true)

    override fun initView() {
        view_pager.run {
            // With five pages, a limit of 4 keeps every other page alive beside the visible one.
            offscreenPageLimit = 4
            adapter = mAdapter
        }
        // Tabs without a custom view get no icon or title here.
        TabLayoutMediator(tab, view_pager) { tab, position ->
            tab.customView?.let {
                val pair = mTabTexts[position]
                it.findViewById<ImageView>(R.id.icon)?.setImageResource(pair.first)
                it.findViewById<TextView>(R.id.content)?.setText(pair.second)
            }
        }.attach()
        // Posted to the main handler so the selection runs on a later message, after the pager and
        // mediator are set up.
        mainHandler.post {
            val outfitType = intent?.getBundleExtra("args")?.getString("outfitType")
            if (!TextUtils.isEmpty(outfitType)) {
                var position = 0
                try {
                    // For example "BADGE" gives that constant's ordinal as the tab index; an
                    // unknown name makes valueOf throw, leaving 0.
                    position = Type.valueOf(outfitType!!).ordinal
                } catch (t: Exception) {
                    // an unknown type keeps the first tab
                }
                // Position 0 is already selected by default, so only later tabs are selected
                // explicitly.
                if (position > 0) {
                    tab.selectTab(tab.getTabAt(position))
                }
            }
        }
    }

    override fun onLoadingShown() {
        super.onLoadingShown()
        setUpToolbarWithDefaults(
            resources.getString(R.string.mine_setting_outfit),
            true, showDivider = false
        )
        // Badge times are saved on selection only from this point, once the listener is attached.
        tab?.addOnTabSelectedListener(TabSelectionListener())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the avatar fragment receives forwarded results.
        mAvatarFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(OutfitShopUpdateEvent())
        System.gc()
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        // Only update events whose args ask for user info are handled; all other messages are
        // ignored.
        if (messageEvent is OutfitUpdateEvent && messageEvent.args?.getBoolean("requestUserInfo") == true) {
            LogUtils.i("MineOutfitSetting -> OutfitUpdateEvent ${messageEvent.type}, ${messageEvent.args}")
            // The request code is stored as a string; if it is missing or not numeric, 0x01 shl 16
            // = 65536 is used.
            val ts = SPStaticUtils.getString("OutfitUseRequestCode")?.toIntOrNull() ?: (0x01 shl 16)
            if (messageEvent.type != null) {
                (mAdapter.getFragments().getOrNull(messageEvent.type.ordinal) as? BaseOutfitFragment<*>)?.run {
                    refreshOutfit(messageEvent.type, requestCode = ts)
                }
            } else {
                // Without a type, the visible page is refreshed; any other index does nothing.
                when(view_pager.currentItem) {
                    0 -> mAvatarFragment.refreshOutfit(Type.AVATAR_FRAME, requestCode = ts)
                    1 ->  mBusinessCardFragment.refreshOutfit(Type.BUSINESS, requestCode = ts)
                    2 ->  mBadgeFragment.refreshOutfit(Type.BADGE, requestCode = ts)
                    3 -> mChatBubbleFragment.refreshOutfit(Type.CHAT_BUBBLE, requestCode = ts)
                    4 -> mMikeWaveFragment.refreshOutfit(Type.MIKE_WAVE, requestCode = ts)
                }
            }
            // Removed after use so a later event falls back to the default code instead of reusing
            // this one.
            SPStaticUtils.remove("OutfitUseRequestCode")
        }
    }

    // Shows a badge on tabs whose newest outfit is newer than the last seen time.
    fun markNewOutfits(data: ResponseItem<List<DressNewBean>>?) {
        // A null response or list skips the marking, but the selected tab below is still cleared.
        val outfits = data?.data
        if (outfits != null) {
            for (bean in outfits) {
                val type = bean.type
                val timestamp = bean.newestTime
                // The default 0 means any positive newest time counts as new until one is saved,
                // e.g. newestTime 1700 against saved 1500 gives hasNew true.
                val savedTime = SPUtils.getInstance().getLong(
                    "outfit_newestTime_" + AppUtil.getCurrentUser()?.uid + '_' + type, 0L
                )
                val hasNew = timestamp > savedTime
                Log.i(
                    className,
                    "updateOutfitNew $timestamp, $savedTime. $type:$hasNew"
                )
                if (hasNew) {
                    // The bean type serves directly as the tab index and as the key suffix,
                    // matching the position used when saving; an out-of-range index gives a null
                    // tab and is skipped.
                    tab?.getTabAt(type)?.customView?.findViewById<TextView>(R.id.contentDes)
                        ?.run {
                            // The listener later saves this timestamp when the tab is selected.
                            tag = timestamp
                            visibility = View.VISIBLE
                        }
                }
            }
        }
        // The selected tab counts as seen at once because onTabSelected will not fire for it
        // again, so its timestamp is saved and its badge hidden.
        tab?.run {
            val clickedPosition = selectedTabPosition
            getTabAt(clickedPosition)?.customView?.findViewById<TextView>(R.id.contentDes)?.run {
                val timestamp = tag as? Long ?: 0L
                if (timestamp > 0) {
                    SPUtils.getInstance().put("outfit_newestTime_" + AppUtil.getCurrentUser()?.uid + '_' + clickedPosition, timestamp)
                }
                visibility = View.GONE
            }
        }
    }
}
