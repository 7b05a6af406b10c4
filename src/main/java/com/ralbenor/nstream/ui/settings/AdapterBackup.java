/*
 * Shows one row per backup entry, where each entry pairs a filesystem with its backup store. Each
 * row is prepared and filled from the filesystem by the base adapter. The detail line is then
 * replaced with the date of the store's last successful backup.
 */
package com.ralbenor.nstream.ui.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.LeoBackupStore;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.nstream.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdapterBackup extends AdapterGenericDevice<AdapterBackup.BackupEntry> {

    /**
     * Holds the two objects one row needs: the filesystem passed to populateConvertView and the
     * store whose last backup time is shown.
     */
    protected static class BackupEntry{
        public LeoFileSystem fileSystem;
        public LeoBackupStore backupStore;

        public BackupEntry(LeoFileSystem fileSystem, LeoBackupStore backupStore) {
            this.fileSystem = fileSystem;
            this.backupStore = backupStore;
        }
    }

    public AdapterBackup(Context context, ProductId productId) {
        super(context, productId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = prepareView(convertView, parent);
        BackupEntry entry = getItem(position);
        ViewHolder vh = (ViewHolder) convertView.getTag();
        populateConvertView(convertView, vh, entry.fileSystem);
        String dateString = getContext().getString(R.string.ui_str_nstream_last_backup_never);
        // A store with no children keeps the "never" text instead of a date, so its success time
        // is not read.
        if(entry.backupStore.getChildrenList().size() > 0) {
            // The stored time is in seconds and is scaled to milliseconds for Date. The cast to
            // long comes before the multiply, so 1,700,000,000 becomes 1,700,000,000,000 in 64-bit
            // arithmetic.
            long lastBackupSuccess = ((long) entry.backupStore.getLastBuSuccessTime()) * 1000;
            Date lastBackupDate = new Date(lastBackupSuccess);
            // The pattern gives day-month-year with two-digit day and month, for example
            // 05-03-2024, in the device's default time zone.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            dateString = df.format(lastBackupDate);
        }
        String lastBackup = getContext().getString(R.string.ui_str_nstream_last_backup, dateString);
        vh.detail.setText(lastBackup);

        return convertView;
    }
}
