/*
 * Drives the firmware-update settings screen for the current Leo product. When the product type
 * has no alternative update sources, onCreate opens FirmwareUpdateActivity at once. Otherwise the
 * alternate-source preference opens a dialog with one button per source from FirmwareHelper.
 * Choosing a source sends it to the device with a time-based token, and on success an alert offers
 * a restart through the activity-scoped LeoSettingsViewModel. The check-for-updates preference
 * opens the update activity whenever a product is present.
 */
package com.ralbenor.nstream.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;

import com.ralbenor.firmwareupdate.FirmwareUpdateActivity;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.firmware.FirmwareHelper;
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FragCheckForUpdates extends FragSettingsBase {

    public static String TAG = FragCheckForUpdates.class.getSimpleName();
    /**
     * Obtained from the activity's ViewModelProvider, so it is the same instance other fragments
     * of that activity use; here it only serves the restart button.
     */
    LeoSettingsViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be loaded before findPreference can find the two keys below.
        loadResources(R.xml.pref_check_for_updates);

        Preference checkForUpdates = findPreference("pref_settings__check_for_updates");

        Preference alternateSource = findPreference("pref_settings__alternate_source");
        viewModel = new ViewModelProvider(requireActivity()).get(LeoSettingsViewModel.class);

        Device dev = getLeoProduct();

        if(dev != null){
            // Without alternative sources the update activity is opened straight from onCreate,
            // and the alternate-source preference keeps its XML title and has no click handler.
            if(!FirmwareHelper.hasAlternativeUpdateSources(dev.getProductType())){
                FirmwareUpdateActivity.start(getActivity(),
                      3,
                      dev.getId());
            } else {
                // Strips spaces, brackets and double quotes, so a source string like ["a", "b"]
                // becomes a,b and then splits into two names; spaces inside a name are removed as
                // well.
                String updateSource = FirmwareHelper.getUpdateSource(dev.getProductType()).replace(" ", "").replace("[", "").replace("]", "").replace("\"","");

                String[] firmwares = updateSource.split(",");

                alternateSource.setTitle("Alternative update source");

                // Set a click listener for the Preference
                alternateSource.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // The source array is captured by the listener, so the dialog always lists
                        // the sources read in onCreate.
                        createFirmwareSelector(getContext(), firmwares);

                        return false;
                    }
                });
            }
        }
        checkForUpdates.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // With no product at creation the preference click does nothing.
                if(dev == null){
                    return false;
                }

                FirmwareUpdateActivity.start(getActivity(),
                        3,
                        dev.getId());

                return true;
            }
        });

    }

    public String _getSecurityToken() {
        final Date date = new Date();
        // Whole seconds since the epoch: 5000 ms gives the token UTC5.
        long timeInSeconds = date.getTime()/1000;
        return "UTC" + String.valueOf(timeInSeconds);
    }

    private void updateFirmwareSource(String source, Dialog mainDialog) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Authorization", _getSecurityToken());
        // The chosen source goes into the query string of /update, and the token is passed under
        // the Authorization key of the params map.
        getLeoProduct().getLeoProduct().putPathAuth("/update?source="+source, params, new LeoRootObject.OnResult<JSONObject>() {
            @Override
            public void result(JSONObject object, Throwable error) {
                if(error == null){
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Update Source Changed");
                    builder.setMessage("An update is required to take effect");
                    builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Restart", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            viewModel.reboot();
                        }
                    });
                    builder.show();
                    // The selector is dismissed only after a success; on failure it stays open so
                    // that another source can be tried.
                    mainDialog.dismiss();
                } else {
                    // The toast uses the selector dialog's context, which still exists because the
                    // selector has not been dismissed.
                    Toast.makeText(mainDialog.getContext(), "Failed to change update source", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void createFirmwareSelector(Context context, String[] firmwares){

        final Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(dialog.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        // Loop through the array of Strings and create a button for each
        for (int i = 0 ; i < firmwares.length; i++){
            String firmware = firmwares[i];
            // Each button's listener captures its own firmware value from the loop body, so each
            // button sends the name it shows.
            setupButton(dialog.getContext(), layout, firmware, new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     updateFirmwareSource(String.valueOf(firmware), dialog);

                    }
            });
        }

        // Added after the source buttons, so Cancel is always the last button in the list.
        setupButton(dialog.getContext(), layout,  getResources().getString(R.string.ui_str_nstream_general_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The vertical layout fills the dialog, with one full-width button per row.
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.show();

    }

    private void setupButton(Context context, LinearLayout vertical, String label, View.OnClickListener listener){
        Button button = new Button(context);
        button.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setText(label);
        button.setOnClickListener(listener);
        vertical.addView(button);
    }
}
