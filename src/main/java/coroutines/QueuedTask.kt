package coroutines

/** A task that an EventLoop queues and runs. */
typealias QueuedTask = Runnable
