/*
 * Shows now-playing metadata from a NowPlayingDetailsState as a centred stack of MarqueeText
 * lines. The title line always appears, and the subtitle and album lines appear only when their
 * strings are non-empty. The caller sets the layout through the modifier and can override the
 * title colour and a shared colour for the secondary lines; by default both pass Color.Unspecified
 * to MarqueeText. Three preview functions render it inside NaimTheme with ordinary data, overlong
 * data and overridden colours.
 */
package com.ralbenor.nowplaying.presentation.shared.components.metadata

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralbenor.nowplaying.presentation.shared.components.details.NowPlayingDetailsState
import com.ralbenor.shareduicompose.presentation.components.MarqueeText
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

// Title line, then subtitle and album lines only when they are not empty
@Composable
fun MiniMetadataMarquee(
    modifier: Modifier,
    detailsState: NowPlayingDetailsState,
    titleColor: Color = Color.Unspecified,
    subtitleColor: Color = Color.Unspecified,
) {
    // Top arrangement with horizontal centring stacks the lines from the top, each centred across
    // the width, so when optional lines are skipped the remaining ones stay packed at the top
    // instead of spreading out.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // The title is emitted unconditionally, even when its string is empty, so the column
        // always holds at least one line; the copy keeps titleMedium's other attributes and
        // overrides only size (20sp) and weight (350).
        MarqueeText(
            text = detailsState.miniMetadataTitle,
            style =
                MaterialTheme.typography.titleMedium.copy(
                    fontSize = 20.sp,
                    fontWeight = FontWeight(350),
                ),
            textAlign = TextAlign.Center,
            color = titleColor,
        )
        // Skipping the call rather than passing empty text means an absent subtitle takes no
        // height; for example, subtitle "" with album "X" yields two lines, the title followed
        // directly by the album.
        if (detailsState.miniMetadataSubtitle.isNotEmpty()) {
            MarqueeText(
                text = detailsState.miniMetadataSubtitle,
                style =
                    MaterialTheme.typography.titleSmall.copy(
                        fontWeight = FontWeight(325),
                    ),
                textAlign = TextAlign.Center,
                color = subtitleColor,
            )
        }
        // The album line reuses subtitleColor and the same titleSmall style with weight 325 as the
        // subtitle, so the two secondary lines always look identical and cannot be coloured
        // separately.
        if (detailsState.miniMetadataAlbum.isNotEmpty()) {
            MarqueeText(
                text = detailsState.miniMetadataAlbum,
                style =
                    MaterialTheme.typography.titleSmall.copy(
                        fontWeight = FontWeight(325),
                    ),
                textAlign = TextAlign.Center,
                color = subtitleColor,
            )
        }
    }
}

// Preview composables
@Preview(name = "Light", showBackground = true, backgroundColor = 0xFFFFFFFF, widthDp = 400)
@Preview(name = "Dark", showBackground = true, backgroundColor = 0xFF000000, widthDp = 400)
@Composable
fun MiniMetadataMarqueePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLight: Boolean,
) {
    // The theme follows isLight from LightModePreviewParameterProvider, while the background
    // colour comes from whichever Preview annotation is rendering, so each annotation shows the
    // composable under every theme value the provider yields.
    NaimTheme(isLight) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .padding(8.dp),
        ) {
            // A bare Modifier adds no constraints of its own, so the column is bounded only by the
            // 100dp-high, 8dp-padded Box around it.
            MiniMetadataMarquee(
                modifier = Modifier,
                detailsState =
                    NowPlayingDetailsState(
                        miniMetadataTitle = "Adagio for Strings",
                        miniMetadataSubtitle = "London Royal Philharmonic Orchestra",
                        miniMetadataAlbum = "The Essential Classical Experience",
                    ),
            )
        }
    }
}

@Preview(
    name = "Light",
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    widthDp = 400
)
@Preview(
    name = "Dark",
    showBackground = true,
    backgroundColor = 0xFF000000,
    widthDp = 400
)
@Composable
fun MiniMetadataMarqueeLongDetailsPreview(
    @PreviewParameter(
        LightModePreviewParameterProvider::class
    ) isLight: Boolean,
) {
    NaimTheme(isLight) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .padding(8.dp),
        ) {
            // Unbroken strings longer than the 400dp preview width exercise MarqueeText on text
            // that cannot fit on one line.
            MiniMetadataMarquee(
                modifier = Modifier,
                detailsState =
                    NowPlayingDetailsState(
                        miniMetadataTitle =
                            "Ein kleinÂ­es Nachtmusik (A little night music) in " +
                                "Concert (KV 525)",
                        miniMetadataSubtitle = "ThisIsAReallyLongArtistNameThatRequiresMultipleScrolls",
                        miniMetadataAlbum = "ThisIsAVeryLongAlbumNameThatWillCauseUsProblems",
                    ),
            )
        }
    }
}

@Preview(name = "Light", showBackground = true, backgroundColor = 0xFFFFFFFF, widthDp = 400)
@Preview(name = "Dark", showBackground = true, backgroundColor = 0xFF000000, widthDp = 400)
@Composable
fun MiniMetadataMarqueeColorOverridePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLight: Boolean,
) {
    NaimTheme(isLight) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .padding(8.dp),
        ) {
            // Both colour parameters are overridden here, and subtitleColor also colours the album
            // line.
            MiniMetadataMarquee(
                modifier = Modifier,
                detailsState =
                    NowPlayingDetailsState(
                        miniMetadataTitle = "Adagio for Strings",
                        miniMetadataSubtitle = "London Royal Philharmonic Orchestra",
                        miniMetadataAlbum = "The Essential Classical Experience",
                    ),
                titleColor = Color.Red,
                subtitleColor = Color(0xFF2196F3),
            )
        }
    }
}
