/*
 * Draws the now-playing screen's centered top app bar. Its title slot shows one of three things
 * from NowPlayingAppBarState: a drawable icon when icon is set, a light or dark cast badge when
 * imageKey is "gcast", or otherwise the title text. The back arrow forwards to the activity's back
 * dispatcher. An optional overflow button calls the caller's handler. The preview composables pass
 * fixed states through NaimTheme for each light-mode value from the provider.
 */
package com.ralbenor.nowplaying.presentation.shared.components.appbar

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.nowplaying.R
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalUseLightColors
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * By default the options button is hidden and both callbacks do nothing; onLogoClick is only wired
 * when the icon branch sees a title containing "Spotify".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NowPlayingAppBar(
    state: NowPlayingAppBarState,
    shouldShowOptionsButton: Boolean = false,
    onOptionsMenuClick: () -> Unit = {},
    onLogoClick: () -> Unit = {},
) {
    // Can be null when there is no dispatcher owner; the safe calls in goBack then make the back
    // arrow do nothing.
    val backPressHandler = LocalOnBackPressedDispatcherOwner.current

    // Only the container color is overridden, so the bar blends with the fullscreen now-playing
    // background while the other colors stay at Material defaults.
    val topAppBarColors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = LocalExtendedColors.current.nowPlayingFullscreenBackground,
    )

    // With zero insets the bar adds no status-bar or navigation-bar padding of its own and sits
    // flush at the top of its parent.
    CenterAlignedTopAppBar(
        colors = topAppBarColors,
        // Set the top and bottom window insets to 0
        windowInsets = WindowInsets(top = 0.dp, bottom = 0.dp),
        title = {
            if (state.icon != null) {
                // The icon is checked first, so a state with both an icon and imageKey "gcast"
                // shows the icon, not the badge.
                val iconModifier = Modifier
                    .height(64.dp)
                    .padding(8.dp)

                // The match is case-sensitive and partial: "Spotify" or "Spotify Connect" takes
                // this branch, "spotify" does not.
                if (state.title.contains("Spotify")) {
                    // A remembered interaction source with a null indication makes the logo
                    // tappable without a ripple.
                    Icon(
                        painter = painterResource(state.icon),
                        contentDescription = state.title,
                        modifier = iconModifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onLogoClick,
                        ),
                    )
                } else {
                    // Every other icon title gets the same sizing but no click handling.
                    Icon(
                        painter = painterResource(state.icon),
                        contentDescription = state.title,
                        modifier = iconModifier,
                    )
                }
            } else if (state.imageKey == "gcast") {
                // Chooses between two separate drawables instead of tinting one.
                val isLightTheme = LocalUseLightColors.current
                val badge = painterResource(if (isLightTheme) R.drawable.google_cast_badge_light else R.drawable.google_cast_badge_dark)

                // Image rather than Icon, so the badge keeps its own colors instead of taking the
                // content-color tint that Icon applies.
                Image(
                    painter = badge,
                    contentDescription = stringResource(R.string.ui_str_nstream_setup_chromecast),
                    modifier = Modifier
                        .height(64.dp)
                        .padding(8.dp),
                )
            } else {
                // Long titles are cut to one line ending in an ellipsis; weight 350 sits between
                // Light (300) and Normal (400).
                Text(
                    text = state.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight(350)),
                )
            }
        },
        navigationIcon = {
            val goBack = remember(backPressHandler) {
                {
                    backPressHandler?.onBackPressedDispatcher?.onBackPressed()
                    // With the safe calls the expression above has type Unit?, so this explicit
                    // Unit keeps the lambda a () -> Unit for IconButton. remember keyed on the
                    // handler reuses the lambda until the owner changes.
                    Unit
                }
            }
            // Navigation icon
            IconButton(onClick = goBack) {
                Icon(
                    Icons.AutoMirrored.Outlined.ArrowBack,
                    contentDescription = "Back",
                )
            }
        },
        actions = {
            // 3 dot button
            if (shouldShowOptionsButton) {
                // Rendered only when the caller opts in, so the actions slot is empty by default.
                IconButton(onClick = onOptionsMenuClick) {
                    Icon(
                        Icons.Default.MoreVert,
                        contentDescription = "Options",
                    )
                }
            }
        },
    )
}

/**
 * An empty title falls through to the text branch and draws nothing, so only the back arrow is
 * visible.
 */
@Preview
@Composable
fun NowPlayingAppBarShortNoOverflowPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean,
) {
    // useLightColors comes from the provider, so this preview renders once per supplied theme
    // mode.
    NaimTheme(
        systemIsLightTheme = useLightColors,
    ) {
        NowPlayingAppBar(
            state = NowPlayingAppBarState(
                title = "",
            ),
        )
    }
}

/**
 * Has an icon and no "Spotify" in the title, so it takes the plain, non-clickable icon branch.
 */
@Preview
@Composable
fun NowPlayingAppBarQQMusicIconPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean,
) {
    NaimTheme(systemIsLightTheme = useLightColors) {
        NowPlayingAppBar(
            state = NowPlayingAppBarState(
                icon = R.drawable.qqmusic,
                title = "QQ Music",
            ),
        )
    }
}

/**
 * Also the non-clickable icon branch.
 */
@Preview
@Composable
fun NowPlayingAppBarRoonIconPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean,
) {
    NaimTheme(systemIsLightTheme = useLightColors) {
        NowPlayingAppBar(
            state = NowPlayingAppBarState(
                icon = R.drawable.roonready,
                title = "Roon Ready",
            ),
        )
    }
}

/**
 * Also the non-clickable icon branch.
 */
@Preview
@Composable
fun NowPlayingAppBarTidalIconPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean,
) {
    NaimTheme(systemIsLightTheme = useLightColors) {
        NowPlayingAppBar(
            state = NowPlayingAppBarState(
                icon = R.drawable.tidal,
                title = "Tidal",
            ),
        )
    }
}

/**
 * The title "Spotify" routes to the clickable logo branch; the default onLogoClick does nothing
 * here.
 */
@Preview
@Composable
fun NowPlayingAppBarSpotifyIconPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean,
) {
    NaimTheme(systemIsLightTheme = useLightColors) {
        NowPlayingAppBar(
            state = NowPlayingAppBarState(
                icon = R.drawable.spotify,
                title = "Spotify",
            ),
        )
    }
}

/**
 * The title lacks "Spotify", so this badge is not clickable.
 */
@Preview
@Composable
fun NowPlayingAppBarQobuzConnectIconPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean,
) {
    NaimTheme(systemIsLightTheme = useLightColors) {
        NowPlayingAppBar(
            state = NowPlayingAppBarState(
                icon = R.drawable.qobuz_connect_badge,
                title = "Qobuz Connect",
            ),
        )
    }
}

/**
 * With no icon, imageKey "gcast" selects the cast badge; the title "Gcast" is not displayed.
 */
@Preview
@Composable
fun NowPlayingAppBarGcastImagePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean,
) {
    NaimTheme(systemIsLightTheme = useLightColors) {
        NowPlayingAppBar(
            state = NowPlayingAppBarState(
                title = "Gcast",
                imageKey = "gcast",
            ),
        )
    }
}

/**
 * Checks that an overlong title ends in an ellipsis on one line instead of wrapping.
 */
@Preview
@Composable
fun NowPlayingAppBarLongPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean,
) {
    NaimTheme(systemIsLightTheme = useLightColors) {
        NowPlayingAppBar(
            state = NowPlayingAppBarState(
                title = "Bop Bop Bop Bop Bop Bop Bop Bop Bop Bop Bop Bop Bee Bop Bop Bop Bop Bop Bop Bop Bop Bop Bop Bop ",
            ),
        )
    }
}
