/*
 * Builds the device's root settings menu from an XML preference layout, then wires click handlers
 * and hides entries based on what the connection manager reports the device supports. onCreate
 * loads the preferences, attaches handlers to the standby, help, register, update-check and
 * home-screen-layout entries, and decides which entries are visible. The News entry appears only
 * when the activity-scoped marketing view model already holds a link. onCreateView adds the
 * loading overlay that the standby handler later shows. The host activity must be an
 * ActivityUnitiSettings, because the handlers and onCreate cast to it and read its productId and
 * its shared click listeners.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;

import com.ralbenor.homescreensettings.ui.HomeScreenSourcesLayoutFragment;
import com.ralbenor.inappmarketing.InAppMarketingActivity;
import com.ralbenor.inappmarketing.InAppMarketingViewModel;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.UnitiDevice;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiConnectionManagerDelegate;

public class UnitiSettingsBaseFragment extends FragSettingsBase {

    /**
     * Raises the activity's waitingForStandby flag before sending the standby command, then shows
     * the loading overlay. When the product id does not map to a UnitiDevice nothing is sent, but
     * returning true still marks the click as handled.
     */
    private final Preference.OnPreferenceClickListener ON_CLICK_STANDBY = preference -> {
        // put the device into standby
        ActivityUnitiSettings activityUnitiSettings = (ActivityUnitiSettings) requireActivity();

        if(DeviceManager.deviceManager().getDevice(activityUnitiSettings.productId) instanceof UnitiDevice) {
            activityUnitiSettings.waitingForStandby = true;
            DeviceManager.getConnectionManager().setStandby(true);
            showLoading();
        }
        return true;
    };

    /**
     * Pushes the home-screen sources page for the same product id the activity is showing settings
     * for.
     */
    private final Preference.OnPreferenceClickListener ON_CLICK_HOME_SCREEN_SOURCES_LAYOUT = preference -> {
        ActivityUnitiSettings activityUnitiSettings = (ActivityUnitiSettings) requireActivity();
        pushPage(new HomeScreenSourcesLayoutFragment(activityUnitiSettings.productId));
        return true;
    };

    @Override
    public void onCreate( Bundle savedState ) {
        super.onCreate( savedState );
        // Must run before the findPreference calls below, because those keys are defined in this
        // XML.
        loadResources( R.xml.preference_headers_uniti );

        UnitiConnectionManager connManager = DeviceManager.getConnectionManager();
        // Gates four entries: on anything other than the Muso platform, standby, lighting, room
        // position and update checks are hidden below.
        boolean isMSE = connManager.isMusoPlatform();

        // disable items
        Preference standbyMenuItem = findPreference("pref_headers__standby");
        Preference loudnessMenuItem = findPreference("pref_headers__loudness");
        Preference alarmMenuItem = findPreference("pref_headers__alarm");
        Preference homeScreenSourcesMenuItem = findPreference("pref_headers__home_screen_sources_layout");
        Preference lightingMenuItem = findPreference("pref_headers__lighting");
        Preference audioMenuItem = findPreference("pref_headers__audio");
        Preference placeInRoomMenuItem = findPreference("pref_headers__room_position");
        Preference checkForUpdatesMenuItem = findPreference("pref_headers__check_for_updates");
        Preference registerMenuItem = findPreference("pref_headers__register");
        Preference newsMenuItem = findPreference("pref_headers__news");

        ActivityUnitiSettings activityUnitiSettings = (ActivityUnitiSettings)getActivity();
        Preference helpMenuItem = findPreference("pref_headers__help");
        // The lambda captures the activity from onCreate, so help opens for the productId held at
        // click time.
        helpMenuItem.setOnPreferenceClickListener(preference -> {
            activityUnitiSettings.onOpenHelp(activityUnitiSettings.productId);
            return true;
        });

        standbyMenuItem.setOnPreferenceClickListener(ON_CLICK_STANDBY);
        registerMenuItem.setOnPreferenceClickListener(activityUnitiSettings.ON_CLICK_REGISTER);
        checkForUpdatesMenuItem.setOnPreferenceClickListener(activityUnitiSettings.ON_CLICK_CHECK_FOR_UPDATES);
        // Only this lookup is null-checked. The other entries are dereferenced directly, so their
        // keys must exist in the XML.
        if (homeScreenSourcesMenuItem != null)
            homeScreenSourcesMenuItem.setOnPreferenceClickListener(ON_CLICK_HOME_SCREEN_SOURCES_LAYOUT);

        if(  !connManager.getLoudnessSupported() ) {
            loudnessMenuItem.setVisible(false);
        }
        if(  !connManager.getAlarmFeatureSupported() ) {
            alarmMenuItem.setVisible( false );
        }
        if(  !isMSE ) {
            standbyMenuItem.setVisible(false);
            lightingMenuItem.setVisible(false);
            placeInRoomMenuItem.setVisible(false);
            checkForUpdatesMenuItem.setVisible(false);
        }
        if(  !_showAudioMenu() ) {
            audioMenuItem.setVisible( false );
        }

        InAppMarketingViewModel.Factory factory = new InAppMarketingViewModel.Factory("screen_settings");
        // Using the activity as the owner means this marketing view model is shared with
        // everything else scoped to the same activity.
        ViewModelProvider provider =  new ViewModelProvider(getActivity(), factory);
        // Visibility is decided once, here in onCreate, from whatever link the view model holds at
        // this moment.
        boolean fetchSuccess = provider.get(InAppMarketingViewModel.class).marketingLink() != null;
        newsMenuItem.setVisible(fetchSuccess);

        if(fetchSuccess) {
            newsMenuItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    InAppMarketingActivity.start(getActivity());
                    return true;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        // set up the loading overlay, initially hidden
        startLoading(result, container);
        hideLoading();
        return result;
    }

    /**
     * Returns false when there is no connection manager, or when the device is on the Muso
     * platform or is an ND product. Otherwise it returns true if the device has any one of slider
     * volume, loudness or room compensation. For example, a device with non-slider volume,
     * loudness support and no room compensation gets true from the second branch.
     */
    private boolean _showAudioMenu() {
        UnitiConnectionManager connManager = DeviceManager.getConnectionManager();
        if(connManager == null) return false;

        if (connManager.isMusoPlatform() || connManager.isNDProduct() ) {
            return false;
        }

        if(connManager.volumeControlType() == UnitiConnectionManagerDelegate.VolumeType.SLIDER) {
            return true;
        } else if(connManager.getLoudnessSupported() ) {
            return true;
        } else if(connManager.getRoomCompensationSupported() ) {
            return true;
        }
        return false;
    }
}
