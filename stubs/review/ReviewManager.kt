// Stand-in for the store's review manager (see ReviewService).
package review

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent

class ReviewManager(@JvmField val reviewService: ReviewService) {
    /** Shows the store's review screen, which [reviewInfo] (the store's answer) leads to. */
    fun launchReviewFlow(activity: Activity, reviewInfo: Any?) {
        activity.startActivity(
            Intent().setClassName(activity, "com.google.android.play.core.common.PlayCoreDialogWrapperActivity")
                .putExtra("confirmation_intent", reviewInfo as PendingIntent)
        )
    }
}
