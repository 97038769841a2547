/*
 * A shared no-argument action, used through INSTANCE, that sets SplashState.loaded to true.
 */
package loader

import kotlin.jvm.internal.Lambda
import splash.SplashState

/**
 * Runs once the addon list is loaded: marks it loaded.
 */
class ListLoadedAction : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        SplashState.loaded = true
    }

    companion object {
        @JvmField
        val INSTANCE = ListLoadedAction()
    }
}
