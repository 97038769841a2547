package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import queues.ArrayQueue

abstract class EventLoop : CoroutineDispatcher() {
    /**
     * Use counter: unconfined uses are counted in the upper 32 bits, all others in the lower ones.
     */
    var c = 0L

    /**
     * Set once a non-unconfined use has been counted.
     */
    var d = false

    /**
     * Queue of tasks waiting to be run by [F].
     */
    var e: ArrayQueue? = null

    /**
     * Runs the first queued task, if any.
     *
     * Returns `true` if a task was run.
     */
    fun F(): Boolean {
        val queue = e ?: return false
        var task: Any? = null
        val head = queue.a
        if (head != queue.b) {
            @Suppress("UNCHECKED_CAST")
            val elements = queue.c as Array<Any?>
            val element = elements[head]
            elements[head] = null
            // The mask wraps the index only while the array size is a power of two, which doubling
            // keeps.
            queue.a = (head + 1) and (elements.size - 1)
            task = element as Any
        }
        val queuedTask = task as QueuedTask? ?: return false
        queuedTask.run()
        return true
    }

    fun E(unconfined: Boolean) {
        // Example: one unconfined use and two other uses give c = 4294967298.
        c += if (unconfined) 4294967296L else 1L
        if (!unconfined) d = true
    }

    /**
     * Drops one unconfined use and shuts down once no use is left.
     */
    fun B() {
        c -= 4294967296L
        // Shutdown also needs d, so a loop that has only seen unconfined uses stays up.
        if (c <= 0L && d) {
            shutdown()
        }
    }

    fun C(task: QueuedTask) {
        val queue = e ?: ArrayQueue(1).also { e = it }
        @Suppress("UNCHECKED_CAST")
        val elements = queue.c as Array<Any?>
        val tail = queue.b
        elements[tail] = task
        queue.b = (tail + 1) and (elements.size - 1)
        val head = queue.a
        if (queue.b == head) {
            // The ring buffer is full: double it and lay the elements out from the head
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(grown, startIndex = head)
            // Example: with size 4 and head 2, slots 2..3 move to 0..1 and slots 0..1 move to
            // 2..3, and the tail becomes 4.
            elements.copyInto(grown, destinationOffset = size - head, endIndex = head)
            queue.c = grown
            queue.a = 0
            queue.b = size
        }
    }

    open fun G(timeMillis: Long, task: ResumeTask) {
        DefaultExecutor.h.N(timeMillis, task)
    }

    abstract fun D(): Thread

    abstract fun shutdown()
}
