/*
 * Encodes a java.util.Date as a string primitive by way of java.time.Instant, and parses it back
 * the same way.
 */
package com.ixsafen.api.client.serializers

import java.time.Instant
import java.util.Date

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A Date as its ISO-8601 instant string, such as "2024-05-01T10:15:30Z". */
object DateAsStringSerializer : KSerializer<Date> {
    override val descriptor = PrimitiveSerialDescriptor("DateAsString", PrimitiveKind.STRING)

    /**
     * The text is in UTC with a Z suffix, and milliseconds appear only when they are non-zero, as
     * in 10:15:30.500Z.
     */
    override fun serialize(encoder: Encoder, value: Date) = encoder.encodeString(value.toInstant().toString())

    override fun deserialize(decoder: Decoder): Date = Date.from(Instant.parse(decoder.decodeString()))
}
