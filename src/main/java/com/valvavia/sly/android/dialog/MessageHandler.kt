/*
 * Handler on the creating thread's looper whose handleMessage matches no codes; WebViewPopup uses
 * it only to post delayed runnables.
 */
package com.valvavia.sly.android.dialog

import android.os.Handler
import android.os.Message

class MessageHandler : Handler() {
    override fun handleMessage(msg: Message) {
        when (msg.what) {

        }
    }

}
