package com.ralbenor.shareduicompose.presentation.volume

/**
 * Input from the volume widgets. Press and release of the step buttons are separate events, so a
 * consumer can tell when a hold starts and when it ends.
 */
sealed class VolumeEvent {
    data object OnMuteClicked : VolumeEvent()
    data class OnVolumeChanged(val newVolume: Int) : VolumeEvent()
    data object OnIncreaseVolumeClicked : VolumeEvent()
    data object OnIncreaseVolumeReleased : VolumeEvent()
    data object OnDecreaseVolumeClicked : VolumeEvent()
    data object OnDecreaseVolumeReleased : VolumeEvent()
    data object OnMultiroomClicked : VolumeEvent()
}
