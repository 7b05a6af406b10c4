/*
 * A dialog preference holds one integer between a minimum and a maximum read from XML attributes,
 * and shows it as a seek bar in SeekBarPreferenceFragment.
 * SettingsFragment.onDisplayPreferenceDialog asks createFragmentForPreference for that dialog,
 * which finds its preference again through the "key" argument. The seek bar stores progress as an
 * offset from the minimum. Each move sets the value, persisting it when persistence is on, updates
 * the summary and calls the optional SeekBarChangeListener; confirming the dialog runs the change
 * listener and notifies the preference. The persisted value, with the default attribute as
 * fallback, is reloaded on attach and whenever the dialog view is created or bound.
 */
package com.ralbenor.nstream.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceManager;

import com.ralbenor.nstream.R;

/**
 * A preference for seekbar values, using the DialogPreference preference part to show the input screen.
 *
 */
public final class SeekBarPreference extends DialogPreference implements SettingsFragment.SettingsFragmentCustomPreference {
    private static final String PREFERENCE_NS = "http://www.janustechnology.co.uk";
    /**
     * Attribute names looked up in the constructor; absent ones leave the defaults below.
     */
    private static final String ATTR_DEFAULT_VALUE = "default";
    private static final String ATTR_MIN_VALUE = "min";
    private static final String ATTR_MAX_VALUE = "max";

    /**
     * Fallbacks for any attribute missing from the XML: a default of 50 within 0 to 100.
     */
    private static final int DEFAULT_CURRENT_VALUE = 50;
    private static final int DEFAULT_MIN_VALUE = 0;
    private static final int DEFAULT_MAX_VALUE = 100;

    /**
     * Zero until _init or setValue runs.
     */
    private int _currentValue;
    private int _defaultValue = DEFAULT_CURRENT_VALUE;
    private int _minValue = DEFAULT_MIN_VALUE;
    private int _maxValue = DEFAULT_MAX_VALUE;

    private SeekBarChangeListener _listener;

    @Override // SettingsFragmentCustomPreference
    public DialogFragment createFragmentForPreference(Preference pref) {
        final SeekBarPreferenceFragment dialogFragment = new SeekBarPreferenceFragment();
        final Bundle bundle = new Bundle(1);
        // PreferenceDialogFragmentCompat reads its preference key from the "key" argument and
        // resolves it through the target fragment that SettingsFragment sets.
        bundle.putString("key", pref.getKey());
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public interface SeekBarChangeListener {
        void onSeekBarChanged(int value);
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values go through Integer.parseInt, so a non-numeric attribute throws
        // NumberFormatException while the preference is inflated. For example, min="20" and
        // max="80" give a range of 20 to 80.
        String startingValStr = attrs.getAttributeValue(PREFERENCE_NS, ATTR_DEFAULT_VALUE);
        String minStr = attrs.getAttributeValue(PREFERENCE_NS, ATTR_MIN_VALUE);
        String maxStr = attrs.getAttributeValue(PREFERENCE_NS, ATTR_MAX_VALUE);
        if (startingValStr != null) {
            _defaultValue = Integer.parseInt(startingValStr);
        }
        if (minStr != null) {
            _minValue = Integer.parseInt(minStr);
        }
        if (maxStr != null) {
            _maxValue = Integer.parseInt(maxStr);
        }
    }

    public int getMin() {
        return _minValue;
    }

    public void setMin(int value) {
        _minValue = value;
    }

    public int getMax() {
        return _maxValue;
    }

    public void setMax(int value) {
        _maxValue = value;
    }

    public int getValue() {
        return _currentValue;
    }

    public void setValue(int value) {
        // Persists only when the preference is set to persist, but the summary always shows the
        // number.
        setValue(value, shouldPersist());
    }

    private void setValue(int value, boolean persist) {
        _currentValue = value;
        if (persist) {
            persistInt(value);
        }
        // Update the summary with the new value
        setSummary(Integer.toString(value));
    }

    public void setOnChangeListener(SeekBarChangeListener listener) {
        _listener = listener;
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        // Load the persisted value so value and summary are set before the dialog opens. Only a
        // persisted one: each addPreference attaches again, and a preference that is not persisted
        // keeps the value its screen set.
        if (shouldPersist()) {
            _init();
        }
    }

    private void _init() {
        // Initialize dialog based on the persisted value
        final int value = getPersistedInt(_defaultValue);
        setValue(value, false);
    }

    private void _updatePrefFromSeekBar(SeekBar seekBar) {
        // Notify the value to all listeners by calling callChangeListener
        final boolean canNotify = callChangeListener(_currentValue);
        if (canNotify) {
           setValue(_currentValue, shouldPersist());
           notifyChanged();
        }
    }

    public static class SeekBarPreferenceFragment extends PreferenceDialogFragmentCompat implements SeekBar.OnSeekBarChangeListener {
        private SeekBar _seekBar;
        private TextView _valueText;

        @Override
        protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
            // Removing the negative button leaves OK as the only button; closing any other way
            // reports a negative result to onDialogClosed.
            builder.setNegativeButton(null, null);
        }

        @Override
        protected View onCreateDialogView(Context context) {
            final SeekBarPreference seekBarPref = _getPreference();
            // Reloads the persisted value so the bar opens at the stored value rather than one
            // left over from an earlier opening.
            seekBarPref._init();
            final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View v = inflater.inflate(R.layout.ui_settings__dialog_slider, null);
            // Update the labels with the static min & max value of the seek bar
            ((TextView)v.findViewById(R.id.min_value)).setText(Integer.toString(seekBarPref._minValue));
            ((TextView)v.findViewById(R.id.max_value)).setText(Integer.toString(seekBarPref._maxValue));
            // Setup the seek bar
            _seekBar = (SeekBar)v.findViewById(R.id.seek_bar);
            // The bar starts at 0, so range and progress are shifted by the minimum: min 20, max
            // 80 and value 35 give a bar max of 60 and progress of 15.
            _seekBar.setMax(seekBarPref._maxValue - seekBarPref._minValue);
            _seekBar.setProgress(seekBarPref._currentValue - seekBarPref._minValue);

            _seekBar.setOnSeekBarChangeListener(this);

            // Setup the current value label
            _valueText = (TextView)v.findViewById(R.id.current_value);
            _valueText.setText(Integer.toString(seekBarPref._currentValue));

            return v;
        }

        @Override
        public void onDialogClosed(boolean positiveResult) {
            // Only a positive close runs the change listener; values already set while dragging
            // stay as they are either way.
            if (positiveResult) {
                final SeekBarPreference seekBarPref = _getPreference();
                seekBarPref._updatePrefFromSeekBar(_seekBar);
            }
        }

        @Override
        public void onBindDialogView(View view) {
            // Initialize dialog based on the current preference value
            _getPreference()._init();
        }

        // OnSeekBarChangeListener
        public void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) {
            final SeekBarPreference seekBarPref = _getPreference();
            // Reverses the shift: progress 15 with a minimum of 20 gives 35.
            final int newValue = seekBarPref._minValue + newProgress;

            // Goes through the public setValue, so each step of the bar is persisted when
            // persistence is on, and the summary follows it.
            seekBarPref.setValue(newValue);
            _valueText.setText(Integer.toString(seekBarPref._currentValue));
            if (seekBarPref._listener != null) {
                // The optional listener hears every change while the dialog is open, before the
                // user confirms.
                seekBarPref._listener.onSeekBarChanged(seekBarPref._currentValue);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {}
        public void onStopTrackingTouch(SeekBar seekBar) {}

        private SeekBarPreference _getPreference() {
            // getPreference resolves the preference from the "key" argument set in
            // createFragmentForPreference.
            return (SeekBarPreference)getPreference();
        }
   }
}
