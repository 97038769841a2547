/*
 * Wraps an inflated splash layout: bind casts the root to LinearLayout and finds the progress bar,
 * update text and update button by id, so it must be given that layout's root.
 */
package bindings

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.skinsbourg.princess.skins.R

/** View binding of fragment_splash. */
class FragmentSplashBinding(
    val root: LinearLayout,
    val progressBar: ProgressBar,
    val updateText: TextView,
    val updateButton: MaterialButton,
) {
    companion object {
        fun bind(view: View) = FragmentSplashBinding(
            view as LinearLayout,
            view.findViewById(R.id.progressBar),
            view.findViewById(R.id.updateText),
            view.findViewById(R.id.updateButton),
        )
    }
}
