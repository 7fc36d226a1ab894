package product.clicklabs.jugnoo.websocket

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.config.Config

/**
 * The one web socket on which the server pushes ride events (the driver's and shuttle's
 * locations) as JSON text. One message listener at a time; with auto-connect on, a socket that
 * fails or is closed by the server is opened again after a few seconds.
 */
object SocketHelper {

    private val client by lazy { OkHttpClient() }
    private var socket: WebSocket? = null
    private var connected = false
    private var connecting = false
    private var autoConnect = false
    private var messageListener: MessageListener? = null

    fun interface MessageListener {
        fun onMessage(message: String)
    }

    fun isConnected() = connected

    fun isConnecting() = connecting

    fun setAutoConnect(autoConnect: Boolean) {
        this.autoConnect = autoConnect
    }

    fun setAutoReconnect(autoReconnect: Boolean) = setAutoConnect(autoReconnect)

    fun setMessageListener(listener: MessageListener) {
        messageListener = listener
    }

    fun connect() {
        if (connected || connecting) return
        connecting = true
        val url = Config.getServerUrl().replaceFirst("http", "ws") + "/socket?access_token=" + (Data.userData?.accessToken ?: "")
        socket = client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                connecting = false
                connected = true
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                messageListener?.onMessage(text)
            }

            // The server's close is answered, so that onClosed follows. 1000, not its code: OkHttp
            // refuses to send the reserved ones (1005 for an empty close, 1006, 1012 to 2999).
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = onDropped(webSocket)

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = onDropped(webSocket)
        })
    }

    private fun onDropped(webSocket: WebSocket) {
        if (webSocket !== socket) return
        connected = false
        connecting = false
        socket = null
        if (autoConnect) Handler(Looper.getMainLooper()).postDelayed({ if (autoConnect && socket == null) connect() }, 5000)
    }

    /** Closes the socket and turns auto-connect off. */
    fun disconnect() {
        autoConnect = false
        socket?.close(1000, null)
        socket = null
        connected = false
        connecting = false
    }
}
