/*
 * Builds a wizard screen from the fragment arguments: a title, a title image, up to four body
 * texts and up to four buttons, where a zero resource id hides the matching view. Each visible
 * button posts a notification carrying the next screen and data found at the same index of _args,
 * so the screen change is left to whoever listens on NotificationCentre. A screen with no button
 * titles shows a progress indicator instead.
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

import java.io.Serializable;

/**
 * Fragment for all setup wizard screens for Leo.
 */
public class FragmentLeoSetupGeneric extends FragmentLeoSetup {

    @SuppressWarnings("unused")
    private static final String TAG = FragmentLeoSetupGeneric.class.getSimpleName();

    /*
     * (non-Javadoc)
     *
     * @see androidx.fragment.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it (false), because the fragment manager adds the
        // returned view to the container itself.
        View contentView = inflater.inflate(R.layout.ui_setup_leo__generic, container, false);

        // find static views
        TextView title = (TextView) contentView.findViewById(R.id.ui_setup_leo__leo_title);
        ImageView titleImage = (ImageView) contentView.findViewById(R.id.ui_setup_leo__leo_image);
        // The layout has exactly four body text views and four buttons, so _args.text and
        // _args.nextTitle must hold at most four entries each.
        TextView[] txtBodyText = new TextView[] { (TextView) contentView.findViewById(R.id.ui_setup_leo__leo_text_1),
                (TextView) contentView.findViewById(R.id.ui_setup_leo__leo_text_2),
                (TextView) contentView.findViewById(R.id.ui_setup_leo__leo_text_3),
                (TextView) contentView.findViewById(R.id.ui_setup_leo__leo_text_4) };
        // A null text array counts as zero entries, so the loop that follows the next one hides
        // all four body texts.
        int lengthText = _args.text == null ? 0 : _args.text.length;
        Button[] buttons = new Button[] { (Button) contentView.findViewById(R.id.ui_setup_leo__button_1),
                (Button) contentView.findViewById(R.id.ui_setup_leo__button_2),
                (Button) contentView.findViewById(R.id.ui_setup_leo__button_3),
                (Button) contentView.findViewById(R.id.ui_setup_leo__button_4) };
        int lengthButtons = _args.nextTitle == null ? 0 : _args.nextTitle.length;

        // set static texts
        if (_args.title == 0) {
            // INVISIBLE keeps the title's space in the layout, unlike the GONE used for buttons
            // below, so the rest of the screen does not shift.
            title.setVisibility(View.INVISIBLE);
        } else {
            title.setText(_args.title);
        }
        if (_args.titleImage == 0) {
            titleImage.setVisibility(View.INVISIBLE);
        } else {
            titleImage.setImageResource(_args.titleImage);
        }
        for (int i = 0; i < lengthText; i++) {
            // A zero inside the array hides just that slot; for example text = {a, 0} shows slot
            // 1, hides slot 2, and the next loop hides slots 3 and 4.
            if (_args.text[i] == 0) {
                txtBodyText[i].setVisibility(View.INVISIBLE);
            } else {
                txtBodyText[i].setText(_args.text[i]);
            }
        }
        for (int i = lengthText; i < txtBodyText.length; i++) {
            txtBodyText[i].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < lengthButtons; i++) {
            if (_args.nextTitle[i] == 0) {
                // Buttons use GONE, so the remaining buttons close up instead of leaving gaps.
                buttons[i].setVisibility(View.GONE);
            } else {
                buttons[i].setText(_args.nextTitle[i]);
                // The loop index is copied into a final local so each listener keeps its own
                // button's index; nextScreen and nextData therefore need at least as many entries
                // as nextTitle.
                final int index = i;
                buttons[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Serializable screen = _args.nextScreen[index];
                        NotificationCentre.instance().postNotification(screen, FragmentLeoSetupGeneric.this, _args.nextData[index]);
                    }
                });
            }
        }
        for (int i = lengthButtons; i < buttons.length; i++) {
            buttons[i].setVisibility(View.GONE);
        }
        // Without any button titles there is no way to go on from this screen, so the progress
        // indicator is made visible instead.
        if (lengthButtons == 0) {
            contentView.findViewById(R.id.pbActivity).setVisibility(View.VISIBLE);
        }

        return contentView;
    }
}
