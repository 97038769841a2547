// Stand-in for the review client's task (see review.ReviewService): a result or a failure, and
// the listeners that are told once it completes.
package androidx.emoji2.text

import listeners.ListenerQueue

class t_2 {
    val c = ListenerQueue()
    var result: Any? = null
    var exception: Exception? = null
    var isComplete = false
    val isSuccessful get() = isComplete && exception == null

    fun fail(error: Exception) {
        exception = error
        isComplete = true
        c()
    }

    /** Tells the queued listeners, once the task is complete. */
    fun c() {
        if (isComplete) c.flush(this)
    }
}
