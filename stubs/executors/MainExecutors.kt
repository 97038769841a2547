// Stand-in for the review client's executors (see review.ReviewService).
package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object MainExecutors {
    /** Runs each task on the main thread. */
    @JvmField
    val MAIN = Executor { Handler(Looper.getMainLooper()).post(it) }
}
