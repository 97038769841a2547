package io.appmetrica.analytics.billingv4.impl

/**
 * Runs with no arguments, so it can be handed on as a plain () -> Unit callback.
 */
internal class g_2(
    private val billing: f_2,
    private val purchaseHistory: Map<*, *>,
    private val skuDetails: Map<*, *>
) : () -> Unit {

    override fun invoke() {
        m_2.a(
            purchaseHistory,
            skuDetails,
            f_2.c(billing),
            f_2.d(billing).getBillingInfoManager()
        )
    }
}
