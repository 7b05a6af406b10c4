/*
 * Submits a hearing test to the API, then refreshes the repository's latest test results with an
 * AsyncUpdate whose lambda fetches the results from the server and maps them. The refresh step is
 * reached only if the submission returns without throwing.
 */
package io.mimi.sdk.core.internal.usecase

import io.mimi.sdk.core.api.tests.TestsApiClient
import io.mimi.sdk.core.internal.tests.TestsRepository
import io.mimi.sdk.core.internal.update.AsyncUpdate
import io.mimi.sdk.core.internal.update.applyToAndIgnoreException
import io.mimi.sdk.core.internal.update.replace
import io.mimi.sdk.core.mapper.response.LatestTestResultsMapper
import io.mimi.sdk.core.model.tests.HearingTest
import io.mimi.sdk.core.util.getTAG

internal class SubmitTestUseCaseImpl(
    private val testsApiClient: TestsApiClient,
    private val testsRepository: TestsRepository,
    private val latestTestResultsMapper: LatestTestResultsMapper,
) : SubmitTestUseCase {

    private val tag = getTAG()

    override suspend fun invoke(hearingTest: HearingTest) {
        // The false flag is passed through as is; if this call throws, the exception leaves invoke
        // at once and the latest results in the repository are left untouched.
        testsApiClient.submitTestData(hearingTest, false)
        // Refresh the cached latest results after a successful submission
        testsRepository.getLatestTestResults().applyToAndIgnoreException {
            AsyncUpdate({
                latestTestResultsMapper.invoke(testsApiClient.latestTestResults())
            }, replace(), logTag = tag)
        }
    }
}
