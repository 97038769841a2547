// The app's start under Robolectric, its host: starts the stub server from stubs/, launches
// MainActivity through the real App and takes typed commands on standard input (see README).
// AppHost holds what the console and the tests both do to drive the app.
package host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.state.SplashStateHolder
import com.squareup.picasso.PicassoProvider
import java.io.File
import java.time.Duration
import loader.AddonLoader
import net.calsavan.mitimigrood.App
import net.calsavan.mitimigrood.ui.MainActivity
import net.calsavan.mitimigrood.ui.addon.AddonFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer
import splash.SplashState

/**
 * Steps shared by the console and the tests: start the stub server, launch the app from a clean
 * state, move the main looper's clock or drain it, and find or print what is on screen, including
 * a showing dialog.
 */
object AppHost {
    /** Starts the stub server on [dataDir] and points the app's requests at it. */
    fun startServer(dataDir: File = File("stubs/data")) = StubServer(dataDir).start().also {
        // rewriteUrl reads this property, so from here on every request made through the app's
        // queues goes to the stub server; the started server is returned so the caller can stop
        // it.
        System.setProperty("server.url", it.url)
    }

    /** Launches MainActivity as a fresh start of the app would. */
    fun launch(): MainActivity {
        // These statics outlive any one activity, so without this reset a second launch in the
        // same process would start already loaded, already rated, on an old addon or with an old
        // list.
        SplashState.loaded = false
        SplashStateHolder.updateModel = null
        App.rated = false
        AddonFragment.addon = null
        AddonLoader.addons.clear()
        // Picasso's provider is registered before the activity is built, so the list's
        // Picasso.get() calls find it in place.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.skinsbourg.princess.skins.com.squareup.picasso")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Lets [ms] of the app's time pass, while network replies arrive. */
    fun pass(ms: Long) {
        // Moves the looper clock in 50 ms steps, with a short real sleep after each so that
        // replies from network threads can post back between steps; pass(5000) makes 100 steps,
        // and pass(30) makes none and leaves only the final settle.
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        settle()
    }

    /** Runs what is due on the main thread, waiting up to [ms] of real time for [done]. */
    fun settle(ms: Long = 300, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + ms
        // This is a do-while, so the looper is drained at least once even when ms is 0; with the
        // default done, the loop always takes the whole ms of real time.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** The screen's content and, over it, a showing dialog's. */
    fun roots(activity: Activity): List<View> = listOfNotNull(
        activity.findViewById(android.R.id.content),
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
    )

    fun find(activity: Activity, idName: String): View? {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        // The dialog is searched first, so a view in a showing dialog wins over a view with the
        // same id beneath it.
        return roots(activity).reversed().firstNotNullOfOrNull { it.findViewById<View>(id) }
    }

    fun list(activity: Activity): RecyclerView? = find(activity, "recyclerViewAddons") as RecyclerView?

    fun describe(activity: Activity) = buildString { roots(activity).forEach { describe(it, 0, this) } }

    private fun describe(view: View, depth: Int, out: StringBuilder) {
        // An id without a resource entry name prints as # and its number; a view with no id prints
        // as -.
        val id = if (view.id == View.NO_ID) "-" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("#${view.id}")
        // RatingBar must come before ProgressBar because it is one; Buttons fall under TextView
        // and print their label.
        val state = when (view) {
            is RatingBar -> " rating=${view.rating}"
            is ProgressBar -> " progress=${view.progress}/${view.max}"
            is TextView -> " \"${view.text}\""
            else -> ""
        }
        val visibility = mapOf(View.VISIBLE to "visible", View.INVISIBLE to "invisible", View.GONE to "gone")[view.visibility]
        out.append("  ".repeat(depth)).append("$id ${view.javaClass.simpleName}$state $visibility\n")
        // Children of invisible or gone groups are left out of the print.
        if (view is ViewGroup && view.visibility == View.VISIBLE) {
            for (i in 0 until view.childCount) describe(view.getChildAt(i), depth + 1, out)
        }
    }
}

/**
 * A JUnit test only so that the Robolectric runner sets up the app; it is open so that
 * HostConsoleNative can run the same console with native graphics.
 */
@RunWith(RobolectricTestRunner::class)
open class HostConsole {
    open val nativeGraphics = false

    @Test
    fun run() {
        val server = AppHost.startServer()
        println("Stub server at ${server.url}. Commands: show | tap ID | item N | rate N | back | wait MS | shot FILE.png | quit")
        val activity = AppHost.launch()
        AppHost.settle()
        print(AppHost.describe(activity))
        var toast: Toast? = null
        while (true) {
            print("> ")
            // End of input stops the loop as quit does; an empty line splits into one empty word
            // and only reprints the screen.
            val words = (readLine() ?: break).trim().split(Regex("\\s+"))
            // A missing or unparsable argument throws inside this block and is printed as an error
            // instead of ending the session.
            try {
                when (words[0]) {
                    "", "show" -> {}
                    "tap" -> AppHost.find(activity, words[1])?.performClick() ?: println("no view ${words[1]}")
                    "item" -> AppHost.list(activity)?.getChildAt(words[1].toInt())?.performClick() ?: println("no item ${words[1]}")
                    "rate" -> (AppHost.find(activity, "ratingBar") as RatingBar?)?.rating = words[1].toFloat()
                    "back" -> activity.onBackPressedDispatcher.onBackPressed()
                    "wait" -> AppHost.pass(words[1].toLong())
                    "shot" -> { screenshot(activity, File(words[1])); continue }
                    "quit" -> break
                    else -> { println("unknown command ${words[0]}"); continue }
                }
            } catch (e: Exception) {
                println("error: $e")
            }
            // shot and unknown commands skip everything from here on, as they change nothing on
            // screen.
            AppHost.settle()
            // A toast is printed only when it differs from the one printed last, so each toast
            // shows once.
            ShadowToast.getLatestToast()?.takeIf { it != toast }?.let { toast = it; println("toast: " + ShadowToast.getTextOfLatestToast()) }
            // nextStartedActivity removes the intent it returns, so each started activity prints
            // once.
            shadowOf(activity.application).nextStartedActivity?.let { println("started: ${it.action} ${it.dataString}") }
            if (activity.isFinishing) { println("The app has finished."); break }
            print(AppHost.describe(activity))
        }
        server.stop()
    }

    private fun screenshot(activity: Activity, file: File) {
        if (!nativeGraphics) return println("No screenshot: native graphics run only on linux x86_64 here.")
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        // Dialogs are drawn over the screen, centred by moving the canvas half the size
        // difference: a 280×200 dialog on a 320×480 screen lands at 20, 140.
        AppHost.roots(activity).drop(1).forEach { dialog ->
            canvas.translate((screen.width - dialog.width) / 2f, (screen.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath} (${bitmap.width}x${bitmap.height})")
    }
}

/**
 * Native graphics mode makes views render real pixels, which the screenshot needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostConsoleNative : HostConsole() {
    override val nativeGraphics = true
}
