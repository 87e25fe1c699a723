/*
 * Serializable request body holding a list of id and optional type entries under a data key.
 */
package com.ixsafen.workflow.internal.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CompleteTaskRequest(val data: List<CompletionMetaData>) {

    @Serializable
    data class CompletionMetaData(@SerialName("id") val uploadId: String, val type: String? = null)
}
