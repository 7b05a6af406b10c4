package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenor.nstream.databinding.UiSettingsBackupConfigureBinding;

/**
 * Backup configuration page: its one button leads to restoring music and settings from a backup.
 */
public class FragBackupConfigure extends SettingsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UiSettingsBackupConfigureBinding binding = UiSettingsBackupConfigureBinding.inflate(inflater, container, false);
        binding.uiSettingsConfigureBackup.setOnClickListener(v ->
                BackupHelper.getHelper(FragBackupConfigure.this).goToNewPage(BackupHelper.Page.RestoreMusic));
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        BackupHelper.getHelper(this).setCurrentFragment(this);
    }
}
