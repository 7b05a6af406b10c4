/*
 * Shows the app build version, the connected streamer's serial number and IP address, and links to
 * email a version report, the privacy policy and the acknowledgements. onCreate loads the
 * preferences, fills them through _refreshView, registers for four tunnel notifications and then
 * asks the connection manager for the BSL version, MAC address and, on Muso platforms, the serial
 * number. Replies arrive in onReceive, which caches them in fields that the email listener reads
 * later. onReceive also refreshes the view when the preamp setup state or the serial number
 * changes. onDestroy removes the same receivers.
 */
package com.ralbenor.nstream.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.common.ralbenor.util.VersionFormatterKt;
import com.ralbenor.NotificationCentre;
import com.ralbenor.ProductDetails;
import com.ralbenor.nstream.BuildConfig;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.sharedui.dialogs.WebViewDialog;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiConnectionManagerDelegate;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.uniti.UnitiTunnelMessage;

public class FragAbout extends FragSettingsBase implements NotificationCentre.NotificationReceiver {

    private static final String TAG = "FragAbout";

    private Preference _pref_app_version;
    private Preference _pref_about__serial_number;
    private Preference _pref_about__ip_address;
    private Preference _pref_about__email_version;
    private Preference _pref_about_more;
    private Preference _pref_icp_number;
    private Preference _pref_privacy;

    private Preference _pref_acknowledgements;

    /**
     * Cached tunnel replies stay null until the matching notification arrives. The email report
     * leaves out the BSL and MAC lines while they are null or empty.
     */
    private String     _bslVersion = null;
    private String     _MACAddress = null;
    private String     _serialNumber = null;

    /**
     * Set by _refreshView from the package info and read later by the email listener. Before the
     * first successful refresh the name is null and the code is 0.
     */
    private String     _versionName;
    private long       _versionCode;

    /**
     * Holds whether the last preamp tunnel message carried "ON" at index 10. While it is true,
     * showLimitedMenu returns true, so the device rows and the email listener are not filled in.
     */
    private boolean _setupActive = false;

    /**
     * China builds show the bundled privacy page in a WebView dialog, and other builds open the
     * URL string resource in a Custom Tab. Either branch does nothing while the fragment is
     * detached (null context or activity). Returning false leaves the click unmarked as handled.
     */
    private final Preference.OnPreferenceClickListener onClickPrivacy = preference -> {
        if(BuildConfig.IS_CHINA_BUILD) {
            Context context = getContext();
            if(context != null) {
                WebViewDialog.Companion.show(context, "file:///android_asset/privacy_policy.html");
            }
        } else {
            FragmentActivity activity = getActivity();
            if(activity != null) {
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                customTabsIntent.launchUrl(activity, Uri.parse(getString(R.string.ui_str_nstream_privacy_policy_link_url)));
            }
        }
        return false;
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The preference XML must be loaded before any findPreference call, because the keys below
        // are resolved against it.
        loadResources(R.xml.pref_about);

        _pref_app_version = findPreference("pref_about__app_version");
        _pref_about__serial_number = findPreference("pref_about__serial_number");
        _pref_about__ip_address = findPreference("pref_about__ip_address");
        _pref_about__email_version = findPreference("pref_about__email_version");
        _pref_privacy = findPreference("pref_about__privacy");
        _pref_acknowledgements = findPreference("pref_about__acknowledgements");

        // The ICP row is looked up and shown only in China builds. Otherwise _pref_icp_number
        // stays null.
        if(BuildConfig.IS_CHINA_BUILD)
        {
            _pref_icp_number = findPreference("pref_about__icp_number");
            if(_pref_icp_number != null)
            {
                _pref_icp_number.setVisible(true);
            }
        }

        // The first refresh runs with _setupActive false and no cached replies, so it shows only
        // what the connection manager already knows.
        _refreshView();

        // The receivers are registered before the requests below go out, so they are in place when
        // the replies are delivered.
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.TUNNEL_PREAMP);
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.TUNNEL_GETBSLVER);
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.TUNNEL_GETMAC);
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.TUNNEL_GETSERIALNUM);

        UnitiConnectionManager ucm = ucmIfUniti();
        if(ucm != null)
        {
            // results arrive through the tunnel notifications registered above
            ucm.getBSLVersion();
            ucm.getMACAddress();
            // Only Muso platforms are asked for a serial number. Elsewhere _serialNumber stays
            // null and the serial row's summary is set to null.
            if(ucm.isMusoPlatform())
            {
                ucm.getSerialNumber();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The acknowledgements preference is looked up in onCreate without a null check, so
        // pref_about must define it.
        _pref_acknowledgements.setOnPreferenceClickListener(new AcknowledgementsClickListener());
    }

    /**
     * Any one condition is enough for the limited menu. For example, a connected device whose last
     * preamp reply was "ON" still gets the limited menu.
     */
    private boolean showLimitedMenu(@Nullable UnitiConnectionManager ucm)
    {
        return _setupActive ||
                ucm == null ||
                ucm.getConnectionState() == UnitiConnectionManagerDelegate.ConnectionState.NOT_CONNECTED;
    }

    @Override
    public void onDestroy()
    {
        // These are the same four notification types registered in onCreate, so no receiver
        // outlives the fragment.
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.TUNNEL_PREAMP);
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.TUNNEL_GETBSLVER);
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.TUNNEL_GETMAC);
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.TUNNEL_GETSERIALNUM);

        super.onDestroy();
    }

    /**
     * Maps the hardware version string from the connection manager to a short label used as a
     * prefix in the email report. For example, "SEDMP2A" gives "2A". An unknown string or a
     * missing manager gives null.
     */
    @Nullable
    private String getHwVersionString()
    {
        UnitiConnectionManager ucm = ucmIfUniti();
        if(ucm == null)
        {
            return null;
        }

        String hardwareType = ucm.getHardwareVersion();
        if("CX870".equals(hardwareType))
        {
            return "CX";
        }
        else if("SEDMP1".equals(hardwareType))
        {
            return "1A";
        }
        else if("SEDMP2A".equals(hardwareType))
        {
            return "2A";
        }
        else if("SEDMP2D".equals(hardwareType))
        {
            return "2D";
        }
        else if("SEDMP3".equals(hardwareType))
        {
            return "3D";
        }

        return null;
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification)
    {
        // The user info is cast to UnitiTunnelMessage before the switch, so every registered
        // notification type must carry one.
        UnitiTunnelMessage tunMsg = (UnitiTunnelMessage)notification.getUserInfo();
        UnitiLibNotification notType = (UnitiLibNotification)notification.getType();
        switch (notType)
        {
            case TUNNEL_PREAMP:
            {
                // The view is refreshed only when the state actually flips, so repeated identical
                // preamp replies cause no redraw.
                boolean active = tunMsg.getStringAtIndex(10).equals("ON");
                if(_setupActive != active)
                {
                    _setupActive = active;
                    _refreshView();
                }
            }
            break;

            case TUNNEL_GETBSLVER:
            {
                // The BSL version is only cached here. It appears in the email report and not in
                // the preferences.
                _bslVersion = tunMsg.getStringAtIndex(1);
            }
            break;

            case TUNNEL_GETMAC:
            {
                _MACAddress = tunMsg.getStringAtIndex(1);
                // A six-parameter reply is joined with colons, so parts "a","b","c","d","e","f"
                // become "a:b:c:d:e:f". Any other count keeps the value at index 1 as it is.
                if (tunMsg.getNumberOfParameters() == 6)
                {
                    _MACAddress = tunMsg.getStringAtIndex(1) + ":" +
                            tunMsg.getStringAtIndex(2) + ":" +
                            tunMsg.getStringAtIndex(3) + ":" +
                            tunMsg.getStringAtIndex(4) + ":" +
                            tunMsg.getStringAtIndex(5) + ":" +
                            tunMsg.getStringAtIndex(6);
                }
            }
            break;

            case TUNNEL_GETSERIALNUM:
            {
                _serialNumber = tunMsg.getStringAtIndex(1);
                // The refresh is what puts the new serial number into the summary, and it does so
                // only when the menu is not limited.
                _refreshView();
            }
            break;
        }
    }

    private void _refreshView()
    {
        // ucm may be null here. showLimitedMenu returns true for null, so it guards the ucm call
        // in the full-menu branch.
        UnitiConnectionManager ucm = ucmIfUniti();

        try
        {
            // If the app's own package cannot be found, the catch below skips every remaining
            // assignment, including the privacy listener.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            _versionName = pInfo.versionName;
            _versionCode = PackageInfoCompat.getLongVersionCode(pInfo);

            _pref_app_version.setSummary(VersionFormatterKt.formatAppBuildVersion(_versionName, _versionCode));

            // The device rows and the email listener are set only in the full menu. A later switch
            // to the limited menu keeps the summaries and the listener set earlier.
            if(!showLimitedMenu(ucm))
            {
                getHwVersionString();

                _pref_about__serial_number.setSummary(_serialNumber);
                _pref_about__ip_address.setSummary(ucm.getConnectedDeviceIPAddress());
                _pref_about__email_version.setOnPreferenceClickListener(onClickEmailVersion);
            }
            // The privacy link works in both limited and full menus.
            _pref_privacy.setOnPreferenceClickListener(onClickPrivacy);

        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a mailto intent whose body is a plain-text report of the app, device and firmware
     * versions. Placeholders stand in for anything that cannot be looked up.
     */
    private Preference.OnPreferenceClickListener onClickEmailVersion = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {

            // With ACTION_SENDTO and a mailto URI, the chooser offers only apps that handle email.
            // The empty address leaves the recipient for the user to fill in.
            Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
            intent.setData(Uri.fromParts("mailto","", null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Streamer version info");

            String product = "???";
            String ipAddress = "?.?.?.?";
            String armappVer =  "???";
            String bridgeCoVersion = "";
            UnitiConnectionManager ucm = ucmIfUniti();
            // The product row uses the model name only when DeviceManager knows the device for
            // this product id.
            Device device = DeviceManager.deviceManager().getDevice(getProductId());
            if(device != null)
            {
                product = ProductDetails.ModelName(device.getProductType());
            }
            if(ucm != null)
            {
                ipAddress = ucm.getConnectedDeviceIPAddress();
                armappVer = ucm.getArmVersion();
                String hwVer = getHwVersionString();
                // When the hardware label is known, each of the three BridgeCo lines starts with
                // it and a space. Because the literal also starts with a space, hwVer "2A" gives
                // "2A  APP: …" with two spaces. Without a label, each line starts with a single
                // space.
                bridgeCoVersion = ((hwVer != null) ? hwVer + " " : "") +
                                    " APP: " + ucm.getBridgecoAppVersion() + "\n" +
                                    ((hwVer != null) ? hwVer + " " : "") + " BSL: " + ucm.getBridgecoBslVersion() + "\n" +
                                    ((hwVer != null) ? hwVer + " " : "") + " CNE: " + ucm.getBridgecoCneVersion() + "\n";
            }

            // App name and build come from the last _refreshView call, not from a fresh package
            // lookup.
            String extras = "Product: " + product + "\n" +
                    "IP Address: " + ipAddress + "\n" +
                    "App: " + _versionName + "\n" +
                    "App Build: " + _versionCode + "\n" +
                    "ARM APP: " + armappVer + "\n";

            if (_bslVersion != null && _bslVersion.length() > 0)
            {
                extras += "ARM BSL: " + _bslVersion + "\n";
            }

            // bridgeco lib version #s
            extras += bridgeCoVersion;

            // mac address
            if (_MACAddress != null && _MACAddress.length() > 0)
            {
                extras += "MAC: " + _MACAddress + "\n";
            }

            // The phone's manufacturer, model and Android release always end the report.
            extras += "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n";
            extras += "Android: " + Build.VERSION.RELEASE + "\n";

            intent.putExtra(Intent.EXTRA_TEXT,extras);

            // The chooser lets the user pick the email app. The listener returns false, like the
            // other click listeners.
            startActivity(Intent.createChooser(intent, "Send email"));

            return false;
        }
    };

    /**
     * Shows the bundled about.html in a WebView inside an AlertDialog. The OK button has no
     * listener, so it just dismisses the dialog.
     */
    private class AcknowledgementsClickListener implements Preference.OnPreferenceClickListener
    {
        @Override
        public boolean onPreferenceClick(Preference preference) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.ui_str_nstream_setup_acknowledgements);

            final WebView webView = new WebView(getActivity());
            WebSettings webSettings =  webView.getSettings();

            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);

            webView.loadUrl("file:///android_asset/about.html");

            builder.setView(webView);
            builder.setPositiveButton(R.string.ui_str_nstream_general_ok, null);

            try
            {
                // Any exception from showing the dialog is swallowed, and the click still returns
                // false.
                builder.show();
            }
            catch(Exception e)
            {

            }
            return false;
        }
    }
}
