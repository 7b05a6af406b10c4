package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.databinding.UiSettingsStoreGenericWizardBinding;

/**
 * Last page before a restore: names the store the backup is restored to and starts the restore.
 */
public class FragBackupStartRestore extends SettingsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final UiSettingsStoreGenericWizardBinding binding = UiSettingsStoreGenericWizardBinding.inflate(inflater, container, false);
        final BackupHelper helper = BackupHelper.getHelper(this);
        final LeoFileSystem restoringTo = helper.getRestoringTo();
        binding.uiSettingsStoreHeader.setText(R.string.ui_str_nstream_restore_music);
        binding.uiSettingsStoreMessage.setText(restoringTo != null ? restoringTo.getName() : "");
        binding.uiSettingsStoreButton1.setText(R.string.ui_str_nstream_general_yes);
        binding.uiSettingsStoreButton1.setEnabled(restoringTo != null);
        binding.uiSettingsStoreButton1.setOnClickListener(v -> {
            // one restore per press: the page waits for the helper to move on
            binding.uiSettingsStoreButton1.setEnabled(false);
            binding.pbActivity.setVisibility(View.VISIBLE);
            helper.startStoreRestore();
        });
        binding.uiSettingsStoreButton2.setText(R.string.ui_str_nstream_general_no);
        binding.uiSettingsStoreButton2.setOnClickListener(v -> helper.popAllPages());
        binding.uiSettingsStoreButton3.setVisibility(View.GONE);
        binding.uiSettingsStoreButton4.setVisibility(View.GONE);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        BackupHelper.getHelper(this).setCurrentFragment(this);
    }
}
