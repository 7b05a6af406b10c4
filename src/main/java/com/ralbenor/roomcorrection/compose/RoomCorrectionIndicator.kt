/*
 * Draws a room-correction dial in Compose: a 300-degree arc whose filled part, thumb and quality
 * label follow a 0..1 value, with a marked target band from 0.7 to 0.8. RoomCorrectionIndicator
 * stacks the dial above 0% and 100% end labels, and RoomCorrectionIndicatorComposableContent does
 * the drawing and turns drags into new values. No value is stored here: a drag only calls
 * onValueChange, so the dial moves only when the caller passes the new value back in. The previews
 * render one value for each quality label.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.roomcorrection.R
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Lays out the dial with its end labels; value and onValueChange pass straight through, so the
 * same 0..1 range and callback rules apply.
 */
@Composable
fun RoomCorrectionIndicator(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    value: Float,
    onValueChange: (Float) -> Unit = { },
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        
        Text(
            text = "",
            style = MaterialTheme.typography.titleSmall,
        )
        
        RoomCorrectionIndicatorComposableContent(
            enabled = enabled,
            value = value,
            onValueChange = { newValue ->
                onValueChange(newValue)
            },
        )
        
        // Each label is 100dp wide and the row is centred, so their centres sit 50dp either side
        // of the dial's centre, close to the arc ends at 110dp * cos 60° = 55dp from centre.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = "0%",
                modifier = Modifier.width(100.dp),
                color = MaterialTheme.colorScheme.outline,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                text = "100%",
                modifier = Modifier.width(100.dp),
                color = MaterialTheme.colorScheme.outline,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall,
            )
        }
    }
}

/**
 * Draws the dial, thumb, target ticks and centred labels, and maps drags to values. Drawing does
 * not clamp value, so a value outside 0..1 draws the filled arc and thumb past the track ends;
 * drags only ever report values in 0..1.
 */
@Composable
fun RoomCorrectionIndicatorComposableContent(
    enabled: Boolean,
    value: Float,
    onValueChange: (Float) -> Unit,
) {
    var primaryColor = MaterialTheme.colorScheme.primary
    var trackColor = MaterialTheme.colorScheme.outline
    var highlightColor = MaterialTheme.colorScheme.tertiary
    val backgroundColor = MaterialTheme.colorScheme.background
    // Disabled fades the arc and highlight colours to half alpha; the background colour stays
    // opaque so the thumb's inner disc still covers the middle of its outer disc.
    if (!enabled) {
        primaryColor = primaryColor.copy(alpha = 0.5f)
        trackColor = trackColor.copy(alpha = 0.5f)
        highlightColor = highlightColor.copy(alpha = 0.5f)
    }

    val diameter = 220.dp
    val space = 10.dp
    // Angles follow the canvas convention: 0 degrees points right and angles grow clockwise.
    // Starting at 120 and sweeping 300 ends at 420 (that is, 60), leaving a 60-degree gap centred
    // on the bottom.
    val startAngle = 120f
    val sweepAngle = 300f
    
    // Inclusive at both ends, so 0.8 still counts as optimum. It maps to 120 + 300 * 0.7 = 330 and
    // 120 + 300 * 0.8 = 360 degrees, the right-hand side of the dial.
    val targetRange = 0.7f.rangeTo(0.8f)
    // value 0.5 gives angle 150 and thumbAngle 270, the top of the dial.
    val angle = sweepAngle * value
    val thumbAngle = startAngle + angle
    val targetStartSweep = sweepAngle * targetRange.start
    val targetStartAngle = startAngle + targetStartSweep
    val targetEndSweep = sweepAngle * targetRange.endInclusive
    val targetEndAngle = startAngle + targetEndSweep

    Box(contentAlignment = Alignment.TopStart) {
        Canvas(
            modifier = Modifier
                .size(diameter)
                .pointerInput(enabled) {
                    // pointerInput is keyed on enabled, so this block restarts when enabled flips;
                    // when disabled no drag detector is installed and touches do nothing.
                    if (enabled) {
                        detectDragGestures { change, _ ->
                            val centerX: Float = (diameter / 2).toPx()
                            // change.position is in the canvas's own coordinates, and the canvas
                            // is diameter square, so half the diameter is its centre.
                            val centerY: Float = (diameter / 2).toPx()
                            val offset = change.position - Offset(centerX, centerY)
                            // atan of y/x only gives -90..90 degrees and cannot tell opposite
                            // quadrants apart; adding 180 gives 90..270, which is right for points
                            // left of centre. Example: a touch up-left at (-1, -1) gives 45 + 180
                            // = 225.
                            val atan = atan(offset.y / offset.x)
                            val degrees = (atan * 180 / PI + 180).toFloat()
                            // Points right of centre get another 180, landing in 270..450 to line
                            // up with the 120..420 arc: a touch down-right at (1, 1) gives 225 +
                            // 180 = 405, which is 45 degrees.
                            val pointAngle = if (change.position.x <= centerX) {
                                degrees
                            } else {
                                degrees + 180
                            }

                            // Touches in the bottom gap snap to an end by side: left of centre the
                            // angle falls below 120 and gives 0, right of centre it rises above
                            // 420 and gives 1.
                            val coercedAngle = max(startAngle, min(pointAngle, startAngle + sweepAngle))
                            // Example: a touch straight right of centre gives 360, so (360 - 120)
                            // / 300 = 0.8, the top of the target band.
                            val pointPercent = (coercedAngle - startAngle) / sweepAngle
                            // Called on every drag movement; a tap that never moves past touch
                            // slop reports nothing, since detectDragGestures only fires once a
                            // drag starts.
                            onValueChange(pointPercent)
                        }
                    }
                },
        ) {
            val position = this.center

            // Arcs use the whole canvas as their bounds with the default top-left, so each is a
            // circle of radius diameter / 2 centred on the canvas.
            drawArc(
                color = trackColor,
                startAngle = startAngle,
                sweepAngle = sweepAngle,
                size = this.size,
                useCenter = false,
                style = Stroke(width = 2.dp.toPx()),
            )

            // Drawn over the track, this filled arc grows with value: 0.25 sweeps 75 degrees and
            // ends at 195.
            drawArc(
                color = primaryColor,
                startAngle = startAngle,
                sweepAngle = angle,
                size = this.size,
                useCenter = false,
                style = Stroke(width = 2.dp.toPx()),
            )

            // Only inside the target band, a highlight is drawn over the filled arc from the band
            // start to the thumb: 0.75 puts the thumb at 345, so it sweeps 345 - 330 = 15 degrees.
            if (targetRange.contains(value)) {
                drawArc(
                    color = highlightColor,
                    startAngle = targetStartAngle,
                    sweepAngle = (thumbAngle - targetStartAngle),
                    size = this.size,
                    useCenter = false,
                    style = Stroke(width = 2.dp.toPx()),
                )
            }

            // The thumb centre sits on the arc at radius diameter / 2 and thumbAngle, using the
            // same clockwise-from-right angles as drawArc.
            val thumbRadians = thumbAngle * PI / 180.0
            val offset = Offset((cos(thumbRadians) * diameter.toPx() / 2).toFloat(), (sin(thumbRadians) * diameter.toPx() / 2).toFloat())
            drawCircle(
                color = primaryColor,
                radius = 8.dp.toPx(),
                center = position + offset,
            )
            // Drawn second, the 6dp background disc covers the middle of the 8dp disc, leaving a
            // 2dp ring that matches the arc stroke width.
            drawCircle(
                color = backgroundColor,
                radius = 6.dp.toPx(),
                center = position + offset,
            )

            // Tick radii are half these sums, 110 + 10 = 120dp and 110 + 20 = 130dp, so each tick
            // runs from 10dp to 20dp outside the arc, beyond the 220dp canvas bounds.
            val tickInnerDiameter = ((space * 2 + diameter)).toPx()
            val tickOuterDiameter = ((space * 4 + diameter)).toPx()
            val targetStartRadians = targetStartAngle * PI / 180.0
            // This tick at 330 degrees marks where the target band starts.
            drawLine(
                color = primaryColor,
                start = position + Offset((cos(targetStartRadians) * tickInnerDiameter / 2).toFloat(), (sin(targetStartRadians) * tickInnerDiameter / 2).toFloat()),
                end = position + Offset((cos(targetStartRadians) * tickOuterDiameter / 2).toFloat(), (sin(targetStartRadians) * tickOuterDiameter / 2).toFloat()),
                strokeWidth = 1.dp.toPx(),
            )

            // This tick at 360 degrees, straight right, marks where the target band ends.
            val targetEndRadians = targetEndAngle * PI / 180.0
            drawLine(
                color = primaryColor,
                start = position + Offset((cos(targetEndRadians) * tickInnerDiameter / 2).toFloat(), (sin(targetEndRadians) * tickInnerDiameter / 2).toFloat()),
                end = position + Offset((cos(targetEndRadians) * tickOuterDiameter / 2).toFloat(), (sin(targetEndRadians) * tickOuterDiameter / 2).toFloat()),
                strokeWidth = 1.dp.toPx(),
            )
        }

        val textColor: Color
        val qualityText: String
        // Order matters: the band is tested first, then below 0.3 as very low, then below 0.7 as
        // low, and anything else, which is above 0.8 for values in 0..1, as high. Example: 0.3 is
        // not below 0.3, so it reads low.
        if (targetRange.contains(value)) {
            textColor = highlightColor
            qualityText = "" + stringResource(R.string.ui_str_nstream_room_correction_optimum_label)
        } else if (value < 0.3f) {
            textColor = primaryColor
            qualityText = "" + stringResource(R.string.ui_str_nstream_room_correction_very_low_label)
        } else if (value < targetRange.start) {
            textColor = primaryColor
            qualityText = "" + stringResource(R.string.ui_str_nstream_room_correction_low_label)
        } else {
            textColor = primaryColor
            qualityText = "" + stringResource(R.string.ui_str_nstream_room_correction_high_label)
        }
        
        // matchParentSize sizes this column to the Box, whose size the canvas sets, so the two
        // labels are centred inside the dial rather than enlarging it.
        Column(
            modifier = Modifier.matchParentSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = stringResource(R.string.ui_str_nstream_room_correction_correction_label),
                modifier = Modifier.padding(6.dp),
                style = MaterialTheme.typography.bodySmall,
            )

            Text(
                text = qualityText,
                color = textColor,
                style = MaterialTheme.typography.titleSmall,
            )
        }
    }
}

/**
 * The previews pick one value per label region: 0.1 very low, 0.5 low, 0.75 optimum and 0.9 high.
 * The boolean parameter goes to NaimTheme, not to the indicator's enabled flag.
 */
@Preview
@Composable
fun RoomCorrectionIndicatorVeryLowPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) enabled: Boolean,
) {
    NaimTheme(enabled) {
        RoomCorrectionIndicator(
            value = 0.1f,
        )
    }
}

@Preview
@Composable
fun RoomCorrectionIndicatorLowPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) enabled: Boolean,
) {
    NaimTheme(enabled) {
        RoomCorrectionIndicator(
            value = 0.5f,
        )
    }
}

@Preview
@Composable
fun RoomCorrectionIndicatorOptimumPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) enabled: Boolean,
) {
    NaimTheme(enabled) {
        RoomCorrectionIndicator(
            value = 0.75f,
        )
    }
}

@Preview
@Composable
fun RoomCorrectionIndicatorHighPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) enabled: Boolean,
) {
    NaimTheme(enabled) {
        RoomCorrectionIndicator(
            value = 0.9f,
        )
    }
}
