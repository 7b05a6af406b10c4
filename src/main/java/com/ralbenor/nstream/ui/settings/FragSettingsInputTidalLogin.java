/*
 * Shows a TIDAL sign-in form for the current product and, after a login without a free
 * subscription, tells the device to log in and goes back. The device's MAC address is requested
 * asynchronously in onCreate and kept in _macAddress only when the callback reports no error. Text
 * typed into the username and password fields survives recreation through the saved-state bundle
 * under keys prefixed with TAG. The soft keyboard is requested for the username field on resume
 * and hidden on pause.
 */
package com.ralbenor.nstream.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.tidal.TidalAPI;

public class FragSettingsInputTidalLogin extends SettingsFragment {

    private static final String TAG = "FragSettingsInputTidalLogin";
    private EditText _username;
    private EditText _password;
    private String _macAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a product id there is no device to look up, so the address request is skipped.
        if (getProductId() == null) {
            return;
        }
        Device device = DeviceManager.deviceManager().getDevice(getProductId());
        // The result may arrive later; on error _macAddress stays null.
        device.getMacAddress(new Device.OnComplete<String>() {
            @Override
            public void result(String macAddress, Throwable error) {
                if (error == null) {
                    _macAddress = macAddress;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_dialog_tidal_signin, container, false);

        _username = view.findViewById(R.id.edittext_dialog_signup_username);
        _password = view.findViewById(R.id.edittext_dialog_signup_password);

        Button logIn = view.findViewById(R.id.button_dialog_signup_login);
        logIn.setOnClickListener(onClickLogIn);

        // Restores typed text after recreation; on first creation the fields start empty.
        if (savedInstanceState != null) {
            _username.setText(savedInstanceState.getString(TAG + ".username"));
            _password.setText(savedInstanceState.getString(TAG + ".password"));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        _username.requestFocus();

        Activity activity = getActivity();
        InputMethodManager imm = (activity == null) ? null : (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request that the input method may decline.
            imm.showSoftInput(_username, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onCreateView, which receives this bundle when the fragment is recreated.
        outState.putString(TAG + ".username", _username.getText().toString());
        outState.putString(TAG + ".password", _password.getText().toString());
    }

    @Override
    public void onPause() {
        Activity activity = getActivity();
        InputMethodManager imm = (activity == null) ? null : (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the field's window token, and flags 0 hide the keyboard however it was shown.
            imm.hideSoftInputFromWindow(_username.getWindowToken(), 0);
        }
        super.onPause();
    }


    private View.OnClickListener onClickLogIn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String username = _username.getText().toString();
            String password = _password.getText().toString();

            // The typed values are sent as they are, empty strings included; the handler runs when
            // the login finishes.
            TidalAPI.instance().login(username, password, new TidalAPI.CompletionHandler() {
                @Override
                public void onTidalLoginComplete(final boolean success, Throwable error) {
                    final Activity activity = getActivity();
                    // Skipped when the fragment is detached or its activity is closing, since
                    // toasts and navigation need a live activity.
                    if ((activity == null) || activity.isFinishing()) {
                        return;
                    }

                    if (error == null) {
                        // A successful login with a free subscription is still refused: a toast is
                        // shown and the form stays open.
                        if (TidalAPI.instance().hasFreeSubscriptionType(false)) {
                            //Checking if the token has subscription type != FREE
                            Toast.makeText(getContext(),
                                    getString(R.string.ui_str_nstream_tidal_login_subscription_error_message),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Device device = DeviceManager.deviceManager().getDevice(getProductId());
                            // The device is told to log in only after a login without a free
                            // subscription, and the form then closes by going back.
                            device.tidalLogin();
                            activity.onBackPressed();
                        }
                    } else {
                        // On error the toast shows the error string with the error's localized
                        // message appended.
                        Toast.makeText(getContext(),
                                getString(R.string.ui_str_nstream_tidal_login_error_message) + error.getLocalizedMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    };
}
