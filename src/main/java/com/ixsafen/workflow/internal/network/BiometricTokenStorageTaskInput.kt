/*
 * Deserializes a task input whose encrypted_biometric_token JSON field is a list of type/value
 * items, and exposes the value of the matching item.
 */
package com.ixsafen.workflow.internal.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class BiometricTokenStorageTaskInput(
    @SerialName("encrypted_biometric_token")
    val tokenItems: List<BiometricTokenStorageTaskInputItem> = emptyList(),
) {
    /**
     * Takes the first item typed encrypted_biometric_token; null when the list is empty or no item
     * has that type.
     */
    val encryptedBiometricToken: String?
        get() = tokenItems
            .firstOrNull { tokenItem -> tokenItem.type == "encrypted_biometric_token" }
            ?.value
}
