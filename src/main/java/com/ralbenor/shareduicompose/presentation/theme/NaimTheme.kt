/*
 * Builds the Compose theme for this UI: it picks a light or dark pair of palettes, a Material
 * color scheme plus an ExtendedColors set, and wraps content in MaterialTheme. It then publishes
 * the extended colors, the light flag, spacing and content color through composition locals. The
 * action bar height from the context's theme feeds the spacing's systemTop. Code outside a
 * NaimTheme reads the defaults declared here, dark extended colors and false.
 */
package com.ralbenor.shareduicompose.presentation.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import com.ralbenor.shareduicompose.R

/**
 * The same isLightTheme value selects both palettes, so the Material and extended colors are
 * always both light or both dark.
 */
@Composable
fun NaimTheme(
    systemIsLightTheme: Boolean? = null,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    // getDimension returns pixels, or 72 when the attribute is absent. The TypedArray is recycled
    // inside also, so the value is still returned after the array is released. The conversion to
    // dp waits until LocalDensity is read.
    val actionBarHeight = context.theme.obtainStyledAttributes(
        intArrayOf(R.attr.actionBarSize)
    ).let { attrs -> attrs.getDimension(0, 72f).also { attrs.recycle() } }

    // Without an explicit choice, follow the isLightTheme attribute of the context's theme
    val isLightTheme = systemIsLightTheme ?: context.theme.obtainStyledAttributes(
        intArrayOf(R.attr.isLightTheme)
    ).let { attrs -> attrs.getBoolean(0, false).also { attrs.recycle() } }

    val colorPalette: ColorScheme
    val extendedColorPalette: ExtendedColors
    if (isLightTheme) {
        colorPalette = lightColorPalette
        extendedColorPalette = lightExtendedColors
    } else {
        colorPalette = darkColorPalette
        extendedColorPalette = darkExtendedColors
    }

    // Inside this block MaterialTheme.colorScheme is the chosen palette, so onBackground below is
    // black in light mode and white in dark mode.
    MaterialTheme(
        colorScheme = colorPalette,
        typography = typography
    ) {
        // At a density of 2.0, the 72-pixel fallback becomes 36 dp.
        val actionBarHeightDp = with(LocalDensity.current) { actionBarHeight.toDp() }

        // Content color is set to onBackground, so text and icons drawn without an explicit color
        // contrast with the background.
        CompositionLocalProvider(
            LocalSpacing provides Dimensions(
                systemTop = actionBarHeightDp
            ),
            LocalContentColor provides MaterialTheme.colorScheme.onBackground,
            LocalExtendedColors provides extendedColorPalette,
            LocalUseLightColors provides isLightTheme,
            content = content
        )
    }
}

/**
 * Roles not named here keep darkColorScheme's defaults, and both outline roles share one color.
 */
private val darkColorPalette = darkColorScheme(
    primary = Color.White,
    onPrimary = Color.Black,
    secondary = lightGreyDark,
    onSecondary = Color.White,
    tertiary = gold,
    onTertiary = Color.White,
    background = darkGrey,
    onBackground = Color.White,
    surface = dark,
    onSurface = Color.White,
    surfaceVariant = lightGreyDark,
    onSurfaceVariant = greyDark,
    surfaceTint = lightGreyDark,
    outline = outlinesDark,
    outlineVariant = outlinesDark,
)

private val lightColorPalette = lightColorScheme(
    primary = Color.Black,
    onPrimary = Color.White,
    secondary = lightGrey,
    onSecondary = Color.Black,
    tertiary = gold,
    onTertiary = Color.White,
    background = Color.White,
    onBackground = Color.Black,
    surface = light,
    onSurface = Color.Black,
    surfaceVariant = lightGrey,
    onSurfaceVariant = grey,
    surfaceTint = lightGrey,
    outline = outlines,
    outlineVariant = outlines,
)


private val darkExtendedColors = ExtendedColors(
    statusBar = statusBarDark,
    onBackgroundGrey = onBackgroundGreyDark,
    productCardSurface = DarkCardSurface,
    productCardHeaderSurface = DarkCardHeaderSurface,
    productCardHeaderDivider = DarkProductCardHeaderDivider,
    myDevicesBackground = DarkMyDevicesBackground,
    chipSelectedTextColour = Color.Black,
    imageHeaderSemiTrans = DarkGradientShimStart,
    nowPlayingBackground = NowPlayingBackgroundDark,
    nowPlayingTextColour = NowPlayingTextDark,
    blackWhite = Color.Black,
    moderateGrey = ModerateGreyDark,
    streamQualityBackground = StreamQualityBackgroundDark,
    nowPlayingAppBarBackground = NowPlayingAppbarBackgroundDark,
    nowPlayingFullscreenBackground = Color.Black,
    nowPlayingFullscreenMainCardBackground = nowPlayingFullscreenMainCardBackgroundDark,
    nowPlayingStationMetadataBackground = nowPlayingStationMetadataBackgroundDark
)

private val lightExtendedColors = ExtendedColors(
    statusBar = statusBarLight,
    onBackgroundGrey = onBackgroundGreyLight,
    productCardSurface = LightCardSurface,
    productCardHeaderSurface = LightCardHeaderSurface,
    productCardHeaderDivider = LightProductCardHeaderDivider,
    myDevicesBackground = LightMyDevicesBackground,
    chipSelectedTextColour = Color.White,
    imageHeaderSemiTrans = LightGradientShimStart,
    nowPlayingBackground = NowPlayingBackgroundLight,
    nowPlayingTextColour = NowPlayingTextLight,
    blackWhite = Color.White,
    moderateGrey = ModerateGreyLight,
    streamQualityBackground = StreamQualityBackgroundLight,
    nowPlayingAppBarBackground = NowPlayingAppbarBackgroundLight,
    nowPlayingFullscreenBackground = Color.White,
    nowPlayingFullscreenMainCardBackground = nowPlayingFullscreenMainCardBackgroundLight,
    nowPlayingStationMetadataBackground = nowPlayingStationMetadataBackgroundLight
)

/**
 * This is a static local, so reads are not tracked one by one and providing a different set
 * recomposes the whole subtree. That suits a value that changes only when the theme switches.
 */
val LocalExtendedColors: ProvidableCompositionLocal<ExtendedColors> = staticCompositionLocalOf { darkExtendedColors }

/**
 * This is a tracked local, so only its readers recompose when the flag changes; the default false
 * matches the dark default above.
 */
val LocalUseLightColors: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

/**
 * Lower-case names of the locals above; they return the same objects.
 */
@get:JvmName("localExtendedColorsLower")
val localExtendedColors get() = LocalExtendedColors

@get:JvmName("localUseLightColorsLower")
val localUseLightColors get() = LocalUseLightColors
