/*
 * A Volley error listener that ignores the error itself and only runs the callback; kind is not
 * read.
 */
package loader

import com.android.volley.Response
import com.android.volley.VolleyError

/** Kind 0: the addon list request failed, and [callback] tells the user. */
class LoadErrorListener(val kind: Int, val callback: () -> Any?) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        callback()
    }
}
