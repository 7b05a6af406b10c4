/*
 * Renders one tappable social-link row, an icon followed by a label, with both taken from resource
 * IDs and any tap on the row passed to the caller's lambda. The preview below wraps the row in the
 * app theme so it can be rendered in the IDE.
 */
package com.ralbenor.nowplaying.presentation.shared.components.social

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralbenor.nowplaying.R
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox
import com.ralbenor.shareduicompose.presentation.theme.localImageSizes
import com.ralbenor.shareduicompose.presentation.theme.localSpacing

import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

/**
 * Icon is a drawable resource ID and label is a string resource ID; the whole 64dp-high,
 * full-width row is the click target, so taps beside the text also fire onClick.
 */
@Composable
internal fun SocialLink(
    icon: Int,
    label: Int,
    onClick: () -> Unit
) {
    // Icon size and spacing come from the enclosing theme's locals rather than fixed dp values.
    val imageSize = localImageSizes.current
    val dimensions = localSpacing.current
    Row(
        modifier = Modifier
            .height(64.dp)
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The null content description keeps accessibility services from announcing the icon,
        // leaving the label text beside it to describe the link.
        Icon(
            modifier = Modifier.size(imageSize.smallIcon),
            painter = painterResource(id = icon),
            contentDescription = null
        )

        Text(
            modifier = Modifier.padding(start = dimensions.medium),
            style = MaterialTheme.typography.titleMedium.copy(
                fontSize = 20.sp,
                fontWeight = FontWeight(450)
            ),
            text = stringResource(id = label)
        )
    }
}

@Preview
@Composable
fun SocialLinkPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) = NaimTheme(darkTheme) {
    PreviewBox(
        modifier = Modifier.padding(20.dp)
    ) {
        // The empty trailing lambda makes taps in the preview do nothing.
        SocialLink(
            icon = R.drawable.now_playing_social_weblink,
            label = R.string.ui_str_nstream_nowplaying_social_website
        ) {}
    }
}
