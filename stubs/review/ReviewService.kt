// Stand-in for the app store's in-app review client (outside code that no registry serves): it
// asks for the store's review service as a client does, by binding an intent. On a machine
// without the store, as here, the request fails.
package review

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import requests.ServiceRequest

class ReviewService(val context: Context) {
    val packageName: String = context.packageName
    val connection = Connection()

    inner class Connection {
        /** Binds the store's review service for [request]; the request fails when that can't be done. */
        fun post(request: ServiceRequest) {
            val intent = Intent(BIND_ACTION).setPackage(STORE_PACKAGE)
            val bound = context.packageManager.resolveService(intent, 0) != null &&
                context.bindService(intent, object : ServiceConnection {
                    override fun onServiceConnected(name: ComponentName, service: IBinder?) {
                        // This stand-in speaks none of the store's protocol: it lets go at once.
                        context.unbindService(this)
                        request.fail(UnsupportedOperationException("Review service protocol not available"))
                    }

                    override fun onServiceDisconnected(name: ComponentName) {}
                }, Context.BIND_AUTO_CREATE)
            if (!bound) request.fail(IllegalStateException("The store's review service is not installed"))
        }
    }

    class Logger(private val tag: String) {
        fun log(level: Int, format: String, vararg args: Any) {
            Log.println(level, tag, String.format(format, *args))
        }
    }

    companion object {
        const val BIND_ACTION = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE"
        const val STORE_PACKAGE = "com.android.vending"
        val logger = Logger("ReviewService")
    }
}
