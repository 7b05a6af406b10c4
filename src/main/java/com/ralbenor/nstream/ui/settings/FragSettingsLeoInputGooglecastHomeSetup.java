/*
 * Builds a setup screen that tells the user to finish Chromecast setup in another app, with one
 * button that opens that app when installed or its store page when not. Both message placeholders
 * get the current device's model number, and the layout's second button is hidden.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;

public class FragSettingsLeoInputGooglecastHomeSetup extends FragSettingsLeoInputSetupBase
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.ui_setup_leo__chromecast_v2, container, false);

        TextView tvText1 = (TextView) rootView.findViewById(R.id.ui_setup_leo__leo_text_1);
        TextView tvText2 = (TextView) rootView.findViewById(R.id.ui_setup_leo__leo_text_2);
        Button btnGoogleHome = (Button) rootView.findViewById(R.id.ui_setup_leo__button_1);
        Button btnCandM = (Button) rootView.findViewById(R.id.ui_setup_leo__button_2);

        // The layout offers two buttons; only the first is used here.
        btnCandM.setVisibility(View.GONE);

        Device current = getLeoProduct();
        // With no current product, the model number falls back to an empty string in both
        // placeholders.
        String deviceName = (current != null) ? current.getModelNumber() : "";
        tvText1.setText(getString(R.string.ui_str_nstream_np800_setup_chromecast_google_home_message,
            deviceName, deviceName));
        tvText2.setText(getString(R.string.ui_str_nstream_np800_settings_open_google_home_message));

        btnGoogleHome.setText(ThirdParty.AppId.CHROMECAST.isInstalled() ? R.string.ui_str_nstream_np800_setup_open_google_home_button :
                R.string.ui_str_nstream_np800_setup_download_google_home_button);
        btnGoogleHome.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Install state is read again on each click, so installing the app while the
                // screen is open makes the button launch it.
                if (ThirdParty.AppId.CHROMECAST.isInstalled())
                    ThirdParty.launchApp(ThirdParty.AppId.CHROMECAST);
                else
                    ThirdParty.downloadApp(ThirdParty.AppId.CHROMECAST);
            }
        });

        return rootView;
    }
}
