/*
 * Lists filesystems on the Leo product's disks and network hosts, leaving out the one being
 * restored from, so the user can choose where a backup is restored to. Each onResume calls
 * populateAdapter; its filesystem block writes straight into _fileSystems, and after
 * EnsureListCompleteTask finishes, reloadTable fills the adapter. A tap records the chosen
 * filesystem in BackupHelper as the restore target. If the filesystem sits on a LeoDisk, the tap
 * runs the format wizard, refreshes the disk and its first child, and selects that child before
 * opening StartRestoreOfBackup. Any other filesystem opens StartRestoreOfBackup when its flags
 * contain "w" and ReadOnly otherwise.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.EnsureListCompleteTask;
import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoDevices;
import com.ralbenor.leo.LeoDisk;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoNetworkHost;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class FragBackupChooseMissingStore extends SettingsFragment {


    private final String TAG = "FragBackupChooseMissingStore";

    private TextView _tvSubtitle;
    private ProgressBar _pbLoading;
    private AdapterMissingDevice _adapterBackups;

    private BackupHelper.Page _nextPage = null;

    // Filled during enumeration by the filesystem block and read by index in reloadTable; cleared
    // at the start of every load.
    final ArrayList<LeoFileSystem> _fileSystems = new ArrayList<>();

    /**********************************     lifecycle events      *****************************************************************************/
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        final BackupHelper.Page nextPage = _nextPage;
        if (nextPage == null) {
            // -1 stands for no page; _restoreState's range check maps it back to null.
            outState.putInt("FragBackupChooseMissingStore.nextPage", -1);
        } else {
            outState.putInt("FragBackupChooseMissingStore.nextPage", nextPage.ordinal());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _restoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_settings__view_drives, container, false);

        TextView tvTitle = view.findViewById(R.id.tvDrivesTitle);

        // Reads the same saved key as onCreate, so it yields the same _nextPage.
        _restoreState(savedInstanceState);

        _tvSubtitle = view.findViewById(R.id.tvSubtitle);

        _pbLoading  = view.findViewById(R.id.pbLoading);

        ListView lvDevices = view.findViewById(R.id.lvStoresList);
        _adapterBackups = new AdapterMissingDevice(getProductId(), getActivity());
        lvDevices.setAdapter(_adapterBackups);
        lvDevices.setOnItemClickListener(onItemClickDevice);

        DeviceManager dm = DeviceManager.deviceManager();
        Device uiDevice = dm.getDevice(getProductId());
        // For anything other than a Leo, the title and subtitle keep their layout defaults.
        if (!(uiDevice instanceof Leo)) return view;

        tvTitle.setText(R.string.ui_str_nstream_restore_replace);

        _tvSubtitle.setText(R.string.ui_str_nstream_restore_replace_choose);
        // reloadTable never hides this instruction, so it stays under the list whenever
        // filesystems are found and is replaced only by the no-drives message.
        _tvSubtitle.setVisibility(View.VISIBLE);

        return view;
    }

    private void _restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 for a missing key, which selects the first Page.
            final int nr = savedInstanceState.getInt("FragBackupChooseMissingStore.nextPage");
            final BackupHelper.Page[] pages = BackupHelper.Page.values();
            if ((nr >= 0) && (nr < pages.length)) {
                _nextPage = pages[nr];
            } else {
                _nextPage = null;
            }
        }
    }

    private void populateAdapter() {
        _adapterBackups.clear();
        _pbLoading.setVisibility(View.VISIBLE);

        // remove any old references
        _fileSystems.clear();

        DeviceManager dm = DeviceManager.deviceManager();
        // Only a null result ends the load early; the progress bar is hidden so it does not keep
        // spinning.
        Leo leoProduct = (Leo) dm.getDevice(getProductId());
        if (leoProduct == null) { _pbLoading.setVisibility(View.GONE); return; }

        final BackupHelper helper = BackupHelper.getHelper(this);
        // The source of the restore, taken from the helper; its last path component is used to
        // exclude it from the list.
        final LeoFileSystem restoringFrom = helper.getFilesystemForDevice();

        leoProduct.getLeoProduct().DEVICES.deviceFilesystems(new LeoDevices.FilesystemBlock() {
            // Filesystems are matched on the last path component alone: a filesystem whose last
            // component equals the source's is skipped even when its parent differs.
            @Override
            public boolean method(LeoFileSystem fs) {
                // the filesystem cannot be the same as the restoring from
                if (!fs.lastPathComponent().equals(restoringFrom.lastPathComponent())) {
                    // save the filesystem
                    _fileSystems.add(fs);
                }
                return true;
            }
        }, new LeoDevices.DeviceBlock() {
            @Override
            public boolean method(LeoDevice device) {
                // Returns true only for disks and network hosts.
                return (device instanceof LeoDisk)
                        || (device instanceof LeoNetworkHost);
            }
        }, new LeoRootObject.OnListResult<LeoFileSystem>() {
            @Override
            public void result(List<LeoFileSystem> list, int offset, int total, Throwable error) {
                // Drops the result if the fragment is no longer resumed; the next onResume starts
                // a fresh load anyway.
                if (!isResumed()) return;
                if (error != null) {
                    _pbLoading.setVisibility(View.GONE);
                    NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, FragBackupChooseMissingStore.this, "failed to get filesystems: " + error.getMessage());
                    return;
                }

                // ensure that the entire list is filled
                new EnsureListCompleteTask<>(new LeoRootObject.OnListResult<LeoFileSystem>() {
                    @Override
                    public void result(List<LeoFileSystem> list, int offset, int total, Throwable error) {
                        // Rebuilds the table whatever the task reports; no error is checked here.
                        reloadTable();
                    }
                }).execute(_fileSystems);
            }
        });

    }

    private void reloadTable() {

        _pbLoading.setVisibility(View.GONE);

        // An empty result replaces the instruction with the no-drives message.
        if (_fileSystems.size() == 0) {
            _tvSubtitle.setVisibility(View.VISIBLE);
            _tvSubtitle.setText(R.string.ui_str_nstream_no_drives_found);
            return;
        }

        for (int ix = 0; ix < _fileSystems.size(); ix++) {
            // get the filesystem
            final LeoFileSystem fs = _fileSystems.get(ix);
            // Entries are built with a null second argument, so only the filesystem is held.
            final AdapterMissingDevice.DeviceEntry entry = new AdapterMissingDevice.DeviceEntry(fs, null);
            // Inserting at index 0 shows the filesystems in reverse order of discovery.
            _adapterBackups.insert(entry, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        BackupHelper helper = BackupHelper.getHelper(this);
        // Registers with the helper before loading so that the helper's navigation targets this
        // fragment; reloading on each resume picks up drives changed on later pages.
        helper.setCurrentFragment(this);

        populateAdapter();
    }

    /**********************************     clicks and listeners      *************************************************************************/

    private AdapterView.OnItemClickListener onItemClickDevice = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final AdapterMissingDevice.DeviceEntry entry = _adapterBackups.getItem(position);
            // Only entries holding a LeoFileSystem are acted on; any other tap returns at the next
            // line.
            final LeoFileSystem leoDevice = (entry != null && entry.leoDevice instanceof LeoFileSystem) ? (LeoFileSystem) entry.leoDevice : null;

            if (leoDevice == null) return;

            final BackupHelper bh = BackupHelper.getHelper(FragBackupChooseMissingStore.this);
            // Set at once for both branches; the disk branch later replaces it with the disk's
            // first child after formatting.
            bh.setRestoringTo(leoDevice);

            // A filesystem whose parent is a LeoDisk is formatted before the restore; others are
            // checked for write access instead.
            if (leoDevice.getParentItem() instanceof LeoDisk) {
                DeviceManager dm = DeviceManager.deviceManager();
                Device uiDevice = dm.getDevice(getProductId());
                if (!(uiDevice instanceof Leo)) {
                    NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, this, new UnsupportedOperationException("Last device clicked wasn't a Leo, shouldn't be able to get here"));
                    return;
                }

                // need to format the filesystem
                final Leo device = (Leo)uiDevice;
                // The parent disk is kept so that its refreshed first child can become the target
                // once formatting ends.
                final LeoDisk deviceSettingUp = (LeoDisk) leoDevice.getParentItem();

                FormatWizardHelper.formatFilesystem(null,device,deviceSettingUp,FragBackupChooseMissingStore.this, (short) 5, new LeoRootObject.OnResult<Boolean>() {
                    @Override
                    public void result(Boolean object, Throwable error) {
                        if(object) {
                            // Refreshes the disk, then its first child, and only then makes that
                            // child the target and opens the confirm page, so the page sees the
                            // newly formatted filesystem.
                            deviceSettingUp.update((o,e)-> deviceSettingUp.getChildrenItem(0).update((o1,e1) ->
                            {
                                bh.setRestoringTo(deviceSettingUp.getChildrenItem(0));
                                bh.goToNewPage(BackupHelper.Page.StartRestoreOfBackup);
                            }));
                        } else {
                            // A format that reports false closes every page of the backup flow.
                            bh.popAllPages();
                        }
                    }
                });

            } else {
                final String flags = leoDevice.getFlags();
                // Writability is read from the flags string: "rw" counts as writable, while "r" or
                // null flags lead to the ReadOnly page.
                if ((flags != null) && flags.contains("w")) {
                    // go to confirm page
                    bh.goToNewPage(BackupHelper.Page.StartRestoreOfBackup);
                } else {
                    // not writable so need to inform why nothing can be done
                    bh.goToNewPage(BackupHelper.Page.ReadOnly);
                }
            }

        }
    };

}
