/*
 * Hosts the marketing fragment full screen with the action bar hidden. The fragment calls
 * linkSelected to open a URI in another app through ACTION_VIEW, and calls closeSelected to
 * finish.
 */
package com.ralbenor.nstream.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.ralbenor.nstream.R;

public class InAppMarketingActivity extends NStreamActivity implements InAppMarketingFragment.OnInteraction {

    public static void start(Context context) {
        Intent intent = new Intent(context, InAppMarketingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void linkSelected(Uri uri) {
        // ACTION_VIEW lets the system choose an app for the URI. If none exists the exception is
        // swallowed and this screen stays open.
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // No installed app can open this link; stay on the page.
        }
    }

    @Override
    public void closeSelected() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_marketing);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
    }
}
