/*
 * Shows the About screen for Leo products, with its values coming from AboutLeoViewModel LiveData
 * instead of tunnel messages. onCreate loads pref_about_leo, binds the preferences, attaches the
 * privacy listener, shows the ICP row in China builds and writes the app version once.
 * onViewCreated hides both MAC rows and reads the product id from the activity-scoped
 * LeoSettingsViewModel. It then builds a fragment-scoped AboutLeoViewModel for that id and
 * observes it, so each summary updates as values arrive while the view exists.
 */
package com.ralbenor.nstream.ui.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;

import com.common.ralbenor.util.VersionFormatterKt;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.BuildConfig;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel;
import com.ralbenor.nstream.viewmodel.settings.AboutLeoViewModel;
import com.ralbenor.sharedui.dialogs.WebViewDialog;

public class FragAboutLeo extends FragSettingsBase {

    private static final String TAG = "FragAbout";

    private Preference _pref_app_version;
    private Preference _pref_about__serial_number;
    private Preference _pref_about__ip_address;
    private Preference _pref_about__wired_mac_address;
    private Preference _pref_about__wireless_mac_address;
    private Preference _pref_icp_number;
    private Preference _pref_privacy;
    private Preference _pref_acknowledgements;

    private Preference _pref_system;
    private Preference _pref_about_product_type;

    /**
     * Created in onViewCreated, so it is null during onCreate.
     */
    private AboutLeoViewModel _viewModel;

    /**
     * Same behaviour as the About screen's listener: China builds show the bundled page in a
     * WebView dialog, other builds open the URL in a Custom Tab, and the listener does nothing
     * while detached.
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

        // The XML must be loaded before the findPreference calls below.
        loadResources(R.xml.pref_about_leo);


        // find and load preferences
        _pref_app_version = findPreference("pref_about__app_version");
        _pref_about__serial_number = findPreference("pref_about__serial_number");
        // This preference is keyed by the shared AppPrefs constant rather than a literal like the
        // others.
        _pref_about_product_type = findPreference(AppPrefs.PRODUCT_TYPE);
        _pref_about__ip_address = findPreference("pref_about__ip_address");
        _pref_system = findPreference("pref_about__system_version");

        _pref_privacy = findPreference("pref_about__privacy");
        // The privacy preference is dereferenced without a null check, so pref_about_leo must
        // define it.
        _pref_privacy.setOnPreferenceClickListener(onClickPrivacy);
        _pref_acknowledgements = findPreference("pref_about__acknowledgements");

        _pref_about__wired_mac_address = findPreference("pref_about__wired_mac_address");
        _pref_about__wireless_mac_address = findPreference("pref_about__wireless_mac_address");

        if(BuildConfig.IS_CHINA_BUILD)
        {
            _pref_icp_number = findPreference("pref_about__icp_number");
            if(_pref_icp_number != null)
            {
                _pref_icp_number.setVisible(true);
                // Sets the ICP row's default value to the string resource. Nothing else fills that
                // row.
                _pref_icp_number.setDefaultValue(getString(R.string.icp_number_value));
            }
        }

        // The app version does not depend on the view model, so it is written once here.
        setAppVersionFromPackageInfo();
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both MAC rows start hidden each time the view is created. Only the observers below
        // reveal them, and only for a non-empty value.
        _pref_about__wireless_mac_address.setVisible(false);
        _pref_about__wired_mac_address.setVisible(false);

        // The provider is scoped to the activity, so this fragment gets the same
        // LeoSettingsViewModel instance as other fragments of that activity and takes the product
        // id from it.
        LeoSettingsViewModel vm = new ViewModelProvider(getActivity()).get(LeoSettingsViewModel.class);
        ProductId productId = vm.getProductId();

        AboutLeoViewModel.Factory factory = new AboutLeoViewModel.Factory(productId);
        // The factory passes the product id in, and the fragment scope keeps one AboutLeoViewModel
        // per fragment instance.
        _viewModel = new ViewModelProvider(this, factory).get(AboutLeoViewModel.class);

        // Observing with the view lifecycle owner stops updates once the view is destroyed. Any
        // value, including null, becomes the IP summary.
        _viewModel.getIpAddress().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                _pref_about__ip_address.setSummary(s);
            }
        });

        // we won't know whether to show wired mac address but we can listen for new values
        _viewModel.getWiredMacAddress().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Null or empty values are ignored, so once shown the row keeps its last non-empty
                // address.
                if (s != null && !s.isEmpty()) {
                    _pref_about__wired_mac_address.setSummary(s);
                    _pref_about__wired_mac_address.setVisible(true);
                }
            }
        });

        _viewModel.getWirelessMacAddress().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null && !s.isEmpty()) {
                    _pref_about__wireless_mac_address.setSummary(s);
                    _pref_about__wireless_mac_address.setVisible(true);
                }
            }
        });

        _pref_acknowledgements.setOnPreferenceClickListener(new AcknowledgementsClickListener());

        _viewModel.getHardwareType().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Shown under the product type row.
                _pref_about_product_type.setSummary(s);
            }
        });

        _viewModel.getSerialNumber().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                _pref_about__serial_number.setSummary(s);
            }
        });

        _viewModel.getSystemVersion().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The observed value itself is unused. Each change instead triggers a read of
                // getInstalledVersion for the summary.
                String version = _viewModel.getInstalledVersion();
                _pref_system.setSummary(version);
            }
        });


    }

    /**
     * Formats the package version name and long version code into the app version summary. A
     * NameNotFoundException leaves the summary as it is.
     */
    private void setAppVersionFromPackageInfo() {
        String version = "";
        long versionCode;
        try
        {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
            versionCode = PackageInfoCompat.getLongVersionCode(pInfo);

            _pref_app_version.setSummary(VersionFormatterKt.formatAppBuildVersion(version, versionCode));
        }
        catch (PackageManager.NameNotFoundException ignore)
        {

        }
    }

    /**
     * Same dialog as the About screen: the bundled about.html in a WebView with a dismiss-only OK
     * button.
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
                // Any exception from show() is swallowed.
                builder.show();
            }
            catch(Exception e)
            {

            }
            return false;
        }
    }


}
