/*
 * Emits a UserTestResultsChanged trigger when the test results stream moves to a different state.
 * Each value that passes filterAtRest is reduced to UserTestResultsState: Undefined for null
 * results, HasNoTestResults, or HasTestResults keyed by the ids of mt and ptt. The filter compares
 * that state with previousTestResults and then stores it, and the map reports only the coarse
 * status, dropping the key. The previous state is held on the instance and starts null, meaning
 * nothing seen yet.
 */
package io.mimi.sdk.core.internal.processing.recommendation.detection

import io.mimi.sdk.core.common.AsyncState
import io.mimi.sdk.core.internal.processing.recommendation.RecommendationTrigger
import io.mimi.sdk.core.model.tests.MimiTestResults
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

internal class UserTestResultsChangedDetector(
    private val testResultsFlow: Flow<AsyncState<MimiTestResults?>>
) : RecommendationTriggerDetector {

    private var previousTestResults: UserTestResultsState? = null

    override fun detect(): Flow<RecommendationTrigger> =
        testResultsFlow
            .filterAtRest()
            .map(::toUserTestResultsState)
            .filter { testResultsState ->

                val isTestResultsChange = filterIsTestResultsChange(testResultsState)

                previousTestResults = testResultsState

                isTestResultsChange
            }
            .map { testResultsState ->

                val status = testResultsState.asStatus()

                RecommendationTrigger.UserTestResultsChanged(status).impactsRecommendations()
            }

    // Filter

    private fun filterIsTestResultsChange(testResultsState: UserTestResultsState): Boolean =
        when (testResultsState) {
            // Undefined passes once any earlier state has been recorded, so a first Undefined is
            // dropped.
            UserTestResultsState.Undefined ->
                previousTestResults != null

            UserTestResultsState.HasNoTestResults ->
                isTestResultsChange(previousTestResults, testResultsState)

            is UserTestResultsState.HasTestResults ->
                isTestResultsChange(previousTestResults, testResultsState)
        }

    /**
     * A null previous counts as a change, so a first HasNoTestResults emits; only a repeat of
     * HasNoTestResults is dropped.
     */
    private fun isTestResultsChange(
        previous: UserTestResultsState?,
        @Suppress("UNUSED_PARAMETER") current: UserTestResultsState.HasNoTestResults
    ) =
        previous?.let { previousTestResults ->

            when (previousTestResults) {
                UserTestResultsState.Undefined -> true
                UserTestResultsState.HasNoTestResults -> false
                is UserTestResultsState.HasTestResults -> true
            }
        } ?: true

    /**
     * Two HasTestResults states differ only by key; e.g. keys a|b then a|c emit, a|b twice does
     * not.
     */
    private fun isTestResultsChange(
        previous: UserTestResultsState?,
        current: UserTestResultsState.HasTestResults
    ) =
        previous?.let { previousTestResults ->

            when (previousTestResults) {
                UserTestResultsState.Undefined, UserTestResultsState.HasNoTestResults -> true
                is UserTestResultsState.HasTestResults -> previousTestResults.idKey != current.idKey
            }
        } ?: true

    // State

    private fun toUserTestResultsState(testResults: MimiTestResults?): UserTestResultsState =
        when {
            testResults == null -> UserTestResultsState.Undefined
            testResults.hasTestResults() ->
                UserTestResultsState.HasTestResults(idKey = testResults.testResultsIdKey())
            else -> UserTestResultsState.HasNoTestResults
        }

    /**
     * mt?.id is nullable, so a missing side is written as the text null by Kotlin's nullable
     * string plus; e.g. an mt id a with no ptt gives a|null.
     */
    private fun MimiTestResults.testResultsIdKey(): String =
        mt?.id + "|" + ptt?.id

    private fun UserTestResultsState.asStatus(): UserTestResultsStatus =
        when (this) {
            UserTestResultsState.Undefined -> UserTestResultsStatus.Undefined
            UserTestResultsState.HasNoTestResults -> UserTestResultsStatus.HasNoTestResults
            is UserTestResultsState.HasTestResults -> UserTestResultsStatus.HasTestResults
        }

    // Internal

    internal sealed class UserTestResultsState {
        object Undefined: UserTestResultsState()
        object HasNoTestResults: UserTestResultsState()
        data class HasTestResults(val idKey: String): UserTestResultsState()
    }
}
