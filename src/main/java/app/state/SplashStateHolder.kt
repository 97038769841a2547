/*
 * A process-wide slot for the update check's model; AppHost.launch clears it.
 */
package app.state

import net.calsavan.mitimigrood.web.model.UpdateModel

object SplashStateHolder {
    /** The last update check's answer; its url is opened by the splash's update button. */
    var updateModel: UpdateModel? = null
}
