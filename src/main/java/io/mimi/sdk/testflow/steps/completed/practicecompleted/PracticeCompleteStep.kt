/*
 * Step shown after the practice round finishes, built on CompletedStep, with a toolbar title from
 * mimi_flow_practice_title_complete. It shows a content section and no header or footer. In
 * onCreate it connects the section's restart and next buttons to private handlers and records a
 * practice-finish event. Restart records a restart event and moves the flow coordinator to the
 * previous location; next moves to the next location. The abort and interruption trackers go to
 * CompletedStep for its interruption dialog.
 */
package io.mimi.sdk.testflow.steps.completed.practicecompleted

import android.app.Activity
import android.content.Context

import io.mimi.sdk.testflow.R
import io.mimi.sdk.testflow.steps.BaseSimpleStepData
import io.mimi.sdk.testflow.steps.analytics.TrackTestFlowAbortUseCase
import io.mimi.sdk.testflow.steps.analytics.TrackTestInterruptionFinishUseCase
import io.mimi.sdk.testflow.steps.analytics.TrackTestInterruptionStartUseCase
import io.mimi.sdk.testflow.steps.analytics.TrackTestPracticeFinishUseCase
import io.mimi.sdk.testflow.steps.analytics.TrackTestPracticeRestartUseCase
import io.mimi.sdk.testflow.steps.completed.CompletedStep
import io.mimi.sdk.ux.flow.FlowLocation
import io.mimi.sdk.ux.flow.SimpleStepData
import io.mimi.sdk.ux.flow.ToolbarData
import io.mimi.sdk.ux.flow.view.Section

import kotlin.reflect.KClass

/**
 * Practice round complete step
 */
internal class PracticeCompleteStep(
    ctx: Context,
    private val trackTestPracticeRestartUseCase: TrackTestPracticeRestartUseCase,
    private val trackTestPracticeFinishUseCase: TrackTestPracticeFinishUseCase,
    val trackTestFlowAbortUseCase: TrackTestFlowAbortUseCase,
    val trackTestInterruptionStartUseCase: TrackTestInterruptionStartUseCase,
    val trackTestInterruptionFinishUseCase: TrackTestInterruptionFinishUseCase
) : CompletedStep(
    BaseSimpleStepData(
        SimpleStepData(
            ToolbarData(
                ctx.getString(R.string.mimi_flow_practice_title_complete),
                true
            )
        )
    ),
    trackTestFlowAbortUseCase,
    trackTestInterruptionStartUseCase,
    trackTestInterruptionFinishUseCase
) {

    /**
     * Header and footer are null, so only the content section is created.
     */
    override val headerSectionCls: KClass<out Section>? = null
    override val contentSectionCls = PracticeCompleteContentSection::class
    override val footerSectionCls: KClass<out Section>? = null

    override fun onCreate(
        activity: Activity,
        header: Section?,
        content: Section?,
        footer: Section?
    ) {
        super.onCreate(activity, header, content, footer)

        // The cast assumes the content section has the type named by contentSectionCls; any other
        // type throws ClassCastException.
        with(content as PracticeCompleteContentSection) {
            initializeViews(
                {
                    restartPracticeClicked()
                },
                {
                    nextClicked()
                }
            )
        }

        // Runs on every onCreate, so each time this step is created another finish event is
        // recorded.
        trackTestPracticeFinishUseCase()
    }

    private fun restartPracticeClicked() {
        // The restart event is tracked before the flow navigates back.
        trackTestPracticeRestartUseCase()

        flowCoordinator.jumpTo(
            FlowLocation.Previous
        )
    }

    private fun nextClicked() {
        flowCoordinator.jumpTo(
            FlowLocation.Next
        )
    }
}
