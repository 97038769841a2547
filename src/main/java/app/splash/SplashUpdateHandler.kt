/*
 * Handles one-argument callbacks for a splash fragment, with kind choosing the branch. Kind 0 sets
 * the progress bar, 1 handles an UpdateModel, and any other kind stores an empty update model and
 * may show a message. Branches 0 and 1 use binding!!, so they must run only while the fragment's
 * view binding exists.
 */
package app.splash

import android.view.View
import android.widget.Toast
import app.state.SplashStateHolder
import kotlin.jvm.internal.Lambda
import net.calsavan.mitimigrood.ui.splash.SplashFragment
import net.calsavan.mitimigrood.web.model.UpdateModel

class SplashUpdateHandler(
    val fragment: SplashFragment,
    val kind: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(argument: Any?) {
        when (kind) {
            0 -> {
                // Any Number is accepted; toInt truncates, so 42.9 becomes 42.
                val value = (argument as Number).toInt()
                fragment.binding!!.progressBar.progress = value
            }

            1 -> {
                val model = argument as UpdateModel
                // A true status changes nothing here.
                if (!model.status) {
                    fragment.progressBarImitator.job.cancel()
                    SplashStateHolder.updateModel = model
                    fragment.binding!!.progressBar.visibility = View.INVISIBLE
                    fragment.binding!!.updateText.visibility = View.VISIBLE
                    fragment.binding!!.updateButton.visibility = View.VISIBLE
                }
            }

            else -> {
                val message = argument as String?
                SplashStateHolder.updateModel = UpdateModel(false, "")
                // A null message still stores the model but shows no toast.
                if (message != null) {
                    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
