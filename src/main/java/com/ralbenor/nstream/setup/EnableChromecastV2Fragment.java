package com.ralbenor.nstream.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.ui.settings.ThirdParty;

/**
 * Chromecast screen for products that enable Chromecast through the Google Home app: the button
 * (titled by the caller: open or download Google Home) opens the app or its download page and
 * posts the next screen.
 */
public class EnableChromecastV2Fragment extends FragmentLeoSetup {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui_setup_leo__chromecast_v2, container, false);

        TextView text1 = contentView.findViewById(R.id.ui_setup_leo__leo_text_1);
        TextView text2 = contentView.findViewById(R.id.ui_setup_leo__leo_text_2);
        Button googleHome = contentView.findViewById(R.id.ui_setup_leo__button_1);
        contentView.findViewById(R.id.ui_setup_leo__button_2).setVisibility(View.GONE);

        Device device = getClickedDeviceOrQuit(null);
        String deviceName = device != null ? device.getModelNumber() : "";
        text1.setText(getString(R.string.ui_str_nstream_np800_setup_chromecast_google_home_message, deviceName, deviceName));
        text2.setVisibility(View.GONE);

        if (_args.nextTitle == null || _args.nextTitle.length == 0 || _args.nextTitle[0] == 0) {
            googleHome.setVisibility(View.GONE);
        } else {
            googleHome.setText(_args.nextTitle[0]);
            googleHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ThirdParty.AppId.CHROMECAST.isInstalled()) {
                        ThirdParty.launchApp(ThirdParty.AppId.CHROMECAST);
                    } else {
                        ThirdParty.downloadApp(ThirdParty.AppId.CHROMECAST);
                    }
                    if (_args.nextScreen != null && _args.nextData != null) {
                        NotificationCentre.instance().postNotification(_args.nextScreen[0], EnableChromecastV2Fragment.this, _args.nextData[0]);
                    }
                }
            });
        }
        return contentView;
    }
}
