/*
 * Edits a club's application condition. onInflateView builds two checkboxes, a level field and a
 * 保存 button in code. initView fills them from the club's stored condition JSON. save turns them
 * back into a JSON string and passes it, with the opener's code, to ApiRequests.editSociety.
 * applyUpdatedValue then sets the result and closes the screen.
 */
package com.valvavia.sly.android.activity.society

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.http.callback.ApiRequests
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.bean.society.SocietyInfoBean

/**
 * 申请条件: none (type 0), or (type 1) being a member and/or a growth level. The condition is sent
 * and handed back as JSON ({"type":1,"memberLimit":1,"growthLevel":5}) under "result".
 */
class ClubConditionActivity : BaseActivity() {

    private var societyInfo: SocietyInfoBean? = null

    private var code = 0

    private lateinit var memberCheck: CheckBox

    private lateinit var levelCheck: CheckBox

    private lateinit var levelInput: EditText

    companion object {
        const val EXTRA_DATA = "data"
        const val EXTRA_CODE = "code"
        const val LOADING_REQUEST_ID = 1

        /**
         * Only builds the Intent; the caller must launch it. The code it carries is later passed
         * to editSociety.
         */
        fun start(activity: Activity, societyInfo: SocietyInfoBean?, code: Int): Intent {
            return Intent(activity, ClubConditionActivity::class.java)
                .putExtra(EXTRA_DATA, societyInfo)
                .putExtra(EXTRA_CODE, code)
        }
    }

    /**
     * Assigns the lateinit views that initView and save read, so it must run before either of
     * them.
     */
    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        memberCheck = CheckBox(this).apply { text = "会员" }
        levelCheck = CheckBox(this).apply { text = "成长等级" }
        levelInput = EditText(this).apply { hint = "成长等级" }
        root.addView(memberCheck)
        root.addView(levelCheck)
        root.addView(levelInput)
        root.addView(TextView(this).apply {
            text = "保存"
            setPadding(24, 24, 24, 24)
            setOnClickListener { save() }
        })
        container.addView(root)
    }

    override fun initView() {
        societyInfo = intent.getSerializableExtra(EXTRA_DATA) as? SocietyInfoBean
        code = intent.getIntExtra(EXTRA_CODE, 0)
        setUpToolbarWithDefaults("申请条件")
        val old = societyInfo?.society?.applyCondition
        // A missing or empty stored condition leaves both boxes unchecked and the field empty.
        if (!old.isNullOrEmpty()) {
            val json = JsonParser.parseString(old).asJsonObject
            // Each box follows whether its key is present, not the key's value.
            memberCheck.isChecked = json.has("memberLimit")
            levelCheck.isChecked = json.has("growthLevel")
            if (json.has("growthLevel")) levelInput.setText(json.get("growthLevel").asInt.toString())
        }
    }

    private fun save() {
        val json = JsonObject()
        // toIntOrNull gives null for empty or non-numeric text, so a checked level box with such
        // text sends no growthLevel.
        val level = levelInput.text.toString().toIntOrNull()
        // Example: member unchecked, level checked and text "abc" gives {"type":0}; member
        // checked, level checked and text "5" gives type 1 with both keys.
        val limited = memberCheck.isChecked || (levelCheck.isChecked && level != null)
        json.addProperty("type", if (limited) 1 else 0)
        if (memberCheck.isChecked) json.addProperty("memberLimit", 1)
        if (levelCheck.isChecked && level != null) json.addProperty("growthLevel", level)
        ApiRequests.editSociety(this, code, json.toString(), societyInfo, LOADING_REQUEST_ID)
    }

    /**
     * The result code is the argument given here, not the code read from the Intent.
     */
    fun applyUpdatedValue(code: Int, value: String) {
        setResult(code, Intent().putExtra("result", value))
        finish()
    }
}
