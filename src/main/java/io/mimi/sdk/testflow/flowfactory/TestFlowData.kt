package io.mimi.sdk.testflow.flowfactory

import io.mimi.hte.EarSideType
import io.mimi.sdk.core.model.headphones.Headphone
import io.mimi.sdk.core.model.tests.HearingTest
import io.mimi.sdk.core.model.tests.response.MimiSubmitHearingTestResponse
import io.mimi.sdk.testflow.activity.TestType

/**
 * Data class to hold variables for testflow
 *
 * this class object contains all data relevant to testflow for example hearing test results , headphone used for testing and submit hearing test response
 */
data class TestFlowData(
    var hteVersion: String? = null,
    var usedHeadphone: Headphone? = null,
    val hearingTestResults: MutableMap<EarSideType, HearingTest.TestRun> = mutableMapOf(),
    var selectedTest: TestType? = null,
    var embeddedSubmitResponse: MimiSubmitHearingTestResponse? = null
)
