/*
 * Defines four fixed NowPlayingControlState setups and renders each through
 * NowPlayingGenericControls, with a matching wrapper that places it inside a Material 3 Surface.
 * The setups vary the big button between stop and non-stop, which buttons are supported or
 * enabled, connection stability, shuffle and repeat. Every event callback ignores its event, so
 * none of these renderings reacts to taps.
 */
package com.ralbenor.nowplaying.presentation.shared.components.controls

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirador.domain.entities.nowplaying.NowPlayingRepeat
import com.ralbenor.nowplaying.R

/**
 * The big button is in stop mode with its label set, and every flag passed here is true on a
 * stable connection; shuffle and repeat are not passed, so the state's defaults apply.
 */
internal val genericControlsStop: @Composable () -> Unit = {
    NowPlayingGenericControls(
      modifier = Modifier,
      controlState = NowPlayingControlState(
        bigButtonState = NowPlayingBigButtonState(
          isBigButtonStop = true,
          stopButtonLabel = R.string.ui_str_nstream_streaming_input_stop,
        ),
        rereadFromStorageSupported = true,
        rereadFromStorageIsEnabled = true,
        isToggleOffAndPowerOnEnabled = true,
        isRepeatBtnSupported = true,
        isShuffleBtnSupported = true,
        isNextBtnsSupported = true,
        connectionStable = true,
      ),
      onNowPlayingEvent = {
        // do nothing.
      },
    )
  }

internal val genericControlsStopPreview: @Composable () -> Unit = {
    Surface(
      content = genericControlsStop,)
  }

/**
 * Same flags as genericControlsStop, except that the big button is not in stop mode, shuffle is on
 * and repeat is NowPlayingRepeat.RepeatOne; the stop label is still passed although
 * isBigButtonStop is false.
 */
internal val genericControlsRepeatOne: @Composable () -> Unit = {
    NowPlayingGenericControls(
      modifier = Modifier,
      controlState = NowPlayingControlState(
        bigButtonState = NowPlayingBigButtonState(
          isBigButtonStop = false,
          stopButtonLabel = R.string.ui_str_nstream_streaming_input_stop,
        ),
        rereadFromStorageSupported = true,
        rereadFromStorageIsEnabled = true,
        isToggleOffAndPowerOnEnabled = true,
        isRepeatBtnSupported = true,
        isShuffleBtnSupported = true,
        isNextBtnsSupported = true,
        connectionStable = true,
        shuffle = true,
        repeat = NowPlayingRepeat.RepeatOne,
      ),
      onNowPlayingEvent = {
        // do nothing.
      },
    )
  }

internal val genericControlsRepeatOnePreview: @Composable () -> Unit = {
    Surface(
      content = genericControlsRepeatOne,)
  }

/**
 * The big button gets only isBigButtonStop, so its label takes its default. Reread,
 * toggle-off-and-power-on and next buttons are off, the connection is unstable, and rewind/forward
 * buttons are supported and enabled.
 */
internal val genericControlsPlain: @Composable () -> Unit = {
    NowPlayingGenericControls(
      modifier = Modifier,
      controlState = NowPlayingControlState(
        bigButtonState = NowPlayingBigButtonState(
          isBigButtonStop = false,
        ),
        rereadFromStorageSupported = false,
        rereadFromStorageIsEnabled = false,
        isToggleOffAndPowerOnEnabled = false,
        isRepeatBtnSupported = true,
        isShuffleBtnSupported = true,
        isNextBtnsSupported = false,
        connectionStable = false,
        isRewOrForwardBtnsSupported = true,
        isRewOrForwardBtnsEnabled = true,
        shuffle = false,
      ),
      onNowPlayingEvent = {
        // do nothing.
      },
    )
  }

internal val genericControlsPlainPreview: @Composable () -> Unit = {
    Surface(
      content = genericControlsPlain,)
  }

/**
 * Differs from genericControlsPlain in three ways: rereadFromStorageIsEnabled is true while
 * rereadFromStorageSupported stays false, isToggleOffSupported is set to false, and rewind/forward
 * buttons are neither supported nor enabled.
 */
internal val genericControlsPlainAlt: @Composable () -> Unit = {
    NowPlayingGenericControls(
      modifier = Modifier,
      controlState = NowPlayingControlState(
        bigButtonState = NowPlayingBigButtonState(
          isBigButtonStop = false,
        ),
        rereadFromStorageSupported = false,
        rereadFromStorageIsEnabled = true,
        isToggleOffSupported = false,
        isToggleOffAndPowerOnEnabled = false,
        isRepeatBtnSupported = true,
        isShuffleBtnSupported = true,
        isNextBtnsSupported = false,
        connectionStable = false,
        isRewOrForwardBtnsSupported = false,
        isRewOrForwardBtnsEnabled = false,
        shuffle = false,
      ),
      onNowPlayingEvent = {
        // do nothing.
      },
    )
  }

internal val genericControlsPlainAltPreview: @Composable () -> Unit = {
    Surface(
      content = genericControlsPlainAlt,)
  }
