/*
 * Shared helpers for the app tests. serve copies stubs/data to a temporary directory, writes a
 * bundles.json whose update check answers the chosen status, and starts a StubServer on that copy.
 * splash and current read the fragment shown inside the nav host. openAddon and addon put a sample
 * addon on the addon screen once the splash has passed.
 */
package app

import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import com.skinsbourg.princess.skins.R
import host.AppHost
import java.io.File
import java.nio.file.Files
import net.calsavan.mitimigrood.ui.MainActivity
import net.calsavan.mitimigrood.ui.addon.AddonFragment
import net.calsavan.mitimigrood.ui.splash.SplashFragment
import server.StubServer
import addons.Addon

/** Stub data whose update check answers [status] for the app. */
fun serve(status: Boolean = true): StubServer {
    val dir = Files.createTempDirectory("stub").toFile()
    // bundles.json is overwritten only in the copy, so every server gets its own status and
    // stubs/data stays unchanged.
    File("stubs/data").copyRecursively(dir)
    File(dir, "bundles.json").writeText("""{"com.skinsbourg.princess.skins": {"status": $status, "url": "https://example.org/up"}}""")
    return AppHost.startServer(dir)
}

/**
 * Returns null once the nav host's first child is no longer a SplashFragment; the tests use this
 * to see that the splash has gone.
 */
fun FragmentActivity.splash() =
    supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.firstOrNull() as? SplashFragment

fun FragmentActivity.current() = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first()

/** Starts the app, lets the splash pass and shows [addon] on the addon screen. */
fun openAddon(addon: Addon?): MainActivity {
    val activity = AppHost.launch()
    AppHost.pass(5000)
    // AddonFragment reads the addon from a static field, so the field must be set before
    // navigating.
    AddonFragment.addon = addon
    activity.findNavController(R.id.nav_host_fragment_container).navigate(R.id.addonFragment)
    AppHost.settle()
    return activity
}

/**
 * The link of this sample addon is the one RatingTest expects to be opened.
 */
fun addon(kind: Addon.Kind = Addon.Kind.RATED, images: List<String> = emptyList()) =
    Addon("Tiara", "Nell", "Shiny", kind, 30, 10, images, "https://example.org/tiara")
