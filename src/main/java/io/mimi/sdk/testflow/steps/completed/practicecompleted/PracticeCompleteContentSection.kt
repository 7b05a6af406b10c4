/*
 * Content section for the practice-round-complete screen, built from the
 * mimi_content_practice_round_complete layout. initializeViews binds the layout and sets the
 * title's instruction text. It then attaches the two callbacks from the caller to the bottom
 * buttons: the compact button restarts practice, and the main button moves on.
 */
package io.mimi.sdk.testflow.steps.completed.practicecompleted

import android.view.View

import io.mimi.sdk.testflow.R
import io.mimi.sdk.testflow.databinding.MimiContentPracticeRoundCompleteBinding
import io.mimi.sdk.testflow.databinding.MimiIncludePracticeRoundTitleBinding
import io.mimi.sdk.ux.flow.view.ContentSection
import io.mimi.sdk.ux.util.UiUtils.onClick

internal class PracticeCompleteContentSection(view: View) : ContentSection(view) {

    override val layoutResId: Int = R.layout.mimi_content_practice_round_complete

    fun initializeViews(
        restartPracticeClicked: () -> Unit,
        nextClicked: () -> Unit
    ) {
        MimiContentPracticeRoundCompleteBinding.bind(rootViewForViewBindings).apply {
            // The title include is bound from the same root as the outer binding.
            MimiIncludePracticeRoundTitleBinding.bind(root).apply {
                instructionTextView.setText(R.string.mimi_flow_practice_feedback_complete)
            }

            with(includeBottomButtons) {
                compactActionButton.setText(R.string.mimi_flow_practice_complete_action_restart)
                compactActionButton.onClick(restartPracticeClicked)

                actionButton.setText(R.string.mimi_flow_practice_complete_action)
                actionButton.onClick(nextClicked)
            }
        }
    }
}
