/*
 * A Runnable that resumes its continuation with Unit; DefaultExecutor runs it when its time is up.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** A delayed task that resumes [continuation] when it is due. */
class ResumeTask(private val continuation: Continuation<Unit>) : Runnable {
    override fun run() {
        continuation.resume(Unit)
    }
}
