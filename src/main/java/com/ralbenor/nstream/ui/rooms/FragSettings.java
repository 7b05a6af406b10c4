package com.ralbenor.nstream.ui.rooms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralbenor.nstream.databinding.FragSettingsBinding;

/**
 * The rooms screen's settings page (RoomsScreen.Settings): frag_settings, whose nav_host_fragment
 * holds the settings screens. RoomsActivity hides its action bar while this page shows.
 */
public class FragSettings extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragSettingsBinding.inflate(inflater, container, false).getRoot();
    }
}
