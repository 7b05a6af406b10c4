/*
 * Turns processing off for a session: it sets the enabled flag to false and then sets the preset
 * to null, each step in its own recommend block with its own failure message.
 */
package io.mimi.sdk.core.internal.processing.recommendation.action

import io.mimi.sdk.core.controller.processing.ProcessingSession
import io.mimi.sdk.core.internal.processing.recommendation.recommend
import io.mimi.sdk.core.util.getTAG

internal class ApplyDeactivatedProcessingValuesAction(
    private val session: ProcessingSession
) : RecommendationAction {

    /**
     * with(session) makes isEnabled and preset resolve on the session.
     */
    override suspend fun invoke() = with(session) {
        recommend("Unable to disable processing") {
            isEnabled apply false
        }
        recommend("Unable to reset preset") {
            preset apply null
        }
    }

    override fun toString() = this.getTAG()
}
