/*
 * Holds the three switches the PTT flow factory reads: show headphone check, require headphone
 * selection, ear order.
 */
package io.mimi.sdk.testflow.flowfactory

import io.mimi.hte.EarSideType

data class PttTestFlowStepConfiguration(
        override val showHeadphoneConnectivityStep: Boolean,
        override val requireUserHeadphoneSelectionFromList: Boolean,
        override val earOrder: Pair<EarSideType, EarSideType>
) : SkippableHeadphoneConnectivityStep, OptionalUserHeadphoneSelectionStep, ConfigurableEarOrder
