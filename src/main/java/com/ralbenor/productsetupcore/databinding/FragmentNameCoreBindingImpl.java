/*
 * Concrete binding for fragment_name_core that sets up no variables or expressions. The public
 * constructor walks the view tree once into a seven-slot array. The private one passes six views
 * to the parent and keeps the root ConstraintLayout, then invalidateAll marks the binding dirty
 * and requests a rebind. executeBindings only clears mDirtyFlags, the single piece of state shared
 * with hasPendingBindings and invalidateAll.
 */
package com.ralbenor.productsetupcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.productsetupcore.R;
import com.ralbenor.sharedui.Busy;
import com.ralbenor.sharedui.topbar.TopBar;

public class FragmentNameCoreBindingImpl extends FragmentNameCoreBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 per view id; the constructor reads exactly these slots, so adding a view
        // means a new slot here, a larger array size and a new read.
        sViewsWithIds.put(R.id.topbar, 1);
        sViewsWithIds.put(R.id.text_title, 2);
        sViewsWithIds.put(R.id.imageview_core, 3);
        sViewsWithIds.put(R.id.edittext_name, 4);
        sViewsWithIds.put(R.id.button_next, 5);
        sViewsWithIds.put(R.id.busy, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public FragmentNameCoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 and the six ids above; for example, busy is at 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentNameCoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Busy) bindings[6]
            , (Button) bindings[5]
            , (EditText) bindings[4]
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
