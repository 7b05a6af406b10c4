/*
 * Draws a circular progress indicator on a Canvas: a full track circle in a faint colour, then a
 * round-capped arc in the main colour on top of it. In determinate mode the arc sweeps from the
 * top in proportion to progress. In indeterminate mode a fixed quarter arc spins continuously.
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
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun SolidLoadingSpinner(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    trackColor: Color = MaterialTheme.colorScheme.primary.copy(alpha = 0.25f).compositeOver(MaterialTheme.colorScheme.background),
    strokeWidth: Dp = 2.dp,
    indeterminate: Boolean = false,
    progress: Float = 0F
) {
    // The transition runs even when indeterminate is false; its value is then simply ignored.
    val infiniteTransition = rememberInfiniteTransition()
    // Goes linearly from 0 to 360 over 2000 ms and restarts, so it makes one full turn every two
    // seconds.
    val startAngle by infiniteTransition.animateValue(
        initialValue = 0f,
        targetValue = 360f,
        typeConverter = Float.VectorConverter,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2000, easing = LinearEasing)
        )
    )
    val angle = if(indeterminate) startAngle else 0f
    // Progress is used as given; for example 0.25 gives 360 * 0.25 = 90 degrees, a quarter circle.
    val sweep = if(indeterminate) 90f else 360f * progress
    // Canvas angle 0 points right, so rotating by -90 starts arcs at twelve o'clock. Padding by
    // strokeWidth keeps the stroke, which is centred on the circle's edge, inside the bounds.
    Canvas(
        modifier = modifier
            .padding(strokeWidth)
            .rotate(-90F)

    ) {
        // The track is drawn first so the arc paints over it.
        drawCircle(trackColor, style = Stroke(width = strokeWidth.toPx()))
        drawArc(
            color,
            startAngle = angle,
            sweepAngle = sweep,
            useCenter = false,
            style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
        )
    }
}

@Preview
@Composable
fun SolidLoadingSpinnerPreview() {
    // The theme is needed because the default colours read MaterialTheme.
    NaimTheme {
        SolidLoadingSpinner(
            indeterminate = true
        )
    }
}
