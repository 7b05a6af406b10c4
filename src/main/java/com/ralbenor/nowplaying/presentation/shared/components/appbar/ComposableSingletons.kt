/*
 * Holds fixed composable lambdas for the Now Playing app bar: two icon lambdas and eight preview
 * pairs. Each odd-numbered lambda from lambda_3 to lambda_17 renders NowPlayingAppBar with a
 * sample state inside a BoxScope. The even-numbered lambda after it passes that lambda to
 * PreviewBox as content. The samples differ only in logo source, title length and the positional
 * boolean. As object-level vals, each lambda instance is created once and the same instance is
 * reused on every recomposition.
 */
package com.ralbenor.nowplaying.presentation.shared.components.appbar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralbenor.nowplaying.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object ComposableSingletons {
    /**
     * The content description comes from stringResource, so it follows the device locale and can
     * only be resolved inside composition.
     */
    internal val lambda_1: @Composable (() -> Unit) = @Composable {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = stringResource(R.string.ui_str_nstream_general_close))
    }
    internal val lambda_2: @Composable () -> Unit = @Composable {
        // Unlike the close icon, this content description is the literal "More" and is not
        // localized.
        Icon(Icons.Default.MoreVert, "More")
    }
    /**
     * Baseline sample: only the title is set, so every other NowPlayingAppBarState field keeps its
     * default, and the boolean is false.
     */
    internal val lambda_3: @Composable (BoxScope.() -> Unit) = @Composable {
        NowPlayingAppBar(
            state = NowPlayingAppBarState(
                title = "Deep Vibes Radio",
            ),
            false,
        )
    }
    /**
     * lambda_3 is passed by reference, and PreviewBox's content expects a BoxScope receiver.
     * Renaming or changing the signature of lambda_3 breaks this pairing.
     */
    internal val lambda_4: @Composable () -> Unit = @Composable {
        PreviewBox(
            content = lambda_3
        )
    }
    /**
     * This is the first of five samples (lambda_5, 7, 9, 11, 13) that differ only in which
     * drawable resource is passed as logo.
     */
    internal val lambda_5: @Composable (BoxScope.() -> Unit) = @Composable {
        NowPlayingAppBar(
            state = NowPlayingAppBarState(
                title = "Deep Vibes Radio",
                logo = R.drawable.service_qq_music,
            ),
            false,
        )
    }
    internal val lambda_6: @Composable () -> Unit = @Composable {
        PreviewBox(
            content = lambda_5
        )
    }
    internal val lambda_7: @Composable (BoxScope.() -> Unit) = @Composable {
        NowPlayingAppBar(
            state = NowPlayingAppBarState(
                title = "Deep Vibes Radio",
                logo = R.drawable.service_roon_ready,
            ),
            false,
        )
    }
    internal val lambda_8: @Composable () -> Unit = @Composable {
        PreviewBox(
            content = lambda_7
        )
    }
    internal val lambda_9: @Composable (BoxScope.() -> Unit) = @Composable {
        NowPlayingAppBar(
            state = NowPlayingAppBarState(
                title = "Deep Vibes Radio",
                logo = R.drawable.service_tidal_connect,
            ),
            false,
        )
    }
    internal val lambda_10: @Composable () -> Unit = @Composable {
        PreviewBox(
            content = lambda_9
        )
    }
    internal val lambda_11: @Composable (BoxScope.() -> Unit) = @Composable {
        NowPlayingAppBar(
            state = NowPlayingAppBarState(
                title = "Deep Vibes Radio",
                logo = R.drawable.ui_now_playing_logo_spotify,
            ),
            false,
        )
    }
    internal val lambda_12: @Composable () -> Unit = @Composable {
        PreviewBox(
            content = lambda_11
        )
    }
    internal val lambda_13: @Composable (BoxScope.() -> Unit) = @Composable {
        NowPlayingAppBar(
            state = NowPlayingAppBarState(
                title = "Deep Vibes Radio",
                logo = R.drawable.ic_logo_qobuz_connect,
            ),
            false,
        )
    }
    internal val lambda_14: @Composable () -> Unit = @Composable {
        PreviewBox(
            content = lambda_13
        )
    }
    internal val lambda_15: @Composable (BoxScope.() -> Unit) = @Composable {
        // The drawable logo is explicitly null and only logoUrl is set, so this is the one sample
        // that supplies a URL string instead of a resource.
        NowPlayingAppBar(
            state = NowPlayingAppBarState(
                title = "Deep Vibes Radio",
                logo = null,
                logoUrl = "gcast",
            ),
            false,
        )
    }
    internal val lambda_16: @Composable () -> Unit = @Composable {
        PreviewBox(
            content = lambda_15
        )
    }
    /**
     * The only sample with a title far longer than the others and the only one passing true.
     */
    internal val lambda_17: @Composable (BoxScope.() -> Unit) = @Composable {
        NowPlayingAppBar(
            state = NowPlayingAppBarState(
                title = "She Dreamt She Was A Bulldozer, She Dreamt She Was Alone In An Empty Field",
            ),
            true,
        )
    }
    internal val lambda_18: @Composable () -> Unit = @Composable {
        PreviewBox(
            content = lambda_17
        )
    }
}
