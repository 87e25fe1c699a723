package com.ixsafen.workflow.internal.ui.model

/** Events of the workflow screen. */
sealed class UIEvent {
    object OnStart : UIEvent()
}
