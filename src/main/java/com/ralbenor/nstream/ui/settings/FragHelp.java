/*
 * Settings page showing the help preferences, loaded from the pref_help XML resource when the
 * fragment is created.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;

import com.ralbenor.nstream.R;

public class FragHelp extends FragSettingsBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadResources(R.xml.pref_help);
    }
}
