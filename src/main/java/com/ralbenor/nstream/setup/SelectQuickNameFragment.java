/*
 * Offers a list of names for the clicked device: its own friendly name without "-Setup", six room
 * names, and a custom-name entry last. Picking the last entry posts the second next-screen
 * notification. Picking any other entry stores the name, hides the list behind the progress bar,
 * and then either sets a Leo's hostname and waits for it to reconnect, or, for other devices,
 * posts the first next-screen notification at once.
 */
package com.ralbenor.nstream.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.Leo;

import java.io.Serializable;

public class SelectQuickNameFragment extends SelectItemBaseFragment<String> {
    private static final String TAG = SelectQuickNameFragment.class.getSimpleName();
    /**
     * Empty until a name other than the custom entry is picked. It is set before the hostname
     * request is sent.
     */
    private String _name = "";

    public String getName() {
        return _name;
    }

    private class NameAdapter extends SelectItemBaseFragment<String>.ItemAdapter {

        NameAdapter() {
            // If no device is returned, _items stays null and the list shows its empty view.
            Device leo = getClickedDeviceOrQuit(null);

            if (leo != null) {
                String nameSource = leo.getFriendlyName();
                if (nameSource.endsWith("-Setup")) {
                    nameSource = nameSource.substring(0, nameSource.length() - "-Setup".length());
                }
                // Order matters. The click handler treats the final position as the custom-name
                // entry, so that entry must stay last. The device's own name comes first.
                _items = new String[]{ nameSource,
                        getString(R.string.ui_str_nstream_wifi_setup_room_name_lounge),
                        getString(R.string.ui_str_nstream_wifi_setup_room_name_kitchen),
                        getString(R.string.ui_str_nstream_wifi_setup_room_name_bedroom),
                        getString(R.string.ui_str_nstream_wifi_setup_room_name_office),
                        getString(R.string.ui_str_nstream_wifi_setup_room_name_living_room),
                        getString(R.string.ui_str_nstream_wifi_setup_room_name_music_room),
                        getString(R.string.ui_str_nstream_wifi_setup_room_name_custom_name)
                };
            }
        }

        @Override
        protected String titleForItem(String item) {
            return item;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View retval = super.onCreateView(inflater, container, savedInstanceState);

        // The names are built at once, so there is no loading text to show.
        _loadingMessage.setText("");
        _adapter = new NameAdapter();
        _leoList.setAdapter(_adapter);
        _leoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Device leo = getClickedDeviceOrQuit(null);
                String name = _adapter.getTypedItem(position);
                if (leo != null && name != null) {
                    if (_args.nextScreen != null && _args.nextData != null) {
                        // With eight items, position 7 is the custom-name entry, which moves to
                        // nextScreen[1] without changing anything on the device.
                        if (position == _adapter.getCount() - 1) {
                            NotificationCentre.instance().postNotification(_args.nextScreen[1], SelectQuickNameFragment.this, _args.nextData[1]);
                        } else {
                            _leoList.setVisibility(View.GONE);
                            _pbLoading.setVisibility(View.VISIBLE);
                            _name = name;
                            if (leo instanceof Leo) {
                                ((Leo) leo).setHostname(name, new LeoRootObject.OnResult<Boolean>() {
                                    @Override
                                    public void result(Boolean success, Throwable error) {
                                        // A result that arrives after the user has left the screen
                                        // is ignored, so no wait or error touches it.
                                        if (!isResumed()) return;

                                        // Only the error decides the outcome. The Boolean success
                                        // value is not read.
                                        if (error == null) {
                                            waitForReconnect();
                                        } else {
                                            handleLoadingError(error);
                                        }
                                    }
                                });

                            } else {
                                NotificationCentre.instance().postNotification(_args.nextScreen[0], SelectQuickNameFragment.this, _args.nextData[0]);
                            }
                        }
                    } else {
                        // Without next-screen arrays there is nowhere to go, so the wizard is
                        // left.
                        quitWizard();
                    }
                }
            }
        });

        return retval;
    }
}
