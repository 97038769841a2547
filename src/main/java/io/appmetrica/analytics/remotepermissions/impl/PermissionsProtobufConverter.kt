package io.appmetrica.analytics.remotepermissions.impl

import io.appmetrica.analytics.coreapi.internal.data.ProtobufConverter

class c_2 : ProtobufConverter<a_2, f> {
    /**
     * A null proto list becomes an empty set, and duplicate entries collapse into one.
     */
    override fun toModel(proto: f) = a_2(proto.a?.map { String(it) }?.toSet() ?: setOf())
    override fun fromModel(model: a_2) = f().apply { a = model.a().map { it.toByteArray() }.toTypedArray() }
}
