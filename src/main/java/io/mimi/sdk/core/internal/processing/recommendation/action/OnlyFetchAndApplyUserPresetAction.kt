/*
 * Fetches the user preset for a session in a single recommend block and does not touch the enabled
 * flag or the intensity.
 */
package io.mimi.sdk.core.internal.processing.recommendation.action

import io.mimi.sdk.core.controller.processing.ProcessingSession
import io.mimi.sdk.core.internal.processing.recommendation.recommend
import io.mimi.sdk.core.util.getTAG

internal class OnlyFetchAndApplyUserPresetAction(private val session: ProcessingSession) : RecommendationAction {

    override suspend fun invoke() {
        recommend("Unable to fetch and apply user preset") {
            // session is named directly because invoke does not use with(session).
            session.preset.fetch()
        }
    }

    override fun toString() = this.getTAG()
}
