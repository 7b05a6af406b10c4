/*
 * Declares fixed colors for the shared theme, mostly as light and dark pairs for pages, surfaces,
 * cards and now-playing areas. Each literal is 0xAARRGGBB, so a leading FF means fully opaque.
 */
package com.ralbenor.shareduicompose.presentation.theme

import androidx.compose.ui.graphics.Color

val gold = Color(0xFFC29369)
val dark = Color(0xFF1F1F1F)
val lightGreyDark = Color(0xFF2D2D2D)
val greyDark = Color(0xFFA3A3A3)
val outlinesDark = Color(0xFF5F5F5F)
val darkGrey = Color(0xFF1B1B1B)
val darkGradientStart = Color(0xFF222222)
val darkGradientEnd = Color(0xFF404040)


val light = Color(0xFFF3F3F3)
val lightGrey = Color(0xFFE9E9E9)
val grey = Color(0xFF707070)
val outlines = Color(0xFFE9E9E9)

/**
 * Has the same value as greyDark but is a separate constant, so editing one leaves the other
 * unchanged.
 */
val onBackgroundGreyDark = Color(0xFFA3A3A3)
val onBackgroundGreyLight = Color(0xFF707070)


val statusBarLight = Color.White
/**
 * Defined from darkGradientStart, so editing that constant also changes the dark status bar.
 */
val statusBarDark = darkGradientStart

val DarkSurface = Color(0xFF616161)

val LightSurface = Color(0xFFFFFFFF)

val DarkCardSurface = Color(0xFF1D1D1D)
val LightCardSurface = Color(0xffE9E9E9)
val DarkCardHeaderSurface = Color(0xFF1D1D1D)
val LightCardHeaderSurface = Color(0xffE9E9E9)
val LightProductCardHeaderDivider = Color(0xFFF3F3F3)
val DarkProductCardHeaderDivider = Color(0xFF353535)
val LightMyDevicesBackground = Color(0xFFffffff)
val DarkMyDevicesBackground = Color(0xFF222222)


/**
 * Alpha 0x4D is 77 of 255, about 30% opacity, so these shims are translucent white and black.
 */
val LightGradientShimStart = Color(0x4dffffff)
val DarkGradientShimStart = Color(0x4d000000)




val NowPlayingBackgroundDark = Color(0xff000000)
val NowPlayingBackgroundLight = Color(0xffdcdcdc)

val NowPlayingTextLight = Color(0xFF000000)
val NowPlayingTextDark = Color(0xFFFFFFFF)

val ModerateGreyDark = Color(0xff353535)
val ModerateGreyLight = Color(0xffe7e7e7)

val StreamQualityBackgroundLight = Color(0xFFf3f3f3)
val StreamQualityBackgroundDark = Color(0xFF2d2d2d)

/**
 * Defined from LightSurface, so the light now-playing app bar stays in step with the light surface
 * color.
 */
val NowPlayingAppbarBackgroundLight = LightSurface
val NowPlayingAppbarBackgroundDark = Color(0xff1b1b1b)

val nowPlayingFullscreenMainCardBackgroundLight = Color(0xFFf3f3f3)
val nowPlayingFullscreenMainCardBackgroundDark = Color(0xFF1c1c1e)

val nowPlayingStationMetadataBackgroundLight = Color(0xFFFFFFFF)
val nowPlayingStationMetadataBackgroundDark = Color(0xFF000000)
