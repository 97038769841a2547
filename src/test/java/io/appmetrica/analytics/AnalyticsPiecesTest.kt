/*
 * Exercises three pieces of the AppMetrica library directly. HttpsUrlCall is run against a local
 * HTTPS server that uses a throwaway self-signed key. PermissionsProtobufConverter is tested in
 * both directions between the proto message and RemotePermissions. BillingInfoUpdateAction is
 * tested storing purchases through a BillingInfoManager. The server echoes back the method, the
 * X-Test header and the body, so each assertion can see exactly what the call sent.
 */
package io.appmetrica.analytics

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import io.appmetrica.analytics.billinginterface.internal.BillingInfo
import io.appmetrica.analytics.billinginterface.internal.ProductType
import io.appmetrica.analytics.billinginterface.internal.config.BillingConfig
import io.appmetrica.analytics.billinginterface.internal.library.UtilsProvider
import io.appmetrica.analytics.billinginterface.internal.storage.BillingInfoManager
import io.appmetrica.analytics.billingv4.impl.BillingInfoUpdateAction
import io.appmetrica.analytics.billingv4.impl.BillingLibraryState
import io.appmetrica.analytics.network.impl.HttpsUrlCall
import io.appmetrica.analytics.network.impl.d
import io.appmetrica.analytics.network.internal.NetworkClient
import io.appmetrica.analytics.network.internal.Request
import io.appmetrica.analytics.remotepermissions.impl.PermissionsProtobufConverter
import io.appmetrica.analytics.remotepermissions.impl.RemotePermissions
import io.appmetrica.analytics.remotepermissions.impl.f
import java.io.File
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.junit.Assert.*
import org.junit.Test

class AnalyticsPiecesTest {
    /** An HTTPS server on 127.0.0.1 with a fresh self-signed key, and a context that trusts it. */
    private fun httpsServer(): Pair<HttpsServer, SSLContext> {
        // The temporary file only supplies a unique path. It is deleted so that keytool creates
        // the keystore there itself.
        val store = File.createTempFile("key", ".p12").apply { delete() }
        ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "s", "-keyalg", "RSA",
            "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.path,
            "-storepass", "secret", "-keypass", "secret").inheritIO().start().waitFor()
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(
            KeyManagerFactory.getInstance("SunX509").apply { init(keys, "secret".toCharArray()) }.keyManagers,
            TrustManagerFactory.getInstance("PKIX").apply { init(keys) }.trustManagers, null
        )
        // Port 0 lets the system pick a free port; the test reads it back from
        // server.address.port.
        val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(ssl)
        server.createContext("/") { exchange ->
            val body = "${exchange.requestMethod} ${exchange.requestHeaders.getFirst("X-Test")} ".toByteArray() +
                exchange.requestBody.readBytes()
            // /missing answers 404 with the same echo body, which lets the test check the
            // error-body path.
            exchange.sendResponseHeaders(if (exchange.requestURI.path == "/missing") 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        return server to ssl
    }

    @Test
    fun httpsCallSendsHeadersAndBodiesAndReadsErrorBodiesButRefusesPlainHttp() {
        val (server, ssl) = httpsServer()
        // The client uses the socket factory from the test context. The 1000-byte limit is well
        // above the size of any echo.
        val client = NetworkClient.Builder().withSslSocketFactory(ssl.socketFactory).withMaxResponseSize(1000).build()
        val base = "https://127.0.0.1:${server.address.port}"
        try {
            val get = HttpsUrlCall(client, Request.Builder("$base/ok").addHeader("X-Test", "one").build(), d()).execute()
            assertTrue(get.isCompleted)
            assertEquals(200, get.code)
            assertEquals("GET one ", String(get.responseData))
            val post = HttpsUrlCall(client, Request.Builder("$base/ok").post("data".toByteArray()).build(), d()).execute()
            assertEquals("POST null data", String(post.responseData))
            val missing = HttpsUrlCall(client, Request.Builder("$base/missing").build(), d()).execute()
            assertEquals(404, missing.code)
            // On a 404 the body arrives in errorData, and responseData is left empty.
            assertEquals("GET null ", String(missing.errorData))
            assertEquals(0, missing.responseData.size)
        } finally {
            server.stop(0)
        }
        // A plain http URL is not sent. The call comes back incomplete, and its exception names
        // the URL.
        val plain = HttpsUrlCall(client, Request.Builder("http://127.0.0.1:9/").build(), d()).execute()
        assertFalse(plain.isCompleted)
        assertTrue(plain.exception!!.message!!.contains("http://127.0.0.1:9/"))
    }

    @Test
    fun permissionsConverterCollapsesDuplicatesAndReadsNullAsEmpty() {
        // The two CAMERA entries collapse into one in the set, and a null array converts to an
        // empty set.
        val proto = f().apply { a = arrayOf("CAMERA".toByteArray(), "CAMERA".toByteArray(), "SMS".toByteArray()) }
        assertEquals(setOf("CAMERA", "SMS"), PermissionsProtobufConverter().toModel(proto).permissions())
        assertEquals(emptySet<String>(), PermissionsProtobufConverter().toModel(f().apply { a = null }).permissions())
        val back = PermissionsProtobufConverter().fromModel(RemotePermissions(setOf("SMS")))
        assertArrayEquals(arrayOf("SMS".toByteArray()), back.a)
    }

    @Test
    fun billingUpdateStoresPurchasesThatHaveDetailsThroughTheManager() {
        val stored = HashMap<String, BillingInfo>()
        // A manager backed by a map records exactly what the action stores.
        val manager = object : BillingInfoManager {
            override fun update(history: Map<String, BillingInfo>) = stored.putAll(history)
            override fun get(sku: String) = stored[sku]
            override fun markFirstInappCheckOccurred() {}
            override fun isFirstInappCheckOccurred() = false
        }
        // The proxy answers only getBillingInfoManager. Any other UtilsProvider call throws with
        // the method's name, which shows that the action needs nothing else.
        val utils = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UtilsProvider::class.java)) { _, method, _ ->
            if (method.name == "getBillingInfoManager") manager else throw UnsupportedOperationException(method.name)
        } as UtilsProvider
        val gem = BillingInfo(ProductType.INAPP, "gem", "token", 5, 0)
        val coin = BillingInfo(ProductType.INAPP, "coin", "token2", 6, 0)
        // Only gem has an entry in the details map, so only gem is expected to be stored.
        BillingInfoUpdateAction(BillingLibraryState(BillingConfig(60, 60), utils), mapOf("gem" to gem, "coin" to coin), mapOf("gem" to "details"))()
        assertEquals(mapOf("gem" to gem), stored)
        // gem was built with a sendTime of 0, so a positive value shows the action stamped it.
        assertTrue(gem.sendTime > 0)
    }
}
