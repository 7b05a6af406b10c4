/*
 * Draws a slider track whose highlighted segment runs between a reference value and the slider
 * state's current value, not from the start of the range. The composable picks the enabled or
 * disabled colours, turns both values into fractions of the range, and passes them to a DrawScope
 * extension. That extension paints the inactive line, the active segment and optional tick dots,
 * in that order. Fractions are measured from the layout's start edge, so right-to-left layouts
 * mirror the drawing.
 */
package com.ralbenor.shareduicompose.presentation.components.sliders

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * The reference value defaults to the midpoint of the range, so for -100..70 the segment is
 * anchored at -15.
 */
@Composable
fun CenteredActiveSliderTrack(
    sliderState: SliderState,
    modifier: Modifier = Modifier,
    value: Float = (sliderState.valueRange.start + sliderState.valueRange.endInclusive) / 2,
    colors: SliderColors = SliderDefaults.naimColors(),
    enabled: Boolean = true
) {
    // Each colour comes from the normal SliderColors slot when enabled and from the matching
    // disabled slot otherwise.
    val inactiveTrackColor = if (enabled) colors.inactiveTrackColor else colors.disabledInactiveTrackColor
    val activeTrackColor = if (enabled) colors.activeTrackColor else colors.disabledActiveTrackColor
    val inactiveTickColor = if (enabled) colors.inactiveTickColor else colors.disabledInactiveTickColor
    val activeTickColor = if (enabled) colors.activeTickColor else colors.disabledActiveTickColor
    Canvas(
        modifier
            .fillMaxWidth()
            .height(trackHeight)
    ) {
        // Tick positions are computed inside the draw block from the state's step count.
        val tickFractions = stepsToTickFractions(sliderState.steps)
        // The reference value gives the segment start and the state's value gives its end, each
        // clamped into the range first. The start may therefore lie to the right of the end, which
        // drawTrack handles.
        drawTrack(
            tickFractions,
            calcFraction(sliderState.valueRange.start, sliderState.valueRange.endInclusive, value.coerceIn(sliderState.valueRange.start, sliderState.valueRange.endInclusive)),
            calcFraction(sliderState.valueRange.start, sliderState.valueRange.endInclusive, sliderState.value.coerceIn(sliderState.valueRange.start, sliderState.valueRange.endInclusive)),
            inactiveTrackColor, activeTrackColor,
            inactiveTickColor, activeTickColor
        )
    }
}

/**
 * Zero steps gives no ticks. Otherwise steps + 2 evenly spaced fractions include both ends, so
 * steps = 3 yields 0, 0.25, 0.5, 0.75 and 1.
 */
private fun stepsToTickFractions(steps: Int): FloatArray {
    return if (steps == 0) FloatArray(0) else FloatArray(steps + 2) { it.toFloat() / (steps + 1) }
}

/**
 * Maps pos to its share of a..b, clamped to 0..1, and returns 0 for a zero-width range instead of
 * dividing by zero. For a = -100, b = 70 and pos = 0 the result is 100 / 170 ≈ 0.588.
 */
private fun calcFraction(a: Float, b: Float, pos: Float) =
    (if (b - a == 0f) 0f else (pos - a) / (b - a)).coerceIn(0f, 1f)

private fun DrawScope.drawTrack(
    tickFractions: FloatArray,
    activeRangeStart: Float,
    activeRangeEnd: Float,
    inactiveTrackColor: Color,
    activeTrackColor: Color,
    inactiveTickColor: Color,
    activeTickColor: Color
) {
    // In right-to-left layouts start and end swap, so fraction 0 sits at the right edge.
    val isRtl = layoutDirection == LayoutDirection.Rtl
    val sliderLeft = Offset(0f, center.y)
    val sliderRight = Offset(size.width, center.y)
    val sliderStart = if (isRtl) sliderRight else sliderLeft
    val sliderEnd = if (isRtl) sliderLeft else sliderRight
    val tickSizePx = tickSize.toPx()
    val trackStrokeWidth = trackHeight.toPx()

    // The full-width inactive line is drawn first so the active segment paints over it.
    drawLine(
        inactiveTrackColor,
        sliderStart,
        sliderEnd,
        trackStrokeWidth,
        StrokeCap.Round
    )

    // The segment runs between the two fractions in either order, since drawLine only needs the
    // two endpoints.
    drawLine(
        activeTrackColor,
        Offset(sliderStart.x + (sliderEnd.x - sliderStart.x) * activeRangeStart, center.y),
        Offset(sliderStart.x + (sliderEnd.x - sliderStart.x) * activeRangeEnd, center.y),
        trackStrokeWidth,
        StrokeCap.Round
    )

    // Ticks are drawn last, on top of both lines. A tick counts as active when it lies within the
    // segment, bounds included, whichever fraction is smaller.
    tickFractions.forEach { tickFraction ->
        val isTickActive = if (activeRangeStart <= activeRangeEnd) {
            tickFraction in activeRangeStart..activeRangeEnd
        } else {
            tickFraction in activeRangeEnd..activeRangeStart
        }
        // Radius is half of tickSize. The x position is interpolated from start to end, so ticks
        // follow the right-to-left mirroring.
        drawCircle(
            if (isTickActive) activeTickColor else inactiveTickColor,
            tickSizePx / 2f,
            Offset(lerp(sliderStart, sliderEnd, tickFraction).x, center.y)
        )
    }
}

/**
 * With range -100..70 and state value 0 (fraction ≈ 0.588), each row anchors the segment at a
 * lower value. For example, -50 maps to 50 / 170 ≈ 0.294.
 */
@Composable
private fun CentredSliderTrackPositivePreview(@PreviewParameter(LightModePreviewParameterProvider::class) enabled: Boolean) {
    NaimTheme(enabled) {
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            modifier = Modifier
        ) {
            val modifier = Modifier.width(80.dp)
            val sliderState = SliderState(0f, valueRange = -100f..70f)
            CenteredActiveSliderTrack(
                sliderState,
                modifier,
                value = -50f
            )
            CenteredActiveSliderTrack(
                sliderState,
                modifier,
                value = -20f
            )
            CenteredActiveSliderTrack(
                sliderState,
                modifier,
                value = 0f
            )
            CenteredActiveSliderTrack(
                sliderState,
                modifier,
                value = 30f
            )
        }
    }
}

/**
 * Mirrors the previous preview: range -70..100, with reference values above and below the state's
 * value of 0.
 */
@Composable
private fun CentredSliderTrackNegativePreview(@PreviewParameter(LightModePreviewParameterProvider::class) enabled: Boolean) {
    NaimTheme(enabled) {
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            modifier = Modifier
        ) {
            val modifier = Modifier.width(80.dp)
            val sliderState = SliderState(0f, valueRange = -70f..100f)
            CenteredActiveSliderTrack(
                sliderState,
                modifier,
                value = 50f
            )
            CenteredActiveSliderTrack(
                sliderState,
                modifier,
                value = 20f
            )
            CenteredActiveSliderTrack(
                sliderState,
                modifier,
                value = 0f
            )
            CenteredActiveSliderTrack(
                sliderState,
                modifier,
                value = -30f
            )
        }
    }
}

/**
 * The state value 0 sits at the range start, so reference 0 gives a zero-length segment. The last
 * row shows the disabled colours.
 */
@Composable
private fun CentredSliderTrackZeroPreview(@PreviewParameter(LightModePreviewParameterProvider::class) enabled: Boolean) {
    NaimTheme(enabled) {
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            modifier = Modifier
        ) {
            val modifier = Modifier.width(80.dp)
            val sliderState = SliderState(0f, valueRange = 0f..100f)
            CenteredActiveSliderTrack(
                sliderState,
                modifier,
                value = 0f
            )
            CenteredActiveSliderTrack(
                sliderState,
                modifier,
                value = 30f
            )
            CenteredActiveSliderTrack(
                sliderState,
                modifier,
                value = 90f
            )
            CenteredActiveSliderTrack(
                sliderState,
                modifier,
                value = 0f,
                enabled = false
            )
        }
    }
}

/**
 * Used both as the canvas height and as the stroke width of both lines.
 */
private val trackHeight: Dp = 4.dp
private val tickSize: Dp = 2.dp
