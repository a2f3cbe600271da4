/*
 * Switches a club's join mode with two radio buttons and no save button. Each change of selection
 * sends the chosen button's tag as the new value through ApiRequests.editSociety, with the
 * opener's code. applyUpdatedValue then sets the result and finishes.
 */
package com.valvavia.sly.android.activity.society

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.bean.society.SocietyInfoBean

/**
 * 加入方式: joinMode 1 has the leader review each applicant, 0 lets anyone join at once (as
 * SocietyCreationActivity sends it). The chosen mode comes back under "result" with the opener's
 * code as result code.
 */
class ClubJoinModeActivity : BaseActivity() {

    private var societyInfo: SocietyInfoBean? = null

    private var code = 0

    private lateinit var group: RadioGroup

    companion object {
        const val EXTRA_DATA = "data"
        const val EXTRA_CODE = "code"
        const val LOADING_REQUEST_ID = 1

        fun start(activity: Activity, societyInfo: SocietyInfoBean?, code: Int): Intent {
            return Intent(activity, ClubJoinModeActivity::class.java)
                .putExtra(EXTRA_DATA, societyInfo)
                .putExtra(EXTRA_CODE, code)
        }
    }

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {
        group = RadioGroup(this)
        // The ids only tell the buttons apart; the tag is the value sent. So id 1 sends "1" and id
        // 2 sends "0".
        group.addView(RadioButton(this).apply { id = 1; tag = "1"; setText(R.string.society_join_mode_one) })
        group.addView(RadioButton(this).apply { id = 2; tag = "0"; setText(R.string.society_join_mode_two) })
        container.addView(group)
    }

    override fun initView() {
        societyInfo = intent.getSerializableExtra(EXTRA_DATA) as? SocietyInfoBean
        code = intent.getIntExtra(EXTRA_CODE, 0)
        setUpToolbarWithDefaults("加入方式")
        // Any joinMode other than 1, including a missing club, selects the button tagged "0".
        group.check(if (societyInfo?.society?.joinMode == 1) 1 else 2)
        // The listener is set after check, so the initial selection sends no request. Setting it
        // first would send one each time the screen opens.
        group.setOnCheckedChangeListener { _, checkedId ->
            ApiRequests.editSociety(this, code, group.findViewById<RadioButton>(checkedId).tag, societyInfo, LOADING_REQUEST_ID)
        }
    }

    fun applyUpdatedValue(code: Int, value: String) {
        setResult(code, Intent().putExtra("result", value))
        finish()
    }
}
