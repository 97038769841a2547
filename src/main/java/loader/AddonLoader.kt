/*
 * Parses the server's addon JSON with Gson into one shared companion list that outlives any loader
 * or activity.
 */
package loader

import android.content.Context
import com.google.gson.Gson
import addons.Addon

class AddonLoader(val context: Context, private val settings: Gson) {

    /** Replaces the kept addons with those of the server's JSON array. */
    fun load(json: String) {
        // The JSON is parsed before the list is cleared, so malformed JSON throws while the old
        // list is still intact.
        val loaded = settings.fromJson(json, Array<Addon>::class.java)
        addons.clear()
        addons.addAll(loaded)
    }

    companion object {
        /** Kept beyond the activity, like SplashState.loaded, for the main list. */
        val addons = ArrayList<Addon>()
    }
}
