/*
 * Hosts one CollectFragment in the base container and reloads by replacing it with a new instance,
 * both on first show and on a matching refresh event. The event is matched by type and by
 * activityClass, so refreshes aimed at other screens are ignored.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import com.valvavia.sly.android.R
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshMyCollectionGameListEvent
import com.valvavia.sly.android.fragment.CollectFragment

/**
 * "My collection": the games the user collected (CollectFragment). A collect or uncollect made
 * elsewhere (RefreshMyCollectionGameListEvent for this class) reloads the list.
 */
class MyCollectActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MyCollectActivity::class.java))
        }
    }

    override fun initView() {
        setUpToolbarWithDefaults("我的收藏")
        showList()
    }

    private fun showList() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.base_container, CollectFragment.create())
            .commitAllowingStateLoss()
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        if (messageEvent is RefreshMyCollectionGameListEvent && messageEvent.activityClass == MyCollectActivity::class.java) {
            showList()
        }
    }
}
