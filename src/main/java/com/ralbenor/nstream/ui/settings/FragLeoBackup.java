/*
 * Settings page that adds nothing to its base class. onCreate only calls the parent and loads no
 * preference resource.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;

public class FragLeoBackup extends FragSettingsBase {
    @SuppressWarnings("unused")
    private static final String TAG = FragLeoBackup.class.getSimpleName();

    // lifecycle methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
