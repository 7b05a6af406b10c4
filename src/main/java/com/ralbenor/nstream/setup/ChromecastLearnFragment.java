/*
 * Setup screen about Chromecast. It sets the title and turns a marked-up string into link text
 * whose "MRApps" link opens a web page of cast apps. It fills up to nine app buttons, first with
 * installed Chromecast apps and then with installable ones. A learn-more button opens a web page,
 * and a next button forwards to whatever screen and data the wizard supplied in _args. The link
 * label reports clicks back through the NHLinkLabel.Delegate method at the end.
 */
package com.ralbenor.nstream.setup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.settings.ThirdParty;
import com.ralbenor.roviosui.NHLinkLabel;
import com.ralbenor.roviosui.RoviLinkLabel;
import com.ralbenor.roviosui.RoviLinkText;

/*
 * This class handles the learn about chromecast layout.
 *
 * @see FragmentLeoSetup
 */
public class ChromecastLearnFragment extends FragmentLeoSetup implements NHLinkLabel.Delegate {
    private static final String TAG = ChromecastLearnFragment.class.getSimpleName();
    /**
     * Web page opened when the "MRApps" link in the message text is clicked.
     */
    private static final Uri BROWSE_CHROMECAST_APPS = Uri.parse("http://www.google.com/cast/apps?device=audio");
    /**
     * Web page opened by the button_download button.
     */
    private static final Uri BROWSE_LEARN_CHROMECAST = Uri.parse("http://www.google.com/cast/learn/audio");


    @Override
    public View onCreateView (LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        View view = inflater.inflate(R.layout.ui_setup_leo__chromecast_learn, container, false);

        TextView title_view =  view.findViewById(R.id.ui_setup_leo__leo_title);
        RoviLinkLabel text_view = (RoviLinkLabel) view.findViewById(R.id.ui_setup_leo__leo_text_1);
        String marked_up = this.getString(R.string.ui_str_nstream_np800_setup_chromecast_message_marked_up);
        Button button_apps[] = {(Button)view.findViewById(R.id.ui_setup_leo__app_button_1),
                                (Button)view.findViewById(R.id.ui_setup_leo__app_button_2),
                                (Button)view.findViewById(R.id.ui_setup_leo__app_button_3),
                                (Button)view.findViewById(R.id.ui_setup_leo__app_button_4),
                                (Button)view.findViewById(R.id.ui_setup_leo__app_button_5),
                                (Button)view.findViewById(R.id.ui_setup_leo__app_button_6),
                                (Button)view.findViewById(R.id.ui_setup_leo__app_button_7),
                                (Button)view.findViewById(R.id.ui_setup_leo__app_button_8),
                                (Button)view.findViewById(R.id.ui_setup_leo__app_button_9)};
        Button button_download = (Button)view.findViewById(R.id.ui_setup_leo__button_1);
        Button button_next = (Button)view.findViewById(R.id.ui_setup_leo__button_2);

        title_view.setText(R.string.ui_str_nstream_np800_setup_learn_cast_title);
        // Turns the string's <1>...</1> tags into roviLink markup named "MRApps", the name
        // linkLabelClickedLink checks for.
        marked_up = marked_up.replaceAll("<1>", "[roviLink=\"MRApps\"]").replaceAll("</1>", "[/roviLink]");
        RoviLinkText linkText = new RoviLinkText(marked_up);
        text_view.setLinkText(linkText);
        // This fragment receives link clicks, so linkLabelClickedLink runs when the link is
        // tapped.
        text_view.setDelegate(this);
        // The counter is shared by both loops, so installable apps take the slots left after
        // installed ones; for example 3 installed and 8 installable apps fill 3 + 6 buttons and
        // drop 2 installable apps.
        int num_buttons_used = 0;

        for (final ThirdParty.AppMenuItem item : ThirdParty.installedChromecastApps()) {
            // Stops once all nine buttons are used; buttons never reached keep their layout text
            // and get no listener.
            if (num_buttons_used >= button_apps.length) {
                break;
            }
            Button button = button_apps[num_buttons_used++];

            // Installed apps show just their name; both kinds of button call downloadApp with the
            // item's app.
            button.setText(item.nameRes);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThirdParty.downloadApp(item.app);
                }
            });
        }

        for (final ThirdParty.AppMenuItem item : ThirdParty.installableChromecastApps()) {
            if (num_buttons_used >= button_apps.length) {
                break;
            }
            Button button = button_apps[num_buttons_used++];
            // Installable apps get the download-app label, formatted with the app's name.
            button.setText(getString(R.string.ui_str_nstream_np800_setup_download_app_button, getString(item.nameRes)));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThirdParty.downloadApp(item.app);
                }
            });
        }

        button_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite the button's name, this opens the learn-about-Chromecast web page
                // through ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, BROWSE_LEARN_CHROMECAST);
                startActivity(intent);
            }
        });
        
        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first entry of each array is used; nothing happens if either array is
                // null.
                if ((_args.nextScreen != null) && (_args.nextData != null)) {
                    NotificationCentre.instance().postNotification(_args.nextScreen[0], ChromecastLearnFragment.this, _args.nextData[0]);
                }
            }
        });
        return view;
    }

    public void linkLabelClickedLink(NHLinkLabel label, Object linkObject) {
        // The link object is cast to RoviLinkText.Element; only the "MRApps" link opens the apps
        // page, and other links are ignored.
        if ("MRApps".equals(((RoviLinkText.Element) linkObject).roviLink)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, BROWSE_CHROMECAST_APPS);
            startActivity(intent);
        }
    }

 }
