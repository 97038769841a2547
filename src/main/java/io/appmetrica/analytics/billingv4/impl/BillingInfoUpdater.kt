/*
 * Stores the purchase records that have product details, each stamped with the same send time,
 * through one manager update.
 */
package io.appmetrica.analytics.billingv4.impl

import io.appmetrica.analytics.billinginterface.internal.BillingInfo
import io.appmetrica.analytics.billinginterface.internal.config.BillingConfig
import io.appmetrica.analytics.billinginterface.internal.storage.BillingInfoManager

internal object BillingInfoUpdater {
    /**
     * Stores the purchases of [purchaseHistory] (product id to BillingInfo) whose product details
     * arrived in [skuDetails], stamped with the time they are stored.
     */
    @JvmStatic
    fun update(
        purchaseHistory: Map<*, *>,
        skuDetails: Map<*, *>,
        @Suppress("UNUSED_PARAMETER") config: BillingConfig,
        billingInfoManager: BillingInfoManager
    ) {
        val now = System.currentTimeMillis()
        val infos = purchaseHistory.filterKeys { it in skuDetails }
            .map { (id, info) -> id as String to (info as BillingInfo).apply { sendTime = now } }
        billingInfoManager.update(infos.toMap())
    }
}
