package app.splash.progress

import kotlin.jvm.internal.Lambda

/**
 * Action that does nothing and returns [Unit].
 */
class NoOpAction(@Suppress("UNUSED_PARAMETER") kind: Int) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * The kind is ignored, so both shared instances behave the same.
     */
    override fun invoke(): Any? = Unit

    companion object {
        /**
         * Shared no-op instance.
         */
        @JvmField
        val NOOP_ACTION = NoOpAction(0)

        /**
         * Second shared no-op instance.
         */
        @JvmField
        val DO_NOTHING_ACTION = NoOpAction(1)
    }
}
