/*
 * Drives the backup settings page. onCreateView inflates the layout and wires four buttons, each
 * of which sends BackupHelper to a different page. When a Leo product exists, it also chains three
 * async calls (complete the backup object, fetch device file systems, fetch stores) that end in
 * updateUI. updateUI chooses the status text and which buttons to show, based on whether any store
 * matches a file system on a network host, then hides the progress bar. onResume registers this
 * fragment with BackupHelper as the current page.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbenor.leo.LeoBackup;
import com.ralbenor.leo.LeoDisk;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoNetworkHost;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoStore;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

import java.util.List;

public class FragBackup extends SettingsFragment {

    private static final String TAG = "FragBackup";

    private TextView tvStatus;
    private ProgressBar pbLoading;
    private Button btnBackupConfigure;
    private Button btnBackupNow;
    private Button btnBackupSchedule;
    private Button btnBackupStatus;

    /**
     * Listeners are attached before the Leo check, so the buttons respond even when no product is
     * available. Their visibility is changed only by updateUI.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ui_settings__backup, container, false);

        tvStatus = view.findViewById(R.id.ui_str_nstream_backup_status);
        pbLoading = view.findViewById(R.id.pbLoading);
        btnBackupConfigure = view.findViewById(R.id.ui_settings__configure_backup);
        btnBackupNow = view.findViewById(R.id.ui_settings__backup_now);
        btnBackupSchedule = view.findViewById(R.id.ui_settings__schedule_backup);
        btnBackupStatus = view.findViewById(R.id.ui_settings__backup_status);

        btnBackupConfigure.setOnClickListener(onClickBackupConfigure);
        btnBackupNow.setOnClickListener(onClickBackupNow);
        btnBackupSchedule.setOnClickListener(onClickBackupSchedule);
        btnBackupStatus.setOnClickListener(onClickBackupStatus);

        Leo leo = getLeoProduct();
        // Without a Leo product, the view is returned as inflated and this code never hides the
        // progress bar.
        if( null == leo )
            return view;

        final LeoProduct product = leo.getLeoProduct();

        // The calls are nested so each starts from the previous callback. The Boolean result and
        // any Throwable are not inspected, so the chain continues regardless.
        product.BACKUP.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
            @Override
            public void result(Boolean aBoolean, Throwable t) {

                product.DEVICES.getDeviceFileSystems(0, 0, null, null, new LeoRootObject.OnListResult<LeoFileSystem>() {
                    @Override
                    public void result(List<LeoFileSystem> resultItems, int offset, int total, Throwable t) {
                        // Copied into a final local so the inner stores callback can pass it to
                        // updateUI.
                        final List<LeoFileSystem> fileSystems = resultItems;

                        product.STORES.getStores(0, 0, null, null, new LeoRootObject.OnListResult<LeoStore>() {
                            @Override
                            public void result(List<LeoStore> resultItems, int offset, int total, Throwable t) {

                                updateUI( product.BACKUP, fileSystems, resultItems );
                            }
                        });
                    }
                });
            }
        }, true);


        return view;
    }

    private void updateUI( LeoBackup backup, List<LeoFileSystem> leoFileSystems, List<LeoStore> leoStores ) {

        // With a null file-system or store list nothing changes and the progress bar stays visible.
        if(null == leoFileSystems || null == leoStores)
            return;

        // Starts true and becomes false only when some file system matches a store and sits under
        // a network host.
        boolean showBackupMessage = true;
        for( LeoFileSystem lfs : leoFileSystems )
        {
            if( !(lfs.getParentItem() instanceof LeoDisk) && lfs.getUsage() != 0 )
            {
                if( (lfs.getUsage() & 2) > 0 )
                {
                }
            }

            for( LeoStore store : leoStores )
            {
                // A match needs equal last path components. For example, a file system and a store
                // both ending in "Music", with the file system under a LeoNetworkHost, switch the
                // text to the network-shares message.
                if( lfs.lastPathComponent().equals( store.lastPathComponent() ) )
                {
                    if( lfs.getParentItem() instanceof LeoNetworkHost )
                    {
                        showBackupMessage = false;
                    }
                }
            }
        }

        if( showBackupMessage )
        {
            tvStatus.setText( R.string.ui_str_nstream_backup_message );
        }
        else
        {
            tvStatus.setText( R.string.ui_str_nstream_backup_network_shares );
        }

        // The configure button appears only when no network-share store was found.
        if( showBackupMessage )
        {
            btnBackupConfigure.setVisibility(View.VISIBLE);
        }

        // Schedule and backup-now also need the backup object to have at least one child. For
        // example, with no network share and zero children, only configure and status show.
        if( showBackupMessage && backup.getChildrenList().size() > 0 )
        {
            btnBackupSchedule.setVisibility(View.VISIBLE);
            btnBackupNow.setVisibility(View.VISIBLE);
        }
        // The status button is shown in every case that reaches this point.
        btnBackupStatus.setVisibility(View.VISIBLE);

        pbLoading.setVisibility(View.GONE);
    }

    private View.OnClickListener onClickBackupStatus = new View.OnClickListener() {
        public void onClick(View v) {
            // Only the status button pops all pages before navigating. The other three push on top
            // of the current stack.
            popAllPages();
            BackupHelper backupHelper = BackupHelper.getHelper( FragBackup.this );
            // Before each navigation, the success pop tag is set to this page's parent tag.
            backupHelper.setSuccessPopTag( tagForParentPage() );
            backupHelper.goToNewPage( BackupHelper.Page.BackupStatus );
        }
    };

    private View.OnClickListener onClickBackupNow = new View.OnClickListener() {
        public void onClick(View v) {
            BackupHelper backupHelper = BackupHelper.getHelper( FragBackup.this );
            backupHelper.setSuccessPopTag( tagForParentPage() );
            backupHelper.goToNewPage( BackupHelper.Page.ChooseBackupDrive );
        }
    };

    private View.OnClickListener onClickBackupSchedule = new View.OnClickListener() {
        public void onClick(View v) {
            BackupHelper backupHelper = BackupHelper.getHelper( FragBackup.this );
            backupHelper.setSuccessPopTag( tagForParentPage() );
            backupHelper.goToNewPage( BackupHelper.Page.ChooseBackupDriveScheduled );
        }
    };

    private View.OnClickListener onClickBackupConfigure = new View.OnClickListener() {
        public void onClick(View v) {
            BackupHelper backupHelper = BackupHelper.getHelper( FragBackup.this );
            backupHelper.setSuccessPopTag( tagForParentPage() );
            backupHelper.goToNewPage( BackupHelper.Page.Configure );
        }
    };

    /**
     * Each time the page comes back to the foreground, it reasserts itself as BackupHelper's
     * current fragment and resets the pop tag.
     */
    public void onResume() {
        super.onResume();
        BackupHelper backupHelper = BackupHelper.getHelper( this );
        backupHelper.setSuccessPopTag( tagForParentPage() );
        backupHelper.setCurrentFragment(this);
    }
}
