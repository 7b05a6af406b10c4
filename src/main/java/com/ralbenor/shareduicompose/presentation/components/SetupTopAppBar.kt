/*
 * Builds a centred top app bar on a transparent background, with a drawable logo as its title and
 * a caller-supplied composable inside the navigation button. The two-parameter overload puts a
 * white back arrow in that slot and sends presses to the back dispatcher, then hands off to the
 * three-parameter overload, which lays out the bar. The two overloads default to different logos.
 * Two previews render each variant inside NaimTheme for each light-mode value the provider
 * supplies.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.annotation.DrawableRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.shareduicompose.R
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun SetupTopAppBar(onNavPressed: () -> Unit, @DrawableRes logoResId: Int = R.drawable.ic_focal_logo_white) {
    // The owner is read during composition, and the click lambda captures it; it can be null,
    // which the check below handles.
    val onBackDispatcherOwner = LocalOnBackPressedDispatcherOwner.current

    SetupTopAppBar(
        // Prefer the system back dispatcher; fall back to the caller's handler when none is available.
        onNavPressed = {
            if (null != onBackDispatcherOwner) {
                // When an owner exists, the caller's onNavPressed is never invoked, so that
                // handler runs only when no dispatcher owner is present.
                onBackDispatcherOwner.onBackPressedDispatcher.onBackPressed()
            } else {
                onNavPressed()
            }
        },
        logoResId = logoResId,
        content = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Localized description",
                tint = Color.White)
        }
    )
}

/**
 * The navigation icon is left entirely to content, and onNavPressed goes straight to the button
 * click with no back-dispatcher handling.
 */
@Composable
fun SetupTopAppBar(
    onNavPressed: () -> Unit,
    @DrawableRes logoResId: Int = R.drawable.ic_naim_logo,
    content: @Composable () -> Unit
) {
    CenterAlignedTopAppBar(
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
        ),
        title = {
            Icon(
                painter = painterResource(id = logoResId),
                contentDescription = null,
                tint = LocalContentColor.current
            )
        },
        navigationIcon = {
            IconButton(onClick = onNavPressed) {
                content()
            }
        }
    )
}

@Preview
@Composable
private fun SetupTopAppBarPreview(
    @PreviewParameter(
        provider = LightModePreviewParameterProvider::class
    ) lightMode: Boolean
) {
    NaimTheme(
        systemIsLightTheme = lightMode,
        content = {
            SetupTopAppBar(
                onNavPressed = { },
            )
        }
    )
}

@Preview
@Composable
private fun SetupTopAppBarWithContentPreview(
    @PreviewParameter(
        provider = LightModePreviewParameterProvider::class
    ) lightMode: Boolean
) {
    NaimTheme(
        systemIsLightTheme = lightMode,
        content = {
            SetupTopAppBar(
                onNavPressed = { },
                content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Localized description", tint = Color.White) }
            )
        }
    )
}
