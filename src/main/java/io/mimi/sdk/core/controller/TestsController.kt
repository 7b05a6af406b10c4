package io.mimi.sdk.core.controller

import io.mimi.sdk.core.common.AsyncState
import io.mimi.sdk.core.common.MimiObservable
import io.mimi.sdk.core.model.MimiPagedItems
import io.mimi.sdk.core.model.config.TestParadigm
import io.mimi.sdk.core.model.headphones.Headphone
import io.mimi.sdk.core.model.headphones.MimiConnectedHeadphoneProvider
import io.mimi.sdk.core.model.headphones.MimiHeadphoneIdentifier
import io.mimi.sdk.core.model.tests.HearingTest
import io.mimi.sdk.core.model.tests.MimiTestResult
import io.mimi.sdk.core.model.tests.MimiTestResults
import io.mimi.sdk.core.model.tests.MimiTestType
import io.mimi.sdk.core.model.tests.MimiTestTypeConfiguration
import io.mimi.sdk.core.model.tests.response.MimiSubmitHearingTestResponse

interface TestsController {
    /**
     * An automatically-updating observable sequence containing the current states of the latest test results
     */
    val latestTestResults: MimiObservable<AsyncState<MimiTestResults>>

    /**
     * A provider for retrieving the currently connected headphone
     */
    var connectedHeadphoneProvider: MimiConnectedHeadphoneProvider

    /**
     * Deletes the test result associated with the provided id
     */
    suspend fun deleteTestResult(id: String)

    /**
     * Retrieves the list of headphones that are tied to a user account associated with the provided connection type
     * @param connectionType The type of connection associated with the headphones retrieved
     * @return The list of headphones currently configured for an account associated with the provided connection type
     */
    suspend fun loadHeadphones(
        connectionType: Headphone.ConnectionType? = Headphone.ConnectionType.ALL,
    ): List<Headphone>

    /**
     * Retrieves the latest test results associated with a headphone
     * @return The latest test results for a headphone
     */
    suspend fun loadLatestTestResults(): MimiTestResults

    /**
     * Retrieves paged results for a specified test paradigm
     */
    suspend fun loadTestResults(
        testType: TestParadigm,
        page: Int,
        limit: Int,
    ): MimiPagedItems<MimiTestResult>

    /**
     * Retrieves the testing configuration specific to the provided headphone type
     * @param headphoneIdentifier The headphone for which the configuration is retrieved
     * @param allowedTestTypesFilter An input that filters the test types to execute on a headphone
     */
    suspend fun loadTestTypeConfiguration(
        headphoneIdentifier: MimiHeadphoneIdentifier,
        allowedTestTypesFilter: (MimiTestType) -> Boolean,
    ): MimiTestTypeConfiguration

    /**
     * Submits the provided test data to MIMI to generate results
     * @param hearingTest The test data to submit to generate test results
     */
    suspend fun submitTest(hearingTest: HearingTest)

    /**
     * Submits the provided test data to MIMI to generate results
     * @param hearingTest The test data to submit to generate test results
     * @return Returns the submitted test results id
     */
    suspend fun submitTestForResult(hearingTest: HearingTest): MimiSubmitHearingTestResponse
}
