/*
 * Maps a serialized response with a uuid string and a nested data object that carries the
 * insertion time.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.data.remote.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class MotionUploadMediaResponse(
    @SerialName("uuid")
    val uuid: String,
    @SerialName("data")
    val dataResponse: MotionUploadDataResponse
)
