/*
 * Shows a draggable floating panel over the activity that displays a post's title and its HTML
 * body in a read-only rich editor web view. Construction inflates the panel, registers a
 * JavaScript bridge, loads the article page, attaches the panel at the top right of the decor view
 * and requests the post details; it then installs the drag handler. Rendering needs two
 * independent events, bindPost storing the post and the page calling isReady, and postItem and
 * editorReady let whichever arrives second configure the editor and set the HTML. removeFloatView
 * detaches the panel and destroys the editor.
 */
package com.valvavia.sly.android.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import app.http.callback.ApiRequests

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.bean.community.post.PostItemBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.WebJsBridge

import kotlin.math.abs

class PostDetailFloat(private val activity: Activity, private val postId: Long) : RequestListener {

    private var floatView: View? = null
    private var decorView: FrameLayout? = null
    private var editor: RichEditor? = null

    private var postItem: PostItemBean? = null
    /**
     * Set once the page reports readiness through the bridge; until then bindPost stores the post
     * without rendering it.
     */
    private var editorReady: Boolean = false

    init {
        initView()
        initDrag()
    }

    private fun initView() {
        decorView = activity.window.decorView as FrameLayout

        val inflater =
            activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        floatView = inflater.inflate(R.layout.post_detail_float_view, null)

        floatView?.findViewById<View>(R.id.close_tv)?.setOnClickListener{
            removeFloatView()
        }

        editor = floatView?.findViewById<RichEditor>(com.synenix.cloudgame.R.id.rich_Editor)
        // The bridge is registered under the name android before the URL loads, so the page's
        // scripts can call isReady and showBigImagePreview.
        editor?.addJavascriptInterface(PostEditorBridge(editor), "android")
        editor?.apply {
            setLoadURL(ApiRequests.articleDetailUrl() + "?viewOnly=1")
        }

        // 设置布局参数
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Pins the panel to the top right corner, inset by the two dimension resources;
            // dragging then moves it with translations applied on top of this position.
            gravity = Gravity.TOP or Gravity.RIGHT
            topMargin = activity.resources.getDimensionPixelOffset(R.dimen.post_float_window_top_margin)
            rightMargin = activity.resources.getDimensionPixelOffset(R.dimen.post_float_window_end_margin)
        }
        decorView?.addView(floatView, layoutParams)

        loadPostContent()
    }

    /**
     * Touch origin within the drag handle, plus the accumulated offset that is applied to the
     * whole panel.
     */
    private var startX = 0F
    private var startY = 0F
    private var translationX = 0F
    private var translationY = 0F
    private fun initDrag() {
        floatView?.let {
            // Only the drag_ll handle starts a drag, and returning true consumes every event on
            // it.
            it.findViewById<LinearLayout>(R.id.drag_ll).setOnTouchListener { view, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        startX = event.x
                        startY = event.y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Coordinates are relative to the handle, which moves with the panel, so
                        // each move adds only the offset since the last frame: with a down at x=50
                        // and a move to local x=60, the translation grows by 10 and the handle
                        // shifts back under the finger near 50.
                        translationX += event.x - startX
                        translationY += event.y - startY
                        it.translationX = translationX
                        it.translationY = translationY
                        it.bringToFront()
                    }
                    MotionEvent.ACTION_UP -> {
                        // 松手后把悬浮窗拉回到 decorView 范围内
                        if (it.x < 0) {
                            translationX += abs(it.x)
                            it.translationX = translationX
                        }
                        if (it.y < 0) {
                            translationY += abs(it.y)
                            it.translationY = translationY
                        }
                        // Example: a decor width of 1080 and a panel width of 600 give a maxX of
                        // 480, so an x of 520 takes 40 off the translation.
                        val maxX = decorView!!.width - it.width
                        if (it.x > maxX) {
                            translationX -= abs(it.x - maxX)
                            it.translationX = translationX
                        }
                        val maxY = decorView!!.height - it.height
                        if (it.y > maxY) {
                            translationY -= abs(it.y - maxY)
                            it.translationY = translationY
                        }
                    }

                }
                true
            }
        }
    }

    /**
     * Only the first call has an effect because floatView is cleared; the editor is destroyed
     * after the panel is detached.
     */
    fun removeFloatView() {
        floatView?.let {
            decorView?.removeView(it)
            floatView = null
            editor?.destroy()
            editor = null
        }
    }

    private fun loadPostContent() {
        ApiRequests.requestPostDetail(this, postId)
    }

    /**
     * A null response or null data leaves all state unchanged. A blank title hides the title view.
     * The HTML is set here only if the page has already reported ready; otherwise isReady renders
     * it later.
     */
    fun bindPost(item: ResponseItem<PostItemBean>?) {
        item?.data?.let {
            postItem = it
            if (TextUtils.isEmpty(it.title)) {
                floatView?.findViewById<TextView>(R.id.tv_post_title)?.visibility = View.GONE
            } else {
                floatView?.findViewById<TextView>(R.id.tv_post_title)?.visibility = View.VISIBLE
                floatView?.findViewById<TextView>(R.id.tv_post_title)?.text = postItem?.title
            }
            if (editorReady) {
                configureEditor()
                editor?.setHtml(postItem?.content)
            }
        }
    }

    /**
     * Opens the preview at the clicked image's index in the post's images, falling back to the
     * first: with images [a, b, c], url b starts at 1 and an unknown url starts at 0. Nothing
     * happens if the post has no images.
     */
    private fun onImageClick(url: String) {
        val imagesUrl = postItem?.images
        if (!imagesUrl.isNullOrEmpty()) {
            var currentUrl = imagesUrl.indexOf(url)
            if (currentUrl < 0) {
                currentUrl = 0
            }
            AppUtil.showImagePreview(activity as SlyActivity, null, currentUrl, imagesUrl)
        }
    }

    /**
     * Runs right before every setHtml call, so it can run again on each later bindPost; input is
     * disabled for read-only display, and image taps are routed to onImageClick.
     */
    private fun configureEditor() {
        editor?.setEditorFontSize(12)
        editor?.setEditorFontColor(activity.resources.getColor(R.color.color_333333))
        editor?.setEditorBackgroundColor(Color.WHITE)
        editor?.setPadding(0, 10, 0, 10)
        editor?.settings?.allowFileAccess = true
        editor?.settings?.allowFileAccessFromFileURLs = false
        editor?.settings?.allowUniversalAccessFromFileURLs = false
        editor?.settings?.javaScriptEnabled = true
        editor?.setInputEnabled(false)
        editor?.setImageClickListener {
            // 点击大图
            onImageClick(it)
        }
    }

    inner class PostEditorBridge(private val richEditor: RichEditor?) :
        WebJsBridge(activity as SlyActivity, richEditor) {

        @JavascriptInterface
        fun isReady() {
            // Bridge methods are not called on the UI thread, so the flag and editor work are
            // posted to it, where bindPost also runs; a later bindPost call renders directly.
            activity.runOnUiThread {
                editorReady = true
                if (postItem != null) {
                    configureEditor()
                    this@PostDetailFloat.editor?.setHtml(postItem?.content)
                }
            }
        }

        @JavascriptInterface
        fun showBigImagePreview(json: String) {
            LogUtils.iTag("CommunityGroupPostAdapter", "showBigImagePreview json=${json}")
            // Uses the current top activity instead of the panel's own activity, and returns
            // without doing anything when there is none.
            val fragmentActivity = ActivityUtils.getTopActivity() ?: return
            fragmentActivity.runOnUiThread {
                // The payload is parsed as a JSON object, and only a string url field is used,
                // shown as a one-image preview list.
                val map = GsonUtils.fromJson(json, kotlin.collections.Map::class.java)
                if (map != null) {
                    val url = map["url"] as String?
                    url?.apply {
                        AppUtil.showImagePreview(fragmentActivity as FragmentActivity, images = mutableListOf(this))
                    }
                }
            }
        }

        /**
         * Gives the base bridge the editor passed to this bridge's constructor.
         */
        override val editor: RichEditor?
            get() = richEditor
    }

}
