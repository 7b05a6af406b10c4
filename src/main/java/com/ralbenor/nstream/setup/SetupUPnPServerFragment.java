/*
 * A setup card that reuses the generic setup layout but makes its two buttons switch the clicked
 * device's UPnP server mode before moving on. Button 1 turns server mode off and button 2 turns it
 * on; each then posts the next screen and data stored at its own index in the fragment arguments.
 */
package com.ralbenor.nstream.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

import java.io.Serializable;

public class SetupUPnPServerFragment extends FragmentLeoSetupGeneric {

    private static final String TAG = SetupUPnPServerFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = super.onCreateView(inflater, container, savedInstanceState);

        // The generic listeners from super stay in place unless both arrays are present, and these
        // arrays must then hold at least two entries, since indexes 0 and 1 are read.
        if (mainView != null && _args.nextScreen != null && _args.nextData != null) {

            final Button button1 = (Button) mainView.findViewById(R.id.ui_setup_leo__button_1);
            final Button button2 = (Button) mainView.findViewById(R.id.ui_setup_leo__button_2);

            button1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Navigation only happens when a device was found, so with no device the card
                    // stays put.
                    if (_setUPnPServer(false)) {
                        Serializable nextScreen = _args.nextScreen[0];
                        NotificationCentre.instance().postNotification(nextScreen, SetupUPnPServerFragment.this, _args.nextData[0]);
                    }
                }
            });

            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (_setUPnPServer(true)) {
                        Serializable nextScreen = _args.nextScreen[1];
                        NotificationCentre.instance().postNotification(nextScreen, SetupUPnPServerFragment.this, _args.nextData[1]);
                    }
                }
            });
        }

        return mainView;
    }

    /**
     * Returns true only when getClickedLeoDeviceOrQuit yields a device; the server-mode change is
     * sent with a null second argument.
     */
    private boolean _setUPnPServer(boolean enabled) {

        Leo d = getClickedLeoDeviceOrQuit(null);
        if (d != null) {

            d.getLeoProduct().POWER.setServerMode(enabled, null);
        }

        return (d != null);
    }
}
