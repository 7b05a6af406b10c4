/*
 * Decides, from a fully reported Start state, whether preset-based processing can run. It first
 * checks that the year-of-birth, test-result and active-group statuses are known, and returns the
 * incoming state unchanged if they are not. Otherwise it combines the three statuses into a
 * PersonalizationCapability. It then sends either DisableProcessing or FetchAndApplyPreset to the
 * RecommendationProcessor, and returns Unavailable or an Available state that carries the
 * capability.
 */
package io.mimi.sdk.core.internal.processing.recommendation.transition.usecase

import io.mimi.sdk.core.internal.processing.recommendation.PersonalizationCapability
import io.mimi.sdk.core.internal.processing.recommendation.ProcessingRecommendationState
import io.mimi.sdk.core.internal.processing.recommendation.Recommendation
import io.mimi.sdk.core.internal.processing.recommendation.RecommendationProcessor
import io.mimi.sdk.core.internal.processing.recommendation.detection.ActiveGroupStatus
import io.mimi.sdk.core.internal.processing.recommendation.detection.UserTestResultsStatus
import io.mimi.sdk.core.internal.processing.recommendation.detection.UserYearOfBirthStatus

internal class StartTransitionUseCaseImpl(
    private val recommendationProcessor: RecommendationProcessor,
) : StartTransitionUseCase {
    override suspend operator fun invoke(
        updatedState: ProcessingRecommendationState.Start,
    ): ProcessingRecommendationState {
        // While the statuses are incomplete, nothing is sent to the processor and the same Start
        // instance comes back.
        if (!updatedState.isInitialized()) {
            return updatedState
        }

        val personalizationCapability =
            PersonalizationCapability(
                canLoadPreset = updatedState.hasYearOfBirthStatus is UserYearOfBirthStatus.UserWithYoB,
                canSaveFittingUser = updatedState.userExistsAndHasTestResults(),
                canSaveFittingGroup = updatedState.userExistsAndHasActiveGroup(),
            )
        // The processor is told to disable before Unavailable is returned, so the processor call
        // always happens before the state changes.
        if (!personalizationCapability.canPersonalize()) {
            recommendationProcessor.process(Recommendation.DisableProcessing)
            return ProcessingRecommendationState.Unavailable
        }

        recommendationProcessor.process(Recommendation.FetchAndApplyPreset)
        return ProcessingRecommendationState.Available(personalizationCapability)
    }

    /**
     * Null can't reach here because isInitialized already ran: any non-NoUser year-of-birth status
     * implies the other statuses are non-null.
     */
    private fun ProcessingRecommendationState.Start.userExistsAndHasTestResults(): Boolean =
        hasYearOfBirthStatus !is UserYearOfBirthStatus.NoUser && hasTestResultsStatus is UserTestResultsStatus.HasTestResults

    private fun ProcessingRecommendationState.Start.userExistsAndHasActiveGroup(): Boolean =
        hasYearOfBirthStatus !is UserYearOfBirthStatus.NoUser && hasActiveGroupStatus is ActiveGroupStatus.HasActiveGroup

    /**
     * NoUser alone counts as initialized, since the other statuses don't matter without a user.
     * Otherwise all three statuses must be set, and test results must not be Undefined. For
     * example, UserWithYoB with Undefined test results still waits.
     */
    private fun ProcessingRecommendationState.Start.isInitialized(): Boolean =
        hasYearOfBirthStatus == UserYearOfBirthStatus.NoUser ||
            (
                hasYearOfBirthStatus != null &&
                    hasTestResultsStatus != null &&
                    hasTestResultsStatus != UserTestResultsStatus.Undefined &&
                    hasActiveGroupStatus != null
            )
}
