package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.databinding.UiSettingsImportMusicConfirmBinding;

/**
 * Confirms importing the music of a drive into the product's store, and starts the import.
 */
public class FragImportMusicConfirm extends SettingsFragment {

    private LeoDevice _leoDevice;

    public void setLeoDevice(LeoDevice device) {
        _leoDevice = device;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final UiSettingsImportMusicConfirmBinding binding = UiSettingsImportMusicConfirmBinding.inflate(inflater, container, false);
        final AdapterDevice adapter = new AdapterDevice(getActivity(), getProductId());
        binding.uiSettingsImportSource.setAdapter(adapter);
        if (_leoDevice == null) {
            binding.uiSettingsImport.setEnabled(false);
            return binding.getRoot();
        }
        adapter.add(_leoDevice);
        binding.uiSettingsImport.setOnClickListener(v -> {
            binding.uiSettingsImport.setEnabled(false);
            _leoDevice.performImport(new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean success, Throwable error) {
                    if (getView() == null) return;
                    boolean started = error == null && success != null && success;
                    binding.uiSettingsImportStatus.setText(started ? R.string.ui_str_nstream_import_started : R.string.ui_str_nstream_import_failed);
                    binding.uiSettingsImport.setEnabled(!started);
                }
            });
        });
        return binding.getRoot();
    }
}
