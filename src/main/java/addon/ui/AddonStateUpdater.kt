package addon.ui

import android.view.View
import com.skinsbourg.princess.skins.R
import kotlin.jvm.internal.Lambda
import net.calsavan.mitimigrood.ui.addon.AddonFragment

/**
 * Progress callback for the addon screen's progress bar imitator.
 *
 * See [updateUi] for what each kind does.
 */
class AddonStateUpdater(val fragment: AddonFragment, val kind: Int) : Lambda<Unit>(0),
    Function0<Unit> {

    /**
     * Kind 0 shows the loading state below the progress bar, any other kind
     * shows the ready-to-open state.
     */
    fun updateUi() {
        when (kind) {
            0 -> {
                fragment.binding!!.textViewProgress.text = fragment.getString(R.string.loading)
                // The action button is hidden while loading, so it cannot be tapped mid-progress.
                fragment.binding!!.buttonMod.visibility = View.INVISIBLE
                fragment.binding!!.progressBarLoadingAddon.visibility = View.VISIBLE
                fragment.binding!!.textViewButtonMessage.visibility = View.VISIBLE
            }

            else -> {
                fragment.binding!!.textViewProgress.text = fragment.getString(R.string.click_to_open)
                // This label equals R.string.open, which AddonClickListener compares against to
                // take the open path.
                fragment.binding!!.buttonMod.text = fragment.getString(R.string.open)
                fragment.binding!!.buttonMod.visibility = View.VISIBLE
                fragment.binding!!.progressBarLoadingAddon.visibility = View.INVISIBLE
                fragment.binding!!.textViewButtonMessage.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Both branches call updateUi. Kind is read only inside it.
     */
    override fun invoke() {
        when (kind) {
            0 -> updateUi()
            else -> updateUi()
        }
    }
}
