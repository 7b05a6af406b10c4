package com.ralbenor.settings.components.settings

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * A base component for about one-lined non-expandable settings. To able to control the position of the
 * [title] and other features like [onClick] or [modifier], this component is rather low level and has
 * a relative high parametrization effort.
 *
 * Setting supports debouncing of onClick events to prevent frequent action calls.
 *
 * @param title the primary information which is displayed bold
 * @param onClick onClick method, the whole settings will be clickable
 * @param modifier optional [Modifier] for more control
 * @param description an additional descriptional text
 * @param enabled optional parameter to disable the settings
 * @param debounce optional parameter if [onClick] should be debounced with our default of 400ms
 *
 * @see Setting
 */
@Composable
fun Setting(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    description: String? = null,
    enabled: Boolean = true,
    debounce: Boolean = true,
    colors: SettingColors = SettingColors.default()
) {
    Setting(
        title = title,
        modifier = modifier,
        enabled = enabled,
        description = description,
        onClick = onClick,
        debounce = debounce,
        colors = colors,
        bodyContent = null
    )
}

/**
 * A base component for about one-lined non-expandable settings. To able to control the position of the
 * [title] and other features like [onClick] or [modifier], this component is rather low level and has
 * a relative high parametrization effort.
 *
 * Additionally this component supports custom [bodyContent], [leading] and [trailing] content.
 * Setting supports debouncing of onClick events to prevent frequent action calls.
 *
 * @param title the primary information which is displayed bold
 * @param modifier optional [Modifier] for more control
 * @param enabled optional parameter to disable the settings
 * @param description an additional descriptional text below the title
 * @param onClick optional onClick method, if provided the whole settings will be clickable
 * @param debounce optional parameter if [onClick] should be debounced with our default of 400ms
 * @param bodyContent optional custom body content below the title and the description
 * @param leading optional leading component
 * @param trailing optional trailing component
 *
 * @see Setting
 */
@Composable
fun Setting(
    title: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    description: String? = null,
    onClick: (() -> Unit)? = null,
    debounce: Boolean = true,
    colors: SettingColors = SettingColors.default(),
    bodyContent: (@Composable BoxScope.() -> Unit)? = null,
    leading: (@Composable BoxScope.() -> Unit)? = null,
    trailing: (@Composable BoxScope.() -> Unit)? = null
) {
    val dimensions = LocalSpacing.current

    // With no onClick the row gets no clickable at all, so it is neither focusable nor announced
    // as a button. In that case enabled only changes the text colours.
    val openModifier = when {
        onClick == null -> Modifier
        debounce -> {
            // composed lets remember and LocalIndication be used inside the modifier, so the
            // interaction source and click timestamp survive recomposition of this row.
            Modifier.composed {
                val interactionSource = remember { MutableInteractionSource() }
                val indication = LocalIndication.current
                composed {
                    val lastClickTime = remember {
                        mutableLongStateOf(0L)
                    }
                    // The debounce lives only in the click lambda, so the indication still plays
                    // for presses that are then ignored.
                    clickable(
                        interactionSource = interactionSource,
                        indication = indication,
                        enabled = enabled
                    ) {
                        // Wall-clock time is used, so a change of the system clock can lengthen or
                        // shorten the window.
                        val currentTime = System.currentTimeMillis()
                        // ignore clicks arriving within 400ms of the last accepted one
                        if ((currentTime - lastClickTime.longValue) < 400L) {
                            return@clickable
                        } else {
                            lastClickTime.longValue = currentTime
                            onClick()
                        }
                    }
                }
            }
        }

        else -> Modifier.clickable(enabled = enabled, onClick = onClick)
    }

    // The click modifier comes before the padding, so the touch target and indication cover the
    // whole row including its padding. The minimum height is set before the padding as well, so it
    // includes the padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = dimensions.xLarge)
            .then(openModifier)
            .then(modifier)
            .padding(
                horizontal = dimensions.medium,
                vertical = dimensions.smallMedium
            ),
        verticalAlignment = Alignment.CenterVertically

    ) {
        if (leading != null) {
            Box(
                contentAlignment = Alignment.Center,
            ) {
                leading()
            }
        }
        // weight(1f) gives the texts all remaining width and pushes trailing to the end edge. Long
        // titles wrap instead of squeezing leading or trailing.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = title,
                color = if (enabled) {
                    colors.titleColor
                } else {
                    colors.disabledColor
                },
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium
            )
            // A null description is omitted; an empty string still adds a Text.
            if (description != null) {
                Text(
                    text = description,
                    color = if (enabled) {
                        colors.descriptionColor
                    } else {
                        colors.disabledColor
                    },
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            if (bodyContent != null) {
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    bodyContent()
                }
            }
        }
        if (trailing != null) {
            Box(
                contentAlignment = Alignment.Center,
            ) {
                trailing()
            }
        }
    }
}

@Composable
private fun SettingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        Setting(
            title = "Setting",
            //implicitly enabled
            onClick = {}
        )
    }
}

@Composable
private fun SettingWithDescriptionPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        Setting(
            title = "Setting", description = "description",
            //implicitly enabled
            onClick = {}
        )
    }
}

@Composable
private fun DisabledSettingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        // The trailing lambda binds to the last parameter, trailing, not to onClick. This preview
        // row therefore has no click handler.
        Setting(
            title = "Disabled Setting",
            enabled = false
        ) {}
    }
}
