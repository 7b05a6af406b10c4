/*
 * Hosts the home screen for one connected product, whose ProductId arrives as an intent extra.
 * onCreate builds the per-product view models, then wires LiveData observers that route
 * navigation, errors, popups and context menus to helpers in this class, and registers a
 * back-press callback. NotificationCentre notifications keyed by Screen are received only between
 * onResume and onPause, and they switch to browser activities or quit to the rooms screen. Popups
 * from MainViewModel are queued in _pendingPopups and shown one at a time, guarded by
 * _isShowingAlert. Results from launched activities and from the storage permission request come
 * back through onActivityResult and onRequestPermissionsResult.
 */
package com.ralbenor.nstream.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.Surface
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.ErrorType
import com.ralbenor.NotificationCentre
import com.ralbenor.UserMessage
import com.ralbenor.UserMessageQueue
import com.ralbenor.browser.navgraphworkarounds.Chrome
import com.ralbenor.browser.navgraphworkarounds.SelectPresetPositionListener
import com.ralbenor.browser.navgraphworkarounds.ShowFullScreenContextListener
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.showError
import com.ralbenor.browser.ui.showErrorAndGoBack
import com.ralbenor.browser.ui.showPlaybackFailureNotification
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.viewmodel.BoundProductViewModel
import com.ralbenor.browser.viewmodel.delegates.PlaybackError
import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.ui.ContextMenuFragment
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener
import com.ralbenor.contextmenu.ui.OnPresetSelectedListener
import com.ralbenor.firmwareupdate.FirmwareUpdateActivity
import com.ralbenor.model.types.implementations.BrowserType
import com.ralbenor.nstream.AppPrefs
import com.ralbenor.nstream.NavigateTo
import com.ralbenor.nstream.NStreamApplication
import com.ralbenor.nstream.R
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.MusoDevice
import com.ralbenor.nstream.ui.browse.ActivityEditMetadata
import com.ralbenor.nstream.ui.browse.AlbumCoverImageFinder
import com.ralbenor.nstream.ui.browse.BrowserUIFragment
import com.ralbenor.nstream.ui.browse.BrowserUIHelper
import com.ralbenor.nstream.ui.home.SourcesFragment
import com.ralbenor.nstream.ui.nowplaying.UIManager
import com.ralbenor.nstream.ui.rip.FragCreateStoreDialog
import com.ralbenor.nstream.viewmodel.MainViewModel
import com.ralbenor.nstream.vtunerwarning.VTunerWarningViewModel
import com.ralbenor.qobuzbrowser.LoginStandAloneActivity
import com.ralbenor.sharedui.themes.ThemedActivity
import com.ralbenor.tidallogin.update.TidalUpdateFragment
import com.ralbenor.ui.AlertView
import com.ralbenor.util.MapUtils
import io.sentry.Sentry
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements the listener interfaces so fragments, the NotificationCentre and the workaround view
 * model can call back into this activity; most callbacks hand off to another activity or fragment.
 */
class HomeActivity: NStreamActivity(),
    NotificationCentre.NotificationReceiver,
    ErrorMessageHandler.OnShowDialogListener,
    UIManager.FullScreenListener,
    SourcesFragment.OnSourceSelected,
    BrowserUIFragment.OnInteraction,
    TidalUpdateFragment.TidalUpdateListener,
    MainActivityWrapper,
    ShowFullScreenContextListener,
    SelectPresetPositionListener
{
    companion object {
        /**
         * Request code for the rip-and-monitor screen; its result may carry an AlbumId to navigate
         * to.
         */
        const val RIP_MONITOR = 3
        /**
         * Request code for settings; its result may ask for logout or carry an AlbumId.
         */
        const val SETTINGS = 4

        /**
         * Result code a child activity can return; onActivityResult checks it before any request
         * code, so it finishes this activity whichever request produced it.
         */
        const val RESULT_QUIT_TO_ROOM_SCREEN = 8973

        /**
         * Request code for picking an image; a successful result's "data" bitmap is kept in
         * AlbumCoverImageFinder.previouslyPicked.
         */
        const val PICK_IMAGE = 0x02

        /**
         * Request code for OldBrowsersActivity; onActivityResult has no branch for it, so its
         * result goes to the base class.
         */
        private const val OLD_BROWSERS_ACTIVITY = 7923

        /**
         * Starts this activity for a result, with the product id under the same extra key that
         * onCreate reads; without that extra onCreate finishes at once.
         */
        @JvmStatic
        fun start(activity: Activity, deviceId: ProductId, requestCode: Int) {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14", deviceId)
            activity.startActivityForResult(intent, requestCode)
        }

        private const val TAG = "HomeActivity"
        /**
         * Back-stack entry name; the back callback pops this entry when it is on top, before any
         * other back handling.
         */
        const val MODAL_FULLSCREEN_FRAGMENT_WORKAROUND = "MODAL_FULLSCREEN_FRAGMENT_WORKAROUND"
    }

    // Notification types this activity registers for in onResume; onReceive acts on
    // SHOW_MUSIC_STORE_DIALOG_FOR_IMPORT, MAIN_BROWSE and CLOSE_CONNECTION_AND_SHOW_ROOMS and
    // ignores the rest.
    enum class Screen {
        MAIN_HOME,
        MAIN_BROWSE,
        CLOSE_CONNECTION_AND_SHOW_ROOMS,
        SHOW_MUSIC_STORE_DIALOG_FOR_IMPORT,
        REFRESH_ACTION_BAR,
        HIDE_FULLSCREEN
    }

    enum class Transition {
        NONE,
        PULL_DOWN,
        CROSS_FADE
    }

    // Callback used by verifyStoragePermissions; called once per request with the permission name
    // and whether it was granted.
    interface OnPermissionResultListener {
        fun onPermissionResult(permission: String, granted: Boolean)
    }

    // Error dialog handler; it is paused and resumed with this activity, and the dialogs it shows
    // are reported through onShowDialog.
    private val _errorMessages: ErrorMessageHandler = ErrorMessageHandler(this)
    // The single alert dialog kept on screen; onShowDialog dismisses the previous one before
    // replacing it, and onStop dismisses and clears it.
    private var _alertView: AlertDialog? = null

    // Set to MAIN_HOME on the first resume and moved to MAIN_BROWSE when the user has just left
    // the metadata editor.
    private var _currentScreen: Screen? = null
    // Assigned in onStart from the fragment in R.id.ui__input_fragment; the back callback and
    // onStart read its full-view state.
    private lateinit var _nowPlayingFragment: UIManager

    // Lazy so that _boundProductViewModel, which onCreate assigns, is read on first use rather
    // than at construction; it hands this activity's handlers for menus, the busy indicator,
    // preset picking, playback errors and alarm preset deletion to the delegate.
    internal val contextMenuDelegate: ContextMenuDelegate by lazy {
        ContextMenuDelegateImpl(
            _boundProductViewModel.productId,
            lifecycleScope,
            this,
            ::onShowContextMenu,
            _workaroundActivityViewModel::showBusy,
            ::onSelectPresetPosition,
            ::showPlaybackError,
            ::onDeleteAlarmPreset
        )
    }

    //Intents and startActivityForResults for activities started from HomeActivity come here.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The quit result is checked first, so it finishes this activity whatever the request
        // code.
        if (resultCode == HomeActivity.Companion.RESULT_QUIT_TO_ROOM_SCREEN) {
            finish()
        } else if (requestCode == PICK_IMAGE) {
            // Only a successful result with extras updates the picked image; a cancelled pick
            // leaves previouslyPicked as it was.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val extras = data.extras

                    if (extras != null) {
                        val bitmap = extras.getParcelable<Bitmap>("data")
                        AlbumCoverImageFinder.previouslyPicked = bitmap
                    }
                }
            }
        } else if (requestCode == RIP_MONITOR) {
            // rip and monitor will put an albumId result on finish.
            handleAlbumIdActivityResult(data)
        } else if (requestCode == SETTINGS) {
            // Settings results may log out or navigate to an album.
            handleSettingsActivityResult(data)
        } else {
            // Every other request code, including OLD_BROWSERS_ACTIVITY, falls through to the base
            // class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // A true logout flag quits to the rooms screen and skips album navigation; otherwise the
    // result is treated like a rip-and-monitor result.
    private fun handleSettingsActivityResult(data: Intent?) {
        val logout = data?.extras?.getBoolean("798d9c00-c571-47dd-aca6-c89c3ffdb362", false) ?: false
        if(logout) {
            _quitMainActivity()
            return
        }
        handleAlbumIdActivityResult(data)
    }

    private fun handleAlbumIdActivityResult(data: Intent?) {
        // Returns without navigating when the intent, its extras or the AlbumId is missing;
        // otherwise navigates with false as the last argument, where the view-model-driven album
        // navigation passes true.
        val albumId = data?.extras?.getParcelable<AlbumId>("bfbc32d6-9591-48b5-8845-d3e4fb045adf") ?: return
        NavigateTo(_boundProductViewModel.productId,albumId , this,false)
    }

    // Steps run in order: validate state and the product id, build the view models, inflate the
    // layout, then attach observers that rely on both.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Finishes before any view model is built, so nothing below runs and the lateinit view
        // models stay unassigned.
        if (!ThemedActivity.activityStateValid) {
            finish()
            return
        }

        // Without a product id nothing can be bound, so the activity finishes.
        val deviceId = intent.extras?.getParcelable<ProductId>("7e39eb74-1dca-42e2-9a33-26e7d87dbe14")
        if (deviceId == null) {
            finish()
            return
        }

        // Both view models must be assigned here before _viewModel, vtunerWarningViewModel or
        // contextMenuDelegate are first read, since their factories read
        // _boundProductViewModel.productId.
        _boundProductViewModel = ViewModelProvider(this, BoundProductViewModel.Factory(deviceId) ).get(BoundProductViewModel::class.java)
        _workaroundActivityViewModel = ViewModelProvider(this, WorkAroundActivityViewModel.Factory(deviceId)).get(
            WorkAroundActivityViewModel::class.java)

        setContentView(R.layout.ui__main_activity)
        // _userMessage needs its TextView before UserMessageQueue is built on it below.
        _userMessage.userMessageView = findViewById<TextView>(R.id.ui__user_message)

        // Phone layouts are locked to portrait; tablets keep free rotation until
        // pinTabletOrientations pins them.
        if (NStreamApplication.isPhoneLayout()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }


        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_TITLE)
        _userMessageQueue = UserMessageQueue(_userMessage)
        supportActionBar!!.setHomeActionContentDescription(R.string.ui_str_nstream_back)
        // Clears the editor marker so onResume only sees values written after this activity was
        // created.
        AppPrefs.setPreference("editMetaDataWasActive", "")

        _viewModel.alertUser.observe(this, Observer { userPopUpsToShow ->
            synchronized(_pendingPopups) {
                // The list is appended under its own lock because showPopups removes from it
                // inside a runnable; showPopups does nothing while a popup is already showing.
                _pendingPopups.addAll(userPopUpsToShow)
            }
            showPopups()
        })

        // Closes this screen as soon as the product can no longer be operated.
        _viewModel.canUserOperateProduct.observe(this, Observer { canUseProduct ->
            if(!canUseProduct) {
                finish()
            }
        })

        // The emitted value is ignored; each emission re-checks shouldPromptForOAuthLogin before
        // prompting.
        _viewModel.getTidalOAuthSupported().observe(this, Observer {
            if(_viewModel.shouldPromptForOAuthLogin) {
                userPromptForTidalAccount()
            }
        })

        // Hands the busy view and this activity's listener methods to the view model so it can
        // show the busy indicator, context menus and preset picking here.
        _workaroundActivityViewModel.setBusy(findViewById(R.id.busy))
        _workaroundActivityViewModel.setOnShowFullscreenContextListener(this)
        _workaroundActivityViewModel.setOnShowSelectPresetPositionListener(this)

        // ViewModel observers for context menu / popup menu / modal dialogs
        _workaroundActivityViewModel.selectFavouriteContextMenu.observe(this) {
            // Menu openers run in lifecycleScope, so they are cancelled when the activity is
            // destroyed.
            lifecycleScope.launch {
                openFavouriteContextMenu(it)
            }
        }

        _workaroundActivityViewModel.selectPresetContextMenu.observe(this) {
            lifecycleScope.launch {
                openPresetContextMenu(it)
            }
        }

        // Each navigation shows the busy indicator first; onResume hides it again when this
        // activity returns to the front.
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
        // More-favourites navigation passes the value itself rather than its first element, and no
        // trailing flag.
        _workaroundActivityViewModel.gotoMoreFavourites.observe(this) {
            _workaroundActivityViewModel.showBusy(true)
            NavigateTo(_boundProductViewModel.productId, it, this)
        }

        // Back handling order: the workaround modal entry first, then the full now-playing view,
        // then an open context menu, and otherwise quitting to the rooms screen.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    val fm = supportFragmentManager
                    val count = fm.backStackEntryCount
                    if(count > 0) {
                        // Only a top entry named MODAL_FULLSCREEN_FRAGMENT_WORKAROUND is popped
                        // here; any other back-stack entry falls through to the checks below.
                        if (fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name == MODAL_FULLSCREEN_FRAGMENT_WORKAROUND) {
                            // The action bar returns only when the full now-playing view is not
                            // covering the screen.
                            if (!_nowPlayingFragment.isFullViewShowing) {
                                supportActionBar?.show()
                            }
                            supportFragmentManager.popBackStack(MODAL_FULLSCREEN_FRAGMENT_WORKAROUND,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            return
                        }
                    }

                    // If the full view does not consume the back press, handling continues below.
                    if (_nowPlayingFragment.isFullViewShowing && _nowPlayingFragment.handleBackPressed()) {
                        return
                    }
                    // No context menu open means back quits with RESULT_OK; otherwise back only
                    // closes the menu.
                    if (fullscreenMenuFragment == null) {
                        _quitMainActivity()
                    } else {
                        removeContextMenu()
                    }
                } catch (exception: IllegalStateException) {
                }
            }
        })

        // GO_BACK errors run a back press once the error is shown, which goes through the callback
        // above.
        _workaroundActivityViewModel.showError.observe(this){
            val text = it.first
            when (it.second) {
                Chrome.FailureResponse.GO_BACK -> showErrorAndGoBack(text) { onBackPressedDispatcher.onBackPressed() }
                else -> showError(text)
            }
        }

        // Playback errors from the view model and from the context menu delegate share
        // showPlaybackError.
        _workaroundActivityViewModel.showPlaybackError.observe(this, Observer(::showPlaybackError))
        _workaroundActivityViewModel.tidalAuthFailure.observe(this) {
            userPromptForTidalAccount()
        }

        // Tags the Sentry scope with product type and firmware version for this session; onDestroy
        // removes both tags.
        Sentry.configureScope { scope ->
            _viewModel?.massiveGreatDeviceInterface()?.also {
                scope.setTag("naim.product", it.productType.toString())
                scope.setTag("naim.firmware", _viewModel.getCurrentFirmwareVersion())
            }
        }
        // Collects the warning flow for as long as lifecycleScope lives; vtunerWarningViewModel is
        // first created here.
        lifecycleScope.launch {
            vtunerWarningViewModel.shouldShowDialog.collect(WarningFlowCollector(deviceId, this@HomeActivity))
        }
    }

    override fun onStart() {
        super.onStart()

        val fm = supportFragmentManager
        // Re-read on every start; the cast throws ClassCastException if that container holds
        // something other than a UIManager.
        _nowPlayingFragment = fm.findFragmentById(R.id.ui__input_fragment) as UIManager
        // Only the write-storage result, granted or not, asks the view model to alert the user,
        // which can feed alertUser and so the popup queue.
        verifyStoragePermissions(object : HomeActivity.OnPermissionResultListener {
            override fun onPermissionResult(permission: String, granted: Boolean) {
                if(permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    _viewModel.alertUser()
                }
            }
        })

        // Show the action bar unless a context menu or the full now playing view is showing.
        if (fullscreenMenuFragment == null && !_nowPlayingFragment.isFullViewShowing)
            supportActionBar?.show()
    }

    override fun onResume() {
        super.onResume()
        // The metadata editor leaves its state in this preference; it is empty after onCreate or
        // onDestroy clear it.
        val wasEditingMetaData = AppPrefs.getPreference("editMetaDataWasActive", "")
        val notificationCentre = NotificationCentre.instance()
        // Registers for every Screen value; onPause removes exactly the same set.
        for (screen in Screen.values()) {
            notificationCentre.registerReceiver(this, screen)
        }

        _errorMessages.onResume()

        // When the editor has just stored an image, a URL or a cropped image, the screen state and
        // orientation are left untouched.
        if (!wasEditingMetaData.equals(ActivityEditMetadata.IMAGE_STORED, ignoreCase = true) &&
            !wasEditingMetaData.equals(ActivityEditMetadata.URL_STORED, ignoreCase = true) &&
            !wasEditingMetaData.equals(ActivityEditMetadata.CROPPED_IMAGE, ignoreCase = true)) {

            // First resume after creation starts on the home screen.
            if (_currentScreen == null) {
                _currentScreen = Screen.MAIN_HOME
            }


            // Returning from the editor pins tablets to their current rotation, restores portrait
            // on phones and moves the home screen to browse.
            if (wasEditingMetaData.equals(ActivityEditMetadata.JUST_LEFT_EDITOR, ignoreCase = true)) {
                pinTabletOrientations(true)
                if(NStreamApplication.isPhoneLayout()) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                if (_currentScreen === Screen.MAIN_HOME) {
                    _currentScreen = Screen.MAIN_BROWSE
                }
            }

        }
        // Clears any busy indicator shown before leaving for another activity.
        _workaroundActivityViewModel.showBusy(false)
    }

    override fun onPause() {
        // Receivers are removed before super.onPause, so no notification reaches the paused
        // activity.
        val notificationCentre = NotificationCentre.instance()
        for (screen in Screen.values()) {
            notificationCentre.removeReceiver(this, screen)
        }
        _errorMessages.onPause()
        _userMessage.hideMessage()
        super.onPause()
    }

    override fun onStop() {
        // Dismisses the tracked alert so it does not stay attached after the activity stops.
        if(_alertView != null) {
            _alertView?.dismiss()
            _alertView = null
        }
        super.onStop()
    }

    override fun onDestroy() {
        // Releases the message queue and clears the editor marker so the next creation starts
        // clean.
        _userMessageQueue?.cleanUp()

        AppPrefs.setPreference("editMetaDataWasActive", "")

        super.onDestroy()

        // Removes the tags set in onCreate.
        Sentry.configureScope { scope ->
            scope.removeTag("naim.product")
            scope.removeTag("naim.firmware")
        }
    }

    // The compareAndSet lets only one popup be taken at a time; a call while one is showing
    // returns at once, and queued popups wait for the dismiss listener. Example: alertUser emits
    // AnalyticsPermission then RegisterYourProduct; analytics shows first, its dismissal resets
    // the flag and shows registration, and that dismissal finds the list empty and resets the
    // flag.
    internal fun showPopups() {
        if (_isShowingAlert.compareAndSet(false, true)) {
            runOnUiThread(object : Runnable {
                override fun run() {
                    // Takes the oldest queued popup under the lock, or null when the queue is
                    // empty.
                    val popUp = synchronized(_pendingPopups) {
                        if (_pendingPopups.size > 0) _pendingPopups.removeAt(0) else null
                    }
                    // The next pending popup is shown once the current one is dismissed
                    val onDismiss = DialogInterface.OnDismissListener {
                        _isShowingAlert.set(false)
                        showPopups()
                    }
                    // The else branch covers null, resetting the flag so the next alertUser
                    // emission can show again.
                    when (popUp) {
                        MainViewModel.UserPopUp.AnalyticsPermission -> showAnalyticsPopup(onDismiss)
                        MainViewModel.UserPopUp.RegisterYourProduct -> showRegisterYourProduct(onDismiss)
                        MainViewModel.UserPopUp.MigratePlaylists -> showMigratePlaylists(onDismiss)
                        else -> _isShowingAlert.set(false)
                    }
                }
            })
        }
    }

    // Both buttons share one listener: positive opts in, negative opts out; dismissing without a
    // button records nothing.
    private fun showAnalyticsPopup(onDismissListener: DialogInterface.OnDismissListener) {
        val listener = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, buttonIndex: Int) {
                _viewModel.setAnalyticsOptIn(buttonIndex == DialogInterface.BUTTON_POSITIVE)
            }
        }
        val builder: AlertDialog.Builder = AlertView.Builder(this)
        builder.setTitle(R.string.ui_str_nstream_alert_share_usage_data_heading)
        builder.setMessage(R.string.ui_str_nstream_alert_share_usage_data_message)
        builder.setPositiveButton(R.string.ui_str_nstream_general_yes, listener)
        builder.setNegativeButton(R.string.ui_str_nstream_general_no, listener)
        builder.setOnDismissListener(onDismissListener)
        builder.show()
    }

    private fun showRegisterYourProduct(onDismissListener: DialogInterface.OnDismissListener) {
        val builder: AlertDialog.Builder = AlertView.Builder(this)
        builder.setTitle(R.string.ui_str_nstream_alert_registration_heading)
        builder.setMessage(R.string.ui_str_nstream_alert_registration_message)
        builder.setPositiveButton(R.string.ui_str_nstream_alert_registration_now, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, buttonIndex: Int) {
                // The registration tip is marked shown only when the user chooses to register now.
                AppPrefs.setPreference("pref__has_shown_registration_tip", true)
                // The registration page depends on whether the bound device is a MusoDevice.
                val url = if (_viewModel.massiveGreatDeviceInterface() is MusoDevice) {
                    "https://www.audio-maker.example/mu-so-registration"
                } else {
                    "https://www.audio-maker.example/product-registration"
                }
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    // When no app can open the page, an error notification is posted whose message
                    // includes the page address.
                    NotificationCentre.instance().postNotification(ErrorType.ERROR, this,
                        MapUtils.map(R.id.title,
                            getString(R.string.ui_str_nstream_alert_android_registration_disabled_heading),
                            R.id.label1,
                            getString(R.string.ui_str_nstream_alert_android_registration_disabled_message, url)))
                }
            }
        })
        builder.setNegativeButton(R.string.ui_str_nstream_alert_registration_later, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, buttonIndex: Int) {
                dialog.dismiss()
            }
        })
        builder.setOnDismissListener(onDismissListener)
        builder.show()
    }

    private fun showMigratePlaylists(onDismissListener: DialogInterface.OnDismissListener) {
        // Non-cancelable progress dialog for playlist migration; its dismissal is forwarded so the
        // popup queue moves on.
        class MigratePlaylistsDialogFragment(private val onDismissListener: DialogInterface.OnDismissListener) : DialogFragment() {
            override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
                return AlertView.Builder(requireContext())
                    .setView(ProgressBar(requireContext()))
                    .create()
            }

            fun migrationCompleted() {
                // Allows state loss so finishing after the activity has saved its state does not
                // throw.
                dismissAllowingStateLoss()
            }

            /**
             * Forwarding the dismissal continues the showPopups chain.
             */
            override fun onDismiss(dialog: DialogInterface) {
                super.onDismiss(dialog)
                onDismissListener.onDismiss(dialog)
            }
        }

        val dialogFragment = MigratePlaylistsDialogFragment(onDismissListener)
        // Not cancelable, so only migrationCompleted closes it.
        dialogFragment.isCancelable = false
        dialogFragment.show(supportFragmentManager, null)
        // Example: a migration taking 1200 ms waits a further 1800 ms; one taking 5000 ms closes
        // the dialog at once.
        lifecycleScope.launch {
            val start = System.currentTimeMillis()
            _viewModel.migratePlaylists()
            // Keep the dialog up for at least three seconds
            val elapsed = System.currentTimeMillis() - start
            if (elapsed < 3000L) {
                delay(3000 - elapsed)
            }
            dialogFragment.migrationCompleted()
        }
    }

    /********handle notification ***************/
    @Synchronized
    override fun onReceive(notification: NotificationCentre.Notification) {
        // Synchronized, so notifications are handled one at a time on this instance.
        val screen = notification.type
        if(screen is HomeActivity.Screen) {
            when (screen) {
                Screen.SHOW_MUSIC_STORE_DIALOG_FOR_IMPORT -> showCreateStoreForMusicImportDialogFragment()
                Screen.MAIN_BROWSE -> {
                    // Tidal opens in its browser module, everything else in the old browsers
                    if(BrowserUIHelper.instance().type == Device.BrowserType.TIDAL) {
                        _workaroundActivityViewModel.showBusy(true)
                        ModuleLauncherStopGapActivity.start(this, _boundProductViewModel.productId, BrowserType.Tidal)
                        // Switches to the module without a transition animation.
                        overridePendingTransition(0, 0)
                    } else {
                        // Its result returns with OLD_BROWSERS_ACTIVITY and goes to the base
                        // class.
                        OldBrowsersActivity.start(this, _boundProductViewModel.productId, OLD_BROWSERS_ACTIVITY)
                    }
                }
                Screen.CLOSE_CONNECTION_AND_SHOW_ROOMS -> {
                    _quitMainActivity()
                }
                else -> {
                    /*NO OP*/
                }
            }
        }
    }


    private fun showCreateStoreForMusicImportDialogFragment() {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        val dialog = FragCreateStoreDialog()
        // Showing with a transaction commits it and tags the dialog for lookup.
        dialog.show(transaction, "dialogCreateNewStoreQuestion")
    }

    /**
     * Shows the music server store configuration in its own activity.
     */

    fun showConfigStoresFragment() {
        NewStoreActivity.start(this, _boundProductViewModel.productId, -1)
    }

    /**
     * Keeps only one alert dialog showing at a time.
     */
    override fun onShowDialog(handler: ErrorMessageHandler, dialog: AlertDialog) {
        // The previous dialog is dismissed before the new one is stored, so at most one stays
        // tracked.
        if(_alertView != null) {
            _alertView?.dismiss()
        }

        _alertView = dialog
    }

    // Returns RESULT_OK to the caller and slides the next screen in from the top.
    private fun _quitMainActivity() {
        setResult(RESULT_OK)
        finish()
        overridePendingTransition(R.anim.slide_in_top,0)
    }

    // Lazy viewModels factories read _boundProductViewModel, so first access must come after
    // onCreate assigns it.
    private val _viewModel: MainViewModel by viewModels { MainViewModel.Factory(_boundProductViewModel.productId)}
    private val vtunerWarningViewModel: VTunerWarningViewModel by viewModels { VTunerWarningViewModel.Factory(_boundProductViewModel.productId) }
    internal lateinit var _boundProductViewModel: BoundProductViewModel
    private lateinit var _workaroundActivityViewModel: WorkAroundActivityViewModel
    private val _userMessage = UserMessage()
    private var _userMessageQueue: UserMessageQueue? = null
    // True from when showPopups takes a popup until its dismiss listener, or an empty queue,
    // resets it.
    internal val _isShowingAlert = AtomicBoolean(false)
    // Guarded by synchronizing on the list itself; filled by the alertUser observer and drained
    // one popup at a time.
    private val _pendingPopups = ArrayList<MainViewModel.UserPopUp>()


    // Passes the view model's current snapshot of Tidal OAuth support to the login prompt.
    internal fun userPromptForTidalAccount() {
        TidalLoginDialog.userPromptForTidalAccount(this,
            _boundProductViewModel.productId,
            _viewModel.tidalOAuthSupportedSnapshot)
    }

    // Shows the update prompt only when the view model asks for it; manualUpdateRequired is fixed
    // when the fragment is built.
    override fun promptForOAuthUpdate() {
        if(_viewModel.shouldPromptForOAuthUpdate) {
            val tidalUpdateFragment = TidalUpdateFragment(_viewModel.manualUpdateRequired)
            tidalUpdateFragment.show(supportFragmentManager, "tidal_oauth_prompt")
        }
    }
    // Opens firmware update for the bound product when the Tidal update prompt asks for it.
    override fun tidalUpdateFirmware() {
        FirmwareUpdateActivity.start(this, 3, _boundProductViewModel.productId)
    }
    // Stores the user's choice about seeing the Tidal update reminder again.
    override fun tidalShowUpdateReminder(show: Boolean) {
        _viewModel.tidalShowUpdatePrompt(show)
    }


    internal fun showQobuzLogin() {
        LoginStandAloneActivity.start(this, _boundProductViewModel.productId)
    }

    // These interface callbacks take no action here.
    override fun onNavigate() {
    }

    override fun onFullscreenOpen() {
    }

    override fun onFullscreenClose() {
    }

    // Maps the source id to a module browser, matching case-sensitively. Example: "qobuz" opens
    // the Qobuz module through ModuleLauncherStopGapActivity, while "usb", "mymusic_albums" or any
    // unlisted id leaves browserType null and opens OldBrowsersActivity.
    override fun onSourceSelected(crapSourceId: String, deviceBrowserType: Device.BrowserType) {
        var browserType : BrowserType? = null
        when(crapSourceId) {
            "IRADIO" -> browserType = BrowserType.RadioLegacy
            "Favourites" -> browserType = BrowserType.Favourites
            "qobuz" -> browserType = BrowserType.Qobuz
            "radio" -> browserType = BrowserType.Radio
            "mymusic_all", "mymusic_artists", "mymusic_albums", "mymusic_composers", "mymusic_conductors",
            "mymusic_genres", "mymusic_newestmusic", "USB", "usb", "UPNP", "upnp" -> browserType = null
        }

        when(browserType) {
            null -> {
                OldBrowsersActivity.start(this, _boundProductViewModel.productId, OLD_BROWSERS_ACTIVITY)
            } else -> {
                _workaroundActivityViewModel.showBusy(true)
                ModuleLauncherStopGapActivity.start(this, _boundProductViewModel.productId, browserType)
                overridePendingTransition(0,0)
            }
        }
    }

    // Non-null exactly while a context menu fragment is added; onStart and the back callback check
    // it before showing the action bar or quitting.
    private var fullscreenMenuFragment: Fragment? = null
    // Hides the action bar and adds the menu with bottom-sheet animations for both enter and pop.
    override fun onShowContextMenu(
        contextModel: ContextMenuModel,
        onOption: OnContextMenuOptionSelectedListener,
        onPlaylist: OnContextMenuPlaylistSelectedListener
    ) {
        supportActionBar?.hide()

        val fragment = ContextMenuFragment.newInstance(contextModel.content)
        fragment.addOptionSelectedListener(onOption)
        fragment.addPlaylistSelectedListener(onPlaylist)
        // Closing from inside the menu removes it through the same path as a back press.
        fragment.setOnClose {
            removeContextMenu()
        }
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.bottom_sheet_slide_in,
                R.anim.bottom_sheet_slide_out,
                R.anim.bottom_sheet_slide_in,
                R.anim.bottom_sheet_slide_out,
            )
            .add(R.id.framelayout_context_menu, fragment)
            .commit()
        fullscreenMenuFragment = fragment
    }

    // Prompts for a preset slot when confirmation is required or the device reports preset
    // positions; otherwise slot 0 is chosen directly. Example: no confirmation and an empty
    // position list selects slot 0. Nothing happens when there is no device interface.
    override fun onSelectPresetPosition(
        title: String,
        artworkURL: URL?,
        drawablePlaceholder: Int,
        confirmationRequired: Boolean,
        onPresetDeclined: () -> Unit,
        onPresetSelected: OnPresetSelectedListener
    ) {
        _viewModel?.massiveGreatDeviceInterface()?.let {
            if(confirmationRequired || it.getPresetPositions().isNotEmpty()) {
                SelectPresetPositionFragment.promptForPresetLocation(title, artworkURL?.toString(), drawablePlaceholder, it.getPresetPositions(),this, PresetPositionListener(onPresetSelected))
            } else {
                onPresetSelected.onSlotSelected(0)
            }

        }
    }


    internal fun onDeleteAlarmPreset() {
        DeleteAlarmPresetDialogFragment().show(supportFragmentManager, null)
    }

    private fun removeContextMenu() {
        // The action bar reappears after 100 ms on the main thread, even when no menu was open.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(100) // allow sheets dialog animation to finish
            supportActionBar?.show()
        }
        val fragment = this.fullscreenMenuFragment
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.bottom_sheet_slide_in,
                    R.anim.bottom_sheet_slide_out,
                    R.anim.bottom_sheet_slide_in,
                    R.anim.bottom_sheet_slide_out,
                )
                .remove(fragment)
                .commit()
            // Cleared so back presses quit again instead of closing a menu.
            fullscreenMenuFragment = null
        }
    }

    // Tablets only: true pins the orientation matching the current rotation, false releases it;
    // phones are left as set. Example: ROTATION_90 pins reverse portrait.
    private fun pinTabletOrientations(enable: Boolean) {
        if (!NStreamApplication.isPhoneLayout()) {
            requestedOrientation = if (enable) {
                when(windowManager.defaultDisplay.rotation) {
                    Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            } else {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }

    // The Qobuz login handler is passed for two of the notification's actions, and Tidal failures
    // reopen the account prompt.
    internal fun showPlaybackError(error: PlaybackError) {
        showPlaybackFailureNotification(error, this, ::showQobuzLogin,
            _workaroundActivityViewModel::logoutOfQobuz,
            { userPromptForTidalAccount() },
            ::showQobuzLogin)
    }

    // Keys go to the view model first; the base class only sees keys it did not consume.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val handledByViewModel =_workaroundActivityViewModel.onKeyDown(keyCode, event)
        return if (!handledByViewModel) {
                super.onKeyDown(keyCode, event)
            } else handledByViewModel
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        val handledByViewModel =_workaroundActivityViewModel.onKeyUp(keyCode, event)
        return if (!handledByViewModel) {
            super.onKeyUp(keyCode, event)
        } else handledByViewModel
    }

    // Listeners waiting on the storage permission result, guarded by synchronizing on the list.
    private val _waitingStorageListeners: MutableList<OnPermissionResultListener> = ArrayList()
    // From Android Q storage is reported granted without asking; below Q a granted permission is
    // reported at once, and otherwise the listener waits for onRequestPermissionsResult. If the
    // request throws, the listener is removed and told the permission was denied.
    private fun verifyStoragePermissions(listener: OnPermissionResultListener?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            listener?.onPermissionResult(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        } else {
            val permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permission == PackageManager.PERMISSION_GRANTED) {
                listener?.onPermissionResult(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
            } else {
                if(listener != null) {
                    synchronized(_waitingStorageListeners) { _waitingStorageListeners.add(listener) }
                }
                try {
                    // Request code 1 is the one onRequestPermissionsResult routes to the waiting
                    // listeners.
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1)
                } catch (e: Exception) {
                    if(listener != null) {
                        synchronized(_waitingStorageListeners) { _waitingStorageListeners.remove(listener) }
                        listener.onPermissionResult(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Granted only when every result is granted; an empty results array makes all() return
        // true.
        val granted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }

        var pending: List<OnPermissionResultListener>? = null
        var permission: String? = null
        if(requestCode == 1) {
            synchronized(_waitingStorageListeners) {
                // Copies and clears under the lock so listeners run outside it and can queue a new
                // request without losing entries.
                pending = ArrayList(_waitingStorageListeners)
                _waitingStorageListeners.clear()
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

        // pending stays null for other request codes, so no listener is called.
        pending?.forEach {
            it.onPermissionResult(permission!!, granted)
        }
    }
}
