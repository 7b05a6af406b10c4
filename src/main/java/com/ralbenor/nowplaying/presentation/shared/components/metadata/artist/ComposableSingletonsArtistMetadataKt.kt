/*
 * Holds ArtistMetadata preview content as stored lambdas: lambda1 builds a state with only the
 * placeholder and artist set, and lambda2 wraps lambda1 in PreviewBox without applying a theme.
 */
package com.ralbenor.nowplaying.presentation.shared.components.metadata.artist

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.ralbenor.nowplaying.R
import com.ralbenor.nowplaying.presentation.shared.components.details.NowPlayingDetailsState
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

// Composable content shared by the artist metadata preview.
object ComposableSingletonsArtistMetadataKt {
  /**
   * artworkArtistUrl is not passed, so NowPlayingArtwork gets that field's default value.
   */
  internal val lambda1: @Composable BoxScope.() -> Unit = {
        ArtistMetadata(
          detailsState = NowPlayingDetailsState(
            artworkPlaceholder = R.drawable.ui_background__uniti,
            artist = "Tangerine Dream"
          )
        )
  }


  internal val lambda2: @Composable () -> Unit = {
        PreviewBox(Modifier, lambda1)
  }


}
