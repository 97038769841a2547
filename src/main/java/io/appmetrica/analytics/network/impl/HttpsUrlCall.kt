/*
 * Performs one HTTPS request synchronously and reports every outcome as a Response instead of
 * throwing. execute opens the connection, configureConnection applies the request headers and the
 * client's optional settings, a POST body is written, and then the status, headers, body and error
 * body are read. A failure before the connection exists gives an error-only Response, a later
 * failure is kept beside whatever was already read, and the connection is always disconnected.
 */
package io.appmetrica.analytics.network.impl

import io.appmetrica.analytics.network.internal.Call
import io.appmetrica.analytics.network.internal.NetworkClient
import io.appmetrica.analytics.network.internal.Request
import io.appmetrica.analytics.network.internal.Response
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class HttpsUrlCall(
    private val client: NetworkClient,
    private val request: Request,
    private val urlConnectionFactory: d
) : Call {

    private fun configureConnection(connection: HttpsURLConnection) {
        for (header in request.headers) {
            connection.addRequestProperty(header.key, header.value)
        }
        // Each client setting is applied only when it is non-null; otherwise the connection keeps
        // its own default.
        client.readTimeout?.let {
            connection.readTimeout = it
        }
        client.connectTimeout?.let {
            connection.connectTimeout = it
        }
        client.useCaches?.let {
            connection.useCaches = it
        }
        client.instanceFollowRedirects?.let {
            connection.instanceFollowRedirects = it
        }
        connection.requestMethod = request.method
        client.sslSocketFactory?.let {
            connection.sslSocketFactory = it
        }
    }

    override fun execute(): Response {
        val connection: HttpsURLConnection

        try {
            val createdConnection = URL(request.url).openConnection()
            // A URL whose connection is not an HttpsURLConnection, such as a plain http URL,
            // yields an IllegalArgumentException response without connecting.
            connection = when (createdConnection) {
                is HttpsURLConnection -> createdConnection
                else -> return Response(IllegalArgumentException("Connection created for ${request.url} does not represent https connection"))
            }
        } catch (t: Throwable) {
            return Response(t)
        }

        // These defaults are what the Response carries when a step throws partway: a failure while
        // reading the body, for example, keeps the real responseCode and headers but leaves an
        // empty body and isCompleted false.
        var isCompleted = false
        var responseCode = 0
        var body = ByteArray(0)
        var errorResponseBody = ByteArray(0)
        var headers: Map<String, List<String>>? = null
        var exception: Throwable? = null
        try {
            configureConnection(connection)
            if (request.method == "POST") {
                connection.doOutput = true
                connection.outputStream?.use {
                    it.write(request.body)
                    it.flush()
                }
            }
            responseCode = connection.responseCode
            headers = connection.headerFields
            body = e.a(client.maxResponseSize) { connection.inputStream }
            errorResponseBody = e.a(client.maxResponseSize) { connection.errorStream }
            isCompleted = true
        } catch (t: Throwable) {
            exception = t
        } finally {
            // Errors from disconnect are swallowed so they cannot replace the result or exception
            // already gathered.
            try {
                connection.disconnect()
            } catch (ignored: Throwable) {
            }
        }
        return Response(isCompleted, responseCode, body, errorResponseBody, headers, exception)
    }
}
