/*
 * Hosts the main screen: it creates an addon loader, styles the window, inflates the main layout
 * and, while SplashState.loaded is false, requests the addon list once through Volley.
 */
package net.calsavan.mitimigrood.ui

import android.os.Bundle
import android.util.Base64
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import loader.AddonListListener
import loader.ListLoadedAction
import com.skinsbourg.princess.skins.R
import com.google.gson.Gson
import loader.AddonLoader
import loader.LoadErrorListener
import net.calsavan.mitimigrood.App
import com.android.volley.toolbox.StringRequest
import splash.SplashState
import network.RequestQueues

class MainActivity : AppCompatActivity() {

    lateinit var addonLoader: AddonLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        val application = applicationContext as App
        // The loader is assigned before super.onCreate, so it already exists while the superclass
        // runs.
        addonLoader = AddonLoader(application.component.context, Gson())

        super.onCreate(savedInstanceState)

        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@MainActivity, android.R.color.transparent)
            navigationBarColor = ContextCompat.getColor(this@MainActivity, android.R.color.black)
            setBackgroundDrawableResource(R.drawable.background_main)
        }
        setContentView(R.layout.activity_main)

        if (!SplashState.loaded) {
            // The decoded text loses its first six characters, and the server app id is appended
            // to the remainder to form the list URL.
            val decodedPrefix = String(
                Base64.decode(
                    "c2tlcHJlaHR0cHM6Ly9idWNrZXQtaG9sZGluZy5jb20vYXBpL3JvYmxveC8",
                    Base64.URL_SAFE
                )
            ).substring(6)
            val addonInfoListLink = String.format(
                "%s%s", decodedPrefix, getString(R.string.server_app_id)
            )

            // A successful response goes to AddonListListener, which holds the loader, and a
            // failure goes to LoadErrorListener with a ScreenUpdateLambda bound to this activity.
            RequestQueues.newQueue(this).add(
                StringRequest(addonInfoListLink,
                    AddonListListener(ListLoadedAction.INSTANCE, this.addonLoader),
                    LoadErrorListener(0, ScreenUpdateLambda(4, this)))
            )

        }
    }
}
