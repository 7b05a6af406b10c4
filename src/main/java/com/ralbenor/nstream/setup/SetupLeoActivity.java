/*
 * Runs a multi-step setup wizard for a Leo device as a single activity whose screens are
 * fragments. Screens are switched by posting LeoSetupScreen notifications through
 * NotificationCentre. onReceive turns each notification into a back-stack fragment transaction, or
 * into a pop or a quit. Subclasses supply the fragment for each screen, the step count and the
 * action to run after formatting. The last shown screen and its data survive recreation through
 * the saved state, so the first screen is posted only on a fresh start.
 */
package com.ralbenor.nstream.setup;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.ErrorMessageHandler;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.ui.NStreamActivity;
import com.ralbenor.nstream.ui.WizardStepActivity;
import com.ralbenor.nstream.ui.settings.ActivitySettings;
import com.ralbenor.nstream.ui.settings.FragNewStore;
import com.ralbenor.nstream.ui.settings.StoresHelper;
import com.prirador.domain.usecases.QuickTipsUseCases;
import com.ralbenor.quicktips.QuickTipsActivity;
import org.koin.java.KoinJavaComponent;
import com.ralbenor.sharedui.background.BackgroundFragment;

import java.io.Serializable;

public abstract class SetupLeoActivity extends NStreamActivity implements NotificationCentre.NotificationReceiver, WizardStepActivity {
    private static final String TAG = SetupLeoActivity.class.getSimpleName();

    /**
     * Tied to this activity and driven by onResume and onPause so that error messages are only
     * shown while the activity is in the foreground.
     */
    private ErrorMessageHandler _errorMessages = new ErrorMessageHandler(this);
    protected BackgroundFragment _background;
    protected ProgressBar _progressBar;
    /**
     * None means no screen has been shown yet; onResume uses it to post the first screen.
     */
    protected LeoSetupScreen _lastScreenShown;
    /**
     * Holds only the last userInfo that was Serializable; a non-serializable userInfo leaves the
     * previous value in place.
     */
    protected Serializable _lastScreenData;

    public enum LeoSetupScreen {
        None,
        FirstDeviceCustom,
        DeviceCustom,
        SetStorage,
        PopTo,
        Quit,
        QuitSetupComplete,
        Done,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_setup_leo__activity);
        _progressBar = findViewById(R.id.ui_setup_leo__progress);
        // The maximum comes from the subclass, so a step number passed to setWizardStep is
        // measured against that count.
        _progressBar.setMax(getMaximumWizardSteps());
        _background = (BackgroundFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_setup_leo_background);
        setWizardBackGround(R.drawable.ui_background__uniti);
        if (NStreamApplication.isPhoneLayout()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (savedInstanceState == null) {
            _lastScreenShown = null;
        } else {
            // Restoring this keeps onResume from posting the first screen again over the fragments
            // the fragment manager has already restored.
            _lastScreenShown = (LeoSetupScreen) savedInstanceState.getSerializable(TAG + ".lastScreenShown");
            _lastScreenData = savedInstanceState.getSerializable(TAG + ".lastScreenData");
        }
        if (_lastScreenShown == null) {
            // this is the case for first start, the transition will be kicked when resumed
            _lastScreenShown = LeoSetupScreen.None;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(TAG + ".lastScreenShown", _lastScreenShown);
        outState.putSerializable(TAG + ".lastScreenData", _lastScreenData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationCentre notificationCentre = NotificationCentre.instance();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            // The Up indicator is drawn as a close button because Home posts Quit rather than
            // going back a step.
            actionBar.setHomeAsUpIndicator(NStreamApplication.getAppContext().styledResource(R.attr.ui__button_toolbar_close));
        }
        _errorMessages.onResume();
        // Every enum value is registered, including Quit, PopTo and Done, so all wizard
        // notifications reach onReceive; the same loop in onPause must stay symmetrical.
        for (LeoSetupScreen screen : LeoSetupScreen.values()) {
            notificationCentre.registerReceiver(this, screen);
        }
        notificationCentre.registerReceiver(this, ActivitySettings.SettingsScreen.CLOSE_SETTINGS_AND_REFRESH);
        // Receivers are registered first so that this activity is among the receivers of the first
        // screen post.
        if (_lastScreenShown == LeoSetupScreen.None) {
            notificationCentre.postNotification(LeoSetupScreen.FirstDeviceCustom, this, null);
        }
    }

    @Override
    protected void onPause() {
        NotificationCentre notificationCentre = NotificationCentre.instance();
        _errorMessages.onPause();
        // Once unregistered, screen notifications posted while paused no longer reach this
        // activity, so no fragment transaction is started after pause.
        for (LeoSetupScreen screen : LeoSetupScreen.values()) {
            notificationCentre.removeReceiver(this, screen);
        }
        notificationCentre.removeReceiver(this, ActivitySettings.SettingsScreen.CLOSE_SETTINGS_AND_REFRESH);
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NotificationCentre notificationCentre = NotificationCentre.instance();

        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The result of super is still returned, so Home is also passed on to the base
                // handling.
                notificationCentre.postNotification(LeoSetupScreen.Quit, this, null);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * connectToDevice opens HomeActivity for the device, and completed chooses between finishing
     * setup and cancelling it. The device comes from the last one clicked in DeviceManager, not
     * from the selected Leo checked in onReceive.
     */
    private void _quitLeoSetupCompletion(boolean connectToDevice, boolean completed) {
        Leo leo;
        Device device = DeviceManager.deviceManager().getLastClicked();
        if (device instanceof Leo) {
            leo = (Leo) device;
        } else {
            leo = null;
        }
        if (completed) {
            // A Leo without a product has nothing on which to mark setup complete, so it just
            // connects if asked and finishes.
            if (leo != null && leo.getLeoProduct() == null) {
                if (connectToDevice) {
                    HomeActivity.start(this, leo.getId(), -1);
                }
                finish();
            } else if (leo != null) {
                final Leo leoDevice = leo;
                // finish runs inside the callback, so the activity stays open until the device
                // reports back. Quick tips, when the device has any, replace HomeActivity whatever
                // connectToDevice says.
                leo.getLeoProduct().OPTIONS.setInitialSetupComplete(true, new LeoRootObject.OnResult<Boolean>() {
                    @Override
                    public void result(Boolean complete, Throwable error) {
                        if (KoinJavaComponent.<QuickTipsUseCases>get(QuickTipsUseCases.class).hasQuickTips(leoDevice.getId())) {
                            QuickTipsActivity.start(SetupLeoActivity.this, leoDevice.getId());
                        } else {
                            // actually connect now that we're done
                            if (connectToDevice) {
                                HomeActivity.start(SetupLeoActivity.this, leoDevice.getId(), -1);
                            }
                        }
                        finish();
                    }
                });
            } else {
                if (connectToDevice) {
                    if (leo != null) {
                        HomeActivity.start(this, leo.getId(), -1);
                    }
                    finish();
                }
            }
        } else {
            // A cancelled setup clears the device selection and returns RESULT_CANCELED to the
            // caller.
            DeviceManager.deviceManager().selectDevice(null);
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        Object type = notification.getType();
        if (type instanceof LeoSetupScreen) {
            LeoSetupScreen screen = (LeoSetupScreen) type;
            // Both quits require the selected Leo to be connected; otherwise setup is cancelled.
            if (screen == LeoSetupScreen.Quit || screen == LeoSetupScreen.QuitSetupComplete) {
                Leo leo = Leo.selectedLeoDevice();
                if (leo != null && leo.getConnectionState() == Device.ConnectionState.Connected) {
                    LeoProduct leoProduct = leo.getLeoProduct();
                    if (leoProduct != null) {
                        if (screen == LeoSetupScreen.QuitSetupComplete) {
                            leoProduct.OPTIONS.setInitialSetupComplete();
                            // connectToDevice is false only when userInfo is exactly Boolean.TRUE,
                            // so QuitSetupComplete posted with null connects to the device
                            // afterwards.
                            _quitLeoSetupCompletion(notification.getUserInfo() != Boolean.TRUE, true);
                        } else {
                            _quitLeoSetupCompletion(false, false);
                        }
                    } else {
                        // Connected but with no product: QuitSetupComplete still counts as
                        // completed, but without connecting.
                        _quitLeoSetupCompletion(false, screen == LeoSetupScreen.QuitSetupComplete);
                    }
                } else {
                    _quitLeoSetupCompletion(false, false);
                }
            } else if (screen == LeoSetupScreen.PopTo) {
                Object userInfo = notification.getUserInfo();
                if (userInfo instanceof String) {
                    // Only a String target is honoured; other userInfo is ignored.
                    popToScreen((String) userInfo, 0);
                }
            } else {
                Object userinfo = notification.getUserInfo();
                Object sender = notification.getSender();
                Fragment fragment = getFragmentFromType(screen, (sender instanceof Fragment) ? (Fragment) sender : null, userinfo);
                // The back-stack entry is named after the screen plus its userInfo, e.g.
                // DeviceCustom with NameLeo gives "DeviceCustomNameLeo", while FirstDeviceCustom
                // with null gives "FirstDeviceCustom", which is the name restartWizard pops to.
                String backStackName = screen.toString() + (userinfo == null ? "" : userinfo.toString());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.ui__view_fragment, fragment)
                        .addToBackStack(backStackName)
                        .commit();
                _lastScreenShown = screen;
                if (userinfo instanceof Serializable) {
                    _lastScreenData = (Serializable) userinfo;
                }
            }
        } else if (type == ActivitySettings.SettingsScreen.CLOSE_SETTINGS_AND_REFRESH) {
            NotificationCentre.instance().postNotification(LeoSetupScreen.Done, this, null);
        }
    }

    // Implements WizardStepActivity
    @Override
    public void setWizardStep(int currentStep) {
        if (_progressBar != null) {
            // A negative step, e.g. -1, hides the bar; any other value is shown as progress
            // against the maximum set in onCreate.
            if (currentStep < 0) {
                _progressBar.setVisibility(View.INVISIBLE);
            } else {
                _progressBar.setVisibility(View.VISIBLE);
                _progressBar.setProgress(currentStep);
            }
        }
    }

    @Override
    public void setWizardStepTitle(String title) {
        setTitle(title);
    }

    @Override
    public void setWizardStepTitle(int resid) {
        setTitle(resid);
    }

    @Override
    public void restartWizard() {
        // back stack entries are named after the screen, and PopTo expects that name as a String
        NotificationCentre.instance().postNotification(LeoSetupScreen.PopTo, this, LeoSetupScreen.FirstDeviceCustom.toString());
    }

    public void setWizardBackGround(int drawableResource) {
        _background.setBackgroundImage(drawableResource);
    }

    @Override
    public void quitWizard() {
        NotificationCentre.instance().postNotification(LeoSetupScreen.Quit, this, Boolean.TRUE);
    }


    /**
     * With flags 0 the stack is popped down to the named entry, which stays on top. If neither the
     * immediate nor the deferred pop can run, the wizard is quit instead.
     */
    protected void popToScreen(String target, int flags) {
        boolean popSuccess = true;
        try {
            getSupportFragmentManager().popBackStackImmediate(target, flags);
        } catch (Exception ex) {
            // we might be in a state where we can't pop immediately, so try an asynchronous pop,
            // but if we still can't do that, then just dismiss the activity.
            try {
                getSupportFragmentManager().popBackStack(target, flags);
            } catch (Exception exx) {
                popSuccess = false;
            }
        }

        if (!popSuccess) {
            quitWizard();
        }
    }

    /**
     * The base handles only SetStorage; every other type returns null, leaving subclasses to
     * supply those fragments.
     */
    protected Fragment getFragmentFromType(LeoSetupScreen type, Fragment sender, Object userInfo) {
        Fragment fragment = null;
        switch (type) {
            case SetStorage:
                _progressBar.setVisibility(View.INVISIBLE);
                Device device = DeviceManager.deviceManager().getLastClicked();
                if (device instanceof Leo) {
                    StoresHelper storeHelper = StoresHelper.getHelper(this);
                    storeHelper.setLeoSettingUp((Leo) device);
                    // The subclass handler runs once the custom formatting finishes, which is how
                    // the storage step hands control back to the wizard.
                    storeHelper.setCustomFormattingFinishedAction(getOnFormattingCompleteHandler());
                    fragment = new FragNewStore();
                }
                else {
                    // No fragment is created in this case, so null is returned after the error is
                    // posted.
                    NotificationCentre.instance().postNotification(ErrorType.ERROR, this, new UnsupportedOperationException("Last device clicked wasn't a Leo, shouldn't be able to get here"));
                }
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // Back first pops the current fragment; if that leaves the container empty, the wizard
        // itself is closed.
        super.onBackPressed();

        if (getSupportFragmentManager().findFragmentById(R.id.ui__view_fragment) == null) {
            Leo leo = Leo.selectedLeoDevice();
            if (leo != null && leo.getConnectionState() == Device.ConnectionState.Connected) {
                // Before leaving, a connected selected Leo is put into a background connection,
                // and the caller gets RESULT_CANCELED.
                leo.backgroundConnect(null);
            }
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    protected abstract Runnable getOnFormattingCompleteHandler();

}
