/*
 * Handles the rating dialog's rate button, using the star count that RatingBarListener wrote into
 * the shared IntRef. A count of zero changes nothing and leaves the dialog open. Counts above
 * three enable a Play Core dialog activity and post an in-app review request, whose task reports
 * to ReviewFlowListener on the main executor. Counts from one to three open the addon link
 * instead. In both cases the rated flag is set, and then the dialog closes.
 */
package addon.ui

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.core.content.edit
import components.ComponentStateHelper
import executors.CompletionListenerEntry
import executors.MainExecutors
import kotlin.jvm.internal.Ref
import net.calsavan.mitimigrood.App
import net.calsavan.mitimigrood.ui.addon.AddonFragment
import requests.ServiceRequest
import review.ReviewManager
import review.ReviewService
import tasks.TaskSource
import addons.Addon

class RatingSubmitListener(
    val rating: Ref.IntRef,
    val fragment: AddonFragment,
    val addon: Addon,
    val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        // High ratings start the in-app review flow, lower ones open the addon.
        if (rating.element != 0) {
            // Example: 3.5 stars was truncated to 3, so it takes the else branch and opens the
            // addon.
            if (rating.element > 3) {
                val context = fragment.requireContext()

                // Enables the wrapper activity in this app's own package before any review request
                // is posted.
                ComponentStateHelper.setEnabled(
                    context.packageManager,
                    ComponentName(
                        context.packageName,
                        "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                )

                val reviewManager = ReviewManager(ReviewService(context.applicationContext ?: context))
                val reviewService = reviewManager.reviewService
                ReviewService.logger.log(
                    Log.INFO,
                    "requestInAppReview (%s)",
                    reviewService.packageName
                )

                val taskSource = TaskSource(25)
                val reviewRequest = ServiceRequest(reviewService, taskSource, taskSource, 3)
                // The request goes to the service connection, and its outcome arrives through
                // taskSource.task.
                reviewService.connection.post(reviewRequest)
                val task = taskSource.task

                val marketUri = Uri.parse(
                    "market://details?id=" + fragment.requireActivity().packageName
                )
                val listener = ReviewFlowListener(reviewManager, fragment, marketUri)
                val executor = MainExecutors.MAIN
                task.listeners.add(CompletionListenerEntry(executor, listener))
                task.notifyListeners()
            } else fragment.openAddonLink(addon)

            // App.rated is set in memory and RATED is saved, so later open clicks skip the dialog.
            App.rated = true

            // Set the toggle so that rate menu does not reopened.
            val sharedPref = fragment.requireActivity().getPreferences(Context.MODE_PRIVATE)
            sharedPref.edit {
                putBoolean("RATED", true)
            }

            dialog.dismiss()
        }
    }
}
