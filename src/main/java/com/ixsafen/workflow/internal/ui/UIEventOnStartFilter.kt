/*
 * RxJava predicate that passes only UIEvent.OnStart values and rejects every other object.
 */
package com.ixsafen.workflow.internal.ui

import com.ixsafen.workflow.internal.ui.model.UIEvent
import io.reactivex.rxjava3.functions.Predicate

object UIEventOnStartFilter : Predicate<Any> {
    override fun test(value: Any) = value is UIEvent.OnStart
}
