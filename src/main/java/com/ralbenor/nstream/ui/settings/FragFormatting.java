/*
 * Progress page shown while the wizard formats a disk. The layout depends on the device. STAR
 * devices, and CORE devices whose firmware isNewCore accepts, get a percentage bar and text; all
 * others get an indeterminate spinner. On resume, the newer devices start the wizard's
 * initialisation and then poll its percentage every second. The poll is a Runnable that reposts
 * itself on a main-thread Handler. Other devices only signal progressPageReady. onPause removes
 * the poll under the same test.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirador.domain.entities.ProductType;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

public class FragFormatting extends SettingsFragment {
    private static final String TAG = FragFormatting.class.getSimpleName();
    /**
     * The first update arrives one interval after starting, so until then the bar shows its layout
     * default.
     */
    private final static int PROGRESS_UPDATE_INTERVAL_MS = 1000;

    private FormatWizardHelper formatWzdHelper;
    private Leo selectedDevice;
    private ProgressBar progressBarIndeterminant;
    private ProgressBar progressBarDeterminant;
    private TextView _pctCompleteTextView;

    /**
     * The Handler is created with the fragment, on the main thread's looper, so the posted
     * Runnable may touch views.
     */
    private final Handler handler = new Handler();
    private Runnable progressUpdateThread;


    // -------------- lifecycle methods -------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_settings__store_formatting, container, false);
        configureLayoutForSelectedDevice(view);
        return view;
    }

    private void configureLayoutForSelectedDevice(View view) {
        // selectedDevice is needed by deviceSupportsNewFormatStrategry in onResume and onPause, so
        // onCreateView must run before either.
        selectedDevice = getLeoProduct();

        progressBarDeterminant = view.findViewById(R.id.pbDeterminant);
        progressBarIndeterminant = view.findViewById(R.id.pbIndeterminant);
        _pctCompleteTextView = view.findViewById(R.id.textPctComplete);

        if (deviceSupportsNewFormatStrategry()) {
            progressBarIndeterminant.setVisibility(View.GONE);
        } else {
            progressBarDeterminant.setVisibility(View.GONE);
            _pctCompleteTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        formatWzdHelper = FormatWizardHelper.getHelper(this);
        formatWzdHelper.setCurrentFragment(this);

        beginFormatProcess();
    }

    private void beginFormatProcess() {
        if (deviceSupportsNewFormatStrategry()) {
            formatWzdHelper.startInitialisation();
            startProgressUpdateThread();
        } else {
            // no percentage progress for the old strategy
            formatWzdHelper.progressPageReady();
        }
    }

    private boolean deviceSupportsNewFormatStrategry() {
        // && binds tighter than ||, so STAR qualifies regardless of firmware, while CORE also
        // needs isNewCore. Every other type returns false.
        return (selectedDevice.getProductType() == ProductType.STAR)
                || (selectedDevice.getProductType() == ProductType.CORE) && isNewCore(selectedDevice.getLeoProduct().FIRMWARE.getAppCur());
    }

    private boolean isNewCore(String firmwareVersion) {
        if (firmwareVersion != null) {
            // Takes the text after the first '-' up to and including the first '.'. For example,
            // "x-2.5" gives "2.", and a string with no '-' starts at index 0. The string is
            // expected to hold a '.' after its '-'.
            String coreFW = firmwareVersion.substring(firmwareVersion.indexOf("-") + 1, firmwareVersion.indexOf(".") + 1);
            // Any prefix not starting with "1" or "0" counts as new. For example, "2." gives true
            // and "1." gives false, and an empty prefix also gives true.
            if (!coreFW.startsWith("1") && !coreFW.startsWith("0")) {
                return true;
            } else if (coreFW.startsWith("2") || coreFW.startsWith("3") || coreFW.startsWith("4")) {
                return true;
            }
        }
        return false;
    }

    private void startProgressUpdateThread() {
        // Queue the progress update and reference onto itself
        progressUpdateThread = new Runnable() {
            public void run() {
                // One value drives both the text and the bar, so the two always agree. The bar's
                // maximum comes from the layout.
                int progPct = formatWzdHelper.getProgressPct();
                _pctCompleteTextView.setText(progPct + "%");
                progressBarDeterminant.setProgress(progPct);

                // Reposting this same Runnable keeps the poll going every interval until onPause
                // removes it.
                handler.postDelayed(this, PROGRESS_UPDATE_INTERVAL_MS);
            }
        };
        handler.postDelayed(progressUpdateThread, PROGRESS_UPDATE_INTERVAL_MS);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same test as in beginFormatProcess, so callbacks are removed only when a poll was
        // started.
        if (deviceSupportsNewFormatStrategry()) {
            handler.removeCallbacks(progressUpdateThread);
        }
    }
}
