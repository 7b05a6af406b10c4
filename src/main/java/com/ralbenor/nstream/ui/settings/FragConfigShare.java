/*
 * Shows the share configuration menu, with one button that opens SharesHelper's Scanning page and
 * one that opens its Settings page. On resume the fragment registers itself with the helper as the
 * current page.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralbenor.nstream.R;

@SuppressWarnings("WeakerAccess")
public class FragConfigShare extends SettingsFragment {


    /**********************************     lifecycle events      *****************************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_settings__music_config_share, container, false);

        // Fetched once when the view is built and captured by both click listeners.
        final SharesHelper helper = SharesHelper.getHelper(this);

        Button rbScan = view.findViewById(R.id.ui_settings__config_share_scanning );
        rbScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.goToNewPage(SharesHelper.Page.Scanning);
            }
        });

        Button rbSettings = view.findViewById(R.id.ui_settings__config_share_settings );
        rbSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.goToNewPage(SharesHelper.Page.Settings);
            }
        });

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        SharesHelper helper = SharesHelper.getHelper(this);
        // Registering again on every resume keeps the helper pointed at this fragment when the
        // user comes back to it from a later page.
        helper.setCurrentFragment(this);
    }


}
