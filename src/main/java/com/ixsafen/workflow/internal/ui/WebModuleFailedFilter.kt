/*
 * RxJava predicate that keeps only HostedWebModuleFailed values and rejects every other object.
 */
package com.ixsafen.workflow.internal.ui

import com.ixsafen.hosted.web.module.model.HostedWebModuleFailed
import io.reactivex.rxjava3.functions.Predicate

object WebModuleFailedFilter : Predicate<Any> {

    override fun test(t: Any) = t is HostedWebModuleFailed
}
