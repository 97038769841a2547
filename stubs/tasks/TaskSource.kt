// Stand-in for the review client's task source (see review.ReviewService): it owns one task.
package tasks

import androidx.emoji2.text.t_2

class TaskSource(@Suppress("UNUSED_PARAMETER") kind: Int) {
    val task = t_2()
}
