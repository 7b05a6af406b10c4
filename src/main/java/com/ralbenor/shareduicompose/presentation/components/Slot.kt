/*
 * Names two slot kinds, Content and Overlay, with no behaviour.
 */
package com.ralbenor.shareduicompose.presentation.components

enum class Slot {
    Content,
    Overlay
}
