/*
 * Base for steps shown after a test phase completes, which attaches an interruption dialog to the
 * step's fragment. When the fragment is created, it builds a BottomDialogManager for the
 * fragment's activity with an analytics callback that reports flow aborts. That manager is passed
 * to a new InterruptionDialogManager along with the interruption start and finish trackers.
 * Subclasses supply the step data and the three tracking use cases through the constructor.
 */
package io.mimi.sdk.testflow.steps.completed

import androidx.fragment.app.Fragment

import io.mimi.sdk.testflow.flowfactory.InterruptionData
import io.mimi.sdk.testflow.shared.BottomDialogManager
import io.mimi.sdk.testflow.shared.InterruptionDialogManager
import io.mimi.sdk.testflow.shared.InterruptionManager
import io.mimi.sdk.testflow.steps.BaseSimpleStep
import io.mimi.sdk.testflow.steps.BaseSimpleStepData
import io.mimi.sdk.testflow.steps.analytics.Reason
import io.mimi.sdk.testflow.steps.analytics.TrackTestFlowAbortUseCase
import io.mimi.sdk.testflow.steps.analytics.TrackTestInterruptionFinishUseCase
import io.mimi.sdk.testflow.steps.analytics.TrackTestInterruptionStartUseCase

internal abstract class CompletedStep(
    data: BaseSimpleStepData,
    private val trackTestFlowAbortUseCase: TrackTestFlowAbortUseCase,
    private val trackTestInterruptionStartUseCase: TrackTestInterruptionStartUseCase,
    private val trackTestInterruptionFinishUseCase: TrackTestInterruptionFinishUseCase
) : BaseSimpleStep(data) {

    /**
     * Null until onFragmentCreated runs, and replaced each time a fragment is created.
     */
    private var interruptionDialogManager: InterruptionDialogManager? = null

    override fun onFragmentCreated(fragment: Fragment) {
        // The superclass setup runs before the dialog managers are attached.
        super.onFragmentCreated(fragment)

        BottomDialogManager(fragment.requireActivity()).apply {
            // Each Reason the dialog manager reports goes to the flow-abort tracker.
            analyticsCallback = {
                sendAnalytics(it)
            }
        }.let {
            interruptionDialogManager = InterruptionDialogManager(
                fragment,
                it,
                InterruptionManager.Config(true, true),
                InterruptionData(),
                null,
                trackTestInterruptionStartUseCase,
                trackTestInterruptionFinishUseCase
            )
        }
    }

    private fun sendAnalytics(reason: Reason) {
        trackTestFlowAbortUseCase.invoke(reason)
    }
}
