package com.ralbenor.nstream.setup;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.WizardStepActivity;

import java.io.Serializable;

/**
 * Base Fragment for all setup wizard screens for Leo.
 */
public class FragmentLeoSetup extends Fragment {

    /**
     * TAG is kept for logging even though nothing here reads it.
     */
    @SuppressWarnings("unused")
    private static final String TAG = FragmentLeoSetup.class.getSimpleName();

    /**
     * Delay in ms before testing reconnection.
     */
    protected final int CHECK_DELAY = 2000;

    /**
     * Arguments of this fragment instance.
     */
    protected FragmentArguments _args;

    /**
     * Handler to trigger delayed connect test.
     */
    protected Handler _proceedHandler;

    /**
     * Runnable to test reconnection.
     */
    protected final Runnable _waitForReconnect = new Runnable() {

        @Override
        public void run() {
            // Only the first entries of nextScreen and nextData are used here. If either array is
            // missing, the wizard is quit instead of posting a notification with no target.
            Device dev = getClickedDeviceOrQuit(workingProgressView());
            if (dev == null || _args.nextScreen == null || _args.nextData == null) {
                quitWizard();
            } else {
                // The spinner is hidden and the device selected before the next screen is posted.
                if (dev.getConnectionState() == Device.ConnectionState.Connected || dev.getConnectionState() == Device.ConnectionState.ConnectedBackground) {
                    ProgressBar pb = workingProgressView();
                    if (pb != null) {
                        pb.setVisibility(View.GONE);
                    }
                    DeviceManager.deviceManager().selectDevice(dev);
                    NotificationCentre.instance().postNotification(_args.nextScreen[0], FragmentLeoSetup.this, _args.nextData[0]);
                } else {
                    // While the device is not yet connected, a background connect starts and the
                    // check runs again after CHECK_DELAY. This has no retry limit and stops only
                    // on connection, on quitting, or when onPause removes the callback.
                    dev.backgroundConnect(null);
                    waitForReconnect();
                }
            }
        }
    };

    /**
     * Constructor.
     */
    public FragmentLeoSetup() {
        // The no-argument Handler binds to the Looper of the thread building the fragment, so the
        // reconnect check runs on that thread.
        _proceedHandler = new Handler();
    }

    /*
     * (non-Javadoc)
     * 
     * @see androidx.fragment.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses and every later lifecycle method read _args, so it must be set here before
        // any view is created.
        _args = new FragmentArguments(getArguments());
    }

    /*
     * (non-Javadoc)
     * 
     * @see androidx.fragment.app.Fragment#onViewCreated(android.view.View,
     * android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A zero resource id means the current wizard background is left unchanged.
        if (_args.background != 0) {
            setWizardBackground(_args.background);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see androidx.fragment.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        // A pending reconnect check never runs while paused, and onResume does not reschedule it.
        _proceedHandler.removeCallbacks(_waitForReconnect);
    }

    /*
     * (non-Javadoc)
     * 
     * @see androidx.fragment.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity host = getActivity();
        // The step and title are applied only when hosted by a WizardStepActivity. Any other host
        // is left untouched.
        if (host instanceof WizardStepActivity) {
            WizardStepActivity activity = (WizardStepActivity) host;
            activity.setWizardStep(_args.progressStep);
            if (_args.screenTitle != 0) {
                activity.setWizardStepTitle(_args.screenTitle);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see androidx.fragment.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home leaves the whole wizard rather than going back one step.
        if (item.getItemId() == android.R.id.home) {
            quitWizard();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Get last clicked {@link Device} (expected to be set by the calling selection dialog). If the clicked item does not
     * exist, this method will finish the wizard.
     * 
     * @param workingSpinner should be set to value returned by {@link #workingProgressView()}.
     * 
     * @return last clicked Leo.
     */
    protected Leo getClickedLeoDeviceOrQuit(View workingSpinner) {
        Device clicked = DeviceManager.deviceManager().getLastClicked();
        // A clicked device that is not a Leo is treated as no click, so the wizard quits.
        Leo dev = clicked instanceof Leo ? (Leo) clicked : null;
        if (dev == null) {
            if (workingSpinner != null) {
                workingSpinner.setVisibility(View.GONE);
            }
            quitWizard();
        }
        return dev;
    }

    /**
     * Get last clicked {@link Device} (expected to be set by the calling selection dialog). If the clicked item does not
     * exist, this method will finish the wizard.
     * 
     * @param workingSpinner should be set to value returned by {@link #workingProgressView()}.
     * 
     * @return last clicked device.
     */
    protected Device getClickedDeviceOrQuit(View workingSpinner) {
        Device dev = DeviceManager.deviceManager().getLastClicked();
        if (dev == null) {
            if (workingSpinner != null) {
                workingSpinner.setVisibility(View.GONE);
            }
            quitWizard();
        }
        return dev;
    }

    /**
     * Quit the setup wizard in the hosting Activity.
     */
    public void quitWizard() {
        FragmentActivity host = getActivity();
        if (host instanceof WizardStepActivity) {
            WizardStepActivity activity = (WizardStepActivity) host;
            activity.quitWizard();
        }
    }

    /**
     * Set the background image for the setup wizard's hosting Activity.
     * 
     * @param resId id of image drawable.
     */
    private void setWizardBackground(int resId) {
        FragmentActivity host = getActivity();
        if (host instanceof SetupLeoActivity) {
            SetupLeoActivity activity = (SetupLeoActivity) host;
            activity.setWizardBackGround(resId);
        }
    }

    /**
     * Schedule a delayed test for reconnection of the clicked device to select it and continue the wizard.
     */
    protected void waitForReconnect() {
        // Each call posts one check. Calling again while a check is pending queues a second one.
        _proceedHandler.postDelayed(_waitForReconnect, CHECK_DELAY);
    }

    /**
     * Get the progress item to be displayed while waiting for operations. The default implementation returns
     * {@code null} indicating, that no such item exists.
     * 
     * @return progress item or {@code null}.
     */
    protected ProgressBar workingProgressView() {
        return null;
    }
}
