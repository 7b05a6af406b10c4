/*
 * Builds the settings list of a Uniti device's inputs, with one nested screen per input that opens
 * an input setup fragment, or a favourites fragment for the added Favourites entry. The list is
 * rebuilt from the connection manager on resume and on every DID_CONNECT or DID_REQUIRE_UI_UPDATE
 * notification, which it listens for only between onResume and onPause. The base class's loading
 * overlay is put up when the view is created and stays while a manager exists but is not
 * connected. Tapping an entry records its input id with FragSettingsInputSetup before navigation
 * goes on.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.prirador.domain.entities.inputsources.InputSourceAssets;
import com.ralbenor.NotificationCentre;
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteSettingsViewModel;
import com.ralbenor.nstream.R;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiConnectionManagerDelegate;
import com.ralbenor.uniti.UnitiConnectionManagerService;
import com.ralbenor.uniti.UnitiLibNotification;

import java.util.ArrayList;
import java.util.List;

public class FragSettingsInput extends FragSettingsBase implements NotificationCentre.NotificationReceiver {

    private FavouriteSettingsViewModel favouriteSettingsViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        endLoading(false); // Without animation, so no views are created for a screen that is being destroyed
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View frgView = super.onCreateView(inflater, container, savedInstanceState);

        // The overlay goes up before any inputs are known; onResume or _refreshScreen removes it
        // once connected, or when there is no Uniti manager.
        startLoading(frgView, container);

        return frgView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FavouriteSettingsViewModel.Factory factory = new FavouriteSettingsViewModel.Factory();
        // Scoped to this fragment, unlike the activity-scoped view model in the base class;
        // _refreshScreen reads it, and onViewCreated runs before onResume, so it is set in time.
        favouriteSettingsViewModel =
                new ViewModelProvider(this, factory).get(FavouriteSettingsViewModel.class);
    }

    @Override
    public void onPause() {
        NotificationCentre notificationCentre = NotificationCentre.instance();

        // Unregistered on pause so notifications do not rebuild a screen that is no longer in
        // front.
        notificationCentre.removeReceiver(this, UnitiLibNotification.DID_CONNECT);
        notificationCentre.removeReceiver(this, UnitiLibNotification.DID_REQUIRE_UI_UPDATE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationCentre notificationCentre = NotificationCentre.instance();

        UnitiConnectionManager ucm = ucmIfUniti();
        // With no manager, or once connected, the overlay is removed at once without fading.
        if ((ucm == null) || (ucm.getConnectionState() == UnitiConnectionManagerDelegate.ConnectionState.CONNECTED)) {
            hideLoading(false);
        }

        // Registered before the first rebuild, and _refreshScreen then decides whether the overlay
        // stays.
        notificationCentre.registerReceiver(this, UnitiLibNotification.DID_CONNECT);
        notificationCentre.registerReceiver(this, UnitiLibNotification.DID_REQUIRE_UI_UPDATE);

        _refreshScreen();
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        // Either kind of notification rebuilds the whole list.
        _refreshScreen();
    }

    private void _refreshScreen() {
        if (getPreferenceScreen() != null) {
            // Old entries are removed before a new screen replaces this one.
            getPreferenceScreen().removeAll();
        }

        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        UnitiConnectionManager ucm = ucmIfUniti();

        if (ucm != null) {
            // Copied into new lists so inserting Favourites leaves the manager's collections
            // unchanged; the two lists stay matched by index, and inputNames supplies each
            // summary.
            List<String> inputs = new ArrayList<String>(ucm.getAllAvailableInputs());
            List<String> inputNames = new ArrayList<String>(ucm.getAllAvailableInputNames());
            String favouritesTitle = getString(R.string.ui_str_nstream_favourites_title);

            /**ORDER FAVOURITES BEFORE INTERNET RADIO**/
            int ipos = inputs.indexOf("IRADIO");
            // Example: inputs [A, IRADIO, B] become [A, Favourites, IRADIO, B], and the favourites
            // title goes in at the same index of inputNames; without IRADIO, Favourites is
            // appended last.
            if (ipos != -1) {
                inputs.add(ipos, InputSourceAssets.Ids.Favourites.name());
                inputNames.add(ipos, favouritesTitle);
            } else {
                inputs.add(InputSourceAssets.Ids.Favourites.name());
                inputNames.add(favouritesTitle);
            }

            for (int i = 0; i < inputs.size(); i++) {
                final String input = inputs.get(i);
                // inputName is only checked for null, which marks the input as off; the shown
                // summary comes from inputNames at the same index.
                String inputName = ucm.getInputName(inputs.get(i));
                String title = ucm.defaultInputName(inputs.get(i));

                // We don't accept the DAC in input list - it's needed for seeing the settings but not for selecting
                // as an input source
                // (Unless the manual automation mode hack is turned on)
                if (ucm.getDACAutomationEnabled() || UnitiConnectionManagerService.inputIsExtDAC(input)==false) {
                    // ... the same goes for the preamp.
                    if (ucm.getPreampAutomationEnabled() || UnitiConnectionManagerService.inputIsExtPRE(input)== false) {

                        String summary;

                        // Favourites is added above rather than coming from the manager, so its
                        // summary follows the view model's show-favourites setting and its title
                        // is always the favourites string.
                        if (input.equals(InputSourceAssets.Ids.Favourites.name())) {
                            if (favouriteSettingsViewModel.getShowFavouritesSource()) {
                                summary = favouritesTitle;
                            } else {
                                summary = getString(R.string.ui_str_nstream_setup_label_input_off);
                            }
                            title = favouritesTitle;
                        } else {
                            summary = inputName == null
                                    ? getActivity().getResources().getString(R.string.ui_str_nstream_setup_label_input_off)
                                    : inputNames.get(i);
                        }

                        // Fallback title when the manager has no default name for the id.
                        if (title == null) {
                            title = "???";
                        }

                        PreferenceScreen prefInput = getPreferenceManager().createPreferenceScreen(getActivity());
                        prefInput.setTitle(title);
                        prefInput.setSummary(summary);
                        // The fragment is named by class: Favourites opens
                        // FragSettingsInputFavourites, and every other input opens
                        // FragSettingsInputSetup.
                        prefInput.setFragment(input.equals(InputSourceAssets.Ids.Favourites.name()) ? "com.ralbenor.nstream.ui.settings.FragSettingsInputFavourites" : "com.ralbenor.nstream.ui.settings.FragSettingsInputSetup");

                        prefInput.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                            @Override
                            public boolean onPreferenceClick(Preference preference) {
                                // The input is stored before navigation; returning false lets the
                                // click go on to the normal handling that opens the fragment set
                                // above.
                                FragSettingsInputSetup.setLastInputPressed(input);
                                return false;
                            }
                        });

                        screen.addPreference(prefInput);
                    }
                }
            }
        }

        // Set even without a manager, which leaves an empty list.
        setPreferenceScreen(screen);

        // While a manager exists but is not connected the overlay is shown; a later DID_CONNECT
        // rebuilds the list and fades the overlay out.
        if ((ucm != null) && (ucm.getConnectionState() != UnitiConnectionManagerDelegate.ConnectionState.CONNECTED)) {
            showLoading();
        } else {
            hideLoading(true);
        }
    }

}
