/*
 * Holds an update check's result as a status flag and an address.
 */
package net.calsavan.mitimigrood.web.model

data class UpdateModel(val status: Boolean, val url: String)
