/*
 * A cancel button listener that only dismisses its dialog; the click does not use the fragment or
 * the addon it is given.
 */
package addon.ui

import android.app.AlertDialog
import android.view.View
import net.calsavan.mitimigrood.ui.addon.AddonFragment
import addons.Addon

/** The rating dialog's cancel button: closes the dialog without rating. */
class RatingCancelListener(
    val dialog: AlertDialog,
    val fragment: AddonFragment,
    val addon: Addon
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
