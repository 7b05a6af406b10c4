/*
 * Shows a connecting screen whose background fades in from almost fully transparent to 0.9 alpha,
 * three seconds after the view is inflated. The action bar gets an empty title and a close-style
 * home indicator. The home button and the back key both post a notification for the full-screen
 * server list with a pull-down transition.
 */
package com.ralbenor.nstream.ui.server;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.FragmentBase;
import com.ralbenor.nstream.ui.MainActivity;

public class FragmentConnecting extends FragmentBase {

    /**
     * Bound to the looper of the thread that constructs the fragment, and used only for the
     * delayed fade, so onDestroyView can clear it in one call.
     */
    private Handler _delayHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView  = inflater.inflate( R.layout.ui_connecting__fragment, container, false );

        // Start with the background nearly transparent
        final View ivBackground = rootView.findViewById(R.id.ui_connecting_background);
        ivBackground.setAlpha(0.01f);

        // Fade the background in after a delay
        _delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // animate() returns the view's reusable animator, so setListener(null) drops any
                // listener left on it before this run starts.
                ivBackground.animate()
                        .alpha(0.9F)
                        .setDuration(500)
                        .setListener(null);
            }
        }, 3000);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops the pending fade so the runnable cannot animate a view that has already been torn
        // down, for example when the view is destroyed within the first three seconds.
        _delayHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    @Override
    public boolean furnishActionBar(Activity activity, ActionBar actionbar, int[] outOptionsDrawable) {
        activity.setTitle("");

        actionbar.setSubtitle(null);
        actionbar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);

        actionbar.setHomeAsUpIndicator(NStreamApplication.getAppContext().styledResource(R.attr.ui__button_toolbar_close));
        return true; // Handled
    }


    @Override public boolean handleOptionsItemSelected(MenuItem item){
        boolean bHandled = false;

        switch( item.getItemId() ) {
            case android.R.id.home:
                // Return to server list
                NotificationCentre.instance().postNotification(MainActivity.Screen.FULLSCREEN_SERVERS, this, MainActivity.Transition.PULL_DOWN);
                bHandled = true;
                break;
        }

        return bHandled;
    }

    @Override
    public boolean handleBackPressed() {
        NotificationCentre.instance().postNotification(MainActivity.Screen.FULLSCREEN_SERVERS, this, MainActivity.Transition.PULL_DOWN);
        // Always consumes back and goes to the server list, so back never leaves this screen by
        // default handling.
        return true;
    }

}
