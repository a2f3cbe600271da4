/*
 * Shows the club's medal wall under a button to the members' ranking, with all views built in
 * code. initView takes the club number and title from the intent. initData requests the club info
 * with needMadel=1. The callback passes the result to showMedals only when the view it gets back
 * is this activity. showMedals rebuilds the list with obtained medals first and wires each row to
 * one of two popups.
 */
package com.valvavia.sly.android.activity.society

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.bean.society.MedalType
import com.valvavia.sly.android.bean.society.SocietyInfoBean
import com.valvavia.sly.android.dialog.society.SocietyInteractShowPopup
import com.valvavia.sly.android.dialog.society.SocietyMadelShowPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import ok.BaseView
import ok.HttpClient

/** 社团荣誉 (the medal wall): the club's medals, obtained ones first, and the entry to the members' ranking. */
class SocietyHonorActivity : BaseActivity() {

    /**
     * From EXTRA_SOCIETY_NO. When it is null, initData sends no request, but the ranking button
     * still opens with null.
     */
    private var societyNo: String? = null

    private lateinit var list: LinearLayout

    companion object {
        const val EXTRA_SOCIETY_NO = "societyNo"

        /** [args] may carry "societyName" (shown as the title) and "societyLogo" from the detail screen. */
        fun start(context: Context, societyNo: String?, args: Bundle? = null) {
            // args is merged after the number, so a "societyNo" key in args would replace
            // EXTRA_SOCIETY_NO.
            val intent = Intent(context, SocietyHonorActivity::class.java).putExtra(EXTRA_SOCIETY_NO, societyNo)
            args?.let { intent.putExtras(it) }
            context.startActivity(intent)
        }
    }

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TextView(this).apply {
            text = "成员排行"
            setPadding(24, 24, 24, 24)
            setOnClickListener { SocietyMemberRankingActivity.start(this@SocietyHonorActivity, societyNo) }
        })
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(ScrollView(this).apply { addView(list) })
        container.addView(root)
    }

    override fun initView() {
        societyNo = intent.getStringExtra(EXTRA_SOCIETY_NO)
        // "societyName" comes from the merged args; without it the title is 社团荣誉.
        setUpToolbarWithDefaults(intent.getStringExtra("societyName") ?: "社团荣誉")
    }

    override fun initData() {
        // No club number means no request, and the list stays empty.
        val no = societyNo ?: return
        HttpClient.request(
            ApiRequests.apiUrl("/japi/social/society/info"),
            ParamSigner.addCommonParamsOptionalToken(hashMapOf("societyNo" to no, "needMadel" to "1"), true),
            object : ResponseCallback<ResponseItem<SocietyInfoBean>>(this, 0) {
                // The result reaches showMedals only through the view the callback hands back,
                // cast to this activity. Any other view is ignored.
                override fun onSuccess(item: ResponseItem<SocietyInfoBean>?, view: BaseView?) {
                    (view as? SocietyHonorActivity)?.showMedals(item?.data)
                }
            })
    }

    fun showMedals(info: SocietyInfoBean?) {
        // Clears the old rows so a second load does not append duplicates.
        list.removeAllViews()
        // Sorting on a Boolean puts false first, so medals with a createTime come first, and the
        // stable sort keeps server order inside each group. For example, [A no time, B time, C no
        // time] becomes [B, A, C].
        val medals = info?.medalRecords.orEmpty().sortedBy { TextUtils.isEmpty(it.createTime) }
        medals.forEach { medal ->
            list.addView(TextView(this).apply {
                // Name, then "（未获得）" when there is no createTime, then the intro on a new line. A
                // null intro prints as empty.
                text = "${medal.name}${if (TextUtils.isEmpty(medal.createTime)) "（未获得）" else ""}\n${medal.intro ?: ""}"
                setPadding(24, 16, 24, 16)
                // A medal won together (its members in userIds) shows who won it; any other its details.
                setOnClickListener {
                    if (!TextUtils.isEmpty(medal.userIds)) SocietyInteractShowPopup(this@SocietyHonorActivity, societyNo, medal).showPopup()
                    else SocietyMadelShowPopup(this@SocietyHonorActivity, info?.society?.name, info?.society?.showAvatar, medal, MedalType().apply { this.medals = medals.toMutableList() }).showPopup()
                }
            })
        }
    }
}
