/*
 * Runs delayed resume tasks on one shared scheduler thread, reached through INSTANCE.
 */
package coroutines

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Runs delayed tasks on one daemon thread of its own. */
class DefaultExecutor {
    /**
     * The thread is a daemon, so waiting tasks never keep the JVM from exiting.
     */
    private val scheduler = Executors.newSingleThreadScheduledExecutor { task ->
        Thread(task, "DefaultExecutor").apply { isDaemon = true }
    }

    /** Runs [task] once [timeMillis] milliseconds have passed. */
    fun schedule(timeMillis: Long, task: ResumeTask) {
        scheduler.schedule(task, timeMillis, TimeUnit.MILLISECONDS)
    }

    companion object {
        @JvmField
        val INSTANCE = DefaultExecutor()
    }
}
