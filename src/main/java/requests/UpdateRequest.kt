/*
 * A Volley GET whose reply is read as UTF-8 JSON into an UpdateModel and delivered to the
 * listener; a bad reply goes to the error listener instead.
 */
package requests

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import net.calsavan.mitimigrood.web.model.UpdateModel
import org.json.JSONException
import org.json.JSONObject

/** The update check: a JSON reply with status and url, parsed into an [UpdateModel]. */
class UpdateRequest(
    url: String,
    private val listener: Response.Listener<UpdateModel>,
    errorListener: Response.ErrorListener
) : Request<UpdateModel>(Method.GET, url, errorListener) {

    /**
     * A missing or non-boolean status throws JSONException, which is turned into a ParseError; a
     * missing url does not, because optString supplies a default. Cache entries follow the reply's
     * headers.
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<UpdateModel> = try {
        val json = JSONObject(String(response.data, Charsets.UTF_8))
        Response.success(
            UpdateModel(json.getBoolean("status"), json.optString("url")),
            HttpHeaderParser.parseCacheHeaders(response)
        )
    } catch (e: JSONException) {
        Response.error(ParseError(e))
    }

    override fun deliverResponse(response: UpdateModel) {
        listener.onResponse(response)
    }
}
