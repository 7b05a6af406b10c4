/*
 * Builds debug controls on first access from a lazily created factory tied to the API base-URL
 * repository.
 */
package io.mimi.sdk.core.internal.debug

import io.mimi.sdk.core.internal.graph.ApiConfigModule
import io.mimi.sdk.core.util.lazyLogged

/**
 * Dependency module for debugging components of the Mimi Core SDK.
 */
internal class DebugModule(apiConfigModule: ApiConfigModule) {

    val debugControls: MimiCoreDebugControls by lazyLogged {
        // isDebug is fixed to true, so this property always yields the repository-backed controls.
        debugControlsFactory.create(isDebug = true)
    }

    private val debugControlsFactory: MimiCoreDebugControlsFactory by lazyLogged {
        MimiCoreDebugControlsFactory(
            apiConfigModule.apiBaseUrlRepository,
        )
    }
}
