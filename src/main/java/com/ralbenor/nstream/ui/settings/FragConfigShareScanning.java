/*
 * Lets the user pick which filesystems on network-host devices the device indexes for music. On
 * resume it clears the list and shows the spinner. It then waits for the device's network section,
 * loads the saved selection string into the adapter, collects and sorts the network-host
 * filesystems, and fills the list. Done compares the adapter's selection string with the device's
 * value and sends it only when they differ; a successful update then requests a network refresh.
 * Done always navigates back. Clear unchecks the visible rows and empties the adapter's selection.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoDevices;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoNetworkHost;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FragConfigShareScanning extends FragSettingsBase {
    @SuppressWarnings("unused")
    private static final String TAG = FragConfigShareScanning.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_settings__music_config_share_scanning, container, false);
        Button button = view.findViewById(R.id.leo_config_share_scanning__done);
        button.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // The selection is read as one string, the same form
                                          // getShareIndexNames returns, so the two can be compared
                                          // directly below.
                                          String drivesToScan = ((AdapterMusicShare) mList.getAdapter()).getSelectedDrivesString();
                                          // The device is looked up by product id on each click.
                                          // When it is not found, nothing is sent, but the screen
                                          // still closes below.
                                          Leo leo = (Leo) DeviceManager.deviceManager().getDevice(getProductId());
                                          if (leo != null) {
                                              final LeoProduct leoProd = leo.getLeoProduct();
                                              if (leoProd != null) {
                                                  // An unchanged selection sends nothing and starts no
                                                  // rescan. For example, a saved value "A" with "A"
                                                  // selected makes no network call.
                                                  if (!leoProd.NETWORK.getShareIndexNames().equals(drivesToScan)) {
                                                      leoProd.NETWORK.updateShareIndexNames(drivesToScan, new LeoRootObject.OnResult<Boolean>() {
                                                          @Override
                                                          public void result(Boolean success, Throwable error) {
                                                              // success is a boxed Boolean, so it is checked for
                                                              // null before unboxing. A result that carries only
                                                              // an error is skipped this way.
                                                              if ((success != null) && success) {
                                                                  // TODO: Notify user that a rescan has started
                                                                  leoProd.NETWORK.ensureComplete(null, true);
                                                              }
                                                          }
                                                      });
                                                  }
                                              }
                                          }

                                          // Back navigation happens straight away, without waiting
                                          // for the update result. The result callback only
                                          // touches leoProd, not this view.
                                          if (getActivity() != null) {
                                              getActivity().getOnBackPressedDispatcher().onBackPressed();
                                          }
                                      }
                                  }
        );
        button = view.findViewById(R.id.leo_config_share_scanning__clear);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows currently laid out are visited, because ListView keeps views only for
                // visible rows. Off-screen rows take their state from the adapter, which is
                // cleared after the loop.
                int counter = mList.getChildCount();
                for (int i = 0; i < counter; i++) {
                    View listItem = mList.getChildAt(i);
                    // Only CompoundButton views that are direct children of a LinearLayout row are
                    // unchecked; deeper nesting is not reached.
                    if (listItem instanceof LinearLayout) {
                        LinearLayout layout = (LinearLayout) listItem;
                        for (int j = 0; j < layout.getChildCount(); j++) {
                            if (layout.getChildAt(j) instanceof CompoundButton) {
                                ((CompoundButton) layout.getChildAt(j)).setChecked(false);
                            }
                        }
                    }
                }
                ((AdapterMusicShare) mList.getAdapter()).clearSelectedNetworkDrives();
            }
        }
        );

        // mList and mWaiting are assigned here, before onResume reads them. The click listeners
        // above only read mList when clicked, after this has run.
        mList = view.findViewById(R.id.leo_config_share_scanning__list);
        mList.setAdapter(new AdapterMusicShare(getActivity()));
        mWaiting = view.findViewById(R.id.leo_config_share_scanning__progress);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        SharesHelper.getHelper(this).setCurrentFragment(this);

        // load list of network shares
        final AdapterMusicShare musicList = (AdapterMusicShare) mList.getAdapter();
        final ProgressBar progress = mWaiting;
        // Old entries are removed and the spinner shown before the fetch starts. With no device
        // found, the spinner is hidden again straight away.
        musicList.clear();
        progress.setVisibility(View.VISIBLE);

        final Leo leo = (Leo) DeviceManager.deviceManager().getDevice(getProductId());
        if (leo == null) {
            progress.setVisibility(View.GONE);
        } else {
            // success and error are not checked in this callback. The saved selection and the
            // filesystem fetch therefore go ahead even after a failed load.
            leo.getLeoProduct().NETWORK.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean success, Throwable error) {
                    // The selection is set before rows are added, so each row can show its checked
                    // state as soon as it appears.
                    musicList.setSelectedDrivesString(leo.getLeoProduct().NETWORK.getShareIndexNames());

                    final ArrayList<LeoFileSystem> filesystems = new ArrayList<>();
                    // Three blocks are passed: one that collects each filesystem and returns true,
                    // a filter that keeps only LeoNetworkHost devices, and a completion callback.
                    leo.getLeoProduct().DEVICES.deviceFilesystems(new LeoDevices.FilesystemBlock() {
                        @Override
                        public boolean method(LeoFileSystem fileSystem) {
                            filesystems.add(fileSystem);
                            return true;
                        }
                    }, new LeoDevices.DeviceBlock() {
                        @Override
                        public boolean method(LeoDevice leoDevice) {
                            return (leoDevice instanceof LeoNetworkHost);
                        }
                    }, new LeoRootObject.OnListResult<LeoFileSystem>() {
                        @Override
                        public void result(List<LeoFileSystem> results, int offset, int accuracy, Throwable error) {
                            // The spinner is hidden on both error and success. On error the list
                            // stays empty, because it was cleared before the fetch.
                            progress.setVisibility(View.GONE);
                            if (error != null) {
                                return;
                            }
                            // The collected list is used rather than the results argument, then
                            // copied into an array so it can be sorted.
                            LeoFileSystem[] orderedFilesystems = new LeoFileSystem[filesystems.size()];
                            orderedFilesystems = filesystems.toArray(orderedFilesystems);
                            Arrays.sort(orderedFilesystems, SORT_FILE_SYSTEMS);
                            // Notification is turned off for the clear so the empty list is not
                            // drawn. It is turned back on so that addAll triggers a single refresh
                            // with the sorted rows.
                            musicList.setNotifyOnChange(false);
                            musicList.clear();
                            musicList.setNotifyOnChange(true);
                            musicList.addAll(orderedFilesystems);
                        }
                    });
                }
            }, true);
        }
    }

    // -------- widgets --------------
    ListView mList;
    ProgressBar mWaiting;

    /**
     * Orders by name, ignoring case. For example, "music" sorts before "Photos", since 'm' comes
     * before 'p'.
     */
    private static final Comparator<LeoFileSystem> SORT_FILE_SYSTEMS = new Comparator<LeoFileSystem>() {
        @Override
        public int compare(LeoFileSystem f1, LeoFileSystem f2) {
            return f1.getName().compareToIgnoreCase(f2.getName());
        }
    };
}
