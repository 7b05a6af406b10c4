package com.ralbenor.shareduicompose.presentation.components.sliders

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

private val ThumbRadius = 10.dp
private val TrackHeight = 4.dp

/**
 * A slider that moves only by dragging: a tap on the track does not jump the thumb, and a drag
 * started anywhere on it moves the value by the distance dragged. With steps, values snap to the
 * steps + 2 evenly spaced positions including both ends.
 */
@Composable
fun TrackTapDisabledSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    onValueChangeFinished: (() -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: SliderColors,
) {
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val thumbRadiusPx = with(LocalDensity.current) { ThumbRadius.toPx() }
    val span = valueRange.endInclusive - valueRange.start
    val fraction = if (span == 0f) 0f else ((value - valueRange.start) / span).coerceIn(0f, 1f)
    val currentOnValueChange by rememberUpdatedState(onValueChange)
    val currentOnValueChangeFinished by rememberUpdatedState(onValueChangeFinished)
    var trackWidth by remember { mutableFloatStateOf(0f) }
    // The unsnapped position during a drag, so that small moves add up between steps
    var dragFraction by remember { mutableFloatStateOf(fraction) }
    val dragState = rememberDraggableState { delta ->
        if (trackWidth > 0f) {
            dragFraction = (dragFraction + delta / trackWidth).coerceIn(0f, 1f)
            val snapped = if (steps > 0) (dragFraction * (steps + 1)).roundToInt().toFloat() / (steps + 1) else dragFraction
            currentOnValueChange(valueRange.start + snapped * span)
        }
    }
    Canvas(
        modifier
            .fillMaxWidth()
            .height(48.dp)
            .onSizeChanged { trackWidth = it.width - 2 * thumbRadiusPx }
            .draggable(
                state = dragState,
                orientation = Orientation.Horizontal,
                enabled = enabled,
                interactionSource = interactionSource,
                onDragStarted = { dragFraction = fraction },
                onDragStopped = { currentOnValueChangeFinished?.invoke() },
                reverseDirection = isRtl
            )
    ) {
        val y = size.height / 2
        fun x(f: Float) = if (isRtl) size.width - thumbRadiusPx - f * trackWidth else thumbRadiusPx + f * trackWidth
        val stroke = TrackHeight.toPx()
        drawLine(colors.trackColor(enabled, false), Offset(x(0f), y), Offset(x(1f), y), stroke, StrokeCap.Round)
        drawLine(colors.trackColor(enabled, true), Offset(x(0f), y), Offset(x(fraction), y), stroke, StrokeCap.Round)
        if (steps > 0) for (i in 0..steps + 1) {
            val f = i.toFloat() / (steps + 1)
            drawCircle(colors.tickColor(enabled, f <= fraction), stroke / 4, Offset(x(f), y))
        }
        drawCircle(colors.thumbColor(enabled), thumbRadiusPx, Offset(x(fraction), y))
    }
}
