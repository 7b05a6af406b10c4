/*
 * Draws a 96 dp round, transparent button with a fixed drawable icon and a caption centred below
 * it. A ring is painted behind the button in a theme colour picked by the selected flag. When
 * selected, the ring is a solid 2 px stroke; otherwise it is a dashed 1 px stroke. The two
 * previews show each state inside NaimTheme.
 */
package com.ralbenor.settings.diva.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * The button keeps no state of its own, so the caller must hold the selection and recompose with a
 * new selected value after onClick.
 */
@Composable
fun DivaSideButton(
    selected: Boolean = false,
    text: String = "",
    onClick: () -> Unit
) {
    val spacing = LocalSpacing.current
    // Only the ring uses this colour; the icon tint stays primary in both states.
    val color = if (selected) {
        MaterialTheme.colorScheme.tertiary
    } else {
        MaterialTheme.colorScheme.onSurfaceVariant
    }

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // A width of 96 dp with aspectRatio 1 gives a 96 by 96 square. CircleShape and
        // drawCircle's default centred radius of half the smaller side then trace the same circle.
        Button(
            onClick = onClick,
            modifier = Modifier
                .width(96.dp)
                .aspectRatio(1f)
                // Solid ring when selected, dashed ring otherwise
                .drawBehind {
                    if (selected) {
                        drawCircle(
                            color = color,
                            style = Stroke(width = 2.0f)
                        )
                    } else {
                        // Stroke width and dash lengths are in pixels, not dp. The dash pattern is
                        // 10 px drawn and 10 px gap from phase 0, so the ring does not scale with
                        // screen density.
                        drawCircle(
                            color = color,
                            style = Stroke(
                                width = 1.0f,
                                pathEffect = PathEffect.dashPathEffect(
                                    floatArrayOf(10f, 10f), 0f
                                )
                            )
                        )
                    }
                },
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent
            ),
        ) {
            val iconId = R.drawable.ic_focal_logo_l_r
            // The caption text also serves as the icon's content description for accessibility.
            Icon(
                painter = painterResource(iconId),
                contentDescription = text,
                modifier = Modifier
                    .width(48.dp)
                    .aspectRatio(1f),
                tint = MaterialTheme.colorScheme.primary
            )
        }
        Spacer(modifier = Modifier.height(spacing.small))
        Text(text = text)
    }
}

@Preview
@Composable
fun DivaSideButtonPreview() {
    NaimTheme(false) {
        // Shows the unselected, dashed ring; no text is passed.
        DivaSideButton(selected = false) {}
    }
}

@Preview
@Composable
fun DivaSideButtonSelectedPreview() {
    NaimTheme(false) {
        DivaSideButton(selected = true) {}
    }
}
