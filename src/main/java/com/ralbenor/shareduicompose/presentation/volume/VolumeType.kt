package com.ralbenor.shareduicompose.presentation.volume

/**
 * How a volume scale maps slider position to level.
 */
enum class VolumeType {
    Logarithmic
}
