/*
 * Loads images and animations from string paths into views through one shared Glide-based loader
 * instance. The display method routes a path by its text: paths containing svga, gif or webp go to
 * file-based loaders with their own listeners, and everything else goes to a drawable or bitmap
 * request. The displayImage method classifies a path into a FileType and shows only the matching
 * child views of an AnimViewWrapper. It then either downloads the file for FileTypeLoadListener or
 * posts to displayBorders, which reuses display on the wrapper's ImageView. Option keys such as
 * visAfterCompleted, loopCount, fitCenter, asDrawable and ninepatch travel in a Bundle along this
 * path, and listeners post view changes to the main thread.
 */
package com.valvavia.sly.android.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.valvavia.sly.android.R
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.view.ninepatch.BitmapType
import com.valvavia.sly.android.view.ninepatch.NinePatchChunk
import com.valvavia.sly.android.view.webp.WebPDrawable
import com.valvavia.sly.android.view.widget.AnimViewWrapper
import com.valvavia.sly.android.view.widget.SVGAView
import com.tencent.qgame.animplayer.AnimView
import java.io.File
import java.io.FileInputStream
import java.util.Locale
import java.util.zip.ZipInputStream
import pl.droidsonroids.gif.GifDrawable

/**
 * Glide图片加载工具类
 */
class GlideImageLoader {
    /**
     * Every accessor here returns the one loader held by SingletonHolder, so callers share a
     * single instance.
     */
    companion object {
        const val TAG = "GlideImageLoader"
        fun getInstance(): GlideImageLoader {
            return SingletonHolder.get()
        }

        /**
         * Kotlin would name this property's getter getInstance, which clashes with the getInstance
         * function above, so the JVM name is changed to instanceValue.
         */
        val instance: GlideImageLoader @JvmName("instanceValue") get() = SingletonHolder.get()

        /** The same loader, in the call form some callers use. */
        fun instance(): GlideImageLoader = SingletonHolder.get()

        /**
         * Shows defaultRes as an ordinary path on the wrapper's ANIM_VIEW ImageView through
         * display. When options is passed in, visAfterCompleted is written into that same Bundle,
         * so the caller's bundle still holds the key afterwards; this makes the listeners reveal
         * the view once content is applied.
         */
        private fun displayBorders(wrapper: AnimViewWrapper, defaultRes: String?, glideImageLoader: GlideImageLoader, context: Context, defaultLoading: Drawable?, defaultError: Drawable?, defaultFail: Drawable?, priority: Priority, options: Bundle?) {
            val view = wrapper.getView<ImageView>(AnimViewWrapper.Location.ANIM_VIEW)
            Log.i(TAG, "display Borders: default res = $defaultRes， vis = ${view?.visibility}")
            val bundle = (options ?: Bundle()).also {
                it.putBoolean("visAfterCompleted", true)
            }
            // The string that displayImage passes as defaultRes is its own path, so display routes
            // it again by its text to the svga, gif, webp or bitmap branch.
            glideImageLoader.display(context, defaultRes, defaultLoading, defaultError, defaultFail, view, priority, bundle)
        }
    }

    /**
     * The loader is built when this object is first accessed; the JVM's class initialization runs
     * that step once.
     */
    object SingletonHolder {
        private val loader = GlideImageLoader()
        fun get(): GlideImageLoader {
            return loader
        }
    }

    //注意也可用来控制加载动画相关的View
    enum class FileType(val des: String) {
        /**
         * DEFAULT has an empty des, and displayImage relies on this emptiness to send plain images
         * through displayBorders instead of downloading them.
         */
        DEFAULT(""),
        /**
         * The des text is only used for comparison; detection in displayImage matches either .9png
         * or .9.png in the path.
         */
        NINEPATCH("9.png"),
        SVGA("svga"),
        GIF("gif"),
        WEBP("webp"),
        VAP("vap"),
        LOTTIE("lottie"),
        MP4("mp4"),
        ZIP("zip");

        /**
         * The isSvga-style helpers compare against this text. For a null FileType, Kotlin's
         * toString gives the text null, which matches no des.
         */
        override fun toString(): String {
            return des
        }
    }

    /**
     * 加载WEBP图片到 ImageView
     */
    fun loadWebp(context: Context, path: String?, imageView: ImageView?, priority: Priority = Priority.NORMAL,
                 options: Bundle? = null) {
        // The file is fetched with DATA caching, so the original bytes stay on disk. There is no
        // view target, so WebpLoadListener is the only code that receives the file, and no
        // Activity-state check runs here.
        Glide.with(context).asFile().load(path)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .priority(priority)
            .addListener(WebpLoadListener(context, imageView, options))
            .submit()
    }

    /**
     * 加载 Bitmap 到 RequestListener
     */
    fun loadBitmap(context: Context, path: String?, listener: RequestListener<Bitmap>?, params: Pair<Int, Int>? = null,
                   options: Bundle? = null) {

        // Glide.with rejects a destroyed Activity, so loading stops for a finishing or destroyed
        // one before any request is built.
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }

        // A null or empty path starts nothing, and the listener is never called. When params is
        // given, its first value is the width and its second the height; without it, both sizes
        // are -1. The future returned by submit is discarded, so the listener alone sees the
        // bitmap.
        if (!TextUtils.isEmpty(path)) {
            Glide.with(context)
                .asBitmap()
                .load(path)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(params?.first ?: -1, params?.second ?: -1)
                .addListener(listener)
                .submit()
        }
    }

    /**
     * 将图片下载到缓存
     */
    fun preload(context: Context, path: String?) {
        // This uses the same finishing or destroyed Activity guard as the other loaders.
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }

        // The fetch has no target and fills Glide's caches with DATA strategy, so a later load of
        // the same path that reads the data cache can skip the network.
        if (!ConvertUtils.isEmptyOrNullString(path)) {
            Glide.with(context)
                .load(path)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .preload()
        }
    }

    /**
     * 将九宫格Png加载到View的背景上
     */
    fun loadNinePatch(context: Context?, path: String?, view: View?, priority: Priority = Priority.NORMAL, forceNinePatch: Boolean = false) {
        // A null context does nothing, because Glide needs a context to pick its request manager.
        if (null == context) {
            return
        }
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }
        // The raw file is downloaded rather than a decoded image, so NinePatchLoadListener can
        // decode it itself and inspect the bitmap's nine-patch chunk.
        if (view != null && path != null) {
            Glide.with(context).download(path)
                .priority(priority)
                .listener(NinePatchLoadListener(view, forceNinePatch, path, context))
                .submit()
        }
    }

    /** An image (nine-patch or plain; a url or a resource id) as [view]'s background. */
    fun loadBackground(context: Context?, path: Any?, view: View?) =
        if (path is Int) view?.setBackgroundResource(path) else loadNinePatch(context, path as String?, view)

    /**
     * 将九宫格Png加载到View的背景上，返回加载用的Target
     */
    fun loadNinePatchTarget(context: Context?, path: String?, view: View?, priority: Priority = Priority.NORMAL, forceNinePatch: Boolean = false): Target<*>? {
        // This returns the target so the caller can later clear or reuse it. It returns null
        // whenever no request was started.
        if (null == context) {
            return null
        }
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return null
            }
        }
        if (view != null && path != null) {
            // The same view serves both as the view the target binds to and as the view whose
            // background is replaced.
            val target = NinePatchTarget(view, forceNinePatch, path, context, view)
            Glide.with(context).download(path)
                .priority(priority)
                .into(target)
            // The target was handed to into, so it already carries the running request when it is
            // returned.
            return target
        }
        return null
    }

    /**
     * 加载Gif到 ImageView
     */
    fun loadGif(context: Context, path: String?, imageView: ImageView?, priority: Priority = Priority.NORMAL,
                options: Bundle? = null) {
        // Like loadWebp, this fetches only the file and lets GifLoadListener decode and show it,
        // with no Activity-state check.
        Glide.with(context)
            .asFile()
            .load(path)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .priority(priority)
            .addListener(GifLoadListener(context, imageView, options))
            .submit()
    }

    /**
     * 加载到ImageView对于的资源。
     */
    fun loadResource(context: Context, @DrawableRes imageRes: Int, imageView: ImageView) {
        // Unlike most loaders here, the resource id is loaded straight into the view with into.
        // Glide therefore ties the request to the view and cancels it when the view is reused.
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }
        Glide.with(context)
            .load(imageRes)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(imageView)
    }

    /** Loads [path] into [imageView]; [placeholder] (0 for none) shows while loading and on failure. */
    fun loadImage(context: Context?, path: String?, imageView: ImageView?, @DrawableRes placeholder: Int = 0, bundle: Bundle? = null,
                  priority: Priority = Priority.NORMAL) {
        // A null context or view makes this a no-op rather than an error.
        if (context == null || imageView == null) return
        // A placeholder of 0 or less gives no drawable. Otherwise one drawable instance serves as
        // the loading, error and fallback image.
        val holder = if (placeholder > 0) ContextCompat.getDrawable(context, placeholder) else null
        // Routing by file type and the option keys in the bundle are handled by display.
        display(context, path, holder, holder, holder, imageView, priority, bundle)
    }

    /** A background image: [loadImage] under the name the banners use. */
    fun displayBackground(context: Context?, path: String?, imageView: ImageView?, @DrawableRes placeholder: Int = 0) =
        loadImage(context, path, imageView, placeholder)

    /** Loads [path] into [imageView] with one [placeholder] drawable while loading and on failure. */
    fun loadWithPlaceholder(context: Context, path: String?, imageView: ImageView?, placeholder: Drawable?) =
        display(context, path, placeholder, placeholder, placeholder, imageView)

    /**
     * Each resource id is resolved on its own. For example, loading set to a real id with error
     * and fail at 0 shows a loading image but nothing on failure or on a null model.
     */
    fun loadWithPlaceholders(context: Context, path: String?, @DrawableRes loading: Int, @DrawableRes error: Int, @DrawableRes fail: Int,
                             imageView: ImageView, priority: Priority = Priority.NORMAL, options: Bundle? = null) {
        display(context,  path, if(loading > 0) ContextCompat.getDrawable(context, loading) else null,
            if(error > 0) ContextCompat.getDrawable(context, error) else null,
            if(fail > 0) ContextCompat.getDrawable(context, fail) else null, imageView, priority, options)
    }

    /**
     * This is the shortest form, with no placeholder drawables, normal priority and no options.
     */
    fun display(context: Context, path: String?, imageView: ImageView?) = display(context, path, null, null, null, imageView)

    /**
     * Branch order decides the loader: .svga is tested first, then .gif, then .webp. For example,
     * a path ending in a.gif?v=x.webp goes to loadGif. Any exception raised while building the
     * request is printed and the load is dropped.
     */
    @SuppressLint("CheckResult")
    fun display(context: Context, path: String?,
                defaultLoading: Drawable?, defaultError: Drawable?, defaultFail: Drawable?,
                    imageView: ImageView?, priority: Priority = Priority.NORMAL, options: Bundle? = null) {
        try{
            if (context is Activity) {
                if (context.isFinishing || context.isDestroyed) {
                    return
                }
            }
            // A null view or empty path returns before clear, so whatever the view already shows
            // stays in place.
            if(null == imageView || TextUtils.isEmpty(path)){
                return
            }

            // This cancels any earlier Glide request bound to this view, so a slower earlier load
            // cannot overwrite the new one. The svga, gif and webp loaders use submit, so their
            // requests are not bound to the view and are not cancelled here.
            Glide.with(context).clear(imageView)

            val isGif = path?.contains(".gif", ignoreCase = true)
            // loadSvga only acts when the view is an SVGAView, so any other ImageView receives
            // nothing for an svga path.
            if(path?.contains(".svga", ignoreCase = true) == true) {
                loadSvga(context, path, imageView, priority, options)
            }else if(isGif == true){
                loadGif(context, path, imageView, priority, options)
            }else if(path?.contains(".webp", ignoreCase = true) == true){
                loadWebp(context, path, imageView, priority, options)
            }else{
                // The drawable branch uses into on the view and caches the decoded resource
                // (RESOURCE). DrawableLoadListener records the path and handles visAfterCompleted.
                if(options?.getBoolean("asDrawable") == true){
                    var builder = Glide.with(context)
                        .load(path)
                    // fitCenter is applied only when the option is explicitly true, and missing
                    // keys default to false.
                    if(options?.getBoolean("fitCenter", false) == true){
                        builder = builder.fitCenter() as RequestBuilder<Drawable>
                    }
                    // The placeholder is whatever drawable the view holds after the clear;
                    // defaultLoading is used only when the view has none.
                    builder.placeholder(imageView.drawable ?: defaultLoading)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                        .error(defaultError)
                        .fallback(defaultFail)
                        .priority(priority)
                        .addListener(DrawableLoadListener(options, imageView, path))
                        .into(imageView)
                }else{
                    // The bitmap branch caches both data and resource (ALL) and delivers into a
                    // CustomTarget that is not bound to the view. A later Glide.clear on the view
                    // therefore does not cancel this request.
                    var builder = Glide.with(context)
                        .asBitmap().load(path)
                    // This is the same opt-in fitCenter as in the drawable branch.
                    if(options?.getBoolean("fitCenter", false) == true){
                        builder = builder.fitCenter() as RequestBuilder<Bitmap>
                    }
                    // Placeholder, error and fallback drawables go to BitmapTarget, whose only
                    // shown callback is onResourceReady, so these drawables are not applied to the
                    // view from here.
                    builder.placeholder(imageView.drawable ?: defaultLoading)
                        .error(defaultError)
                        .fallback(defaultFail)
                        .priority(priority)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(BitmapTarget(imageView, options))
                }

            }
        }catch (e: Exception){
            // Failures are only printed, so a caller never learns that the load did not start.
            e.printStackTrace()
        }
    }

    /**
     * A defaultRes of 0 or less passes null for all three drawables. This overrides the
     * place_holder default that the other displayImage would otherwise use.
     */
    fun displayImage(wrapper: AnimViewWrapper?, context: Context, path: String?, defaultRes: Int,
                     visibility: Int = View.GONE, priority: Priority = Priority.NORMAL, options: Bundle? = null) {
        // This resolves one drawable that then serves as the loading, error and fail image.
        val drawable = if (defaultRes > 0) ContextCompat.getDrawable(context, defaultRes) else null
        // Arguments are passed by position into the overload's visibility, priority and three
        // drawable parameters before options.
        displayImage(wrapper, context, path, visibility, priority, drawable, drawable, drawable, options)
    }

    /** [displayImage] with a nullable priority (normal when null); the call form RewardNoticeManager uses. */
    fun displayWithResource(wrapper: AnimViewWrapper?, context: Context, path: String?, defaultRes: Int,
                            visibility: Int, priority: Priority?, options: Bundle?) =
        displayImage(wrapper, context, path, defaultRes, visibility, priority ?: Priority.NORMAL, options)

    /** The animation at [path] into [wrapper], by its file type; the call form some callers use. */
    fun loadAnimImage(wrapper: AnimViewWrapper?, context: Context, path: String?, defaultRes: Int = 0,
                      visibility: Int = View.GONE, bundle: Bundle? = null) =
        displayImage(wrapper, context, path, defaultRes, visibility, options = bundle)

    /**
     * 根据路径后缀名来区分，判断为不同类型的动画控件啊...
     */
    fun displayImage(wrapper: AnimViewWrapper?, context: Context?, path: String?, visibility: Int = View.GONE,
                     priority: Priority = Priority.NORMAL,
                     defaultLoading: Drawable? = context?.let { ContextCompat.getDrawable(it, R.mipmap.place_holder) },
                     defaultError: Drawable? = defaultLoading,
                     defaultFail: Drawable? = defaultLoading,
                     options: Bundle? = null) {
        // Paths are trimmed and lowercased, and the first match wins. For example, bg.9.png gives
        // NINEPATCH, a.gif.zip gives GIF because gif is tested before zip, and photo.png gives
        // DEFAULT. A null path leaves fileType null. The default parameters above give
        // defaultLoading the place_holder image when context is non-null, and the error and fail
        // images default to defaultLoading.
        val fileType: FileType? = path?.trim()?.lowercase(Locale.getDefault())?.let { name ->
            when {
                // The ninepatch option defaults to true, so only an explicit false turns
                // nine-patch detection off. In that case bg.9.png falls through to DEFAULT.
                options?.getBoolean("ninepatch", true) != false
                        && (name.contains(".9png", true) || name.contains(".9.png", true)) -> FileType.NINEPATCH
                name.contains(".svga", true) -> FileType.SVGA
                name.contains(".gif", true) -> FileType.GIF
                name.contains(".lottie", true) -> FileType.LOTTIE
                name.contains(".zip", true) -> FileType.ZIP
                name.contains(".vap", true) -> FileType.VAP
                name.contains(".mp4", true) -> FileType.MP4
                name.contains(".webp", true) -> FileType.WEBP
                else -> FileType.DEFAULT
            }
        }
        // A negative visibility leaves the wrapper's child views untouched, neither cleared nor
        // shown or hidden.
        if (visibility >= 0 && wrapper != null) {
            // Each child view's Glide request is cleared before its visibility changes. When the
            // context is a dead Activity, the clear is skipped but visibility is still set.
            wrapper.getViews<View?>().values?.forEach { view ->
                if (view != null && context != null) {
                    if (context is Activity) {
                        if (!context.isFinishing && !context.isDestroyed) {
                            Glide.with(context).clear(view)
                        }
                    } else {
                        Glide.with(context).clear(view)
                    }
                }
                // This works like continue: a null child is skipped after the clear step, which
                // already ignored it.
                if (view == null) return@forEach
                // 只显示与文件类型对应的动画View
                val show = when (view) {
                    is AnimView -> isVap(fileType.toString())
                    is LottieAnimationView -> isLottie(fileType.toString())
                    is VideoView -> isMp4(fileType.toString())
                    else -> true
                }
                // With fileType VAP, the AnimView gets the requested visibility, while the Lottie
                // and VideoView children are set to GONE. Any other kind of view, such as the
                // plain ImageView, always gets the requested visibility.
                view.visibility = if (show) visibility else View.GONE
            }
        }
        // This check is evaluated after visibilities were already changed, so a dead Activity
        // still has its views hidden or shown but nothing is loaded.
        val finishing = context is Activity && (context.isFinishing || context.isDestroyed)
        if (!finishing && context != null && !TextUtils.isEmpty(path)) {
            // The default is -1 when the key or the bundle is missing. The vap and lottie loaders
            // read it further down.
            val loopCount = options?.getInt("loopCount", -1) ?: -1
            // DEFAULT has an empty des, so DEFAULT, SVGA and GIF all skip the download and go
            // through displayBorders into the ANIM_VIEW ImageView. VAP, LOTTIE, ZIP, MP4, WEBP
            // and NINEPATCH are downloaded to a File and dispatched by FileTypeLoadListener.
            if (!TextUtils.isEmpty(fileType.toString()) && !isSvga(fileType.toString()) && !isGif(fileType.toString())) {
                // The file is downloaded once with DATA caching, and FileTypeLoadListener picks
                // the view to fill from the type.
                Glide.with(context).download(path)
                    .placeholder(defaultLoading)
                    .error(defaultError)
                    .fallback(defaultFail)
                    .priority(priority)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(FileTypeLoadListener(fileType, wrapper, context, path, loopCount))
                    .submit()
            } else {
                // This is posted to the wrapper, so displayBorders runs on the UI thread after the
                // visibility changes. Without a wrapper, nothing is shown.
                wrapper?.post {
                    displayBorders(wrapper, path, this, context, defaultLoading, defaultError, defaultFail, priority, options)
                }
            }
            // Returning here keeps the diagnostic log below for calls that loaded nothing.
            return
        }
        // Only reached for a null context, a dead Activity or an empty path.
        Log.i(TAG, "displayImage ctx = $context, path = $path, fileExtension = $fileType")
    }

    /**
     * The bitmap is blurred by ImageUtils.fastBlur with scale and radius, which default to 0.25
     * and 25. ScaledBitmapTarget is a view target, so a new load on the same view replaces this
     * one.
     */
    fun displayBlurred(context: Context, path: String?,
                       view: ImageView?, priority: Priority = Priority.HIGH,
                       scale: Float = 0.25f, radius: Float = 25f){
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }
        if(!TextUtils.isEmpty(path) && view != null) {
            Glide.with(context)
                .asBitmap()
                .load(path)
                .priority(priority)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(ScaledBitmapTarget(view, scale, radius))
        }
    }

    /**
     * 显示 图片
     * @param error 采用res加载
     */
    @SuppressLint("CheckResult")
    fun loadWithCache(context: Context, path: String?,
                      view: ImageView?, @DrawableRes error: Int = 0,
                      cacheStrategy: DiskCacheStrategy = DiskCacheStrategy.DATA){
        // This follows the same Activity guard as the other loaders.
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }
        // Only a null path is rejected here, while an empty string still starts a request.
        // Clearing first cancels any earlier request on the view.
        if(view != null && path != null){
            Glide.with(context).clear(view)
            // An error id of 0 or less means no error image is set, so a failed load leaves the
            // view as the clear left it.
            if(error > 0) {
                Glide.with(context).load(path).error(error)
                    .diskCacheStrategy(cacheStrategy).into(view)
            }else {
                Glide.with(context).load(path)
                    .diskCacheStrategy(cacheStrategy).into(view)
            }
        }
    }

    /**
     * 显示svga动画
     */
    fun loadSvga(context: Context, path: String?, view: ImageView?, priority: Priority = Priority.NORMAL,
                 options: Bundle? = null){
        // This follows the same Activity guard as the other loaders.
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }
        // Only an SVGAView can take the parsed animation, because SvgaParserCallback casts to it.
        if(path != null && view is SVGAView){
            Glide.with(context).asFile().load(path)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(priority)
                .addListener(SvgaLoadListener(path, view, options))
                .submit()
        }
    }

    /**
     * These helpers compare a FileType's des text with the given string, so callers pass
     * fileType.toString() rather than a path.
     */
    private fun isSvga(path: String?) = TextUtils.equals(FileType.SVGA.des, path)
    private fun isWebp(path: String?) = TextUtils.equals(FileType.WEBP.des, path)
    private fun isGif(path: String?) = TextUtils.equals(FileType.GIF.des, path)
    private fun isLottie(path: String?) = TextUtils.equals(FileType.LOTTIE.des, path)
    private fun isMp4(path: String?) = TextUtils.equals(FileType.MP4.des, path)
    private fun isVap(path: String?) = TextUtils.equals(FileType.VAP.des, path)

    /**
     * 显示 图片
     * @param error 采用res加载
     */
    @SuppressLint("CheckResult")
    /** A user's avatar into [view], [placeholder] while it loads. */
    fun loadAvatar(context: Context?, path: String?, view: ImageView?, @DrawableRes placeholder: Int = 0) =
        loadImage(context, path, view, placeholder)

    /**
     * A null view does nothing. The one resource id serves as the loading, error and fail image
     * through loadWithPlaceholders.
     */
    fun displayWithRes(context: Context, path: String?,
                       view: ImageView?, @DrawableRes error: Int = R.mipmap.place_holder, priority: Priority = Priority.NORMAL,
                       options: Bundle? = null){
        if(view != null){
            loadWithPlaceholders(context, path, error, error, error, view, priority, options)
        }
    }

    /**
     * 显示 图片
     */
    @SuppressLint("CheckResult")
    fun displayDrawable(context: Context, path: String?,
                       view: ImageView?, error: Drawable, priority: Priority = Priority.NORMAL){
        // The given drawable serves as the loading, error and fallback image, and routing is done
        // by display.
        if(view != null){
            display(context, path, error, error, error, view, priority)
        }
    }


    /**
     * Both callbacks return true, which tells Glide the event is handled, so the discarded submit
     * target never receives the file.
     */
    private class SvgaLoadListener(private val path: String, private val view: ImageView, private val options: Bundle?): RequestListener<File> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<File>,
            isFirstResource: Boolean
        ): Boolean {
            Log.e(TAG, "svga load failed on glide")
            return true
        }

        override fun onResourceReady(
            resource: File,
            model: Any,
            target: Target<File>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            if (resource == null) {
                return true
            }
            // The downloaded file is parsed with the path as the parser's cache key. Parse errors
            // thrown here are only logged.
            try {
                SVGAParser.shareParser()
                    .decodeFromInputStream(FileInputStream(resource), path, SvgaParserCallback(view, options), true)
            } catch (e: Exception) {
                LogUtils.e(e.message)
            }
            return true
        }

        private class SvgaParserCallback(private val view: ImageView, private val options: Bundle?): SVGAParser.ParseCompletion {

            /**
             * getInt without a default returns 0 for a missing key. So with an options bundle
             * lacking loopCount, loops is 0, and -1 is used only when options is null.
             */
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                // 设置循环次数
                val svgaImageView = view as SVGAView
                svgaImageView.setLoops(options?.getInt("loopCount") ?: -1)
                svgaImageView.imageDrawable = drawable
                svgaImageView.startAnimation()
                // displayBorders always sets this key, so animations reached through displayImage
                // become visible only after parsing completes.
                if(options?.getBoolean("visAfterCompleted") == true){
                    svgaImageView.visibility = View.VISIBLE
                }
            }

            /**
             * Parser errors are only logged, and the view keeps its previous drawable and
             * visibility.
             */
            override fun onError() {
                Log.e(TAG, "svga parser error")
            }
        }
    }

    /**
     * Both callbacks return false, so Glide still applies the loaded drawable, or the error
     * drawable, to the view itself.
     */
    private class DrawableLoadListener(private val options: Bundle?, private val view: ImageView, private val name: String?): RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            if(options?.getBoolean("visAfterCompleted") == true){
                view.visibility = View.VISIBLE
            }
            // The loaded path is stored under this fixed tag key so other code can read what the
            // view shows.
            view.setTag(2147483640, name) //记录view里面加载的path
            return false
        }
    }

    /**
     * onLoadCleared does nothing, so the view keeps its last bitmap even after Glide releases the
     * request.
     */
    private class BitmapTarget(private val view: ImageView?, private val options: Bundle?): CustomTarget<Bitmap>() {
        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            try {
                // 复制一份Bitmap再显示
                val newRes = if(null == resource.config){
                    resource
                }else{
                    // A mutable copy is shown instead of Glide's own bitmap, because the target
                    // never drops its reference on clear. The view then does not depend on a
                    // bitmap that Glide may reuse. A null config or a failed copy falls back to
                    // the original.
                    resource.copy(resource.config, true)
                } ?: resource
                // The bitmap is set through post, so it lands on the view's UI thread whatever
                // thread delivers the resource.
                view?.post {
                    if(options?.getBoolean("visAfterCompleted") == true){
                        view.visibility = View.VISIBLE
                    }
                    view.setImageBitmap(newRes)
                }
            }catch (e: Exception){
                LogUtils.e(e.message)
            }
        }
    }

    /**
     * Returning false on failure lets Glide notify the submit target, where nothing else happens.
     * On success, the file is handed to the main looper.
     */
    private class WebpLoadListener(private val context: Context, private val view: ImageView?, private val options: Bundle?): RequestListener<File> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<File>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: File,
            model: Any,
            target: Target<File>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            if(resource != null){
                try {
                    // A Handler on the context's main looper makes applyWebp run on the UI thread.
                    Handler(context.mainLooper).post {
                        applyWebp(view, resource, options)
                    }
                } catch (e: Exception) {
                    LogUtils.e(e.message)
                }
            }
            return true
        }

        /**
         * As in the svga path, a present options bundle without loopCount yields 0, and -1 is used
         * only when options is null.
         */
        private fun applyWebp(view: ImageView?, resource: File, options: Bundle?) {
            if (null != view) {
                val drawable = WebPDrawable.fromFile(resource.path)
                drawable.setLoopCount(options?.getInt("loopCount") ?: -1)
                view.setImageDrawable(drawable)
            }
            // Visibility is set after the drawable, so the view never appears empty.
            if(options?.getBoolean("visAfterCompleted") == true){
                Log.i(TAG, "displayWebp, before vis = ${view?.visibility}")
                view?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * This mirrors WebpLoadListener for gif files: view changes are posted to the main looper, and
     * success returns true.
     */
    private class GifLoadListener(private val context: Context, private val view: ImageView?, private val options: Bundle?): RequestListener<File> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<File>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: File,
            model: Any,
            target: Target<File>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            if(resource != null){
                try {
                    Handler(context.mainLooper).post {
                        applyGif(view, resource, options)
                    }
                } catch (e: Exception) {
                    LogUtils.e(e.message)
                }
            }
            return true
        }

        /**
         * The file is shown through its file URI. The loop count applies only if the view turns
         * that URI into a GifDrawable, and it defaults to 65535 when the key or bundle is missing.
         */
        private fun applyGif(view: ImageView?, resource: File?, options: Bundle?) {

            if (null != view) {
                val uri = Uri.fromFile(resource)
                view.setImageURI(uri)
            }
            (view?.drawable as? GifDrawable)?.loopCount = options?.getInt("loopCount", 65535) ?: 65535
            if(options?.getBoolean("visAfterCompleted") == true){
                Log.i(TAG, "displayGif, before vis = ${view?.visibility}")
                view?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clear and failure callbacks are empty, so the view keeps its current image in both cases.
     */
    private class ScaledBitmapTarget(private val imageView: ImageView, private val scale: Float, private val radius: Float): CustomViewTarget<ImageView, Bitmap>(imageView) {
        override fun onResourceCleared(placeholder: Drawable?) {
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
        }

        /**
         * fastBlur applies the given scale and radius to the bitmap. Any exception is logged and
         * leaves the view unchanged.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            try {
                imageView.setImageBitmap(
                    ImageUtils.fastBlur(
                        resource,
                        scale,
                        radius
                    )
                )
            }catch (e: Exception){
                LogUtils.e(e.message)
            }
        }
    }

    /**
     * 显示九宫格图片
     */
    private class NinePatchTarget(private val targetView: View, private val forceNinePatch: Boolean, private val path: String, private val context: Context, view: View):
        CustomViewTarget<View, File>(view) {
        /**
         * A cleared request leaves the background as it is.
         */
        override fun onResourceCleared(placeholder: Drawable?) {

        }

        /**
         * On failure the background and the tag under the same key are removed, so no stale image
         * remains.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            applyFail(targetView)
        }

        override fun onResourceReady(resource: File, transition: Transition<in File>?){
            try {
                // The decode and background change run inside view.post, which keeps them on the
                // UI thread.
                targetView.post {
                    applyNinePatch(targetView, resource, forceNinePatch, path, context)
                }
            }catch (e: Exception){
                LogUtils.e(e.message)
            }
        }

        companion object{
            /**
             * When the view's tag under this key is true, the tag and background are cleared and
             * the file is not decoded.
             */
            fun applyNinePatch(view: View, resource: File, forceNinePatch: Boolean, path: String, context: Context) {
                val needDeleteDrawable = view.getTag(2147483642) as? Boolean
                if(needDeleteDrawable == true){
                    view.setTag(2147483642, null)
                    view.background = null
                    return
                }
                // The file is decoded in full, and its nine-patch chunk, if any, is read from the
                // decoded bitmap.
                val bitmap = BitmapFactory.decodeFile(resource.path)
                // The image counts as nine-patch when the decoded bitmap carries a compiled chunk
                // or when NinePatchChunk.isRawNinePatchBitmap accepts the bitmap itself.
                val nineOrNot = NinePatch.isNinePatchChunk(bitmap.ninePatchChunk) || NinePatchChunk.isRawNinePatchBitmap(bitmap)
                Log.i(
                    TAG,
                    "onResourceReady nineOrNot=$nineOrNot, $forceNinePatch. $path, $view, $resource"
                )
                // Nine-patch images become a drawable built by BitmapType.getNinePatchDrawable
                // with an empty padding Rect, and other images a plain BitmapDrawable.
                view.background = if (nineOrNot) {
                    BitmapType.getNinePatchDrawable(
                        context.resources,
                        bitmap,
                        path,
                        Rect()
                    )
                } else {
                    BitmapDrawable(bitmap)
                }
            }

            /**
             * Resetting the tag as well as the background means a failed load leaves nothing under
             * this key for a later load to read.
             */
            fun applyFail(view: View) {
                view.setTag(2147483642, null)
                view.setBackground(null)
            }
        }
    }

    /**
     * This listener does the same work as NinePatchTarget for a submit() request: it decodes the
     * downloaded file and sets the result as the view's background.
     */
    private class NinePatchLoadListener(private val view: View, private val forceNinePatch: Boolean, private val path: String, private val context: Context): RequestListener<File> {

        override fun onResourceReady(
            resource: File,
            model: Any,
            target: Target<File>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            try {
                // Posting moves the decode and background change onto the view's UI thread.
                view.post {
                    applyNinePatch(resource, view, forceNinePatch, path, context)
                }
            }catch (e: Exception){
                LogUtils.e(e.message)
            }
            // Returning true stops Glide from passing the file to the discarded submit target.
            return true
        }

        private fun applyFail(view: View) {
            view.setTag(2147483642, null)
            view.setBackground(null)
        }

        companion object{
            /**
             * The null check and the tag-controlled discard behave as in
             * NinePatchTarget.applyNinePatch.
             */
            private fun applyNinePatch(resource: File?, view: View, forceNinePatch: Boolean, path: String?, context: Context) {
                if(null == resource) return
                val needDeleteDrawable = view.getTag(2147483642) as? Boolean
                if(needDeleteDrawable == true) {
                    view.setTag(2147483642, null)
                    view.background = null
                    return
                }
                val bitmap = BitmapFactory.decodeFile(resource.path)
                val ninePatchRaw = NinePatch.isNinePatchChunk(bitmap.ninePatchChunk) || NinePatchChunk.isRawNinePatchBitmap(bitmap)
                Log.i(TAG, "onResourceReady nineOrNot=$ninePatchRaw, $forceNinePatch. $path, $view, $resource")
                view.background = if(ninePatchRaw) {
                    BitmapType.getNinePatchDrawable(
                        context.resources,
                        bitmap,
                        path,
                        Rect()
                    )
                } else {
                    BitmapDrawable(bitmap)
                }
            }
        }

        /**
         * On failure the background and tag are cleared at once, without posting.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<File>,
            isFirstResource: Boolean
        ): Boolean {
            applyFail(view)
            return true
        }
    }

    /**
     * 显示资源图片类型监听
     */
    private class FileTypeLoadListener(
        private val type: FileType?,
        private val wrapper: AnimViewWrapper?,
        private val context: Context,
        private val path: String?,
        private val loopCount: Int
    ): RequestListener<File> {
        /**
         * Download failures are swallowed, and the wrapper keeps whatever visibility displayImage
         * already gave it.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<File>,
            isFirstResource: Boolean
        ): Boolean {
            return true
        }

        /**
         * The wrapper views are touched only inside wrapper.post, so every UI change runs on the
         * UI thread. Any exception thrown while dispatching is logged and the result is dropped.
         */
        override fun onResourceReady(
            resource: File,
            model: Any,
            target: Target<File>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            try {
                // displayImage only downloads for VAP, LOTTIE, ZIP, MP4, WEBP and NINEPATCH, so
                // the else branch just logs anything else.
                when (type) {
                    FileType.VAP -> {
                        wrapper?.post {
                            applyVap(wrapper, resource, loopCount)
                        }
                    }
                    // A .lottie path and a .zip path are both read as a zipped Lottie animation.
                    FileType.LOTTIE, FileType.ZIP -> {
                        wrapper?.post {
                            applyLottie(wrapper, resource, loopCount)
                        }
                    }
                    FileType.MP4 -> {
                        wrapper?.post {
                            applyMp4(wrapper, resource)
                        }
                    }
                    FileType.WEBP -> {
                        wrapper?.post {
                            applyWebp(wrapper, resource, loopCount)
                        }
                    }
                    FileType.NINEPATCH -> {
                        // For nine-patch files the decode happens on the callback thread, and only
                        // setting the background is posted to the UI thread.
                        val bitmap = BitmapFactory.decodeFile(resource!!.path)
                        val ninePatchRaw = NinePatch.isNinePatchChunk(bitmap.ninePatchChunk) || NinePatchChunk.isRawNinePatchBitmap(bitmap)
                        val drawable = if(ninePatchRaw) {
                            BitmapType.getNinePatchDrawable(
                                context.resources,
                                bitmap,
                                path,
                                Rect()
                            )
                        } else {
                            BitmapDrawable(bitmap)
                        }
                        wrapper?.post {
                            // The drawable goes to the wrapper's default view as its background.
                            applyDrawable(wrapper, drawable)
                        }
                    }
                    else -> {
                        Log.e(TAG, "unknown res = $path")
                    }
                }
            }catch (e: Exception){
                LogUtils.e(e.message)
            }
            return true
        }

        companion object{
            /**
             * The file's path string stored in the view's tag decides whether to restart. For the
             * same file, only the loop count is updated, and play restarts if stopped. For a new
             * file, the tag is updated and playback is stopped and started again. A loopCount of 0
             * or less plays Int.MAX_VALUE loops: the default -1 becomes Int.MAX_VALUE, while 3
             * stays 3.
             */
            private fun applyVap(wrapper: AnimViewWrapper?, resource: File?, loopCount: Int) {
                // The ANIM_VIEW, ANIM_VIEW_VAP, ANIM_VIEW_LOTTIE and ANIM_VIEW_VIDEO layers are read as an
                // ImageView, AnimView, LottieAnimationView and VideoView respectively.
                val view = wrapper?.getView<AnimView>(AnimViewWrapper.Location.ANIM_VIEW_VAP)
                view?.let { view ->
                    view.visibility = View.VISIBLE
                    val name = resource?.toString()
                    val isSame = name != null && name == view.tag as? String
                    if(isSame) {
                        Log.i(TAG, "vap same as before, so wo don't refresh")
                        view.setLoop(if(loopCount <= 0) Int.MAX_VALUE else loopCount)
                        if(!view.isRunning) {
                            view.startPlay(resource!!)
                        }
                    }else{
                        view.setTag(resource?.toString())
                        view.stopPlay()
                        view.setLoop(if(loopCount <= 0) Int.MAX_VALUE else loopCount)
                        view.startPlay(resource!!)
                    }
                }
            }

            /**
             * This fills the wrapper's view fetched without a location. The loop count passes
             * unchanged, so it is -1 when displayImage found no key.
             */
            private fun applyWebp(wrapper: AnimViewWrapper?, resource: File?, loopCount: Int) {
                val view = wrapper?.getView<ImageView>()
                view?.let { view ->
                    val drawable = WebPDrawable.fromFile(resource!!.path)
                    drawable.setAutoPlay(true)
                    drawable.setLoopCount(loopCount)
                    view.setImageDrawable(drawable)
                    view.visibility = View.VISIBLE
                }
            }

            /**
             * This sets the drawable as the background of the wrapper's view fetched without a
             * location, not as its image.
             */
            private fun applyDrawable(wrapper: AnimViewWrapper?, drawable: Drawable?) {
                val view = wrapper?.getView<View>()
                view?.let { view ->
                    view.setBackground(drawable)
                }
            }

            /**
             * The composition loads asynchronously from the zip stream, with the file path as its
             * cache key, while the repeat count and visibility are set at once. A loopCount of -1
             * equals Lottie's infinite repeat value, so the default loops forever.
             */
            private fun applyLottie(wrapper: AnimViewWrapper?, resource: File?, loopCount: Int) {
                val view = wrapper?.getView<LottieAnimationView>(AnimViewWrapper.Location.ANIM_VIEW_LOTTIE)
                view?.let { view ->
                    LottieCompositionFactory.fromZipStream(ZipInputStream(FileInputStream(resource!!)), resource.toString())
                        .addListener { composition -> applyComposition(view, composition) }
                        .addFailureListener { throwable -> logLottieFailure(throwable) }
                    view.setRepeatCount(loopCount)
                    view.visibility = View.VISIBLE
                }
            }

            /**
             * This plays only after a composition is set, because it runs from the success
             * listener.
             */
            private fun applyComposition(view: LottieAnimationView, composition: LottieComposition?) {
                view.setComposition(composition!!)
                view.playAnimation()
            }

            /**
             * A failed zip load is only logged, and the view stays visible but empty.
             */
            private fun logLottieFailure(e: Throwable) {
                Log.e(TAG, "lottie Failure", e)
            }

            /**
             * The video loops forever through startLooping, because no loop count reaches this
             * path.
             */
            private fun applyMp4(wrapper: AnimViewWrapper?, resource: File?) {
                val view = wrapper?.getView<VideoView>(AnimViewWrapper.Location.ANIM_VIEW_VIDEO)
                view?.let { view ->
                    view.setOnPreparedListener {
                            startLooping(it)
                    }
                    view.setVideoPath(resource?.path)
                    view.visibility = View.VISIBLE
                }
            }

            /**
             * This runs on prepare, so looping is set before playback starts.
             */
            private fun startLooping(player: MediaPlayer){
                player.isLooping = true
                player.start()
            }
        }
    }
}
