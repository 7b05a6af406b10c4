/*
 * First setup step, asking the user to check power; its single next button posts a DeviceCustom
 * notification with this fragment as sender and the SelectLeo core setup screen as payload,
 * leaving navigation to the listener.
 */
package com.ralbenor.nstream.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;

/*
 * This class handles the check setup layout.
 *
 * @see FragmentLeoSetup
 */
public class CheckSetupFragment extends FragmentLeoSetup {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_setup_leo__step_1_check_power, container, false);

        // The next button is the only control wired on this screen.
        Button nextButton = (Button) view.findViewById(R.id.ui_setup_leo__next_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationCentre.instance().postNotification(SetupLeoActivity.LeoSetupScreen.DeviceCustom,
                        CheckSetupFragment.this, SetupLeoCoreActivity.LeoCoreSetupScreen.SelectLeo);
            }
        });

        return view;
    }
}
