package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenor.leo.LeoBackupMusicStore;
import com.ralbenor.leo.LeoBackupStore;
import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoDevices;
import com.ralbenor.leo.LeoDisk;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoNetworkHost;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.databinding.UiSettingsStoreGenericWizardBinding;
import com.ralbenor.nstream.device.Leo;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the chosen backup before a restore to an existing store: with the store the backup was
 * made from on the product, the restore goes to it; without it the user is asked for a
 * replacement.
 */
public class FragBackupPrepare extends SettingsFragment {

    private String _parentTag = null;
    private UiSettingsStoreGenericWizardBinding _binding;

    public void setParentTag(String tag) {
        _parentTag = tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (_parentTag == null && savedInstanceState != null) {
            _parentTag = savedInstanceState.getString("FragBackupPrepare.parentTag");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("FragBackupPrepare.parentTag", _parentTag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = UiSettingsStoreGenericWizardBinding.inflate(inflater, container, false);
        _binding.uiSettingsStoreHeader.setText(R.string.ui_str_nstream_restore_music);
        _binding.uiSettingsStoreMessage.setVisibility(View.GONE);
        _binding.pbActivity.setVisibility(View.VISIBLE);
        _binding.uiSettingsStoreButton1.setVisibility(View.GONE);
        _binding.uiSettingsStoreButton2.setVisibility(View.GONE);
        _binding.uiSettingsStoreButton3.setVisibility(View.GONE);
        _binding.uiSettingsStoreButton4.setVisibility(View.GONE);
        return _binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        final BackupHelper helper = (_parentTag != null)
                ? (BackupHelper) getParentFragmentManager().findFragmentByTag(_parentTag)
                : BackupHelper.getHelper(this);
        if (helper == null) return;
        helper.setCurrentFragment(this);

        final LeoBackupStore backupStore = helper.getBackupStore();
        final Leo leo = getLeoProduct();
        if (leo == null || backupStore == null) return;
        backupStore.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
            @Override
            public void result(Boolean success, Throwable error) {
                if (!isResumed()) return;
                if (error != null || backupStore.getChildrenList().isEmpty()) {
                    // nothing on this drive to restore from
                    _binding.pbActivity.setVisibility(View.GONE);
                    _binding.uiSettingsStoreMessage.setVisibility(View.VISIBLE);
                    _binding.uiSettingsStoreMessage.setText(R.string.ui_str_nstream_backup_not_made);
                    return;
                }
                findStoreForBackup(leo, backupStore, new LeoRootObject.OnResult<LeoFileSystem>() {
                    @Override
                    public void result(LeoFileSystem store, Throwable error) {
                        if (!isResumed()) return;
                        if (store != null) {
                            helper.setRestoringTo(store);
                            helper.goToNewPage(BackupHelper.Page.StartRestoreOfBackup);
                        } else {
                            helper.goToNewPage(BackupHelper.Page.MissingStore);
                        }
                    }
                });
            }
        }, true);
    }

    /**
     * Gives the product's file system that holds the music store the backup was made from (same
     * last path component), or null when the product has no such file system.
     */
    static void findStoreForBackup(Leo leo, LeoBackupStore backupStore, final LeoRootObject.OnResult<LeoFileSystem> handler) {
        final LeoBackupMusicStore musicStore = backupStore.getChildrenItem(0);
        if (musicStore == null) {
            handler.result(null, null);
            return;
        }
        final List<LeoFileSystem> found = new ArrayList<>();
        leo.getLeoProduct().DEVICES.deviceFilesystems(new LeoDevices.FilesystemBlock() {
            @Override
            public boolean method(LeoFileSystem fs) {
                if (fs.lastPathComponent().equals(musicStore.lastPathComponent())) {
                    found.add(fs);
                }
                return true;
            }
        }, new LeoDevices.DeviceBlock() {
            @Override
            public boolean method(LeoDevice device) {
                return (device instanceof LeoDisk) || (device instanceof LeoNetworkHost);
            }
        }, new LeoRootObject.OnListResult<LeoFileSystem>() {
            @Override
            public void result(List<LeoFileSystem> list, int offset, int total, Throwable error) {
                handler.result(found.isEmpty() ? null : found.get(0), error);
            }
        });
    }
}
