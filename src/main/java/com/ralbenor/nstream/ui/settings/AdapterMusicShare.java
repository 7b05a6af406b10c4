package com.ralbenor.nstream.ui.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.nstream.databinding.UiSettingsAdapMusicShareBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One checkable row per network share. The checked shares are kept as the names the product
 * indexes, joined in one comma-separated string as the product reports its share index names.
 */
public class AdapterMusicShare extends ArrayAdapter<LeoFileSystem> {

    private static final String SEPARATOR = ",";

    private final List<String> _selectedDrives = new ArrayList<>();

    public AdapterMusicShare(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UiSettingsAdapMusicShareBinding binding = convertView == null
                ? UiSettingsAdapMusicShareBinding.inflate(LayoutInflater.from(getContext()), parent, false)
                : UiSettingsAdapMusicShareBinding.bind(convertView);
        final String name = getItem(position).getName();
        binding.uiSettingsAdaptMusicShareName.setText(name);
        // the listener is cleared first so that binding a recycled row changes no selection
        binding.uiSettingsAdaptMusicShareCheck.setOnCheckedChangeListener(null);
        binding.uiSettingsAdaptMusicShareCheck.setChecked(_selectedDrives.contains(name));
        binding.uiSettingsAdaptMusicShareCheck.setOnCheckedChangeListener((button, checked) -> {
            _selectedDrives.remove(name);
            if (checked) _selectedDrives.add(name);
        });
        binding.getRoot().setOnClickListener(v -> binding.uiSettingsAdaptMusicShareCheck.toggle());
        return binding.getRoot();
    }

    public String getSelectedDrivesString() {
        return TextUtils.join(SEPARATOR, _selectedDrives);
    }

    public void setSelectedDrivesString(String drives) {
        _selectedDrives.clear();
        if (!TextUtils.isEmpty(drives)) {
            for (String drive : Arrays.asList(drives.split(SEPARATOR))) {
                if (!drive.trim().isEmpty()) _selectedDrives.add(drive.trim());
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelectedNetworkDrives() {
        _selectedDrives.clear();
        notifyDataSetChanged();
    }
}
