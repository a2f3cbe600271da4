/*
 * Confirm handler for leaving a fan group: only the OK button, with a non-null bundle, sends
 * quitFansGroup for the stored ownerId.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.view.View
import app.http.callback.ApiRequests
import com.synenix.cloudgame.R as CloudGameR
import listeners.ViewClickListener

class QuitGroupClickListener(private val bundle:Bundle?,private val fragment:FansManageFragment):ViewClickListener() {
    override fun onViewClick(view: View?) {
        if(view?.id==CloudGameR.id.btn_ok){
            bundle?.let {
                val ownerId=it.getLong("ownerId")
                ApiRequests.quitFansGroup(fragment,ownerId)
            }
        }
    }
}
