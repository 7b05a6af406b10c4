/*
 * Picks the debug controls variant from one flag: the repository-backed controls when it is true,
 * and otherwise a no-op implementation without the repository.
 */
package io.mimi.sdk.core.internal.debug

import io.mimi.sdk.core.internal.api.dns.ApiBaseUrlRepository

internal class MimiCoreDebugControlsFactory(
    private val apiBaseUrlRepository: ApiBaseUrlRepository,
) {

    fun create(isDebug: Boolean): MimiCoreDebugControls {
        return if (isDebug) {
            MimiCoreDebugControlsImpl(apiBaseUrlRepository)
        } else {
            NoOpMimiCoreDebugControlsImpl()
        }
    }
}
