/*
 * Names the transitions that browserAnimation maps to enter and exit pairs.
 */
package com.ralbenor.shareduicompose.presentation.animations

enum class BrowserAnimation {
    None,
    Initial,
    FadeIn,
    SlideOutBack,
    SlideOutForwards,
    SlideBack,
    SlideForwards
}
