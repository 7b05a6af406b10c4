/*
 * Shows the firmware state of the last clicked device and drives its update, restart and the
 * navigation that follows. onCreateView binds the views and starts a 7-second timeout, and
 * updateViewVisibility redraws the status area from the device state each time something changes.
 * Notifications registered in onResume and removed in onPause reach onReceive, which redraws the
 * screen, moves the progress bar or posts the next-screen notification chosen from
 * FirmwareArguments. Leo devices supply their own version data and install in place, then go
 * through restartRoom. Other devices filter FirmwareHelper's version list through
 * updateVersionDataList and go to a confirm screen. The _bShowOldVersions flag switches between
 * the summary scroll view and the full version list.
 */
package com.ralbenor.nstream.firmware;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceAutomaticReconnect;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.FragmentBase;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.nstream.ui.MainActivity;
import com.ralbenor.nstream.ui.WizardStepActivity;
import com.ralbenor.ui.AlertView;
import com.ralbenor.util.DateUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FirmwareUpdateFragment extends FragmentBase implements NotificationCentre.NotificationReceiver
{
    /**
     * updateProgress shows the LED progress hint instead of the on-screen hint for models in this
     * set. The static block below adds exactly one model.
     */
    private static final Set<DeviceInfo.Model> MODELS_WITHOUT_FRONT_PANEL = new HashSet<>();
    static
    {
        MODELS_WITHOUT_FRONT_PANEL.add(DeviceInfo.Model.StreamerND5XS2);
    }

    private static final String TAG = FirmwareUpdateFragment.class.getSimpleName();
    private ListView _lvFirmwareVersions;
    private VersionAdapter _adapFirmwareVersions;
    private FirmwareArguments _args;
    /**
     * updateViewVisibility sets this when it starts connecting a disconnected Leo. onReceive acts
     * on DID_CONNECT only while it is true, and clears it once the last clicked device reports
     * connected.
     */
    private boolean _bIsConnectingToLeo = false;
    /**
     * A single handler carries both the 7-second and the 30-second timeouts, so the one
     * removeCallbacksAndMessages call in onStop cancels every pending check.
     */
    private Handler _lookedForBjAndTaskHandler = new Handler();
    /**
     * Set when a timeout expires. For non-Leo devices with no version data it changes the status
     * from a waiting message to an error message.
     */
    private boolean _lookedForBjAndTask;

    private ImageView _imProductIcon;
    private TextView _tvProductType;
    private TextView _tvAddress;

    private ProgressBar _pbWorking;
    private ProgressBar _pbWorkingIndeterminate;

    private TextView _tvGeneralInfo1;
    private TextView _tvGeneralInfo2;
    private TextView _tvLoading;
    private ScrollView _svMainContainer;

    private TextView _tvCurrentVersion;
    private TextView _tvNewVersion;
    private TextView _tvWhatsNew;
    private TextView _tvReleaseDate;
    private TextView  _tvWhatsNewTitle;

    private Button _btnShowOldVersions;
    private Button _btnApplyUpdate;
    private TextView _tvUpdatingStatus;
    private LinearLayout _llCurrentVersionContainer;
    private LinearLayout _llNewVersionContainer;
    private LinearLayout _llReleaseDateContainer;

    /**
     * True while the full version list replaces the summary scroll view. It also makes
     * updateVersionDataList keep every matching version instead of stopping at the first match.
     */
    private boolean _bShowOldVersions;
    /**
     * Limits showRestartPopup to one restart or prompt per resume. onResume clears it.
     */
    private boolean _bHasRebootMessageBeenShown;
    /**
     * Item id given to the remove-room entry by addMenuItems. It keeps its previous value, 0 at
     * first, when no entry was added.
     */
    private int _menuItemIdRemoveRoom;


    public FirmwareUpdateFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The arguments are parsed once here. Later code reads the progress step, the background,
        // and the back, success and failed notifications with their data from _args.
        _args = new FirmwareArguments(getArguments());
    }

    @Override
    public void onPause()
    {
        // Every firmware event and both device notifications are removed, mirroring the
        // registrations in onResume, so none arrive while the fragment is paused.
        for (FirmwareHelper.FirmwareEvent e : FirmwareHelper.FirmwareEvent.values()) {
            NotificationCentre.instance().removeReceiver(this, e);
        }
        NotificationCentre.instance().removeReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);
        NotificationCentre.instance().removeReceiver(this, Device.Notification.DID_CONNECT);

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        Activity a = getActivity();
        // Only a wizard host receives the step number and title. Other host activities skip this.
        if (a instanceof WizardStepActivity) {
            WizardStepActivity wsa = (WizardStepActivity) a;
            wsa.setWizardStep(_args.progressStep);
            wsa.setWizardStepTitle(R.string.ui_str_nstream_firmware_title_firmware_update);
        }

        // Cleared so that an update found installed after returning to this screen can start the
        // restart flow again.
        _bHasRebootMessageBeenShown = false;

        for (FirmwareHelper.FirmwareEvent e : FirmwareHelper.FirmwareEvent.values()) {
            NotificationCentre.instance().registerReceiver(this, e);
        }
        NotificationCentre.instance().registerReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);
        NotificationCentre.instance().registerReceiver(this, Device.Notification.DID_CONNECT);
    }

    @Override
    public void onStop()
    {
        // Drops both the initial 7-second check and any 30-second rechecks, so no redraw runs
        // after the fragment has stopped.
        _lookedForBjAndTaskHandler.removeCallbacksAndMessages(null);

        FirmwareHelper.instance().onStopContext();

        super.onStop();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.ui_firmware__fragment, container, false);

        // Without a last clicked device the bare layout is returned unbound. Every view field then
        // stays null, and later methods check for that before touching the UI.
        Device device = DeviceManager.deviceManager().getLastClicked();
        if (device == null) {
            return v;
        }

        v.setKeepScreenOn(true);

        _tvLoading = (TextView) v.findViewById(R.id.tvLoading);

        // main list of changes and versions for download
        _lvFirmwareVersions = (ListView) v.findViewById(R.id.lvFirmwareVersions);
        _adapFirmwareVersions = new VersionAdapter(getActivity());
        // The summary mode hides the apply button on each row. onShowOldVersions turns these
        // buttons on when the full list is shown.
        _adapFirmwareVersions.setShowApplyButtons(false);

        _lvFirmwareVersions.setAdapter(_adapFirmwareVersions);

        _svMainContainer = (ScrollView) v.findViewById(R.id.svMainContainer);
        _tvUpdatingStatus = (TextView)v.findViewById(R.id.tvUpdatingStatus);

        _imProductIcon = (ImageView) v.findViewById(R.id.imProductIcon);
        _tvProductType = (TextView) v.findViewById(R.id.tvProductType);
        _tvAddress = (TextView) v.findViewById(R.id.tvAddress);

        _pbWorkingIndeterminate = (ProgressBar)v.findViewById(R.id.pbWorkingIndeterminate);
        _pbWorking = (ProgressBar)v.findViewById(R.id.pbWorking);
        _tvGeneralInfo1 = (TextView) v.findViewById(R.id.tvGeneralInfo1);
        _tvGeneralInfo2 = (TextView) v.findViewById(R.id.tvGeneralInfo2);

        _tvCurrentVersion = (TextView) v.findViewById(R.id.tvCurrentVersion);
        _tvNewVersion = (TextView)v.findViewById(R.id.tvNewVersion);
        _tvReleaseDate = (TextView)v.findViewById(R.id.tvReleaseDate);
        _tvWhatsNew = (TextView)v.findViewById(R.id.tvWhatsNew);
        _tvWhatsNewTitle = (TextView)v.findViewById(R.id.tvWhatsNewTitle);

        _btnApplyUpdate = (Button)v.findViewById(R.id.btnApplyUpdate);
        _btnShowOldVersions = (Button)v.findViewById(R.id.btnShowOldVersions);

        _llCurrentVersionContainer = (LinearLayout) v.findViewById(R.id.llCurrentVersion);
        _llNewVersionContainer = (LinearLayout) v.findViewById(R.id.llNewVersion);
        _llReleaseDateContainer = (LinearLayout) v.findViewById(R.id.llReleaseDate);


        _btnShowOldVersions.setOnClickListener(onShowOldVersions);

        // Cleared for each new view, so the error messages wait for a fresh timeout.
        _lookedForBjAndTask = false;
        // A background of 0 means none was supplied, and the layout's own background is kept.
        if (_args.background != 0) {
            v.setBackgroundResource(_args.background);
        }

        // Draws immediately with whatever the device already reports. The timeout below redraws
        // later in case data is still missing.
        updateViewVisibility();

        // Allow 7 secs for bonjour details/version data to arrive - if they haven't then put up error
        _lookedForBjAndTaskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                _lookedForBjAndTask = true;
                updateViewVisibility();
            }
        }, 7000);


        return v;
    }

    /**
     * Redraws the status area from scratch. It first hides every optional row and both buttons,
     * then shows them again only where the current device state allows, so repeated calls never
     * leave stale views visible. It runs on view creation, timeouts, device discovery, connection
     * and version list changes.
     */
    private void updateViewVisibility() {
        Device device = DeviceManager.deviceManager().getLastClicked();

        // A null container means onCreateView returned early, so there are no views to reset.
        if (_llCurrentVersionContainer != null) {
            int visibility = View.GONE;
            _llCurrentVersionContainer.setVisibility(visibility);
            _llNewVersionContainer.setVisibility(visibility);
            _llReleaseDateContainer.setVisibility(visibility);
            _tvWhatsNewTitle.setVisibility(visibility);
            // A progress of 0 with visible false hides the determinate bar and both info texts.
            updateProgress(device, 0, false);

            _btnApplyUpdate.setVisibility(visibility);
            _btnShowOldVersions.setVisibility(visibility);
        }

        // Falls back to the selected device when nothing was clicked. The reset above has already
        // run with a null device in that case.
        if (device == null) {
            device = Device.selectedDevice();
        }

        if (device == null || getActivity() == null) {
            return;
        }

        // A disconnected Leo is asked to connect and drawing stops here. The DID_CONNECT
        // notification later calls this method again to finish the screen.
        if (device instanceof Leo && !device.isConnected()) {
            device.connect();
            _bIsConnectingToLeo = true;
            return;
        }

        if (_llCurrentVersionContainer != null) {
            _tvLoading.setVisibility(View.INVISIBLE);
            Resources res = getActivity().getResources();

            _tvProductType.setText(device.getModelName());
            _tvCurrentVersion.setText(device.getCurrentVersion());

            _tvAddress.setText(res.getString(R.string.ui_str_nstream_firmware_label_ip_address) + " " + device.getIpAddress());

            // The current version row appears only for a non-empty version string.
            if (device.getCurrentVersion() != null && device.getCurrentVersion().length() > 0 ) {
                _llCurrentVersionContainer.setVisibility(View.VISIBLE);
                _tvCurrentVersion.setText(device.getCurrentVersion());
            }

            ImageLoadGuard.setImageViewStyledResource(_imProductIcon, device.deviceLargeImageResource());

            // The checks run in order. A device that cannot update shows the website text, a
            // device mid-update shows its progress, and only otherwise are versions compared.
            if (!device.canUpdate()) {
                _tvUpdatingStatus.setText(R.string.ui_str_nstream_firmware_text_to_check_firmware_visit_website);
            } else if (device.isUpdatingFirmware()) {
                _tvUpdatingStatus.setText(R.string.ui_str_nstream_firmware_text_do_not_close_warning);
                updateProgress(device, device.getUpdateProgress(), true);
            } else {
                _tvGeneralInfo1.setVisibility(View.GONE);
                _tvGeneralInfo2.setVisibility(View.GONE);
                List<VersionData> lstVersions;
                // Leo devices supply their own version list and always use the summary view, so
                // the old-versions mode is switched off for them.
                if (device instanceof Leo) {
                    lstVersions = ((Leo) device).getVersionData();
                    _bShowOldVersions = false;
                } else {
                    lstVersions = FirmwareHelper.instance().getVersionData();
                }

                boolean bUpdateAvailable = false;

                // the newest version is first in the list
                if (lstVersions != null && lstVersions.size() > 0) {
                    VersionData newVersion = lstVersions.get(0);
                    // An update counts as available whenever the newest release string differs
                    // from the current version string. For example, newest "2.0" against current
                    // "1.9" sets bUpdateAvailable, while equal strings leave it false.
                    if (!newVersion.getRelease().equals(device.getCurrentVersion())) {
                        bUpdateAvailable = true;
                    }
                    if (newVersion.getRelease() != null && newVersion.getRelease().length() > 0) {
                        _llNewVersionContainer.setVisibility(View.VISIBLE);
                    }
                    _tvNewVersion.setText(newVersion.getRelease());
                    if (newVersion.getReadMe().length() > 0) {
                        _tvWhatsNewTitle.setVisibility(View.VISIBLE);
                        _tvWhatsNew.setText(newVersion.getReadMe());
                    }
                    if (newVersion.getRelDate() != null) {
                        _llReleaseDateContainer.setVisibility(View.VISIBLE);
                        _tvReleaseDate.setText(DateUtils.localizedDate(newVersion.getRelDate()));
                    }
                }

                // For a Leo, an update that is installed but not yet applied comes first and
                // starts the restart flow. Otherwise the button offers the install, or, when the
                // device is up to date and a success notification was supplied, becomes a done
                // button that leads to the next step.
                if (device instanceof Leo) {
                    _btnShowOldVersions.setVisibility(View.GONE);
                    Leo leo = (Leo) device;
                    if (leo.getLeoProduct().FIRMWARE.isUpdateInstalled()) {
                            showRestartPopup();
                    }
                    else if (bUpdateAvailable) {
                        _btnApplyUpdate.setText(res.getString(R.string.ui_str_nstream_firmware_button_install));
                        _btnApplyUpdate.setVisibility(View.VISIBLE);
                        _btnApplyUpdate.setOnClickListener(onApplyUpdate);
                        _tvUpdatingStatus.setText(getResources().getString(R.string.ui_str_nstream_firmware_label_update_available));
                    }
                    else {
                        _tvUpdatingStatus.setText(R.string.ui_str_nstream_firmware_label_up_to_date);

                        if (_args.successNotification != null) {
                            _btnApplyUpdate.setText(res.getString(R.string.ui_str_nstream_np800_setup_done));
                            _btnApplyUpdate.setOnClickListener(onClickNext);
                            _btnApplyUpdate.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // For non-Leo devices with no version data, the message depends on two things:
                    // whether a timeout has expired, and whether the current version is known. A
                    // null current version selects the bonjour-details messages.
                    if (lstVersions == null || lstVersions.size() == 0) {
                        if (_lookedForBjAndTask) {
                            if (device.getCurrentVersion() == null) {
                                _tvUpdatingStatus.setText(R.string.ui_str_nstream_firmware_text_bonjour_error);
                            } else {
                                _tvUpdatingStatus.setText(R.string.ui_str_nstream_firmware_text_version_data_error);
                            }
                            _tvUpdatingStatus.setVisibility(View.VISIBLE);
                        } else {
                            // A progress of -1 shows the indeterminate spinner while waiting.
                            updateProgress(device, -1, true);
                            if (device.getCurrentVersion() == null) {
                                _tvUpdatingStatus.setText(R.string.ui_str_nstream_firmware_text_waiting_for_bonjour_details);
                            } else {
                                _tvUpdatingStatus.setText(R.string.ui_str_nstream_firmware_text_waiting_for_version_data);
                            }
                            _tvUpdatingStatus.setVisibility(View.VISIBLE);
                            // Each waiting pass schedules another check 30 seconds later, which
                            // marks the wait as over and redraws the screen. onStop clears any
                            // checks still pending.
                            _lookedForBjAndTaskHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    _lookedForBjAndTask = true;
                                    updateViewVisibility();
                                }
                            }, 30000);

                        }
                    } else {
                        if (!bUpdateAvailable) {
                            _tvUpdatingStatus.setText(R.string.ui_str_nstream_firmware_label_muso_is_up_to_date);
                            _tvUpdatingStatus.setVisibility(View.VISIBLE);
                        }

                        if (!bUpdateAvailable && _bShowOldVersions) {
                        }

                        // In summary mode the old-versions button is offered, together with the
                        // apply button when an update is available.
                        if (!_bShowOldVersions) {
                            _btnShowOldVersions.setVisibility(View.VISIBLE);
                            if (bUpdateAvailable) {
                                _btnApplyUpdate.setVisibility(View.VISIBLE);
                                _btnApplyUpdate.setOnClickListener(onApplyUpdate);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows either the determinate bar, for progress >= 0, or the spinner, for negative progress;
     * visible decides whether the chosen one appears. Info texts appear only in determinate mode
     * and only for Leo models other than UnitiCore. For example, (leo, 40, true) for a model in
     * MODELS_WITHOUT_FRONT_PANEL shows the bar at 40 with the LED hint, and (d, -1, true) shows
     * only the spinner.
     */
    private void updateProgress(Device device, int progress, boolean visible)
    {
        // Null bars mean the views were never bound, so there is nothing to update.
        if (_pbWorking == null || _pbWorkingIndeterminate == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        // A non-Leo or null device gives a null model, and the info texts then stay hidden.
        DeviceInfo.Model model = device instanceof Leo ? ((Leo)device).getLeoProduct().getDeviceInfo().model : null;
        if (progress >= 0) {
            _pbWorking.setProgress(progress);
            _pbWorking.setVisibility(visibility);
            _pbWorkingIndeterminate.setVisibility(View.GONE);
            if (model != null && model != DeviceInfo.Model.UnitiCore) {
                _tvGeneralInfo1.setVisibility(visibility);
                _tvGeneralInfo2.setVisibility(visibility);
                _tvGeneralInfo1.setText(R.string.ui_str_nstream_np800_setup_firmware_downloaded);
                if (MODELS_WITHOUT_FRONT_PANEL.contains(model)) {
                    _tvGeneralInfo2.setText(R.string.ui_str_nstream_np800_setup_firmware_progress_indication_led);
                } else {
                    _tvGeneralInfo2.setText(R.string.ui_str_nstream_np800_setup_firmware_progress_indication_screen);
                }
            }
            else {
                _tvGeneralInfo1.setVisibility(View.GONE);
                _tvGeneralInfo2.setVisibility(View.GONE);
            }
        } else {
            _pbWorkingIndeterminate.setVisibility(visibility);
            _pbWorking.setVisibility(View.GONE);
            _tvGeneralInfo1.setVisibility(View.GONE);
            _tvGeneralInfo2.setVisibility(View.GONE);
        }
    }


    /**
     * A Leo that is not a UnitiCore restarts straight away. A UnitiCore or a non-Leo device first
     * shows a prompt, and choosing No leaves the device unchanged.
     */
    private void showRestartPopup() {
        if (!_bHasRebootMessageBeenShown) {
            _bHasRebootMessageBeenShown = true;
            Device d = DeviceManager.deviceManager().getLastClicked();
            if (d instanceof Leo && ((Leo) d).getLeoProduct().getDeviceInfo().model != DeviceInfo.Model.UnitiCore) {
                restartRoom();
            } else {
                AlertView.Builder builder = new AlertView.Builder(getContext());
                builder.setTitle(R.string.ui_str_nstream_firmware_button_restart_now);
                builder.setMessage(R.string.ui_str_nstream_firmware_alert_message_restart_now);
                builder.setPositiveButton(R.string.ui_str_nstream_general_yes, onRestartRoom);
                builder.setNegativeButton(R.string.ui_str_nstream_general_no, null);
                builder.show();
            }
        }
    }

    /**
     * Runs the restart when the prompt is confirmed.
     */
    private DialogInterface.OnClickListener onRestartRoom = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int buttonIndex)
        {
            restartRoom();
        }
    };

    /**
     * Shows the spinner with a restarting status. For a Leo it schedules the reconnect attempts 20
     * seconds later, then either disconnects and reports success (most models) or asks a UnitiCore
     * to reboot. For a non-Leo device only the spinner and status text change.
     */
    private void restartRoom() {
        // A null device gives a null model, so this shows only the spinner, without info texts.
        updateProgress(null, -1, true);
        _tvUpdatingStatus.setText(R.string.ui_str_nstream_firmware_alert_title_restarting);
        Device d = DeviceManager.deviceManager().getLastClicked();
        if (d instanceof Leo) {
            _pbWorkingIndeterminate.setVisibility(View.VISIBLE);
            _pbWorking.setVisibility(View.GONE);
            final Leo            leo      = (Leo)d;
            final LeoProduct     leoProduct = leo.getLeoProduct();
            // The one-element array lets the delegate reach and clear the reconnect object created
            // later inside the delayed runnable, because captured locals must be effectively
            // final.
            final DeviceAutomaticReconnect[] reconnect = new DeviceAutomaticReconnect[1];

            NStreamApplication.postDelayed(new Runnable() {
                public void run() {
                    // Give the unit time to restart, then keep trying to reconnect to it
                    reconnect[0] = new DeviceAutomaticReconnect(leo,
                                                         120,
                                                         20 * 1000,
                                                         3 * 1000,
                                                         new DeviceAutomaticReconnect.Delegate() {
                                                                     public void connectionResolved(Device device) {
                                                                         // Once the connection is resolved, the reconnect
                                                                         // object is closed and released, so the attempts
                                                                         // stop.
                                                                         if (reconnect[0] != null) {
                                                                             reconnect[0].close();
                                                                             reconnect[0] = null;
                                                                         }
                                                                        }
                                                        });
                    }
                }, 20 * 1000);

            // Models other than UnitiCore are disconnected, and success is reported two seconds
            // later through the same FirmwareUpdateSuccess path that onReceive handles.
            if (leoProduct.getDeviceInfo().model != DeviceInfo.Model.UnitiCore)
            {
                leo.disconnect();
                NotificationCentre.instance().postNotificationDelayed(FirmwareHelper.FirmwareEvent.FirmwareUpdateSuccess, this, null, 2000);
            }
            else
            {
                leoProduct.SYSTEM.reboot(new LeoRootObject.OnResult<Boolean>()
                {
                    @Override
                    public void result(Boolean object, Throwable error)
                    {
                        // If the reboot fails, the spinner is hidden and the status asks the user
                        // to restart. If it succeeds, the app disconnects and returns to the
                        // servers screen.
                        if (error != null) {
                            updateProgress(leo, 0, false);
                            _tvUpdatingStatus.setText(R.string.ui_str_nstream_firmware_alert_message_restart_now);
                        }
                        else {
                            leo.disconnect();
                            NotificationCentre.instance().postNotification(MainActivity.Screen.FULLSCREEN_SERVERS, leo, MainActivity.Transition.SLIDE_RIGHT);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean handleBackPressed() {

        if(_bShowOldVersions) {
            onShowOldVersions.onClick(null);
        } else {
            if (_args.backNotification == null) {
                NotificationCentre.instance().postNotification(MainActivity.Screen.FULLSCREEN_SERVERS, this, MainActivity.Transition.SLIDE_RIGHT);
            } else {
                NotificationCentre.instance().postNotification(_args.backNotification, this, _args.backData);
            }
        }
        return true;
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        // Progress and success handling compare against the last clicked device, read fresh for
        // each notification.
        Device device = DeviceManager.deviceManager().getLastClicked();
        Object sender;
        if (notification.getType() instanceof FirmwareHelper.FirmwareEvent) {
            FirmwareHelper.FirmwareEvent e = (FirmwareHelper.FirmwareEvent) notification.getType();
            switch (e) {
            case VersionDataFound:
                // New version data rebuilds the adapter list, which also redraws the status area.
                updateVersionDataList();
                break;
            case RoomProgressUpdated:
                sender = notification.getSender();
                // Progress for another device, or progress arriving before the views exist, is
                // ignored.
                if (sender instanceof Device && sender.equals(device) && _tvUpdatingStatus != null) {
                    device = (Device) sender;
                    updateProgress(device, device.getUpdateProgress(), true);
                    if ( device instanceof Leo) {
                        Leo leo = (Leo) device;
                        // For a Leo, an installed update starts the restart flow, at most once per
                        // resume because of the flag. Otherwise it shows the generic updating
                        // text. Non-Leo devices show their own step text.
                        if (leo.getLeoProduct().FIRMWARE.isUpdateInstalled()) {
                            showRestartPopup();
                        } else {
                            _tvUpdatingStatus.setText(getResources().getString(R.string.ui_str_nstream_firmware_label_updating));
                        }
                    }
                    else {
                        _tvUpdatingStatus.setText(device.getUpdateStepText());
                    }
                }
                break;
            case FirmwareUpdateSuccess:
                if (device instanceof Leo) {
                }

                // if we don't have a next step established go to the result screen, else post a notification
                // and let our parent process it
                if (_args.successNotification == null) {
                    NotificationCentre.instance().postNotification(MainActivity.Screen.FULLSCREEN_FIRMWARE_UPDATE_SUCCESS, this, MainActivity.Transition.SLIDE_LEFT);
                } else {
                    NotificationCentre.instance().postNotification(_args.successNotification, this, _args.successData);
                }
                break;
            case FirmwareUpdateInstalling:
                // Installing goes to the result screen with no transition. Failure does the same
                // unless a failed notification was supplied.
                NotificationCentre.instance().postNotification(MainActivity.Screen.FULLSCREEN_FIRMWARE_UPDATE_RESULT, this, MainActivity.Transition.NONE);
                break;
            case FirmwareUpdateFailed:
                if (_args.failedNotification == null) {
                    NotificationCentre.instance().postNotification(MainActivity.Screen.FULLSCREEN_FIRMWARE_UPDATE_RESULT, this, MainActivity.Transition.NONE);
                } else {
                    NotificationCentre.instance().postNotification(_args.failedNotification, this, _args.failedData);
                }
                break;
            default:
                break;
            }
        } else if (notification.getType() == DeviceManager.Notification.DISCOVERED_DEVICES) {
            // A discovery pass can change what the device reports, so the whole screen is redrawn.
            updateViewVisibility();
        } else if (notification.getType() == Device.Notification.DID_CONNECT && _bIsConnectingToLeo) {
            // For DID_CONNECT the device arrives as user info rather than as the sender, and it
            // counts only once this fragment has started a Leo connect.
            sender = notification.getUserInfo();
            if (sender instanceof Device && sender.equals(device)) {
                _bIsConnectingToLeo = false;
                updateViewVisibility();
            }
        }


    }

    /**
     * Keeps the versions from FirmwareHelper whose allowed previous-version range contains the
     * device's bonjour app version. It then redraws the screen and posts VersionDataUpdated.
     */
    private void updateVersionDataList()
    {
        List<VersionData> lstVersions;
        lstVersions = FirmwareHelper.instance().getVersionData();

        // Returns early when there is no adapter, no version list, no device or no bonjour data,
        // leaving the adapter with its previous contents.
        if (_adapFirmwareVersions == null || lstVersions == null || lstVersions.size() == 0) {
            return;
        }

        final Device device = DeviceManager.deviceManager().getLastClicked();
        if (device == null) {
            return;
        }

        BonjourData bjData = device.getBonjourData();
        if (bjData == null) {
            return;
        }
        // Versions are compared as comparable strings from VersionData.getComparableVersion. A
        // version qualifies when minPrev <= current <= maxPrev, with both ends inclusive, using
        // String.compareTo ordering.
        String bjVersionComparable = VersionData.getComparableVersion(bjData.getAppVer());

        _adapFirmwareVersions.clear();
        for (VersionData vd : lstVersions) {
            if (bjVersionComparable.compareTo(vd.getMinPrevComparable()) >= 0 && bjVersionComparable.compareTo(vd.getMaxPrevComparable()) <= 0) {
                _adapFirmwareVersions.add(vd);
                // The list is newest first, so in summary mode only the newest applicable version
                // is kept.
                if (!_bShowOldVersions) {
                    // get out, now only interested in most recent
                    break;
                }
            }
        }
        _adapFirmwareVersions.notifyDataSetChanged();

        updateViewVisibility();
        // Posted after the redraw, so listeners see the list already rebuilt.
        NotificationCentre.instance().postNotification(FirmwareHelper.FirmwareEvent.VersionDataUpdated, this, null);
    }

    @Override
    public boolean furnishActionBar(Activity activity, ActionBar actionbar, int[] outOptionsDrawable)
    {
        final Device dev = DeviceManager.deviceManager().getLastClicked();
        // The title is the device's friendly name, or empty when nothing was clicked. The subtitle
        // is cleared, and the up button uses the close icon.
        activity.setTitle((dev == null) ? "" : dev.getFriendlyName());
        actionbar.setSubtitle(null);

        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionbar.setHomeAsUpIndicator(NStreamApplication.getAppContext().styledResource(R.attr.ui__button_toolbar_close));
        return true;
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem menuitem) {
        int id = menuitem.getItemId();
        if (id == android.R.id.home) {
            // Home acts as back only while the fragment is showing. Otherwise the method falls
            // through and returns false.
            if (this.isShowing()) {
                return handleBackPressed();
            }
        } else if (id == _menuItemIdRemoveRoom) {
            // The app goes to the servers screen only when removeStaticDevice reports success, but
            // the item is consumed either way.
            if (DeviceManager.deviceManager().getLastClicked() != null) {
                boolean bRemoved = DeviceManager.deviceManager().removeStaticDevice(DeviceManager.deviceManager().getLastClicked());
                if (bRemoved) {
                    NotificationCentre.instance().postNotification(MainActivity.Screen.FULLSCREEN_SERVERS, this, MainActivity.Transition.SLIDE_RIGHT);
                }
            }

            return true;
        }
        return false;
    }

    @Override
    public int addMenuItems(Menu menu)
    {

        final Device device = DeviceManager.deviceManager().getLastClicked();
        // The remove entry is added only for static devices, and its generated id is kept for
        // handleOptionsItemSelected.
        if (device != null && DeviceManager.deviceManager().isStaticDevice(device)) {
            MenuItem menuitem = menu.add(R.string.ui_str_nstream_rooms_remove_room);
            _menuItemIdRemoveRoom = menuitem.getItemId();
        }

        return super.addMenuItems(menu);
    }

    /**
     * A Leo installs in place: the button is hidden, the spinner and installing status are shown,
     * the update starts, and FirmwareHelper watches its progress. Other devices go to the confirm
     * screen, but only after confirmDownloadManagerOK passes.
     */
    private View.OnClickListener onApplyUpdate = new View.OnClickListener() {
        @Override
        public void onClick(View button)
        {
            Device device = DeviceManager.deviceManager().getLastClicked();
            if (device instanceof Leo) {
                _btnApplyUpdate.setVisibility(View.GONE);
                updateProgress(device, -1, true);

                _tvUpdatingStatus.setText(R.string.ui_str_nstream_firmware_label_installing);

                ((Leo)device).updateFirmware();
                FirmwareHelper.instance().startCheckingLeoUpdate((Leo)device);

            } else if (FirmwareHelper.instance().confirmDownloadManagerOK()) {
                FirmwareHelper.instance().setFirmwareToApply(null);
                NotificationCentre.instance().postNotification(MainActivity.Screen.FULLSCREEN_FIRMWARE_CONFIRM_APPLY, this, MainActivity.Transition.SLIDE_LEFT);
            }
        }
    };


    /**
     * Forwards the done button to the supplied success notification with its data. With no
     * notification it does nothing.
     */
    private View.OnClickListener onClickNext = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            if (_args.successNotification != null) {
                NotificationCentre.instance().postNotification(_args.successNotification, FirmwareUpdateFragment.this, _args.successData);
            }
        }
    };

    /**
     * Switches between the summary scroll view and the full list, and turns the per-row apply
     * buttons on or off to match. It then rebuilds the list so that it holds every matching
     * version, or only the newest.
     */
    private View.OnClickListener onShowOldVersions = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            _bShowOldVersions = !_bShowOldVersions;

            if (_bShowOldVersions) {
                _svMainContainer.setVisibility(View.GONE);
                _lvFirmwareVersions.setVisibility(View.VISIBLE);

            } else {
                _svMainContainer.setVisibility(View.VISIBLE);
                _lvFirmwareVersions.setVisibility(View.GONE);
            }

            _adapFirmwareVersions.setShowApplyButtons(_bShowOldVersions);
            updateVersionDataList();
        }
    };

}
