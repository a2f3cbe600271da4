/*
 * Edits one text value and saves it by one of two routes. An archive remark is posted straight to
 * the archive remark endpoint with signed parameters. Any other value goes to
 * ApiRequests.editSociety with the opener's code. initView picks the starting text and the length
 * limit from the Intent, save checks and sends the trimmed text, and the callback methods set the
 * result and close the screen.
 */
package com.valvavia.sly.android.activity.society

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.http.callback.ApiRequests
import app.http.callback.ClubEditCallback
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.bean.society.MyArchiveBean
import com.valvavia.sly.android.bean.society.SocietyInfoBean
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.ToastUtils
import ok.HttpClient

/**
 * 编辑文本: a club's name, introduction, announcement or nameplate, or an archive's remark. The
 * result code is the code the opener gave; the new text comes back under "result".
 */
class ClubEditActivity : BaseActivity() {

    private var societyInfo: SocietyInfoBean? = null

    /** The archive whose remark is edited; 0 when a club field is edited. */
    private var archiveId = 0

    /**
     * Read from the Intent, 0 if missing. It picks the club field to prefill and is sent with each
     * club edit.
     */
    private var code = 0

    private lateinit var input: EditText

    companion object {
        const val EXTRA_DATA = "data"
        const val EXTRA_TITLE = "title"
        const val EXTRA_HINT = "hint"
        const val EXTRA_MAX_LENGTH = "maxLength"
        const val EXTRA_CODE = "code"
        const val EXTRA_ARCHIVE_ID = "archiveId"
        const val EXTRA_ARCHIVE_REMARK = "archiveRemark"
        const val LOADING_REQUEST_ID = 1

        /**
         * Only builds the Intent; the caller must launch it. A data value that is neither bean,
         * including null, adds no data extras, so the screen edits no archive and has no club to
         * prefill from.
         */
        fun start(activity: Activity, data: Any?, title: String, hint: String, maxLength: Int, code: Int): Intent {
            val intent = Intent(activity, ClubEditActivity::class.java)
            when (data) {
                is SocietyInfoBean -> intent.putExtra(EXTRA_DATA, data)
                is MyArchiveBean -> intent.putExtra(EXTRA_ARCHIVE_ID, data.id).putExtra(EXTRA_ARCHIVE_REMARK, data.archiveRemark)
            }
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_HINT, hint)
            intent.putExtra(EXTRA_MAX_LENGTH, maxLength)
            intent.putExtra(EXTRA_CODE, code)
            return intent
        }
    }

    /**
     * Assigns the lateinit input that initView and save use.
     */
    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        input = EditText(this)
        root.addView(input)
        root.addView(TextView(this).apply {
            text = "保存"
            setPadding(24, 24, 24, 24)
            setOnClickListener { save() }
        })
        container.addView(root)
    }

    override fun initView() {
        societyInfo = intent.getSerializableExtra(EXTRA_DATA) as? SocietyInfoBean
        archiveId = intent.getIntExtra(EXTRA_ARCHIVE_ID, 0)
        code = intent.getIntExtra(EXTRA_CODE, 0)
        setUpToolbarWithDefaults(intent.getStringExtra(EXTRA_TITLE))
        input.hint = intent.getStringExtra(EXTRA_HINT)
        // A club field starts with the club's current value of that field.
        val club = societyInfo?.society
        // A remark passed in the Intent wins. Otherwise the code picks the club field, and any
        // other code or a missing club starts empty.
        input.setText(intent.getStringExtra(EXTRA_ARCHIVE_REMARK) ?: when (code) {
            ClubSettingActivity.REQUEST_EDIT_NAME -> club?.name
            ClubSettingActivity.REQUEST_EDIT_INTRO -> club?.introduction
            ClubSettingActivity.REQUEST_EDIT_NAMEPLATE -> club?.nameplate
            ClubSettingActivity.REQUEST_ANNOUNCEMENT -> club?.announcement
            else -> null
        } ?: "")
        // The limit holds for what is typed, not for the value the club already has.
        val max = intent.getIntExtra(EXTRA_MAX_LENGTH, 0)
        // A missing or non-positive limit leaves the input unbounded.
        if (max > 0) input.filters = arrayOf(InputFilter.LengthFilter(max))
    }

    private fun save() {
        val value = input.text.toString().trim()
        // Text that is only whitespace is empty after trim. The hint is then shown as a toast and
        // nothing is sent.
        if (TextUtils.isEmpty(value)) {
            ToastUtils.show(input.hint?.toString())
            return
        }
        // A non-zero archiveId selects the archive route, and the callback gets the id and value
        // it saved.
        if (archiveId != 0) {
            val params = hashMapOf("id" to archiveId.toString(), "archiveRemark" to value)
            HttpClient.post(
                ApiRequests.apiUrl("/japi/yoo/archive/remark"),
                ParamSigner.addCommonParamsOptionalToken(params, true),
                ClubEditCallback(this, LOADING_REQUEST_ID, archiveId, value)
            )
        } else {
            ApiRequests.editSociety(this, code, value, societyInfo, LOADING_REQUEST_ID)
        }
    }

    /** The society edit went through: hand the value back to the opener. */
    fun applyUpdatedValue(code: Int, value: String) {
        // The result code is the argument here, unlike onClubEdited, which uses the code from the
        // Intent.
        setResult(code, Intent().putExtra("result", value))
        finish()
    }

    /** The archive remark was saved. */
    fun onClubEdited(clubId: Int, clubName: String) {
        // The name goes under "result" and the id under "id".
        setResult(code, Intent().putExtra("result", clubName).putExtra("id", clubId))
        finish()
    }
}
