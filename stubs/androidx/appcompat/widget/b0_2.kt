// Stand-in for the store's review manager (see review.ReviewService); [b] is its ReviewService.
package androidx.appcompat.widget

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent

class b0_2(@JvmField val b: Any) {
    /** Shows the store's review screen, which [reviewInfo] (the store's answer) leads to. */
    fun launchReviewFlow(activity: Activity, reviewInfo: Any?) {
        activity.startActivity(
            Intent().setClassName(activity, "com.google.android.play.core.common.PlayCoreDialogWrapperActivity")
                .putExtra("confirmation_intent", reviewInfo as PendingIntent)
        )
    }
}
