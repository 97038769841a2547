/*
 * Keeps a billing config and a utils provider private; the companion's getters, static for Java
 * callers through JvmStatic, are the only way to read them from outside.
 */
package io.appmetrica.analytics.billingv4.impl

import io.appmetrica.analytics.billinginterface.internal.config.BillingConfig
import io.appmetrica.analytics.billinginterface.internal.library.UtilsProvider

/** The billing library's state that its actions read: its config and utils provider. */
internal class BillingLibraryState(private val config: BillingConfig, private val utilsProvider: UtilsProvider) {
    companion object {
        @JvmStatic
        fun configOf(billing: BillingLibraryState) = billing.config

        @JvmStatic
        fun utilsProviderOf(billing: BillingLibraryState) = billing.utilsProvider
    }
}
