/*
 * Defines the closed set of navigation outcomes for the test flow: a configuration failure, a
 * choice among several test configurations, the start of one test flow, or its finish carrying a
 * JSON string.
 */
package io.mimi.sdk.testflow.activity.model

import io.mimi.sdk.core.model.tests.MimiTestConfiguration
import io.mimi.sdk.testflow.flowfactory.TestFlowData

internal sealed class TestFlowNavigationEvent {
    internal data class Failure(val failure: TestConfigurationsFailure) : TestFlowNavigationEvent()
    internal data class TestTypeSelection(val configurations: List<MimiTestConfiguration>) : TestFlowNavigationEvent()
    internal data class StartTestFlow(
        val configuration: MimiTestConfiguration,
        val testFlowData: TestFlowData,
        val fromUserTestSelection: Boolean
    ) : TestFlowNavigationEvent()

    internal data class FinishTestFlow(val jsonExtra: String) : TestFlowNavigationEvent()
}
