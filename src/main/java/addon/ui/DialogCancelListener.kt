/*
 * Dismisses any dialog it is set on once that dialog is cancelled.
 */
package addon.ui

import android.content.DialogInterface

/** Closes the rating dialog when it is cancelled. */
class DialogCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
