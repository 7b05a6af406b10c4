/*
 * Reports which preset batch was fetched as an analytics event. The availability flags become one
 * label, which is merged with the profile module's shared properties and sent through the
 * analytics service. By default, that service comes from MimiCore.
 */
package io.mimi.sdk.profile.processing.analytics

import io.mimi.sdk.core.MimiCore
import io.mimi.sdk.core.internal.analytics.AnalyticsService
import io.mimi.sdk.profile.analytics.withProfileModuleProperties
import io.mimi.sdk.profile.processing.PresetAvailability

internal class TrackProfilePresetsFetchUseCase(
    private val analyticsService: AnalyticsService =
        MimiCore.analytics("21265E7CE3696FF67A2CF572EC79C5D663E0A9FDDBC27E900A9198B0546AD121")
) {

    operator fun invoke(presetAvailability: PresetAvailability) {
        val presetBatchPropertyValue = presetAvailability.toAnalyticsPropertyValue()
        val properties = mapOf(
            "preset_batch" to presetBatchPropertyValue
        ).withProfileModuleProperties()

        analyticsService.track(ProfilePresetsFetchEvent(properties = properties))
    }

    /**
     * Checks run from most flags to fewest, so all three flags give rec_rich_soft; any mix without
     * recommended, such as richer and softer alone, ends as invalid.
     */
    private fun PresetAvailability.toAnalyticsPropertyValue(): String = when {
        recommended && richer && softer -> {
            "rec_rich_soft"
        }

        recommended && richer -> {
            "rec_rich"
        }

        recommended && softer -> {
            "rec_soft"
        }

        recommended -> {
            "rec"
        }

        else -> {
            "invalid"
        }
    }
}
