// Stand-in for the review client's listener queue (see review.ReviewService).
package listeners

import tasks.Task
import executors.CompletionListenerEntry

class ListenerQueue {
    private val entries = ArrayList<CompletionListenerEntry>()

    fun add(entry: CompletionListenerEntry) {
        entries.add(entry)
    }

    /** Hands [task] to each listener on its executor, once. */
    fun flush(task: Task) {
        val due = entries.toList()
        entries.clear()
        for (entry in due) entry.executor.execute { entry.listener(task) }
    }
}
