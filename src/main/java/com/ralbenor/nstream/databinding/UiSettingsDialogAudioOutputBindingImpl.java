/*
 * Concrete binding for the audio-output dialog. mapBindings fills a fourteen-slot array from the
 * view ids registered in the static block, and the private constructor casts the slots to the
 * parent's fields and keeps slot 0 as the root ConstraintLayout. The binding has no variables or
 * observed fields, so mDirtyFlags alone records whether a rebind is pending.
 */
package com.ralbenor.nstream.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbenor.nstream.R;

public class UiSettingsDialogAudioOutputBindingImpl extends UiSettingsDialogAudioOutputBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers run from 1 to 13 in the order the ids are put here. Changing one requires
        // changing the matching cast in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.output, 2);
        sViewsWithIds.put(R.id.xlr, 3);
        sViewsWithIds.put(R.id.rca, 4);
        sViewsWithIds.put(R.id.din, 5);
        sViewsWithIds.put(R.id.din_rca, 6);
        sViewsWithIds.put(R.id.xlr_rca, 7);
        sViewsWithIds.put(R.id.digital, 8);
        sViewsWithIds.put(R.id.format, 9);
        sViewsWithIds.put(R.id.spdif_format, 10);
        sViewsWithIds.put(R.id.pcm, 11);
        sViewsWithIds.put(R.id.native_format, 12);
        sViewsWithIds.put(R.id.ok, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public UiSettingsDialogAudioOutputBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root at 0 plus thirteen id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private UiSettingsDialogAudioOutputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order. For example, digital is slot
        // 8, format is the ConstraintLayout at slot 9 and ok is the Button at slot 13. A wrong
        // index fails with ClassCastException only if the types differ.
        super(bindingComponent, root, 0
            , (RadioButton) bindings[8]
            , (RadioButton) bindings[5]
            , (RadioButton) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (RadioButton) bindings[12]
            , (Button) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (RadioButton) bindings[11]
            , (RadioButton) bindings[4]
            , (TextView) bindings[10]
            , (TextView) bindings[1]
            , (RadioButton) bindings[3]
            , (RadioButton) bindings[7]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view so that bind can return it later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit that covers everything; requestRebind then schedules
                // executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Always reports success without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to push into views, so a rebind only clears the pending flag.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is no change
        // to handle.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
