/*
 * Scans up to three storage directories for certificate files, reads each whole, Base64-decodes
 * it, parses it as UTF-8 JSON and copies recognised keys under certificate.settings into AppPrefs,
 * then shows the success message as a toast. Files are handled one by one in listing order, so a
 * later file overwrites values an earlier one wrote for the same keys. Any failure while handling
 * a file is logged and swallowed, so the other files are still processed.
 */
package com.ralbenor.nstream.utilities;

import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.viewmodel.InAppMarketingViewModel;
import com.ralbenor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Developer certificates are small Base64-encoded JSON files that configure features in the app
 * that would normally be 'hidden'. They are looked for in the root of the device's external
 * storage, in the public downloads directory and, from Android 10 on, in the app's external
 * files directory.
 */
final public class DevelopmentCertificates {

    /**
     * Searched in order: external storage root, public downloads, then on API 29 and above the
     * app's own external files directory.
     */
    public static void searchForDevelopmentCertificates(FragmentActivity activity) {
        findCertFilesInPath(Environment.getExternalStorageDirectory().toString(), activity);
        findCertFilesInPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString(), activity);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            findCertFilesInPath(activity.getExternalFilesDir(null).toString(),  activity);


    }


    /** Read entirely the specified file and return it as a byte array
     */
    private static byte[] fullyReadFileToBytes(File file) throws IOException {
        // The array is sized from file.length(), and reading continues until that many bytes have
        // been copied.
        int size = (int) file.length();
        byte[] buffer = new byte[size];
        // Later reads land in tmpBuff and are copied into buffer at offset size - remain; e.g.
        // size 100, first read 60, remain 40, so the next 40 bytes go to offsets 60 to 99.
        byte[] tmpBuff = new byte[size];
        FileInputStream fis = new FileInputStream(file);
        try {

            int read = fis.read(buffer, 0, size);
            if (read < size) {
                int remain = size - read;
                while (remain > 0) {
                    read = fis.read(tmpBuff, 0, remain);
                    System.arraycopy(tmpBuff, 0, buffer, size - remain, read);
                    remain -= read;
                }
            }
        } finally {
            fis.close();
        }

        return buffer;
    }


    /** Open, read, and interpret the data from a .naimcert file.  This sets the
     * relevant values in AppPrefs which are read at other points for various features.
     *
     * @param file - The .naimcert file
     * @param activity - Used to show a success toast (and other services)
     */
    private static void updatePrefsFromCertFile(File file, FragmentActivity activity) {
        try {
            byte[] fileBytes = fullyReadFileToBytes(file);
            // Base64.decode throws IllegalArgumentException on malformed input, which the catch
            // below logs.
            byte[] base64DecodedFileBytes = Base64.decode(fileBytes, Base64.DEFAULT);

            String jsonString = new String(base64DecodedFileBytes, "UTF-8");
            JSONObject json = new JSONObject(jsonString);
            // Stays empty when there is no success_message, yet the toast below is shown
            // regardless.
            String certName = "";
            if(json.has("certificate")) {
                JSONObject certObject = json.getJSONObject("certificate");
                if (certObject.has("success_message"))
                    certName = certObject.getString("success_message");
                if (certObject.has("settings")) {
                    JSONObject settingsObject = certObject.getJSONObject("settings");
                    // Each array is stored as its JSON text; keys absent from the file leave the
                    // existing preference untouched.
                    if (settingsObject.has("leo_update_source_array_atom"))
                        AppPrefs.setPreference("LEO_UPDATE_SOURCE_CERT_ATOM", settingsObject.getJSONArray("leo_update_source_array_atom").toString());
                    if (settingsObject.has("leo_update_source_array_nova"))
                        AppPrefs.setPreference("LEO_UPDATE_SOURCE_CERT_NOVA", settingsObject.getJSONArray("leo_update_source_array_nova").toString());
                    if (settingsObject.has("leo_update_source_array_star"))
                        AppPrefs.setPreference("LEO_UPDATE_SOURCE_CERT_STAR", settingsObject.getJSONArray("leo_update_source_array_star").toString());
                    if (settingsObject.has("leo_update_source_array_core"))
                        AppPrefs.setPreference("LEO_UPDATE_SOURCE_CERT_CORE", settingsObject.getJSONArray("leo_update_source_array_core").toString());
                    if (settingsObject.has("leo_update_source_array_nd5xs2"))
                        AppPrefs.setPreference("LEO_UPDATE_SOURCE_CERT_ND5XS2", settingsObject.getJSONArray("leo_update_source_array_nd5xs2").toString());
                    if (settingsObject.has("leo_update_source_array_nd555"))
                        AppPrefs.setPreference("LEO_UPDATE_SOURCE_CERT_ND555", settingsObject.getJSONArray("leo_update_source_array_nd555").toString());
                    if (settingsObject.has("leo_update_source_array_ndx2"))
                        AppPrefs.setPreference("LEO_UPDATE_SOURCE_CERT_NDX2", settingsObject.getJSONArray("leo_update_source_array_ndx2").toString());
                    if (settingsObject.has("leo_update_source_array_dev1"))
                        AppPrefs.setPreference("LEO_UPDATE_SOURCE_CERT_MUSO2", settingsObject.getJSONArray("leo_update_source_array_dev1").toString());
                    if (settingsObject.has("leo_update_source_array_dev2"))
                        AppPrefs.setPreference("LEO_UPDATE_SOURCE_CERT_QB2", settingsObject.getJSONArray("leo_update_source_array_dev2").toString());
                    if (settingsObject.has("muso_enable_beta_versions")) {
                        // getBoolean throws JSONException for a non-boolean value; the catch then
                        // skips the rest of this file, while preferences already written stay set.
                        boolean enabledConfig = settingsObject.getBoolean("muso_enable_beta_versions");
                        // One value drives both the enable and the show preference.
                        AppPrefs.setPreference("MUSO_ENABLE_BETA_VERSIONS", enabledConfig);
                        AppPrefs.setPreference("MUSO_SHOW_BETA_VERSIONS", enabledConfig);
                    }
                    if (settingsObject.has("muso_enable_alpha_versions")) {
                        boolean enabledConfig = settingsObject.getBoolean("muso_enable_alpha_versions");
                        AppPrefs.setPreference("MUSO_ENABLE_ALPHA_VERSIONS", enabledConfig);
                        AppPrefs.setPreference("MUSO_SHOW_ALPHA_VERSIONS", enabledConfig);
                    }
                    if (settingsObject.has("LEOCapabilityLeoServer"))
                        AppPrefs.setPreference("LEO_FORCE_SERVER", settingsObject.getBoolean("LEOCapabilityLeoServer"));

                    if (settingsObject.has("naim_in_app_marketing_test_url")) {
                        AppPrefs.setPreference("MARKETING_TEST_URL", settingsObject.getString("naim_in_app_marketing_test_url"));
                        // Reloads the marketing content for screen_home through an activity-scoped
                        // view model, so the new test URL is used without a restart.
                        InAppMarketingViewModel.Factory factory = new InAppMarketingViewModel.Factory(activity.getApplication(), "screen_home");
                        new ViewModelProvider(activity, factory).get(InAppMarketingViewModel.class).reloadMarketing("screen_home");
                    }

                    if (settingsObject.has("allow_downgrade"))
                        AppPrefs.setPreference("ENABLE_FIRMWARE_DOWNGRADE", settingsObject.getBoolean("allow_downgrade"));

                    // Only use showFirmwareUpdateAvailable value if user hasn't changed that setting manually.
                    // Otherwise, we will override the user's wishes whenever Dev Cert file is present.
                    if (settingsObject.has("com.ralbenor.showFirmwareUpdateAvailable")) {
                        if (!AppPrefs.contains("pref_other__show_firmware_update_available")) {
                            AppPrefs.setPreference("pref_other__show_firmware_update_available", settingsObject.getBoolean("com.ralbenor.showFirmwareUpdateAvailable"));
                        }
                    } else {
                        // When the settings lack this key the preference is removed, including a
                        // value the user set manually; this runs only when the certificate has a
                        // settings object.
                        AppPrefs.removePreference("pref_other__show_firmware_update_available");
                    }

                    // Same as above
                    if (settingsObject.has("com.ralbenor.firmwareSupportsOAuth")) {
                        if (!AppPrefs.contains("pref_other__firmware_supports_oauth")) {
                            AppPrefs.setPreference("pref_other__firmware_supports_oauth", settingsObject.getBoolean("com.ralbenor.firmwareSupportsOAuth"));
                        }
                    } else {
                        AppPrefs.removePreference("pref_other__firmware_supports_oauth");
                    }
                }
            }
            // Shown after parsing even when there is no certificate or settings object.
            Toast.makeText(activity, certName, Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            // Catches I/O, decoding, encoding and JSON errors alike, so one bad file never stops
            // the scan.
            Log.e("DevelopmentCertificates", "Failed to read certificate file", e);
        }
    }

    private static void findCertFilesInPath(String path, FragmentActivity activity) {
        File[] fileList;
        File dir = new File(path);

        // listFiles returns null when the path is not a readable directory; the scan is not
        // recursive, and the extension match is case-sensitive on the absolute path.
        fileList = dir.listFiles();
        if (fileList != null) {
            for (File file : fileList) {
                if (file.getAbsolutePath().endsWith(".naimcert")) {
                    updatePrefsFromCertFile(file, activity);
                }
            }
        }
    }

}
