/*
 * Handles two kinds of clicks, chosen by kind. Kind 0 is the addon install button, and its current
 * label picks the step. Download starts the progress bar imitator with three callbacks: an
 * AddonStateUpdater that shows the loading state, a ScreenUpdateLambda, and an AddonStateUpdater
 * that shows the open state. Open shows a rating dialog while App.rated is false, and otherwise
 * opens the addon link. The dialog's star bar and rate button share one IntRef, which
 * RatingBarListener writes and RatingSubmitListener reads. Any other kind passes the view holder's
 * adapter position to a callback.
 */
package addon.ui

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import net.calsavan.mitimigrood.ui.ScreenUpdateLambda
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.skinsbourg.princess.skins.R
import kotlin.jvm.internal.Ref
import net.calsavan.mitimigrood.App
import net.calsavan.mitimigrood.ui.addon.AddonFragment
import androidx.viewbinding.ViewBindings
import addons.AddonViewHolder
import addons.Addon

/**
 * With kind 0, target is an AddonFragment and extra an Addon. With any other kind, target is a
 * function taking an Int and extra an AddonViewHolder.
 */
class AddonClickListener(
    val target: Any,
    val kind: Int,
    val extra: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (kind == 0) { // Addon Install Button
            val target = target as AddonFragment
            val extra = extra as Addon

            // The button label decides the step; a label that matches neither string does nothing.
            val text = (v as Button).text
            if (text == target.getString(R.string.download)) {
                // Download process
                target.progressBarImitator.start(
                    delay = 0,
                    interceptProgress5 = AddonStateUpdater(target, 0),
                    interceptProgress50 = ScreenUpdateLambda(5, target),
                    interceptProgress95 = AddonStateUpdater(target, 1),
                )
            } else if (text == target.getString(R.string.open)) {
                // Open process
                if (!App.rated) {
                    // Builds the rating dialog; a missing child view ends in an exception naming its id
                    val view = target.layoutInflater.inflate(R.layout.app_rating, null, false)
                    // missingId always holds the id about to be looked up, so the exception below
                    // names the first view that was not found; for example, with buttonCancel
                    // present but buttonRate absent, it names buttonRate.
                    var missingId = R.id.buttonCancel
                    val buttonCancel =
                        ViewBindings.findChildViewById(view, R.id.buttonCancel) as FloatingActionButton?
                    if (buttonCancel != null) {
                        missingId = R.id.buttonRate
                        val buttonRate =
                            ViewBindings.findChildViewById(view, R.id.buttonRate) as MaterialButton?
                        if (buttonRate != null) {
                            missingId = R.id.cardViewAppIcon
                            // The icon card only has to exist; it is not used afterwards.
                            if (ViewBindings.findChildViewById(view, R.id.cardViewAppIcon) as CardView? != null) {
                                missingId = R.id.ratingBar
                                val ratingBar =
                                    ViewBindings.findChildViewById(view, R.id.ratingBar) as RatingBar?
                                if (ratingBar != null) {
                                    missingId = R.id.textViewAppRating
                                    if (ViewBindings.findChildViewById(view, R.id.textViewAppRating) as TextView? != null) {
                                        // The layout root must be a ConstraintLayout, or this cast
                                        // throws.
                                        val layout = view as ConstraintLayout
                                        val builder = AlertDialog.Builder(target.requireContext())
                                        builder.setView(layout)
                                        val dialog = builder.create()
                                        dialog.setOnCancelListener(DialogCancelListener())
                                        // Starts at 0, so pressing rate before touching the bar
                                        // leaves the dialog open.
                                        val rating = Ref.IntRef()
                                        ratingBar.setOnRatingBarChangeListener(RatingBarListener(rating))
                                        buttonCancel.setOnClickListener(RatingCancelListener(dialog, target, extra))
                                        buttonRate.setOnClickListener(
                                            RatingSubmitListener(rating, target, extra, dialog)
                                        )
                                        dialog.show()
                                        // Returning here skips the exception below, which is
                                        // reached only when a lookup fails.
                                        return
                                    }
                                }
                            }
                        }
                    }
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                } else {
                    // Once rated, the open label goes straight to the addon link without a dialog.
                    target.openAddonLink(extra)
                }
            }
        } else {
            @Suppress("UNCHECKED_CAST") // it is some lambda type
            val target = target as Function1<Int, Unit>

            val extra = extra as AddonViewHolder
            // -1 (NO_POSITION) is passed when the holder is not attached to a list.
            target.invoke(extra.absoluteAdapterPosition)
        }
    }
}
