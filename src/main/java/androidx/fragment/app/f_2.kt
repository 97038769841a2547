package androidx.fragment.app

import com.android.volley.Response
import loader.AddonLoader

/** The addon list request's listener: the loader keeps the addons, then [onLoaded] runs. */
class f_2(val onLoaded: () -> Any?, val addonLoader: AddonLoader) : Response.Listener<String> {
    override fun onResponse(response: String) {
        addonLoader.load(response)
        onLoaded()
    }
}
