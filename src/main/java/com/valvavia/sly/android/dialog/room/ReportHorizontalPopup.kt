/*
 * Shows a drawer popup for filing a report. In onCreate it picks a light or dark content layout
 * from darkTheme, inflates it through a ViewStub, and wires the close and submit buttons, a
 * four-column grid of report categories, a text box capped at 200 characters with a
 * remaining-count label, and a photo picker. Category taps and text edits both call onRefreshBtn,
 * so the submit button's selected state follows whether the form is complete. The registered
 * ClickListener runs on a click and can read the choices back through the getters before the popup
 * dismisses. Because the layout is chosen in onCreate, darkTheme must be set before the popup is
 * shown.
 */
package com.valvavia.sly.android.dialog.room

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.DrawerPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.ReportTypeAdapter
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.PhotoAddView
import listeners.ClickListener

class ReportHorizontalPopup(context: Context) : DrawerPopupView(context), View.OnClickListener {

    //主题
    var darkTheme = 0
    /**
     * These view fields stay null until the stub inflates, so the getters fall back to -1, an
     * empty string or an empty list if called before then.
     */
    private var reportRecyclerView: RecyclerView? = null
    private var reportEditText: EditText? = null
    private var reportButton: View? = null
    private var photoAddView: PhotoAddView? = null

    private var typeAdapter: ReportTypeAdapter? = null
    private var onMyClickListener: ClickListener? = null

    /**
     * Adapter positions index this list, so getReportTypeStr depends on its order matching the
     * grid's items.
     */
    private val reportTypeList by lazy { listOf("广告", "色情", "违法犯罪", "欺骗", "骚扰", "谩骂", "其它") }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        onMyClickListener = onClickListener
    }

    /**
     * 类型
     */
    fun getReportTypeStr(): String {
        // A lastPosition of -1, or no adapter yet, means no category is chosen and the result is
        // an empty string.
        val index = typeAdapter?.lastPosition ?: -1
        if (index == -1) {
            return ""
        }
        return reportTypeList[index]
    }

    /**
     * 类型
     */
    fun getReportType(): Int {
        return typeAdapter?.lastPosition ?: -1
    }

    /**
     * 内容
     */
    fun getReportContent(): String {
        return reportEditText?.text?.toString() ?: ""
    }

    /**
     * 上传图片
     */
    fun getUploadImages(): List<String> {
        // Returns a new empty list when the photo view was never found.
        return photoAddView?.getUploadImages() ?: ArrayList()
    }

    private fun onRefreshBtn() {
        val letterCount = reportEditText?.text?.length ?: 0
        // The selected state only changes how the button looks; onClick repeats both checks. For
        // example, 25 characters with no category leaves it unselected.
        reportButton?.isSelected = letterCount >= 20 && getReportType() != -1 && getReportTypeStr().isNotEmpty()
    }

    override fun onClick(v: View?) {
        val letterCount = reportEditText?.text?.length ?: 0
        // Only the submit button is validated. For example, 15 characters shows a warning and
        // keeps the popup open, while the close button goes straight to the listener.
        if (v?.id == R.id.report_btn) {
            if (letterCount < 20) {
                ToastUtils.showWarning("举报内容不少于20字哦～")
                return
            }
            if (getReportType() == -1 || getReportTypeStr().isEmpty()) {
                ToastUtils.showWarning("请至少举报分类哦～")
                return
            }
        }
        // The listener runs before dismiss, so it can still read the entered values.
        onMyClickListener?.onClick(v)
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_report_view_horizontal
    }

    override fun onCreate() {
        super.onCreate()
        val headStub: ViewStub? = findViewById(R.id.content)
        headStub?.setLayoutResource(
            if (darkTheme == 1) R.layout.popup_report_view_include_dark
            else R.layout.popup_report_view_include
        )
        // The listener is attached before inflate() below, otherwise none of the view fields would
        // ever be assigned.
        headStub?.setOnInflateListener { _, view ->
            view?.findViewById<View>(R.id.report_close)?.setOnClickListener(this)
            reportButton = view?.findViewById(R.id.report_btn)
            reportButton?.setOnClickListener(this)
            reportButton?.isSelected = false
            reportRecyclerView = view?.findViewById(R.id.report_rv)
            reportRecyclerView?.run {
                setHasFixedSize(true)
                layoutManager = GridLayoutManager(context, 4)
                // The adapter receives a mutable copy of the category list.
                typeAdapter = ReportTypeAdapter(R.layout.report_type_item_view, reportTypeList.toMutableList())
                typeAdapter?.theme = darkTheme
                // The position is stored before onRefreshBtn reads it, and notifyDataSetChanged
                // redraws the highlight.
                typeAdapter?.setOnItemClickListener { _, _, position ->
                    typeAdapter?.lastPosition = position
                    onRefreshBtn()
                    typeAdapter?.notifyDataSetChanged()
                }
                adapter = typeAdapter
            }
            val tvLeftCount: TextView? = view?.findViewById(R.id.tv_left_count)
            reportEditText = view?.findViewById(R.id.report_et)
            reportEditText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    // Pasting 205 characters shows -5, then setText trims to 200, which runs this
                    // watcher again and shows 0.
                    val maxInput = 200
                    var letterCount = editable?.length ?: 0
                    tvLeftCount?.text = "${maxInput - letterCount}"
                    onRefreshBtn()
                    if ((maxInput - letterCount) < 0) {
                        letterCount = maxInput
                        reportEditText?.setText(editable?.subSequence(0, letterCount)?.toString())
                        // setText replaces the buffer, so the cursor goes to the end of the truncated text
                        reportEditText?.setSelection(reportEditText?.text?.length ?: 0)
                        ToastUtils.showWarning("最多不能超过200字哦～")
                    }
                }
            })
            photoAddView = view?.findViewById(R.id.view_photo_add)
        }
        headStub?.inflate()
    }


    /**
     * The cache holds each found view until clearCache is called.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    fun findCachedView(viewId: Int): View? {
        var childView: View? = viewCache[viewId]
        if (childView == null) {
            childView = findViewById(viewId)
            childView?.let { viewCache[viewId] = it }
        }

        return childView
    }

    fun clearCache() {
        viewCache.clear()
    }

}
