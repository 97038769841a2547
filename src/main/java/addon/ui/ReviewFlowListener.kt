package addon.ui

import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.b0_2
import androidx.emoji2.text.t_2
import net.calsavan.mitimigrood.ui.addon.AddonFragment

/**
 * Gets the in-app review request's result: on success the review flow is launched through the
 * manager, on failure the store page [marketUri] is opened instead.
 */
class ReviewFlowListener(
    val reviewManager: b0_2,
    val fragment: AddonFragment,
    val marketUri: Uri
) : (t_2) -> Unit {
    override fun invoke(task: t_2) {
        if (task.isSuccessful) {
            reviewManager.launchReviewFlow(fragment.requireActivity(), task.result)
        } else {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, marketUri))
        }
    }
}
