/*
 * Holds ArtistImage preview content as stored lambdas: lambda1 draws ArtistImage with a long
 * artist name and a remote image URL, and lambda2 wraps lambda1 in PreviewBox.
 */
package com.ralbenor.nowplaying.presentation.shared.components.metadata.artist

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

// Composable content shared by the artist image preview.
object ComposableSingletonsArtistImageKt {
  /**
   * Typed with a BoxScope receiver, so it can only run as the content of a Box-like container.
   */
  internal val lambda1: @Composable BoxScope.() -> Unit = {
        ArtistImage(
          artist = "Aphex Twin a really really reall long artist title that will wrap and break stuff",
          imageUrl =
            "https://res.cloudinary.com/electronic-beats/c_fit,q_auto,f_auto,w_1920/stage/uploads/2013/08/aphex-twin-electronic-beats.jpg"
        )
  }


  internal val lambda2: @Composable () -> Unit = {
        PreviewBox(Modifier, lambda1)
  }


}
