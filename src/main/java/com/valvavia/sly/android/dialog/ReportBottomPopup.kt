/*
 * Bottom sheet for filing a report: the user picks one of seven fixed categories in a four-column
 * grid, writes 20 to 200 characters, and may add photos. onCreate inflates a light or dark content
 * layout into a ViewStub according to darkTheme, so darkTheme must be set before creation.
 * refreshSubmitState marks the submit button selected when the input is valid, and it runs on each
 * text change and category tap. onClick checks the same rules again, but only for the report
 * button. Then the caller's ClickListener runs and can read reportType, reportTypeStr,
 * reportContent and uploadImages. After that, dismiss hides the keyboard and posts a refresh event
 * for GameDetailActivity.
 */
package com.valvavia.sly.android.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.adapter.ReportTypeAdapter
import com.valvavia.sly.android.event.RefreshGDRecommendGameEvent
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.PhotoAddView
import org.greenrobot.eventbus.EventBus
import listeners.ClickListener

class ReportBottomPopup(context: Context) : BottomPopupView(context),
    View.OnClickListener {

    /**
     * 举报类型
     */
    private val reportTypeList by lazy { mutableListOf("广告", "色情", "违法犯罪", "欺骗", "骚扰", "谩骂", "其它") }

    /**
     * These views are assigned only inside the stub's inflate listener; before that they are null
     * and the getters fall back to -1, "" or an empty list.
     */
    private var btnReport: View? = null
    private var recyclerView: RecyclerView? = null
    private var contentEditText: EditText? = null
    private var photoAddView: PhotoAddView? = null
    private var typeAdapter: ReportTypeAdapter? = null
    private val cachedViews: MutableMap<Int, View> = mutableMapOf()
    /**
     * 1 picks the dark include layout and the adapter's dark theme; any other value gives the
     * light ones. Read only during onCreate.
     */
    var darkTheme: Int = 0

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate() {
        super.onCreate()
        // If the stub is missing, nothing is inflated and every view field stays null.
        findViewById<ViewStub>(R.id.content)?.apply {
            layoutResource =
                if (darkTheme == 1) R.layout.popup_report_view_include_dark else R.layout.popup_report_view_include
            setOnInflateListener { stub, view ->
                view?.let {
                    view.findViewById<View>(R.id.report_close).setOnClickListener(this@ReportBottomPopup)
                    btnReport = view.findViewById<View?>(R.id.report_btn)?.apply {
                        setOnClickListener(this@ReportBottomPopup)
                        isSelected = false
                    }

                    recyclerView = view.findViewById<RecyclerView?>(R.id.report_rv)?.apply {
                        setHasFixedSize(true)
                        layoutManager = GridLayoutManager(context, 4)

                        // The adapter's lastPosition is the single record of the chosen category;
                        // reportType and reportTypeStr both read it.
                        typeAdapter = ReportTypeAdapter(R.layout.report_type_item_view, reportTypeList).apply {
                            theme = darkTheme
                            this.setOnItemClickListener(::onTypeSelected)
                        }.also { adapter = it }
                    }

                    val tvLeftCount =view.findViewById<TextView>(R.id.tv_left_count)
                    contentEditText = view.findViewById<EditText?>(R.id.report_et)?.apply {
                        addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                                // E.g. pasting up to 205 characters gives -5. The counter briefly
                                // shows -5, the text is cut to 200, and setText re-enters this
                                // method with 0 left, so the trimming stops there.
                                val leftCount = 200 - (s?.length?:0)
                                tvLeftCount.text = leftCount.toString()
                                refreshSubmitState()
                                if(leftCount<0){
                                    this@apply.setText(s?.subSequence(0,200)?.toString())
                                    this@apply.setSelection(this@apply.text?.length?:0)
                                    ToastUtils.showWarning("最多不能超过200字哦～")
                                }
                            }

                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                            }

                        })
                    }


                    photoAddView = view.findViewById<PhotoAddView?>(R.id.view_photo_add)
                }
            }
            // Has to come after layoutResource and the inflate listener are set, since inflation
            // uses both.
            inflate()
        }
    }

    /**
     * Any tap replaces the single selection; redrawing the whole list updates both the previously
     * and newly chosen cells.
     */
    private fun onTypeSelected(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        typeAdapter?.lastPosition = position
        refreshSubmitState()
        typeAdapter?.notifyDataSetChanged()
    }

    /**
     * Called at the end of every onClick, including the close button and a successful submit.
     */
    override fun dismiss() {
        super.dismiss()
        KeyboardUtils.hideSoftInput(this)
        EventBus.getDefault().post(RefreshGDRecommendGameEvent(GameDetailActivity::class.java))
    }

    private fun refreshSubmitState() {
        val contentCharNum = contentEditText?.text?.length ?: 0
        // E.g. 20 characters with category 2 selects the button; 19 characters or no category
        // leaves it unselected. This is only visual, and onClick repeats the checks.
        btnReport?.isSelected = contentCharNum >= 20
                && reportType != -1
                && reportTypeStr.isNotEmpty()
    }

    //举报的类型描述
    val reportTypeStr: String
        get() {
            // -1 means nothing is chosen and maps to ""; otherwise the position indexes
            // reportTypeList, e.g. 6 gives the last category.
            val lastPosition = typeAdapter?.lastPosition ?: -1
            return if (lastPosition == -1) "" else reportTypeList[lastPosition]
        }

    override fun onClick(v: View?) {
        val contentCharNum = contentEditText?.text?.length ?: 0
        // Only the report button is validated; the close button, or a null view, goes straight to
        // the listener and dismissal.
        if (v != null && v.id == R.id.report_btn) {
            if (contentCharNum < 20) {
                ToastUtils.showWarning("举报内容不少于20字哦～")
                return
            }
            // Both tests come down to the adapter's lastPosition being -1.
            if (reportType == -1 || reportTypeStr.isEmpty()) {
                ToastUtils.showWarning("请至少举报分类哦～")
                return
            }
        }
        clickListener?.onClick(v)
        dismiss()
    }

    /**
     * Invoked before dismiss, so the callback reads the getters while the views still hold the
     * user's input.
     */
    private var clickListener: ClickListener? = null
    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.clickListener = onClickListener
    }

    //通过类型序号获取举报分类
    val reportType: Int
        get() = typeAdapter?.lastPosition ?: -1

    //举报详细内容
    val reportContent: String
        get() = contentEditText?.text?.toString() ?: ""

    /** The society report's names for the chosen type, the reporter's contact and the content box. */
    val labels: String
        get() = reportTypeStr

    /** This popup asks for no contact, so the society report goes without one. */
    val contact: String?
        get() = null

    /**
     * Throws if read before the stub has inflated or when the layout has no report_et.
     */
    val contentBox: EditText
        get() = contentEditText!!

    //举报的图片
    val uploadImages: List<String>
        get() = photoAddView?.getUploadImages() ?: mutableListOf()

    /**
     * Caches found views by id; a missing view returns null and is not stored.
     */
    fun <T : View> getCachedView(id: Int): T? {
        return cachedViews.getOrPut(id) {
            findViewById<T>(id) ?: return null
        } as T
    }

    fun clearViews(){
        cachedViews.clear()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_report_view_portrait
    }

    /**
     * Fixed height of 490dp, whatever the content.
     */
    override fun getPopupHeight(): Int {
        return SizeUtils.dp2px(490f)
    }
}
