/*
 * Builds the Tidal music browser in Compose. setTidalContent mounts TidalBrowser in a ComposeView.
 * TidalBrowser creates one BrowserViewModel and hands it, together with the NavHostController from
 * Browser, to TidalBrowserNavHost, whose string routes each open a screen backed by a view model
 * built from the route arguments. Screens share the BrowserViewModel's title stack: callers push a
 * title before navigating, and onBack pops it before popBackStack. Every destination except
 * MyCollection clears the sort options. Track taps go to the screen's own view model for playback,
 * and all other items go to the caller's onItemSelected.
 */
package com.ralbenor.tidalbrowser.ui

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.prirador.domain.entities.appsettings.BrowserViewSize
import com.prirador.domain.entities.appsettings.TidalBrowserSortOrder
import com.ralbenor.musicbrowser.R
import com.ralbenor.musicbrowser.domain.BrowserItem
import com.ralbenor.musicbrowser.domain.MenuItem
import com.ralbenor.musicbrowser.ui.Browser
import com.ralbenor.musicbrowser.ui.ListScreen
import com.ralbenor.musicbrowser.ui.PagerScreen
import com.ralbenor.musicbrowser.ui.SectionsScreen
import com.ralbenor.musicbrowser.ui.Title
import com.ralbenor.musicbrowser.ui.browserItem
import com.ralbenor.musicbrowser.ui.fadeInComposable
import com.ralbenor.musicbrowser.ui.slideInComposable
import com.ralbenor.musicbrowser.viewmodels.BrowserViewModel
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalEditorial
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalItem
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalTrack
import com.ralbenor.tidalbrowser.viewmodels.EditorialViewModel
import com.ralbenor.tidalbrowser.viewmodels.FavouriteViewModel
import com.ralbenor.tidalbrowser.viewmodels.FeaturedViewModel
import com.ralbenor.tidalbrowser.viewmodels.TidalListViewModel
import com.ralbenor.tidalbrowser.viewmodels.TidalSectionsViewModel
import com.ralbenor.tidallib.data.model.enums.TidalCategory
import com.ralbenor.tidallib.data.model.enums.TidalEditorialTypes
import com.ralbenor.tidallib.data.model.enums.TidalListType

/**
 * Entry point for View-based hosts. DisposeOnViewTreeLifecycleDestroyed keeps the composition
 * until the view tree's lifecycle owner is destroyed, rather than disposing it when the view is
 * detached.
 */
fun setTidalContent(
    composeView: ComposeView,
    playable: (MusicBrowserTidalTrack) -> Boolean,
    playTracks: (List<MusicBrowserTidalTrack>, MusicBrowserTidalTrack) -> Unit,
    showContextMenu: (BrowserItem, View) -> Unit,
    onItemSelected: (BrowserItem) -> Unit,
    onSearchClicked: () -> Unit,
    onOpenAppClicked: (String) -> Unit,
    onHomeClicked: () -> Unit,
) {
    composeView.apply {
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            NaimTheme {
                // Named arguments matter here because onHomeClicked and onOpenAppClicked are
                // declared in a different order in setTidalContent and TidalBrowser.
                TidalBrowser(
                    playable = playable,
                    playTracks = playTracks,
                    showContextMenu = showContextMenu,
                    onItemSelected = onItemSelected,
                    onSearchClicked = onSearchClicked,
                    onHomeClicked = onHomeClicked,
                    onOpenAppClicked = onOpenAppClicked,
                )
            }
        }
    }
}

@Composable
fun TidalBrowser(
    playable: (MusicBrowserTidalTrack) -> Boolean,
    playTracks: (List<MusicBrowserTidalTrack>, MusicBrowserTidalTrack) -> Unit,
    showContextMenu: (BrowserItem, View) -> Unit,
    onItemSelected: (BrowserItem) -> Unit,
    onSearchClicked: () -> Unit,
    onHomeClicked: () -> Unit,
    onOpenAppClicked: (String) -> Unit,
) {
    // Each TidalRoute becomes a side-menu entry made of its name and its title resource, listed in
    // the order shown.
    val menuItems = listOf(
        TidalRoute.HomeScreen,
        TidalRoute.Genres,
        TidalRoute.Moods,
        TidalRoute.TidalRising,
        TidalRoute.MyCollection,
        TidalRoute.OpenTidal
    ).map { MenuItem(it.name, Title.Resource(it.title)) }
    // The factory seeds the title stack with the HomeScreen title, which matches the NavHost
    // startDestination "HomeScreen". The same instance goes to Browser and to the nav graph, so
    // the toolbar and the screens share one title stack and one set of sort options.
    val viewModel: BrowserViewModel<TidalBrowserSortOrder> = viewModel(
        factory = BrowserViewModel.Factory<TidalBrowserSortOrder>(Title.Resource(TidalRoute.HomeScreen.title))
    )
    // Browser owns the NavHostController and passes it into this content lambda.
    Browser(
        icon = R.drawable.ic_tidal_logo,
        menuItems = menuItems,
        modifier = Modifier,
        viewModel = viewModel,
        onSearchClicked = onSearchClicked,
        onHomeClicked = onHomeClicked,
        onOpenAppClicked = onOpenAppClicked,
    ) { navHostController ->
        TidalBrowserNavHost(
            navHostController = navHostController,
            viewModel = viewModel,
            playable = playable,
            playTracks = playTracks,
            showContextMenu = showContextMenu,
            onItemSelected = onItemSelected
        )
    }
}

/**
 * Declares every destination of the Tidal browser on one NavHost. The three display settings are
 * collected once here and passed down as State objects, so each screen reads the current value
 * when it composes.
 */
@Composable
private fun TidalBrowserNavHost(
    navHostController: NavHostController,
    viewModel: BrowserViewModel<TidalBrowserSortOrder>,
    playable: (MusicBrowserTidalTrack) -> Boolean,
    playTracks: (List<MusicBrowserTidalTrack>, MusicBrowserTidalTrack) -> Unit,
    showContextMenu: (BrowserItem, View) -> Unit,
    onItemSelected: (MusicBrowserTidalItem) -> Unit
) {
    // These initial values apply until the flows emit: grid on, MEDIUM size and tap-for-options
    // off. collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED.
    val isGridState = viewModel.isGridFlow().collectAsStateWithLifecycle(initialValue = true)
    val sizeState: State<BrowserViewSize> =
        viewModel.sizeFlow.collectAsStateWithLifecycle(initialValue = BrowserViewSize.MEDIUM)
    val tapForOptionsState: State<Boolean?> =
        viewModel.tapForOptionsFlow.collectAsStateWithLifecycle(initialValue = false)
    // The graph builder is remembered, so the graph is rebuilt only when a key changes. The State
    // holders keep the same identity while their values change, so a new grid, size or tap setting
    // recomposes the screens without rebuilding the graph.
    NavHost(
        navController = navHostController,
        startDestination = "HomeScreen",
        builder = remember(
            viewModel, navHostController, playable, playTracks,
            showContextMenu, onItemSelected, tapForOptionsState, isGridState, sizeState
        ) {
            {
                // Home shows FEATURED sections for the New category. "More" on a section navigates
                // to "Featured/<route>".
                sectionsComposable(
                    viewModel = viewModel,
                    playable = playable,
                    playTracks = playTracks,
                    onItemSelected = onItemSelected,
                    navController = navHostController,
                    showContextMenu = showContextMenu,
                    tapForOptions = tapForOptionsState,
                    isGrid = isGridState,
                    size = sizeState,
                    route = "HomeScreen",
                    editorialType = TidalEditorialTypes.FEATURED,
                    category = TidalCategory.New,
                    navigateTo = "Featured",
                )
                // If the "type" argument is missing, the let is skipped and the destination
                // renders nothing.
                slideInComposable("Featured/{type}") { _, it ->
                    it.arguments?.getString("type")?.let { type ->
                        viewModel.setSortOptions(emptyList())
                        // The factory receives the raw type string from the route, along with the
                        // playable check and the play callback.
                        val sectionsViewModel: FeaturedViewModel =
                            viewModel(factory = FeaturedViewModel.Factory(type, playable, playTracks))
                        PagerScreen(
                            browserViewModel = viewModel,
                            viewModel = sectionsViewModel,
                            browserItem = tidalBrowserItem(
                                showContextMenu,
                                tapForOptionsState,
                                isGridState,
                                sizeState
                            ),
                            onItemSelected = remember(sectionsViewModel, onItemSelected) {
                                {
                                    // Tracks are handled by the screen's view model, which holds
                                    // the playable and playTracks callbacks. Every other item kind
                                    // is passed up to the host.
                                    if (it is MusicBrowserTidalTrack) {
                                        sectionsViewModel.onItemSelected(it)
                                    } else {
                                        onItemSelected(it)
                                    }
                                }
                            },
                            onBack = {
                                viewModel.pop()
                                navHostController.popBackStack()
                            }
                        )
                    }
                }
                // Genres and Moods differ only in route and editorial type. Both list editorial
                // entries and drill into Editorial or List routes.
                editorialComposable(
                    viewModel = viewModel,
                    navController = navHostController,
                    showContextMenu = showContextMenu,
                    tapForOptions = tapForOptionsState,
                    isGrid = isGridState,
                    size = sizeState,
                    route = "Genres",
                    editorialType = TidalEditorialTypes.GENRES

                )
                editorialComposable(
                    viewModel = viewModel,
                    navController = navHostController,
                    showContextMenu = showContextMenu,
                    tapForOptions = tapForOptionsState,
                    isGrid = isGridState,
                    size = sizeState,
                    route = "Moods",
                    editorialType = TidalEditorialTypes.MOODS
                )
                // editorialType must be an exact TidalEditorialTypes constant name, because
                // valueOf throws IllegalArgumentException for any other string.
                // editorialComposable fills it with editorialType.name and fills category with the
                // selected item's id.
                slideInComposable("Editorial/{editorialType}/{category}") { _, it ->
                    it.arguments?.getString("editorialType")?.let { editorialType ->
                        it.arguments?.getString("category")?.let { category ->
                            viewModel.setSortOptions(emptyList())
                            val sectionsViewModel: TidalSectionsViewModel = viewModel(
                                factory = TidalSectionsViewModel.Factory(
                                    editorialType = TidalEditorialTypes.valueOf(editorialType),
                                    category = category,
                                    playable = playable,
                                    play = playTracks,
                                )
                            )
                            SectionsScreen(
                                browserViewModel = viewModel,
                                viewModel = sectionsViewModel,
                                browserItem = tidalBrowserItem(
                                    showContextMenu,
                                    tapForOptionsState,
                                    isGridState,
                                    sizeState
                                ),
                                onItemSelected = remember(sectionsViewModel, onItemSelected) {
                                    {
                                        if (it is MusicBrowserTidalTrack) {
                                            sectionsViewModel.onItemSelected(it)
                                        } else {
                                            onItemSelected(it)
                                        }
                                    }
                                },
                                onMoreSelected = remember(
                                    viewModel,
                                    editorialType,
                                    category,
                                    navHostController
                                ) {
                                    { route, title ->
                                        viewModel.push(Title.Resource(title))
                                        // For example, GENRES with id "x" and section route
                                        // "Albums" gives "List/GENRES/x/Albums", which matches the
                                        // List destination below. The title is pushed first so
                                        // that onBack's pop stays balanced with the back stack.
                                        navHostController.navigate("List/$editorialType/$category/$route")
                                    }
                                },
                                onBack = {
                                    viewModel.pop()
                                    navHostController.popBackStack()
                                }
                            )
                        }

                    }
                }
                // Unlike Home, "More" here goes straight to a list: a section route "Tracks"
                // becomes "List/RISING/New/Tracks".
                sectionsComposable(
                    viewModel = viewModel,
                    playable = playable,
                    playTracks = playTracks,
                    onItemSelected = onItemSelected,
                    navController = navHostController,
                    showContextMenu = showContextMenu,
                    tapForOptions = tapForOptionsState,
                    isGrid = isGridState,
                    size = sizeState,
                    route = "TidalRising",
                    editorialType = TidalEditorialTypes.RISING,
                    category = TidalCategory.New,
                    navigateTo = "List/RISING/New",
                )
                // MyCollection is top-level, so onBack is null. It leaves sort options untouched,
                // and it passes item taps, tracks included, straight to the host's onItemSelected.
                fadeInComposable("MyCollection") { _, _ ->
                    val collectionViewModel: FavouriteViewModel =
                        viewModel(factory = FavouriteViewModel.Factory(playable))
                    PagerScreen(
                        browserViewModel = viewModel,
                        viewModel = collectionViewModel,
                        browserItem = tidalBrowserItem(
                            showContextMenu,
                            tapForOptionsState,
                            isGridState,
                            sizeState
                        ),
                        onItemSelected = onItemSelected,
                        onBack = null
                    )
                }
                // All three arguments reach TidalListViewModel as raw strings. If any one is
                // missing, nothing renders.
                slideInComposable("List/{editorialType}/{category}/{listType}") { _, it ->
                    it.arguments?.getString("editorialType")?.let { editorialType ->
                        it.arguments?.getString("category")?.let { category ->
                            it.arguments?.getString("listType")?.let { listType ->
                                viewModel.setSortOptions(emptyList())
                                // The adapter lambda accepts a nullable starting track. With
                                // tracks [a, b] and first null it plays ([a, b], a). With an empty
                                // list and a null first, nothing is played.
                                val listViewModel: TidalListViewModel = viewModel(
                                    factory = TidalListViewModel.Factory(
                                        editorialType, category, listType, playable,
                                        { tracks, first -> (first ?: tracks.firstOrNull())?.let { playTracks(tracks, it) } }
                                    )
                                )
                                // Track taps go to the list view model so it can start playback
                                // from that track. Other items go up to the host.
                                ListScreen(
                                    browserViewModel = viewModel,
                                    viewModel = listViewModel,
                                    browserItem = tidalBrowserItem(
                                        showContextMenu,
                                        tapForOptionsState,
                                        isGridState,
                                        sizeState
                                    ),
                                    onItemSelected = remember(listViewModel, onItemSelected) {
                                        {
                                            if (it is MusicBrowserTidalTrack) {
                                                listViewModel.onItemSelected(it)
                                            } else {
                                                onItemSelected(it)
                                            }
                                        }
                                    },
                                    onBack = {
                                        viewModel.pop()
                                        navHostController.popBackStack()
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * Reads isGrid.value and size.value during composition, so the calling screen recomposes when
 * either setting changes. A context-menu request with a null view is dropped. The tap predicate is
 * keyed on the State holder and reads its value at call time, so it stays current without a new
 * lambda. It is true only when the setting is exactly true, with null counting as off, and the
 * item is a track.
 */
@Composable
private fun <T : BrowserItem> tidalBrowserItem(
    showContextMenu: (BrowserItem, View) -> Unit,
    tapForOptions: State<Boolean?>,
    isGrid: State<Boolean>,
    size: State<BrowserViewSize>
): @Composable (T?, (T) -> Unit) -> Unit {
    return browserItem(
        isGrid = isGrid.value,
        size = size.value,
        showContextMenu = { item, view -> view?.let { showContextMenu(item, it) } },
        tapForOptions = remember(tapForOptions) { { tapForOptions.value == true && it is MusicBrowserTidalTrack } }
    )
}

/**
 * Registers a top-level screen that lists editorial entries of one type. Selecting an entry pushes
 * the entry's text title and navigates to a list or to a sections screen, depending on how many
 * content kinds the entry has.
 */
private fun NavGraphBuilder.editorialComposable(
    viewModel: BrowserViewModel<TidalBrowserSortOrder>,
    navController: NavHostController,
    showContextMenu: (BrowserItem, View) -> Unit,
    tapForOptions: State<Boolean?>,
    isGrid: State<Boolean>,
    size: State<BrowserViewSize>,
    route: String,
    editorialType: TidalEditorialTypes
) {
    fadeInComposable(route) { _, _ ->
        viewModel.setSortOptions(emptyList())
        val editorialViewModel: EditorialViewModel =
            viewModel(factory = EditorialViewModel.Factory(editorialType))
        ListScreen(
            browserViewModel = viewModel,
            viewModel = editorialViewModel,
            browserItem = tidalBrowserItem<MusicBrowserTidalEditorial>(
                showContextMenu,
                tapForOptions,
                isGrid,
                size,
            ),
            onItemSelected = remember(viewModel, editorialType, navController) {
                {
                    // The title is pushed before navigate so that the destination's onBack, which
                    // pops it, stays paired with this push.
                    viewModel.push(Title.Text(it.title))

                    // Collects the content kinds the entry offers, always in the order Playlists,
                    // Albums, Tracks, skipping any the entry lacks.
                    val listTypes = listOfNotNull(
                        TidalListType.Playlists.takeIf { _ -> it.hasPlaylists },
                        TidalListType.Albums.takeIf { _ -> it.hasAlbums },
                        TidalListType.Tracks.takeIf { _ -> it.hasTracks },
                    )

                    // With a single list type, skip the sections screen and open that list directly
                    val navigateTo = when (listTypes.size) {
                        // For example, a MOODS entry with id "m1" that has only albums opens
                        // "List/MOODS/m1/Albums". With zero kinds, or with two or more, the else
                        // branch opens "Editorial/MOODS/m1".
                        1 -> "List/${editorialType.name}/${it.id}/${listTypes.first().name}"
                        else -> "Editorial/${editorialType.name}/${it.id}"
                    }

                    // Both possible routes are registered in TidalBrowserNavHost with matching
                    // argument patterns.
                    navController.navigate(navigateTo)

                }
            },
            onBack = null
        )

    }
}

/**
 * Shared by Home and TidalRising. The section screen's "More" action navigates to navigateTo plus
 * the section's route, so each caller chooses where "More" leads.
 */
private fun NavGraphBuilder.sectionsComposable(
    viewModel: BrowserViewModel<TidalBrowserSortOrder>,
    playable: (MusicBrowserTidalTrack) -> Boolean,
    playTracks: (List<MusicBrowserTidalTrack>, MusicBrowserTidalTrack) -> Unit,
    onItemSelected: (MusicBrowserTidalItem) -> Unit,
    navController: NavHostController,
    showContextMenu: (BrowserItem, View) -> Unit,
    tapForOptions: State<Boolean?>,
    isGrid: State<Boolean>,
    size: State<BrowserViewSize>,
    route: String,
    editorialType: TidalEditorialTypes,
    category: TidalCategory,
    navigateTo: String
) {
    // This is a top-level destination, so onBack is null further down.
    fadeInComposable(route) { _, _ ->
        viewModel.setSortOptions(emptyList())
        // The category is passed by its enum name, the same string form the Editorial route hands
        // to this factory.
        val featuredViewModel: TidalSectionsViewModel = viewModel(
            factory = TidalSectionsViewModel.Factory(
                editorialType = editorialType,
                category = category.name,
                playable = playable,
                play = playTracks,
            )
        )
        // The item renderer is typed for MusicBrowserTidalItem so it can show both tracks and
        // non-track items in the sections.
        SectionsScreen(
            browserViewModel = viewModel,
            viewModel = featuredViewModel,
            browserItem = tidalBrowserItem<MusicBrowserTidalItem>(
                showContextMenu,
                tapForOptions,
                isGrid,
                size,
            ),
            onItemSelected = remember(featuredViewModel, onItemSelected) {
                {
                    // Same routing as the other section screens: tracks go to the sections view
                    // model for playback, and everything else goes up to the host.
                    if (it is MusicBrowserTidalTrack) {
                        featuredViewModel.onItemSelected(it)
                    } else {
                        onItemSelected(it)
                    }
                }
            },
            onMoreSelected = remember(viewModel, navController, navigateTo) {
                { route, title ->
                    viewModel.push(Title.Resource(title))
                    // With navigateTo "Featured" and a section route "r", this opens "Featured/r",
                    // which the Featured/{type} destination reads as its type.
                    navController.navigate("$navigateTo/$route")
                }
            },
            onBack = null
        )

    }
}
