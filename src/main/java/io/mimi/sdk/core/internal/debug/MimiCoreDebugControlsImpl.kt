/*
 * Debug controls whose only operation forwards to the API base-URL repository's clear call.
 */
package io.mimi.sdk.core.internal.debug

import io.mimi.sdk.core.internal.api.dns.ApiBaseUrlRepository

internal class MimiCoreDebugControlsImpl(
    private val apiBaseUrlRepository: ApiBaseUrlRepository,
) : MimiCoreDebugControls {


    override fun clearApiBaseUrlCache() {
        apiBaseUrlRepository.clear()
    }
}
