/*
 * Asks the user to confirm or cancel a QR login whose ticket arrives in the intent extra, showing
 * the current user's display name. Each button sends the ticket with a target of 1 or 0 and
 * remembers that target in nextTarget, so handleResponse opens the main screen after a confirm or
 * goes back after a cancel.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import app.http.callback.ApiRequests

import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil

class IndexScanningSuccessActivity : BaseActivity() {

    companion object {
        const val TICKET_KEY = "scan_ticket"

        fun launch(activity: Activity, ticket: String) {
            val intent = Intent(activity, IndexScanningSuccessActivity::class.java)
            intent.putExtra(TICKET_KEY, ticket)
            activity.startActivity(intent)
        }
    }

    /**
     * Empty when the extra is missing; the request is still sent with that empty ticket.
     */
    var ticket = ""
    var nextTarget = 1

    override fun initData() {
        ticket = intent.getStringExtra(TICKET_KEY) ?: ""
        // A null user leaves the text null.
        val user = AppUtil.getCurrentUser()
        findViewById<TextView>(R.id.scan_user_info).text = user?.display_name
    }

    override fun onLoadingShown() {
        super.onLoadingShown()
        setUpToolbarWithDefaults(getString(R.string.index_scanning_success_title), true)
    }

    override fun onPrepared() {
        super.onPrepared()
        findViewById<Button>(R.id.scan_sure).setOnClickListener {
            onConfirmClick(it)
        }
        findViewById<Button>(R.id.scan_cancel).setOnClickListener {
            onCancelClick(it)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_index_scanning_success

    private fun onConfirmClick(v: View) {
        notifyScanResult()
    }

    private fun onCancelClick(v: View) {
        notifyScanResult(0)
    }

    // 1 confirms the login, 0 cancels it
    private fun notifyScanResult(target: Int = 1) {
        // Stored before the request so handleResponse sees the target of the most recent button
        // press.
        nextTarget = target
        ApiRequests.confirmQrLogin(this, -3, ticket, target)
    }

    fun handleResponse(response: ResponseItem<JsonObject>?) {
        // Both branches show the same success toast; only navigation differs, with the confirm
        // branch passing fromScanLogin = true.
        if (nextTarget == 1) {
            showToast("", R.mipmap.icon_tips_success)
            MainActivity.start(this, fromScanLogin = true)
        } else {
            showToast("", R.mipmap.icon_tips_success)
            onBackPressed()
        }
    }


}
