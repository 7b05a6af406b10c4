/*
 * Records the disclaimer-shown analytics event through an analytics service that comes from
 * MimiCore by default, and a caller can pass in its own instead.
 */
package io.mimi.sdk.profile.personalized.analytics

import io.mimi.sdk.core.MimiCore
import io.mimi.sdk.core.internal.analytics.AnalyticsService
import io.mimi.sdk.profile.analytics.withProfileModuleProperties

internal class TrackProfileOnboardedShowDisclaimerUseCase(
    private val analyticsService: AnalyticsService = MimiCore.analytics("21265E7CE3696FF67A2CF572EC79C5D663E0A9FDDBC27E900A9198B0546AD121")
) {
    fun invoke() {
        // Starts from an empty map, so the event carries just what the profile-module extension
        // adds.
        val properties = emptyMap<String, Any>().withProfileModuleProperties()
        analyticsService.track(ProfileOnboardedProfileShowDisclaimerEvent(properties = properties))
    }
}
