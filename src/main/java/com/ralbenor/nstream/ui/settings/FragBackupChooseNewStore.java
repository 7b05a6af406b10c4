package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbenor.nstream.R;

/**
 * Restore to a new store: the drive to hold the new store is chosen from the product's drives
 * other than the backup drive, as for a missing store.
 */
public class FragBackupChooseNewStore extends FragBackupChooseMissingStore {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.tvDrivesTitle)).setText(R.string.ui_str_nstream_restore_new);
        view.findViewById(R.id.tvSubtitle).setVisibility(View.GONE);
        return view;
    }
}
