/*
 * Shows a connecting screen whose background image starts almost invisible on each resume and
 * fades in after a delay. The pending fade is cancelled on pause. The action bar is cleared to a
 * close button, and that button posts a notification asking the home screen to show rooms.
 */
package com.ralbenor.nstream.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;

public class FragConnecting extends FragmentBase
{
    private Handler _delayHandler = new Handler();
    private View _ivBackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.ui_connecting__fragment, container, false);

        _ivBackground = view.findViewById(R.id.ui_connecting_background);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The alpha is reset on every resume, so the fade restarts each time the fragment comes
        // back.
        _ivBackground.setAlpha(0.01f);
        // After 3000 ms the background fades to 0.9 over 500 ms. If the fragment pauses within
        // those 3 seconds, the fade never runs.
        _delayHandler.postDelayed(new Runnable()
        {
             @Override
             public void run()
             {
                 _ivBackground.animate().alpha(0.9f).setDuration(500).setListener(null);
             }
        }, 3000);
    }

    @Override
    public void onPause()
    {
        // A null token removes every pending callback on this handler, so the fade cannot touch
        // the view after pause.
        _delayHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public boolean furnishActionBar(Activity activity, ActionBar actionBar, int[] originalState)
    {
        actionBar.setTitle("");
        actionBar.setSubtitle("");

        // setDisplayOptions replaces all flags, so the title is hidden and the custom view, home
        // and up are shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setHomeAsUpIndicator(NStreamApplication.getAppContext().styledResource(R.attr.ui__button_toolbar_close));
        return true;
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Instead of a normal back, home posts SHOW_ROOMS with a PULL_DOWN transition.
            NotificationCentre.instance().postNotification(HomeActivity.Screen.SHOW_ROOMS, this, HomeActivity.Transition.PULL_DOWN);
            return true;
        }

        return false;
    }
}
