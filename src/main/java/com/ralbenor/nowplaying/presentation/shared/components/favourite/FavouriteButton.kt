/*
 * Draws a single favourite button for the now-playing screen, picking its icon and size from a
 * FavouriteState and sending every tap as NowPlayingEvent.OnFavouriteClicked through onEvent. It
 * keeps no state of its own, so the icon only changes when the caller passes a new FavouriteState
 * after handling that event. The three previews below render the Unfavoured, Favoured and Preset
 * cases inside NaimTheme.
 */
package com.ralbenor.nowplaying.presentation.shared.components.favourite

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.nowplaying.FavouriteState
import com.ralbenor.nowplaying.R
import com.ralbenor.nowplaying.presentation.NowPlayingEvent
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun FavouriteButton(
    favouriteState: FavouriteState,
    modifier: Modifier,
    onEvent: (NowPlayingEvent) -> Unit
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Sizes the button's touch area to match the icon drawn below; the else branch covers both
        // Preset and NotFavourable, so each gets 34 dp.
        val iconSize = when (favouriteState) {
            FavouriteState.Favoured -> 24.dp
            FavouriteState.Unfavoured -> 26.dp
            else -> 34.dp
        }
        // align(Center) on the child overrides the Box's TopStart alignment, centring the button
        // across the full width set by fillMaxWidth.
        IconButton(
            onClick = { onEvent(NowPlayingEvent.OnFavouriteClicked) },
            modifier = Modifier
                .align(Alignment.Center)
                .size(iconSize)
        ) {
            // This when covers all four states, and each icon size here has to stay in step with
            // iconSize above.
            when (favouriteState) {
                FavouriteState.Favoured ->
                    Icon(
                        painter = painterResource(id = R.drawable.now_playing_favourite_on),
                        contentDescription = "Favourited",
                        modifier = Modifier.size(24.dp),
                    )

                FavouriteState.Unfavoured ->
                    Icon(
                        painter = painterResource(id = R.drawable.now_playing_favourite_off),
                        contentDescription = "Not favourited",
                        modifier = Modifier.size(26.dp),
                    )

                FavouriteState.Preset ->
                    Icon(
                        painter = painterResource(id = R.drawable.now_playing_favourite_preset),
                        contentDescription = "Preset",
                        modifier = Modifier.size(34.dp),
                    )

                // Nothing is drawn, but the enclosing 34 dp IconButton still exists and still
                // sends OnFavouriteClicked when tapped.
                FavouriteState.NotFavourable -> NO_OP
            }
        }
    }
}

@Composable
@Preview
fun FavouriteButtonNotFavouritedPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkTheme: Boolean
) {
    // Each preview passes the provider's Boolean straight to NaimTheme's systemIsLightTheme.
    NaimTheme(systemIsLightTheme = isDarkTheme) {
        FavouriteButton(FavouriteState.Unfavoured, modifier = Modifier, onEvent = {})
    }
}

@Composable
@Preview
fun FavouriteButtonFavouritedPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkTheme: Boolean
) {
    NaimTheme(systemIsLightTheme = isDarkTheme) {
        FavouriteButton(FavouriteState.Favoured, modifier = Modifier, onEvent = {})
    }
}

@Composable
@Preview
fun FavouriteButtonPresetPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkTheme: Boolean
) {
    NaimTheme(systemIsLightTheme = isDarkTheme) {
        FavouriteButton(FavouriteState.Preset, modifier = Modifier, onEvent = {})
    }
}
