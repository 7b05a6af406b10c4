package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenor.nstream.ui.rip.RipMonitor;

/**
 * Fragment providing support to monitor the ripping process. This fragment itself is
 * very lightweight and simply acts as a wrapper for the RipMonitor class which provides the
 * UI element for this functionality.
 */
public class FragRipMonitor extends SettingsFragment
{
    private RipMonitor _ripMonitor;

    /**
     * Default constructor that creates an instance of the RipMonitor class.
     */
    public FragRipMonitor()
    {
        super();
        // The monitor is created with the fragment, before any view exists, and is given this
        // fragment.
        _ripMonitor = new RipMonitor(this);
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This will be called between {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p>
     * Passes the task to the RipMonitor class.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // View creation is left entirely to the monitor.
        return _ripMonitor.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     * This is generally tied to {@link android.app.Activity#onResume() Activity.onResume} of the containing Activity's lifecycle.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        _ripMonitor.onResume();
    }

    /**
     * Called when the Fragment is no longer resumed.
     * This is generally tied to {@link android.app.Activity#onPause() Activity.onPause} of the containing Activity's lifecycle.
     */
    @Override
    public void onPause()
    {
        // The monitor pauses before the fragment does, the reverse of onResume, where it resumes
        // after the fragment.
        _ripMonitor.onPause();
        super.onPause();
    }
}
