package com.ralbenor.nstream.ui;

import android.app.Activity;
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
}
