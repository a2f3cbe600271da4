/*
 * Runs on the given looper and calls sendRaceAction on the activity for messages whose what is 1;
 * all other messages are ignored.
 */
package com.valvavia.sly.android.activity.room

import android.os.Handler
import android.os.Looper
import android.os.Message

class RaceMessageHandler(
        private val activity: RaceRoomActivity,
        looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == 1) {
            activity.sendRaceAction()
        }
    }

}
