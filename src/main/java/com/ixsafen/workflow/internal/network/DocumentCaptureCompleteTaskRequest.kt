/*
 * Request body serialized with kotlinx, listing media entries that each carry only a uuid string.
 */
package com.ixsafen.workflow.internal.network

import kotlinx.serialization.Serializable

@Serializable
internal data class DocumentCaptureCompleteTaskRequest(
    val medias: List<MediaData>,
) {
    @Serializable
    data class MediaData(
        val uuid: String,
    )
}
