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
import com.ralbenor.nstream.device.Device;
import com.ralbenor.sharedui.products.ProductIcons;

/**
 * Last screen of the setup wizard: the product is set up; Done quits the wizard as complete.
 */
public class DoneFragment extends FragmentLeoSetup {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui_setup_leo__generic, container, false);

        TextView title = contentView.findViewById(R.id.ui_setup_leo__leo_title);
        ImageView titleImage = contentView.findViewById(R.id.ui_setup_leo__leo_image);
        int[] textIds = { R.id.ui_setup_leo__leo_text_1, R.id.ui_setup_leo__leo_text_2, R.id.ui_setup_leo__leo_text_3, R.id.ui_setup_leo__leo_text_4 };
        int[] buttonIds = { R.id.ui_setup_leo__button_1, R.id.ui_setup_leo__button_2, R.id.ui_setup_leo__button_3, R.id.ui_setup_leo__button_4 };
        for (int i = 1; i < textIds.length; i++) {
            contentView.findViewById(textIds[i]).setVisibility(View.INVISIBLE);
        }
        for (int i = 1; i < buttonIds.length; i++) {
            contentView.findViewById(buttonIds[i]).setVisibility(View.GONE);
        }

        title.setText(R.string.ui_str_nstream_np800_setup_done);
        Device dev = getClickedDeviceOrQuit(null);
        TextView text = contentView.findViewById(R.id.ui_setup_leo__leo_text_1);
        if (dev != null) {
            text.setText(dev.getFriendlyName());
            titleImage.setImageDrawable(ProductIcons.imageResourceForDeviceType(dev.getProductType(), inflater.getContext()));
        } else {
            text.setVisibility(View.INVISIBLE);
            titleImage.setVisibility(View.INVISIBLE);
        }

        Button done = contentView.findViewById(R.id.ui_setup_leo__button_1);
        done.setText(R.string.ui_str_nstream_general_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationCentre.instance().postNotification(SetupLeoActivity.LeoSetupScreen.QuitSetupComplete, DoneFragment.this, null);
            }
        });
        return contentView;
    }
}
