/*
 * Creates the view binding for the activity_product_setup_diva layout. inflate turns the layout
 * into views, bind wraps a root view that already exists, and getRoot returns that root. The
 * binding keeps no references to child views, only the root ConstraintLayout.
 */
package com.ralbenor.productsetupdiva.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralbenor.productsetupdiva.R;

@SuppressWarnings("unused")
public final class ActivityProductSetupDivaBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityProductSetupDivaBinding(@NonNull final ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProductSetupDivaBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProductSetupDivaBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflates with attachToParent forced to false and adds the view afterwards. The returned
        // root is therefore always the inflated view, never parent, while a non-null parent still
        // supplies its layout params.
        final View root = inflater.inflate(R.layout.activity_product_setup_diva, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProductSetupDivaBinding bind(@NonNull final View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException when the root view is not a ConstraintLayout.
        return new ActivityProductSetupDivaBinding((ConstraintLayout) rootView);
    }
}
