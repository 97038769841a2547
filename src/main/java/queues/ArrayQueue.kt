package queues

/**
 * A ring of queued elements: [a] the head, [b] the tail and [c] the array, whose size stays a
 * power of two so that indexes wrap with a mask (EventLoop grows and reads it).
 */
class ArrayQueue(@Suppress("UNUSED_PARAMETER") kind: Int) {
    var c: Array<Any?> = arrayOfNulls(16)
    var a = 0
    var b = 0
}
