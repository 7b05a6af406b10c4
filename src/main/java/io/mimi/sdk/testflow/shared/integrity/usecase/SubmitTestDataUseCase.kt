/*
 * Passes a HearingTest straight to TestsController.submitTestForResult and returns its response,
 * suspending until the controller finishes. Any exception the controller throws reaches the caller
 * unchanged.
 */
package io.mimi.sdk.testflow.shared.integrity.usecase

import io.mimi.sdk.core.controller.TestsController
import io.mimi.sdk.core.model.tests.HearingTest
import io.mimi.sdk.core.model.tests.response.MimiSubmitHearingTestResponse

internal class SubmitTestDataUseCase(
    private val testsController: TestsController
) {

    suspend fun submitHearingTest(hearingTest: HearingTest): MimiSubmitHearingTestResponse = submitForResult(hearingTest)

    private suspend fun submitForResult(hearingTest: HearingTest): MimiSubmitHearingTestResponse {
        return testsController.submitTestForResult(hearingTest)
    }
}
