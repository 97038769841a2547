package request

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

/** GET request for the addon list; the reply's JSON text goes to [listener]. */
class ServerRequest(
    url: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(Method.GET, url, listener, errorListener)
