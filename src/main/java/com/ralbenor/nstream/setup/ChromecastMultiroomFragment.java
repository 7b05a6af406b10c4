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

/**
 * Chromecast multiroom information screen; Next posts the next screen.
 */
public class ChromecastMultiroomFragment extends FragmentLeoSetup {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui_setup_leo__generic, container, false);

        TextView title = contentView.findViewById(R.id.ui_setup_leo__leo_title);
        ImageView titleImage = contentView.findViewById(R.id.ui_setup_leo__leo_image);
        TextView text = contentView.findViewById(R.id.ui_setup_leo__leo_text_1);
        contentView.findViewById(R.id.ui_setup_leo__leo_text_2).setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.ui_setup_leo__leo_text_3).setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.ui_setup_leo__leo_text_4).setVisibility(View.INVISIBLE);
        Button next = contentView.findViewById(R.id.ui_setup_leo__button_1);
        contentView.findViewById(R.id.ui_setup_leo__button_2).setVisibility(View.GONE);
        contentView.findViewById(R.id.ui_setup_leo__button_3).setVisibility(View.GONE);
        contentView.findViewById(R.id.ui_setup_leo__button_4).setVisibility(View.GONE);

        title.setText(R.string.ui_str_nstream_np800_setup_chromecast_title);
        titleImage.setImageResource(R.drawable.knp800icon_chromecast_logo_stacked_large_regular);
        text.setText(R.string.ui_str_nstream_np800_setup_chromecast_multiroom);
        next.setText(R.string.ui_str_nstream_np800_setup_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_args.nextScreen != null && _args.nextData != null) {
                    NotificationCentre.instance().postNotification(_args.nextScreen[0], ChromecastMultiroomFragment.this, _args.nextData[0]);
                }
            }
        });
        return contentView;
    }
}
