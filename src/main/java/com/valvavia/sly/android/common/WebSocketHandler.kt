/*
 * Turns the socket's binary frames into protobuf Message objects and tracks the socket's state in
 * connectStatus. connect and reconnect create the socket, and the callbacks move connectStatus
 * through Connecting, Open, Closing, Closed or Canceled. The send helpers wrap typed protobuf
 * requests in a Message envelope and send them as binary frames. Set the listener before connect
 * to see onOpen. close clears the listener, so it must be set again before the next connect.
 */
package com.valvavia.sly.android.common

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.google.protobuf.InvalidProtocolBufferException
import com.valvavia.cloud.suileyoo.echo.protos.Connect
import com.valvavia.cloud.suileyoo.echo.protos.MessageOuterClass
import com.valvavia.sly.android.util.ChannelUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import java.util.concurrent.TimeUnit

/**
 * One socket for the whole process. The handler passes itself to OkHttp as the socket listener, so
 * every callback arrives here; those for the current socket are forwarded to a single MessageListener.
 */
class WebSocketHandler private constructor() : WebSocketListener() {

    companion object {

        @Volatile
        private var instance: WebSocketHandler? = null

        /**
         * Double-checked locking on the class with a volatile field creates only one instance.
         * Nothing resets it, so the result is never null despite the nullable type.
         */
        fun getInstance(): WebSocketHandler? {
            if (instance == null) {
                synchronized(WebSocketHandler::class.java) {
                    if (instance == null) {
                        instance = WebSocketHandler()
                    }
                }
            }
            return instance
        }
    }

    enum class ConnectStatus {
        Connecting,
        Open,
        Closing,
        Closed,
        Canceled;
    }

    interface MessageListener {
        fun onClosed()
        @Throws(InvalidProtocolBufferException::class)
        fun onMessage(message: MessageOuterClass.Message?)
        fun onFailure(throwable: Throwable?)
        fun onOpen()
    }

    private var client: OkHttpClient? = null
    private var webSocket: WebSocket? = null
    private var listener: MessageListener? = null
    /**
     * Null until the first connect. isConnected also needs webSocket to be non-null, so a stale
     * status alone never reads as connected.
     */
    private var connectStatus: ConnectStatus? = null

    init {
        initClient()
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        synchronized(this) {
            // Callbacks from a socket that connect or reconnect has since replaced, or that close
            // has dropped, are ignored here. The listener is called outside the lock.
            if (webSocket !== this.webSocket) return
            connectStatus = ConnectStatus.Closed
        }
        listener?.onClosed()
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        synchronized(this) {
            if (webSocket !== this.webSocket) return
            connectStatus = ConnectStatus.Closing
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        synchronized(this) {
            if (webSocket !== this.webSocket) return
            // A failure, including one caused by cancel, ends as Canceled, which lets reconnect
            // build a new socket.
            connectStatus = ConnectStatus.Canceled
        }
        listener?.onFailure(t)
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        // Here no socket identity check is made. A frame that fails to parse is reported through
        // onFailure and leaves connectStatus unchanged. Text frames are not overridden, so
        // WebSocketListener drops them.
        if (listener != null) {
            try {
                val im = MessageOuterClass.Message.parseFrom(bytes.toByteArray())
                listener?.onMessage(im)
            } catch (e: InvalidProtocolBufferException) {
                listener?.onFailure(e)
            }
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        connectStatus = ConnectStatus.Open
        listener?.onOpen()
    }

    /**
     * 关闭网络请求。
     */
    fun cancel() {
        // Drops the connection at once without a close handshake, and OkHttp reports this through
        // onFailure.
        webSocket?.cancel()
    }

    /**
     * 关闭WebSocket连接。
     */
    fun close() {
        if (webSocket != null) {
            LogUtils.i("MainActivity -> close")
            // 1000 is the normal-closure code of the WebSocket protocol. Clearing the fields
            // afterwards makes later callbacks of this socket fail the identity check. It also
            // turns reconnect into a no-op until connect is called.
            webSocket?.close(1000, null)
            webSocket = null
            listener = null
        }
    }

    /**
     * 通过指定wsUrl，建立WebSocket连接。
     *
     * @param wsUrl WebSocket服务地址。
     */
    fun connect(wsUrl: String) {
        LogUtils.i("MainActivity -> connect:$wsUrl")
        // Request.Builder.url throws IllegalArgumentException for a string that is not an http,
        // https, ws or wss URL.
        val request: Request = Request.Builder().url(wsUrl).build()
        synchronized(this) {
            connectStatus = ConnectStatus.Connecting
            // A socket already held is replaced, not closed, and its later callbacks are ignored
            // by the identity checks. client is set in init, so it is non-null here.
            webSocket = client?.newWebSocket(request, this)
        }
    }

    fun initClient() {
        client = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Example: after onFailure the status is Canceled, so this returns false and reconnect
     * proceeds. Before any connect, or after close, webSocket is null and the result is false.
     */
    fun isConnected(): Boolean =
            webSocket != null && (connectStatus == ConnectStatus.Connecting || connectStatus == ConnectStatus.Open)

    fun reconnect() {
        if (isConnected()) return
        if (webSocket != null) {
            LogUtils.i("MainActivity -> reconnect")
            synchronized(this) {
                connectStatus = ConnectStatus.Connecting
                // Reuses the previous socket's request, so the URL from the last connect is dialed
                // again.
                webSocket = client!!.newWebSocket(webSocket!!.request(), this)
            }
        }
    }

    /**
     * 发送文本内容给服务端。
     *
     * @param text 需要发送的文本内容。
     */
    fun sendText(text: String) {
        // Both send methods do nothing when there is no socket. OkHttp queues frames sent while
        // the socket is still connecting.
        webSocket?.send(text)
    }

    /**
     * 发送二进制数据给服务端。
     *
     * @param bytes 需要发送的二进制数据。
     */
    fun sendBytes(bytes: ByteArray) {
        webSocket?.send(ByteString.of(*bytes))
    }

    fun sendConnectParams(gameId: Long, replace: Boolean) {
        // The request carries the game id, the replace flag and the channel from ChannelUtil. Its
        // bytes become the content of a CONNECT_PARAMS_REQUEST envelope.
        val cpReq = Connect.ConnectParamsRequest.newBuilder().setGameId(gameId)
            .setReplace(replace)
            .setSourceCode(ChannelUtil.getChannel(Utils.getApp())).build()
        val cpMsg = MessageOuterClass.Message.newBuilder()
            .setType(MessageOuterClass.Message.Type.CONNECT_PARAMS_REQUEST)
            .setContent(cpReq.toByteString())
            .build()
        sendBytes(cpMsg.toByteArray())
        // The flag goes into the in-memory cache even when sendBytes found no socket.
        CacheMemoryStaticUtils.put("first_send_cpr", false)
    }

    fun sendConnectStatusRequest() {
        // The default instance serializes to an empty payload, so the envelope's type carries all
        // the information.
        val csr = Connect.ConnectStatusRequest.getDefaultInstance()
        val csmsg = MessageOuterClass.Message.newBuilder()
            .setType(MessageOuterClass.Message.Type.CONNECT_STATUS_REQUEST)
            .setContent(csr.toByteString())
            .build()
        sendBytes(csmsg.toByteArray())
    }

    fun sendPing() {
        val mssage = MessageOuterClass.Message.newBuilder()
            .setType(MessageOuterClass.Message.Type.PING).build()
        sendBytes(mssage.toByteArray())
    }

    fun setListener(listener: MessageListener?) {
        // Passing null stops forwarding, but callbacks still update connectStatus.
        this.listener = listener
    }
}
