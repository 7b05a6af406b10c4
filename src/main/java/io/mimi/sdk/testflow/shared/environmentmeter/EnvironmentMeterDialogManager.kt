/*
 * Runs the ambient-noise meter dialog: it inflates the dialog layout and, while started, observes
 * three live values from meterController. The raw level moves a progress indicator, the current
 * rating recolours the labels and the indicator, and the averaged rating decides when a quiet
 * enough place has been found. start() registers the observers against lifecycleOwner and stop()
 * removes them. Both outcome paths, the averaged-rating success and the action button, call stop()
 * before notifying the Listener, so no meter update reaches the views after the listener has been
 * told.
 */
package io.mimi.sdk.testflow.shared.environmentmeter

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import io.mimi.hte.AmbientLoudnessRating
import io.mimi.sdk.testflow.R
import io.mimi.sdk.testflow.databinding.MimiDialogEnvironmentMeterBinding
import io.mimi.sdk.ux.util.colorForAttribute

class EnvironmentMeterDialogManager(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val meterController: EnvironmentMeterController,
    private val loudnessLimit: AmbientLoudnessRating,
    private val listener: Listener
) {

    /**
     * Inflated with no parent and without attaching, so whoever shows the dialog must add its root
     * view. It is declared before the init block, so the binding already exists when
     * setupListeners runs.
     */
    internal val dialogBinding: MimiDialogEnvironmentMeterBinding =
        MimiDialogEnvironmentMeterBinding.inflate(LayoutInflater.from(context), null, false)

    /**
     * Forwards the raw level, which updateProgress scales to a percentage.
     */
    private val loudnessLevelObserver = Observer { value: Float ->
        updateProgress(value)
    }

    private val loudnessRateObserver = Observer { value: AmbientLoudnessRating ->
        updateViews(value)
    }

    private val loudnessAverageObserver = Observer { value: AmbientLoudnessRating ->
        // Test if we have found a quiet place, if so, stop meter and notify the listener to continue
        // with the whole flow.
        if (value.value <= loudnessLimit.value) {
            // Observers are removed first so that later level or rate updates cannot repaint the
            // views after the final texts are set.
            stop()
            updateLabelTexts(value)
            // Keeps the user from also triggering onCantFindQuietPlace once a quiet place has been
            // reported.
            disableActionButton()
            listener.onFoundQuietPlace()
        }
    }

    /**
     * Observers are bound to lifecycleOwner, so LiveData delivers values only while that owner is
     * active and drops them when it is destroyed.
     */
    internal fun start() {
        setupObservers()
        setupInitialVisibility()
    }

    internal fun stop() {
        removeObservers()
    }

    init {
        setupListeners()
    }

    private fun setupListeners() {
        // Giving up stops the meter before handing control back through the listener.
        dialogBinding.actionButton.setOnClickListener {
            stop()
            listener.onCantFindQuietPlace()
        }
    }

    private fun setupObservers() {
        meterController.loudnessLevel.observe(lifecycleOwner, loudnessLevelObserver)
        meterController.loudnessRate.observe(lifecycleOwner, loudnessRateObserver)
        meterController.loudnessAverageRate.observe(lifecycleOwner, loudnessAverageObserver)
    }

    private fun removeObservers() {
        meterController.loudnessLevel.removeObserver(loudnessLevelObserver)
        meterController.loudnessRate.removeObserver(loudnessRateObserver)
        meterController.loudnessAverageRate.removeObserver(loudnessAverageObserver)
    }

    private fun setupInitialVisibility() {
        dialogBinding.environmentMeterInc.tvAudioEffectsOffLearnMore.visibility = View.GONE
    }

    /**
     * Called on every rating change so that the labels and the indicator always show the same
     * colour.
     */
    private fun updateViews(value: AmbientLoudnessRating) {
        val progressColor = getLoudnessColor(value)
        val contentSetupBinding = dialogBinding.environmentMeterInc
        updateLabelColors(value)
        contentSetupBinding.ambientNoiseIndicator.setIndicatorColor(progressColor)
    }

    /**
     * Only used on the success path; OK and LOUD share the loud wording.
     */
    private fun updateLabelTexts(value: AmbientLoudnessRating) {
        when (value) {
            AmbientLoudnessRating.QUIET -> {
                dialogBinding.title.text = context.getString(
                    R.string.mimi_interruption_ambient_noise_title_quiet
                )
                dialogBinding.message.text = context.getString(
                    R.string.mimi_interruption_ambient_noise_message_quiet
                )
            }
            AmbientLoudnessRating.OK,
            AmbientLoudnessRating.LOUD -> {
                dialogBinding.title.text = context.getString(
                    R.string.mimi_interruption_ambient_noise_title_loud
                )
                dialogBinding.message.text = context.getString(
                    R.string.mimi_interruption_ambient_noise_message_loud
                )
            }
        }
    }

    /**
     * Scales the level to a percentage and truncates it, for example 0.426 becomes 42. Posting
     * defers the change to the view's next animation frame.
     */
    private fun updateProgress(value: Float) {
        val progressBar = dialogBinding.environmentMeterInc.ambientNoiseIndicator
        progressBar.postOnAnimation {
            progressBar.progress = (value * 100).toInt()
        }
    }

    /**
     * Highlights exactly one label in its rating colour and resets the other two to the tertiary
     * tint, which clears any earlier highlight.
     */
    private fun updateLabelColors(value: AmbientLoudnessRating) {
        val defaultLabelColor = context.colorForAttribute(io.mimi.sdk.ux.R.attr.mimiTertiaryTintColorNormal)
        val contentSetupBinding = dialogBinding.environmentMeterInc
        when (value) {
            AmbientLoudnessRating.QUIET -> {
                contentSetupBinding.tvLevelQuiet.setTextColor(context.colorForAttribute(io.mimi.sdk.ux.R.attr.mimiSuccessColor))
                contentSetupBinding.tvLevelOk.setTextColor(defaultLabelColor)
                contentSetupBinding.tvLevelLoud.setTextColor(defaultLabelColor)
            }
            AmbientLoudnessRating.OK -> {
                contentSetupBinding.tvLevelQuiet.setTextColor(defaultLabelColor)
                contentSetupBinding.tvLevelOk.setTextColor(context.colorForAttribute(io.mimi.sdk.ux.R.attr.mimiWarningColor))
                contentSetupBinding.tvLevelLoud.setTextColor(defaultLabelColor)
            }
            AmbientLoudnessRating.LOUD -> {
                contentSetupBinding.tvLevelQuiet.setTextColor(defaultLabelColor)
                contentSetupBinding.tvLevelOk.setTextColor(defaultLabelColor)
                contentSetupBinding.tvLevelLoud.setTextColor(context.colorForAttribute(io.mimi.sdk.ux.R.attr.mimiErrorColor))
            }
        }
    }

    /**
     * Uses the same rating-to-colour mapping as updateLabelColors.
     */
    private fun getLoudnessColor(loudnessRate: AmbientLoudnessRating): Int = when (loudnessRate) {
        AmbientLoudnessRating.QUIET -> context.colorForAttribute(io.mimi.sdk.ux.R.attr.mimiSuccessColor)
        AmbientLoudnessRating.OK -> context.colorForAttribute(io.mimi.sdk.ux.R.attr.mimiWarningColor)
        AmbientLoudnessRating.LOUD -> context.colorForAttribute(io.mimi.sdk.ux.R.attr.mimiErrorColor)
    }

    private fun disableActionButton() {
        val actionButton = dialogBinding.actionButton
        // Half alpha dims the button as a visual cue, while the two flags stop it from accepting
        // clicks.
        actionButton.alpha = 0.5f
        actionButton.isEnabled = false
        actionButton.isClickable = false
    }

    /**
     * Receives exactly one of the two outcomes for each path that runs.
     */
    interface Listener {
        fun onFoundQuietPlace()
        fun onCantFindQuietPlace()
    }
}
