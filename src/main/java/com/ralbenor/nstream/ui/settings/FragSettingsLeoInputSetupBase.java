package com.ralbenor.nstream.ui.settings;

import androidx.preference.PreferenceScreen;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.HomeActivity;

/**
 * Base of the Leo input setup pages: the page's preferences are loaded once, and each refresh
 * empties the screen and lets the page add back the ones that apply to the product's current state.
 */
public abstract class FragSettingsLeoInputSetupBase extends FragSettingsBase {

    @Override
    public void onResume() {
        super.onResume();
        refreshPreferenceScreen();
    }

    /**
     * The Leo product of this page; when it is gone the connection is closed and the rooms shown.
     */
    protected Leo currentDeviceOrQuit() {
        Leo leo = getLeoProduct();
        if (leo == null) {
            NotificationCentre.instance().postNotification(HomeActivity.Screen.CLOSE_CONNECTION_AND_SHOW_ROOMS, this, null);
        }
        return leo;
    }

    protected void refreshPreferenceScreen() {
        PreferenceScreen screen = getPreferenceScreen();
        if (screen != null && isAdded()) {
            screen.removeAll();
            populatePreferenceScreen(screen);
        }
    }

    /**
     * Adds the preferences that apply now to the emptied screen.
     */
    protected void populatePreferenceScreen(PreferenceScreen preferenceScreen) {
    }
}
