/*
 * Wraps an action so repeated calls within the delay, 250 ms by default, are dropped.
 */
package com.common.ralbenor.extensions

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

fun debounce(delay: Duration = 250.milliseconds, action: () -> Unit): () -> Unit =
    Debounced(delay, action = action)
