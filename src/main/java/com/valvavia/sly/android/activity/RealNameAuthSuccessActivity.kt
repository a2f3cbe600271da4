/*
 * Shows the verified name and ID number that start passed in, each masked by mask, and offers a
 * re-verification entry only while the remaining change count is above zero. start writes the
 * three values as extras under "real_name", "id_no" and "update_auth_times", and initData reads
 * them back under the same keys, so the keys must stay in step. Tapping the entry opens a
 * RealNameAuthPopup over this screen.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import listeners.ViewClickListener

/**
 * 实名认证成功：显示已认证的姓名与证件号（打码）；还有修改次数时可重新认证。
 */
class RealNameAuthSuccessActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity, realName: String?, idNo: String?, updateAuthTimes: Int) {
            val intent = Intent(activity, RealNameAuthSuccessActivity::class.java)
            intent.putExtra("real_name", realName)
            intent.putExtra("id_no", idNo)
            intent.putExtra("update_auth_times", updateAuthTimes)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_real_name_auth_success

    override fun initView() {
        setUpToolbarWithDefaults("实名认证", true, showDivider = true)
    }

    override fun initData() {
        // The name keeps only its first character: "ABC" becomes "A**". A one-character name is no
        // longer than head + tail, so it is shown whole.
        findViewById<TextView>(R.id.tv_real_name)?.text = "姓名：" + mask(intent.getStringExtra("real_name"), 1, 0)
        // The ID number keeps its first and last character: "ABCDEFGH" becomes "A******H".
        findViewById<TextView>(R.id.tv_id_no)?.text = "身份证号：" + mask(intent.getStringExtra("id_no"), 1, 1)
        // A missing extra reads as 0, which hides the entry.
        val times = intent.getIntExtra("update_auth_times", 0)
        val updateTv = findViewById<TextView>(R.id.tv_update_auth)
        updateTv?.visibility = if (times > 0) View.VISIBLE else View.GONE
        updateTv?.text = "修改认证信息（剩余${times}次）"
        updateTv?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                RealNameAuthPopup(this@RealNameAuthSuccessActivity).showPopup()
            }
        })
    }

    /** Keeps [head] characters at the start and [tail] at the end, stars in between. */
    private fun mask(text: String?, head: Int, tail: Int): String {
        // Null becomes an empty string; text of head + tail characters or fewer is returned
        // unmasked, because nothing would lie between the kept ends.
        if (text == null || text.length <= head + tail) return text ?: ""
        return text.substring(0, head) + "*".repeat(text.length - head - tail) + text.substring(text.length - tail)
    }
}
