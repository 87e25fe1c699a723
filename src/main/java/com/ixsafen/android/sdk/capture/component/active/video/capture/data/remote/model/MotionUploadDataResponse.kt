/*
 * Holds a serialized response object whose inserted_at string is converted to and from a Date by
 * DateAsStringSerializer.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.data.remote.model

import com.ixsafen.api.client.serializers.DateAsStringSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class MotionUploadDataResponse(
    @Serializable(with = DateAsStringSerializer::class)
    @SerialName("inserted_at")
    val insertedAt: Date
)
