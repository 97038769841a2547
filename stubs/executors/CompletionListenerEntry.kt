// Stand-in for the review client's completion listener entry (see review.ReviewService).
package executors

import androidx.emoji2.text.t_2
import java.util.concurrent.Executor

class CompletionListenerEntry(val executor: Executor, val listener: (t_2) -> Unit)
