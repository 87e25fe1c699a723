/*
 * RxJava predicate that passes only WorkflowTask.CaptureSdkModuleTask instances and rejects every
 * other object.
 */
package com.ixsafen.workflow.internal.ui

import com.ixsafen.workflow.internal.workflow.WorkflowTask
import io.reactivex.rxjava3.functions.Predicate

object CaptureSdkModuleTaskFilter : Predicate<Any> {
    override fun test(value: Any) = value is WorkflowTask.CaptureSdkModuleTask
}
