/*
 * Edits the device's share settings, reading and writing them through the device's network
 * section. The preferences are loaded from XML on create. Each resume registers the page with
 * SharesHelper and binds the three text preferences to the cached device values. Each change
 * listener returns true at once, so the new text shows straight away, and sends the value to the
 * device in the background. If the device reports an error, the old text is put back; otherwise
 * the summary and the cached value are updated.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

/**
 * Edits the device's share workgroup, user name and password. Each value is shown as the text; the
 * workgroup and user name are also shown as the summary.
 */
public class FragConfigShareSettings extends FragSettingsBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must define the three keys looked up in onResume. Each found preference is used
        // without a null check.
        loadResources(R.xml.pref_leo_share_settings);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharesHelper.getHelper(this).setCurrentFragment(this);

        // getLeoProduct here returns a Leo, whose own getLeoProduct gives the LeoProduct. If
        // either is null, no preference is bound.
        Leo leo = getLeoProduct();
        if (leo != null) {
            final LeoProduct l = leo.getLeoProduct();
            if (l != null) {
                // Text and summary are set from the cached value on every resume, so a value
                // changed since the last visit is picked up.
                final Preference editWorkgroup = (EditTextPreference) findPreference("pref_leo_share_settings__workgroup");
                ((EditTextPreference) editWorkgroup).setText(l.NETWORK.getWorkgroup());
                editWorkgroup.setSummary(l.NETWORK.getWorkgroup());
                editWorkgroup.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        final String text = (String) newValue;
                        // The current text is captured before returning true, because true lets
                        // the preference store newValue. The captured text is what an error
                        // restores.
                        final String oldText = ((EditTextPreference) preference).getText();
                        l.NETWORK.updateWorkgroup(text, new LeoRootObject.OnResult<Boolean>() {
                            @Override
                            public void result(Boolean success, Throwable error) {
                                // Only error decides the outcome here. A false success with no
                                // error still counts as accepted.
                                if (error != null) {
                                    ((EditTextPreference) preference).setText(oldText);
                                } else {
                                    editWorkgroup.setSummary(text);
                                    // The cached value changes only after the device accepts it,
                                    // so the next resume shows what the device holds.
                                    l.NETWORK.setWorkgroup(text);
                                }
                            }
                        });
                        // Returning true shows the edit at once, before the device has answered.
                        return true;
                    }
                });

                final Preference editUsername = (EditTextPreference) findPreference("pref_leo_share_settings__username");
                ((EditTextPreference) editUsername).setText(l.NETWORK.getShareUserName());
                editUsername.setSummary(l.NETWORK.getShareUserName());
                editUsername.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        final String text = (String) newValue;
                        final String oldText = ((EditTextPreference) preference).getText();
                        l.NETWORK.updateUsername(text, new LeoRootObject.OnResult<Boolean>() {
                            @Override
                            public void result(Boolean success, Throwable error) {
                                if (error != null) {
                                    ((EditTextPreference) preference).setText(oldText);
                                } else {
                                    editUsername.setSummary(text);
                                    l.NETWORK.setShareUserName(text);
                                }
                            }
                        });
                        return true;
                    }
                });

                final Preference editPassword = (EditTextPreference) findPreference("pref_leo_share_settings__password");
                ((EditTextPreference) editPassword).setText(l.NETWORK.getSharePassword());
                // The summary stays null, both here and after a change, so the password text never
                // appears in the list.
                editPassword.setSummary(null);
                editPassword.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        final String text = (String) newValue;
                        final String oldText = ((EditTextPreference) preference).getText();
                        l.NETWORK.updatePassword(text, new LeoRootObject.OnResult<Boolean>() {
                            @Override
                            public void result(Boolean success, Throwable error) {
                                // Rollback follows the same rule as the other fields: an error
                                // restores the text captured before the change.
                                if (error != null) {
                                    ((EditTextPreference) preference).setText(oldText);
                                } else {
                                    editPassword.setSummary(null);
                                    l.NETWORK.setSharePassword(text);
                                }
                            }
                        });
                        return true;
                    }
                });
            }
        }
    }
}
