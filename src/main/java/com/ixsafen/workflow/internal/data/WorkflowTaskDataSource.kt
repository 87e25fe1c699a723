/*
 * Holds the current FlowTask, starting as NoRunningTask; each new subscriber immediately receives
 * the latest value.
 */
package com.ixsafen.workflow.internal.data

import com.ixsafen.workflow.internal.ui.model.FlowTask
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal class WorkflowTaskDataSource {
    val flowTask = BehaviorSubject.createDefault<FlowTask>(FlowTask.NoRunningTask)
}
