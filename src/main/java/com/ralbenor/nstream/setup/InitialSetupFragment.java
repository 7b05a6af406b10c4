/*
 * Shows the first setup screen for the currently selected Leo, with its friendly name and a fixed
 * product image, and a Next button that requests the naming screen. If no Leo is selected, it
 * requests the Leo selection screen at once. Unlike the generic screens it reads nothing from the
 * fragment arguments.
 */
package com.ralbenor.nstream.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

/**
 * Shows the initial setup screen for the selected Leo.
 */
public class InitialSetupFragment extends FragmentLeoSetup {

    /*
     * (non-Javadoc)
     * 
     * @see androidx.fragment.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui_setup_leo__step_2a_initial_setup, container, false);

        // find static views
        TextView title = contentView.findViewById(R.id.ui_setup_leo__leo_title);
        ImageView titleImage = contentView.findViewById(R.id.ui_setup_leo__leo_image);
        Button btnNext = contentView.findViewById(R.id.ui_setup_leo__next_btn);

        // The device comes from Leo.selectedLeoDevice, not from the last clicked device used by
        // the base class helpers.
        Leo dev = Leo.selectedLeoDevice();
        if (dev == null) {
            // With no selected Leo the title, image and button stay unset, and the view is still
            // returned while this notification asks for the selection screen.
            NotificationCentre.instance().postNotification(SetupLeoActivity.LeoSetupScreen.DeviceCustom, InitialSetupFragment.this, SetupLeoCoreActivity.LeoCoreSetupScreen.SelectLeo);
        } else {
            final String deviceName = dev.getFriendlyName();
            title.setText(deviceName);
            titleImage.setImageResource(R.drawable.ic_product_core);

            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both notifications name DeviceCustom as the screen and pass the core
                    // sub-screen to show as their data.
                    NotificationCentre.instance().postNotification(SetupLeoActivity.LeoSetupScreen.DeviceCustom, InitialSetupFragment.this, SetupLeoCoreActivity.LeoCoreSetupScreen.NameLeo);
                }
            });
        }

        return contentView;
    }
}
