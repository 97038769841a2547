package androidx.lifecycle

import kotlin.jvm.internal.Lambda
import splash.SplashState

/**
 * Runs once the addon list is loaded: marks it loaded.
 */
class n0_2 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        SplashState.loaded = true
    }

    companion object {
        @JvmField
        val v = n0_2()
    }
}
