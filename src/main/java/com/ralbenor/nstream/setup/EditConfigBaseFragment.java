package com.ralbenor.nstream.setup;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbenor.nstream.device.Device;

/**
 * Base for setup screens where the user enters a text for the clicked device: Next (or the
 * keyboard's done action) hands the trimmed text to {@link #processEnteredText(Device, String)}.
 */
public abstract class EditConfigBaseFragment extends FragmentLeoSetup {

    protected EditText _leoEditText;
    protected ProgressBar _pbWorking;
    protected Button _leoNext;

    /**
     * Look up the edit field, the working spinner and the Next button and wire them up.
     */
    protected void initControls(View contentView, int editTextId, int progressId, int nextButtonId) {
        _leoEditText = contentView.findViewById(editTextId);
        _pbWorking = contentView.findViewById(progressId);
        _leoNext = contentView.findViewById(nextButtonId);

        _pbWorking.setVisibility(View.GONE);
        _leoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptEnteredText();
            }
        });
        _leoEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    acceptEnteredText();
                    return true;
                }
                return false;
            }
        });
    }

    private void acceptEnteredText() {
        String text = _leoEditText.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        Device dev = getClickedDeviceOrQuit(_pbWorking);
        if (dev != null) {
            processEnteredText(dev, text);
        }
    }

    @Override
    protected ProgressBar workingProgressView() {
        return _pbWorking;
    }

    /**
     * Act on the text the user entered for the device.
     */
    protected abstract void processEnteredText(Device dev, String text);
}
