package com.ralbenor.nstream.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for the layout-sw600dp-land variant of fragment_rooms_list: the same views as the default layout.
 */
public class FragmentRoomsListBindingSw600dpLandImpl extends FragmentRoomsListBindingImpl {
    public FragmentRoomsListBindingSw600dpLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
