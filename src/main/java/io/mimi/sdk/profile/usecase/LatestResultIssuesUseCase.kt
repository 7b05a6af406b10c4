/*
 * A single-method contract that maps the latest test results to issue data, or to null when there
 * is none.
 */
package io.mimi.sdk.profile.usecase

import io.mimi.sdk.core.model.tests.MimiTestResults
import io.mimi.sdk.profile.results.model.TestResultIssuesData

internal fun interface LatestResultIssuesUseCase {
    operator fun invoke(latestResults: MimiTestResults): TestResultIssuesData?
}
