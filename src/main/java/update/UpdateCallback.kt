/*
 * One object can be both the listener and the error listener of the update request; either way the
 * handler gets an Any?, which is a model or a message, and kind is not read.
 */
package update

import com.android.volley.Response
import com.android.volley.VolleyError
import net.calsavan.mitimigrood.web.model.UpdateModel

/** Kind 1 hands the update check's model to [handler], kind 2 the failure's message. */
class UpdateCallback(val kind: Int, val handler: (Any?) -> Unit) :
    Response.Listener<UpdateModel>, Response.ErrorListener {

    override fun onResponse(response: UpdateModel) {
        handler(response)
    }

    override fun onErrorResponse(error: VolleyError) {
        handler(error.message)
    }
}
