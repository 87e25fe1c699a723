/*
 * Serializable type/value pair read from the encrypted_biometric_token list of
 * BiometricTokenStorageTaskInput.
 */
package com.ixsafen.workflow.internal.network

import kotlinx.serialization.Serializable

@Serializable
internal data class BiometricTokenStorageTaskInputItem(
    val type: String,
    val value: String,
)
