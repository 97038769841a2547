/*
 * Converts between RemotePermissions and its protobuf form, storing each permission name as a byte
 * array; a null array becomes an empty set, and duplicate names collapse into one.
 */
package io.appmetrica.analytics.remotepermissions.impl

import io.appmetrica.analytics.coreapi.internal.data.ProtobufConverter

class PermissionsProtobufConverter : ProtobufConverter<RemotePermissions, f> {
    override fun toModel(proto: f) = RemotePermissions(proto.a?.map { String(it) }?.toSet() ?: setOf())
    override fun fromModel(model: RemotePermissions) = f().apply { a = model.permissions().map { it.toByteArray() }.toTypedArray() }
}
