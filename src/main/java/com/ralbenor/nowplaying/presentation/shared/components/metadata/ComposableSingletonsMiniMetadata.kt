/*
 * Holds fixed preview content for the mini metadata views. Two lambdas with a BoxScope receiver
 * draw each view with a hard-coded NowPlayingDetailsState. Two parameterless lambdas wrap them in
 * PreviewBox. Top-level vals in a file start up in text order, so each wrapper is declared after
 * the content lambda it reads.
 */
@file:Suppress("unused")

package com.ralbenor.nowplaying.presentation.shared.components.metadata

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralbenor.nowplaying.presentation.shared.components.details.NowPlayingDetailsState
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Fills the full width with a short title, so the text likely fits without wrapping.
 */
internal val ComposableSingletonsMiniMetadataKt1: @Composable BoxScope.() -> Unit =
    {
        MiniMetadata(
            Modifier.fillMaxWidth(),
            NowPlayingDetailsState(
                artist = "Aphex Twin",
                title = "Vordhosbn",
                album = "Album Name"
            )
        )
    }

/**
 * Padding comes before width, so the 24dp sits outside a fixed 200dp content area.
 */
internal val ComposableSingletonsMiniMetadataKt2: @Composable () -> Unit =
    {
        PreviewBox(
            Modifier
                .padding(24.dp)
                .width(200.dp),
            ComposableSingletonsMiniMetadataKt1
        )
    }

/**
 * Gives the marquee a title far longer than 200dp so it must overflow.
 */
internal val ComposableSingletonsMiniMetadataKt3: @Composable BoxScope.() -> Unit =
    {
        MiniMetadataMarquee(
            Modifier.fillMaxWidth(),
            NowPlayingDetailsState(
                artist = "Godspeed You Black Emporer",
                title = "Gathering Storm Il Pleut à Mourir [Clatters Like Worry]",
                album = "Album Name"
            )
        )
    }

/**
 * Same frame as the other wrapper, so the two previews differ only in content.
 */
internal val ComposableSingletonsMiniMetadataKt4: @Composable () -> Unit =
    {
        PreviewBox(
            Modifier
                .padding(24.dp)
                .width(200.dp),
            ComposableSingletonsMiniMetadataKt3
        )
    }
