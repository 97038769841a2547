// Stand-in for the app's update and addon-list servers, which can't be had here: a small HTTP
// server on 127.0.0.1 that answers from the data files in [dataDir] (read at each request).
// - .../check.php?bundle=X: bundles.json's entry for X ({"status": .., "url": ..}), else 404
// - /images/NAME: the image file images/NAME
// - any other path: lists.json's addon list for the path's last segment (the app id), else 404
// "{server}" in lists.json stands for this server's own address.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.json.JSONObject

class StubServer(private val dataDir: File, port: Int = 0) {
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url get() = "http://127.0.0.1:${http.address.port}"

    init {
        http.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.query.orEmpty()
        when {
            path.endsWith("/check.php") -> {
                val bundle = query.split('&').firstOrNull { it.startsWith("bundle=") }?.substringAfter('=')
                val bundles = JSONObject(File(dataDir, "bundles.json").readText())
                send(exchange, bundles.optJSONObject(bundle ?: "")?.toString(), "application/json")
            }
            path.startsWith("/images/") -> {
                val file = File(dataDir, "images/" + path.substringAfterLast('/'))
                send(exchange, if (file.isFile) file.readBytes() else null, "image/png")
            }
            else -> {
                val lists = JSONObject(File(dataDir, "lists.json").readText().replace("{server}", url))
                send(exchange, lists.optJSONArray(path.substringAfterLast('/'))?.toString(), "application/json")
            }
        }
    }

    private fun send(exchange: HttpExchange, body: Any?, type: String) {
        val bytes = when (body) {
            null -> "not found".toByteArray()
            is String -> body.toByteArray()
            else -> body as ByteArray
        }
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
