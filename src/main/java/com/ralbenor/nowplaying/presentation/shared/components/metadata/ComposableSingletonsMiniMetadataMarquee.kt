/*
 * Gives the same kind of preview content for the marquee view in three pairs. In each pair a
 * BoxScope lambda draws MiniMetadata or MiniMetadataMarquee from a fixed NowPlayingDetailsState. A
 * parameterless lambda then places that content in a PreviewBox of the same size each time. Each
 * wrapper reads a val declared above it, because file-level vals start up in order. A later val
 * would still be unset when read.
 */
@file:Suppress("unused")

package com.ralbenor.nowplaying.presentation.shared.components.metadata

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ralbenor.nowplaying.presentation.shared.components.details.NowPlayingDetailsState
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * The short title gives a baseline that should fit inside the 200dp frame.
 */
internal val ComposableSingletonsMiniMetadataMarqueeKt1: @Composable BoxScope.() -> Unit =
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
 * The 24dp padding goes outside the 200dp width, since padding comes first in the modifier chain.
 */
internal val ComposableSingletonsMiniMetadataMarqueeKt2: @Composable () -> Unit =
    {
        PreviewBox(
            Modifier
                .padding(24.dp)
                .width(200.dp),
            ComposableSingletonsMiniMetadataMarqueeKt1
        )
    }

/**
 * The long title overflows the 200dp frame, so the marquee's overflow path gets used.
 */
internal val ComposableSingletonsMiniMetadataMarqueeKt3: @Composable BoxScope.() -> Unit =
    {
        MiniMetadataMarquee(
            Modifier.fillMaxWidth(),
            NowPlayingDetailsState(
                artist = "Godspeed You Black Emporer",
                title = "Gathering Storm Il Pleut \u00e0 Mourir [Clatters Like Worry]",
                album = "Album Name"
            )
        )
    }

/**
 * Frames the overflowing marquee content in the same 200dp box as the baseline.
 */
internal val ComposableSingletonsMiniMetadataMarqueeKt4: @Composable () -> Unit =
    {
        PreviewBox(
            Modifier
                .padding(24.dp)
                .width(200.dp),
            ComposableSingletonsMiniMetadataMarqueeKt3
        )
    }

/**
 * Passes two colours by position, so what they control depends on the parameter order of
 * MiniMetadataMarquee. The trailing comma is allowed in Kotlin argument lists.
 */
internal val ComposableSingletonsMiniMetadataMarqueeKt5: @Composable BoxScope.() -> Unit =
    {
        MiniMetadataMarquee(
            Modifier.fillMaxWidth(),
            NowPlayingDetailsState(
                artist = "Godspeed You Black Emporer",
                title = "Gathering Storm Il Pleut \u00e0 Mourir [Clatters Like Worry]",
                album = "Album Name"
            ),
            Color.Red,
            Color.Green,
        )
    }

/**
 * The frame matches the other wrappers, so only the colours differ from the previous marquee
 * preview.
 */
internal val ComposableSingletonsMiniMetadataMarqueeKt6: @Composable () -> Unit =
    {
        PreviewBox(
            Modifier
                .padding(24.dp)
                .width(200.dp),
            ComposableSingletonsMiniMetadataMarqueeKt5
        )
    }
