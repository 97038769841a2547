// Stand-in for the review client's component helper (see review.ReviewService).
package components

import android.content.ComponentName
import android.content.pm.PackageManager

object ComponentStateHelper {
    /** Sets [component]'s enabled state without killing the app. */
    fun setEnabled(packageManager: PackageManager, component: ComponentName, state: Int) {
        packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP)
    }
}
