/*
 * Concrete binding for fragment_check_setup, without variables or expressions. Construction maps
 * the view tree once into an indexed array, hands four views to the parent by index and keeps the
 * root ConstraintLayout. After that, the dirty flag in mDirtyFlags is the only state:
 * invalidateAll sets it and executeBindings clears it, both under this object's lock.
 */
package com.ralbenor.productsetupcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.productsetupcore.R;
import com.ralbenor.sharedui.topbar.TopBar;

public class FragmentCheckSetupBindingImpl extends FragmentCheckSetupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // One index per view id; indices 1 to 4 must match the bindings[...] reads in the
        // constructor, with 0 left for the root.
        sViewsWithIds.put(R.id.topbar, 1);
        sViewsWithIds.put(R.id.text_body, 2);
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.button_next, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public FragmentCheckSetupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 5 is the root plus four ids; for example, button_next lands at bindings[4].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentCheckSetupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast relies on the layout's view type for that index, and a different widget type
        // there would throw ClassCastException.
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            , (TopBar) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from construction or from invalidateAll until executeBindings has run and
        // cleared the flag.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
