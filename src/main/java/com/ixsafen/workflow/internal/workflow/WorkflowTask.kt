package com.ixsafen.workflow.internal.workflow

/** A task of the workflow. */
sealed class WorkflowTask {
    object CaptureSdkModuleTask : WorkflowTask()
}
