/*
 * Turns each BrowserAnimation value into a ContentTransform by pairing an enter and an exit
 * transition with the infix with. The Out variants start fading the new content in at once while
 * the old one slides away, but SlideBack and SlideForwards wait before fading in.
 */
package com.ralbenor.shareduicompose.presentation.animations

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with

@OptIn(ExperimentalAnimationApi::class)
fun browserAnimation(animation: BrowserAnimation): ContentTransform {
    return when (animation) {
        BrowserAnimation.None -> EnterTransition.None with ExitTransition.None
        // tween() with no arguments uses the library's default duration and easing for both the
        // fade in and the fade out.
        BrowserAnimation.Initial -> fadeIn(animationSpec = tween()) with fadeOut(animationSpec = tween())
        // The new content fades in over 300 ms, and the old content disappears at once with no
        // exit animation.
        BrowserAnimation.FadeIn -> fadeIn(animationSpec = tween(300, 0)) with ExitTransition.None
        BrowserAnimation.SlideOutBack -> fadeIn(animationSpec = tween(300, 0)) with slideOutHorizontally(animationSpec = tween(300)) {
            it /* The old screen needs to move offscreen towards the right */
        }
        BrowserAnimation.SlideOutForwards -> fadeIn(animationSpec = tween(300, 0)) with slideOutHorizontally(animationSpec = tween(300)) {
            -it /* The old screen needs to move offscreen towards the left */
        }
        // tween(300, 250) is the duration and then the delay. The fade in starts at 250 ms, 50 ms
        // before the 300 ms slide out ends, and finishes at 550 ms.
        BrowserAnimation.SlideBack -> fadeIn(animationSpec = tween(300, 250)) with slideOutHorizontally(animationSpec = tween(300)) {
            it
        }
        BrowserAnimation.SlideForwards -> fadeIn(animationSpec = tween(300, 250)) with slideOutHorizontally(animationSpec = tween(300)) {
            -it
        }
    }
}
