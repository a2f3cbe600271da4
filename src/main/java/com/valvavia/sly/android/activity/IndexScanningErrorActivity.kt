/*
 * Shows the scan error screen, titled with the same string resource as the success screen, with a
 * confirm button that leaves through back-press handling.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button

import com.valvavia.sly.android.R

class IndexScanningErrorActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_index_scanning_error

    override fun initData() {
    }

    companion object {
        fun launch(activity: Activity) {
            val intent = Intent(activity, IndexScanningErrorActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onLoadingShown() {
        super.onLoadingShown()
        setUpToolbarWithDefaults(getString(R.string.index_scanning_success_title), true)
    }

    override fun onPrepared() {
        super.onPrepared()
        findViewById<Button>(R.id.scan_sure_second).setOnClickListener {
            onConfirmClick(it)
        }
    }

    /**
     * The clicked view is not used; confirming behaves exactly like pressing back.
     */
    private fun onConfirmClick(view: View) {
        onBackPressed()
    }



}
