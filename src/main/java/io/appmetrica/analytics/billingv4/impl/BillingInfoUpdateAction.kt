/*
 * Wraps one billing-info update as a no-argument function: invoking it passes the stored purchase
 * history and SKU details to BillingInfoUpdater.update, along with the config and billing info
 * manager read from the billing state.
 */
package io.appmetrica.analytics.billingv4.impl

internal class BillingInfoUpdateAction(
    private val billing: BillingLibraryState,
    private val purchaseHistory: Map<*, *>,
    private val skuDetails: Map<*, *>
) : () -> Unit {

    override fun invoke() {
        BillingInfoUpdater.update(
            purchaseHistory,
            skuDetails,
            BillingLibraryState.configOf(billing),
            BillingLibraryState.utilsProviderOf(billing).getBillingInfoManager()
        )
    }
}
