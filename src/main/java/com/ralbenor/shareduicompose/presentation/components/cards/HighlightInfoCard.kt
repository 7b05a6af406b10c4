package com.ralbenor.shareduicompose.presentation.components.cards

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralbenor.shareduicompose.R
import com.ralbenor.shareduicompose.presentation.components.ClickableHtmlText
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Displays an info card.
 *
 * @param htmlText Text displayed. Supports interactive HTML.
 * @param modifier The [Modifier] applied to the card container.
 * @param iconModifier The [Modifier] applied to the icon. Only used if iconResource is specified.
 * @param iconResource Resource ID of the icon to be displayed to the left of htmlText.
 * @param style [TextStyle] to be applied to htmlText.
 * @param onLinkClicked Callback invoked when a link in the HTML text is clicked.
 * @param content An optional composable slot. Useful for adding additional details below
 * the htmlText, like a button.
 */
@Composable
fun HighlightInfoCard(
    @StringRes htmlText: Int,
    modifier: Modifier = Modifier,
    iconModifier: Modifier? = null,
    @DrawableRes iconResource: Int = 0,
    style: TextStyle = LocalTextStyle.current,
    onLinkClicked: (String) -> Unit,
    content: @Composable (() -> Unit)? = null
) {
    // The caller's modifier is applied first, then fillMaxWidth, so the card always stretches
    // across the available width. The 16 dp inner padding is fixed and cannot be changed through
    // modifier.
    Card(modifier = modifier.fillMaxWidth()) {
        HtmlCardContent(
            htmlText,
            modifier = Modifier.padding(16.dp).fillMaxWidth(),
            iconModifier = iconModifier,
            iconResource = iconResource,
            style = style,
            onLinkClicked = onLinkClicked,
            content = content
        )
    }
}

/**
 * Displays a non-clickable info card.
 *
 * @param title Text to be displayed as the card title.
 * @param modifier The [Modifier] applied to the card container.
 * @param iconModifier The [Modifier] applied to the icon. Only used if iconResource is specified.
 * @param iconResource Resource ID of the icon to be displayed to the left of title and
 * optional bodyText.
 * @param bodyText Optional text displayed below the title.
 * @param content An optional composable slot. Useful for adding additional details below
 * the body text, like a button.
 */
@Composable
fun HighlightInfoCard(
    title: String,
    modifier: Modifier = Modifier,
    iconModifier: Modifier? = null,
    @DrawableRes iconResource: Int = 0,
    bodyText: String? = null,
    content: @Composable (() -> Unit)? = null
) {
    // This overload passes no onClick, so the card itself does not respond to taps.
    Card(modifier = modifier.fillMaxWidth()) {
        CardContent(
            title = title,
            modifier = Modifier.padding(16.dp).fillMaxWidth(),
            iconModifier = iconModifier,
            iconResource = iconResource,
            bodyText = bodyText,
            content = content
        )
    }
}

/**
 * Displays a clickable info card.
 *
 * @param title Text to be displayed as the card title.
 * @param onClick Callback invoked when the card is clicked.
 * @param modifier The [Modifier] applied to the card container.
 * @param iconModifier The [Modifier] applied to the icon. Only used if iconResource is specified.
 * @param iconResource Resource ID of the icon to be displayed to the left of title and
 * optional bodyText.
 * @param bodyText Optional text displayed below the title.
 * @param content An optional composable slot. Useful for adding additional details below
 * the body text, like a button.
 */
@Composable
fun HighlightInfoCard(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconModifier: Modifier? = null,
    @DrawableRes iconResource: Int = 0,
    bodyText: String? = null,
    content: @Composable (() -> Unit)? = null
) {
    // Passing onClick to the Material 3 Card makes the whole card surface one click target. A
    // clickable footer such as a Button still receives its own clicks.
    Card(onClick = onClick, modifier = modifier.fillMaxWidth()) {
        CardContent(
            title = title,
            modifier = Modifier.padding(16.dp).fillMaxWidth(),
            iconModifier = iconModifier,
            iconResource = iconResource,
            bodyText = bodyText,
            content = content
        )
    }
}

/**
 * Same layout as CardContent, except that the body is a single block of HTML text with clickable
 * links instead of a title and optional body text.
 */
@Composable
private fun HtmlCardContent(
    @StringRes htmlText: Int,
    modifier: Modifier = Modifier,
    iconModifier: Modifier? = null,
    @DrawableRes iconResource: Int = 0,
    style: TextStyle = LocalTextStyle.current,
    onLinkClicked: (String) -> Unit,
    content: @Composable (() -> Unit)? = null
) {
    BaseCardContent(
        modifier = modifier,
        iconModifier = iconModifier,
        iconResource = iconResource,
        body = {
            ClickableHtmlText(
                htmlText = htmlText,
                style = style.copy(
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Medium
                ),
                onLinkClicked = onLinkClicked
            )
        },
        footer = content
    )
}

/**
 * The title is always shown. Body text is shown only when it is not null.
 */
@Composable
private fun CardContent(
    title: String,
    modifier: Modifier = Modifier,
    iconModifier: Modifier? = null,
    @DrawableRes iconResource: Int = 0,
    bodyText: String? = null,
    content: @Composable (() -> Unit)? = null
) {
    BaseCardContent(
        modifier = modifier,
        iconModifier = iconModifier,
        iconResource = iconResource,
        body = {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(text = title, fontWeight = FontWeight.Medium)
                // The 4 dp gap belongs to the body text, so a title-only card has no extra space
                // below the title.
                if (bodyText != null) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = bodyText,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        },
        footer = content
    )
}

/**
 * This is the shared layout for all card variants. The optional icon and the body sit in one row,
 * and the optional footer spans the full width below it.
 */
@Composable
private fun BaseCardContent(
    modifier: Modifier = Modifier,
    iconModifier: Modifier? = null,
    @DrawableRes iconResource: Int = 0,
    body: @Composable () -> Unit,
    footer: @Composable (() -> Unit)? = null
) {
    Column(
        modifier = modifier
    ) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // An iconResource of 0 means no icon, since Android never assigns 0 as a resource ID.
            // Without an icon, the 16 dp gap is skipped too, so the body starts at the left
            // padding edge.
            if (iconResource != 0) {
                // The caller's iconModifier is chained after the fixed 48 dp height and width, so
                // it works inside that size rather than replacing it. When iconModifier is null,
                // the icon gets only the 48 dp size.
                Icon(
                    modifier =
                        iconModifier?.let { Modifier.height(48.dp).width(48.dp).then(it) }
                            ?: Modifier.height(48.dp).width(48.dp),
                    painter = painterResource(iconResource),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(16.dp))
            }
            body()
        }
        // The 16 dp gap above the footer is added only when a footer exists, so cards without a
        // slot have no trailing space.
        if (footer != null) {
            Spacer(modifier = Modifier.height(16.dp))
            footer.invoke()
        }
    }
}

/**
 * Each preview renders twice, in the default and night UI modes. lightMode comes from
 * LightModePreviewParameterProvider, so the theme choice and the UI mode are set separately.
 */
@Preview(showSystemUi = true)
@Preview(showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun HighlightInfoCardHtmlTextPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(
        lightMode
    ) {
        Surface {
            Column(Modifier.padding(16.dp)) {
                // The trailing lambda fills the content slot and is drawn as the footer below the
                // HTML text.
                HighlightInfoCard(
                    htmlText = R.string.standey_information,
                    onLinkClicked = {}) {
                    Button(onClick = {}) {
                        Text("Learn about your purchase")
                    }
                }
            }
        }
    }
}

@Preview(showSystemUi = true)
@Preview(showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun HighlightInfoCardPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(
        lightMode
    ) {
        Surface {
            Column(Modifier.padding(16.dp)) {
                HighlightInfoCard(title = "Click on me!")
            }
        }
    }
}

@Preview(showSystemUi = true)
@Preview(showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun HighlightInfoCardNoBodyPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(
        lightMode
    ) {
        Surface {
            Column(Modifier.padding(16.dp)) {
                HighlightInfoCard(
                    title = "Eavesdropper",
                    bodyText = "Speaker system",
                    onClick = {}
                )
            }
        }
    }
}

@Preview(showSystemUi = true)
@Preview(showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun HighlightInfoCardWithIconPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(
        lightMode
    ) {
        Surface {
            Column(Modifier.padding(16.dp)) {
                HighlightInfoCard(
                    title = "Eavesdropper",
                    bodyText = "Speaker system",
                    iconResource = R.drawable.ic_file_fill,
                    onClick = {}
                )
            }
        }
    }
}

@Preview(showSystemUi = true)
@Preview(showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun HighlightInfoCardWithButtonPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(
        lightMode
    ) {
        Surface {
            Column(Modifier.padding(16.dp)) {
                // With a trailing lambda and no onClick, this resolves to the non-clickable
                // overload. The lambda becomes its footer.
                HighlightInfoCard(title = "Click on me!") {
                    Button(onClick = {}) {
                        Text("Learn about your purchase")
                    }
                }
            }
        }
    }
}

@Preview(showSystemUi = true)
@Preview(showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun HighlightInfoCardFullPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(
        lightMode
    ) {
        Surface {
            Column(Modifier.padding(16.dp)) {
                // This uses every slot: an icon, title, body text, click handler, and footer
                // button.
                HighlightInfoCard(
                    title = "Eavesdropper",
                    bodyText = "Speaker system",
                    iconResource = R.drawable.ic_file_fill,
                    onClick = {}) {
                    Button(onClick = {}) {
                        Text("Learn about your purchase")
                    }
                }
            }
        }
    }
}

@Preview(showSystemUi = true)
@Preview(showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun ClickablePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(
        lightMode
    ) {
        Surface {
            Column(Modifier.padding(16.dp)) {
                HighlightInfoCard(
                    title = "Click on me!",
                    bodyText = "I'm a clickable card",
                    onClick = {}
                )
            }
        }
    }
}
