/*
 * Extends the danmaku view so it can show three kinds of entries: plain text, a local icon with a
 * message, and a gift line whose image Glide loads from a URL. Construction runs initDanmaku,
 * which configures a DanmakuContext, passes an empty parser to prepare() and starts playback from
 * the prepared() callback. Every adder first calls setCacheStuffer on the shared danmakuContext,
 * then creates a danmaku of type 1 and schedules it 1200 past currentTime. Text entries use a
 * plain SpannedCacheStuffer with no proxy. Icon and gift entries use BackgroundCacheStuffer with
 * the shared SpannedTextFilter, and their images are laid out by CenteredImageSpan.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.WindowManager

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.JsonObject
import com.valvavia.sly.android.R

import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import java.lang.ref.WeakReference
import java.util.HashMap

import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.ui.widget.DanmakuView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
class MyDanmakuView : DanmakuView {
    /**
     * Assigned in initDanmaku; every adder reaches it through ?., so while it is null an add call
     * creates and shows nothing.
     */
    var danmakuContext: DanmakuContext? = null
    var danmakuParser: BaseDanmakuParser? = null
    /**
     * One proxy instance is shared by every icon and gift entry, because each of those adds passes
     * it to setCacheStuffer.
     */
    val filter: BaseCacheStuffer.Proxy = SpannedTextFilter()

    constructor(context: Context?) : this(context, null)
    /**
     * Both constructors end here, so initDanmaku runs once per view, after the DanmakuView
     * superclass is set up.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        initDanmaku()
    }


    /** A danmaku sent by the room: a gift (with giftImage) or a line of text. */
    fun addDanmaku(data: JsonObject) = addDanmakuData(data)

    /**
     * type selects the icon and the text colour; 1 gives the alternate icon and coloured text, and
     * any other value gives the default message style.
     */
    fun addDanmaku(content: String, type: Int) = addIconDanmaku(content, type)

    fun addDanmakuData(data: JsonObject) {
        // The presence of a giftImage key is the only test. Without it, a missing content key
        // shows an empty text entry.
        if (data.has("giftImage")) showGift(data) else addTextDanmaku(data["content"]?.asString ?: "")
    }

    fun addTextDanmaku(content: String) {
        // This replaces whatever stuffer an earlier icon or gift add installed, and it passes no
        // proxy, so SpannedTextFilter is not attached for this call.
        danmakuContext?.setCacheStuffer(SpannedCacheStuffer(), null)
        danmakuContext?.mDanmakuFactory?.createDanmaku(1)?.let {
            it.text = content
            // Text entries use priority 0 and isLive true, while icon and gift entries use
            // priority 1 and isLive false.
            it.priority = 0
            it.isLive = true
            // The time is 1200 past the view's current time, so the entry is scheduled slightly
            // ahead of the current playback position.
            it.setTime(currentTime + 1200)
            // The text size is the pixel value of 14sp on the current screen, the same size used
            // by the other two adders.
            it.textSize = ConvertUtils.sp2px(14f).toFloat()
            it.textColor = Color.WHITE
            it.textShadowColor = Color.BLACK
            addDanmaku(it)
        }
    }

    fun addIconDanmaku(content: String, type: Int = 0) {
        danmakuContext?.setCacheStuffer(
            BackgroundCacheStuffer(), filter
        )
        danmakuContext?.mDanmakuFactory?.createDanmaku(1)?.let {
            val bitmap = loadScaledBitmap(
                if (type == 1) R.drawable.icon_no_enough else R.drawable.icon_danmaku_message
            )
            BitmapDrawable(resources, bitmap).apply {
                // CenteredImageSpan.getSize returns bounds.right, so these bounds make the icon
                // take a 16dp-wide slot in the line.
                setBounds(0, 0, SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))

                // This produces the icon placeholder, then a space and the trimmed content; see
                // buildContentSpannable.
                it.text = buildContentSpannable(this, content)
            }
            it.priority = 1
            it.isLive = false
            it.setTime(currentTime + 1200)
            it.textSize = ConvertUtils.sp2px(14f).toFloat()
            // Only type 1 changes the colour; every other type value draws white text.
            it.textColor = if (type == 1) Color.parseColor("#FFBC2A") else Color.WHITE
            // There is no shadow because BackgroundCacheStuffer paints a filled rounded rect
            // behind the text.
            it.textShadowColor = Color.TRANSPARENT
            addDanmaku(it)
        }
    }

    fun showGift(data: JsonObject) {
        // Loading is asynchronous and tied to this view through Glide.with(this). The danmaku is
        // built and added only in onResourceReady, so a failed load adds nothing.
        Glide
            .with(this)
            .asBitmap()
            .load(data["giftImage"].asString)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    danmakuContext?.setCacheStuffer(
                        BackgroundCacheStuffer(), filter
                    )
                    // The stuffer is switched when the bitmap arrives, not when showGift is
                    // called, so a text add made in between can be overridden here.
                    danmakuContext?.mDanmakuFactory?.createDanmaku(1)?.let { danmaku ->
                        val width = resource.width
                        val height = resource.height
                        // Each axis is scaled on its own to SizeUtils.dp2px(20f), so the aspect ratio is
                        // not kept. A 100x50 image comes out square.
                        val matrix = Matrix().apply {
                            // 计算缩放比例
                            val scaleWidth = SizeUtils.dp2px(20f) / width.toFloat()
                            val scaleHeight = SizeUtils.dp2px(20f) / height.toFloat()
                            postScale(scaleWidth, scaleHeight)
                        }

                        // 创建缩放后的 Bitmap
                        val scaledBitmap =
                            Bitmap.createBitmap(resource, 0, 0, width, height, matrix, true)
                        // The drawable@ label lets this@drawable refer to this BitmapDrawable
                        // inside the nested builder apply, where a bare this is the
                        // SpannableStringBuilder.
                        BitmapDrawable(resources, scaledBitmap).apply drawable@{
                            setBounds(0, 0, SizeUtils.dp2px(20f), SizeUtils.dp2px(20f))

                            val giver = data.getAsJsonObject("giver")
                            val receiver = data.getAsJsonObject("receiver")

                            val giverName = giver["displayName"].asString
                            // The trailing space separates the receiver's name from the gift image
                            // that follows it.
                            val receiverName = "${receiver["displayName"].asString} "

                            val spannableString = SpannableStringBuilder().apply {
                                append(giverName)
                                // Span offsets are counted by hand from the appended pieces. For
                                // giverName "abc" and receiverName "de ": giver 0–3, the
                                // 4-character separator 3–7, receiver 7–10, image 10–16, and the
                                // count from 16 onward.
                                setSpan(
                                    ForegroundColorSpan(Color.parseColor("#FFF338")),
                                    0,
                                    giverName.length,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                // These are the 4 characters that every later offset adds as +4.
                                // Changing this text means changing each +4.
                                append(" 送给 ")
                                append(receiverName)
                                setSpan(
                                    ForegroundColorSpan(Color.parseColor("#FFF338")),
                                    giverName.length + 4,
                                    giverName.length + 4 + receiverName.length,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                )

                                // This placeholder word is 6 characters long, which gives the +6
                                // in later offsets. CenteredImageSpan draws the gift image over it
                                // instead of the letters.
                                append("bitmap")
                                setSpan(
                                    CenteredImageSpan(this@drawable),
                                    giverName.length + 4 + receiverName.length,
                                    giverName.length + 4 + receiverName.length + 6,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                )

                                // giftNum is read as an int, so a value of 3 shows as " x 3".
                                val giftText = " x ${data["giftNum"].asInt}"
                                append(giftText)
                                setSpan(
                                    ForegroundColorSpan(Color.parseColor("#FE6806")),
                                    giverName.length + 4 + receiverName.length + 6,
                                    giverName.length + 4 + receiverName.length + 6 + giftText.length,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                // This covers the same range as the colour span above, so the
                                // count text is both coloured and bold italic.
                                setSpan(
                                    StyleSpan(Typeface.BOLD_ITALIC),
                                    giverName.length + 4 + receiverName.length + 6,
                                    giverName.length + 4 + receiverName.length + 6 + giftText.length,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            }


                            danmaku.text = spannableString
                            danmaku.priority = 1
                            danmaku.isLive = false
                            danmaku.setTime(currentTime + 1200)
                            danmaku.textSize = ConvertUtils.sp2px(14f).toFloat()
                            danmaku.textColor = Color.WHITE
                            danmaku.textShadowColor = Color.TRANSPARENT
                            addDanmaku(danmaku)
                        }
                    }
                }

                // Nothing is released here; the scaled bitmap is still referenced by the danmaku
                // text through the image span.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

    /**
     * The builder always starts with the 6-character placeholder carrying the image span. Content
     * is added after a space only if it is non-empty, so a whitespace-only string leaves the icon
     * followed by one space.
     */
    fun buildContentSpannable(
        drawable: Drawable,
        content: String
    ): SpannableStringBuilder {
        return SpannableStringBuilder("bitmap").apply {
            setSpan(
                CenteredImageSpan(drawable),
                0,
                6, // "bitmap"のインデックス
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            if (!TextUtils.isEmpty(content)) {
                append(" ")
                append(content.trim())
            }
        }
    }

    /**
     * Returns null when decodeResource cannot decode the id. Otherwise the bitmap is stretched to
     * SizeUtils.dp2px(16f) on each axis, whatever its source ratio.
     */
    fun loadScaledBitmap(drawableId: Int): Bitmap? {
        // decodeResource returns null if the resource cannot be decoded, and that null becomes the
        // function's result.
        val originalBitmap = BitmapFactory.decodeResource(resources, drawableId)
        originalBitmap?.let { bitmap ->
            val width = bitmap.width
            val height = bitmap.height
            val matrix = Matrix().apply {
                val scaleWidth = SizeUtils.dp2px(16f) / width.toFloat()
                val scaleHeight = SizeUtils.dp2px(16f) / height.toFloat()
                postScale(scaleWidth, scaleHeight)
            }
            // Passing filter = true smooths the resampling when the image is scaled.
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        }
        return null
    }

    /**
     * DanmakuView 初始化
     */
    fun initDanmaku() {
        // A fresh context replaces any earlier one, and the add methods reach this instance
        // through the danmakuContext field.
        danmakuContext = DanmakuContext.create()
        val display =
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val maxLinesPair: MutableMap<Int, Int> = HashMap()
        // The limit is keyed by danmaku type 1, the only type the adders create, so entries are
        // kept to 4 lines.
        maxLinesPair[1] = 4

        danmakuContext?.let {
            it
                .setDanmakuStyle(2, 3f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.6f)
                .setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(null)
                .setDanmakuMargin(40)
                .setFrameUpateRate(
                    (1000 / (display?.refreshRate ?: 60f)).toInt()
                )// 设置显示帧率
        }

        // DanmakuParser.parse returns an empty Danmakus, so playback starts with no entries and
        // everything shown comes from the add methods.
        danmakuParser = DanmakuParser()

        // The callback is registered before prepare() so it is in place during preparation.
        // start() runs only from prepared(), never right after prepare().
        setCallback(object : DrawHandler.Callback {
            override fun updateTimer(timer: DanmakuTimer?) {
            }

            override fun drawingFinished() {
            }

            override fun prepared() {
                start()
            }

            override fun danmakuShown(item: BaseDanmaku?) {
            }
        })
        // The empty parser and the configured context are handed over together; preparation ends
        // in the prepared() callback above.
        prepare(danmakuParser, danmakuContext)
        enableDanmakuDrawingCache(true)
        showFPS(false)
    }

    /**
     * 绘制圆角半透明背景的弹幕缓存
     */
    class BackgroundCacheStuffer : SpannedCacheStuffer() {
        /**
         * Each add builds a new BackgroundCacheStuffer, so each has its own Paint. Its fields are
         * reset on every drawBackground call.
         */
        val backgroundPaint = Paint()

        override fun measure(danmaku: BaseDanmaku?, paint: TextPaint?, fromWorkerThread: Boolean) {
            // The padding is set before super.measure so that the measured paintWidth and
            // paintHeight, which drawBackground uses, include it.
            danmaku?.padding = SizeUtils.dp2px(6f)
            super.measure(danmaku, paint, fromWorkerThread)
        }

        override fun drawBackground(danmaku: BaseDanmaku?, canvas: Canvas?, left: Float, top: Float) {
            backgroundPaint.style = Paint.Style.FILL
            backgroundPaint.color = Color.parseColor("#B3000000")
            backgroundPaint.isAntiAlias = true
            val inset = 2f
            // Example: top 0, paintWidth 200, paintHeight 60, and dp2px(5f) = 15 give a rect of
            // (2, 15, 198, 45).
            val rectTop = SizeUtils.dp2px(5f) + top
            // A null danmaku throws here because of !!. The rect is inset 2 px on each side and
            // SizeUtils.dp2px(5f) top and bottom.
            val rectRight = left + danmaku!!.paintWidth - inset
            val rectBottom = top + danmaku.paintHeight - SizeUtils.dp2px(5f)
            val rect = RectF(left + inset, rectTop, rectRight, rectBottom)
            canvas?.save()
            // The 100dp corner radius is far larger than the rect's half-height, so both ends come
            // out fully rounded.
            canvas?.drawRoundRect(rect, SizeUtils.dp2px(100f).toFloat(), SizeUtils.dp2px(100f).toFloat(), backgroundPaint)
            canvas?.restore()
        }

        /**
         * This is an empty override, so no outline stroke is drawn around the text.
         */
        override fun drawStroke(
            danmaku: BaseDanmaku?,
            lineText: String?,
            canvas: Canvas?,
            left: Float,
            top: Float,
            paint: Paint?
        ) {
        }
    }

    /**
     * 按字体度量调整垂直位置的图片 Span
     */
    class CenteredImageSpan(drawable: Drawable?) : ImageSpan(drawable!!) {
        /**
         * This holds the drawable weakly; when it is empty, getCachedDrawable fetches it again
         * from ImageSpan.
         */
        var drawableRef: WeakReference<Drawable>? = null

        fun getCachedDrawable(): Drawable? {
            var cached = drawableRef?.get()
            if (cached == null) {
                cached = this.drawable
                drawableRef = WeakReference(cached)
            }
            return cached
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val cached = getCachedDrawable()
            canvas.save()
            val intrinsicHeight = cached!!.intrinsicHeight
            val ascent = paint.fontMetricsInt.ascent
            val descent = paint.fontMetricsInt.descent
            // Example: bottom 100, bounds.bottom 48, intrinsicHeight 48, ascent -40 and descent 10
            // give (48 − 10 − 40) / 2 = -1, so the drawable's top sits at y 51.
            canvas.translate(
                x,
                (bottom - cached.bounds.bottom + (intrinsicHeight - descent + ascent) / 2).toFloat()
            )
            cached.draw(canvas)
            canvas.restore()
        }

        override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            val cached = getCachedDrawable()
            val bounds = cached!!.bounds
            if (fm != null) {
                val fontMetricsInt = paint.fontMetricsInt
                // The paint's own metrics are copied into fm, so the image never changes the line
                // height; it is only positioned in draw().
                fm.ascent = fontMetricsInt.ascent
                fm.descent = fontMetricsInt.descent
                fm.top = fontMetricsInt.top
                fm.bottom = fontMetricsInt.bottom
            }
            // The width is bounds.right, which is 16dp for icons and 20dp for gifts, given the
            // setBounds calls above.
            return bounds.right
        }
    }
}
