/*
 * Hosts one music browser for a single bound product, chosen by a browser-type ordinal in the
 * launching intent. onCreate either mounts a Compose browser screen (library, UPnP, USB and radio
 * browsers, and Tidal without a deep link) or inflates a nav-graph layout (Qobuz, Favourites,
 * Tidal deep links and the remaining types). It then wires LiveData from
 * WorkAroundActivityViewModel to navigation, context and sort menus, error display and chrome
 * visibility. The ProductId extra must be present, because all three view models and the context
 * menu delegate derive from it. Screens opened through NavigateIntent share one result launcher,
 * and a RESULT_OK from any of them finishes this activity.
 */
package com.ralbenor.nstream.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation

import com.prirador.domain.entities.MusicBrowser
import com.prirador.domain.entities.appsettings.BrowserSort
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ListAudioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SortType
import com.ralbenor.UserMessage
import com.ralbenor.UserMessageQueue
import com.ralbenor.audiometadata.core.TidalIdentifyBodger
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.browser.navgraphworkarounds.Chrome
import com.ralbenor.browser.navgraphworkarounds.SelectPresetPositionListener
import com.ralbenor.browser.navgraphworkarounds.ShowFullScreenContextListener
import com.ralbenor.browser.navgraphworkarounds.ShowMetadataEditorListener
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.presentation.BrowserRootScreen
import com.ralbenor.browser.presentation.shared.ContextMenuItem
import com.ralbenor.browser.ui.showError
import com.ralbenor.browser.ui.showErrorAndGoBack
import com.ralbenor.browser.ui.showPlaybackFailureNotification
import com.ralbenor.browser.ui.SortFilterMenuDelegate
import com.ralbenor.browser.ui.SortFilterMenuDelegateImpl
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.ui.sortfiltermenu.OnFilterOptionSelectedListener
import com.ralbenor.browser.ui.sortfiltermenu.OnSortOptionSelectedListener
import com.ralbenor.browser.ui.sortfiltermenu.SortFilterMenuContent
import com.ralbenor.browser.viewmodel.BoundProductViewModel
import com.ralbenor.browser.viewmodel.delegates.PlaybackError
import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.contextmenu.ui.ContextMenuOptions
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener
import com.ralbenor.contextmenu.ui.OnPresetSelectedListener
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections
import com.ralbenor.firmwareupdate.FirmwareUpdateActivity
import com.ralbenor.model.types.implementations.BrowserType
import com.ralbenor.musicbrowser.domain.BrowserItem
import com.ralbenor.nstream.NavigateIntent
import com.ralbenor.nstream.NavigateTo
import com.ralbenor.nstream.NStreamApplication
import com.ralbenor.nstream.R
import com.ralbenor.nstream.ui.browse.ActivityEditMetadata
import com.ralbenor.nstream.ui.nowplaying.UIManager
import com.ralbenor.nstream.viewmodel.MainViewModel
import com.ralbenor.qobuzbrowser.LoginStandAloneActivity
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.sharedui.themes.ThemedActivity
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalAlbum
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalArtist
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalPlaylist
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalTrack
import com.ralbenor.tidalbrowser.ui.setTidalContent
import com.ralbenor.tidallib.data.model.enums.TidalAudioMode
import com.ralbenor.tidallogin.update.TidalUpdateFragment
import com.ralbenor.userstation.UserStationActivity

import io.sentry.Breadcrumb
import io.sentry.Sentry

import java.net.URL

import kotlin.coroutines.resume

import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

/**
 * Several of the implemented callbacks have empty bodies: the UIManager full-screen pair,
 * onGridSelected, onListSelected, onSortSelected and onApplyFilter. Destination changes, preset
 * selection, full-screen context menus, the metadata editor and the Tidal update callbacks do real
 * work. The navigation helpers look up the controller for nav_host_fragment on every call, so they
 * only work once a layout containing that host has been set.
 */
class ModuleLauncherStopGapActivity
    : NStreamActivity(),
    ErrorMessageHandler.OnShowDialogListener,
    UIManager.FullScreenListener,
    FilterMenuFragment.OnFragmentInteractionListener,
    MainActivityWrapper,
    NavController.OnDestinationChangedListener,
    ShowFullScreenContextListener,
    SelectPresetPositionListener,
    ShowMetadataEditorListener,
    TidalUpdateFragment.TidalUpdateListener
{

    // Looked up in onCreate from ui__input_fragment. It stays null when the chosen layout has no
    // such fragment, and then the showChrome observer has nothing to show or hide.
    private var _nowPlayingFragment: UIManager? = null
    // Built in onCreate around _userMessage and cleaned up in onDestroy. It stays null when
    // onCreate finishes early, which is why onDestroy uses a safe call.
    private var _userMessageQueue: UserMessageQueue? = null

    // The factory runs lazily on first access. It throws NullPointerException when the intent has
    // no extras, or when the extras lack a ProductId under the key that start() writes. For
    // example, extras that hold only the browser type make getParcelable return null, and the
    // elvis branch throws.
    private val _boundProductViewModel: BoundProductViewModel by viewModels {
        when (intent.extras) {
            null -> throw NullPointerException("Home Activity cannot be started without a Device")
            else -> intent.extras!!.getParcelable<ProductId>("7e39eb74-1dca-42e2-9a33-26e7d87dbe14") ?: throw NullPointerException("Home Activity cannot be started without a Device")
        }.let { BoundProductViewModel.Factory(it) }
    }
    // The factory reads _boundProductViewModel.productId, so the first access to this view model
    // also forces the bound view model's factory and inherits its failure on a missing extra.
    private val _viewModel: MainViewModel by viewModels {
        val productId = _boundProductViewModel.productId
        MainViewModel.Factory(productId)
    }

    // Its view is attached in onCreate from ui__user_message, and any shown message is hidden in
    // onPause.
    private val _userMessage = UserMessage()
    // Receives onResume and onPause from this activity's own overrides. Its dialog callback,
    // onShowDialog, has an empty body here.
    private val _errorMessages = ErrorMessageHandler(this)
    // Assigned in onCreate only after the activityStateValid check passes. Code that touches it
    // before that point, or after an early finish, throws UninitializedPropertyAccessException.
    // The lazy delegates below first read it on their first use, which happens after onCreate has
    // assigned it.
    internal lateinit var _workaroundViewModel: WorkAroundActivityViewModel

    // Built on first use by a context-menu request. It reads the ProductId extra straight from the
    // intent rather than through the bound view model, and throws if the extra is absent. The
    // bound reference _workaroundViewModel::showBusy is resolved at construction, so the delegate
    // must not be touched before onCreate assigns that view model. The remaining arguments are
    // callbacks for showing the menu, picking a preset slot, reporting playback errors, deleting
    // alarm presets and editing user stations.
    private val contextMenuDelegate: ContextMenuDelegate by lazy {
        ContextMenuDelegateImpl(
            intent.getParcelableExtra<ProductId?>("7e39eb74-1dca-42e2-9a33-26e7d87dbe14")
                ?: throw NullPointerException("Context menu cannot be started without an associated Device"),
            lifecycleScope,
            this,
            ::onShowContextMenu,
            _workaroundViewModel::showBusy,
            ::onSelectPresetPosition,
            ::showPlaybackError,
            ::onDeleteAlarmPreset,
            ::openEditUserStation
        )
    }

    // Lazily built sort and filter delegate. Both listeners forward the user's choice to the
    // workaround view model, and the delegate displays its menu through onShowSortFilterMenu.
    private val sortFilterMenuDelegate: SortFilterMenuDelegate by lazy {
        SortFilterMenuDelegateImpl(
            this,
            object : OnSortOptionSelectedListener {
                override fun onSortSelected(sortBy: SortBy) {
                    _workaroundViewModel.setSortMode(sortBy)
                }
            },
            object : OnFilterOptionSelectedListener {
                override fun onFilterSelected(filter: FilterMode) {
                    _workaroundViewModel.setFilterMode(filter)
                }
            },
            ::onShowSortFilterMenu
        )
    }
    // Registered as a field initializer, because the activity result API requires registration
    // before the activity reaches STARTED. Every NavigateIntent launched here goes through this
    // launcher. A RESULT_OK from the child finishes this activity as well, and any other result
    // leaves it on screen.
    private val showAudioId: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK)
            finish()
    }

    // Order matters here: the state check, then view model creation, then the layout for the
    // browser type, then view lookups in that layout, and only after that the navigation listener,
    // the starting-point navigation and the observers.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the shared themed state is invalid, the activity finishes before any view model or
        // view setup. onDestroy still runs afterwards.
        if (!ThemedActivity.activityStateValid) {
            finish()
            return
        }

        // Must be created before any observer, lambda or delegate below reads it. Its factory is
        // keyed on the bound product id.
        _workaroundViewModel = ViewModelProvider(this, WorkAroundActivityViewModel.Factory(_boundProductViewModel.productId)).get(WorkAroundActivityViewModel::class.java)
        val deviceId = _boundProductViewModel.productId

        if (NStreamApplication.isPhoneLayout()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }

        // True when an album, playlist or artist extra is present. The favourite-category extra
        // does not count. Only the Tidal branch uses this flag, to choose between the nav-graph
        // layout and the Compose browser.
        val deeplink = intent.hasExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_ALBUM_ID") || intent.hasExtra(
            "com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_PLAYLIST_ID") || intent.hasExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_ARTIST_ID")

        // The extra holds BrowserType.ordinal, as written by start(). getInt returns 0 when the
        // key is missing, which selects the first constant. An index outside values() throws
        // ArrayIndexOutOfBoundsException.
        val browserType = BrowserType.values()[intent!!.extras!!.getInt(
            "com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_BROWSER_TYPE")]
        // Every type in this branch shares one Compose screen and differs only in productVersion,
        // browser and the optional radio id.
        when (browserType) {
            BrowserType.USB, BrowserType.USBLegacy, BrowserType.Radio, BrowserType.RadioLegacy, BrowserType.UPnPCompat, BrowserType.UPnP, BrowserType.Artists, BrowserType.Genres, BrowserType.Albums, BrowserType.NewestMusic, BrowserType.Composers, BrowserType.Conductors, BrowserType.More -> {
                supportActionBar?.hide()
                val productVersion: String
                val browser: MusicBrowser

                // Only the six source kinds get their own string. Category types such as Albums,
                // Genres or More fall to else and become "UPNP". For example,
                // BrowserType.Conductors gives "UPNP".
                when (browserType) {
                    BrowserType.USB -> productVersion = "USB"
                    BrowserType.USBLegacy -> productVersion = "USB_LEGACY"
                    BrowserType.Radio -> productVersion = "RADIO"
                    BrowserType.RadioLegacy -> productVersion = "RADIO_LEGACY"
                    BrowserType.UPnPCompat -> productVersion = "UPNP_COMPAT"
                    BrowserType.UPnP -> productVersion = "UPNP"
                    else -> productVersion = "UPNP"
                }
                // Category types map one-to-one to a MusicBrowser. The USB, radio and UPnP
                // variants fall to else and choose Uniti or Leo from _viewModel.isLegacy. For
                // example, BrowserType.USB on a legacy product gives MusicBrowser.Uniti.
                browser = when (browserType) {
                    BrowserType.Albums-> MusicBrowser.Albums
                    BrowserType.Artists -> MusicBrowser.Artists
                    BrowserType.Genres -> MusicBrowser.Genres
                    BrowserType.NewestMusic -> MusicBrowser.NewestMusic
                    BrowserType.Composers -> MusicBrowser.Composers
                    BrowserType.Conductors -> MusicBrowser.Conductors
                    BrowserType.More -> MusicBrowser.More
                    else -> if (_viewModel.isLegacy) MusicBrowser.Uniti else MusicBrowser.Leo
                }
                // Only Radio reads the radio-id extra. The as? cast yields null when the extra is
                // missing or is not an IRadioId, and start() writes it only for IRadioId values.
                val id = when (browserType) {
                    BrowserType.Radio -> intent.getParcelableExtra<Parcelable>(
                        "com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_RADIO_ID") as? IRadioId
                    else -> null
                }

                setContentView(R.layout.activity_browser_container)
                findViewById<ComposeView>(R.id.browserRootComposeView).apply {
                    // Ties disposal of the composition to the view tree's lifecycle.
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent { NaimTheme {
                        // Runs inside composition, so the status bar colour is reapplied from the
                        // theme's background on each recomposition of this block.
                        window.statusBarColor = MaterialTheme.colorScheme.background.toArgb()
                        // Each callback reference is remembered with the activity as key, so
                        // BrowserRootScreen receives the same function objects on every
                        // recomposition for this activity instance.
                        BrowserRootScreen(deviceId, id, _workaroundViewModel, productVersion, browser,
                            remember(this@ModuleLauncherStopGapActivity) { ::showContextMenu },
                            remember(this@ModuleLauncherStopGapActivity) { ::showSortMenu },
                            remember(this@ModuleLauncherStopGapActivity) { ::showSearchMenu },
                            remember(this@ModuleLauncherStopGapActivity) { ::showAudioId },
                            remember(this@ModuleLauncherStopGapActivity) { ::openAddUserStation },
                            remember(this@ModuleLauncherStopGapActivity) { ::finish })
                    } }
                }
            }
            // Qobuz, Favourites, Tidal deep links and the else branch inflate layouts that host
            // nav_host_fragment, which the navigation code below depends on.
            BrowserType.Qobuz -> {
                setContentView(R.layout.activity_qobuz_stop_gap)
            }
            BrowserType.Favourites -> {
                setContentView(R.layout.activity_favourites_stop_gap)
            }
            BrowserType.Tidal -> {
                // Deep links go through the nav graph layout, otherwise the Tidal compose browser is shown
                if (deeplink) {
                    setContentView(R.layout.activity_qobuz_stop_gap)
                } else {
                    // The action bar is hidden here, but the showTopBar observer can show it again
                    // later.
                    supportActionBar?.hide()

                    setContentView(R.layout.activity_browser_container)
                    // Tidal callbacks map browser items to the shared play, context-menu, search
                    // and app-launch handlers. When the trailing lambda is invoked, it reports
                    // RESULT_OK to the caller and finishes.
                    setTidalContent(
                        findViewById(R.id.browserRootComposeView),
                        ::tidalTrackPlayable,
                        ::tidalTracksPlay,
                        ::showTidalContextMenu,
                        ::tidalItemSelected,
                        ::showSearchMenu,
                        ::openApp,
                    ) {
                        setResult(
                                        RESULT_OK,
                        )
                        finish()
                    }
                }
            }
            else -> {
                setContentView(R.layout.activity_qobuz_stop_gap)
            }
        }

        // Records which browser type this activity was created with, as a Sentry breadcrumb.
        val breadcrumb = Breadcrumb();
        breadcrumb.setMessage("module");
        breadcrumb.setData("create", browserType.toString());
        Sentry.addBreadcrumb(breadcrumb);

        // findViewById searches whichever layout was set above, so the view belongs to that
        // layout.
        _userMessage.userMessageView = findViewById(R.id.ui__user_message)
        _userMessageQueue = UserMessageQueue(_userMessage)
        // The nullable cast keeps a missing fragment as null. A fragment of another type under
        // this id throws ClassCastException.
        _nowPlayingFragment = supportFragmentManager.findFragmentById(R.id.ui__input_fragment) as UIManager?

        _viewModel.canUserOperateProduct.observe(this) {
            // As soon as the product is reported inoperable, the activity finishes with RESULT_OK
            // and no exit animation.
            if (!it) {
                Timber.w("Product Inoperable.  Quiting to Rooms")
                quitActivity(RESULT_OK)
            }
        }

        // The busy view is handed to the view model, and later showBusy calls toggle it. Its
        // lookup returns null when the layout has no such view.
        val busyView =  findViewById<android.view.View>(R.id.busy_browser_activity)
        _workaroundViewModel.setBusy(busyView)

        // Shows or hides the now-playing fragment whenever the chrome flag changes.
        _workaroundViewModel.showChrome.observe(this) {
            if (it) {
                _nowPlayingFragment?.show()
            } else {
                _nowPlayingFragment?.hide()
            }
        }

        // Lets the view model override the action bar visibility chosen in the layout branches
        // above.
        _workaroundViewModel.showTopBar.observe(this) {
            if (it) {
                supportActionBar?.show()
            } else {
                supportActionBar?.hide()
            }
        }

        // Only the Qobuz, Favourites and Naim types register this activity as a destination
        // listener. takeIf turns every type except Qobuz into null, so only Qobuz also observes
        // its credentials.
        when (browserType!!) {
            BrowserType.Qobuz, BrowserType.Favourites, BrowserType.Naim -> {
                Navigation.findNavController(this, R.id.nav_host_fragment)
                    .apply {
                        addOnDestinationChangedListener(this@ModuleLauncherStopGapActivity)
                    }
                    .takeIf { browserType == BrowserType.Qobuz }
                    ?.let {
                        // Each emission of false navigates to the login fragment again, so
                        // repeated false values push repeated login screens.
                        _workaroundViewModel.hasQobuzCredentials.observe(this) {
                            if (!it) {
                                Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.action_global_loginFragment) } }
                    }
            }
            else -> {}
        }

        // Runs after the destination listener is attached. It starts by clearing busy and then
        // applies any album, playlist, artist or category extra. On recreation the restored
        // navigation state already holds that screen, so only busy is cleared.
        if (savedInstanceState == null) hackInDifferentStartingPoint(deviceId, browserType) else _workaroundViewModel.showBusy(false)

        // Registers this activity to receive full-screen context menu, preset position and
        // metadata editor requests from the view model.
        _workaroundViewModel.setOnShowFullscreenContextListener(this)
        _workaroundViewModel.setOnShowSelectPresetPositionListener(this)
        _workaroundViewModel.setOnShowMetatdataEditor(this)

        // Each pair is passed to the delegate together with album and artist navigation lambdas.
        // Those lambdas use the browserType captured here to pick the favourites graph or the main
        // graph. The coroutine runs in lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        _workaroundViewModel.selectFavouriteContextMenu.observe(this) {
            lifecycleScope.launch {
                contextMenuDelegate.openContextMenu(it.first, it.second, { albumId ->
                    gotoAlbum(albumId, deviceId, browserType)
                }, { artistId ->
                    gotoArtist(artistId, deviceId, browserType)
                })
            }
        }

        // Handled exactly like favourite context menus, but driven by a separate LiveData.
        _workaroundViewModel.selectPresetContextMenu.observe(this) {
            lifecycleScope.launch {
                contextMenuDelegate.openContextMenu(it.first, it.second, { albumId ->
                    gotoAlbum(albumId, deviceId, browserType)
                }, { artistId ->
                    gotoArtist(artistId, deviceId, browserType)
                })
            }
        }

        // The menu opens inside a coroutine because the delegate's open is called from
        // lifecycleScope.
        _workaroundViewModel.showSortFilterMenu.observe(this) {
            lifecycleScope.launch {
                sortFilterMenuDelegate.open(it.first, it.second)
            }
        }


        // Each emission is an id paired with a product id. The product id comes from the event
        // rather than from the bound view model.
        _workaroundViewModel.gotoArtist.observe(this) { (it, productId) ->
            gotoArtist(it, productId, browserType)
        }

        _workaroundViewModel.gotoAlbum.observe(this) { (it, productId) ->
            gotoAlbum(it, productId, browserType)
        }

        _workaroundViewModel.gotoPlaylist.observe(this) { (it, productId) ->
            gotoPlaylist(it, productId, browserType)
        }

        // Opens a favourites list screen for the emitted category.
        _workaroundViewModel.gotoMoreFavourites.observe(this) {
            gotoMoreFavourites(it)
        }

        // GO_BACK errors give showErrorAndGoBack a lambda that performs a back press. Every other
        // failure response only shows the error.
        _workaroundViewModel.showError.observe(this) {
            when (it.second) {
                Chrome.FailureResponse.GO_BACK -> showErrorAndGoBack(it.first) { onBackPressedDispatcher.onBackPressed() }
                else -> showError(it.first)
            }
        }

        // Playback errors are routed to the same handler the context menu delegate uses.
        _workaroundViewModel.showPlaybackError.observe(this, Observer {
            showPlaybackError(it)
        })

        // A Tidal authentication failure opens the Tidal login prompt.
        _workaroundViewModel.tidalAuthFailure.observe(this) {
            userPromptForTidalAccount()
        }
    }

    // getLaunchIntentForPackage returns null for a package with no launch activity. The launch can
    // also throw ActivityNotFoundException, which is caught. Both failures fall through to the log
    // line, and only a successful start returns early.
    private fun openApp(packageName: String) {
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            try {
                startActivity(it)
                return@openApp
            } catch (e: ActivityNotFoundException) {
            }
        }
        Timber.e("Unable to open app with package: $packageName")
    }

    private fun userPromptForTidalAccount() {
        // Passes the view model's snapshot of OAuth support, read at the moment the prompt opens.
        TidalLoginDialog.userPromptForTidalAccount(this, _boundProductViewModel.productId, _viewModel.tidalOAuthSupportedSnapshot)
    }

    private fun promptForOAuthUpdate() {
        // The update fragment is shown only when the view model asks for it. manualUpdateRequired
        // is read at that moment and passed to the fragment's constructor.
        if (_viewModel.shouldPromptForOAuthUpdate) {
            TidalUpdateFragment(_viewModel.manualUpdateRequired).apply {
                show(supportFragmentManager, "tidal_oauth_prompt")
            }
        }
    }

    override fun tidalUpdateFirmware() {
        // Opens the firmware update screen for the bound product.
        FirmwareUpdateActivity.start(this, 3, _boundProductViewModel.productId)
    }

    override fun tidalShowUpdateReminder(show: Boolean) {
        // Forwards the reminder choice from the update fragment to the view model.
        _viewModel.tidalShowUpdatePrompt(show)
    }

    private fun showQobuzLogin() {
        // Opens the standalone Qobuz login for the bound product.
        LoginStandAloneActivity.start(this, _boundProductViewModel.productId)
    }

    // Checks extras in a fixed order: album, then playlist, then artist, then (for Favourites
    // only) favourite category. Only the first match navigates. Each present extra needs a layout
    // with nav_host_fragment, because findNavController throws otherwise. The !! on each value
    // throws when the key exists but holds no value of the requested type.
    private fun hackInDifferentStartingPoint(deviceId: ProductId, browserType: BrowserType) {

        // Busy is cleared first, so it is also cleared when no extra matches.
        _workaroundViewModel.showBusy(false)

        when (browserType) {
            BrowserType.Favourites -> {
                if (intent.hasExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_ALBUM_ID")) {
                    Navigation.findNavController(this, R.id.nav_host_fragment).navigate(
                        FavouritesNavGraphDirections.actionGlobalProxyAlbumFragment(
                            intent.getParcelableExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_ALBUM_ID")!!, deviceId))
                } else if (intent.hasExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_PLAYLIST_ID")) {
                    Navigation.findNavController(this, R.id.nav_host_fragment).navigate(
                        FavouritesNavGraphDirections.actionGlobalProxyPlaylistFragment(
                            intent.getParcelableExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_PLAYLIST_ID")!!, deviceId))
                } else if (intent.hasExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_ARTIST_ID")) {
                    Navigation.findNavController(this, R.id.nav_host_fragment).navigate(
                        FavouritesNavGraphDirections.actionGlobalProxyArtistFragment(
                            intent.getParcelableExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_ARTIST_ID")!!, deviceId))
                } else if (intent.hasExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_SHOW_FAVOURITE_CATEGORY")) {
                    // valueOf throws IllegalArgumentException when the string is not a
                    // FavouriteCategory name.
                    val category = FavouriteCategory.valueOf(intent.getStringExtra(
                        "com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_SHOW_FAVOURITE_CATEGORY")!!)
                    gotoMoreFavourites(category)
                }
            }
            else -> {
                if (intent.hasExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_ALBUM_ID")) {
                    Navigation.findNavController(this, R.id.nav_host_fragment).navigate(
                        NavGraphDirections.actionGlobalProxyAlbumFragment(
                            intent.getParcelableExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_ALBUM_ID")!!, deviceId))
                } else if (intent.hasExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_PLAYLIST_ID")) {
                    // Unlike the album and artist actions, the main graph's playlist action takes
                    // only the playlist id and no device id.
                    Navigation.findNavController(this, R.id.nav_host_fragment).navigate(
                        NavGraphDirections.actionGlobalPlaylistFragment(
                            intent.getParcelableExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_PLAYLIST_ID")!!))
                } else if (intent.hasExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_ARTIST_ID")) {
                    Navigation.findNavController(this, R.id.nav_host_fragment).navigate(
                        NavGraphDirections.actionGlobalProxyArtistFragment(
                            intent.getParcelableExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_ARTIST_ID")!!, deviceId))
                }
            }
        }
    }

    // Favourites uses its own graph's album action. Every other type uses the main graph, so the
    // caller's browserType decides which graph the action comes from.
    private fun gotoAlbum(albumId: AlbumId, productId: ProductId, browserType: BrowserType) {

        val nav = Navigation.findNavController(this, R.id.nav_host_fragment)

        when (browserType) {
            BrowserType.Favourites -> nav.navigate(FavouritesNavGraphDirections.actionGlobalFavouriteAlbumFragment(albumId, productId))
            else -> nav.navigate(NavGraphDirections.actionGlobalAlbumFragment(albumId, productId))
        }
    }

    private fun gotoArtist(artistId: ArtistId, productId: ProductId, browserType: BrowserType) {

        val nav = Navigation.findNavController(this, R.id.nav_host_fragment)

        when (browserType) {
            BrowserType.Favourites -> nav.navigate(FavouritesNavGraphDirections.actionGlobalArtistFragment(artistId, productId))
            else -> nav.navigate(NavGraphDirections.actionGlobalArtistFragment(artistId, productId))
        }
    }

    // The Favourites action carries the product id, while the main graph's playlist action
    // receives only the playlist id.
    private fun gotoPlaylist(playlistId: PlaylistId, productId: ProductId, browserType: BrowserType) {

        val nav = Navigation.findNavController(this, R.id.nav_host_fragment)

        when (browserType) {
            BrowserType.Favourites -> nav.navigate(FavouritesNavGraphDirections.actionGlobalFavouritePlaylistFragment(playlistId, productId))
            else -> nav.navigate(NavGraphDirections.actionGlobalPlaylistFragment(playlistId))
        }
    }

    // Always navigates within the favourites graph, whatever the browser type, so it assumes the
    // favourites nav graph is hosted.
    private fun gotoMoreFavourites(category: FavouriteCategory) {
        val nav = Navigation.findNavController(this, R.id.nav_host_fragment)
        when (category) {
            FavouriteCategory.TRACKS -> nav.navigate(FavouritesNavGraphDirections.actionGlobalFavouriteTracksFragment())
            FavouriteCategory.ALBUMS -> nav.navigate(FavouritesNavGraphDirections.actionGlobalFavouriteAlbumsFragment())
            FavouriteCategory.ARTISTS -> nav.navigate(FavouritesNavGraphDirections.actionGlobalFavouriteArtistsFragment())
            FavouriteCategory.PLAYLISTS -> nav.navigate(FavouritesNavGraphDirections.actionGlobalFavouritePlaylistsFragment())
            FavouriteCategory.FM -> nav.navigate(FavouritesNavGraphDirections.actionGlobalFavouriteFmsFragment())
            FavouriteCategory.DAB -> nav.navigate(FavouritesNavGraphDirections.actionGlobalFavouriteDabsFragment())
            FavouriteCategory.IRADIO -> nav.navigate(FavouritesNavGraphDirections.actionGlobalFavouriteIRadiosFragment())
            FavouriteCategory.SPOTIFY -> nav.navigate(FavouritesNavGraphDirections.actionGlobalFavouriteSpotifysFragment())
            FavouriteCategory.PRESETS -> nav.navigate(FavouritesNavGraphDirections.actionGlobalPresetsFragment())
        }
    }

    // The override has an empty body, so titles passed through this method never reach the action
    // bar.
    override fun setTitle(title: CharSequence) {
    }

    // Any completed navigation clears the busy indicator, including the navigations started by the
    // starting-point code and the goto helpers.
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        _workaroundViewModel.showBusy(false)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // For RIP_MONITOR and SETTINGS the resultCode is ignored. Only an AlbumId extra in the
            // returned data triggers navigation. Every other request code is left to super, which
            // dispatches the result elsewhere.
            if (requestCode == RIP_MONITOR || requestCode == SETTINGS) {
                if (data != null) {
                    data.extras?.getParcelable<AlbumId>("bfbc32d6-9591-48b5-8845-d3e4fb045adf")?.let {
                        // We need to exit out of the navhost graph and open
                        NavigateTo(_boundProductViewModel.productId, it, this, false)
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
    }

    override fun onResume() {
        super.onResume()
        // Keeps the error handler in step with the activity's visible lifecycle.
        _errorMessages.onResume()
    }

    override fun onPause() {
        super.onPause()
        _errorMessages.onPause()
        // Hides any message still showing when the activity is paused.
        _userMessage.hideMessage()
    }

    override fun onDestroy() {
        // Releases the queue before the activity is torn down. The queue is null when onCreate
        // exited early.
        _userMessageQueue?.cleanUp()
        super.onDestroy()
    }

    /* INTERFACE OnShowDialogListener */
    override fun onShowDialog(handler: ErrorMessageHandler, dialog: AlertDialog) = Unit

    // The result is set before finish so that the caller receives it. overridePendingTransition(0,
    // 0) called after finish suppresses the exit animation.
    private fun quitActivity(result: Int) {
        setResult(result)
        finish()
        overridePendingTransition(0, 0)
    }

    /* UIManager.FullScreenListener Interface */
    override fun onFullscreenOpen() {
    }

    /* UIManager.FullScreenListener Interface */
    override fun onFullscreenClose() {
    }

    /* MainActivityWrapper Interface */
    override fun onGridSelected() {
    }

    /* MainActivityWrapper Interface */
    override fun onListSelected() {
    }

    /* MainActivityWrapper Interface */
    override fun onSortSelected() {
    }

    /* FilterMenuFragment.OnFragmentInteractionListener Interface */
    override fun onApplyFilter(filter: String) {
    }

    // Leaves the activity and reports RESULT_OK to the caller.
    override fun onNavigate() {
        quitActivity(RESULT_OK)
    }

    override fun onShowContextMenu(
        contextModel: ContextMenuModel,
        onOption: OnContextMenuOptionSelectedListener,
        onPlaylist: OnContextMenuPlaylistSelectedListener
    ) {
        // Only the model's content is used. The full-screen menu receives the option and playlist
        // listeners unchanged.
        ContextMenuWrapper.openFullScreenContextMenu(contextModel.content, onOption, onPlaylist)
    }

    // The delegate calls this to display its menu. The listeners forward to the view model just as
    // the delegate's own listeners do.
    private fun onShowSortFilterMenu(contextModel: SortFilterMenuContent) {
        SortFilterMenuWrapper.openFullScreenContextMenu(
            contextModel,
            object : OnSortOptionSelectedListener {
                override fun onSortSelected(sortBy: SortBy) {
                    _workaroundViewModel.setSortMode(sortBy)
                }
            },
            object : OnFilterOptionSelectedListener {
                override fun onFilterSelected(filter: FilterMode) {
                    _workaroundViewModel.setFilterMode(filter)
                }
            }
        )
    }

    // When massiveGreatDeviceInterface returns null, neither callback fires and the request is
    // silently dropped.
    override fun onSelectPresetPosition(
        title: String,
        artworkURL: URL?,
        drawablePlaceholder: Int,
        confirmationRequired: Boolean,
        onPresetDeclined: () -> Unit,
        onPresetSelected: OnPresetSelectedListener
    ) {
        _viewModel.massiveGreatDeviceInterface()?.let { device ->
            if (!confirmationRequired && device.presetPositions.isEmpty()) {
                onPresetSelected.onSlotSelected(0)
            } else {
                SelectPresetPositionFragment.promptForPresetLocation(
                    title,
                    artworkURL?.toString(),
                    drawablePlaceholder,
                    device.presetPositions,
                    this,
                    object : SelectPresetPositionFragment.OnFragmentInteractionListener {
                        override fun onSlotSelected(slot: Int) {
                            onPresetSelected.onSlotSelected(slot)
                        }

                        override fun onNextPreset() {
                            // Choosing "next preset" is reported to the caller as slot 0, the same
                            // value as the no-prompt path.
                            onPresetSelected.onSlotSelected(0)
                        }

                        override fun onDeclinePreset() {
                            onPresetDeclined()
                        }
                    }
                )
            }
        }
    }

    private fun onDeleteAlarmPreset() {
        // The dialog is shown without a fragment tag.
        DeleteAlarmPresetDialogFragment().show(supportFragmentManager, null)
    }

    private fun showPlaybackError(error: PlaybackError) {
        // Passes remedies for each failure kind: Qobuz login, Qobuz logout, the Tidal account
        // prompt and the Tidal OAuth update prompt.
        showPlaybackFailureNotification(
            error,
            this,
            ::showQobuzLogin,
            _workaroundViewModel::logoutOfQobuz,
            { userPromptForTidalAccount() },
            ::promptForOAuthUpdate
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The view model sees each key event first. A true result consumes the event, and false
        // falls back to the default handling.
        val result = _workaroundViewModel.onKeyDown(keyCode, event)
        return if (result) result else super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        val result = _workaroundViewModel.onKeyUp(keyCode, event)
        return if (result) result else super.onKeyUp(keyCode, event)
    }

    private fun showContextMenu(contextMenuItem: ContextMenuItem, view: View) {
        // The delegate calls need a coroutine, so each menu opens in lifecycleScope.
        lifecycleScope.launch {
                when (contextMenuItem) {
                    is ContextMenuItem.LegacyBrowse -> contextMenuDelegate.openContextMenu(contextMenuItem.item, view)
                    is ContextMenuItem.UPnP -> {
                        val audioId = contextMenuItem.item.audioId
                        // UPnP items whose audio id is a ListAudioId keep their item content in
                        // the menu. Any other id is routed by its type through
                        // showAudioIdContextMenu.
                        if (audioId is ListAudioId) {
                            contextMenuDelegate.openContextMenu(contextMenuItem.item, contextMenuItem.content, view)
                        } else {
                            showAudioIdContextMenu(audioId, view)
                        }
                    }
                    is ContextMenuItem.RadioBrowse -> contextMenuDelegate.openContextMenu(contextMenuItem.item, view)
                }
            }
    }

    // A when expression over the enum with no else branch, so adding a TidalAudioMode constant
    // fails to build until it gets a branch here.
    private fun mapAudioMode(audioMode: TidalAudioMode) = when (audioMode) {
        TidalAudioMode.STEREO -> AudioMode.Stereo
        TidalAudioMode.DOLBY_ATMOS -> AudioMode.DolbyAtmos
        TidalAudioMode.SONY_360 -> AudioMode.Sony360Reality
    }

    private fun tidalTrackPlayable(track: MusicBrowserTidalTrack) : Boolean {
        // A track counts as playable when the view model accepts its audio modes after mapping
        // them to domain AudioMode values.
        return _workaroundViewModel.playable(track.audioModes.map { mapAudioMode(it) })
    }

    private fun tidalTracksPlay(tidalTracks: List<MusicBrowserTidalTrack>, firstTrack: MusicBrowserTidalTrack) {
        lifecycleScope.launch {
            // Tracks are converted in list order, and firstTrack is converted separately to mark
            // where playback starts.
            _workaroundViewModel.play(
                tidalTracks.map { TidalIdentifyBodger.trackId(it.id) },
                TidalIdentifyBodger.trackId(firstTrack.id)
            )
        }
    }

    private fun showTidalContextMenu(item: BrowserItem, view: View) {

        // Only the four Tidal item types produce an id. Any other BrowserItem gives null, and no
        // menu opens.
        val audioId = when (item) {
            is MusicBrowserTidalAlbum -> TidalIdentifyBodger.albumId(item.id)
            is MusicBrowserTidalPlaylist -> TidalIdentifyBodger.playlistId(item.id)
            is MusicBrowserTidalTrack -> TidalIdentifyBodger.trackId(item.id)
            is MusicBrowserTidalArtist -> TidalIdentifyBodger.artistId(item.id)
            else -> null
        }

        if (audioId != null) {
            lifecycleScope.launch {
                showAudioIdContextMenu(audioId, view)
            }
        }
    }

    // AlbumId and TrackId menus receive callbacks that open the chosen item through the shared
    // result launcher, so a RESULT_OK from that screen finishes this activity. ArtistId and
    // PlaylistId menus get no such callbacks. An id of any other type matches no branch and opens
    // nothing.
    private suspend fun showAudioIdContextMenu(audioId: AudioId, view: View) {

        when (audioId) {
            is AlbumId -> {
                contextMenuDelegate.openContextMenu(audioId, view, false, {
                    NavigateIntent(_boundProductViewModel.productId, it, this, true).apply {
                        showAudioId.launch(this)
                    }
                })
            }
            is ArtistId -> {
                contextMenuDelegate.openContextMenu(audioId, view)
            }
            is PlaylistId -> {
                contextMenuDelegate.openContextMenu(audioId, view)
            }
            is TrackId -> {
                contextMenuDelegate.openContextMenu(audioId, null, view, {
                    NavigateIntent(_boundProductViewModel.productId, it, this, true).apply {
                        showAudioId.launch(this)
                    }
                    }, {
                    NavigateIntent(_boundProductViewModel.productId, it, this, true).apply {
                        showAudioId.launch(this)
                    }
                })
            }
        }
    }

    // Albums, playlists and artists open in their own screen via showAudioId. A track is played
    // directly, without opening a screen.
    private fun tidalItemSelected(item: BrowserItem) {
        when (item) {
            is MusicBrowserTidalAlbum -> {
                showAudioId(TidalIdentifyBodger.albumId(item.id))
            }
            is MusicBrowserTidalPlaylist -> {
                showAudioId(TidalIdentifyBodger.playlistId(item.id))
            }
            is MusicBrowserTidalArtist -> {
                showAudioId(TidalIdentifyBodger.artistId(item.id))
            }
            is MusicBrowserTidalTrack -> {
                lifecycleScope.launch {
                    _workaroundViewModel.play(TidalIdentifyBodger.trackId(item.id))
                }
            }
        }
    }

    // Suspends until an option is chosen or the caller's coroutine is cancelled. Choosing the key
    // that is already sorted flips its direction, and choosing the other key starts ascending. For
    // example, NameAscending plus "name" gives NameDescending, and ArtistDescending plus "name"
    // gives NameAscending.
    private suspend fun showSortMenu(title: String, sortOrder: BrowserSort, sortType: SortType): BrowserSort {
        val options = ContextMenuOptions()

        // The name option is always present. Its icon shows the current direction when sorting by
        // name, and 0 (no icon) otherwise.
        options.put(
            "CONTEXT_MENU_SORT_NAME",
            R.string.ui_str_nstream_sort_by_name,
            when (sortOrder) {
                BrowserSort.NameAscending -> R.drawable.ic_sort_up_arrow
                BrowserSort.NameDescending -> R.drawable.ic_sort_down_arrow
                else -> 0
            }) // Picks up Sort and Descending
        // Only the Albums sort type offers sorting by artist.
        when (sortType) {
            SortType.Albums -> options.put(
                "CONTEXT_MENU_SORT_ARTIST",
                R.string.ui_str_nstream_sort_by_artist,
                when (sortOrder) {
                    BrowserSort.ArtistAscending -> R.drawable.ic_sort_up_arrow
                    BrowserSort.ArtistDescending -> R.drawable.ic_sort_down_arrow
                    else -> 0
                }
            ) // Picks up ArtistSort and Direction
            else -> {}
        }

        val content = ContextMenuContent(
            "",
            "",
            R.drawable.ui_placeholder__browse_lists_track,
            title,
            options
        )

        return suspendCancellableCoroutine<BrowserSort> { continuation ->
            ContextMenuWrapper.openFullScreenContextMenu(
                content, object: OnContextMenuOptionSelectedListener {
                    // Only the option id decides the result, and ussi is ignored. An unknown id
                    // returns the current sortOrder unchanged.
                    override fun onOptionSelected(ussi: String, id: String) {
                        continuation.resume(
                            when (id) {
                                "CONTEXT_MENU_SORT_NAME" -> {
                                    when (sortOrder) {
                                        BrowserSort.NameAscending -> BrowserSort.NameDescending
                                        else -> BrowserSort.NameAscending
                                    }
                                }
                                "CONTEXT_MENU_SORT_ARTIST" -> {
                                    when (sortOrder) {
                                        BrowserSort.ArtistAscending -> BrowserSort.ArtistDescending
                                        else -> BrowserSort.ArtistAscending
                                    }
                                }
                                else -> {
                                    sortOrder
                                }
                            }
                        )
                    }
                }
            )
        }
    }

    // GenreId builds NavigateIntent without the trailing true that the album, artist and playlist
    // branches pass. Any other AudioId type, such as TrackId, matches no branch and does nothing.
    private fun showAudioId(audioId: AudioId) {
        when (audioId) {
            is AlbumId -> {
                NavigateIntent(_boundProductViewModel.productId, audioId, this, true).apply {
                    showAudioId.launch(this)
                }
            }
            is ArtistId -> {
                NavigateIntent(_boundProductViewModel.productId, audioId, this, true).apply {
                    showAudioId.launch(this)
                }
            }
            is GenreId -> {
                NavigateIntent(_boundProductViewModel.productId, audioId, this).apply {
                    showAudioId.launch(this)
                }
            }
            is PlaylistId -> {
                NavigateIntent(_boundProductViewModel.productId, audioId, this, true).apply {
                    showAudioId.launch(this)
                }
            }
        }
    }

    private fun openAddUserStation() {
        // Opens the user station screen with no station id, to add a new station.
        UserStationActivity.start(this, _boundProductViewModel.productId)
    }

    private fun openEditUserStation(stationUssi: String) {
        // Opens the same screen with the station's ussi, to edit that station.
        UserStationActivity.start(this, _boundProductViewModel.productId, stationUssi)
    }

    override fun onShowMetadataEditor(albumId: AlbumId) {
        // Opens the metadata editor for the album when the view model asks for it.
        ActivityEditMetadata.start(this, albumId)
    }

    private fun showSearchMenu() {
        // Search opens as a separate activity bound to the same product.
        SearchLauncherStopGapActivity.start(this, _boundProductViewModel.productId)
    }

    companion object {

        /**
         * Request codes that onActivityResult checks before reading an AlbumId from the result.
         */
        private const val RIP_MONITOR = 1
        private const val SETTINGS = 2

        /**
         * The browser type travels as its ordinal, and onCreate indexes it back into
         * BrowserType.values(), so both sides depend on the same constant order. The radio id
         * extra is written only for IRadioId values, and this method never writes album, playlist
         * or artist extras.
         */
        internal fun start(activity: Activity, deviceId: ProductId, browser: BrowserType, audioId: AudioId? = null) {
            activity.startActivity(Intent(activity, ModuleLauncherStopGapActivity::class.java).apply {
                putExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14", deviceId)
                putExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_BROWSER_TYPE", browser.ordinal)
                if (audioId is IRadioId) {
                    putExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_RADIO_ID", audioId);
                }
            })
        }
    }
}
