/*
 * Serializable input entry made of two required, non-null strings: a type and a value.
 */
package com.ixsafen.workflow.internal.network

import kotlinx.serialization.Serializable

@Serializable
data class MotionTaskInputItem(
    val type: String,
    val value: String,
)
