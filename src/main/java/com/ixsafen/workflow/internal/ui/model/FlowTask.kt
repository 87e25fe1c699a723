package com.ixsafen.workflow.internal.ui.model

/** The workflow task on screen. */
sealed class FlowTask {
    object NoRunningTask : FlowTask()
}
