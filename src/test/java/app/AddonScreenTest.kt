/*
 * Opens the addon screen for chosen addons and checks it only through what a user would see: views
 * found by id name through AppHost, and Robolectric's record of toasts and started activities.
 * Clicks are followed by AppHost.settle, so the main-thread work they queue has run before the
 * asserts. Each test states the addon it needs, including none at all.
 */
package app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.skinsbourg.princess.skins.R
import coroutines.CancellationError
import host.AppHost
import net.calsavan.mitimigrood.App
import net.calsavan.mitimigrood.ui.addon.AddonFragment
import net.calsavan.mitimigrood.ui.main.MainFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import addons.Addon

@RunWith(RobolectricTestRunner::class)
class AddonScreenTest {
    /**
     * text casts to TextView and visibility requires the view to exist, so a wrong id name fails
     * the test at once.
     */
    private fun Activity.text(id: String) = (AppHost.find(this, id) as TextView).text.toString()
    private fun Activity.visibility(id: String) = AppHost.find(this, id)!!.visibility

    @Test
    fun ratedAddonShowsCountsAndRatingAndWithoutImagesHidesTheLargeOne() {
        val activity = openAddon(addon())
        assertEquals("Tiara", activity.text("textViewAddonTitle"))
        assertEquals("by Nell", activity.text("textViewAddonAuthor"))
        assertEquals("Shiny", activity.text("textViewDescription"))
        assertEquals("30", activity.text("textViewLikes"))
        assertEquals("10", activity.text("textViewDislikes"))
        assertEquals("3.7", activity.text("textViewRating"))
        assertEquals(View.GONE, activity.visibility("imageViewAddonLarge"))
        assertEquals(View.GONE, activity.visibility("cardViewAddonImageHolder"))
        assertEquals(View.VISIBLE, activity.visibility("imageViewAddonSmall"))
    }

    @Test
    fun ratedAddonWithoutVotesRatesZero() {
        val activity = openAddon(Addon("Tiara", "Nell", "Shiny", Addon.Kind.RATED, 0, 0, emptyList(), ""))
        // This is the no-votes edge: zero likes and zero dislikes must still give a readable 0.0
        // rating.
        assertEquals("0.0", activity.text("textViewRating"))
    }

    @Test
    fun unratedAddonHidesItsCountsAndShowsItsImage() {
        val activity = openAddon(addon(Addon.Kind.UNRATED, listOf("http://127.0.0.1:9/a.png")))
        assertEquals(View.GONE, activity.visibility("linearLayoutLikesDislikes"))
        assertEquals(View.GONE, activity.visibility("linearLayoutRating"))
        assertEquals(View.VISIBLE, activity.visibility("imageViewAddonLarge"))
    }

    @Test
    fun missingAddonToastsAndTheBackButtonReturnsToTheList() {
        val activity = openAddon(null)
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.addon_not_found)))
        AppHost.find(activity, "buttonCancel")!!.performClick()
        // settle lets the queued navigation run before the shown fragment is checked.
        AppHost.settle()
        assertTrue(activity.current() is MainFragment)
    }

    @Test
    fun downloadEndsReadyToOpenAndAnotherLabelDoesNothing() {
        val activity = openAddon(addon())
        val button = AppHost.find(activity, "buttonMod") as Button
        button.performClick()
        AppHost.settle()
        // After one click and a settle, the button already offers Open; the hidden bar keeps the
        // 50 that ScreenUpdateLambda's half-way step sets.
        assertEquals("Open", button.text)
        assertEquals(activity.getString(R.string.click_to_open), activity.text("textViewProgress"))
        assertEquals(50, (AppHost.find(activity, "progressBarLoadingAddon") as ProgressBar).progress)
        assertEquals(View.INVISIBLE, activity.visibility("progressBarLoadingAddon"))
        // The button acts on its label text, so an unknown label neither changes the message nor
        // starts an activity.
        button.text = "Other"
        button.performClick()
        assertEquals(activity.getString(R.string.click_to_open), activity.text("textViewProgress"))
        assertNull(shadowOf(activity.application).nextStartedActivity)
    }

    @Test
    fun openWhenRatedOpensTheLinkOrToastsWithoutAnAppForIt() {
        val activity = openAddon(addon())
        // The flag is set after the screen opens and before the clicks, so it is read when the
        // button is clicked.
        App.rated = true
        val button = AppHost.find(activity, "buttonMod")!!
        button.performClick()
        AppHost.settle()
        button.performClick()
        val opened = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/tiara", opened.dataString)
        // With activity checking on, Robolectric throws when no activity matches an intent, and
        // the screen must answer with the opening error toast.
        shadowOf(activity.application).checkActivities(true)
        button.performClick()
        assertEquals(activity.getString(R.string.opening_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun leavingTheScreenCancelsTheDownloadWithCancellationError() {
        val activity = openAddon(addon())
        val fragment = activity.current() as AddonFragment
        // A delay of 100_000 makes a 1000 ms tick, so the job is still running when the screen is
        // left.
        fragment.progressBarImitator.start(100_000)
        var cause: Throwable? = null
        // The handler is registered after start because start replaces job; a handler on the
        // earlier job would miss this cancellation.
        fragment.progressBarImitator.job.invokeOnCompletion { cause = it }
        AppHost.find(activity, "buttonCancel")!!.performClick()
        AppHost.settle()
        assertTrue(cause is CancellationError)
    }
}
