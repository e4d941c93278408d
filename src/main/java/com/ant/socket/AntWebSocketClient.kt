/*
 * Extends a Java-WebSocket client so that it forwards non-empty text frames to messageListener and
 * connection-state text to linkListener, and keeps the link alive with a coroutine heartbeat.
 * onOpen starts the heartbeat job. The job pings while the socket is open and calls reconnect once
 * the socket reports closed. job is the one shared handle: startNetPing, close and the lifecycle
 * callbacks all cancel it. bindLifecycleOwner supplies the lateinit context used for toasts and
 * ties the heartbeat and close to an activity.
 */
package com.ant.socket

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import java.net.URI
import java.util.Date

import javax.net.ssl.SSLParameters

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.java_websocket.client.WebSocketClient
import org.java_websocket.enums.ReadyState
import org.java_websocket.handshake.ServerHandshake

class AntWebSocketClient(httpUrl: String) : WebSocketClient(URI.create(httpUrl)) {
    var messageListener: ((String) -> Unit)? = null
    var linkListener: ((String) -> Unit)? = null
    var job :  Job? =null
    lateinit var context: Context
    override fun onOpen(handshakeData: ServerHandshake) {
        startNetPing()
        // linkListener gets "11" on open but a readable message on close, so listeners must tell
        // the two apart by content.
        linkListener?.invoke("11")
    }

    override fun onMessage(message: String?) {
        logcat("msg---onMessage->\n $message \n")
        if (message.isNullOrEmpty()) return
        messageListener?.invoke(message)
    }


    override fun send(text: String?) {
        logcat("msg---send-> isClose ==="+isClosed+"  iisClosed---" + isClosed + text)
        // Text is dropped without notice when the socket is not open or the text is null or empty.
        if (!isOpen) return
        if (text.isNullOrEmpty()) return
        if (isClosed || isClosing) {
            Toast.makeText(context,"服务已断开，正在重新链接",Toast.LENGTH_SHORT).show()
        } else {
             // Sends can come from the heartbeat coroutine off the main thread, so the failure
             // toast is posted to the main looper, and only once a context has been bound.
             try {
                 super.send(text)
             } catch (e: Exception) {
                 if (::context.isInitialized) {
                     Handler(Looper.getMainLooper()).post {
                         Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show()
                     }
                 }
             }
        }
    }

    var currentPage = 1
    var lastId = ""

    /**
     * The heartbeat is neither cancelled nor restarted here; the running job sees isClosed on its
     * next tick and calls reconnect.
     */
    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        val sb = StringBuilder()
        linkListener?.invoke("您已掉线，请点击重新链接")
        logcat("msg---onClose->" + sb.append("onClose at time：").append(Date()).append("\n")
            .append("onClose info:").append(code).append(reason).append(remote)
            .append("\n").toString())
    }

    val tag = "im--> "

    override fun onError(ex: java.lang.Exception?) {
        logcat("msg---onError->" + ex?.cause)
        ex?.printStackTrace()
    }

    private fun logcat(string: String) {
        Log.e("msg", "im-->  $string")
    }
    var isFirstConnect = true

    override fun close() {
        logcat("close---> $isClosed  $isClosing")
        // Once closing has begun, later calls return at once, so only the first call cancels the
        // heartbeat.
        if (isClosed || isClosing) return
        job?.cancel()
        super.close()
    }

    override fun reconnect() {
        // A client that never connected uses connect. The library's reconnect is used only after a
        // close, and isFirstConnect is cleared at that point.
        if (readyState === ReadyState.NOT_YET_CONNECTED) {
             connect()
        } else if (isClosed) {
            isFirstConnect = false
            super.reconnect()
        }
    }
     override fun connect() {
         logcat("connect---> $isOpen")
        if (isOpen) return
        super.connect()
    }

    val ping = "{\"type\":\"ping\"}"
    fun startNetPing() {
        // Cancelling first keeps a single ping loop when both onOpen and onResume start one.
        job?.cancel()
        // Heartbeat every 5 seconds; reconnects when the socket has closed
        job =   GlobalScope.launch {
            // The first check comes 5 s after the start. The loop ends only when the job is
            // cancelled, at one of its delay calls.
            delay(1000 * 5)
            while (true) {
                logcat("发送心跳包 $isClosed")
                if (isClosed) {
                    reconnect()
                } else {
                    send(ping)
                }
                delay(1000 * 5)
            }
        }
    }

    fun bindLifecycleOwner(lifecycleOwner: AppCompatActivity) {
          // The activity is kept as the toast context for as long as this client exists.
          context = lifecycleOwner
          lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
              override  fun onResume(owner: LifecycleOwner) {
                  if (isOpen) startNetPing()
              }

              // onResume restarts the heartbeat while the socket is open; otherwise it resumes on the next onOpen.
              override fun onStop(owner: LifecycleOwner) {
                  job?.cancel()
              }

              override fun onDestroy(owner: LifecycleOwner) {
                  job?.cancel()
                  close()
              }
          })
      }

     override fun onSetSSLParameters(p: SSLParameters) {
         // On API 24 and above, the TLS handshake checks the server certificate's host name
         // against the URI; on older versions nothing is set here.
         if (Build.VERSION.SDK_INT >= 24) p.endpointIdentificationAlgorithm =
             "HTTPS"
     }
}
