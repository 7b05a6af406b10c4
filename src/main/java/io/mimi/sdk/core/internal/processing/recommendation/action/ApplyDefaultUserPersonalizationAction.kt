/*
 * Puts a session into default personalization: it enables processing, sets intensity to the
 * Intensity.DEFAULT value, then fetches the user preset, each step in its own recommend block.
 */
package io.mimi.sdk.core.internal.processing.recommendation.action

import io.mimi.sdk.core.controller.processing.ProcessingSession
import io.mimi.sdk.core.internal.processing.recommendation.recommend
import io.mimi.sdk.core.model.processing.ProcessingParameterV1
import io.mimi.sdk.core.util.getTAG

internal class ApplyDefaultUserPersonalizationAction(
    private val session: ProcessingSession
) : RecommendationAction {

    override suspend fun invoke() = with(session) {
        recommend("Unable to enable processing") {
            isEnabled apply true
        }
        recommend("Unable to set default intensity") {
            intensity apply ProcessingParameterV1.Intensity.DEFAULT.value
        }
        recommend("Unable to fetch and apply user preset") {
            // No value is assigned here, unlike the two steps above; the preset comes from
            // preset.fetch() alone.
            preset.fetch()
        }
    }

    override fun toString() = this.getTAG()
}
