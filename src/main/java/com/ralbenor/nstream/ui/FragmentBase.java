package com.ralbenor.nstream.ui;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

/**
 * Base of the older screens: the activity that shows one hands it the action bar, menu items and
 * Back. Each method returns true when the fragment has handled it; by default none is handled.
 */
public class FragmentBase extends Fragment {
    public boolean furnishActionBar(Activity activity, ActionBar actionBar, int[] outOptionsDrawable) {
        return false;
    }

    public boolean handleOptionsItemSelected(MenuItem item) {
        return false;
    }

    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Adds this screen's own items to the menu and returns how many it added; none by default.
     */
    public int addMenuItems(Menu menu) {
        return 0;
    }

    /**
     * Sets the title of the activity showing this screen; does nothing while detached.
     */
    public void setTitle(String title) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    /**
     * True while this screen is added, not hidden and its view is on screen.
     */
    public boolean isShowing() {
        return isVisible();
    }

    /**
     * Called by the activity when this screen may have been shown or hidden; nothing to do by default.
     */
    public void handleCheckVisibility() {
    }
}
