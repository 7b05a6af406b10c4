/*
 * Turns a press-and-hold into repeated clicks whose interval shrinks from maxDelayMillis toward
 * minDelayMillis. Each gesture waits for a first down, launches a repeating job in the gesture's
 * coroutine scope, then waits for release or cancellation and cancels that job.
 * repeatingCountingClickable also passes a running count to onClick, capped at maxCounter. The
 * pointer-input block restarts when interactionSource or enabled changes.
 */
package com.ralbenor.shareduicompose.presentation.modifiers

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Uses `forEachGesture` to wait for the first down of every gesture, then
 * launches a job that keeps clicking while the pointer is held. The job is
 * cancelled once the pointer is released or the gesture is cancelled.
 */


fun Modifier.repeatingClickable(
    interactionSource: InteractionSource,
    enabled: Boolean,
    maxDelayMillis: Long = 1000L,
    minDelayMillis: Long = 200L,
    delayDecayFactor: Float = .2f,
    onClick: () -> Unit
) = composed {
    // Lets the running loop call the latest onClick from recomposition instead of the one captured
    // when the gesture began, without restarting pointer input.
    val currentClickListener by rememberUpdatedState(onClick)
    pointerInput(interactionSource, enabled) {
        forEachGesture {
            coroutineScope {
                awaitPointerEventScope {
                    val down = awaitFirstDown()
                    // Launched rather than run inline so this scope can go on waiting for the up
                    // event while clicks keep firing; the first click fires at once on down.
                    val heldButtonJob = launch {
                        var currentDelayMillis = maxDelayMillis
                        while (enabled && down.pressed) {
                            currentClickListener()
                            delay(currentDelayMillis)
                            // Shorten the delay on every repeat, but not below the minimum
                            val nextDelayMillis = currentDelayMillis - (currentDelayMillis * delayDecayFactor)
                            // With the defaults the delays run 1000, 800, 640, 512, 409, 327, 261,
                            // 208, then 166 is raised to 200 and stays there.
                            currentDelayMillis = nextDelayMillis.toLong().coerceAtLeast(minDelayMillis)
                        }
                    }
                    waitForUpOrCancellation()
                    // The job is suspended in delay after each click, so cancelling here stops it
                    // before another click.
                    heldButtonJob.cancel()
                }
            }
        }
    }
}

fun Modifier.repeatingCountingClickable(
    interactionSource: InteractionSource,
    enabled: Boolean,
    maxDelayMillis: Long = 1000L,
    minDelayMillis: Long = 200L,
    delayDecayFactor: Float = .2f,
    onClick: (Int) -> Unit,
    initialCounter: Int = 1,
    maxCounter: Int
) = composed {
    val currentClickListener by rememberUpdatedState(onClick)
    // Keyed on initialCounter so a new starting value replaces the state; otherwise it survives
    // recomposition.
    val counter = remember(initialCounter) { mutableStateOf(initialCounter) }
    pointerInput(interactionSource, enabled) {
        forEachGesture {
            coroutineScope {
                awaitPointerEventScope {
                    val down = awaitFirstDown()
                    val heldButtonJob = launch {
                        var currentDelayMillis = maxDelayMillis
                        while (enabled && down.pressed) {
                            // onClick gets the value before the increment, so with defaults it
                            // sees 1, 2, 3 and so on, then maxCounter repeatedly once the cap is
                            // reached.
                            currentClickListener(counter.value)
                            if (counter.value < maxCounter) counter.value++
                            delay(currentDelayMillis)
                            // Shorten the delay on every repeat, but not below the minimum
                            val nextDelayMillis = currentDelayMillis - (currentDelayMillis * delayDecayFactor)
                            currentDelayMillis = nextDelayMillis.toLong().coerceAtLeast(minDelayMillis)
                        }
                    }
                    waitForUpOrCancellation()
                    heldButtonJob.cancel()
                    // Resets to initialCounter for the next press.
                    counter.value = initialCounter
                }
            }
        }
    }
}
