package com.ralbenor.shareduicompose.presentation.components

import androidx.annotation.StringRes
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.fromHtml
import com.ralbenor.shareduicompose.presentation.utils.linkSpanStyle

/**
 * Shows a string resource holding HTML (escaped, so that the resource keeps its tags), or [html]
 * made from it. Links are drawn with [linkSpanStyle] and a tap on one passes its href to
 * onLinkClicked instead of opening it.
 */
@Composable
fun ClickableHtmlText(
    @StringRes htmlText: Int,
    html: String = stringResource(htmlText),
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    onLinkClicked: (String) -> Unit,
) {
    val linkStyle = linkSpanStyle()
    val text = remember(html, linkStyle, onLinkClicked) {
        AnnotatedString.fromHtml(html, TextLinkStyles(linkStyle)) { link ->
            (link as? LinkAnnotation.Url)?.let { onLinkClicked(it.url) }
        }
    }
    Text(text = text, modifier = modifier, style = style)
}
