/*
 * Acts on the finished in-app review request: a successful task's result goes, with the fragment's
 * activity, to the manager to launch the flow, while a failed task starts a view intent for the
 * store uri.
 */
package addon.ui

import android.content.Intent
import android.net.Uri
import net.calsavan.mitimigrood.ui.addon.AddonFragment
import review.ReviewManager
import tasks.Task

/**
 * Gets the in-app review request's result: on success the review flow is launched through the
 * manager, on failure the store page [marketUri] is opened instead.
 */
class ReviewFlowListener(
    val reviewManager: ReviewManager,
    val fragment: AddonFragment,
    val marketUri: Uri
) : (Task) -> Unit {
    override fun invoke(task: Task) {
        if (task.isSuccessful) {
            reviewManager.launchReviewFlow(fragment.requireActivity(), task.result)
        } else {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, marketUri))
        }
    }
}
