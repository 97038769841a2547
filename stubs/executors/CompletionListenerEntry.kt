// Stand-in for the review client's completion listener entry (see review.ReviewService).
package executors

import tasks.Task
import java.util.concurrent.Executor

class CompletionListenerEntry(val executor: Executor, val listener: (Task) -> Unit)
