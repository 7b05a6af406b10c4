package com.ralbenor.settings.components.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * A [Setting] row with an optional icon on either side.
 *
 * @param title Text to be displayed in a single line
 * @param onClick Click lambda
 * @param modifier the [Modifier] to be applied to this setting.
 * @param enabled Whether this setting is enabled and should be interactive
 * @param subtitle An optional subtitle to be displayed under [title], also in a single line
 * @param leadingIcon an optional icon at the far left content location
 * @param leadingIconTint a tint for the [leadingIcon]
 * @param trailingIcon an optional icon at the far right content location
 * @param trailingIconTint a tint for the [trailingIcon]
 */
@Composable
fun IconSetting(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    enabled: Boolean = true,
    leadingIcon: ImageVector? = null,
    leadingIconTint: Color = if (enabled) LocalContentColor.current else SettingColors.default().disabledColor,
    trailingIcon: ImageVector? = null,
    trailingIconTint: Color = if (enabled) LocalContentColor.current else SettingColors.default().disabledColor
) {
    // Null when there is no icon, so no leading slot lambda is passed at all rather than an empty
    // one.
    val leadingContent: (@Composable BoxScope.() -> Unit)? = leadingIcon?.let {
        {
            // contentDescription is null because the icon is decorative and the title already
            // labels the row for accessibility.
            Icon(
                it,
                contentDescription = null,
                modifier = Modifier.padding(end = LocalSpacing.current.medium),
                tint = leadingIconTint
            )
        }
    }
    val trailingContent: (@Composable BoxScope.() -> Unit)? = trailingIcon?.let {
        {
            Icon(
                it,
                contentDescription = null,
                modifier = Modifier.padding(start = LocalSpacing.current.medium),
                tint = trailingIconTint
            )
        }
    }
    Setting(
        title = title,
        modifier = modifier,
        enabled = enabled,
        description = subtitle,
        onClick = onClick,
        leading = leadingContent,
        trailing = trailingContent
    )
}

/**
 * A [Setting] row with an optional icon on either side, drawn at 24dp.
 *
 * @param title Text to be displayed in a single line
 * @param onClick Click lambda
 * @param modifier the [Modifier] to be applied to this setting.
 * @param enabled Whether this setting is enabled and should be interactive
 * @param subtitle An optional subtitle to be displayed under [title], also in a single line
 * @param leadingIcon an optional icon at the far left content location
 * @param leadingIconTint a tint for the [leadingIcon]
 * @param trailingIcon an optional icon at the far right content location
 * @param trailingIconTint a tint for the [trailingIcon]
 */
@Composable
fun IconSetting(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    enabled: Boolean = true,
    leadingIcon: Painter? = null,
    leadingIconTint: Color = if (enabled) LocalContentColor.current else SettingColors.default().disabledColor,
    trailingIcon: Painter? = null,
    trailingIconTint: Color = if (enabled) LocalContentColor.current else SettingColors.default().disabledColor
) {
    // A Painter may have any intrinsic size, so it is pinned to 24dp to match across drawables.
    // The padding is applied outside that size, so each icon takes 24dp plus the medium spacing.
    val iconModifier = Modifier.size(24.dp)
    // The tint defaults are resolved when the function is called, so an explicit tint is used even
    // when enabled is false. Only the defaulted tints switch to the disabled color.
    val leadingContent: (@Composable BoxScope.() -> Unit)? = leadingIcon?.let {
        {
            Icon(
                it,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = LocalSpacing.current.medium)
                    .then(iconModifier),
                tint = leadingIconTint
            )
        }
    }
    val trailingContent: (@Composable BoxScope.() -> Unit)? = trailingIcon?.let {
        {
            Icon(
                it,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = LocalSpacing.current.medium)
                    .then(iconModifier),
                tint = trailingIconTint
            )
        }
    }

    Setting(
        title = title,
        modifier = modifier,
        enabled = enabled,
        description = subtitle,
        onClick = onClick,
        leading = leadingContent,
        trailing = trailingContent
    )
}

/**
 * A setting row whose trailing icon is the external-link drawable, drawn at 24dp through the
 * Painter overload. Its tint follows enabled, using the current content color or the disabled
 * color.
 */
@Composable
fun ExternalLinkIconSetting(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    enabled: Boolean = true
) {
    // painterResource has to run during composition, so the painter is loaded here rather than
    // passed in by the caller.
    val trailingIcon = painterResource(R.drawable.icon_external_link_24px)
    IconSetting(
        title = title,
        onClick = onClick,
        modifier = modifier,
        subtitle = subtitle,
        enabled = enabled,
        trailingIcon = trailingIcon,
    )
}


// //////////////////////////////////////////////
// Previews
// //////////////////////////////////////////////


@Preview(showBackground = true)
@Composable
private fun IconSettingTrailingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) light: Boolean
) {
    // The light flag comes from the preview parameter provider, so each preview renders once per
    // theme mode it supplies.
    NaimTheme(systemIsLightTheme = light) {
        IconSetting(
            title = "Icon",
            onClick = {},
            subtitle = "Subtitle",
            trailingIcon = Icons.Default.Check
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun IconSettingLeadingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) light: Boolean
) {
    NaimTheme(systemIsLightTheme = light) {
        IconSetting(
            title = "Icon",
            onClick = {},
            subtitle = "Subtitle",
            leadingIcon = Icons.Default.CheckCircle,
            leadingIconTint = Color.Red
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun IconSettingBothPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) light: Boolean
) {
    NaimTheme(systemIsLightTheme = light) {
        IconSetting(
            title = "Icon",
            onClick = {},
            subtitle = "Subtitle",
            leadingIcon = Icons.Default.CheckCircle,
            leadingIconTint = Color.Red,
            trailingIcon = Icons.Default.Check
        )
    }
}

/**
 * The leading icon stays red here because its tint is given explicitly. The trailing icon falls
 * back to the disabled color.
 */
@Preview(showBackground = true)
@Composable
private fun IconSettingDisabledPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) light: Boolean
) {
    NaimTheme(systemIsLightTheme = light) {
        IconSetting(
            title = "Icon",
            onClick = {},
            enabled = false,
            subtitle = "Subtitle",
            leadingIcon = Icons.Default.CheckCircle,
            leadingIconTint = Color.Red,
            trailingIcon = Icons.Default.Check
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ExternalLinkIconSettingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) light: Boolean
) {
    NaimTheme(systemIsLightTheme = light) {
        ExternalLinkIconSetting(
            title = "Icon",
            onClick = {},
            subtitle = "Subtitle"
        )
    }
}
