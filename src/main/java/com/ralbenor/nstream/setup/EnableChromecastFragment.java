package com.ralbenor.nstream.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

/**
 * Chromecast terms screen. Accept turns on the Chromecast terms of the clicked Leo and posts the
 * first next screen; decline turns them off and posts the second.
 */
public class EnableChromecastFragment extends FragmentLeoSetup {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui_setup_leo__generic, container, false);

        TextView title = contentView.findViewById(R.id.ui_setup_leo__leo_title);
        ImageView titleImage = contentView.findViewById(R.id.ui_setup_leo__leo_image);
        TextView text = contentView.findViewById(R.id.ui_setup_leo__leo_text_1);
        contentView.findViewById(R.id.ui_setup_leo__leo_text_2).setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.ui_setup_leo__leo_text_3).setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.ui_setup_leo__leo_text_4).setVisibility(View.INVISIBLE);
        Button accept = contentView.findViewById(R.id.ui_setup_leo__button_1);
        Button decline = contentView.findViewById(R.id.ui_setup_leo__button_2);
        contentView.findViewById(R.id.ui_setup_leo__button_3).setVisibility(View.GONE);
        contentView.findViewById(R.id.ui_setup_leo__button_4).setVisibility(View.GONE);

        title.setText(R.string.ui_str_nstream_np800_setup_chromecast_title);
        titleImage.setImageResource(R.drawable.knp800icon_chromecast_logo_stacked_large_regular);
        text.setText(R.string.ui_str_nstream_np800_setup_terms_of_service_title);
        accept.setText(R.string.ui_str_nstream_general_yes);
        decline.setText(R.string.ui_str_nstream_general_no);

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTermsAndContinue(true, 0);
            }
        });
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTermsAndContinue(false, 1);
            }
        });
        return contentView;
    }

    @Override
    protected android.widget.ProgressBar workingProgressView() {
        View v = getView();
        return v == null ? null : (android.widget.ProgressBar) v.findViewById(R.id.pbActivity);
    }

    private void setTermsAndContinue(boolean accepted, final int index) {
        if (_args.nextScreen == null || _args.nextData == null || index >= _args.nextScreen.length) {
            return;
        }
        Leo leo = getClickedLeoDeviceOrQuit(workingProgressView());
        if (leo == null) {
            return;
        }
        workingProgressView().setVisibility(View.VISIBLE);
        leo.getLeoProduct().GOOGLECAST.setChromecastTerms(accepted, new LeoRootObject.OnResult<Boolean>() {
            @Override
            public void result(Boolean success, Throwable throwable) {
                if (!isResumed()) {
                    return;
                }
                workingProgressView().setVisibility(View.GONE);
                if (throwable != null) {
                    NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, EnableChromecastFragment.this, "set chromecast terms failed: " + throwable.getMessage());
                } else {
                    NotificationCentre.instance().postNotification(_args.nextScreen[index], EnableChromecastFragment.this, _args.nextData[index]);
                }
            }
        });
    }
}
