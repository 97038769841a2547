/*
 * Builds Volley queues whose HurlStack sends every url through rewriteUrl before connecting.
 */
package network

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley
import java.net.URI

object RequestQueues {
    fun newQueue(context: Context): RequestQueue =
        Volley.newRequestQueue(context, HurlStack(::rewriteUrl))

    /**
     * With the JVM property server.url set (a server on this machine), each request goes there,
     * keeping its path and query; unset, urls are left alone.
     */
    fun rewriteUrl(url: String): String {
        val server = System.getProperty("server.url") ?: return url
        val uri = URI(url)
        // Trailing slashes of the server are trimmed so the path's own slash is not doubled; the
        // path and query stay raw and still encoded, while the original scheme, host and port are
        // dropped.
        return server.trimEnd('/') + uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "")
    }
}
