/*
 * Binds an on/off button and an intensity seek bar to a ProcessingViewModel in both directions.
 * User changes go to the view model, and each uiState emission is drawn back onto the widgets and
 * an error snackbar. The two entry points differ only in button type (SwitchCompat or
 * ToggleButton), and the ToggleButton one also forwards seek bar touch start and stop. Listeners
 * are attached first, and then a coroutine launched at Lifecycle.State.CREATED collects uiState.
 * The caller gets that Job and owns it.
 */
package io.mimi.sdk.profile.personalized

import android.view.View
import android.widget.SeekBar
import android.widget.ToggleButton
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import io.mimi.sdk.profile.launchOnLifecycle
import io.mimi.sdk.profile.processing.ProcessingViewModel
import io.mimi.sdk.profile.processing.UiState
import io.mimi.sdk.profile.processing.hasFailure
import io.mimi.sdk.ux.util.UiUtils
import io.mimi.sdk.ux.util.extension.setAlphaForEnabledState
import kotlinx.coroutines.Job

/**
 * Sets up the listeners before starting collection, so the widgets already react to input when the
 * first state is rendered; the returned Job is the uiState collector.
 */
fun bindProcessingViewModel2(
    owner: LifecycleOwner,
    viewModel: ProcessingViewModel,
    isEnabledToggleButton: SwitchCompat,
    intensitySeekBar: SeekBar,
    errorSnackbar: Snackbar,
    onIsEnabledChange: (isEnabled: Boolean) -> Unit = {},
    onIntensityProgressChange: (progress: Int) -> Unit = {},
): Job {
    intensitySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            onIntensityProgressChange(progress)
            // Progress set in code during rendering, such as progress = 0 when the session is
            // unavailable, arrives with fromUser false, so the callback sees it but the view model
            // is not called again.
            if (fromUser) viewModel.setProcessingIntensity(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    })

    with(UiUtils) {
        isEnabledToggleButton.onClick {
            // The checked state read here becomes the requested enabled value. The seek bar is
            // enabled or disabled at once, without waiting for the next uiState.
            val isEnabled = isEnabledToggleButton.isChecked
            onIsEnabledChange(isEnabled)
            intensitySeekBar.isEnabled = isEnabled
            viewModel.setProcessingEnabled(isEnabled)
        }
    }

    // Collection runs while the owner is at least CREATED; cancelling the returned Job stops it.
    return owner.launchOnLifecycle(Lifecycle.State.CREATED) {
        viewModel.uiState.collect { uiState ->
            when (uiState) {
                is UiState.ProcessingSessionUnavailable -> {
                    renderSwitchProcessingUnavailable(isEnabledToggleButton,
                        intensitySeekBar,
                        onIsEnabledChange,
                        onIntensityProgressChange,
                        errorSnackbar)
                }

                is UiState.ProcessingSessionAvailable -> {
                    renderSwitchProcessingAvailable(isEnabledToggleButton,
                        intensitySeekBar,
                        onIsEnabledChange,
                        errorSnackbar,
                        uiState)
                }
            }
        }
    }
}

/**
 * Draws an available session: the button is clickable, and the switch, seek bar enablement and
 * progress all follow uiState.
 */
private fun renderSwitchProcessingAvailable(
    isEnabledToggleButton: SwitchCompat,
    intensitySeekBar: SeekBar,
    onIsEnabledChange: (isEnabled: Boolean) -> Unit,
    errorSnackbar: Snackbar,
    uiState: UiState.ProcessingSessionAvailable
) {
    isEnabledToggleButton.isEnabled = true
    isEnabledToggleButton.isChecked = uiState.isEnabled
    intensitySeekBar.isEnabled = uiState.isEnabled
    intensitySeekBar.progress = uiState.intensity
    onIsEnabledChange(uiState.isEnabled)
    // The isShown check stops the snackbar from being shown again on every emission while a
    // failure persists; any state without a failure dismisses it.
    if (uiState.hasFailure()) {
        if (!errorSnackbar.isShown) {
            errorSnackbar.show()
        }
    } else {
        errorSnackbar.dismiss()
    }
}
/**
 * Draws an unavailable session: both widgets are locked off, intensity is reset to 0 and any error
 * snackbar is dismissed.
 */
private fun renderSwitchProcessingUnavailable(
    isEnabledToggleButton: SwitchCompat,
    intensitySeekBar: SeekBar,
    onIsEnabledChange: (isEnabled: Boolean) -> Unit,
    onIntensityProgressChange: (progress: Int) -> Unit,
    errorSnackbar: Snackbar
) {
    isEnabledToggleButton.isEnabled = false
    isEnabledToggleButton.isChecked = false
    intensitySeekBar.isEnabled = false
    intensitySeekBar.progress = 0
    onIsEnabledChange(false)
    // Reports 0 explicitly, because the seek bar listener may not report it when progress was
    // already 0.
    onIntensityProgressChange(0)
    errorSnackbar.dismiss()
}
/**
 * Changes the enabled flag first, so setAlphaForEnabledState can set the view's alpha from the new
 * state.
 */
fun View.applyEnabledState(isEnabled: Boolean) {
    setEnabled(isEnabled)
    setAlphaForEnabledState()
}
/**
 * @param onIntensityChangeStart Called when the user touch gesture has initiated on the seek bar thumb.
 */
fun bindProcessingViewModel(
    owner: LifecycleOwner,
    viewModel: ProcessingViewModel,
    isEnabledToggleButton: ToggleButton,
    intensitySeekBar: SeekBar,
    errorSnackbar: Snackbar,
    onIsEnabledChange: (isEnabled: Boolean) -> Unit = {},
    onIntensityProgressChange: (progress: Int) -> Unit = {},
    /**
     * @param onIntensityChangeStart Called when the user touch gesture has initiated on the seek bar thumb.
     */
    onIntensityChangeStart: () -> Unit = {},
    /**
     * @param onIntensityChangeStop Called when touch gesture stops and thumb released.
     */
    onIntensityChangeStop: () -> Unit = {},
): Job {
    // Same listener as the SwitchCompat version, except that touch start and stop are also passed
    // to the caller's callbacks.
    intensitySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            onIntensityProgressChange(progress)
            if (fromUser) viewModel.setProcessingIntensity(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            onIntensityChangeStart()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            onIntensityChangeStop()
        }
    })

    with(UiUtils) {
        // Same click handling as the SwitchCompat version: the checked state goes to the callback,
        // the seek bar and the view model, in that order.
        isEnabledToggleButton.onClick {
            val isEnabled = isEnabledToggleButton.isChecked
            onIsEnabledChange(isEnabled)
            intensitySeekBar.isEnabled = isEnabled
            viewModel.setProcessingEnabled(isEnabled)
        }
    }

    return owner.launchOnLifecycle(Lifecycle.State.CREATED) {
        viewModel.uiState.collect { uiState ->
            when (uiState) {
                is UiState.ProcessingSessionUnavailable -> {
                    renderProcessingUnavailable(isEnabledToggleButton,
                        intensitySeekBar,
                        onIsEnabledChange,
                        onIntensityProgressChange,
                        errorSnackbar)
                }

                is UiState.ProcessingSessionAvailable -> {
                    // An available state draws the button, the seek bar and the snackbar from
                    // uiState; an unavailable one resets them.
                    renderProcessingAvailable(isEnabledToggleButton,
                        intensitySeekBar,
                        onIsEnabledChange,
                        errorSnackbar,
                        uiState)
                }
            }
        }
    }
}

/**
 * ToggleButton counterpart of renderSwitchProcessingAvailable, with the same order of steps and
 * the same snackbar handling.
 */
private fun renderProcessingAvailable(
    isEnabledToggleButton: ToggleButton,
    intensitySeekBar: SeekBar,
    onIsEnabledChange: (isEnabled: Boolean) -> Unit,
    errorSnackbar: Snackbar,
    uiState: UiState.ProcessingSessionAvailable,
) {
    isEnabledToggleButton.isEnabled = true
    isEnabledToggleButton.isChecked = uiState.isEnabled
    intensitySeekBar.isEnabled = uiState.isEnabled
    intensitySeekBar.progress = uiState.intensity
    onIsEnabledChange(uiState.isEnabled)
    if (uiState.hasFailure()) {
        if (!errorSnackbar.isShown) {
            errorSnackbar.show()
        }
    } else {
        errorSnackbar.dismiss()
    }
}

/**
 * ToggleButton counterpart of renderSwitchProcessingUnavailable, with the same reset to disabled,
 * unchecked and 0.
 */
private fun renderProcessingUnavailable(
    isEnabledToggleButton: ToggleButton,
    intensitySeekBar: SeekBar,
    onIsEnabledChange: (isEnabled: Boolean) -> Unit,
    onIntensityProgressChange: (progress: Int) -> Unit,
    errorSnackbar: Snackbar,
) {
    isEnabledToggleButton.isEnabled = false
    isEnabledToggleButton.isChecked = false
    intensitySeekBar.isEnabled = false
    intensitySeekBar.progress = 0
    onIsEnabledChange(false)
    onIntensityProgressChange(0)
    errorSnackbar.dismiss()
}
