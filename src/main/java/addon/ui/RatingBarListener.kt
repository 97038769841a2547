/*
 * Stores each rating bar change, truncated to a whole number, in a shared IntRef.
 */
package addon.ui

import android.widget.RatingBar
import kotlin.jvm.internal.Ref

class RatingBarListener(val rating: Ref.IntRef) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar?, newRating: Float, fromUser: Boolean) {
        rating.element = newRating.toInt()
    }
}
