/*
 * A cancellation exception that also carries the cancelled job and a cause.
 */
package coroutines

import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

/** Why a job was cancelled, naming the [job]. */
class CancellationError(message: String, cause: Throwable?, val job: Job) : CancellationException(message) {
    /**
     * This parent's constructor takes only a message, so the cause is attached here.
     */
    init {
        initCause(cause)
    }
}
