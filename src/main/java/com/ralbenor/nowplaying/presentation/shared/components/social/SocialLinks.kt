/*
 * Shows a top-aligned, start-aligned column of social-link rows for the now-playing details,
 * adding one row for each non-empty link field in the state. Tapping a row passes that field's
 * string to the composition's URI handler to open it. The preview fills all four fields, so every
 * row appears.
 */
package com.ralbenor.nowplaying.presentation.shared.components.social

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.nowplaying.R
import com.ralbenor.nowplaying.presentation.shared.components.details.NowPlayingDetailsState
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun SocialLinks(
    modifier: Modifier = Modifier,
    detailsState: NowPlayingDetailsState
) {
    val dimensions = LocalSpacing.current
    // The URI handler is read from the composition here, so clicks use whatever handler the
    // hosting screen provides.
    val uriHandler = LocalUriHandler.current
    
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty string hides its row. The rows always appear in the order website, Facebook,
        // Instagram, X. With only socialIG set, the column holds a single Instagram row.
        if (detailsState.socialUrl.isNotEmpty()) {
            // The click lambda is remembered with uriHandler and detailsState as keys, so it is
            // rebuilt only when one of them changes. It reads the URL when the row is clicked.
            SocialLink(
                icon = R.drawable.now_playing_social_weblink,
                label = R.string.ui_str_nstream_nowplaying_social_website,
                onClick = remember(uriHandler, detailsState) { { uriHandler.openUri(detailsState.socialUrl) } }
            )
        }
        
        if (detailsState.socialFB.isNotEmpty()) {
            SocialLink(
                icon = R.drawable.now_playing_social_facebook,
                label = R.string.ui_str_nstream_nowplaying_social_facebook,
                onClick = remember(uriHandler, detailsState) { { uriHandler.openUri(detailsState.socialFB) } }
            )
        }
        
        if (detailsState.socialIG.isNotEmpty()) {
            SocialLink(
                icon = R.drawable.now_playing_social_instagram,
                label = R.string.ui_str_nstream_nowplaying_social_instagram,
                onClick = remember(uriHandler, detailsState) { { uriHandler.openUri(detailsState.socialIG) } }
            )
        }
        
        if (detailsState.socialX.isNotEmpty()) {
            SocialLink(
                icon = R.drawable.now_playing_social_twitter,
                label = R.string.ui_str_nstream_nowplaying_social_twitter,
                onClick = remember(uriHandler, detailsState) { { uriHandler.openUri(detailsState.socialX) } }
            )
        }
    }
}

@Preview
@Composable
fun SocialLinksPreview(@PreviewParameter(LightModePreviewParameterProvider::class) preview: Boolean) {
    // The theme receives the Boolean that the light-mode preview provider supplies.
    NaimTheme(preview) {
        // All four fields are non-empty, so the preview renders every row in its fixed order.
        SocialLinks(
            detailsState = NowPlayingDetailsState(
                socialUrl = "weblink",
                socialFB = "facebook",
                socialIG = "instagram",
                socialX = "twitter"
            )
        )
    }
}
