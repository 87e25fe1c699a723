/*
 * RxJava consumer that hands each received Throwable to Timber.e, paired with a fixed message
 * about Webview errors.
 */
package com.ixsafen.workflow.internal.ui

import com.ixsafen.android.sdk.capture.internal.util.logging.Timber
import io.reactivex.rxjava3.functions.Consumer

object LogWebModuleErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) = Timber.e(throwable, "Failed to listen to Webview errors")
}
