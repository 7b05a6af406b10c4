package com.ralbenor.shareduicompose.presentation.components.buttons

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.ralbenor.shareduicompose.presentation.modifiers.debounceClickable
import com.ralbenor.shareduicompose.presentation.modifiers.minimumTouchTargetSize

/**
 * An [IconButton] replacement that enforces a minimum touch target
 * and debounces rapid duplicate taps.
 *
 * @param onClick Called once per gesture. Subsequent clicks within 400 milliseconds are ignored.
 * @param modifier Modifier applied to the outer [Box].
 * @param enabled When false, clicks are ignored and the composable is semantically disabled.
 * @param content The icon (or other content) to display. Sized by the caller.
 */
@Composable
fun DebouncedIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    // The caller's modifier comes first, then the minimum size, then the click handler, so the
    // whole enlarged area takes taps and the debounce applies to it.
    Box(
        modifier = modifier
            .minimumTouchTargetSize()
            .debounceClickable(enabled = enabled, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The content is centred inside the target, which may be larger than the icon.
        content()
    }
}
