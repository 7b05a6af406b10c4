/*
 * Lists the filesystems on the current Leo product's disks and network hosts whose usage marks
 * them for backups, pairs each with a backup store, and on a tap hands the chosen pair to
 * BackupHelper before moving to an optional next page. Each onResume calls populateAdapter, which
 * gathers filesystems through deviceFilesystems and keeps those with the backup usage bit. It then
 * fills their stores with EnsureListCompleteTask and calls reloadTable to fill the adapter.
 * _backupFilesystems and _backupStores are parallel lists shared by these steps, and
 * _loadGeneration drops callbacks from older loads.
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
import com.ralbenor.leo.LeoBackupStore;
import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoDevices;
import com.ralbenor.leo.LeoDisk;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoNetworkHost;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class FragBackupChooseDrive extends SettingsFragment {


    private static final String TAG = "FragBackupChooseDrive";

    private TextView _tvSubtitle;
    private ProgressBar _pbLoading;
    private AdapterBackup _adapterBackups;

    // Page opened after a drive is tapped; while null, a tap still records the drive and store in
    // BackupHelper but does not navigate.
    private BackupHelper.Page _nextPage = null;
    // Bumped at the start of every load; async callbacks compare the value they captured against
    // it, so only the newest load may touch the views and lists.
    private int _loadGeneration = 0;

    // Parallel to _backupStores: entry i of one belongs with entry i of the other, and both are
    // appended together.
    final ArrayList<LeoFileSystem> _backupFilesystems = new ArrayList<>();
    final ArrayList<LeoBackupStore> _backupStores = new ArrayList<>();

    /**********************************     lifecycle events      *****************************************************************************/
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        final BackupHelper.Page nextPage = _nextPage;
        if (nextPage == null) {
            // -1 stands for no page; _restoreState's range check turns it back into null.
            outState.putInt("FragBackupChooseDrive.nextPage", -1);
        } else {
            outState.putInt("FragBackupChooseDrive.nextPage", nextPage.ordinal());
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

        // Reads the same key as the call in onCreate, so repeating it here gives the same
        // _nextPage.
        _restoreState(savedInstanceState);

        _tvSubtitle = view.findViewById(R.id.tvSubtitle);
        _pbLoading  = view.findViewById(R.id.pbLoading);

        ListView lvDevices = view.findViewById(R.id.lvStoresList);
        _adapterBackups = new AdapterBackup(this.getActivity(), getProductId());
        lvDevices.setAdapter(_adapterBackups);
        lvDevices.setOnItemClickListener(onItemClickDevice);

        // Without a Leo product the layout's default title stays and the list stays empty, because
        // populateAdapter also returns early in that case.
        if (getLeoProduct() == null) return view;

        tvTitle.setText(R.string.ui_str_nstream_backup_choose);
        return view;
    }

    private void _restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle lacking it selects the
            // first Page.
            final int nr = savedInstanceState.getInt("FragBackupChooseDrive.nextPage");
            final BackupHelper.Page[] pages = BackupHelper.Page.values();
            // Rejects -1 and any ordinal outside the enum, for example 7 when Page has only 5
            // values, leaving no next page.
            if ((nr >= 0) && (nr < pages.length)) {
                _nextPage = pages[nr];
            } else {
                _nextPage = null;
            }
        }
    }

    private void populateAdapter() {
        // Example: two resumes in quick succession give generations 1 and 2, and any late callback
        // from load 1 returns at its generation check.
        final int generation = ++_loadGeneration;
        // Clearing the adapter and both lists first keeps a reload from showing entries twice.
        _adapterBackups.clear();
        _pbLoading.setVisibility(View.VISIBLE);

        // remove any old references
        _backupFilesystems.clear();
        _backupStores.clear();

        final Leo leoProduct = getLeoProduct();
        if (leoProduct == null) { _pbLoading.setVisibility(View.GONE); return; }

        // Filled by the filesystem block during enumeration; the result callback reads this local
        // list rather than its own list argument.
        final ArrayList<LeoFileSystem> filesystems = new ArrayList<>();
        leoProduct.getLeoProduct().DEVICES.deviceFilesystems(new LeoDevices.FilesystemBlock() {
            @Override
            public boolean method(LeoFileSystem fs) {
                filesystems.add(fs);
                return true;
            }
        }, new LeoDevices.DeviceBlock() {
            @Override
            public boolean method(LeoDevice device) {
                // Returns true only for disks and network hosts.
                return (device instanceof LeoDisk) || (device instanceof LeoNetworkHost);
            }
        }, new LeoRootObject.OnListResult<LeoFileSystem>() {
            @Override
            public void result(List<LeoFileSystem> list, int offset, int total, Throwable error) {
                // Ignores results from a load that a newer populateAdapter call has replaced.
                if (generation != _loadGeneration) return;
                if (error != null) {
                    _pbLoading.setVisibility(View.GONE);
                    NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, FragBackupChooseDrive.this, "failed to get filesystems: " + error.getMessage());
                    return;
                }

                // check through the filesystems, keeping those usable for backups (usage bit 2)
                for (LeoFileSystem fs : filesystems) {
                    // Tests the value-2 bit of the usage mask: a usage of 3 passes, while 1 or 4
                    // does not.
                    if ((fs.getUsage() & 2) > 0) {
                        // save the filesystem
                        _backupFilesystems.add(fs);
                        // and setup the backing store
                        final LeoBackupStore backupStore = LeoBackupStore.backupStoreForFilesystem(fs);
                        // Appended in the same step as the filesystem so that the two lists keep
                        // matching indices.
                        _backupStores.add(backupStore);
                    }
                }

                // ensure that the entire list is filled
                new EnsureListCompleteTask<>(new LeoRootObject.OnListResult<LeoBackupStore>() {
                    @Override
                    public void result(List<LeoBackupStore> list, int offset, int total, Throwable error) {
                        // Same stale-load check, because the store task finishes later than the
                        // filesystem listing.
                        if (generation != _loadGeneration) return;
                        if (error != null) {
                            _pbLoading.setVisibility(View.GONE);
                            NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, FragBackupChooseDrive.this, "failed to get backup stores: " + error.getMessage());
                            return;
                        }
                        // Only reached once every store has loaded without error, so reloadTable
                        // can read both lists by index.
                        reloadTable();
                    }
                }).execute(_backupStores);

            }
        });

    }

    private void reloadTable() {

        _pbLoading.setVisibility(View.GONE);

        // With no usable filesystem the subtitle shows a message and the list stays empty.
        if (_backupFilesystems.size() == 0) {
            _tvSubtitle.setVisibility(View.VISIBLE);
            _tvSubtitle.setText(R.string.ui_str_nstream_no_drives_found);
            return;
        }
        _tvSubtitle.setVisibility(View.GONE);

        for (int ix = 0; ix < _backupFilesystems.size(); ix++) {
            // get the filesystem
            final LeoFileSystem fs = _backupFilesystems.get(ix);
            final LeoBackupStore backupStore = _backupStores.get(ix);
            final AdapterBackup.BackupEntry entry = new AdapterBackup.BackupEntry(fs, backupStore);
            // Inserting at position 0 reverses the order: filesystems A, B, C appear as C, B, A.
            _adapterBackups.insert(entry, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        BackupHelper helper = BackupHelper.getHelper(this);
        // Registers this fragment with the helper before loading, then reloads on every resume so
        // that coming back from a later page shows fresh drives.
        helper.setCurrentFragment(this);

        populateAdapter();
    }

    // Must be set before the user taps a drive for the tap to navigate anywhere.
    public void setNextPage(BackupHelper.Page nextPage) {
        _nextPage = nextPage;
    }

    /**********************************     clicks and listeners      *************************************************************************/

    private AdapterView.OnItemClickListener onItemClickDevice = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final AdapterBackup.BackupEntry entry = _adapterBackups.getItem(position);
            // A missing entry or an entry without a filesystem makes the tap do nothing.
            final LeoFileSystem leoDevice = (entry == null) ? null : entry.fileSystem;

            if (leoDevice == null) return;

            final BackupHelper helper = BackupHelper.getHelper(FragBackupChooseDrive.this);
            // The device and its store are both stored before navigating, so the next page can
            // read them from the helper.
            helper.setDeviceForBackup(leoDevice);

            // setup the backup store to be used for backups
            helper.setBackupStore(entry.backupStore);

            if (_nextPage != null) helper.goToNewPage(_nextPage);
        }
    };

}
