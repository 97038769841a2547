package app.splash.progress

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Raises the imitator's progress by [step] after every [delay] milliseconds until it
 * reaches 100, reporting each step and the end on the main thread.
 */
suspend fun ProgressTickerCoroutine(
    progress: ProgressBarImitator,
    delay: Long,
    step: Int,
    onTick: (Int) -> Unit,
    onDone: () -> Any?
) {
    while (progress.value < 100) {
        kotlinx.coroutines.delay(delay)
        // Progress can pass 100, for example 95 + 10 reports 105 to onTick before the loop ends.
        progress.value = progress.value + step
        withContext(Dispatchers.Main) { onTick(progress.value) }
    }
    // onDone runs exactly once, and at once if progress already starts at 100 or more.
    withContext(Dispatchers.Main) { onDone() }
}
