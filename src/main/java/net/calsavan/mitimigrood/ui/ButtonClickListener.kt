/*
 * A click listener whose kind picks its action: popping the fragment's navigation back stack, or
 * starting a view intent built from SplashStateHolder's model, which is read at click time rather
 * than when the listener is made.
 */
package net.calsavan.mitimigrood.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.state.SplashStateHolder

/**
 * Kind 4: the addon screen's back button returns to the list. Any other kind: the splash's update
 * button opens the stored update url.
 */
class ButtonClickListener(val kind: Int, val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            4 -> fragment.findNavController().popBackStack()
            else -> fragment.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(SplashStateHolder.updateModel!!.url))
            )
        }
    }
}
