/*
 * Runs the search navigation graph for one product, whose id arrives as a parcelable extra in the
 * launching intent. onCreate must run its steps in order: the theme-state check, creating the
 * workaround view model, wiring views, observing view-model LiveData, registering back handling,
 * and finally an optional jump to a genre screen. Requests coming from the view model become
 * nav-controller actions on R.id.nav_host_fragment, except radio folders, which start a different
 * activity. Lazy context-menu and sort/filter delegates send user choices back into the same
 * workaround view model. Results from launched screens can carry an album id, which is routed
 * through NavigateTo.
 */
package com.ralbenor.nstream.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.ralbenor.UserMessage
import com.ralbenor.UserMessageQueue
import com.ralbenor.browser.navgraphworkarounds.Chrome
import com.ralbenor.browser.navgraphworkarounds.SelectPresetPositionListener
import com.ralbenor.browser.navgraphworkarounds.ShowFullScreenContextListener
import com.ralbenor.browser.navgraphworkarounds.ShowMetadataEditorListener
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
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
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener
import com.ralbenor.contextmenu.ui.OnPresetSelectedListener
import com.ralbenor.firmwareupdate.FirmwareUpdateActivity
import com.ralbenor.model.types.implementations.BrowserType
import com.ralbenor.nstream.NavigateTo
import com.ralbenor.nstream.NStreamApplication
import com.ralbenor.nstream.R
import com.ralbenor.nstream.ui.browse.ActivityEditMetadata
import com.ralbenor.nstream.ui.nowplaying.UIManager
import com.ralbenor.nstream.viewmodel.MainViewModel
import com.ralbenor.search.SearchNavGraphDirections
import com.ralbenor.sharedui.themes.ThemedActivity
import com.ralbenor.tidallogin.update.TidalUpdateFragment

import io.sentry.Breadcrumb
import io.sentry.Sentry

import java.net.URL

import kotlinx.coroutines.launch

/**
 * Hosts the search navigation graph for a bound product.
 */
class SearchLauncherStopGapActivity :
    NStreamActivity(),
    ErrorMessageHandler.OnShowDialogListener,
    UIManager.FullScreenListener,
    FilterMenuFragment.OnFragmentInteractionListener,
    MainActivityWrapper,
    NavController.OnDestinationChangedListener,
    ShowFullScreenContextListener,
    ShowMetadataEditorListener,
    SelectPresetPositionListener,
    TidalUpdateFragment.TidalUpdateListener {

    /**
     * Looked up in onCreate from R.id.ui__input_fragment; stays null before that or if the layout
     * has no such fragment, which is why every use goes through ?.
     */
    private var _nowPlayingFragment: UIManager? = null
    /**
     * Created in onCreate only after the message view is attached; stays null if onCreate finished
     * early, so onDestroy calls it null-safely.
     */
    private var _userMessageQueue: UserMessageQueue? = null
    private val _userMessage = UserMessage()
    /**
     * Receives this activity at construction and must be told about resume and pause, which
     * onResume and onPause forward to it.
     */
    private val _errorMessages = ErrorMessageHandler(this)

    /**
     * The factory reads the product id from the intent on first access and throws
     * NullPointerException if the extra is missing. Because the main and workaround view models
     * both take their id from here, every screen in this activity depends on the activity being
     * launched with that extra, as start does.
     */
    private val _boundProductViewModel: BoundProductViewModel by viewModels {
        val productId = intent.extras?.getParcelable<ProductId>("7e39eb74-1dca-42e2-9a33-26e7d87dbe14")
            ?: throw NullPointerException("SearchLauncherStopGapActivity cannot be started without a Device")
        BoundProductViewModel.Factory(productId)
    }

    /**
     * Assigned in onCreate after the validity check; any access before that, including through the
     * delegates below, throws UninitializedPropertyAccessException.
     */
    internal lateinit var _workaroundViewModel: WorkAroundActivityViewModel

    /**
     * Its factory reads _boundProductViewModel, so first access resolves both view models.
     */
    private val _viewModel: MainViewModel by viewModels {
        MainViewModel.Factory(_boundProductViewModel.productId)
    }

    /**
     * Built on first use, and it reads the product id from the intent on its own. The bound
     * reference _workaroundViewModel::showBusy reads the lateinit field when the delegate is
     * created, so the delegate must not be touched before onCreate assigns that field.
     */
    internal val contextMenuDelegate: ContextMenuDelegate by lazy {
        ContextMenuDelegateImpl(
            this.intent.getParcelableExtra<ProductId>("7e39eb74-1dca-42e2-9a33-26e7d87dbe14")
                ?: throw NullPointerException("SearchLauncherStopGapActivity context menu cannot be started without a Device"),
            lifecycleScope,
            activity = this,
            ::onShowContextMenu,
            _workaroundViewModel::showBusy,
            ::onSelectPresetPosition,
            ::showPlaybackError
        )
    }
    /**
     * Sort and filter choices made in this menu go straight to the workaround view model, and the
     * full-screen variant of the menu opens through onShowSortFilterMenu.
     */
    internal val sortFilterMenuDelegate: SortFilterMenuDelegate by lazy {
        SortFilterMenuDelegateImpl(
            this,
            onSort = object : OnSortOptionSelectedListener {
                override fun onSortSelected(sortBy: SortBy) {
                    _workaroundViewModel.setSortMode(sortBy)
                }
            },
            onFilter = object : OnFilterOptionSelectedListener {
                override fun onFilterSelected(filter: FilterMode) {
                    _workaroundViewModel.setFilterMode(filter)
                }
            },
            openFullScreen = ::onShowSortFilterMenu
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the shared theme state is invalid, the activity finishes before any view model or
        // view is set up, so nothing below runs on that path.
        if (!ThemedActivity.activityStateValid) {
            finish()
            return
        }

        // Uses an explicit factory keyed by the product id; reading productId here is what first
        // triggers the intent check in _boundProductViewModel.
        _workaroundViewModel = ViewModelProvider(
            this,
            WorkAroundActivityViewModel.Factory(_boundProductViewModel.productId)
        )
            .get(WorkAroundActivityViewModel::class.java)
        val productId = _boundProductViewModel.productId

        // Fixed portrait orientation on phones
        if (NStreamApplication.isPhoneLayout()) {
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.activity_search_stop_gap)

        // Logging
        val breadcrumb = Breadcrumb()
        breadcrumb.message = "module"
        breadcrumb.setData("create", "search")
        // Records creation of the search module as a Sentry breadcrumb.
        Sentry.addBreadcrumb(breadcrumb)

        // User message
        _userMessage.userMessageView = findViewById<TextView>(R.id.ui__user_message)
        // The queue wraps _userMessage, so the view has to be attached first, as on the line
        // above.
        _userMessageQueue = UserMessageQueue(_userMessage)

        // Now playing
        _nowPlayingFragment =
            supportFragmentManager.findFragmentById(R.id.ui__input_fragment) as UIManager?

        // Leave when the user can no longer operate the product
        _viewModel.canUserOperateProduct.observe(this, { canOperate: Boolean ->
            if (!canOperate) {
                // Finishes with RESULT_OK even when leaving because the product can no longer be
                // operated.
                quitActivity(Activity.RESULT_OK)
            }
        })

        // Watch for busy state
        _workaroundViewModel.setBusy(findViewById<View>(R.id.busy_browser_activity))

        // Show or hide chrome
        _workaroundViewModel.showChrome.observe(this, { show ->
            if (show) {
                supportActionBar?.show()
                // Chrome means the action bar and the now-playing fragment together; both are
                // shown or hidden as a pair.
                _nowPlayingFragment?.show()
            } else {
                supportActionBar?.hide()
                _nowPlayingFragment?.hide()
            }
        })

        // Show or hide topbar
        _workaroundViewModel.showTopBar.observe(this, { show ->
            val topBarGap = findViewById<View>(R.id.topbar_gap)

            if (show) {
                topBarGap.visibility = View.VISIBLE
                // Animation is turned off before each show or hide so the bar changes at once;
                // setting topbar_gap to GONE also removes the space it takes up.
                supportActionBar?.setShowHideAnimationEnabled(false)
                supportActionBar?.show()
            } else {
                topBarGap.visibility = View.GONE
                supportActionBar?.setShowHideAnimationEnabled(false)
                supportActionBar?.hide()
            }
        })

        // Navigation
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // Registering this activity makes onDestinationChanged run for every destination change.
        navController.addOnDestinationChangedListener(this)

        // Context menu
        _workaroundViewModel.setOnShowFullscreenContextListener(this)
        // Each event is destructured into an id and an anchor view. The menu opens inside
        // lifecycleScope, so an open that is still suspended is cancelled when the activity is
        // destroyed. The album and artist links use the product id taken in onCreate.
        _workaroundViewModel.selectFavouriteContextMenu.observe(this, { (favouriteId, view) ->
            lifecycleScope.launch {
                contextMenuDelegate.openContextMenu(
                    favouriteId,
                    view,
                    gotoAlbum = { albumId -> gotoAlbum(albumId, productId) },
                    gotoArtist = { artistId -> gotoArtist(artistId, productId) },
                )
            }
        })
        _workaroundViewModel.setOnShowSelectPresetPositionListener(this)
        // Preset context menus follow the same path as favourites, with the same navigation
        // callbacks.
        _workaroundViewModel.selectPresetContextMenu.observe(this, { (presetId, view) ->
            lifecycleScope.launch {
                contextMenuDelegate.openContextMenu(
                    presetId,
                    view,
                    gotoAlbum = { albumId -> gotoAlbum(albumId, productId) },
                    gotoArtist = { artistId -> gotoArtist(artistId, productId) },
                )
            }
        })

        // Sort filter menu
        _workaroundViewModel.showSortFilterMenu.observe(this, { (filters, view) ->
            lifecycleScope.launch {
                // open runs inside lifecycleScope because it is a suspending call.
                sortFilterMenuDelegate.open(filters, view)
            }
        })

        // Metadata editor
        _workaroundViewModel.setOnShowMetatdataEditor(this)

        // Navigate within module
        _workaroundViewModel.gotoArtist.observe(this, { (artistId, artistProductId) -> gotoArtist(artistId, artistProductId) })
        // Album and artist navigation use the product id carried with the event; radio uses this
        // activity's id, and playlists carry no product id.
        _workaroundViewModel.gotoAlbum.observe(this, { (albumId, albumProductId) -> gotoAlbum(albumId, albumProductId) })
        _workaroundViewModel.gotoPlaylist.observe(this, { (playlistId) -> gotoPlaylist(playlistId) })
        _workaroundViewModel.gotoRadioFolder.observe(this, { (radioId) -> gotoRadioFolder(radioId, productId) })
        // Enabled from the start and tied to this activity's lifecycle, so it replaces the default
        // back behaviour while the activity is at least started.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // popBackStack returns false when there is nothing left to pop; only then does the
                // activity finish, with no exit animation.
                if (!navController.popBackStack()) {
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
        })

        // Show errors
        _workaroundViewModel.showError.observe(this, { (error, response) ->
            if (response == Chrome.FailureResponse.GO_BACK) {
                // The GO_BACK response goes through the back dispatcher, so after the error it
                // runs the same pop-or-finish logic as a back press.
                showErrorAndGoBack(error) {
                    onBackPressedDispatcher.onBackPressed()
                }
            } else {
                showError(error)
            }
        })
        _workaroundViewModel.showPlaybackError.observe(this, { error ->
            showPlaybackError(error)
        })
        // Any emitted value triggers the account prompt; the payload is ignored.
        _workaroundViewModel.tidalAuthFailure.observe(this, { _ ->
            userPromptForTidalAccount()
        })

        // Open a genre directly when one is passed in
        if (intent.hasExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_GENRE_ID")) {
            // The !! throws NullPointerException if the extra is present but holds null.
            val genreId: GenreId =
                intent.getParcelableExtra<GenreId>("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_GENRE_ID")!!
            // This happens after the back callback is registered, so pressing back from the genre
            // screen pops to the graph's start destination instead of finishing.
            val action = SearchNavGraphDirections.actionGlobalSearchGenreFragment(genreId, productId)
            navController.navigate(action)
        }
    }

    internal fun gotoAlbum(albumId: AlbumId, productId: ProductId) {
        // Each navigation helper looks up the nav controller again instead of reusing the one from
        // onCreate.
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // Argument order differs between actions: the album action takes the product id first,
        // while the artist action takes the artist id first.
        val action = SearchNavGraphDirections.actionGlobalSearchAlbumFragment(productId, albumId)
        navController.navigate(action)
    }

    internal fun gotoArtist(artistId: ArtistId, productId: ProductId) {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        val action = SearchNavGraphDirections.actionGlobalSearchArtistFragment(artistId, productId)
        navController.navigate(action)
    }

    private fun gotoPlaylist(playlistId: PlaylistId) {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        val action = SearchNavGraphDirections.actionGlobalSearchPlaylistFragment(playlistId)
        navController.navigate(action)
    }

    private fun gotoRadioFolder(radioId: IRadioId, productId: ProductId) {
        // Radio folders leave this graph: another activity is started with BrowserType.Radio for
        // the same product.
        ModuleLauncherStopGapActivity.start(this, productId, BrowserType.Radio, radioId)
    }

    // Clears the busy indicator whenever the destination changes
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        _workaroundViewModel.showBusy(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes 2 and 1 are handled alike and resultCode is ignored. For example,
        // requestCode 1 with an album id in the returned extras calls NavigateTo for this product.
        // Any other request code goes to super.
        if (requestCode == SETTINGS || requestCode == RIP_MONITOR) {
            // go to the album returned by the launched screen
            if (data != null) {
                val extras = data.extras
                if (extras != null) {
                    val albumId = extras.getParcelable<AlbumId>("bfbc32d6-9591-48b5-8845-d3e4fb045adf")
                    if (albumId != null) {
                        NavigateTo(_boundProductViewModel.productId, albumId, this, false)
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        // The handler's resume and pause calls are paired with the activity's own.
        _errorMessages.onResume()
    }

    override fun onPause() {
        super.onPause()
        _errorMessages.onPause()
        // A message still on screen is hidden when the activity pauses.
        _userMessage.hideMessage()
    }

    override fun onDestroy() {
        // Cleans up the queue before super.onDestroy; it is null-safe for the early-finish path in
        // onCreate.
        _userMessageQueue?.cleanUp()
        super.onDestroy()
    }

    private fun quitActivity(result: Int) {
        // The result is set before finish so the caller receives it, and the exit animation is
        // suppressed.
        setResult(result)
        finish()
        overridePendingTransition(0, 0)
    }

    // region OnDialogs handling
    override fun onShowDialog(handler: ErrorMessageHandler, dialog: AlertDialog) {
    }
    // endregion

    // region UIManager.FullScreenListener
    override fun onFullscreenOpen() {}

    override fun onFullscreenClose() {}

    override fun onNavigate() {
        // Navigation started from the now-playing fragment closes this activity with RESULT_OK.
        quitActivity(Activity.RESULT_OK)
    }
    // endregion

    // region FilterMenuFragment.OnFragmentInteractionListener
    override fun onListSelected() {}
    override fun onGridSelected() {}
    override fun onApplyFilter(filter: String) {}
    override fun onSortSelected() {}
    // endregion

    // region ContextMenuWrapper
    override fun onShowContextMenu(
        contextModel: ContextMenuModel,
        onOption: OnContextMenuOptionSelectedListener,
        onPlaylist: OnContextMenuPlaylistSelectedListener
    ) {
        // Only the model's content is handed on, together with both selection listeners.
        ContextMenuWrapper.openFullScreenContextMenu(contextModel.content, onOption, onPlaylist)
    }
    // endregion

    // region SortFilterMenuWrapper
    internal fun onShowSortFilterMenu(contextModel: SortFilterMenuContent) {
        // Opens the full-screen menu; its selections call the same view-model setters as the lazy
        // sort/filter delegate.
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
    // endregion

    // region SelectPresetPositionListener
    override fun onSelectPresetPosition(
        title: String,
        artworkURL: URL?,
        drawablePlaceholder: Int,
        confirmationRequired: Boolean,
        onPresetDeclined: () -> Unit,
        onPresetSelected: OnPresetSelectedListener
    ) {
        // When there is no device interface, nothing happens and neither callback fires.
        val device = _viewModel.massiveGreatDeviceInterface()
        if (device != null) {
            // Example: when confirmationRequired is false and the device reports no preset
            // positions, slot 0 is chosen without a prompt. In every other case the user picks
            // from the device's positions.
            if (!confirmationRequired && device.getPresetPositions().isEmpty()) {
                onPresetSelected.onSlotSelected(0)
            } else {
                SelectPresetPositionFragment.promptForPresetLocation(
                    title,
                    artworkURL?.toString(),
                    drawablePlaceholder,
                    device.getPresetPositions(),
                    this,
                    object : SelectPresetPositionFragment.OnFragmentInteractionListener {
                        override fun onSlotSelected(presetSlot: Int) {
                            onPresetSelected.onSlotSelected(presetSlot)
                        }

                        override fun onNextPreset() {
                            // Choosing the next preset also maps to slot 0.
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
    // endregion

    // region ShowMetadataEditorListener
    override fun onShowMetadataEditor(albumId: AlbumId) {
        ActivityEditMetadata.start(this, albumId)
    }
    // endregion

    // region Tidal
    private fun userPromptForTidalAccount() {
        // Passes the view model's current OAuth-support snapshot, together with the product id.
        TidalLoginDialog.userPromptForTidalAccount(this, _boundProductViewModel.productId, _viewModel.tidalOAuthSupportedSnapshot)
    }

    internal fun promptForOAuthUpdate() {
        // Shows the update fragment only when the view model asks for it, passing whether a manual
        // update is required, under the tag "tidal_oauth_prompt".
        if (_viewModel.shouldPromptForOAuthUpdate) {
            TidalUpdateFragment(_viewModel.manualUpdateRequired)
                .show(supportFragmentManager, "tidal_oauth_prompt")
        }
    }
    // endregion

    // region TidalUpdateFragment.TidalUpdateListener
    override fun tidalUpdateFirmware() {
        // Starts the firmware update screen for this activity's product.
        FirmwareUpdateActivity.start(this, 3, _boundProductViewModel.productId)
    }

    override fun tidalShowUpdateReminder(show: Boolean) {
        // Forwards the user's reminder choice to the main view model.
        _viewModel.tidalShowUpdatePrompt(show)
    }
    // endregion

    internal fun showPlaybackError(error: PlaybackError) {
        // The first callback is a no-op; the rest log out, prompt for the account, or offer the
        // OAuth update.
        showPlaybackFailureNotification(
            error, this,
            {},
            _workaroundViewModel::logoutOfQobuz,
            ::userPromptForTidalAccount,
            ::promptForOAuthUpdate
        )
    }

    // region Up down key events
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The workaround view model handles the key first; only events it does not consume fall
        // through to the default handling.
        val consumed = _workaroundViewModel.onKeyDown(keyCode, event)
        return if (!consumed) super.onKeyDown(keyCode, event) else consumed
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        val consumed = _workaroundViewModel.onKeyUp(keyCode, event)
        return if (!consumed) super.onKeyUp(keyCode, event) else consumed
    }
    // endregion

    override fun setTitle(title: CharSequence?) {
        // do nothing
    }

    companion object {
        /**
         * Request codes matched in onActivityResult.
         */
        private const val SETTINGS = 2
        private const val RIP_MONITOR = 1

        /**
         * Puts the product id under the same extra key that _boundProductViewModel and
         * contextMenuDelegate read; an intent without it makes those reads throw.
         */
        internal fun start(activity: Activity, deviceId: ProductId) {
            val intent = Intent(activity, SearchLauncherStopGapActivity::class.java).apply {
                putExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14", deviceId)
            }

            activity.startActivity(intent)
        }
    }
}
