/*
 * Drives the rating dialog on the addon screen under Robolectric. Each test opens a sample addon
 * and clicks the mod button twice, with a settle between, to bring up the dialog. It then sets the
 * rating bar and taps Rate, or cancels. Afterwards it checks whether the dialog is still showing,
 * App.rated, the stored RATED preference and the activities that were started. Zero stars is
 * refused, a low rating opens the addon's link, and a high rating goes to the store's review flow
 * and then to the store page.
 */
package app

import android.content.ComponentName
import android.content.pm.PackageManager
import android.widget.RatingBar
import host.AppHost
import net.calsavan.mitimigrood.App
import net.calsavan.mitimigrood.ui.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RatingTest {
    /** Opens an addon, downloads it and taps Open, which shows the rating dialog. */
    private fun openRating(): MainActivity {
        val activity = openAddon(addon())
        // The same button is clicked twice. Settling after the first click lets its work finish,
        // so the second click reaches the dialog.
        AppHost.find(activity, "buttonMod")!!.performClick()
        AppHost.settle()
        AppHost.find(activity, "buttonMod")!!.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        return activity
    }

    private fun rate(activity: MainActivity, stars: Int) {
        (AppHost.find(activity, "ratingBar") as RatingBar).rating = stars.toFloat()
        AppHost.find(activity, "buttonRate")!!.performClick()
        AppHost.settle()
    }

    @Test
    fun zeroStarsKeepTheDialogOpen() {
        val activity = openRating()
        rate(activity, 0)
        // With zero stars the Rate button neither closes the dialog nor records a rating.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(App.rated)
    }

    @Test
    fun lowRatingOpensTheAddonAndIsRemembered() {
        val activity = openRating()
        rate(activity, 2)
        val dialog = ShadowDialog.getLatestDialog()
        assertFalse(dialog.isShowing)
        assertTrue(App.rated)
        // Activity.getPreferences uses a file named after the activity class. SplashTest seeds
        // that same file before launch.
        assertTrue(activity.getPreferences(0).getBoolean("RATED", false))
        // nextStartedActivity takes the start it returns off the queue. The check further down
        // therefore sees a second, separate start of the same link.
        assertEquals("https://example.org/tiara", shadowOf(activity.application).nextStartedActivity.dataString)
        // Once the app has been rated, the button opens the link directly. No new dialog is made,
        // so the latest one is still the closed dialog.
        AppHost.find(activity, "buttonMod")!!.performClick()
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        assertEquals("https://example.org/tiara", shadowOf(activity.application).nextStartedActivity.dataString)
    }

    @Test
    fun highRatingAsksTheStoreAndWithoutItOpensTheStorePage() {
        val activity = openRating()
        rate(activity, 5)
        val wrapper = ComponentName(activity, "com.google.android.play.core.common.PlayCoreDialogWrapperActivity")
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.packageManager.getComponentEnabledSetting(wrapper))
        assertEquals(
            "market://details?id=com.skinsbourg.princess.skins",
            shadowOf(activity.application).nextStartedActivity.dataString
        )
        assertTrue(App.rated)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun cancelButtonAndCancellingCloseTheDialog() {
        val activity = openRating()
        // Both the Cancel button and cancelling the dialog itself close it. Neither of them starts
        // any activity.
        AppHost.find(activity, "buttonCancel")!!.performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        AppHost.find(activity, "buttonMod")!!.performClick()
        ShadowDialog.getLatestDialog().cancel()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(activity.application).nextStartedActivity)
    }
}
