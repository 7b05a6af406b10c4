package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbenor.leo.LeoBackup;
import com.ralbenor.leo.LeoBackupStore;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.databinding.UiSettingsBackupStatusBinding;
import com.ralbenor.nstream.device.Leo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the product's backup operation while this page is resumed: the files processed against
 * the files to change, and the last successful backup of each backup drive. A running operation
 * can be cancelled.
 */
public class FragBackupStatus extends SettingsFragment {

    private static final int STATUS_UPDATE_INTERVAL_MS = 1000;

    private UiSettingsBackupStatusBinding _binding;
    private final Handler _handler = new Handler();
    private final Runnable _updateStatus = this::updateStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = UiSettingsBackupStatusBinding.inflate(inflater, container, false);
        _binding.uiSettingsCancelBackup.setOnClickListener(v -> {
            Leo leo = getLeoProduct();
            if (leo != null) {
                _binding.uiSettingsCancelBackup.setEnabled(false);
                _binding.uiSettingsBackupStatus.setText(R.string.ui_str_nstream_cancelling);
                leo.getLeoProduct().BACKUP.cancelBackup((result, error) -> _binding.uiSettingsCancelBackup.setEnabled(true));
            }
        });
        _binding.uiSettingsConfigureBackup.setOnClickListener(v ->
                BackupHelper.getHelper(FragBackupStatus.this).goToNewPage(BackupHelper.Page.Configure));
        return _binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        BackupHelper.getHelper(this).setCurrentFragment(this);
        updateStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        _handler.removeCallbacks(_updateStatus);
    }

    private void updateStatus() {
        final Leo leo = getLeoProduct();
        if (leo == null) return;
        final LeoBackup backup = leo.getLeoProduct().BACKUP;
        backup.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
            @Override
            public void result(Boolean success, Throwable error) {
                if (!isResumed()) return;
                showStatus(backup);
                _handler.postDelayed(_updateStatus, STATUS_UPDATE_INTERVAL_MS);
            }
        }, true);
    }

    private void showStatus(LeoBackup backup) {
        _binding.uiSettingsBackupSubtitle.setText(backup.getBsName());
        final long total = backup.getFilesToChange();
        final long done = backup.getFilesProcessed();
        final boolean running = total > 0 && done < total;
        // e.g. 250 of 1000 files shows "250 / 1000" and a quarter-full bar
        _binding.uiSettingsBackupProgress.setProgress(total > 0 ? (int) (done * 100 / total) : 0);
        _binding.uiSettingsBackupProgressText.setText(total > 0 ? done + " / " + total : "");
        _binding.uiSettingsCancelBackup.setVisibility(running ? View.VISIBLE : View.GONE);
        if (running) {
            _binding.uiSettingsBackupStatus.setText(R.string.ui_str_nstream_backup_status);
        } else {
            _binding.uiSettingsBackupStatus.setText("");
        }

        // one row per backup drive with the date of its last successful backup
        _binding.llData.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        for (LeoBackupStore store : backup.getChildrenList()) {
            View row = inflater.inflate(R.layout.ui_settings__store_detail_row, _binding.llData, false);
            ((TextView) row.findViewById(R.id.tvLabel)).setText(store.getName());
            String date = store.getLastBuSuccessTime() > 0
                    ? df.format(new Date(((long) store.getLastBuSuccessTime()) * 1000))
                    : getString(R.string.ui_str_nstream_last_backup_never);
            ((TextView) row.findViewById(R.id.tvData)).setText(getString(R.string.ui_str_nstream_last_backup, date));
            _binding.llData.addView(row);
        }
    }
}
