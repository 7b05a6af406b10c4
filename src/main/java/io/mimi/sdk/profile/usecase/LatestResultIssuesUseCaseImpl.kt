/*
 * Gathers the distinct issues of the mt and ptt result groups, then reports the issues of
 * whichever group has the strictly newer timestamp, together with that timestamp.
 */
package io.mimi.sdk.profile.usecase

import io.mimi.sdk.core.model.tests.MimiTestResult
import io.mimi.sdk.core.model.tests.MimiTestResults
import io.mimi.sdk.profile.results.model.TestResultIssuesData
import io.mimi.sdk.profile.results.utils.issues

internal class LatestResultIssuesUseCaseImpl : LatestResultIssuesUseCase {

    override fun invoke(latestResults: MimiTestResults): TestResultIssuesData? {
        val mtIssues = latestResults.mt?.results?.flatMap { it.issues() }?.toSet().orEmpty()
        val pttIssues = latestResults.ptt?.results?.flatMap { it.issues() }?.toSet().orEmpty()

        // -1 marks a missing timestamp
        val (latestTimestamp, processedIssues) = when {
            // A group wins only if it has issues and a strictly newer timestamp. With equal
            // timestamps, for example both 100, neither branch matches and the result is null.
            mtIssues.isNotEmpty() && isTimestampGreaterThan(latestResults.mt, latestResults.ptt) -> {
                (latestResults.mt?.timestamp ?: -1L) to mtIssues
            }

            pttIssues.isNotEmpty() && isTimestampGreaterThan(latestResults.ptt, latestResults.mt) -> {
                (latestResults.ptt?.timestamp ?: -1L) to pttIssues
            }

            else -> -1L to emptySet()
        }

        return if (processedIssues.isNotEmpty()) {
            TestResultIssuesData(
                issues = processedIssues,
                latestResultIssuesTimestamp = latestTimestamp,
            )
        } else {
            null
        }
    }

    private fun isTimestampGreaterThan(
        currentTestResult: MimiTestResult?,
        otherTestResult: MimiTestResult?,
    ): Boolean {
        // A missing result counts as -1, so any present timestamp of 0 or more beats an absent
        // group.
        return (currentTestResult?.timestamp ?: -1L) > (otherTestResult?.timestamp ?: -1L)
    }

}
