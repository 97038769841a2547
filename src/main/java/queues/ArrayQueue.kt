/*
 * A plain holder of a ring buffer's state, starting with 16 empty slots and head and tail at 0;
 * kind is ignored.
 */
package queues

/**
 * A ring of queued elements: [head], [tail] and the [elements] array, whose size stays a
 * power of two so that indexes wrap with a mask (EventLoop grows and reads it).
 */
class ArrayQueue(@Suppress("UNUSED_PARAMETER") kind: Int) {
    var elements: Array<Any?> = arrayOfNulls(16)
    var head = 0
    var tail = 0
}
