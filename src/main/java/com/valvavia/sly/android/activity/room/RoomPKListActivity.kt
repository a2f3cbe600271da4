/*
 * Hosts the PK game list fragment under a title bar whose right-hand menu item opens the PK
 * leaderboard. onLoadingShown makes that menu item visible, sets its text, installs the list
 * fragment and may start a two-page guide. onPrepared wires the menu click. Without a saved token,
 * the click requests a phone token instead of opening the leaderboard. The guide shows on each
 * entry until its finish listener clears the stored first-time flag.
 */
package com.valvavia.sly.android.activity.room

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.CommonActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.common.NoviceGuideFactory
import com.valvavia.sly.android.databinding.ActivityRoomGamePkListBinding
import com.valvavia.sly.android.fragment.room.RoomPKGameListFragment
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.widget.DrawableText

import listeners.FinishListener
import listeners.ViewClickListener

/**
 * 直播间：PK游戏列表
 */
class RoomPKListActivity : VbBaseActivity<ActivityRoomGamePkListBinding>() {

    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, RoomPKListActivity::class.java))
        }
    }

    override fun onPrepared() {
        super.onPrepared()

        // The same view id is looked up here and in onLoadingShown, so it works only when the
        // title bar layout contains tv_menu_right.
        findViewById<DrawableText>(R.id.tv_menu_right)?.setOnClickListener(object :
            ViewClickListener() {
            override fun onViewClick(v: View?) {
                // An empty or null token sends the user to the phone-token request instead of the
                // leaderboard.
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    requestSecurityPhoneToken()
                } else {
                    // CommonActivity receives the screen key and a bundle whose title sets the
                    // leaderboard heading.
                    CommonActivity.launch(
                        this@RoomPKListActivity,
                        "RoomPkSortList",
                        Bundle().apply {
                            putString("title", "战争之王排行榜")
                        })
                }
                // The click event is recorded on both branches, whether or not a token exists.
                ValvaviaDataHelper.onClickEvent(this@RoomPKListActivity, v, "战争之王", "排行榜")
            }
        })
    }

    override fun onLoadingShown() {
        super.onLoadingShown()

        initTitleBar(
            resources.getString(R.string.room_game_pk),
            true, showDivider = false
        )

        findViewById<DrawableText>(R.id.tv_menu_right)?.let {
            it.visibility = View.VISIBLE
            it.text = it.resources.getString(R.string.room_game_pk_sort)
        }

        // replace swaps out any fragment already in the container instead of stacking a second
        // one.
        supportFragmentManager.beginTransaction().run {
            replace(R.id.fragment_container, RoomPKGameListFragment.newInstance())
            // This commit does not throw if the state has already been saved, but the change can
            // be lost when the state is restored.
            commitAllowingStateLoss()
        }

        showGuideIfNeeded()
    }

    fun showGuideIfNeeded() {
        val isFirstGuide: Boolean = SharedPreferenceUtil.isFirstRoomPkListGuide()
        // The flag is cleared only when the guide finishes, so leaving before then shows it again
        // on the next visit.
        if (isFirstGuide) {
            NoviceGuideFactory.createNoviceGuide(this)
                .setCancelable(false)
                .addPage(R.layout.guide_room_pk_list_01)
                .addPage(R.layout.guide_room_pk_list_02)
                .setOnFinishListener(PkGuideFinishListener())
                .show(true)
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * A separate listener class stores the flag as false once both guide pages are done.
     */
    class PkGuideFinishListener : FinishListener {
        override fun onFinish() {
            SharedPreferenceUtil.setFirstRoomPkListGuide(false)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityRoomGamePkListBinding {
        return ActivityRoomGamePkListBinding.inflate(inflater, container, true)
    }
}
