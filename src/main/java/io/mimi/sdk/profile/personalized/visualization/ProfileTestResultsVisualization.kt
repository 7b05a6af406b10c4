/*
 * Maps a finished test flow to the visualization for its selected test type. MT uses the
 * personalization visualization from the embedded submit response, and PTT uses that response's
 * test result. Any other type, a missing response or missing data gives null.
 */
package io.mimi.sdk.profile.personalized.visualization

import io.mimi.sdk.core.model.tests.MimiTestResults
import io.mimi.sdk.profile.testflow.TestFlowResultData
import io.mimi.sdk.testflow.activity.TestType

internal fun toTestResultsVisualization(testFlowResultData: TestFlowResultData): TestResultsVisualization? {
    return when (testFlowResultData.selectedTest) {
        TestType.MT -> testFlowResultData.toMtVisualization()
        TestType.PTT -> testFlowResultData.toPttVisualization()
        else -> null
    }
}

private fun TestFlowResultData.toMtVisualization(): TestResultsVisualization? {
    return embeddedSubmitResponse?.personalizationVisualization?.let {
        TestResultsVisualization.MT(it)
    }
}

private fun TestFlowResultData.toPttVisualization(): TestResultsVisualization.PTT? {
    // The safe cast gives null when the result is not a PTT result, such as an MT result on a PTT
    // flow.
    return (embeddedSubmitResponse?.testResult as? MimiTestResults.MimiPTTTestResult)?.let {
        TestResultsVisualization.PTT(it)
    }
}
