/*
 * Plays a stream in a SurfaceView through an Aliyun player, after fetching the stream's view URL
 * over HTTP. Construction loads the native library, adds the surface centred in the frame, creates
 * the player, binds the surface's lifecycle to the player's display and applies a low-latency
 * buffer config. startPlay stores the observer and sends the URL request. updateConnectInfo then
 * takes a response holding viewUrl, sets it as the data source, registers listeners and prepares.
 * Once prepared, the player starts and notifies the observer; each error schedules another
 * prepare, which release cancels.
 */
package com.valvavia.sly.android.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import android.widget.Toast
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.source.UrlSource
import com.google.gson.JsonObject
import com.valvavia.sly.android.sdk.bean.ConnectInfo
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.sdk.util.HttpUtils
import kotlin.jvm.JvmOverloads
import ok.BaseView
import org.json.JSONObject

class VideoPlayViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseView {

    private var mSurfaceView: SurfaceView? = null

    private var mEventObserver: EventObserver? = null

    private var mPlayState = -1

    private var mAliyunPlayer: AliPlayer? = null

    // The retry an error schedules; release cancels it.
    private val mRetryPrepare = Runnable { mAliyunPlayer?.prepare() }

    init {
        // Loaded before initVideoView, which creates the player.
        System.loadLibrary("RtsSDK")
        initVideoView()
    }

    private fun initPlayer() {
        mAliyunPlayer = AliPlayerFactory.createAliPlayer(context.applicationContext)
        mSurfaceView?.apply {
            holder?.apply {
                // The player gets the holder when the surface is created and null when it is
                // destroyed, so it never draws into a dead surface; a size change only triggers a
                // redraw.
                addCallback(object : SurfaceHolder.Callback {
                    override fun surfaceChanged(
                        holder: SurfaceHolder,
                        format: Int,
                        width: Int,
                        height: Int
                    ) {
                        mAliyunPlayer?.redraw()
                    }

                    override fun surfaceCreated(holder: SurfaceHolder) {
                        mAliyunPlayer?.setDisplay(holder)
                    }

                    override fun surfaceDestroyed(holder: SurfaceHolder) {
                        mAliyunPlayer?.setDisplay(null)
                    }
                })
            }
        }
        // The player's config is edited in place, then handed back with setConfig in the second
        // apply.
        mAliyunPlayer?.config?.apply {
            //设置最大缓冲区为1000毫秒
            mMaxBufferDuration = 1000
            //设置高缓冲时长10毫秒
            mHighBufferDuration = 10
            //设置起播缓冲区时长10毫秒
            mStartBufferDuration = 10
        }.apply {
            mAliyunPlayer?.setConfig(this)
        }
    }

    private fun initVideoView() {
        mSurfaceView = SurfaceView(context)
        // The surface wraps its content and is centred in the frame.
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        addView(mSurfaceView, lp)
        initPlayer()
    }

    override fun error(e: Throwable?, code: Int) {
        Log.i("wwj", "error: ${e?.message}")
        // ApiException messages are shown as they are; any other throwable, or null, shows the
        // fixed text.
        if (e is ApiException) {
            showToast(e.message)
        } else {
            showToast("服务器开小差，请稍候重试")
        }
    }

    override fun isLoadingEnable(type: Int): Boolean {
        // Returns false for every type.
        return false
    }

    override fun start(code: Int) {
    }

    override fun end(code: Int) {
    }

    fun release() {
        Log.i("wwj", "release")
        // Removing the queued retry keeps a pending prepare from running after release; nulling
        // the player turns later calls on it into no-ops.
        removeCallbacks(mRetryPrepare)
        mAliyunPlayer?.release()
        mAliyunPlayer = null
    }

    /**
     * 设置是否开启禁音
     */
    fun setNeedMute(needMute: Boolean) {
        Log.i("wwj", "setNeedMute: $needMute")
        mAliyunPlayer?.isMute = needMute
    }

    /**
     * 开始播放
     */
    fun startPlay(info: ConnectInfo?, eventObserver: EventObserver?) {
        // Stored before the request so the prepared listener can notify it.
        mEventObserver = eventObserver
        requestConnectInfo(info)
    }

    fun getPlayer() = mAliyunPlayer

    fun stop() {
        mAliyunPlayer?.stop()
        // Undoes the media-overlay Z-order that the first rendered frame turns on.
        mSurfaceView?.setZOrderMediaOverlay(false)
    }

    private fun requestConnectInfo(info: ConnectInfo?) {
        HttpUtils.requestGetViewUrl(
            this,
            // The request's token takes the prefix; the caller's ConnectInfo keeps its own, so the
            // same instance can start playback again.
            info?.let { "Bearer " + it.token },
            info?.serial,
            info?.viewType,
            info?.rts ?: 0,
            REQUEST_CONNECT_INFO
        )
    }

    fun updateConnectInfo(response: ResponseItem<JsonObject>) {
        val urlSource = UrlSource()
        // A missing data object or viewUrl leaves the uri null.
        urlSource.uri = response.data?.get("viewUrl")?.asString
        mAliyunPlayer?.setDataSource(urlSource)

        mAliyunPlayer?.setOnErrorListener { info ->
            Log.i("wwj", "onPlayError: ${info.msg}")
            // Every error posts another prepare 5000 ms later, with no limit, so a stream that
            // keeps failing is retried every five seconds.
            postDelayed(mRetryPrepare, 5000L)
        }
        mAliyunPlayer?.setOnRenderingStartListener {
            //首帧渲染显示
            Log.i("wwj", "onRenderingStart: 首帧渲染显示事件")
            mSurfaceView?.setZOrderMediaOverlay(true)
        }
        mAliyunPlayer?.setOnStateChangedListener {
            Log.i("wwj", "onStateChanged: $it")
            mPlayState = it
        }
        mAliyunPlayer?.setOnPreparedListener {
            Log.i("wwj", "onPrepared")
            // The observer gets an empty JSONObject before playback starts.
            mEventObserver?.onStartPlayerVideo(JSONObject())
            mAliyunPlayer?.start()
        }
        mAliyunPlayer?.prepare()
    }

    private fun showToast(msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun isInPlayingState(): Boolean {
        // 3 is the player's started state
        return mPlayState == 3
    }

    /**
     * The JvmName keeps this getter's JVM signature apart from the isInPlayingState() function.
     */
    @get:JvmName("inPlayingState")
    val isInPlayingState: Boolean
        get() = isInPlayingState()


    companion object {
        // Passed as the request code of the view-URL request.
        private const val REQUEST_CONNECT_INFO = 0x1001
    }


}
