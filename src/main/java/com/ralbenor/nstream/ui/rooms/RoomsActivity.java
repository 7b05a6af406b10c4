/*
 * Hosts the device-discovery screens in one fragment container and routes navigation between them,
 * to child activities and through a privacy-agreement gate. showFragment swaps in fragments tagged
 * with their RoomsScreen name. onBackStackChanged reads the top entry's name back into
 * _restoreFragment, which onSaveInstanceState stores so that onCreate can show that screen again
 * after recreation. Child activities are started with the request codes declared here, and
 * onActivityResult dispatches on them, often setting _showRootScreenOnResume so that onResume
 * returns to Searching. Actions that need the privacy policy go through
 * checkPrivacyAgreedAndShowScreen, which holds the action until privacyPolicyAgreed runs it.
 */
package com.ralbenor.nstream.ui.rooms;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.common.ralbenor.UriConstants;
import com.garmevio.viewmodel.ExitFocalActivityViewModel;
import com.prirador.domain.entities.focal.ExitFocal;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.appanalytics.AnalyticEvents;
import com.ralbenor.certificate.ui.ShowCertificateFragment;
import com.ralbenor.inappmarketing.InAppMarketingActivity;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.LaunchActivity;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.ErrorMessageHandler;
import com.ralbenor.nstream.ui.NStreamActivity;
import com.ralbenor.nstream.ui.NewStoreActivity;
import com.ralbenor.nstream.ui.mydevices.FragSearchingCompose;
import com.ralbenor.nstream.ui.mydevices.MyDevicesFragment;
import com.ralbenor.nstream.viewmodel.RoomsListViewModel;
import com.ralbenor.nstream.viewmodel.RoomsViewModel;
import com.ralbenor.productsetupcore.ProductSetupCoreActivity;
import com.ralbenor.quicktips.QuickTipsActivity;
import com.ralbenor.settings.SettingsActivity;
import com.ralbenor.sharedui.utilities.ActivityExtensionsKt;

import java.util.concurrent.atomic.AtomicBoolean;

public class RoomsActivity extends NStreamActivity
        implements ErrorMessageHandler.OnShowDialogListener, FragmentManager.OnBackStackChangedListener, IRoomsNavigate,
        WelcomeFragment.OnInteraction, FragPrivacy.OnInteraction {

    private static final String TAG = "RoomsActivity";

    /**
     * Each constant's toString is used as the fragment tag, the back-stack entry name and the
     * saved-state value, and is read back with valueOf, so renaming a constant breaks restoring
     * previously saved names.
     */
    public enum RoomsScreen {
        Welcome,
        Searching,
        NoConnectivity,
        RoomList,
        SetupProduct,
        Help,
        HelpOnNotFound,
        Privacy,
        Settings
    }

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each is its
     * position plus one, giving the values 1 through 7.
     */
    public static final int SETUP_PRODUCT = 0 + 1;
    public static final int OPEN_PRODUCT_HOME = 1 + 1;
    public static final int FIRMWARE_WIZARD = 2 + 1;
    public static final int SETUP_NEW_STORE = 3 + 1;
    public static final int MANUALLY_ADD_PRODUCT = 4 + 1;
    public static final int SETUP_PRODUCT_FROM_ROOMS = 5 + 1;
    public static final int SETTINGS = 6 + 1;

    // Intent extra: screen to show when this activity starts.
    private static final String START_SCREEN = "270A7C92-A859-49C9-A4A1-6AEF5FEF75AC";
    // True when we want to call finish once the product setup is complete.
    private static final String FINISH_AFTER_SETUP = "ed50cf06-61ff-11ed-9b6a-0242ac120002";

    /**
     * Constructed with this activity, which implements its OnShowDialogListener; onResume and
     * onPause forward to it.
     */
    private ErrorMessageHandler _errorMessages = new ErrorMessageHandler(this);
    /**
     * Set by onActivityResult when a child activity finishes. onResume then shows the root screen
     * and clears the flag.
     */
    private boolean _showRootScreenOnResume = false;
    /**
     * The screen last shown, or the one found on top of the back stack. It is saved in
     * onSaveInstanceState and checked by the home button; it starts as Searching and is only ever
     * assigned enum values, so it is never null.
     */
    private RoomsScreen _restoreFragment = RoomsScreen.Searching;
    /**
     * The latest dialog from the error handler. A replaced dialog is dismissed first, and onStop
     * dismisses this one and drops the reference.
     */
    private AlertDialog _alertView;
    /**
     * Action deferred until the privacy policy is agreed. It starts as a no-op, so
     * privacyPolicyAgreed can run it even when nothing was stored.
     */
    private ShowScreen _showScreenAfterPrivacy = () -> {
    };

    private RoomsViewModel viewModel;
    private RoomsListViewModel roomsListViewModel;

    /**
     * Guards showFragment against re-entry: a nested call made while one is in progress is
     * dropped, not queued.
     */
    private AtomicBoolean ignoreFragmentChanges = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(RoomsViewModel.class);
        roomsListViewModel = new ViewModelProvider(this).get(RoomsListViewModel.class);
        ExitFocalActivityViewModel exitFocalActivityViewModel = new ViewModelProvider(this).get(ExitFocalActivityViewModel.class);
        exitFocalActivityViewModel.setShowNaimSettings(true);
        adjustFontScale();

        setContentView(R.layout.ui_rooms__activity);

        NStreamApplication.setPhoneLayout(getResources().getBoolean(R.bool.isPhone));

        // The theme must supply an action bar, because getSupportActionBar is dereferenced here
        // without a null check.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.ui_str_nstream_my_devices_title);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setHomeActionContentDescription(R.string.ui_str_nstream_back);

        // Read before the first screen is shown, so that a recreated activity can show its saved
        // screen again further down.
        final boolean hasActiveFragment = savedInstanceState != null && savedInstanceState.get("activeFragment") != null;

        // An explicit START_SCREEN extra wins; otherwise the root screen, Searching, is shown.
        // When state is restored below, the saved screen then replaces this one.
        RoomsScreen initScreen = getIntent().hasExtra(START_SCREEN) ? (RoomsScreen) getIntent().getSerializableExtra(START_SCREEN) : GetRootScreen();
        showFragment(initScreen);

        // A Back exit finishes with SETUP_PRODUCT as the result code when the activity was started
        // directly on SetupProduct; in every other case it acts as a normal back press.
        exitFocalActivityViewModel.getExitFocal().observe(this, exitFocal -> {
            if (exitFocal == ExitFocal.Back) {
                if (initScreen == RoomsScreen.SetupProduct) {
                    setResult(RoomsActivity.SETUP_PRODUCT);
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });
        exitFocalActivityViewModel.getShowCertificateSettings().observe(this, showCertificateSettings -> {
            if (showCertificateSettings) {
                exitFocalActivityViewModel.showCertificateSettingsCompleted();
                ShowCertificateFragment showCertificate = new ShowCertificateFragment();
                showCertificate.show(getSupportFragmentManager(), "");
            }
        });

        // Kept in the view model, which survives configuration changes, so onActivityResult can
        // still finish the activity after a successful setup.
        viewModel.setFinishAfterSetup(getIntent().getBooleanExtra(FINISH_AFTER_SETUP, false));

        // Restore the screen that was active when the state was saved.
        if (!_showRootScreenOnResume && hasActiveFragment) {
            // If getString returns null, valueOf throws NullPointerException; that is caught here
            // too, and the screen shown above stays in place.
            try {
                String restoreName = savedInstanceState.getString("activeFragment");
                RoomsScreen restoreFragment = RoomsScreen.valueOf(restoreName);
                showFragment(restoreFragment);
            } catch (Exception e) {
                // The stored screen name may not match a known screen type.
                // We ignore such failures.
            }
        }
        // Always clear now that we have handled this.
        _showRootScreenOnResume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // OPEN_PRODUCT_HOME results check this flag before clearing the product preference.
        Companion.setActivityStateValid(true);
        NotificationCentre.instance(); // Create this object.
        _errorMessages.onResume();
        // The back-stack listener is only registered between onResume and onPause, so back-stack
        // changes while paused do not update _restoreFragment.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // onActivityResult runs before onResume when the user returns from a child activity, so a
        // flag it sets is acted on here, exactly once.
        if (_showRootScreenOnResume) {
            showFragment(GetRootScreen());
            _showRootScreenOnResume = false;
        }

    }

    @Override
    protected void onPause() {
        _errorMessages.onPause();
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
        super.onPause();
        roomsListViewModel.firmwareHelperUninitialise();
    }

    @Override
    public void onStop() {
        // A later error shows a fresh dialog through onShowDialog, which tracks it again.
        if (_alertView != null) {
            _alertView.dismiss();
            _alertView = null;
        }

        super.onStop();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // required to keep track of the current screen during rotate, etc.
        outState.putString("activeFragment", _restoreFragment.toString());
    }

    /**
     * Perform finishing operations when launched activity returns.
     *
     * @param requestCode original requestCode passed to startActivityForResult
     * @param resultCode  result code returned by the launched activity.
     * @param data        intent returned by the launched activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including unknown request codes passed on to the superclass, first
        // disconnects the rooms list view model.
        roomsListViewModel.disconnect();

        switch (requestCode) {
            case SETUP_PRODUCT:
                // Product setup always returns to the root screen on resume, whether it succeeded
                // or not.
                _showRootScreenOnResume = true;
                if (resultCode == RESULT_OK) {
                    ProductId productId = data.getParcelableExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14");
                    // On success the returned product becomes the room-screen preference, is
                    // turned on and may be bound automatically.
                    roomsListViewModel.setRoomScreenProductPreference(productId, true);
                    AppPrefs.setPreference("pref_has_connected", true);
                    roomsListViewModel.turnOn(productId);
                    roomsListViewModel.allowAutomaticBindToProduct(productId);
                    // Quick tips take priority over store setup: a product that needs quick tips
                    // and for which isDiva is false never launches NewStoreActivity here, even if
                    // the result's boolean extra is true.
                    if (viewModel.shouldShowQuickTips(productId) && !viewModel.isDiva(productId)) {
                        QuickTipsActivity.start(this, productId);
                    } else {
                        if (data.getBooleanExtra("391310d2-59b3-4bbf-8361-890d1100e60f", false)) {
                            NewStoreActivity.startForSetup(this, productId, RoomsActivity.SETUP_NEW_STORE);
                        }
                    }
                    // With FINISH_AFTER_SETUP set, a successful setup ends this activity with
                    // RESULT_OK right after launching any follow-up activity.
                    if (viewModel.getFinishAfterSetup()) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
            case OPEN_PRODUCT_HOME:
                // The preference is only cleared while Companion reports the activity state as
                // valid, which onResume sets to true.
                if ((Companion.getActivityStateValid())) {
                    roomsListViewModel.clearRoomScreenProductPreference();
                }
                break;
            case MANUALLY_ADD_PRODUCT:
                // A manual add returns to the root screen only on success; a cancel leaves the
                // current screen as it was.
                if (resultCode == RESULT_OK) {
                    _showRootScreenOnResume = true;
                }
                break;
            case SETUP_NEW_STORE:
                if (resultCode == RESULT_OK) {
                    ProductId productId = data.getParcelableExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14");
                    if (productId != null) {
                        // Only runs when the store setup result carries a product id.
                        ProductSetupCoreActivity.workaroundToShowSetupCompletedPage(this, productId, 1);
                    }
                }
                break;
            case SETTINGS:
                // Settings may return no intent at all; a true flag in its extras starts product
                // setup through showSetupProduct.
                if (data != null) {
                    Bundle dataBundle = data.getExtras();
                    if (dataBundle != null && dataBundle.getBoolean("a2e7e7a6-d1dc-47b6-960c-5b8e5b651c03", false)) {
                        showSetupProduct();
                    }
                }
                break;
            case SETUP_PRODUCT_FROM_ROOMS://From setup product from My Devices screen
                if (resultCode == RESULT_OK) {
                    // Re-enables automatic binding for the product stored as the room-screen
                    // preference, if one is still stored after setup.
                    ProductId roomScreenProductPreference = roomsListViewModel.getRoomScreenProductPreference();
                    if (roomScreenProductPreference != null)
                        roomsListViewModel.allowAutomaticBindToProduct(roomScreenProductPreference);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // With an empty back stack, home returns to LaunchActivity with activities above it
            // cleared, and this activity finishes.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                Intent intent = new Intent(this, LaunchActivity.class);
                intent.putExtra("4d44e4c1-82bb-44b6-be3a-976c4243d9b9", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                // If on the help screen then back will just go to the previous help screen.
                if (RoomsScreen.Help.equals(_restoreFragment)) {
                    onBackPressed();
                } else {
                    // Other stacked screens go to Searching, which replaces the fragment but
                    // neither pops nor adds back-stack entries.
                    showFragment(RoomsScreen.Searching);
                }
            }
            return true;
        } else if (itemId == R.id.ui_rooms__action_refresh) {
            showSearchForProduct();
            return true;
        } else if (itemId == R.id.ui_rooms__action_help) {
            showFragment(RoomsScreen.Help);
            return true;
        } else if (itemId == R.id.ui_rooms__action_settings) {
            // The settings screen's answer comes back through onActivityResult under the SETTINGS
            // code.
            startActivityForResult(SettingsActivity.getMyDevicesSettingsIntent(this), RoomsActivity.SETTINGS);
        } else if (itemId == R.id.ui_rooms__action_connectivity) {
            new ConnectivityDialog().show(getSupportFragmentManager(), "");
            return true;
        } else if (itemId == R.id.ui_rooms__action_new_product) {
            // Clears the stored product before setup starts, so the SETUP_PRODUCT_FROM_ROOMS
            // result only re-binds a product that was stored after this point.
            roomsListViewModel.clearRoomScreenProductPreference();
            showSetupProduct();
            return true;
        } else if (itemId == R.id.ui_action_marketing) {
            InAppMarketingActivity.start(this);
            return false;
        }
        return false;
    }

    @Override
    public void showFragment(@NonNull RoomsScreen screen) {
        // compareAndSet claims the guard; if it is already held, the call returns without doing
        // anything.
        if (ignoreFragmentChanges.compareAndSet(false, true)) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            Fragment fragment = fragmentManager.findFragmentById(R.id.ui__view_fragment);
            // The transaction is skipped when the visible fragment is already added and tagged
            // with this screen's name; for example, showing Searching twice in a row commits only
            // once.
            if (fragment == null || !fragment.isAdded() || fragment.getTag() == null || !fragment.getTag().equals(screen.toString())) {
                // Keep back stack small and relevant.
                if (screen == RoomsScreen.RoomList || screen == RoomsScreen.Welcome || screen == RoomsScreen.NoConnectivity) {
                    // Root-like screens empty the whole back stack first, synchronously, so back
                    // from them leaves the activity instead of returning to older screens.
                    getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }

                if (screen == RoomsScreen.RoomList && !AppPrefs.getPreference("pref_has_connected", false)) {
                    // User connected to a device.
                    AppPrefs.setPreference("pref_has_connected", true);
                }

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The screen name becomes the fragment tag, which the check above compares
                // against.
                transaction.replace(R.id.ui__view_fragment, getFragmentFromType(screen), screen.toString());

                // Only non-root screens shown over an existing fragment get a back-stack entry,
                // named after the screen so that onBackStackChanged can map it back with valueOf.
                if (fragment != null && screen != RoomsScreen.RoomList && screen != RoomsScreen.Welcome &&
                        screen != RoomsScreen.Searching && screen != RoomsScreen.NoConnectivity) {
                    transaction.addToBackStack(screen.toString());
                }
                // commit is asynchronous, so _restoreFragment is updated before the new fragment
                // is actually attached.
                transaction.commit();
                _restoreFragment = screen;
            }
            ignoreFragmentChanges.set(false);
        }
    }

    /**
     * Builds a new fragment on each call. The fallback after the switch is only reached for a
     * constant without a case, and all nine current constants have one.
     */
    protected Fragment getFragmentFromType(RoomsScreen type) {
        switch (type) {
            case Welcome:
                return WelcomeFragment.newInstance();
            case Searching:
                return new FragSearchingCompose();
            case NoConnectivity:
                return new FragNoConnectivity();
            case SetupProduct:
                return new FragSetupProduct();
            case RoomList:
                return new MyDevicesFragment();
            case Help:
                return new FragRoomHelp();
            case HelpOnNotFound:
                return new FragRoomHelpOnNotFound();
            case Privacy:
                return new FragPrivacy();
            case Settings:
                return new FragSettings();
        }

        // This should never happen.
        return WelcomeFragment.newInstance();
    }

    /**
     * Tracks the current screen from the top of the back stack and hides the
     * action bar while the settings screen is shown.
     */
    @Override
    public void onBackStackChanged() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
            // Entry names are the screen names written by showFragment's addToBackStack; once the
            // stack is empty, the root screen Searching is used instead.
            _restoreFragment = RoomsScreen.valueOf(backStackEntry.getName());
        } else {
            _restoreFragment = GetRootScreen();
        }
        if (getSupportActionBar() != null) {
            // Settings is the only screen shown without the action bar, and the animation is
            // turned off so the bar appears or vanishes at once.
            getSupportActionBar().setShowHideAnimationEnabled(false);
            if (_restoreFragment == RoomsScreen.Settings) {
                getSupportActionBar().hide();
            } else {
                getSupportActionBar().show();
            }
        }
    }

    public void onClick(View v) {
        // Handles two button ids; any other view id throws UnsupportedOperationException naming
        // that id.
        switch (v.getId()) {
            case R.id.btn_rooms_search:
                // Invoked as a button.
                showSearchForProduct();
                break;
            case R.id.ui_rooms__support_button:
                AnalyticEvents.trackUXEvent("screen_rooms", "action_help_clicked", null);
                Intent i = new Intent(Intent.ACTION_VIEW, UriConstants.URL_NAIM_SUPPORT);
                startActivity(i);
                break;
            default:
                throw new UnsupportedOperationException(TAG + " - onClick - " + v.getId());
        }
    }

    @Override
    public void onShowDialog(ErrorMessageHandler viewModel, @NonNull AlertDialog alertView) {
        // Only one error dialog is kept: the previous one is dismissed before the new one is
        // tracked, so repeated errors do not pile up dialog windows.
        if (_alertView != null) {
            _alertView.dismiss();
        }
        _alertView = alertView;
    }

    /**
     * @return default root screen.
     */
    private RoomsScreen GetRootScreen() {
        // Searching serves both as the initial screen and as the fallback when the back stack
        // empties.
        return RoomsScreen.Searching;
    }

    /**
     * Checks if the user has privacy agreed, if not it navigates to the privacy fragment where the screen will be handled
     * once the screen closes.
     */
    private void checkPrivacyAgreedAndShowScreen(@NonNull ShowScreen runnable) {
        // Without a stored agreement, the action is held and the privacy screen is shown;
        // privacyPolicyAgreed runs it later. Only the most recent held action is kept.
        if (!AppPrefs.getPreference("pref__has_agreed_privacy_policy", false)) {
            _showScreenAfterPrivacy = runnable;
            showFragment(RoomsScreen.Privacy);
        } else {
            runnable.showScreen();
        }
    }

    @Override
    public void showNaimLink() {
        // Opening the external web page through ACTION_VIEW waits for privacy agreement.
        checkPrivacyAgreedAndShowScreen(() -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.audio-vendor.example"))));
    }

    /**
     * User has agreed the privacy policy now show the screen selected.
     */
    @Override
    public void privacyPolicyAgreed() {
        AppPrefs.setPreference("pref__has_agreed_privacy_policy", true);
        // Pops the Privacy entry before running the held action. popBackStack is asynchronous, so
        // the action starts while the pop is still pending.
        getSupportFragmentManager().popBackStack();
        _showScreenAfterPrivacy.showScreen();
    }

    @Override
    public void showSetupProduct() {
        // Setup goes through LaunchActivity with two boolean extras set to false, and its result
        // returns under SETUP_PRODUCT_FROM_ROOMS.
        Intent intent = new Intent(this, LaunchActivity.class);
        intent.putExtra("4d44e4c1-82bb-44b6-be3a-976c4243d9b9", false);
        intent.putExtra("c1e1cce8-61e7-11ed-9b6a-0242ac120002", false);
        startActivityForResult(intent, RoomsActivity.SETUP_PRODUCT_FROM_ROOMS);
    }

    @Override
    public void showSearchForProduct() {
        showFragment(RoomsScreen.Searching);
    }

    /**
     * @return Intent to launch this activity.
     */
    static public Intent startIntent(Activity context, RoomsScreen startScreen, Boolean finishAfterSetup) {
        // The start screen is stored as a Serializable enum, and onCreate reads it back with
        // getSerializableExtra. A null finishAfterSetup is stored as null, and getBooleanExtra
        // then yields the default false.
        Intent intent = new Intent(context, RoomsActivity.class);
        intent.putExtra(START_SCREEN, startScreen);
        intent.putExtra(FINISH_AFTER_SETUP, finishAfterSetup);
        return intent;
    }

    public void adjustFontScale() {
        // Reads viewModel, so it must run after onCreate has obtained the view model.
        if (viewModel.getIgnoreSystemFontSize()) {
            ActivityExtensionsKt.ignoreSystemFontSize(this);
        }
    }

    /**
     * Action type for the privacy gate, so that lambdas can be stored in _showScreenAfterPrivacy
     * and run later.
     */
    private interface ShowScreen {
        void showScreen();
    }
}
