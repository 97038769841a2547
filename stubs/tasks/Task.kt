// Stand-in for the review client's task (see review.ReviewService): a result or a failure, and
// the listeners that are told once it completes.
package tasks

import listeners.ListenerQueue

class Task {
    val listeners = ListenerQueue()
    var result: Any? = null
    var exception: Exception? = null
    var isComplete = false
    val isSuccessful get() = isComplete && exception == null

    fun fail(error: Exception) {
        exception = error
        isComplete = true
        notifyListeners()
    }

    /** Tells the queued listeners, once the task is complete. */
    fun notifyListeners() {
        if (isComplete) listeners.flush(this)
    }
}
