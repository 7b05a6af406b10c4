package com.ralbenor.shareduicompose.presentation.modifiers

import android.os.SystemClock
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role

/**
 * Clicks within this many milliseconds of the last accepted click are ignored.
 */
private const val DEBOUNCE_MILLIS = 400L

/**
 * Wraps onClick so that it runs at most once per [DEBOUNCE_MILLIS]; later taps inside that time
 * are dropped, not queued.
 */
@Composable
fun debouncedOnClick(onClick: () -> Unit): () -> Unit {
    val currentOnClick by rememberUpdatedState(onClick)
    val lastClick = remember { mutableLongStateOf(0L) }
    return remember {
        {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick.longValue >= DEBOUNCE_MILLIS) {
                lastClick.longValue = now
                currentOnClick()
            }
        }
    }
}

/**
 * [clickable] with [debouncedOnClick] applied to onClick.
 */
fun Modifier.debounceClickable(
    enabled: Boolean = true,
    role: Role? = null,
    onClick: () -> Unit
): Modifier = composed {
    clickable(enabled = enabled, role = role, onClick = debouncedOnClick(onClick))
}
