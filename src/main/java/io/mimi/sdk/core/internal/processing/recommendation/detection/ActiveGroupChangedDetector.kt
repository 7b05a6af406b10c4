/*
 * Turns a stream of the active group into recommendation triggers, emitting only when the group
 * differs, by equals, from the previous value: ActiveGroupChanged for a group, ActiveGroupRemoved
 * for null. The previous value is kept on the instance, so every collection of detect() shares it.
 */
package io.mimi.sdk.core.internal.processing.recommendation.detection

import io.mimi.sdk.core.internal.processing.recommendation.RecommendationTrigger
import io.mimi.sdk.core.model.group.MimiGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

internal class ActiveGroupChangedDetector(
    private val activeGroupFlow: Flow<MimiGroup?>
) : RecommendationTriggerDetector {

    private var previousActiveGroup: MimiGroup? = null
    private var firstTime = true

    override fun detect(): Flow<RecommendationTrigger> =
        activeGroupFlow
            .filter { newGroup ->

                val isGroupChange = filterIsGroupChange(newGroup)

                previousActiveGroup = newGroup

                isGroupChange
            }
            .map { newGroup ->

                when (toActiveGroupState(newGroup)) {
                    ActiveGroupStatus.HasActiveGroup ->
                        RecommendationTrigger.ActiveGroupChanged.impactsRecommendations()

                    ActiveGroupStatus.HasNoActiveGroup ->
                        RecommendationTrigger.ActiveGroupRemoved.impactsRecommendations()
                }
            }

    private fun toActiveGroupState(mimiGroup: MimiGroup?): ActiveGroupStatus =
        if (mimiGroup == null) ActiveGroupStatus.HasNoActiveGroup
        else ActiveGroupStatus.HasActiveGroup

    private fun filterIsGroupChange(newGroup: MimiGroup?): Boolean {
        // The flag lets the first value pass even when it is null, which would otherwise equal the
        // initial previousActiveGroup; e.g. null, null, A, A, null emits Removed, Changed,
        // Removed.
        val isChange = firstTime || newGroup != previousActiveGroup
        firstTime = false

        return isChange
    }
}
