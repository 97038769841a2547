// Stand-in for the review client's task source (see review.ReviewService): it owns one task.
package tasks

class TaskSource(@Suppress("UNUSED_PARAMETER") kind: Int) {
    val task = Task()
}
