package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import queues.ArrayQueue

abstract class EventLoop : CoroutineDispatcher() {
    /**
     * Use counter: unconfined uses are counted in the upper 32 bits, all others in the lower ones.
     */
    var useCount = 0L

    /**
     * Set once a non-unconfined use has been counted.
     */
    var shared = false

    /**
     * Queue of tasks waiting to be run by [processUnconfinedEvent].
     */
    var unconfinedQueue: ArrayQueue? = null

    /**
     * Runs the first queued task, if any.
     *
     * Returns `true` if a task was run.
     */
    fun processUnconfinedEvent(): Boolean {
        val queue = unconfinedQueue ?: return false
        var task: Any? = null
        val head = queue.head
        if (head != queue.tail) {
            val elements = queue.elements
            val element = elements[head]
            elements[head] = null
            // The mask wraps the index only while the array size is a power of two, which doubling
            // keeps.
            queue.head = (head + 1) and (elements.size - 1)
            task = element as Any
        }
        val queuedTask = task as QueuedTask? ?: return false
        queuedTask.run()
        return true
    }

    fun incrementUseCount(unconfined: Boolean) {
        // Example: one unconfined use and two other uses give useCount = 4294967298.
        useCount += if (unconfined) 4294967296L else 1L
        if (!unconfined) shared = true
    }

    /**
     * Drops one unconfined use and shuts down once no use is left.
     */
    fun decrementUnconfinedUseCount() {
        useCount -= 4294967296L
        // Shutdown also needs shared, so a loop that has only seen unconfined uses stays up.
        if (useCount <= 0L && shared) {
            shutdown()
        }
    }

    fun dispatchUnconfined(task: QueuedTask) {
        val queue = unconfinedQueue ?: ArrayQueue(1).also { unconfinedQueue = it }
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        queue.tail = (tail + 1) and (elements.size - 1)
        val head = queue.head
        if (queue.tail == head) {
            // The ring buffer is full: double it and lay the elements out from the head
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(grown, startIndex = head)
            // Example: with size 4 and head 2, slots 2..3 move to 0..1 and slots 0..1 move to
            // 2..3, and the tail becomes 4.
            elements.copyInto(grown, destinationOffset = size - head, endIndex = head)
            queue.elements = grown
            queue.head = 0
            queue.tail = size
        }
    }

    open fun schedule(timeMillis: Long, task: ResumeTask) {
        DefaultExecutor.INSTANCE.schedule(timeMillis, task)
    }

    abstract fun thread(): Thread

    abstract fun shutdown()
}
