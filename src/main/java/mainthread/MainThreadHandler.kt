package mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * If building the handler throws, this stays null instead of failing the object's
     * initialization.
     */
    private val MAIN_THREAD_DISPATCHER: HandlerContext? = runCatching {
        return@runCatching HandlerContext(
            createHandler(
                Looper.getMainLooper()
            )
        )
    }.getOrNull()

    /**
     * Creates an asynchronous [Handler] for [looper]: through Handler.createAsync on API 28+,
     * otherwise through the hidden (Looper, Callback, boolean) constructor, falling back to a
     * plain Handler when that constructor is missing.
     */
    @JvmStatic
    fun createHandler(
        looper: Looper
    ): Handler {
        // API 28 and later expose Handler.createAsync, so its messages are not held back by
        // synchronization barriers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            ).invoke(
                null,
                looper
            ) as Handler
        }
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            // Without the hidden constructor the handler is a plain synchronous one.
            return Handler(looper)
        }
        // The trailing true requests an asynchronous handler.
        return constructor.newInstance(
            looper,
            null,
            true
        )
    }
}
