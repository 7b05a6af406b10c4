package com.ralbenor.shareduicompose.presentation.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.shareduicompose.R
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun themedTopAppBarColors(): TopAppBarColors {
    // TopAppBarColors is built directly rather than from TopAppBarDefaults, so every slot colour
    // is set explicitly here and none falls back to a Material default.
    val colors = TopAppBarColors(
        containerColor = Color.Transparent,
        scrolledContainerColor = Color.Transparent,
        navigationIconContentColor = MaterialTheme.colorScheme.onBackground,
        titleContentColor = MaterialTheme.colorScheme.onBackground,
        actionIconContentColor = MaterialTheme.colorScheme.onBackground
    )
    return colors
}

/**
 * Simple TopAppBar to use in most context screens to ensure consistent styling.
 *
 * Differences with [CenterAlignedTopAppBar]:
 * - Setup for a small text title (titleLarge).
 *
 * Use this by default to keep using the same style with other apps when it is needed to use a basic
 * topBar
 *
 * @param [title] Lambda-style content to customise the title text.
 * @param [onBackPress] Callback to execute on backNav button press.
 * @param [colors] Colours themed to the current theme
 * @param [actions] App-bar actions; i.e. icons, to compose on the end of the bar
 * @param [windowInsets] Insets for responding to the presence of the host device navigation, and
 * status bars
 * @param [scrollBehavior] Scroll behaviour to align with other Material components
 * @param [showBackNav] The backNav icon will only be present when [showBackNav] is set as True.
 * @param [backNavIconRes] Icon res id to display as the backNav Icon. A default icon is shown if
 * null
 * @param [backNavIconContentDescription] Accessibility content description for [backNavIconRes]

 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemedTopAppBar(
    title: @Composable () -> Unit,
    onBackPress: () -> Unit,
    colors: TopAppBarColors = themedTopAppBarColors(),
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    showBackNav: Boolean = true,
    @DrawableRes backNavIconRes: Int? = null, // show default icon if null
    backNavIconContentDescription: String = stringResource(R.string.ui_str_nstream_back)
) {
    // The lambda is chosen on every recomposition from showBackNav. When it is false, the empty
    // lambda leaves the navigation slot empty and onBackPress is never invoked, although callers
    // must still pass it.
    val navIcon: @Composable () -> Unit = if (showBackNav) {
        {
            IconButton(onClick = onBackPress) {
                // With a null backNavIconRes, the auto-mirrored arrow is shown, which flips for
                // right-to-left layouts. A custom drawable is drawn as given.
                // backNavIconContentDescription labels whichever icon is shown.
                if (backNavIconRes != null) {
                    Icon(
                        painter = painterResource(backNavIconRes),
                        contentDescription = backNavIconContentDescription
                    )
                } else {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = backNavIconContentDescription
                    )
                }
            }
        }
    } else {
        {} // don't show
    }

    // Only a title Text without its own style inherits this titleLarge/Medium style. A Text given
    // an explicit style overrides it.
    TopAppBar(
        title = {
            ProvideTextStyle(
                value = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Medium)
            ) {
                title()
            }
        },
        navigationIcon = navIcon,
        actions = actions,
        windowInsets = windowInsets,
        colors = colors,
        scrollBehavior = scrollBehavior
    )
}

/**
 * Simple TopAppBar to use in most context screens to ensure consistent styling.
 *
 * Differences with [CenterAlignedTopAppBar]:
 * - Setup for a small text title (titleLarge).
 *
 * Use this by default to keep using the same style with other apps when it is needed to use a basic
 * topBar
 *
 * @param [titleText] String to set the main title of the screen
 * @param [onBackPress] Callback to execute on backNav button press.
 * @param [colors] Colours themed to the current theme
 * @param [actions] App-bar actions; i.e. icons, to compose on the end of the bar
 * @param [windowInsets] Insets for responding to the presence of the host device navigation, and
 * status bars
 * @param [scrollBehavior] Scroll behaviour to align with other Material components
 * @param [showBackNav] The backNav icon will only be present when [showBackNav] is set as True.
 * @param [backNavIconRes] Icon res id to display as the backNav Icon. A default icon is shown if
 * null
 * @param [backNavIconContentDescription] Accessibility content description for [backNavIconRes]

 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemedTopAppBar(
    titleText: String,
    onBackPress: () -> Unit,
    colors: TopAppBarColors = themedTopAppBarColors(),
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    showBackNav: Boolean = true,
    @DrawableRes backNavIconRes: Int? = null, // show default icon if null
    backNavIconContentDescription: String = stringResource(R.string.ui_str_nstream_back)
) {
    // The title is kept to one line with an ellipsis, so a long string is cut off rather than
    // wrapping and making the bar taller.
    ThemedTopAppBar(
        title = {
            Text(
                text = titleText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        },
        onBackPress = onBackPress,
        colors = colors,
        actions = actions,
        windowInsets = windowInsets,
        scrollBehavior = scrollBehavior,
        showBackNav = showBackNav,
        backNavIconRes = backNavIconRes,
        backNavIconContentDescription = backNavIconContentDescription
    )
}

/**
 * Simple TopAppBar to use in most context screens to ensure consistent styling.
 *
 * Differences with [CenterAlignedTopAppBar]:
 * - Setup for a small text title (titleLarge).
 *
 * Use this by default to keep using the same style with other apps when it is needed to use a basic
 * topBar
 *
 * @param [image] Drawable resource to display in the [TopAppBar.Title] slot.
 * @param [contentDescription] Accessibility content description for [image]
 * @param [onBackPress] Callback to execute on backNav button press.
 * @param [colors] Colours themed to the current theme
 * @param [actions] App-bar actions; i.e. icons, to compose on the end of the bar
 * @param [windowInsets] Insets for responding to the presence of the host device navigation, and
 * status bars
 * @param [scrollBehavior] Scroll behaviour to align with other Material components
 * @param [showBackNav] The backNav icon will only be present when [showBackNav] is set as True.
 * @param [backNavIconRes] Icon res id to display as the backNav Icon. A default icon is shown if
 * null
 * @param [backNavIconContentDescription] Accessibility content description for [backNavIconRes]

 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemedTopAppBar(
    @DrawableRes image: Int,
    contentDescription: String? = null,
    onBackPress: () -> Unit,
    colors: TopAppBarColors = themedTopAppBarColors(),
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    showBackNav: Boolean = true,
    @DrawableRes backNavIconRes: Int? = null, // show default icon if null
    backNavIconContentDescription: String = stringResource(R.string.ui_str_nstream_back)
) {
    // Icon tints its painter with the current content colour, which inside the title slot is
    // titleContentColor (onBackground). A multi-colour logo drawable is therefore drawn in that
    // single colour. The height is fixed at 56dp whatever the drawable's own size, and a null
    // contentDescription marks the image as decorative for accessibility services.
    ThemedTopAppBar(
        title = {
            Icon(
                painter = painterResource(image),
                contentDescription = contentDescription,
                modifier = Modifier.height(56.dp)
            )
        },
        onBackPress = onBackPress,
        colors = colors,
        actions = actions,
        windowInsets = windowInsets,
        scrollBehavior = scrollBehavior,
        showBackNav = showBackNav,
        backNavIconRes = backNavIconRes,
        backNavIconContentDescription = backNavIconContentDescription
    )
}

/**
 * LargeTopAppBar to use in most context screens to ensure consistent styling.
 *
 * Differences with [LargeTopAppBar]:
 * - Setup for a text title styled with titleLarge.
 *
 * Use this by default to keep using the same style with other apps when it is needed to use a basic
 * topBar
 *
 * @param [title] Lambda-style content to customise the title text.
 * @param [onBackPress] Callback to execute on backNav button press.
 * @param [colors] Colours themed to the current theme
 * @param [actions] App-bar actions; i.e. icons, to compose on the end of the bar
 * @param [windowInsets] Insets for responding to the presence of the host device navigation, and
 * status bars
 * @param [scrollBehavior] Scroll behaviour to align with other Material components
 * @param [showBackNav] The backNav icon will only be present when [showBackNav] is set as True.
 * @param [backNavIconRes] Icon res id to display as the backNav Icon. A default icon is shown if
 * null
 * @param [backNavIconContentDescription] Accessibility content description for [backNavIconRes]
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemedLargeTopAppBar(
    title: @Composable () -> Unit,
    onBackPress: () -> Unit,
    colors: TopAppBarColors = themedTopAppBarColors(),
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    showBackNav: Boolean = true,
    @DrawableRes backNavIconRes: Int? = null, // show default icon if null
    backNavIconContentDescription: String = stringResource(R.string.ui_str_nstream_back)
) {
    // This selects the navigation icon the same way as ThemedTopAppBar. A change to the icon or
    // its fallback needs to be made in both places to keep the two bars consistent.
    var navIcon: @Composable () -> Unit
    if (showBackNav) {
        navIcon =

            {
                IconButton(onClick = onBackPress) {
                    if (backNavIconRes != null) {
                        Icon(
                            painter = painterResource(backNavIconRes),
                            contentDescription = backNavIconContentDescription
                        )
                    } else {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = backNavIconContentDescription
                        )
                    }
                }
            }
    } else navIcon = {}// Don't show anything if a backNav button is not needed in the slot

    // LargeTopAppBar only collapses to its small height when scrollBehavior is supplied. With the
    // default null it stays fully expanded. The titleLarge style supplied below replaces the
    // bigger default headline style, so the expanded title uses the same text size as
    // ThemedTopAppBar.
    LargeTopAppBar(
        title = {
            // Override font style for top-level text title
            ProvideTextStyle(
                value = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Medium)
            ) {
                title()
            }
        },
        navigationIcon = navIcon,
        actions = actions,
        windowInsets = windowInsets,
        colors = colors,
        scrollBehavior = scrollBehavior
    )
}

/**
 * LargeTopAppBar to use in most context screens to ensure consistent styling.
 *
 * Differences with [LargeTopAppBar]:
 * - Setup for a text title styled with titleLarge.
 *
 * Use this by default to keep using the same style with other apps when it is needed to use a basic
 * topBar
 *
 * @param [titleText] String to set the main title of the screen
 * @param [onBackPress] Callback to execute on backNav button press.
 * @param [colors] Colours themed to the current theme
 * @param [actions] App-bar actions; i.e. icons, to compose on the end of the bar
 * @param [windowInsets] Insets for responding to the presence of the host device navigation, and
 * status bars
 * @param [scrollBehavior] Scroll behaviour to align with other Material components
 * @param [showBackNav] The backNav icon will only be present when [showBackNav] is set as True.
 * @param [backNavIconRes] Icon res id to display as the backNav Icon. A default icon is shown if
 * null
 * @param [backNavIconContentDescription] Accessibility content description for [backNavIconRes]
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemedLargeTopAppBar(
    titleText: String,
    onBackPress: () -> Unit,
    colors: TopAppBarColors = themedTopAppBarColors(),
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    showBackNav: Boolean = true,
    @DrawableRes backNavIconRes: Int? = null, // show default icon if null
    backNavIconContentDescription: String = stringResource(R.string.ui_str_nstream_back)
) {
    // This overload delegates to the lambda overload, so it gets the same titleLarge/Medium style
    // and colours. The single line with an ellipsis means a long title is truncated in both the
    // expanded and collapsed states.
    ThemedLargeTopAppBar(
        title = {
           Text(
                text = titleText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        },
        onBackPress = onBackPress,
        colors = colors,
        actions = actions,
        windowInsets = windowInsets,
        scrollBehavior = scrollBehavior,
        showBackNav = showBackNav,
        backNavIconRes = backNavIconRes,
        backNavIconContentDescription = backNavIconContentDescription
    )
}

/**
 * LargeTopAppBar to use in most context screens to ensure consistent styling.
 *
 * Differences with [LargeTopAppBar]:
 * - Setup for a text title styled with titleLarge.
 *
 * Use this by default to keep using the same style with other apps when it is needed to use a basic
 * topBar
 *
 * @param [image] Drawable resource to display in the [TopAppBar.Title] slot.
 * @param [contentDescription] Accessibility content description for [image]
 * @param [onBackPress] Callback to execute on backNav button press.
 * @param [colors] Colours themed to the current theme
 * @param [actions] App-bar actions; i.e. icons, to compose on the end of the bar
 * @param [windowInsets] Insets for responding to the presence of the host device navigation, and
 * status bars
 * @param [scrollBehavior] Scroll behaviour to align with other Material components
 * @param [showBackNav] The backNav icon will only be present when [showBackNav] is set as True.
 * @param [backNavIconRes] Icon res id to display as the backNav Icon. A default icon is shown if
 * null
 * @param [backNavIconContentDescription] Accessibility content description for [backNavIconRes]
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemedLargeTopAppBar(
    @DrawableRes image: Int,
    contentDescription: String? = null,
    onBackPress: () -> Unit,
    colors: TopAppBarColors = themedTopAppBarColors(),
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    showBackNav: Boolean = true,
    @DrawableRes backNavIconRes: Int? = null, // show default icon if null
    backNavIconContentDescription: String = stringResource(R.string.ui_str_nstream_back)
) {
    // contentDescription has a default but comes before the required onBackPress, so callers need
    // to pass onBackPress by name, as the previews do.
    ThemedLargeTopAppBar(
        title = {
            Icon(
                painter = painterResource(image),
                contentDescription = contentDescription,
                modifier = Modifier.height(56.dp)
            )
        },
        onBackPress = onBackPress,
        colors = colors,
        actions = actions,
        windowInsets = windowInsets,
        scrollBehavior = scrollBehavior,
        showBackNav = showBackNav,
        backNavIconRes = backNavIconRes,
        backNavIconContentDescription = backNavIconContentDescription
    )
}

/**
 * Each preview renders once for every darkTheme value that LightModePreviewParameterProvider
 * yields, so each variant is checked under NaimTheme in those modes.
 */
@Preview
@Composable
private fun ThemedTopAppBarPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        ThemedTopAppBar(
            title = { Text(text = "Active Stream") },
            onBackPress = {},
        )
    }
}

@Preview
@Composable
private fun ThemedTopAppBarIconTitlePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        // With showBackNav false, the logo title is laid out with an empty navigation slot.
        ThemedTopAppBar(
            image = R.drawable.logo_naim,
            onBackPress = {},
            showBackNav = false
        )
    }
}

@Preview
@Composable
private fun ThemedTopAppBarIconsPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        // This preview shows an image title together with end-aligned actions. The action icons
        // are colour-tinted with actionIconContentColor from themedTopAppBarColors.
        ThemedTopAppBar(
            image = R.drawable.logo_naim,
            onBackPress = {},
            actions = {
                IconButton(onClick = {}) {
                    // The content descriptions are null only because the preview actions do
                    // nothing. Real actions need labels for accessibility services.
                    Icon(imageVector = Icons.Outlined.Settings, contentDescription = null)
                }
                IconButton(onClick = {}) {
                    Icon(imageVector = Icons.Rounded.MoreVert, contentDescription = null)
                }
            }
        )
    }
}

@Preview
@Composable
private fun ThemedLargeTopAppBarPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        ThemedLargeTopAppBar(
            title = { Text(text = "Active Stream") },
            onBackPress = {},
        )
    }
}

@Preview
@Composable
private fun ThemedLargeTopAppBarImageTitlePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        // This preview uses the image overload of the large bar with no scrollBehavior, so it
        // shows the bar at its expanded height only.
        ThemedLargeTopAppBar(
            image = R.drawable.logo_naim,
            onBackPress = {}
        )
    }
}
