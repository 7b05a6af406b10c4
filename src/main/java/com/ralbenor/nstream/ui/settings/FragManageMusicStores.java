/*
 * Entry page for setting up music stores. onCreate loads four preference entries from XML.
 * onViewCreated gets a view model built for this product and observes its store list. New-store
 * stays visible, with a title that depends on whether any store exists. View-stores is shown only
 * when one or more stores exist, and the count is passed to StoresHelper. The page registers with
 * StoresHelper as its current fragment, together with the device being set up. Each entry's click
 * asks the helper to open the matching page.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;

import com.prirador.domain.entities.MusicStore;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.viewmodel.settings.ConfigureMusicStoresViewModel;

import java.util.List;

public class FragManageMusicStores extends FragSettingsBase {
    private static final String TAG = FragManageMusicStores.class.getSimpleName();

    // ----------------- members -------------------
    private ConfigureMusicStoresViewModel _viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must contain the four keys looked up in onViewCreated; each one is used without
        // a null check.
        loadResources(R.xml.pref_manage_music_stores);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The factory carries the product id, so the view model is built for this device.
        final ConfigureMusicStoresViewModel.Factory factory = new ConfigureMusicStoresViewModel.Factory(getProductId());
        final Preference configureNewStore = findPreference("pref_manage_music__configure_new_store");
        final Preference viewStore = findPreference("pref_manage_music__view_stores");
        final Preference viewLocalDrives = findPreference("pref_manage_music__view_local_drives");
        final Preference viewNetworkDrives = findPreference("pref_manage_music__view_network_drives");

        // With this fragment as owner, the same view model instance is returned each time the view
        // is recreated, for as long as the fragment lives.
        _viewModel = new ViewModelProvider(this, factory).get(ConfigureMusicStoresViewModel.class);

        // Observing with the view's lifecycle stops callbacks once the view is destroyed. It also
        // keeps a recreated view from stacking observers tied to the old one.
        _viewModel.getGetMusicStores().observe(getViewLifecycleOwner(), new Observer<List<MusicStore>>() {
            @Override
            public void onChanged(List<MusicStore> musicStores) {
                // Always allow user to configure new stores
                configureNewStore.setVisible(true);

                // With zero stores, the title asks to configure a store and view-stores is hidden.
                // With one or more, the title offers a new store and view-stores is shown.
                if (musicStores.isEmpty()) {
                    configureNewStore.setTitle(R.string.ui_str_nstream_music_configure_store);
                    viewStore.setVisible(false);
                } else {
                    configureNewStore.setTitle(R.string.ui_str_nstream_music_stores_configure_new);
                    viewStore.setVisible(true);
                }

                viewLocalDrives.setVisible(true);
                // The network-drives entry is shown or hidden by the view model's
                // getCanViewLocalDrives flag, while the local-drives entry is always shown.
                viewNetworkDrives.setVisible(_viewModel.getCanViewLocalDrives());

                // The helper is fetched inside the callback, and the store count it receives is
                // refreshed on every list change.
                StoresHelper storesHelper = StoresHelper.getHelper(FragManageMusicStores.this);
                storesHelper.setStoresSize(musicStores.size());
            }
        });

        final StoresHelper storesHelper = StoresHelper.getHelper(this);
        storesHelper.setCurrentFragment(this);
        // The device is found by product id and cast to Leo. It is passed as-is, so the helper can
        // receive null when no device matches.
        storesHelper.setLeoSettingUp((Leo) DeviceManager.deviceManager().getDevice(getProductId()));
        // Each click listener returns true to mark the click as handled once the helper has moved
        // to the page.
        configureNewStore.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                                                           @Override
                                                           public boolean onPreferenceClick(Preference preference) {
                                                               storesHelper.goToNewPage(StoresHelper.Page.NewStoreList);
                                                               return true;
                                                           }
                                                       }
        );

        viewStore.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                                                   @Override
                                                   public boolean onPreferenceClick(Preference preference) {
                                                       storesHelper.goToNewPage(StoresHelper.Page.ViewDeviceDetails);
                                                       return true;
                                                   }
                                               }
        );

        viewLocalDrives.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                                                         @Override
                                                         public boolean onPreferenceClick(Preference preference) {
                                                             storesHelper.goToNewPage(StoresHelper.Page.ViewLocalDrives);
                                                             return true;
                                                         }
                                                     }
        );

        viewNetworkDrives.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                                                           @Override
                                                           public boolean onPreferenceClick(Preference preference) {
                                                               storesHelper.goToNewPage(StoresHelper.Page.ViewNetworkDrives);
                                                               return true;
                                                           }
                                                       }
        );
    }
}
