/*
 * An Application with a lazily built component that holds the app context, plus a process-wide
 * rated flag kept in the companion.
 */
package net.calsavan.mitimigrood

import android.app.Application
import android.content.Context

class App : Application() {
    /** What the screens read from the application: [AppComponent.context] is the app Context. */
    val component by lazy { AppComponent(this) }

    companion object {
        /** Whether the user has rated the app; read from the activity's preferences at start. */
        var rated = false
    }
}

class AppComponent(val context: Context)
