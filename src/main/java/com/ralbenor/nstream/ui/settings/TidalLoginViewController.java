/*
 * Logs the app into a Tidal session and reports the outcome through a CompletionHandler. login
 * reuses an existing session id, otherwise retries the credentials held in the key-chain store
 * when the logged-in preference is set, and otherwise shows a login dialog. One dialog controller
 * exists at a time, held in g_activeController under a lock on TAG, and a request made while one
 * is active is answered false at once. The dismiss listener unregisters from MAC notifications,
 * reports false unless a result was already given, and frees the slot; a successful _login reports
 * true and nulls the handler before dismissing, so it is called only once.
 */
package com.ralbenor.nstream.ui.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ralbenor.ErrorType;
import com.ralbenor.KeyChainStore;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.device.UnitiDevice;
import com.ralbenor.tidal.TidalAPI;
import com.ralbenor.ui.AlertView;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.uniti.UnitiTunnelMessage;
import com.ralbenor.util.MapUtils;
import com.ralbenor.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TidalLoginViewController implements NotificationCentre.NotificationReceiver
{
    private static final String  TAG = "TidalLoginViewController";

    static final Intent START_PLAYSTORE = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.aspiro.tidal"));
    static final Intent START_TIDAL     = new Intent(Intent.ACTION_VIEW, Uri.parse("tidal://"));


    public static void login(CompletionHandler completion) {
        // A non-empty session id means already logged in, so success is reported with no network
        // call.
        if ( !StringUtils.isEmpty(TidalAPI.session().getSessionId()))
        {
            if (completion != null) {
                completion.onTidalLoginComplete(true);
            }
        }
        else
        {
            final SharedPreferences preferences = AppPrefs.getPreferences();
            boolean isLoggedIn = preferences.getBoolean( "pref_settings__tidal_logged_in", false );
            // optString gives an empty string for a missing key, so absent credentials fail the
            // isEmpty checks and go straight to the dialog.
            JSONObject keyData = (JSONObject) KeyChainStore.getKeyChainItemWithDefault( "com.prirador.tidal.user" );
            String username = keyData.optString( "UnitiLibTidalUsername");
            String password = keyData.optString("UnitiLibTidalPassword");

            if (isLoggedIn && !StringUtils.isEmpty(username) && !StringUtils.isEmpty(password))
            {
                // Silent re-login with the stored credentials; the favorites request is sent
                // before the result is checked and its own result is ignored, and an error or
                // empty session id falls back to the dialog.
                TidalAPI.session().login(username, password, new TidalAPI.CallCompletionHandler<TidalAPI>()
                {
                    @Override
                    public void onTidalAPICallComplete(Throwable error, TidalAPI object) {
                        TidalAPI.session().updateFavorites( new TidalAPI.CallCompletionHandler<Boolean>() {
                            @Override
                            public void onTidalAPICallComplete(Throwable error, Boolean object) {
                            }
                        });

                        if (error == null && !StringUtils.isEmpty(TidalAPI.session().getSessionId())) {
                            //have session Id
                            if (completion != null) {
                                completion.onTidalLoginComplete(true);
                            }
                        } else {
                            TidalLoginViewController.showLoginWithCompletion(completion);
                        }
                    }

                });
            }
            else
            {
                TidalLoginViewController.showLoginWithCompletion(completion);
            }
        }
    }

    private static TidalLoginViewController    g_activeController = null;

    private static void showLoginWithCompletion(CompletionHandler completion) {
        boolean     doLogin;

        // The check and the claim of the slot happen together under the lock, so only one caller
        // creates a controller; _doLogin then runs outside the lock.
        synchronized (TidalLoginViewController.TAG) {
            doLogin = g_activeController == null;
            if ( doLogin ) {
                g_activeController = new TidalLoginViewController(completion);
                doLogin = true;
            }
        }

        if ( doLogin )
            g_activeController._doLogin();
        else if ( completion != null )
            completion.onTidalLoginComplete(false);
    }

    /**
     * Like login, but first requires the logged-in preference and that the selected device offers
     * Tidal: a Leo through its capability list, a UnitiDevice through a "TIDAL" input. Any other
     * type, or a null device, fails both instanceof checks and is reported false.
     */
    public static void loginAgain(CompletionHandler completion) {
        boolean tidalOK = AppPrefs.getPreferences().getBoolean( "pref_settings__tidal_logged_in", false );
        //handle the case that we were not provisoned on the previously connected device
        if ( tidalOK ) {
            Device dev = Device.selectedDevice();
            if ( dev instanceof Leo ) {
                Leo leo = (Leo) dev;
                tidalOK = leo.getLeoProduct().getDeviceInfo().hasCapability( DeviceInfo.Capability.Tidal );
            }
            else if ( dev instanceof UnitiDevice ) {
                UnitiDevice uniti = (UnitiDevice) dev;
                tidalOK = uniti.getConnectionManager().getAllAvailableInputs().contains( "TIDAL" );
            }
            else {
                tidalOK = false;
            }
        }

        if ( tidalOK ) {
            login(completion);
        }
        else if ( completion != null )
            completion.onTidalLoginComplete(false);
    }

    public TidalLoginViewController( CompletionHandler completion ) {
        _completion = completion;
    }

    //region NotificationReceiver methods
    @Override
    public void onReceive( NotificationCentre.Notification notification ) {
        // Only MAC-address replies are handled; _doLogin registers for them and the dismiss
        // listener unregisters.
        if (notification.getType() == UnitiLibNotification.TUNNEL_GETMAC) {
            _gotMACAddress(notification);
        }
    }
    //endregion

    //region private methods
    private AlertDialog         _alert;

    private void _doLogin() {
        Activity		        activity = NStreamApplication.getCurrentActivity();

        // With no activity to host the dialog, the slot is released so a later call can try again.
        if ( activity == null ) {
            synchronized (TidalLoginViewController.TAG) {
                g_activeController = null;
            }
        } else {

            LayoutInflater			inflater = activity.getLayoutInflater();
            View					dialogView = inflater.inflate(R.layout.ui__tidal_login, null);
            final EditText		username = (EditText) dialogView.findViewById(R.id.ui__tidal_login_username);
            final EditText			password = (EditText) dialogView.findViewById(R.id.ui__tidal_login_password);
            final View				login = dialogView.findViewById(R.id.ui__tidal_login_login);
            final JSONObject        keyData = (JSONObject) KeyChainStore.getKeyChainItemWithDefault( "com.prirador.tidal.user" );

            AlertView.InputValidator checkNotEmpty = new AlertView.InputValidator()
                {
                    @Override
                    public boolean validate( EditText input ) {
                        // Enables the login button only when both fields hold text; it always
                        // returns true, and the same instance checks both fields.
                        login.setEnabled( ( username.getText().length() > 0 ) && ( password.getText().length() > 0 ));
                        return true;
                    }
                };

            AlertView.InputCompleteAction doCreateAccount = new AlertView.InputCompleteAction()
                {
                    @Override
                    @SuppressWarnings("deprecation")
                    public boolean onComplete( EditText input ) {
                        Context     context = NStreamApplication.getResourceContext();
                        String      link;

                        // With no MAC address known yet a generic sign-up page is used; otherwise
                        // the MAC is URL-encoded into the query, so "00:11" becomes "00%3A11".
                        if ( StringUtils.isEmpty(_deviceMACAddress) )
                            link = "http://www.tidal.com";
                        else
                            link = "https://www.audio-vendor.example/tidal-signup?devicemac=" + Uri.encode( _deviceMACAddress );

                        try {
                            activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( link ) ) );
                        } catch ( ActivityNotFoundException ex ){
                            // With no app able to open the link, an error notification is posted
                            // whose message includes the link.
                            NotificationCentre.instance().postNotification(ErrorType.ERROR, this,
                                MapUtils.map(R.id.title, context.getString(R.string.ui_str_nstream_alert_android_tidal_registration_disabled_heading),
                                    R.id.label1, context.getString(R.string.ui_str_nstream_alert_android_tidal_registration_disabled_message, link)
                                ));
                        }

                        return true;
                    }
                };


            // Fields start empty and the button disabled; the stored username and password go to
            // the dialog alongside the fields, paired by index.
            username.setText("");
            password.setText("");
            login.setEnabled( false );

            _alert = AlertView.showValidatedDialog(activity, R.string.ui_str_nstream_tidal_login_heading, R.string.ui_str_nstream_tidal_create_account,
                R.string.ui_str_nstream_general_cancel, dialogView, new EditText[] {
                        username,
                        password
                    }, new String[] {
                        keyData.optString("UnitiLibTidalUsername"),
                        keyData.optString("UnitiLibTidalPassword")
                    }, new AlertView.InputValidator[] {
                        checkNotEmpty,
                        checkNotEmpty
                    }, new AlertView.InputCompleteAction[] {
                        doCreateAccount,
                        null
                    }, new boolean[] {
                            false,
                            false
                        });

            // The dialog could not be shown: report failure and free the slot so another login can
            // start.
            if ( _alert == null ) {
                if ( _completion != null )
                    _completion.onTidalLoginComplete(false);

                synchronized (TidalLoginViewController.TAG) {
                    g_activeController = null;
                }
            } else {

                // Field values are read at click time, and _login ignores clicks while a request
                // is still running.
                login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog stays open while the request runs, so a failed login can be
                        // retried; it is dismissed once the login succeeds.
                        _login(username.getText().toString(), password.getText().toString());
                    }
                });

                _alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        NotificationCentre.instance().removeReceiver(TidalLoginViewController.this, UnitiLibNotification.TUNNEL_GETMAC);
                        if (_completion != null) {
                            _completion.onTidalLoginComplete(false);
                            _completion = null;
                        }
                        synchronized (TidalLoginViewController.TAG) {
                            g_activeController = null;
                        }
                    }
                });

                // Only a UnitiDevice is asked for its MAC; the receiver is registered before the
                // request is sent so the reply cannot arrive unheard.
                Device  dev = Device.nonNullSelectedDevice();
                if ( dev instanceof UnitiDevice ) {
                    NotificationCentre.instance().registerReceiver( TidalLoginViewController.this, UnitiLibNotification.TUNNEL_GETMAC );
                    ( (UnitiDevice) dev ).getConnectionManager().getMACAddress();
                }
            }
        }
    }

    /**
     * True while a login request is in flight; the callback clears it on both success and error.
     */
    private boolean             _requesting;

    private void _login( final String username, final String password ) {
        if ( !_requesting ) {
            _requesting = true;
            TidalAPI.session().login(username, password, new TidalAPI.CallCompletionHandler<TidalAPI>() {
                @Override
                public void onTidalAPICallComplete( Throwable error, TidalAPI object ) {
                    // On success the favorites refresh only when a session id exists, then the
                    // credentials are saved to the key-chain store.
                    if ( error == null ) {
                        if (!StringUtils.isEmpty(TidalAPI.session().getSessionId())) {
                            TidalAPI.session().updateFavorites( new TidalAPI.CallCompletionHandler<Boolean>() {
                                @Override
                                public void onTidalAPICallComplete(Throwable error, Boolean object) {
                                }
                            });
                        }

                        JSONObject keyData = (JSONObject) KeyChainStore.getKeyChainItemWithDefault( "com.prirador.tidal.user" );
                        try {
                            keyData.put("UnitiLibTidalUsername", username);
                            keyData.put("UnitiLibTidalPassword", password);
                            KeyChainStore.setKeyChainItem("com.prirador.tidal.user", keyData);
                        } catch (JSONException ex) {
                        }

                        // The handler is nulled before dismiss, so the dismiss listener does not
                        // report false afterwards.
                        if (_completion != null) {
                            _completion.onTidalLoginComplete(true);
                            _completion = null;
                        }

                        _alert.dismiss();

                        // The preference lets later login or loginAgain calls retry the saved
                        // credentials silently, and the selected device is then told to log in.
                        AppPrefs.setPreference("pref_settings__tidal_logged_in", true);
                        //make sure existing device knows
                        Device.nonNullSelectedDevice().tidalLogin();
                    } else {
                        // The error text is the fixed message followed by the error's localized
                        // message; the dialog stays open for another attempt.
                        NotificationCentre.instance().postNotification(ErrorType.ERROR, this,
                            MapUtils.map(R.id.title, R.string.ui_str_nstream_tidal_login_error_title,
                                R.id.label1, NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_tidal_login_error_message) + error.getLocalizedMessage()
                            ));

                        // Clearing the preference stops login and loginAgain from silently reusing
                        // the stored credentials.
                        AppPrefs.setPreference("pref_settings__tidal_logged_in", false);
                    }
                    _requesting = false;
                }
            });
        }
    }


    /**
     * Six parameters are joined with colons from indices 1 to 6, e.g.
     * "00","11","22","33","44","55" becomes "00:11:22:33:44:55"; any other count takes index 1 as
     * it is, and a null message leaves the address unchanged.
     */
    private void _gotMACAddress( NotificationCentre.Notification notification ) {
        UnitiTunnelMessage   message = (UnitiTunnelMessage) notification.getUserInfo();

        if ( message != null ) {
            if ( message.getNumberOfParameters() != 6 ) {
                _deviceMACAddress = message.getStringAtIndex(1);
            } else {
                _deviceMACAddress = String.format( "%s:%s:%s:%s:%s:%s", message.getStringAtIndex(1), message.getStringAtIndex(2),
                    message.getStringAtIndex(3), message.getStringAtIndex(4), message.getStringAtIndex(5), message.getStringAtIndex(6) );
            }
        }
    }
    //endregion

    //region class CompletionHandler
    public interface        CompletionHandler {
        /**
         * Called with true after a successful login, and false when the dialog is dismissed,
         * cannot be shown, another login is active, or loginAgain finds no Tidal support.
         */
        public void             onTidalLoginComplete( boolean loggedIn );
    }
    //endregion

    //region instance properties
    private CompletionHandler       _completion;
    /**
     * Null until the MAC reply arrives; the create-account link uses it only when it is not empty.
     */
    private String                  _deviceMACAddress;
    //endregion
}
