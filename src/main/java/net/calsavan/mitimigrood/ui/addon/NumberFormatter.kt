/*
 * Formats with the default locale's grouping, so the separators vary by locale; a null count
 * prints as 0.
 */
package net.calsavan.mitimigrood.ui.addon

/** The addon screen's number formatter. */
class NumberFormatter(@Suppress("UNUSED_PARAMETER") kind: Int) {
    companion object {
        /** A count for display with grouped thousands, e.g. 12,345; none shows as 0. */
        @JvmStatic
        fun formatCount(count: Int?): String = String.format("%,d", count ?: 0)
    }
}
