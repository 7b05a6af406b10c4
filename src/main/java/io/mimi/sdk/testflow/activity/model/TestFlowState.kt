/*
 * Wraps the flow's TestFlowData, starting from a default-constructed TestFlowData when none is
 * given.
 */
package io.mimi.sdk.testflow.activity.model

import io.mimi.sdk.testflow.flowfactory.TestFlowData

internal data class TestFlowState(val testFlowData: TestFlowData = TestFlowData())
