/*
 * Builds a Compose browser screen with a top bar, a filter bar and a caller-supplied navigation
 * host, plus two NavGraphBuilder helpers that register routes with fade or slide transitions.
 * Browser collects the title, filter, sort options and grid/list mode from the view model and
 * passes them down as plain values and callbacks. A menu selection either hands a package name to
 * onOpenAppClicked, or clears the view model, pops the current menu route and navigates to the
 * chosen one. The NavHostController is created in Browser and given to navHost, so menu navigation
 * and the hosted screens use the same back stack.
 */
package com.ralbenor.musicbrowser.ui

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.common.ralbenor.ThirdParty
import com.ralbenor.musicbrowser.R
import com.ralbenor.musicbrowser.domain.MenuItem
import com.ralbenor.musicbrowser.viewmodels.BrowserViewModel
import com.ralbenor.shareduicompose.presentation.components.ThemedTopAppBar
import io.sentry.compose.withSentryObservableEffect
import androidx.compose.runtime.collectAsState

/**
 * Shared length in milliseconds for every tween below, so changing it retimes fades and slides
 * together.
 */
private const val TRANSITION_DURATION = 500

/**
 * Registers a route whose screen fades in from fully transparent and fades out to fully
 * transparent over 500 ms with no delay.
 */
fun NavGraphBuilder.fadeInComposable(
    route: String,
    content: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit
) {
    // Only enter and exit are given here, so the pop transitions fall back to these same fades
    // when navigating back.
    composable(
        route = route,
        enterTransition = {
            fadeIn(
                animationSpec = tween(
                    durationMillis = TRANSITION_DURATION,
                    delayMillis = 0
                ),
                initialAlpha = 0.0f
            )
        },
        exitTransition = {
            fadeOut(
                animationSpec = tween(
                    durationMillis = TRANSITION_DURATION,
                    delayMillis = 0
                ),
                targetAlpha = 0.0f
            )
        },
        content = content
    )
}

/**
 * Forward navigation slides the new screen in toward the left while the old one fades out. Going
 * back reverses this: the revealed screen fades in and the leaving one slides out to the right,
 * all four over 500 ms.
 */
fun NavGraphBuilder.slideInComposable(
    route: String,
    content: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit
) {
    composable(
        route = route,
        enterTransition = {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(
                    durationMillis = TRANSITION_DURATION,
                    delayMillis = 0
                )
            )
        },
        exitTransition = {
            fadeOut(
                animationSpec = tween(
                    durationMillis = TRANSITION_DURATION,
                    delayMillis = 0
                ),
                targetAlpha = 0.0f
            )
        },
        popEnterTransition = {
            fadeIn(
                animationSpec = tween(
                    durationMillis = TRANSITION_DURATION,
                    delayMillis = 0
                ),
                initialAlpha = 0.0f
            )
        },
        popExitTransition = {
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(
                    durationMillis = TRANSITION_DURATION,
                    delayMillis = 0
                )
            )
        },
        content = content
    )
}

/**
 * The Column stacks the top bar, the filter bar and then whatever navHost draws. M is used only to
 * accept any BrowserViewModel type.
 */
@Composable
fun <M> Browser(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    menuItems: List<MenuItem<String>>,
    viewModel: BrowserViewModel<M>,

    onSearchClicked: () -> Unit,
    onHomeClicked: () -> Unit,
    onOpenAppClicked: (String) -> Unit,

    navHost: @Composable (NavHostController) -> Unit,
) {
    // The controller is remembered across recompositions and wrapped so Sentry can observe its
    // navigation.
    val navController = rememberNavController().withSentryObservableEffect()
    // Title, filter and sort options are collected for as long as Browser is composed, while grid
    // mode below is collected with lifecycle awareness.
    val title by viewModel.titleFlow.collectAsState()
    val filter by viewModel.filterFlow.collectAsState()
    val sortOptions by viewModel.sortOptionsFlow.collectAsState()
    // Grid layout is shown until the flow first emits. The later `?: true` also treats a null
    // emission as grid.
    val isGrid by viewModel.isGridFlow().collectAsStateWithLifecycle(initialValue = true)

    // Tracking the selected menu item
    var selectedMenuItem by remember {
        // first() throws on an empty list, so callers must pass at least one item. Because
        // remember has no keys, a new menuItems list does not reset the selection.
        mutableStateOf(menuItems.first())
    }

    // Column container for the whole screen
    Column(modifier = modifier.fillMaxSize()) {

        // Extracting the title string from the title object
        val titleText = when (title) {
            is Title.Text -> (title as Title.Text).text
            is Title.Resource -> stringResource((title as Title.Resource).resource)
        }

        // Top bar with menu and navigation options
        TopBar(
            titleText = titleText,
            icon = icon,

            menuItems = menuItems,
            onMenuItemSelect = remember(onOpenAppClicked, viewModel, navController) {
                { selectedItem ->
                    if (selectedItem.id == "OpenTidal") {
                        // This id never navigates and leaves selectedMenuItem unchanged. The `!!`
                        // throws if the package name is null.
                        onOpenAppClicked(ThirdParty.AppId.TIDAL.packageName!!)
                    } else {
                        // The view model is cleared using the new item's title before the screen
                        // changes.
                        viewModel.clear(selectedItem.title)
                        // This uses the previously selected id, so it must run before
                        // selectedMenuItem is updated. The lambda is remembered, but it reads the
                        // delegated state on each call and so sees the current selection. For
                        // example, with "albums" selected and "artists" picked, "albums" and
                        // everything above it are popped. If the route is not on the stack,
                        // nothing is popped.
                        navController.popBackStack(selectedMenuItem.id, inclusive = true, saveState = false)
                        // Pushes the chosen route onto the back stack left after the pop.
                        navController.navigate(selectedItem.id)
                        // Recording the selection last means the next pop removes this route.
                        selectedMenuItem = selectedItem
                    }
                }
            },
            onHomeClicked = onHomeClicked,
            onSearchClicked = onSearchClicked
        )

        // Filter bar allowing sorting/filtering of content
        FilterBar(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            filter = filter,
            isGrid = isGrid ?: true,
            onFilter = remember(viewModel) {
                { newFilter -> viewModel.setFilter(newFilter) }
            },
            sortOptions = sortOptions,
            onSort = remember(viewModel) {
                { selectedSort -> viewModel.setSortOption(selectedSort) }
            },
            onGrid = remember(viewModel) {
                { viewModel.setGrid() }
            },
            onList = remember(viewModel) {
                { viewModel.setList() }
            },
        )

        // NavHost for navigating through different composable screens
        navHost(navController)
    }
}

/**
 * Places the home icon in the app bar's back-navigation slot, wired to onHomeClicked. The action
 * row holds search and the menu button.
 */
@Composable
private fun TopBar(
    titleText: String,
    @DrawableRes icon: Int,

    menuItems: List<MenuItem<String>>,
    onMenuItemSelect: (MenuItem<String>) -> Unit,
    onHomeClicked: () -> Unit,
    onSearchClicked: () -> Unit,
) {
    // State for managing whether the navigation menu is expanded
    var showNavigationMenu by remember {
        // The dropdown starts closed. This state lives only here, so Browser never sees whether
        // the menu is open.
        mutableStateOf(false)
    }

    // Use a TopAppBar with a title and custom menu on the right
    ThemedTopAppBar(
        title = {
            // Display the title text with custom styling
            Text(
                text = titleText,
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        },
        onBackPress = onHomeClicked,
        actions = {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // Search icon
                IconButton(onClick = onSearchClicked) {
                    // The search hint string doubles as the icon's accessibility label.
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_search_63dp),
                        contentDescription = stringResource(R.string.ui_str_nstream_search_bar_hint)
                    )
                }

                // Navigation menu button with dropdown
                Box(contentAlignment = Alignment.TopStart) {
                    // The icon and its word only open the dropdown. Selecting an item or dismissing
                    // it closes the menu again.
                    TextButton(onClick = { showNavigationMenu = true }) {
                        // There is no content description because the Text beside it already
                        // labels the button.
                        Icon(
                            ImageVector.vectorResource(icon),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )
                        // The button shows the caller's icon next to a fixed menu label.
                        Text(stringResource(R.string.ui_str_nstream_musicbrowser_menu))
                    }

                    // Dropdown menu for navigation items
                    BrowserMenu(
                        expanded = showNavigationMenu,
                        menuItems = menuItems,
                        onMenuItemSelect = remember(onMenuItemSelect) { { menuItem ->
                            showNavigationMenu = false
                            // The menu is closed before the selection is forwarded, so it also
                            // closes for items that open another app instead of navigating.
                            onMenuItemSelect(menuItem)
                        } },
                        onDismiss = remember { { showNavigationMenu = false} }
                    )
                }
            }
        },
        backNavIconRes = R.drawable.icon_home_24px,
        backNavIconContentDescription = stringResource(R.string.ui_str_nstream_home_button_accessibility)
    )
}
