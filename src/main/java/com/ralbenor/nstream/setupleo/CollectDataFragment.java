/*
 * Collects data-sharing consent at the end of setup, then marks the Leo's initial setup complete
 * and advances. _args.nextTitle drives up to four buttons: a zero title hides a button, and unused
 * slots are hidden. Each click saves the Google checkbox choice to Chromecast usage, when terms
 * apply, and to the analytics preferences. The next screen is posted from the setup-complete
 * callback.
 */
package com.ralbenor.nstream.setupleo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoGooglecast;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.AnalyticEvents;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.setup.FragmentLeoSetup;
import com.ralbenor.util.MapUtils;

public class CollectDataFragment extends FragmentLeoSetup {

    private static final String TAG = CollectDataFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.ui_setup_leo__collect_data, container, false);
        final CompoundButton cbNaimData = (CompoundButton) v.findViewById(R.id.ui_setup_leo__leo_checkbox_1);
        final CompoundButton cbGoogleData = (CompoundButton) v.findViewById(R.id.ui_setup_leo__leo_checkbox_2);
        View naimBlock = v.findViewById(R.id.ui_setup_leo__collect_naim_block);
        View googleBlock = v.findViewById(R.id.ui_setup_leo__collect_google_block);
        final Button[] buttons =
                {(Button) v.findViewById(R.id.ui_setup_leo__button_1),
                        (Button) v.findViewById(R.id.ui_setup_leo__button_2),
                        (Button) v.findViewById(R.id.ui_setup_leo__button_3),
                        (Button) v.findViewById(R.id.ui_setup_leo__button_4)};

        // Precondition: nextTitle has at most four entries, and nextScreen and nextData have at
        // least as many, or indexing fails.
        int cnt = _args.nextTitle == null ? 0 : _args.nextTitle.length;
        final Leo leo = getClickedLeoDeviceOrQuit(null);

        if (_args.background != 0)
            v.setBackgroundResource(_args.background);


        // Example: nextTitle {t, 0} shows button 0, hides button 1, and the second loop hides
        // buttons 2 and 3.
        for (int i = 0; i < cnt; ++i) {
            if (_args.nextTitle[i] == 0)
                buttons[i].setVisibility(View.GONE);
            else {
                // Copied into a final local so each listener keeps its own slot.
                final int index = i;
                buttons[i].setText(_args.nextTitle[i]);
                buttons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Looked up again at click time; a null result makes the click do nothing.
                        Leo leo = getClickedLeoDeviceOrQuit(null);

                        if (leo != null) {

                            LeoGooglecast gcast = leo.getLeoProduct().GOOGLECAST;

                            if (gcast.isTerms()) {
                                gcast.setChromecastUsage(cbGoogleData.isChecked(), null);
                            }

                            // The analytics opt-in and both preferences are saved whether or not
                            // terms apply.
                            AnalyticEvents.setOptIn(cbGoogleData.isChecked());
                            AppPrefs.setPreference("pref_other__allow_google_analytics", cbGoogleData.isChecked());
                            AppPrefs.setPreference("pref__has_shown_google_analytics_option", true);

                            leo.getLeoProduct().OPTIONS.setInitialSetupComplete(true, new LeoRootObject.OnResult<Boolean>() {
                                @Override
                                public void result(Boolean object, Throwable error) {
                                    // The next screen is posted even when the call failed, and the
                                    // error alert follows it.
                                    NotificationCentre nc = NotificationCentre.instance();
                                    nc.postNotification(_args.nextScreen[index], CollectDataFragment.this, _args.nextData[index]);

                                    if (error != null) {
                                        nc.postNotification(ErrorType.ERROR, this, MapUtils.map(R.id.title, getString(R.string.ui_str_nstream_alert_atom_setup_error), R.id.label1, getString(R.string.ui_str_nstream_alert_atom_setup_message, error.getLocalizedMessage())));
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }

        for (int i = cnt; i < buttons.length; ++i)
            buttons[i].setVisibility(View.GONE);


        naimBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbNaimData.toggle();
            }
        });

        // The Google row is only clickable and visible when a Leo was found and its Googlecast
        // terms flag is set.
        if(leo != null && leo.getLeoProduct().GOOGLECAST.isTerms()) {
            googleBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cbGoogleData.toggle();
                }
            });
        }
        else {
            googleBlock.setVisibility(View.GONE);
        }

        return v;
    }
}
