/*
 * Lists the Chromecast-capable apps from ThirdParty on a preference screen: an open entry for each
 * one installed, a download entry for each one not installed, and finally an entry that opens a
 * web link in the browser. Entries are created in code and borrow their layout from a template
 * preference loaded from XML in onCreate, so populatePreferenceScreen relies on onCreate having
 * run first.
 */
package com.ralbenor.nstream.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.R;

public class FragSettingsLeoInputGooglecastInstalledApps extends FragSettingsLeoInputSetupBase
{
    private static final String TAG = FragSettingsLeoInputGooglecastInstalledApps.class.getSimpleName();
    private Preference _prefChromecastApps;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        loadResources(R.xml.pref_settings_leo_input_chromecast_apps);

        // Kept only as a template whose title, layout and widget layout are copied into the
        // entries built in code.
        _prefChromecastApps = findPreference(AppPrefs.GCAST_CHROMECAST_APPS);
    }

    @Override
    protected void populatePreferenceScreen(PreferenceScreen ps)
    {
        // The generated entries are added after whatever the base class puts on the screen.
        super.populatePreferenceScreen(ps);

        // The two loops split the same app table by install state, so while that state is
        // unchanged each app gets exactly one entry, in table order.
        for (final ThirdParty.AppMenuItem appMenuItem : ThirdParty.installedChromecastApps())
        {
            Preference pref = new Preference(getActivity());

            // The title is the open-app format string with the app's localised name filled in.
            pref.setTitle(getString(R.string.ui_str_nstream_np800_setup_open_app_button, getString(appMenuItem.nameRes)));
            pref.setLayoutResource(_prefChromecastApps.getLayoutResource());

            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    ThirdParty.launchApp(appMenuItem.app);
                    return true;
                }
            });
            ps.addPreference(pref);
        }
        for (final ThirdParty.AppMenuItem appMenuItem : ThirdParty.installableChromecastApps())
        {
            Preference pref = new Preference(getActivity());

            pref.setTitle(getString(R.string.ui_str_nstream_np800_setup_download_app_button, getString(appMenuItem.nameRes)));
            pref.setLayoutResource(_prefChromecastApps.getLayoutResource());

            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    ThirdParty.downloadApp(appMenuItem.app);
                    return false;
                }
            });
            ps.addPreference(pref);
        }

        // Add new chromecast apps item.
        {
            Preference pref = new Preference(getActivity());
            // This last entry also copies the template's title and widget layout, unlike the app
            // entries, which get generated titles and no widget layout.
            pref.setTitle(_prefChromecastApps.getTitle());
            pref.setLayoutResource(_prefChromecastApps.getLayoutResource());
            pref.setWidgetLayoutResource(_prefChromecastApps.getWidgetLayoutResource());

            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    Uri webpage = Uri.parse("http://www.google.com/cast/apps?device=audio");
                    // Started from the fragment, so this needs the fragment to be attached.
                    startActivity(new Intent(Intent.ACTION_VIEW, webpage));
                    return true;
                }
            });

            ps.addPreference(pref);
        }
    }
}
