/*
 * Builds the legacy completed binding by collecting nine id'd views plus the root into a ten-slot
 * array and passing them, reordered, to the parent constructor. With no variables or observed
 * fields, invalidating sets one dirty flag and a rebind only clears it.
 */
package com.ralbenor.firmwareupdate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.firmwareupdate.R;
import com.ralbenor.sharedui.topbar.NewTopBar;

public class FragmentLegacyCompletedBindingImpl extends FragmentLegacyCompletedBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots do not follow the body numbering: body4 and body5 sit at 5 and 6, body2 and body3
        // at 7 and 8, and the return button is last at 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topbar, 1);
        sViewsWithIds.put(R.id.scrollview_rebooting, 2);
        sViewsWithIds.put(R.id.textview_rebooting_body1, 3);
        sViewsWithIds.put(R.id.imageview_rebooting_textbackground, 4);
        sViewsWithIds.put(R.id.textview_rebooting_body4, 5);
        sViewsWithIds.put(R.id.textview_rebooting_body5, 6);
        sViewsWithIds.put(R.id.textview_rebooting_body2, 7);
        sViewsWithIds.put(R.id.textview_rebooting_body3, 8);
        sViewsWithIds.put(R.id.button_rebooting_return, 9);
    }
    private final ConstraintLayout mboundView0;

    public FragmentLegacyCompletedBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 10 covers the root in slot 0 plus the nine id'd views in slots 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentLegacyCompletedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The button from slot 9 comes first because the parent constructor takes views in field
        // order; body2 reads slot 7 and body4 slot 5, so each cast index must track the table
        // above.
        super(bindingComponent, root, 0
            , (Button) bindings[9]
            , (ImageView) bindings[4]
            , (ScrollView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (NewTopBar) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 1 and requests a rebind, which only resets the flag to 0.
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
