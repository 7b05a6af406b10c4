/*
 * Builds the check-for-update binding from an inflated view tree by collecting its four id'd views
 * into an array and handing them to the parent constructor. The layout has no variables or
 * observed fields, so rebinding only clears a dirty flag.
 */
package com.ralbenor.firmwareupdate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.firmwareupdate.R;
import com.ralbenor.sharedui.topbar.NewTopBar;

public class FragmentCheckForUpdateBindingImpl extends FragmentCheckForUpdateBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers for views found by id, with slot 0 reserved for the root ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.busy_spinner, 1);
        sViewsWithIds.put(R.id.busy_title, 2);
        sViewsWithIds.put(R.id.busy_subtitle, 3);
        sViewsWithIds.put(R.id.topbar, 4);
    }
    private final ConstraintLayout mboundView0;

    public FragmentCheckForUpdateBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Array size 5 covers the root plus the four id'd views in slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentCheckForUpdateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: subtitle comes from
        // slot 3 and title from slot 2, so swapping these casts would cross the two text views.
        super(bindingComponent, root, 0
            , (ComposeView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (NewTopBar) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root's tag is cleared after matching, and setRootTag then links this binding to the
        // root.
        this.mboundView0.setTag(null);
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
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // -1 marks every binding as dirty until the first rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
