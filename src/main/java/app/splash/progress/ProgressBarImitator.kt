/*
 * Counts a pretend progress on the main dispatcher: start resets the value and launches
 * ProgressTickerCoroutine with this imitator, a tick of delay / 100 ms and a step of 1, then sends
 * each reported value to the callback and, at 5, 50 or 95, to the matching hook.
 */
package app.splash.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Imitates progress from 0 to 100 over a given time, in steps of one. */
class ProgressBarImitator {
    /** The running imitation; a fresh job until [start] is called, so it can always be cancelled. */
    var job: Job = Job()
    /**
     * start sets this back to 0; the ticker is handed this imitator, so it can read the value.
     */
    var value = 0

    /**
     * Ticks on the main thread every delay / 100 ms, reporting each value to [progressCallback];
     * at 5, 50 and 95 the matching intercept runs, and at the end [finishListener].
     */
    fun start(
        delay: Long,
        progressCallback: (Int) -> Unit = {},
        finishListener: () -> Any? = NoOpAction.NOOP_ACTION,
        interceptProgress5: () -> Any? = NoOpAction.NOOP_ACTION,
        interceptProgress50: () -> Any? = NoOpAction.NOOP_ACTION,
        interceptProgress95: () -> Any? = NoOpAction.NOOP_ACTION,
    ) {
        value = 0
        job = CoroutineScope(Dispatchers.Main).launch {
            // This is integer division: start(5000) ticks every 50 ms, and any delay under 100
            // gives a 0 ms tick.
            ProgressTickerCoroutine(this@ProgressBarImitator, delay / 100, 1, { progress ->
                progressCallback(progress)
                when (progress) {
                    5 -> interceptProgress5()
                    50 -> interceptProgress50()
                    95 -> interceptProgress95()
                }
            }, finishListener)
        }
    }
}
