/*
 * Wraps a set of permission names and returns that same set.
 */
package io.appmetrica.analytics.remotepermissions.impl

/** The remote permissions model: the names of the permissions that may not be used. */
class RemotePermissions(private val permissions: Set<String>) {
    fun permissions() = permissions
}
