package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoDevices;
import com.ralbenor.leo.LeoDisk;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoNetworkHost;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoStore;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.databinding.UiSettingsAddStoreBinding;
import com.ralbenor.nstream.device.Leo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the drives (local disks and network shares) that are not yet music stores. Choosing one
 * makes it a store through StoresHelper.
 */
public class FragNewStore extends SettingsFragment {

    private UiSettingsAddStoreBinding _binding;
    private AdapterDevice _adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = UiSettingsAddStoreBinding.inflate(inflater, container, false);
        _adapter = new AdapterDevice(getActivity(), getProductId());
        _binding.uiSettingsAddStoreList.setAdapter(_adapter);
        _binding.uiSettingsAddStoreList.setOnItemClickListener(onItemClickDrive);
        return _binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        StoresHelper helper = StoresHelper.getHelper(this);
        helper.setCurrentFragment(this);
        // With no stores yet this is a first-time configure.
        _binding.uiSettingsAddStoreText.setText(helper.getStoresSize() == 0
                ? R.string.ui_str_nstream_music_configure_store : R.string.ui_str_nstream_music_stores_configure_new);
        populateAdapter(helper);
    }

    private void populateAdapter(StoresHelper helper) {
        _adapter.clear();
        _binding.waiting.setVisibility(View.VISIBLE);
        _binding.uiSettingsAddStoreNoContent.setVisibility(View.GONE);

        final Leo leo = helper.getLeoSettingUp() != null ? helper.getLeoSettingUp() : getLeoProduct();
        if (leo == null) { _binding.waiting.setVisibility(View.GONE); return; }
        // the store list is refreshed first, so drives that became stores are left out
        leo.getLeoProduct().STORES.getStores(0, 0, null, null, new LeoRootObject.OnListResult<LeoStore>() {
            @Override
            public void result(List<LeoStore> stores, int offset, int total, Throwable error) {
                if (error != null) {
                    if (!isResumed()) return;
                    _binding.waiting.setVisibility(View.GONE);
                    _binding.uiSettingsAddStoreNoContent.setVisibility(View.VISIBLE);
                    return;
                }
                listDrives(leo, stores != null ? stores : new ArrayList<LeoStore>());
            }
        });
    }

    private void listDrives(Leo leo, final List<LeoStore> stores) {
        final ArrayList<LeoFileSystem> drives = new ArrayList<>();
        leo.getLeoProduct().DEVICES.deviceFilesystems(new LeoDevices.FilesystemBlock() {
            @Override
            public boolean method(LeoFileSystem fs) {
                // drives that already hold a store are left out
                for (LeoStore store : stores) {
                    if (store.lastPathComponent().equals(fs.lastPathComponent())) return true;
                }
                drives.add(fs);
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
                if (!isResumed()) return;
                _binding.waiting.setVisibility(View.GONE);
                if (error != null || drives.isEmpty()) {
                    _binding.uiSettingsAddStoreNoContent.setVisibility(View.VISIBLE);
                } else {
                    _adapter.addAll(drives);
                }
            }
        });
    }

    private final AdapterView.OnItemClickListener onItemClickDrive = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LeoDevice drive = _adapter.getItem(position);
            if (drive instanceof LeoFileSystem) {
                StoresHelper.getHelper(FragNewStore.this).makeStore((LeoFileSystem) drive, FragNewStore.this);
            }
        }
    };
}
