/*
 * Pairs an ear side with its test step's position.
 */
package io.mimi.sdk.testflow.flowfactory

import io.mimi.hte.EarSideType

internal data class TestEarSideFlowIndex(val earSide: EarSideType, val index: Int)
