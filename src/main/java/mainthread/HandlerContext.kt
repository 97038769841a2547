/*
 * A coroutine dispatcher that posts every block to its handler, so blocks run on the handler's
 * looper thread and never inline.
 */
package mainthread

import android.os.Handler
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/** A dispatcher that runs each block on [handler]'s thread. */
class HandlerContext(val handler: Handler) : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
