/*
 * Hosts a now-playing fragment and a browser fragment for one bound product read from the launch
 * intent, and routes action bar, options menu and back key handling between them, giving the full
 * now-playing view precedence over the browser. LiveData on WorkAroundActivityViewModel drives the
 * rest: observers set up in onCreate open context and sort/filter bottom-sheet menus through two
 * lazy delegates, navigate to albums, artists, playlists and favourites, and show errors. The
 * bound product must be resolved in onCreate before either view model or delegate is first
 * touched, because their factories read its productId. While resumed, the activity receives
 * HomeActivity.Screen notifications from NotificationCentre and enables its error handler, and
 * onPause undoes both.
 */
package com.ralbenor.nstream.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.MenuItem
import android.view.Surface
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.ralbenor.NotificationCentre
import com.ralbenor.UserMessage
import com.ralbenor.UserMessageQueue
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.browser.navgraphworkarounds.Chrome
import com.ralbenor.browser.navgraphworkarounds.SelectPresetPositionListener
import com.ralbenor.browser.navgraphworkarounds.ShowFullScreenContextListener
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.showError
import com.ralbenor.browser.ui.showErrorAndGoBack
import com.ralbenor.browser.ui.showPlaybackFailureNotification
import com.ralbenor.browser.ui.SortFilterMenuDelegate
import com.ralbenor.browser.ui.SortFilterMenuDelegateImpl
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.ui.sortfiltermenu.OnFilterOptionSelectedListener
import com.ralbenor.browser.ui.sortfiltermenu.OnSortFilterMenuCloseListener
import com.ralbenor.browser.ui.sortfiltermenu.OnSortOptionSelectedListener
import com.ralbenor.browser.ui.sortfiltermenu.SortFilterMenuContent
import com.ralbenor.browser.ui.sortfiltermenu.SortFilterMenuFragment
import com.ralbenor.browser.viewmodel.BoundProductViewModel
import com.ralbenor.browser.viewmodel.delegates.PlaybackError
import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.ui.ContextMenuFragment
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener
import com.ralbenor.contextmenu.ui.OnPresetSelectedListener
import com.ralbenor.firmwareupdate.FirmwareUpdateActivity
import com.ralbenor.nstream.AppPrefs
import com.ralbenor.nstream.NavigateTo
import com.ralbenor.nstream.NStreamApplication
import com.ralbenor.nstream.R
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.ui.browse.ActivityEditMetadata
import com.ralbenor.nstream.ui.browse.AlbumCoverImageFinder
import com.ralbenor.nstream.ui.browse.BrowserUIFragment
import com.ralbenor.nstream.ui.browse.BrowserUIHelper
import com.ralbenor.nstream.ui.nowplaying.UIManager
import com.ralbenor.nstream.ui.rip.FragCreateStoreDialog
import com.ralbenor.nstream.viewmodel.MainViewModel
import com.ralbenor.qobuzbrowser.LoginStandAloneActivity
import com.ralbenor.sharedui.themes.ThemedActivity
import com.ralbenor.tidallogin.update.TidalUpdateFragment
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OldBrowsersActivity : NStreamActivity(), NotificationCentre.NotificationReceiver,
    ErrorMessageHandler.OnShowDialogListener, UIManager.FullScreenListener,
    FilterMenuFragment.OnFragmentInteractionListener, BrowserUIFragment.OnInteraction,
    TidalUpdateFragment.TidalUpdateListener,
    MainActivityWrapper,
    ShowFullScreenContextListener,
    SelectPresetPositionListener {
    /**
     * Assigned in onCreate from the product id extra; the view model factories and the context
     * menu delegate read its productId, so none of them may be touched before that assignment.
     */
    private lateinit var _boundProductViewModel: BoundProductViewModel
    private var _suspended = false
    /**
     * Defaults to MAIN_BROWSE on the first onResume; onResume finishes the activity if it holds
     * MAIN_HOME.
     */
    private var _currentScreen: HomeActivity.Screen? = null
    /**
     * Built in onCreate around _userMessage and cleaned up in onDestroy.
     */
    private var _userMessageQueue: UserMessageQueue? = null
    private val _userMessage = UserMessage()

    // UI fields
    private var _browseFragment: BrowserUIFragment? = null

    /**
     * Looked up by id in onStart; when its full view is showing it takes precedence over the
     * browser for the action bar and the back key.
     */
    private var _nowPlayingFragment: UIManager? = null

    /**
     * The bottom-sheet menu most recently added by onShowContextMenu or onShowSortFilterMenu, kept
     * so removeContextMenu knows which fragment to take out.
     */
    private var fullscreenMenuFragment: Fragment? = null

    /**
     * Enabled in onResume and paused in onPause, so errors are handled only while the activity is
     * in the foreground.
     */
    private val _errorMessages: ErrorMessageHandler = ErrorMessageHandler(this)

    // dialog currently shown by the error handler, dismissed when the activity stops
    private var _alertView: AlertDialog? = null

    /**
     * Created lazily on first access, with a factory keyed by the bound product's id; accessing it
     * before onCreate has set _boundProductViewModel fails on the uninitialised lateinit.
     */
    private val _workaroundActivityViewModel: WorkAroundActivityViewModel by viewModels {
        WorkAroundActivityViewModel.Factory(_boundProductViewModel.productId)
    }

    /**
     * Keyed by the bound product like the view model above, with the same ordering requirement.
     */
    private val _viewModel: MainViewModel by viewModels {
        MainViewModel.Factory(_boundProductViewModel.productId)
    }

    /**
     * Built on first use, not at construction, because it needs the bound product id. It shows
     * menus through onShowContextMenu, toggles the loading overlay through the view model's
     * showBusy, asks for preset slots through onSelectPresetPosition and reports failures through
     * showPlaybackError.
     */
    private val contextMenuDelegate: ContextMenuDelegate by lazy {
        ContextMenuDelegateImpl(
            _boundProductViewModel.productId,
            lifecycleScope,
            this,
            ::onShowContextMenu,
            _workaroundActivityViewModel::showBusy,
            ::onSelectPresetPosition,
            ::showPlaybackError
        )
    }

    /**
     * Sort and filter choices made in the menu are passed straight to the view model;
     * onShowSortFilterMenu is the callback that actually displays the menu fragment.
     */
    private val sortFilterMenuDelegate: SortFilterMenuDelegate by lazy {
        SortFilterMenuDelegateImpl(
            this,
            object : OnSortOptionSelectedListener {
                override fun onSortSelected(sortBy: SortBy) {
                    _workaroundActivityViewModel.setSortMode(sortBy)
                }
            },
            object : OnFilterOptionSelectedListener {
                override fun onFilterSelected(filter: FilterMode) {
                    _workaroundActivityViewModel.setFilterMode(filter)
                }
            },
            ::onShowSortFilterMenu
        )
    }

    /**
     * Shows the create-store dialog through a new fragment transaction under a fixed tag;
     * triggered by the SHOW_MUSIC_STORE_DIALOG_FOR_IMPORT notification.
     */
    private fun showCreateStoreForMusicImportDialogFragment() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val newFragment = FragCreateStoreDialog()
        newFragment.show(transaction, "dialogCreateNewStoreQuestion")
    }

    /**
     * Keeps at most one error dialog on screen: the previous one is dismissed before the new one
     * is stored, and onStop dismisses whichever remains.
     */
    override fun onShowDialog(handler: ErrorMessageHandler, dialog: AlertDialog) {
        _alertView?.dismiss()
        _alertView = dialog
    }

    /**
     * Rebuilds the action bar from scratch: it clears the title and subtitle, resets the display
     * options, asks both fragments to re-check their visibility, then lets exactly one fragment
     * furnish the bar. The full now-playing view wins over the browser; if neither is showing, the
     * bar stays blank. Returns immediately when there is no support action bar.
     */
    fun furnishActionBar() {
        val supportActionBar = supportActionBar ?: return
        // One-element array handed to the fragment's furnishActionBar so that an icon resource id
        // can be read or written through it.
        val iconHolder =
            intArrayOf(0)
        supportActionBar.title = ""
        supportActionBar.subtitle = null
        supportActionBar.setHomeButtonEnabled(true)
        supportActionBar.setDisplayOptions(
            ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_SHOW_TITLE
        )
        // Runs before the branches below so that isFullViewShowing and isShowing reflect the
        // current state when the winning fragment is chosen.
        _visibilityCheck()

        if (null != _nowPlayingFragment && _nowPlayingFragment!!.isFullViewShowing) {
            _nowPlayingFragment!!.furnishActionBar(this, supportActionBar, iconHolder)
        } else if (null != _browseFragment && _browseFragment!!.isShowing) {
            _browseFragment?.furnishActionBar(this, supportActionBar, iconHolder)

            // show a back arrow when the browser was opened at a specific root
            val args = intent.extras
            // A BROWSER_ROOT extra means the browser was opened at a specific root via start(), so
            // the up indicator becomes a back arrow.
            if (null != args && args.getParcelable<Parcelable>(BROWSER_ROOT) != null) {
                supportActionBar.setHomeAsUpIndicator(R.drawable.ui__button_toolbar_back_std)
            }
            iconHolder[0] = R.drawable.ui__button_toolbar_tidal_options_std
        }
    }

    /**
     * The result code tells the activity that started this one (via startActivityForResult in
     * start) to return to the room screen.
     */
    private fun _quitToRoomScreen() {
        setResult(HomeActivity.RESULT_QUIT_TO_ROOM_SCREEN)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the shared themed activity state is invalid, the activity closes before reading
        // extras or inflating views.
        if (!ThemedActivity.activityStateValid) {
            finish()
            return
        }

        // Missing extras or a missing product id both throw, so this activity can only be launched
        // through start(), which always puts the id under the same key read here.
        val args = intent.extras ?: throw NullPointerException(
            "Old Browser Activity cannot be started without a Device"
        )

        val parcel: ProductId = args.getParcelable("7e39eb74-1dca-42e2-9a33-26e7d87dbe14")
            ?: throw NullPointerException("Old Browser Activity cannot be started without a Device")
        _boundProductViewModel = ViewModelProvider(
            this,
            BoundProductViewModel.Factory(parcel)
        ).get(BoundProductViewModel::class.java)

        // The optional root passed to start(). Only an IRadioId root changes behaviour here: the
        // browser helper is switched to the LEO_RADIO_SEARCH type using the id of the item
        // returned by unbodgeLeoItem.
        val radio = args.getParcelable<Parcelable>(BROWSER_ROOT)
        if (radio is IRadioId) {
            BrowserUIHelper.instance()
                .setType(Device.BrowserType.LEO_RADIO_SEARCH, LeoIdentifyBodger.unbodgeLeoItem(radio).id)
        }

        setContentView(R.layout.ui__old_browsers_activity)

        _userMessage.userMessageView = findViewById<View>(R.id.ui__user_message) as TextView

        // Set the default setting to portrait mode for mobile devices
        if (NStreamApplication.isPhoneLayout()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val supportActionBar = supportActionBar
        supportActionBar!!.setHomeButtonEnabled(true)

        supportActionBar.setDisplayOptions(
            ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_SHOW_TITLE
        )

        // The user message object doubles as the queue's delegate, so queued messages are drawn in
        // the ui__user_message view bound just above.
        _userMessageQueue = UserMessageQueue(_userMessage as UserMessageQueue.Delegate)

        // Clears the marker that onResume compares with ActivityEditMetadata.JUST_LEFT_EDITOR;
        // onDestroy clears it as well.
        AppPrefs.setPreference(
            "editMetaDataWasActive",
            ""
        )

        // Closes the activity as soon as the view model reports that the user may not operate the
        // bound product.
        _viewModel.canUserOperateProduct.observe(this) {
            if (!it) {
                finish()
            }
        }

        val loadingOverlay = findViewById<View>(R.id.frame_main_activity_loading)

        // Hands the loading overlay to the view model; the showBusy(true) calls in the navigation
        // observers and showBusy(false) in onResume toggle it.
        _workaroundActivityViewModel.setBusy(loadingOverlay)

        _workaroundActivityViewModel.setOnShowFullscreenContextListener(this)
        _workaroundActivityViewModel.setOnShowSelectPresetPositionListener(this)


        // Favourite and preset menu requests are handled the same way: the pair's two values go to
        // the delegate, and album or artist choices are routed back through the view model's
        // gotoAlbum and gotoArtist, whose observers below do the navigation.
        _workaroundActivityViewModel.selectFavouriteContextMenu.observe(this) {
            lifecycleScope.launch() {
                contextMenuDelegate.openContextMenu(it.first, it.second, { albumId ->
                    _workaroundActivityViewModel.gotoAlbum(albumId, _boundProductViewModel.productId)
                }, { artistId ->
                    _workaroundActivityViewModel.gotoArtist(artistId, _boundProductViewModel.productId)
                })
            }
        }

        _workaroundActivityViewModel.selectPresetContextMenu.observe(this) {
            lifecycleScope.launch() {
                contextMenuDelegate.openContextMenu(it.first, it.second, { albumId ->
                    _workaroundActivityViewModel.gotoAlbum(albumId, _boundProductViewModel.productId)
                }, { artistId ->
                    _workaroundActivityViewModel.gotoArtist(artistId, _boundProductViewModel.productId)
                })
            }
        }

        // Opens the sort/filter sheet in a coroutine; the delegate ends up calling
        // onShowSortFilterMenu.
        _workaroundActivityViewModel.showSortFilterMenu.observe(this) {
            lifecycleScope.launch() {
                sortFilterMenuDelegate.open(it.first, it.second)
            }
        }

        // The album, artist and playlist observers show the loading overlay, then navigate with
        // the first value of the emitted pair and true as the last argument; onResume hides the
        // overlay again when the activity returns to the foreground.
        _workaroundActivityViewModel.gotoAlbum.observe(this) {
            _workaroundActivityViewModel.showBusy(true)
            NavigateTo(_boundProductViewModel.productId, it.first, this, true)
        }

        _workaroundActivityViewModel.gotoArtist.observe(this) {
            _workaroundActivityViewModel.showBusy(true)
            NavigateTo(_boundProductViewModel.productId, it.first, this, true)
        }

        _workaroundActivityViewModel.gotoPlaylist.observe(this) {
            _workaroundActivityViewModel.showBusy(true)
            NavigateTo(_boundProductViewModel.productId, it.first, this, true)
        }

        // Unlike the three observers above, this one passes the emitted value itself and omits the
        // last argument.
        _workaroundActivityViewModel.gotoMoreFavourites.observe(this) {
            _workaroundActivityViewModel.showBusy(true)
            NavigateTo(_boundProductViewModel.productId, it, this)
        }

        // Back handling order: first a back-stack entry named MODAL_FULLSCREEN_FRAGMENT_WORKAROUND
        // on top is popped together with everything above it; otherwise the full now-playing view,
        // then the visible browser, get the chance to consume the key; if neither does, the
        // activity finishes.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        val fm = supportFragmentManager
                        if (fm.backStackEntryCount > 0 &&
                            fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name == MODAL_FULLSCREEN_FRAGMENT_WORKAROUND
                        ) {
                            // Both branches pop the same entry; only when the full now-playing
                            // view is not showing is the action bar made visible again first, so
                            // the browser gets its bar back.
                            if (_nowPlayingFragment != null && _nowPlayingFragment!!.isFullViewShowing) {
                                fm.popBackStack(
                                    MODAL_FULLSCREEN_FRAGMENT_WORKAROUND,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                                )
                                return
                            } else {
                                val supportActionBar = supportActionBar
                                supportActionBar?.show()
                                fm.popBackStack(
                                    MODAL_FULLSCREEN_FRAGMENT_WORKAROUND,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                                )
                                return
                            }
                        }


                        var handled = false
                        if (_nowPlayingFragment != null &&
                            _nowPlayingFragment!!.isFullViewShowing &&
                            _nowPlayingFragment!!.handleBackPressed()
                        ) {
                            handled = true
                        }

                        if (!handled &&
                            _browseFragment != null &&
                            _browseFragment!!.isShowing &&
                            _browseFragment!!.handleBackPressed()
                        ) {
                            handled = true
                        }

                        // After a fragment has handled the key, the bar is rebuilt because the
                        // visible screen may have changed.
                        if (handled) {
                            furnishActionBar()
                        } else {
                            finish()
                        }
                    } catch (ise: IllegalStateException) {
                        // ignored
                    }

                }
            }
        )

        // GO_BACK failures show the error and then trigger a back press through the dispatcher,
        // running the callback above; any other response only shows the error.
        _workaroundActivityViewModel.showError.observe(this) {
            when (it.second) {
                Chrome.FailureResponse.GO_BACK ->
                    showErrorAndGoBack(it.first) { onBackPressedDispatcher.onBackPressed() }
                else ->
                    showError(it.first)
            }
        }

        _workaroundActivityViewModel.showPlaybackError.also {
            it.observe(this@OldBrowsersActivity) { error ->
                showPlaybackError(error)
            }
        }

        // A Tidal authentication failure opens the Tidal login prompt for the bound product.
        _workaroundActivityViewModel.tidalAuthFailure.observe(this) {
            userPromptForTidalAccount()
        }
        // Called only here and only with true, so a tablet is fixed in the orientation it is held
        // in when the activity is created.
        pinTabletOrientations(true)
    }

    override fun onStart() {
        super.onStart()

        // find a handle to the fragments
        val fm = supportFragmentManager
        // Both lookups use non-nullable casts, so the layout must contain both fragments with
        // these ids by the time onStart runs.
        _nowPlayingFragment = fm.findFragmentById(R.id.ui__input_fragment) as UIManager
        _browseFragment = fm.findFragmentById(R.id.ui__browse_fragment) as BrowserUIFragment
        _browseFragment?.view?.visibility = View.VISIBLE

    }

    override fun onResume() {
        super.onResume()

        // Read before anything else in onResume; when it equals JUST_LEFT_EDITOR (compared
        // ignoring case), phones are put back into portrait below.
        val editFrom =
            AppPrefs.getPreference("editMetaDataWasActive", "")

        val nc = NotificationCentre.instance()
        // Registers for every HomeActivity.Screen value; onPause removes the same set, so
        // notifications only arrive while the activity is resumed.
        for (type in HomeActivity.Screen.values()) {
            nc.registerReceiver(this, type)
        }

        _errorMessages.onResume()
        _suspended = false

        if (null == _currentScreen) {
            _currentScreen = HomeActivity.Screen.MAIN_BROWSE
        }

        if (ActivityEditMetadata.JUST_LEFT_EDITOR.equals(editFrom, ignoreCase = true)) {
            if (NStreamApplication.isPhoneLayout()) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        // Finishes if the current screen is MAIN_HOME; with the default set above, a first resume
        // stays on MAIN_BROWSE.
        if (_currentScreen == HomeActivity.Screen.MAIN_HOME) {
            finish()
        }
        // Hides the loading overlay that a navigation observer may have shown before leaving this
        // activity.
        _workaroundActivityViewModel.showBusy(false)
    }

    /**
     * Undoes the registrations made in onResume before calling super, and hides any user message
     * still on screen.
     */
    override fun onPause() {

        // un-register for notifications and handling errors when not on screen / resumed
        val nc = NotificationCentre.instance()
        for (type in HomeActivity.Screen.values()) {
            nc.removeReceiver(this, type)
        }
        _errorMessages.onPause()

        _userMessage.hideMessage()

        super.onPause()
    }

    /**
     * Dismisses the dialog stored by onShowDialog so it does not outlive the visible activity.
     */
    override fun onStop() {
        if (null != _alertView) {
            _alertView!!.dismiss()
            _alertView = null
        }
        super.onStop()
    }

    override fun onDestroy() {
        if (_userMessageQueue != null) {
            _userMessageQueue!!.cleanUp()

        }

        // Clears the editor marker so a later launch does not see a stale value in onResume.
        AppPrefs.setPreference("editMetaDataWasActive", "")

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The home/up button always finishes the activity; any other item is offered to the
        // visible browser, and the action bar is rebuilt if the browser handled it.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        if (null != _browseFragment) {
            if (_browseFragment!!.isShowing && _browseFragment!!.handleOptionsItemSelected(item)) {
                furnishActionBar()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Sends titles to the support action bar, with null becoming an empty title; when there is no
     * action bar, the call has no effect.
     */
    override fun setTitle(title: CharSequence?) {
        val actionBar = supportActionBar

        actionBar?.title = title ?: ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        // The quit-to-room result is checked before the request code, so it is passed up from any
        // child activity. Otherwise an image pick with RESULT_OK stores the "data" bitmap (which
        // may be null) in AlbumCoverImageFinder.previouslyPicked, and any other request goes to
        // the superclass.
        if (resultCode == HomeActivity.RESULT_QUIT_TO_ROOM_SCREEN) {
            _quitToRoomScreen()
        } else if (requestCode == PICK_IMAGE) {
            if (resultCode != Activity.RESULT_OK) {
                return
            }

            val extras = result?.extras ?: return
            val imageBitmap = extras.getParcelable<Bitmap>("data")
            AlbumCoverImageFinder.previouslyPicked = imageBitmap
        } else {
            super.onActivityResult(requestCode, resultCode, result)
        }
    }

    /**
     * True only while the now-playing fragment is attached and its full view is showing, the same
     * test furnishActionBar and the back handler use.
     */
    val isNowPlayingShowing: Boolean
        get() {
            return (_nowPlayingFragment != null &&
                    _nowPlayingFragment!!.isFullViewShowing
                    )
        }

    /**
     * Synchronized on the activity. Only HomeActivity.Screen notifications are acted on, and only
     * the four types listed; every other type is ignored.
     */
    @Synchronized
    override fun onReceive(notification: NotificationCentre.Notification) {
        if (notification.type is HomeActivity.Screen) {

            when (notification.type) {
                HomeActivity.Screen.MAIN_HOME -> finish()
                HomeActivity.Screen.SHOW_MUSIC_STORE_DIALOG_FOR_IMPORT -> showCreateStoreForMusicImportDialogFragment()
                HomeActivity.Screen.REFRESH_ACTION_BAR -> furnishActionBar()
                HomeActivity.Screen.CLOSE_CONNECTION_AND_SHOW_ROOMS -> _quitToRoomScreen()
                else -> {
                }
            }
        }
    }

    /**
     * Lets each attached fragment re-evaluate its own visibility; a missing fragment is skipped.
     */
    private fun _visibilityCheck() {
        _nowPlayingFragment?.handleCheckVisibility()

        _browseFragment?.handleCheckVisibility()
    }

    // interface
    override fun onFullscreenOpen() {

        _browseFragment?.onFullscreenNowPlayingOpen()

        invalidateOptionsMenu()
    }

    override fun onFullscreenClose() {

        _browseFragment?.onFullscreenNowPlayingClose()

        invalidateOptionsMenu()
    }


    // filter menu interface
    override fun onApplyFilter(filter: String) {
        _browseFragment?.applyFilter(filter)
    }

    override fun onSortSelected() {
        _browseFragment?.onSortSelected()
    }

    override fun onGridSelected() {
        _browseFragment?.applyGridView()
    }

    override fun onListSelected() {
        _browseFragment?.applyListView()
    }

    /**
     * Passes the view model's Tidal OAuth support snapshot, taken when this call is made, to the
     * login prompt.
     */
    private fun userPromptForTidalAccount() =
        TidalLoginDialog.userPromptForTidalAccount(
            this,
            _boundProductViewModel.productId,
            _viewModel.tidalOAuthSupportedSnapshot
        )

    /**
     * Shows the update fragment only when the view model says a prompt is due, telling it whether
     * a manual update is required.
     */
    override fun promptForOAuthUpdate() {
        if (_viewModel.shouldPromptForOAuthUpdate) {
            TidalUpdateFragment(
                _viewModel.manualUpdateRequired
            ).show(supportFragmentManager, "tidal_oauth_prompt")
        }
    }

    /**
     * Opens the firmware update screen for the bound product.
     */
    override fun tidalUpdateFirmware() {
        FirmwareUpdateActivity.start(
            this,
            3,
            _boundProductViewModel.productId
        )
    }

    /**
     * Passes the user's reminder choice to the view model.
     */
    override fun tidalShowUpdateReminder(show: Boolean) {
        _viewModel.tidalShowUpdatePrompt(show)
    }

    private fun showQobuzLogin() {
        LoginStandAloneActivity.start(this, _boundProductViewModel.productId)
    }

    /**
     * Hides the action bar, then adds the menu fragment to the context menu container with slide
     * animations. The transaction is not put on the back stack; the menu's close callback removes
     * it through removeContextMenu.
     */
    override fun onShowContextMenu(
        contextModel: ContextMenuModel,
        onOption: OnContextMenuOptionSelectedListener,
        onPlaylist: OnContextMenuPlaylistSelectedListener
    ) {
        supportActionBar?.hide()


        val contextMenu = ContextMenuFragment.newInstance(contextModel.content)
        contextMenu.addOptionSelectedListener(onOption)
        contextMenu.addPlaylistSelectedListener(onPlaylist)
        contextMenu.setOnClose()
        {
            removeContextMenu()
        }

        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.bottom_sheet_slide_in,
                R.anim.bottom_sheet_slide_out,
                R.anim.bottom_sheet_slide_in,
                R.anim.bottom_sheet_slide_out
            )
            add(
                R.id.framelayout_context_menu,
                contextMenu
            )
            commit()
        }
        fullscreenMenuFragment = contextMenu
    }

    /**
     * Builds the sort/filter sheet the same way as onShowContextMenu, except that the action bar
     * is left as it is. Sort and filter choices go to the view model, and closing the sheet calls
     * removeContextMenu.
     */
    private fun onShowSortFilterMenu(contextModel: SortFilterMenuContent) {

        val contextMenu = SortFilterMenuFragment.newInstance(contextModel)

        contextMenu.setSortSelectedListener(object : OnSortOptionSelectedListener {
            override fun onSortSelected(sortBy: SortBy) {
                _workaroundActivityViewModel.setSortMode(sortBy)
            }
        })

        contextMenu.setFilterSelectedListener(object : OnFilterOptionSelectedListener {
            override fun onFilterSelected(filter: FilterMode) {
                _workaroundActivityViewModel.setFilterMode(filter)
            }
        })

        contextMenu.setOnClose(object : OnSortFilterMenuCloseListener {
            override fun onClose() {
                removeContextMenu()
            }
        })

        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.bottom_sheet_slide_in,
                R.anim.bottom_sheet_slide_out,
                R.anim.bottom_sheet_slide_in,
                R.anim.bottom_sheet_slide_out
            )
            add(
                R.id.framelayout_context_menu,
                contextMenu
            )
            commit()
        }
        fullscreenMenuFragment = contextMenu
    }

    /**
     * Saves a preset through the device interface; if there is none, neither callback runs. When
     * no confirmation is needed and the device reports no preset positions, slot 0 is chosen
     * without asking. Otherwise the user picks a slot, declining calls onPresetDeclined, and the
     * next-preset request is ignored.
     */
    override fun onSelectPresetPosition(
        title: String, artworkURL: URL?,
        drawablePlaceholder: Int,
        confirmationRequired: Boolean,
        onPresetDeclined: () -> Unit,
        onPresetSelected: OnPresetSelectedListener
    ) {
        val deviceInterface = _viewModel.massiveGreatDeviceInterface() ?: return

        if (!confirmationRequired && deviceInterface.presetPositions.isEmpty()) {
            onPresetSelected.onSlotSelected(0)
        } else {
            SelectPresetPositionFragment.promptForPresetLocation(
                title,
                artworkURL?.toString(),
                drawablePlaceholder,
                deviceInterface.presetPositions,
                this,
                object : SelectPresetPositionFragment.OnFragmentInteractionListener {
                    override fun onSlotSelected(slot: Int) = onPresetSelected.onSlotSelected(slot)
                    override fun onDeclinePreset() = onPresetDeclined()
                    override fun onNextPreset() {}
                }
            )
        }
    }

    /**
     * Removes the tracked menu with the same slide animations and clears the reference, so a
     * second call only re-shows the action bar. The bar is shown after a 100 ms delay on the main
     * dispatcher, letting the slide-out animation finish first.
     */
    private fun removeContextMenu() {
        lifecycleScope.launch(Dispatchers.Main) {
            // We need to wait for the animation to clear-up before showing at the top of the stack
            delay(100)
            supportActionBar?.show()
        }
        fullscreenMenuFragment?.let {
            supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    R.anim.bottom_sheet_slide_in,
                    R.anim.bottom_sheet_slide_out,
                    R.anim.bottom_sheet_slide_in,
                    R.anim.bottom_sheet_slide_out
                )
                remove(it)
                commit()
            }
            fullscreenMenuFragment = null
        }
    }

    // Locks a tablet to the orientation it is currently held in
    private fun pinTabletOrientations(enable: Boolean) {
        // Phones are left alone here, since onCreate holds them in portrait.
        if (!NStreamApplication.isPhoneLayout()) {
            // Maps the current configuration and display rotation to a fixed orientation. For
            // example, landscape at ROTATION_270 gives REVERSE_LANDSCAPE, and portrait at
            // ROTATION_180 gives REVERSE_PORTRAIT. Passing false releases the lock with
            // UNSPECIFIED.
            val requestedOrientation = if (enable) {
                if (resources.configuration.orientation ==
                    Configuration.ORIENTATION_LANDSCAPE
                ) {
                    when (windowManager.defaultDisplay.rotation) {
                        Surface.ROTATION_0, Surface.ROTATION_90 ->
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        else -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    }
                } else {
                    when (windowManager.defaultDisplay.rotation) {
                        Surface.ROTATION_90, Surface.ROTATION_180 ->
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            } else {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
            setRequestedOrientation(requestedOrientation)
        }
    }

    /**
     * Shows the playback failure notification with handlers that open the Qobuz login, log out of
     * Qobuz through the view model, prompt for a Tidal account, or finish the activity.
     */
    private fun showPlaybackError(error: PlaybackError) = showPlaybackFailureNotification(
        error,
        this,
        ::showQobuzLogin,
        _workaroundActivityViewModel::logoutOfQobuz,
        { userPromptForTidalAccount() },
        ::finish
    )

    /**
     * The view model gets the first chance at each key; if it does not consume the key, the
     * default activity handling runs. onKeyUp follows the same pattern.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val onKeyDown = _workaroundActivityViewModel.onKeyDown(keyCode, event)
        return if (!onKeyDown) {
            super.onKeyDown(keyCode, event)
        } else {
            onKeyDown
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        val onKeyUp = _workaroundActivityViewModel.onKeyUp(keyCode, event)
        return if (!onKeyUp) {
            super.onKeyUp(keyCode, event)
        } else {
            onKeyUp
        }
    }

    override fun onNavigate() {
    }

    companion object {
        /**
         * Intent extra key for the optional browser root; onCreate reads it for radio roots, and
         * furnishActionBar reads it to choose the back arrow.
         */
        private const val BROWSER_ROOT =
            "com.ralbenor.nstream.ui.OldBrowsersActivity.BROWSER_ROOT"
        private const val TAG = "OldBrowsersActivity"

        /**
         * Back-stack entry name the back callback looks for on top of the stack before giving the
         * key to the fragments.
         */
        const val MODAL_FULLSCREEN_FRAGMENT_WORKAROUND = "MODAL_FULLSCREEN_FRAGMENT_WORKAROUND"

        /**
         * Launches this activity for a result with the product id under the key onCreate requires,
         * adding the root only when it is non-null. The caller receives RESULT_QUIT_TO_ROOM_SCREEN
         * through its own onActivityResult.
         */
        @JvmStatic
        fun start(activity: Activity, deviceId: ProductId, requestCode: Int, root: Parcelable? = null) {
            val intent = Intent(activity, OldBrowsersActivity::class.java).run {
                putExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14", deviceId)
                root?.let { putExtra(BROWSER_ROOT, it) }
                this
            }
            activity.startActivityForResult(intent, requestCode)
        }

        // Media request
        const val PICK_IMAGE = 2
    }
}
