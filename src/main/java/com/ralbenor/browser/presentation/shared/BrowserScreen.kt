/*
 * Renders a generic browsing screen for items of type T. It is driven entirely by a BrowserState
 * and reports every user action and scroll change back through the single onEvent callback. The
 * outer composable switches, with an animation, between an item screen supplied by the caller and
 * a list screen made of a top bar, a filter and sort bar, the content area and a progress bar. The
 * helper composables are declared inside BrowserScreen so they share its type parameter T, and
 * most of them take state and onEvent as parameters instead of reading the outer ones. Scroll
 * position leaves as OnListStateChanged events and comes back through state.listState when a grid
 * or list is first created, so positions are restored only as far as the caller writes those
 * events back into the state.
 */
package com.ralbenor.browser.presentation.shared

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirador.domain.entities.appsettings.BrowserSort
import com.prirador.domain.entities.sort.SortType
import com.ralbenor.browser.R
import com.ralbenor.shareduicompose.presentation.animations.BrowserAnimation
import com.ralbenor.shareduicompose.presentation.components.ThemedTopAppBar
import com.ralbenor.shareduicompose.presentation.components.buttons.DebouncedIconButton
import com.ralbenor.shareduicompose.presentation.components.buttons.OptionsButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalImageSizes
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.isPhoneLayout
import com.ralbenor.shareduicompose.presentation.utils.gridColumns
import com.ralbenor.shareduicompose.presentation.utils.listRowHeight
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * itemContent draws one item from a modifier already sized for grid or list and a showCover flag.
 * itemScreenContent draws the detail view for state.item. noItemsContent replaces the default
 * message when nothing can be listed. Optional slots left null fall back to the defaults below or
 * draw nothing.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun <T> BrowserScreen(
    state: BrowserState<T>,
    onEvent: (BrowserEvent<T>) -> Unit,
    modifier: Modifier = Modifier,
    onBackPressed: () -> Unit,
    onHomePressed: () -> Unit,
    onSearchPressed: () -> Unit,
    itemContent: @Composable (item: T, modifier: Modifier, showCover: Boolean, onEvent: (BrowserEvent<T>) -> Unit) -> Unit,
    itemScreenContent: (@Composable (item: T?, content: List<BrowserSection<T>>, modifier: Modifier, onEvent: (BrowserEvent<T>) -> Unit) -> Unit)? = null,
    noItemsContent: @Composable (() -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
) {
    // Reports the first visible index and its pixel offset as OnListStateChanged whenever either
    // changes. listState serves only as the restart key, and it is typed Any so that both the grid
    // state and the list state can be passed.
    @Composable
    fun ListStateLaunchedEffect(
        onEvent: (BrowserEvent<T>) -> Unit,
        listState: Any,
        indexFlow: Flow<Int>,
        offsetFlow: Flow<Int>
    ) {
        // Keyed on the scroll state object, so collection starts once per grid or list instance
        // and keeps the flows passed on that first composition. Flows created on later
        // recompositions are ignored until the key changes.
        LaunchedEffect(listState) {
            // combine waits until both flows have emitted, then emits the latest pair on every
            // change of either. Scrolling inside one row still sends events: for example, index 12
            // with offset 0 followed by index 12 with offset 40.
            combine(
                indexFlow,
                offsetFlow, transform = { index, offset ->
                    Pair(index, offset)
                })
                .collect { (index, offset) ->
                    onEvent(BrowserEvent.OnListStateChanged(index, offset))
                }
        }
    }

    @Composable
    fun SortDropdownArrowIcon(ascending: Boolean) {
        // The arrow and its accessibility text both follow the flag: true gives the up arrow with
        // the ascending string, false gives the down arrow with the descending string.
        Icon(
            painterResource(if(ascending) R.drawable.ic_sort_up_arrow else R.drawable.ic_sort_down_arrow),
            contentDescription = stringResource(if(ascending) R.string.ui_str_nstream_browse_sorted_ascending else R.string.ui_str_nstream_browse_sorted_descending),
            modifier = Modifier.size(LocalImageSizes.current.smallIcon),
        )
    }

    @Composable
    fun TopBar(
        onHomePressed: () -> Unit,
        state: BrowserState<T>,
        onSearchPressed: () -> Unit,
        actions: (@Composable RowScope.() -> Unit)?,
        onEvent: (BrowserEvent<T>) -> Unit
    ) {
        // The title is blanked while the item screen is showing. The navigation icon is a home
        // icon that calls onHomePressed, not onBackPressed; system back is handled separately by
        // the BackHandler further down.
        ThemedTopAppBar(
            title = {
                Text(
                    text = if (state.showItemScreen) "" else state.title,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            },
            onBackPress = onHomePressed,
            actions = {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Search is offered in every state.
                    IconButton(onClick = onSearchPressed) {
                        SearchIcon()
                    }

                    // The header options button appears only when a current item is set. The
                    // anchor view it hands back is forwarded in the event so that the handler can
                    // position its menu.
                    state.item?.let {
                        OptionsButton { menuAnchorView ->
                            onEvent(BrowserEvent.OnHeaderOptionsSelected(menuAnchorView))
                        }
                    }

                    // Caller-supplied actions come last, after search and options, inside the same
                    // Row scope.
                    actions?.invoke(this)
                }
            },
            backNavIconRes = R.drawable.icon_home_24px,
            backNavIconContentDescription = stringResource(R.string.ui_str_nstream_home_button_accessibility)
        )
    }

    @Composable
    fun FilterBar(
        state: BrowserState<T>,
        onEvent: (BrowserEvent<T>) -> Unit
    ) {
        // The filter field and sort control take the left part, and the grid and list buttons are
        // always present. With showFilterSort false, only the two view buttons remain, pushed to
        // the right by Arrangement.End.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (state.showFilterSort) {
                // The field is controlled: it shows state.filter and only sends OnFilterChanged,
                // so typed text appears only after the handler writes it back into the state.
                TextField(
                    value = state.filter,
                    onValueChange = { onEvent(BrowserEvent.OnFilterChanged(it)) },
                    modifier = Modifier
                        .weight(1f),// stick to left
                    label = { FilterLabel() },
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,
                        errorContainerColor = Color.Transparent,
                    ),
                )

                // SortType.None hides the sort control entirely while keeping the filter field.
                if (state.sortType != SortType.None) {
                    // This flag lives inside this branch, so the menu's open flag is dropped, and
                    // starts closed again, whenever the sort control leaves and re-enters
                    // composition.
                    var expanded by remember { mutableStateOf(false) }
                    val phoneLayout = isPhoneLayout()

                    Box(
                        contentAlignment = Alignment.TopStart
                    ) {
                        // One button has three behaviours. For Server sort types it toggles
                        // directly without a menu: Server order becomes Alphabetical, and any
                        // other order becomes Server. On phone layouts it sends the current order
                        // back with true as the second argument and opens no menu here. Elsewhere
                        // it opens the dropdown below.
                        DebouncedIconButton(onClick = {
                            if(state.sortType == SortType.Server) {
                                onEvent(BrowserEvent.OnSortSelected(
                                    if(state.sortOrder == BrowserSort.Server) BrowserSort.Alphabetical else BrowserSort.Server
                                ))
                            } else if(phoneLayout) {
                                onEvent(BrowserEvent.OnSortSelected(state.sortOrder, true))
                            } else {
                                expanded = true
                            }
                        }) {
                            // The icon is greyed while the server order is active and uses the
                            // normal content colour for every other order.
                            Icon(
                                painter = painterResource(R.drawable.ic_sort_az),
                                contentDescription = stringResource(R.string.ui_str_nstream_browse_sort),
                                tint = if(state.sortOrder == BrowserSort.Server) LocalExtendedColors.current.onBackgroundGrey else LocalContentColor.current,
                            )
                        }

                        // The menu is anchored to the Box holding the sort button. Dismissing it
                        // by tapping outside only resets the local flag and sends no event.
                        DropdownMenu(
                            expanded = expanded,
                            onDismissRequest = { expanded = false },
                            modifier = Modifier.background(MaterialTheme.colorScheme.background)
                        ) {
                            // Name sort flips NameAscending to NameDescending. Any other order,
                            // including NameDescending or an artist order, becomes NameAscending.
                            // The menu then closes.
                            DropdownMenuItem(
                                text = {
                                    SortNameLabel()
                                },
                                onClick = {
                                    onEvent(BrowserEvent.OnSortSelected(
                                        if (state.sortOrder == BrowserSort.NameAscending) BrowserSort.NameDescending else BrowserSort.NameAscending
                                    ))
                                    expanded = false
                                },
                                trailingIcon = when(state.sortOrder) {
                                    // Only an active name order gets a trailing arrow; for every
                                    // other order the item has no icon.
                                    BrowserSort.NameAscending -> {{
                                        SortDropdownArrowIcon(true)
                                    }}
                                    BrowserSort.NameDescending -> {{
                                        SortDropdownArrowIcon(false)
                                    }}
                                    else -> { null }
                                },
                            )
                            // Artist ordering is offered only for the album sort type.
                            if(state.sortType == SortType.Albums) {
                                // This uses the same toggle as the name item: ArtistAscending
                                // becomes ArtistDescending, and every other order becomes
                                // ArtistAscending.
                                DropdownMenuItem(
                                    text = {
                                        SortArtistLabel()
                                    },
                                    onClick = {
                                        onEvent(
                                            BrowserEvent.OnSortSelected(
                                                if (state.sortOrder == BrowserSort.ArtistAscending) BrowserSort.ArtistDescending else BrowserSort.ArtistAscending
                                            ))
                                        expanded = false
                                    },
                                    trailingIcon = when (state.sortOrder) {
                                        // An arrow shows here only while an artist order is
                                        // active, pointing up for ascending and down for
                                        // descending.
                                        BrowserSort.ArtistAscending -> {
                                            {
                                                SortDropdownArrowIcon(true)
                                            }
                                        }

                                        BrowserSort.ArtistDescending -> {
                                            {
                                                SortDropdownArrowIcon(false)
                                            }
                                        }

                                        else -> {
                                            null
                                        }
                                    },
                                )
                            }
                        }
                    }
                }
            }

            // grid option icon
            DebouncedIconButton(onClick = {
                onEvent(BrowserEvent.OnGridIconClicked)
            }) {
                // In grid view the button shows its selected icon with a change-size description.
                // In list view it shows a greyed icon described as switching to grid. Either way
                // the click only sends OnGridIconClicked.
                if (state.isGrid) {
                    Icon(painterResource(R.drawable.ic_grid_selected), stringResource(R.string.ui_str_nstream_browse_change_grid_size))
                } else {
                    Icon(
                        painterResource(R.drawable.ic_grid),
                        stringResource(R.string.ui_str_nstream_browse_switch_to_grid_view),
                        tint = LocalExtendedColors.current.onBackgroundGrey
                    )
                }
            }

            // This mirrors the grid button: the selected icon shows in list view, a greyed one in
            // grid view, and the click only sends OnListIconClicked.
            DebouncedIconButton(onClick = {
                onEvent(BrowserEvent.OnListIconClicked)
            }) {
                if (!state.isGrid) {
                    Icon(painterResource(R.drawable.ic_list_selected), stringResource(R.string.ui_str_nstream_browse_change_list_size))
                } else {
                    Icon(
                        painterResource(R.drawable.ic_list),
                        stringResource(R.string.ui_str_nstream_browse_switch_to_list_view),
                        tint = LocalExtendedColors.current.onBackgroundGrey
                    )
                }
            }
        }
    }

    @Composable
    fun SectionHeader(header: String) {
        // A full-width header on the surface colour, used by both the grid and the list.
        Text(
            text = header,
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface)
                .padding(8.dp)
                .fillMaxWidth()
        )
    }

    @Composable
    fun Grid(
        state: BrowserState<T>,
        itemContent: @Composable (item: T, modifier: Modifier, showCover: Boolean, onEvent: (BrowserEvent<T>) -> Unit) -> Unit,
        onEvent: (BrowserEvent<T>) -> Unit,
        section: List<BrowserSection<T>>
    ) {
        // The grid starts at the saved index and offset from state.listState. These initial values
        // are read only when the state object is created, so later changes to state.listState do
        // not move an existing grid.
        val gridState = androidx.compose.foundation.lazy.grid.rememberLazyGridState(
            initialFirstVisibleItemIndex = state.listState.index,
            initialFirstVisibleItemScrollOffset = state.listState.offset
        )

        // Feeds every scroll of this grid back to the caller as index and offset.
        ListStateLaunchedEffect(
            onEvent,
            gridState,
            snapshotFlow { gridState.firstVisibleItemIndex },
            snapshotFlow { gridState.firstVisibleItemScrollOffset }
        )

        // The column count comes from the size setting, and GridCells.Fixed keeps it constant
        // whatever the screen width.
        val columns = gridColumns(state.size)

        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier
                .fillMaxSize(),
            state = gridState
        ) {
            // Sections are laid out one after another in a single grid. A section with an empty
            // header contributes only its items.
            section.forEach { browserSection ->
                val gridItems = browserSection.items

                if(browserSection.header.isNotEmpty()) {
                    // maxLineSpan makes the header fill a whole row, so the next section's items
                    // start on a fresh row.
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        SectionHeader(browserSection.header)
                    }
                }

                // Every cell gets the same showCover flag, computed from the size and the column
                // count derived from it.
                items(gridItems) { item ->
                    itemContent(
                        item,
                        Modifier.gridRowPrimaryChild(),
                        gridShowCover(state.size, gridColumns(state.size)),
                        onEvent
                    )
                }
            }
        }
    }

    @Composable
    fun List(
        state: BrowserState<T>,
        itemContent: @Composable (item: T, modifier: Modifier, showCover: Boolean, onEvent: (BrowserEvent<T>) -> Unit) -> Unit,
        onEvent: (BrowserEvent<T>) -> Unit,
        section: List<BrowserSection<T>>
    ) {
        // As in the grid, the saved index and offset apply only when this list state is first
        // created.
        val listState = rememberLazyListState(
            initialFirstVisibleItemIndex = state.listState.index,
            initialFirstVisibleItemScrollOffset = state.listState.offset
        )

        ListStateLaunchedEffect(
            onEvent,
            listState,
            snapshotFlow { listState.firstVisibleItemIndex },
            snapshotFlow { listState.firstVisibleItemScrollOffset }
        )

        // The row height is derived from the size setting and applied to every item row; headers
        // keep their natural height.
        val height = listRowHeight(state.size)

        LazyColumn(
            modifier = Modifier
                .fillMaxSize(),
            state = listState
        ) {
            section.forEach { browserSection ->
                val items = browserSection.items

                if(browserSection.header.isNotEmpty()) {
                    item {
                        SectionHeader(browserSection.header)
                    }
                }

                // Each item gets full width and the fixed row height, then the shared row
                // modifier.
                items(items) { item ->

                    itemContent(
                        item,
                        Modifier
                            .fillMaxWidth()
                            .height(height)
                            .gridRowPrimaryChild(),
                        listShowCover(state.size),
                        onEvent
                    )
                }
            }

        }
    }

    @Composable
    fun ScreenContent(
        state: BrowserState<T>,
        onEvent: (BrowserEvent<T>) -> Unit,
        content: @Composable (section: List<BrowserSection<T>>) -> Unit,
    ) {
        // Switches between a spinner and the content when state.loading flips, using the same
        // animation table as the outer screen. The transition is read from state.animation at the
        // moment of the switch. Each slot reports, every time it composes, whether the loading
        // transition is still running by comparing its current and target states.
        AnimatedContent(
            targetState = state.loading,
            transitionSpec = {
                when (state.animation) {
                    BrowserAnimation.None ->
                        EnterTransition.None with ExitTransition.None
                    BrowserAnimation.Initial ->
                        fadeIn(tween()) with fadeOut(tween())
                    BrowserAnimation.FadeIn ->
                        fadeIn(tween(300)) with ExitTransition.None
                    BrowserAnimation.SlideOutBack ->
                        fadeIn(tween(300)) with slideOutHorizontally(tween(300)) { +0 * it }
                    BrowserAnimation.SlideOutForwards ->
                        fadeIn(tween(300)) with slideOutHorizontally(tween(300)) { -0 * it }
                    BrowserAnimation.SlideBack ->
                        fadeIn(tween(300, 250)) with slideOutHorizontally(tween(300)) { -0 * it }
                    BrowserAnimation.SlideForwards ->
                        fadeIn(tween(300, 250)) with slideOutHorizontally(tween(300)) { +0 * it }
                }
            }
        ) {
            // report whether the list transition is still running
            onEvent(BrowserEvent.OnListAnimatingChanged(transition.currentState != transition.targetState))

            // Each slot receives its own loading value in it, so during a transition the outgoing
            // slot keeps what it showed. True draws a centred spinner; false draws the caller's
            // content.
            if (it) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            } else {
                // The content receives state.content, the full list of sections.
                content(state.content)
            }
        }
    }

    @Composable
    fun ItemsScreen(
        modifier: Modifier,
        focusManager: FocusManager,
        state: BrowserState<T>,
        onHomePressed: () -> Unit,
        onSearchPressed: () -> Unit,
        actions: (@Composable RowScope.() -> Unit)?,
        onEvent: (BrowserEvent<T>) -> Unit,
        noItemsContent: (@Composable (() -> Unit))?,
        itemContent: @Composable (item: T, modifier: Modifier, showCover: Boolean, onEvent: (BrowserEvent<T>) -> Unit) -> Unit
    ) {
        // remember has no key, so the connection keeps the focusManager from the first
        // composition.
        val nestedScrollConnection = remember {
            object : NestedScrollConnection {
                /**
                 * Runs before the child list scrolls, on every drag or fling step. Clearing focus
                 * here hides the keyboard as soon as the user scrolls. Returning Offset.Zero
                 * leaves the whole delta to the list.
                 */
                override fun onPreScroll(
                    available: Offset,
                    source: NestedScrollSource
                ): Offset {
                    // clear the focus of any surface with it so the keyboard dismisses
                    focusManager.clearFocus()
                    // don't consume scroll
                    return Offset.Zero
                }
            }
        }

        // The top bar and filter bar take their natural height, the content Box takes all
        // remaining space by weight, and the progress bar sits at the bottom.
        Column(
            modifier = modifier
                .fillMaxSize()
                .nestedScroll(nestedScrollConnection),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header
            TopBar(
                onHomePressed,
                state,
                onSearchPressed,
                actions,
                onEvent
            )

            // Filter bar
            FilterBar(state, onEvent)

            // Content
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // Items are shown only when connected and the first section has items; later
                // sections are not checked. For example, an empty first section hides the items of
                // all other sections and shows the empty content instead.
                ScreenContent(
                    state,
                    onEvent
                ) { content ->
                    if(state.content.isNotEmpty() && state.content.first().items.isNotEmpty() && state.connected) {
                        // Grid and list each create their own scroll state, so switching view
                        // builds a new one that starts from state.listState.
                        if (state.isGrid) {
                            Grid(
                                state,
                                itemContent,
                                onEvent,
                                content
                            )
                        } else {
                            List(
                                state,
                                itemContent,
                                onEvent,
                                content
                            )
                        }
                    } else {
                        // When noItemsContent is set, invoke returns Unit rather than null, so run
                        // executes only when noItemsContent is null. In that case state.message is
                        // drawn centred both ways.
                        noItemsContent?.invoke() ?: run {
                            Text(
                                text = state.message,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .wrapContentHeight(),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }

            // Progress Bar
            if (state.progress > 0 && state.progress < 1) {
                // The bar is drawn only when progress is strictly between 0 and 1: values of 0 and
                // 1 both hide it, and 0.5 shows it half full. The transparent track leaves only
                // the filled part visible.
                LinearProgressIndicator(
                    progress = { state.progress },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(3.dp),
                    trackColor = Color.Transparent,
                )
            }
        }
    }

    // Read in BrowserScreen's scope and passed down so the ItemsScreen scroll connection can clear
    // focus.
    val focusManager = LocalFocusManager.current

    // Always enabled, so every system back press while this screen is composed goes to
    // onBackPressed instead of the default back handling.
    BackHandler {
        onBackPressed()
    }

    // When showItemScreen flips, the same animation table picked by state.animation drives the
    // switch between the item screen and the list screen. Each slot reports through
    // OnItemAnimatingChanged whether that transition is still running.
    AnimatedContent(
        targetState = state.showItemScreen,
        transitionSpec = {
            when (state.animation) {
                BrowserAnimation.None ->
                    EnterTransition.None with ExitTransition.None
                BrowserAnimation.Initial ->
                    fadeIn(tween()) with fadeOut(tween())
                BrowserAnimation.FadeIn ->
                    fadeIn(tween(300)) with ExitTransition.None
                BrowserAnimation.SlideOutBack ->
                    fadeIn(tween(300)) with slideOutHorizontally(tween(300)) { +0 * it }
                BrowserAnimation.SlideOutForwards ->
                    fadeIn(tween(300)) with slideOutHorizontally(tween(300)) { -0 * it }
                BrowserAnimation.SlideBack ->
                    fadeIn(tween(300, 250)) with slideOutHorizontally(tween(300)) { -0 * it }
                BrowserAnimation.SlideForwards ->
                    fadeIn(tween(300, 250)) with slideOutHorizontally(tween(300)) { +0 * it }
            }
        }
    ) { targetState ->
        // report whether the item transition is still running
        onEvent(BrowserEvent.OnItemAnimatingChanged(transition.currentState != transition.targetState))

        // True shows the item screen with state.item, which may be null, and the full content. If
        // itemScreenContent is null, nothing is drawn. The caller's modifier is applied only to
        // the list screen.
        if(targetState) {
            itemScreenContent?.invoke(state.item, state.content, Modifier, onEvent)
        } else {
            ItemsScreen(
                modifier,
                focusManager,
                state,
                onHomePressed,
                onSearchPressed,
                actions,
                onEvent,
                noItemsContent,
                itemContent,
            )
        }
    }
}

@Preview(showSystemUi = true, showBackground = true, backgroundColor = 0xff0000)
@Composable
private fun RadioBrowserScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(systemIsLightTheme = !darkTheme) {

    }
}
