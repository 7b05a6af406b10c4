/*
 * Builds a scrollable settings page that lists third-party acknowledgements, followed by a final
 * licence section. A fixed list of title and description resource pairs becomes one list item per
 * pair. Text styles are resolved once in the screen and passed down to both private composables,
 * so all headings and bodies match. The screen does no navigation itself; it only forwards a tap
 * on the licence link through onApacheLicenceClick.
 */
package com.ralbenor.settings.common.pages.information.acknowledgements

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageLazyColumn
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.localSpacing
import com.ralbenor.shareduicompose.presentation.utils.linkTextStyle

@Composable
fun AcknowledgementsScreen(onApacheLicenceClick: () -> Unit) {
    // Pairs of (title resource, description resource)
    val acknowledgements = remember {
        listOf(
            Pair(R.string.acknowledgements_joda_time_title, R.string.acknowledgements_joda_time_desc),
            Pair(R.string.acknowledgements_jmdns_title, R.string.acknowledgements_jmdns_desc),
            Pair(R.string.acknowledgements_pager_container_title, R.string.acknowledgements_pager_container_desc),
            Pair(R.string.acknowledgements_dragsort_controller_title, R.string.acknowledgements_dragsort_controller_desc),
            Pair(R.string.acknowledgements_sticky_grid_headers_title, R.string.acknowledgements_sticky_grid_headers_desc),
            Pair(R.string.acknowledgements_http_components_title, R.string.acknowledgements_http_components_desc),
            Pair(R.string.acknowledgements_volley_title, R.string.acknowledgements_volley_desc),
            Pair(R.string.acknowledgements_mmupnp_title, R.string.acknowledgements_mmupnp_desc),
            Pair(R.string.acknowledgements_retrofit_title, R.string.acknowledgements_retrofit_desc),
            Pair(R.string.acknowledgements_okhttp_title, R.string.acknowledgements_okhttp_desc),
            Pair(R.string.acknowledgements_moshi_title, R.string.acknowledgements_moshi_desc),
            Pair(R.string.acknowledgements_coil_title, R.string.acknowledgements_coil_desc),
            Pair(R.string.acknowledgements_picasso_title, R.string.acknowledgements_picasso_desc),
            Pair(R.string.acknowledgements_mimi_title, R.string.acknowledgements_mimi_desc),
            Pair(R.string.acknowledgements_qualcomm_title, R.string.acknowledgements_qualcomm_desc),
            Pair(R.string.acknowledgements_mit_license_title, R.string.acknowledgements_mit_license_desc),
        )
    }
    // Styles are read from the theme once here instead of in each row, so all 16 entries and the
    // licence section share the same heading, body and link styles.
    val headlineTextStyle = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold)
    val bodyTextStyle = MaterialTheme.typography.bodyMedium
    val linkTextStyle = linkTextStyle()
    SettingsPageLazyColumn(
        contentPadding = PaddingValues(horizontal = localSpacing.current.medium),
        verticalArrangement = Arrangement.spacedBy(56.dp),
    ) {
        // Each Pair is destructured into its title and description IDs. List order is display
        // order: the 16 entries, then the licence item.
        items(acknowledgements) { (titleRes, descRes) ->
            Acknowledgement(
                stringResource(titleRes),
                headlineTextStyle,
                stringResource(descRes),
                bodyTextStyle
            )
        }
        // The licence section is a separate item after all list entries, so it always renders
        // last.
        item {
            ApacheLicence(
                headlineTextStyle,
                bodyTextStyle,
                linkTextStyle,
                onApacheLicenceClick
            )
            // contentPadding sets only horizontal padding, so this spacer inside the last item
            // supplies the bottom margin of the page.
            Spacer(Modifier.height(localSpacing.current.medium))
        }
    }
}

/**
 * Stacks the heading above the body, separated by the theme's smallMedium spacing and aligned to
 * the start edge.
 */
@Composable
private fun Acknowledgement(
    heading: String,
    headlineTextStyle: TextStyle,
    body: String,
    bodyTextStyle: TextStyle
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(localSpacing.current.smallMedium),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = heading.uppercase(),
            style = headlineTextStyle
        )
        Text(
            text = body,
            style = bodyTextStyle
        )
    }
}

/**
 * Follows the same layout as Acknowledgement but with four texts: title, description, link and
 * disclaimer. Only the link text responds to taps.
 */
@Composable
private fun ApacheLicence(
    headlineTextStyle: TextStyle,
    bodyTextStyle: TextStyle,
    linkTextStyle: TextStyle,
    onLinkClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(localSpacing.current.smallMedium),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.acknowledgements_apache_licence_title).uppercase(),
            style = headlineTextStyle
        )
        Text(
            text = stringResource(R.string.acknowledgements_apache_licence_desc),
            style = bodyTextStyle
        )
        Text(
            text = stringResource(R.string.acknowledgements_apache_licence_link),
            style = linkTextStyle,
            modifier = Modifier.clickable(onClick = onLinkClick)
        )
        Text(
            text = stringResource(R.string.acknowledgements_apache_licence_disclaimer),
            style = bodyTextStyle
        )
    }
}

/**
 * Wraps the screen in the app theme, using a light-mode flag supplied by the parameter provider,
 * and passes a no-op click handler.
 */
@Composable
private fun AcknowledgementsScreenPreview(@PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean) {
    NaimTheme(
        systemIsLightTheme = isLightMode,
    ) {
        AcknowledgementsScreen(onApacheLicenceClick = {})
    }
}
