/*
 * Wraps a RipMonitor for a full-screen view: the monitor builds the view and receives the resume
 * and pause calls. The fragment adds a black background and top padding for a transparent action
 * bar. While resumed it listens for LeoRipMonitor END. That notification, the close button and
 * Back all post HIDE_FULLSCREEN to leave. With no selected Leo device at resume, the fragment
 * leaves at once.
 */
package com.ralbenor.nstream.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoRipMonitor;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.rip.RipMonitor;

public class RipMonitorFragment extends FragmentBase implements NotificationCentre.NotificationReceiver
{
    /**
     * The monitor is built with this fragment and driven by the lifecycle calls forwarded below.
     */
    private RipMonitor _ripMonitor = new RipMonitor(this);
    public RipMonitorFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = _ripMonitor.onCreateView(inflater, container, savedInstanceState);
        NStreamApplication context = NStreamApplication.getAppContext();
        Resources res = NStreamApplication.getResourceContext().getResources();
        view.setBackgroundColor(Color.BLACK);
        // The top padding is the theme's transparent action bar dimension, so content starts below
        // the overlaid bar.
        view.setPadding(0, res.getDimensionPixelSize(context.styledResource(R.attr.ui__transparent_actionbar_padding)), 0, 0);
        return view;
    }

    @Override
    public void onResume()
    {
        Leo leo = Leo.selectedLeoDevice();
        super.onResume();
        // With no selected Leo device, the fragment asks to be hidden instead of resuming the
        // monitor or registering for END.
        if (leo == null)
            handleBackPressed();
        else
        {
            _ripMonitor.onResume();
            NotificationCentre.instance().registerReceiver(this, LeoRipMonitor.Notification.END);
        }
    }

    @Override
    public void onPause()
    {
        // Paired with the registration in onResume, so END is only handled while the fragment is
        // resumed.
        NotificationCentre.instance().removeReceiver(this, LeoRipMonitor.Notification.END);
        _ripMonitor.onPause();
        super.onPause();
    }


    @Override
    public void onReceive(NotificationCentre.Notification notification)
    {
        if (notification.getType() == LeoRipMonitor.Notification.END)
            handleBackPressed();
    }


    @Override
    public boolean handleOptionsItemSelected(MenuItem item)
    {
        // Home is handled only while the fragment is showing. Otherwise it returns false so other
        // handlers can take it.
        if (item.getItemId() == android.R.id.home && isShowing())
        {
            handleBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public boolean furnishActionBar(Activity activity, ActionBar actionBar, int[] originalState)
    {
        activity.setTitle(R.string.ui_str_nstream_ripping_monitor);
        actionBar.setSubtitle(null);
        // setDisplayOptions replaces all flags, so only home, up and the title show, with the
        // close icon as the up indicator.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setHomeAsUpIndicator(NStreamApplication.getAppContext().styledResource(R.attr.ui__button_toolbar_close));

        return true;
    }

    @Override
    public boolean handleBackPressed()
    {
        // Back never falls through to the default: it posts HIDE_FULLSCREEN and reports the press
        // as handled.
        NotificationCentre.instance().postNotification(HomeActivity.Screen.HIDE_FULLSCREEN, this, null);
        return true;
    }
}
