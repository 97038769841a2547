// Stand-in for the review client's request to the store's service (see review.ReviewService).
package requests

import review.ReviewService
import tasks.TaskSource

class ServiceRequest(
    val service: ReviewService,
    val source: TaskSource,
    val errorSource: TaskSource,
    val kind: Int
) {
    /** The store could not answer: the request's task fails with [error]. */
    fun fail(error: Exception) {
        errorSource.task.fail(error)
    }
}
