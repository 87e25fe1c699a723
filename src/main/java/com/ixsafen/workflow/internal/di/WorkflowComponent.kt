/*
 * Defines a Dagger component that depends on SdkComponent and injects WorkflowLoadingFragment and
 * WorkflowFragment, and caches one instance in its companion object. get builds the component
 * lazily from the SdkController's SdkComponent on the first call and returns the cached instance
 * on later calls. destroy clears the cache, so the next get builds a fresh component.
 */
package com.ixsafen.workflow.internal.di

import android.content.Context
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.common.di.SdkComponent
import com.ixsafen.workflow.internal.ui.WorkflowFragment
import com.ixsafen.workflow.internal.ui.WorkflowLoadingFragment
import dagger.Component
import javax.inject.Singleton

@Component(dependencies = [SdkComponent::class])
@Singleton
internal interface WorkflowComponent {
    fun inject(fragment: WorkflowLoadingFragment)
    fun inject(fragment: WorkflowFragment)

    @Component.Factory
    interface Factory {
        fun create(sdkComponent: SdkComponent): WorkflowComponent
    }

    companion object {
        private var component: WorkflowComponent? = null

        fun get(context: Context): WorkflowComponent {
            var compInstance = component

            if (compInstance == null) {
                // The context is only used here, on the first build; later calls ignore it until
                // destroy clears the cache.
                compInstance = DaggerWorkflowComponent.factory()
                    .create(SdkController.getInstance().getSdkComponent(context))
                component = compInstance
            }

            return compInstance
        }

        fun destroy() {
            component = null
        }
    }
}
