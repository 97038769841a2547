/*
 * A no-argument action whose kind picks both its work and the type of its target, since each
 * branch casts target: 4 needs the activity for the toast, and any other kind needs an
 * AddonFragment whose binding exists.
 */
package net.calsavan.mitimigrood.ui

import android.widget.Toast
import com.skinsbourg.princess.skins.R
import kotlin.jvm.internal.Lambda
import net.calsavan.mitimigrood.ui.addon.AddonFragment

/**
 * Kind 4 tells the user that the addon list failed to load (target: MainActivity); any other kind
 * is the download's half-way step (target: AddonFragment).
 */
class ScreenUpdateLambda(val kind: Int, val target: Any) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (kind) {
            4 -> Toast.makeText(target as MainActivity, R.string.list_load_error, Toast.LENGTH_LONG).show()
            else -> (target as AddonFragment).binding!!.progressBarLoadingAddon.progress = 50
        }
    }
}
