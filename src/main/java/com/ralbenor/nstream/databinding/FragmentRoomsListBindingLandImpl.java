package com.ralbenor.nstream.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for the layout-land variant of fragment_rooms_list: the same views as the default layout.
 */
public class FragmentRoomsListBindingLandImpl extends FragmentRoomsListBindingImpl {
    public FragmentRoomsListBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
