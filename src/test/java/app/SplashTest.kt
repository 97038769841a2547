/*
 * Covers the splash screen in four situations. With the stub server seeded, the app reads the
 * stored RATED flag, fills the progress bar over time and moves on to the list. With an update
 * check that answers false, it offers the update and stays on the splash. With the server down, it
 * shows a toast for each of the two failures and ends on an empty list. Leaving the splash early
 * cancels its progress job.
 */
package app

import android.content.Intent
import android.view.View
import androidx.navigation.findNavController
import app.state.SplashStateHolder
import com.skinsbourg.princess.skins.R
import host.AppHost
import net.calsavan.mitimigrood.App
import net.calsavan.mitimigrood.web.model.UpdateModel
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    /**
     * The server a test started is kept here so that stop can shut it down after the test; it
     * stays null when the test started none of its own.
     */
    private var server: StubServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    @Test
    fun startsOnTheSplashReadsRatedFillsTheBarAndLeavesForTheList() {
        server = serve()
        // RATED is written before launch, so App.rated being true shows the app read it at
        // startup.
        RuntimeEnvironment.getApplication().getSharedPreferences("net.calsavan.mitimigrood.ui.MainActivity", 0).edit().putBoolean("RATED", true).commit()
        val activity = AppHost.launch()
        assertTrue(activity.application is App)
        assertNotNull(activity.splash())
        assertTrue(App.rated)
        // After 2000 of the 5000 ms the test waits in total, the bar should be part way. The range
        // 30..60 allows for timing slack.
        AppHost.pass(2000)
        val progress = (AppHost.find(activity, "progressBar") as android.widget.ProgressBar).progress
        assertTrue("progress $progress", progress in 30..60)
        AppHost.pass(3000)
        assertNull(activity.splash())
        assertNotNull(AppHost.list(activity))
        // Pressing back on the list finishes the activity, which shows the splash is no longer
        // behind it.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun outdatedAppStopsAndOffersTheUpdate() {
        server = serve(status = false)
        val activity = AppHost.launch()
        // Waits until the update check has stored its answer in SplashStateHolder.
        AppHost.settle(5000) { SplashStateHolder.updateModel != null }
        // A status of false from bundles.json becomes UpdateModel(false, url), with the url taken
        // from the same entry.
        assertEquals(UpdateModel(false, "https://example.org/up"), SplashStateHolder.updateModel)
        assertEquals(View.VISIBLE, AppHost.find(activity, "updateText")!!.visibility)
        assertEquals(View.INVISIBLE, AppHost.find(activity, "progressBar")!!.visibility)
        AppHost.find(activity, "updateButton")!!.performClick()
        val opened = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/up", opened.dataString)
        // The splash stays even after the time that would normally move an up-to-date app on to
        // the list.
        AppHost.pass(6000)
        assertNotNull(activity.splash())
    }

    @Test
    fun serverDownToastsBothFailuresAndLeavesAnEmptyList() {
        // Starts a server and stops it at once, so the app's requests meet a refused connection,
        // as the second toast shows.
        AppHost.startServer().stop()
        val activity = AppHost.launch()
        // The addon list load and the update check each fail on their own, which is why two toasts
        // are awaited.
        AppHost.settle(5000) { SplashStateHolder.updateModel != null && ShadowToast.shownToastCount() == 2 }
        // When the check fails, the update model falls back to (false, "") rather than staying
        // null.
        assertEquals(UpdateModel(false, ""), SplashStateHolder.updateModel)
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.list_load_error)))
        assertTrue(ShadowToast.showedToast("java.net.ConnectException: Connection refused"))
        AppHost.pass(5000)
        assertEquals(0, AppHost.list(activity)!!.adapter!!.itemCount)
    }

    @Test
    fun leavingTheSplashCancelsItsProgress() {
        server = serve()
        val activity = AppHost.launch()
        val splash = activity.splash()!!
        AppHost.pass(1000)
        // Navigating away after one second, before the splash has finished on its own.
        activity.findNavController(R.id.nav_host_fragment_container).navigate(R.id.mainFragment)
        AppHost.pass(5000)
        // The progress job was cancelled rather than left to run, and the app did not close.
        assertTrue(splash.progressBarImitator.job.isCancelled)
        assertFalse(activity.isFinishing)
    }
}
