/*
 * Serializable record holding one task definition identifier, which may be null, read from the
 * JSON key task_def_id.
 */
package com.ixsafen.workflow.internal.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class RemainingApplicantTask(
    @SerialName("task_def_id")
    val taskDefId: String?,
)
