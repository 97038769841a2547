/*
 * A Volley listener for the list reply: the loader parses and stores the addons first, so the
 * callback already sees them.
 */
package loader

import com.android.volley.Response

/** The addon list request's listener: the loader keeps the addons, then [onLoaded] runs. */
class AddonListListener(val onLoaded: () -> Any?, val addonLoader: AddonLoader) : Response.Listener<String> {
    override fun onResponse(response: String) {
        addonLoader.load(response)
        onLoaded()
    }
}
