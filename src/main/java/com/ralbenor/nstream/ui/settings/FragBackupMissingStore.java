package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenor.leo.LeoBackupStore;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.databinding.UiSettingsStoreGenericWizardBinding;
import com.ralbenor.nstream.device.Leo;

/**
 * Shown when the store a backup was made from is not on the product: the user may choose a
 * replacement. Should the store come back (e.g. its drive is plugged in again) while the page is
 * shown, the completion button id is reported to the helper with the store as restore target.
 */
public class FragBackupMissingStore extends SettingsFragment {

    private int _completion = -1;

    public void setCompletion(int buttonId) {
        _completion = buttonId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            _completion = savedInstanceState.getInt("FragBackupMissingStore.completion", _completion);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("FragBackupMissingStore.completion", _completion);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UiSettingsStoreGenericWizardBinding binding = UiSettingsStoreGenericWizardBinding.inflate(inflater, container, false);
        binding.uiSettingsStoreHeader.setText(R.string.ui_str_nstream_restore_replace);
        binding.uiSettingsStoreMessage.setText(R.string.ui_str_nstream_restore_replace_choose);
        binding.uiSettingsStoreButton1.setText(R.string.ui_str_nstream_general_yes);
        binding.uiSettingsStoreButton1.setOnClickListener(v ->
                BackupHelper.getHelper(FragBackupMissingStore.this).goToNewPage(BackupHelper.Page.ChooseMissingStore));
        binding.uiSettingsStoreButton2.setText(R.string.ui_str_nstream_general_no);
        binding.uiSettingsStoreButton2.setOnClickListener(v -> BackupHelper.getHelper(FragBackupMissingStore.this).popAllPages());
        binding.uiSettingsStoreButton3.setVisibility(View.GONE);
        binding.uiSettingsStoreButton4.setVisibility(View.GONE);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        final BackupHelper helper = BackupHelper.getHelper(this);
        helper.setCurrentFragment(this);

        final Leo leo = getLeoProduct();
        final LeoBackupStore backupStore = helper.getBackupStore();
        if (leo == null || backupStore == null || _completion < 0) return;
        FragBackupPrepare.findStoreForBackup(leo, backupStore, new LeoRootObject.OnResult<LeoFileSystem>() {
            @Override
            public void result(LeoFileSystem store, Throwable error) {
                if (store != null && isResumed()) {
                    helper.setRestoringTo(store);
                    helper.genericButtonSelected(FragBackupMissingStore.this, _completion);
                }
            }
        });
    }
}
