/*
 * Shows a grid of chat face images, requested through GameApi.getFaceList with this view as the
 * RequestListener each time it is attached to a window. setFaceList installs a new ChatFaceAdapter
 * only for non-empty data, and it tells mFacePaneViewContact whether any faces are available.
 * Tapping a face sends a bracketed face token plus the image path. A long press opens a
 * FaceMenuDialog for that image. The column count and padding are fixed from the screen width
 * during init.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.GridView
import app.http.callback.GameApi
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.adapter.ChatFaceAdapter
import com.valvavia.sly.android.bean.ChatFaceBean
import com.valvavia.sly.android.dialog.FaceMenuDialog
import com.valvavia.sly.android.util.RequestListener

class ChatFacePanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : GridView(context, attrs, defStyleAttr), RequestListener {
    /**
     * Fixed cell width. adjustPadding subtracts the combined column widths from the screen width
     * to choose the column count.
     */
    private val mColumnWidth: Int by lazy {
        SizeUtils.dp2px(60f)
    }
    private val mHorizontalSpacing: Int by lazy {
        SizeUtils.dp2px(30f)
    }
    /**
     * Only loadWithRetry increments this, and nothing in this class resets it.
     */
    private var retryCount = 0
    var mFacePaneViewContact: FloatPanelListener? = null
    private lateinit var mChatFaceAdapter: ChatFaceAdapter

    init {
        setBackgroundColor(Color.parseColor("#ECEFF6"))
        // -1 is GridView.AUTO_FIT. adjustPadding, called at the end of init, replaces it with a
        // fixed count.
        numColumns = -1
        columnWidth = mColumnWidth
        horizontalSpacing = mHorizontalSpacing
        verticalSpacing = SizeUtils.dp2px(8f)
        stretchMode = GridView.STRETCH_SPACING
        clipToPadding = false
        bindItemListeners()
        adjustPadding()
    }

    /**
     * Spreads the unused screen width as equal left and right padding. If two such paddings
     * already exceed mHorizontalSpacing, it switches to 5 columns. At density 3 on a 1440px
     * screen, (1440-720)/8 = 90 and 180 > 90, so it uses 5 columns with hpad (1440-900)/10 = 54.
     * On a 1080px screen, hpad is 45 and 90 is not > 90, so 4 columns stay.
     */
    fun adjustPadding() {
        val screenWidth = ScreenUtils.getAppScreenWidth()
        var columns = 4 // 默认4列
        var hpad =  (screenWidth - mColumnWidth * columns) / (columns * 2)
        if (hpad * 2 > this.mHorizontalSpacing) {
            columns = 5 // 改为5列
            hpad = (screenWidth - mColumnWidth * columns) / (columns * 2)
        }
        setPadding(hpad, SizeUtils.dp2px(7f), hpad, SizeUtils.dp2px(7f))
        numColumns = columns
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadData()
    }

    fun loadData() {
        GameApi.getFaceList(this)
    }

    /**
     * Both listeners read mChatFaceAdapter, which is assigned only when setFaceList receives
     * non-empty data.
     */
    fun bindItemListeners() {
        setOnItemLongClickListener { _, view, position, _ ->
            val bean = mChatFaceAdapter.getItem(position) as ChatFaceBean
            showFaceMenu(view, bean.dycImg)
            true
        }
        setOnItemClickListener { _, _, position, _ ->
            val bean = mChatFaceAdapter.getItem(position) as ChatFaceBean
            // The extension is the text after the last dot, or the whole path if there is no dot.
            // For example, name smile with path x/smile.gif gives [smile.gif].
            val format = bean.dycImg.substringAfterLast(".")
            mFacePaneViewContact?.showMessage("[${bean.name}.$format]", bean.dycImg)
        }
    }

    fun showFaceMenu(itemView: View, path: String) {
        FaceMenuDialog(context).show(itemView, path)
    }

    fun setFaceList(data: MutableList<ChatFaceBean>?) {
        // When the contact reports cancelable, this restores AUTO_FIT and overrides the count
        // chosen by adjustPadding.
        if (mFacePaneViewContact?.isCancelable() == true) {
            numColumns = -1
        }
        // Null or empty data leaves any previous adapter in place.
        if (data?.isEmpty() == false) {
            mChatFaceAdapter = ChatFaceAdapter(context, data)
            setAdapter(mChatFaceAdapter)
        }
        mFacePaneViewContact?.onEnabledChanged(data?.isEmpty() == false)
    }

    /**
     * 重新加载数据，最多3次
     */
    fun loadWithRetry() {
        if (retryCount < 3) {
            loadData()
            retryCount++
        }
    }
}
