/*
 * Draws a circular spinner as a ring of equal arcs on a Canvas, painting some arcs in color and
 * the rest in trackColor. In indeterminate mode an infinite transition moves a three-segment
 * window around the ring every 2000 ms. Otherwise the lit run starts at the first segment and
 * grows with progress.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun SegmentedLoadingSpinner(modifier: Modifier = Modifier,
                            color: Color = MaterialTheme.colorScheme.primary,
                            trackColor: Color = MaterialTheme.colorScheme.primary.copy(alpha = 0.25f).compositeOver(MaterialTheme.colorScheme.background),
                            segments: Int = 12,
                            strokeWidth: Dp = 2.dp,
                            indeterminate: Boolean = false,
                            progress: Float = 0f) {
    val transition = rememberInfiniteTransition(label = "Transition")
    // Steps linearly from 0 to segments, so with the default 12 each step lasts about 167 ms.
    val currentSegment by transition.animateValue(0, segments, Int.VectorConverter,
        animationSpec = infiniteRepeatable(tween(durationMillis = 2000, easing = LinearEasing)), label = "Progress")

    // Padding by the stroke width keeps the centred stroke inside the canvas, and rotating by -90
    // degrees puts angle 0 at the top.
    Canvas(modifier.padding(strokeWidth).rotate(-90f)) {
        // For example, progress 0.5 with 12 segments gives 0..6, and either range may end past the
        // last index.
        val visibleSegments = if(indeterminate) (currentSegment..currentSegment + 2) else 0..(segments * progress).toInt()
        // Each segment's sweep leaves a share of 72 degrees as gaps around the circle
        val sweepAngle = 360f / segments - 72f / segments
        for(segment in 0 until segments) {
            // Each arc is centred on this angle, so 12 segments give a 24-degree arc every 30
            // degrees.
            val angle = segment * 360f / segments
            // A range that ends past the last index wraps: currentSegment 11 gives 11..13, which
            // lights segments 11, 0 and 1.
            drawArc(color = if(visibleSegments.last < segments) { if(segment in visibleSegments) { color } else { trackColor } }
                    else { if(segment in visibleSegments || segment + segments in visibleSegments) { color } else { trackColor } },
                startAngle = angle - sweepAngle / 2,
                sweepAngle = sweepAngle,
                useCenter = false, style = Stroke(strokeWidth.toPx()))
        }
    }
}

/**
 * Renders the default spinner inside NaimTheme for each light-mode value the provider supplies.
 */
@Composable
private fun SegmentedLoadingSpinnerPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean) {
    NaimTheme(lightMode) {
        SegmentedLoadingSpinner()
    }
}
