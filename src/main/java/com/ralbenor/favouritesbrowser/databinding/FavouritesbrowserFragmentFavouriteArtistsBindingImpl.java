/*
 * Concrete binding for the favourite-artists layout, with no variables and no observed fields. The
 * constructor maps the view tree into two slots, passes slot 1 to the parent as the navigation bar
 * and keeps slot 0 as the root. A long dirty flag, read and written under the instance lock, shows
 * a pending rebind; invalidateAll sets it, and executeBindings clears it without updating any
 * view.
 */
package com.ralbenor.favouritesbrowser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.favouritesbrowser.R;

public class FavouritesbrowserFragmentFavouriteArtistsBindingImpl extends FavouritesbrowserFragmentFavouriteArtistsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 1 holds the navigation bar; slot 0 is left for the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navigationbar, 1);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FavouritesbrowserFragmentFavouriteArtistsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 2 is the root plus one id; a new mapped view needs a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FavouritesbrowserFragmentFavouriteArtistsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ralbenor.sharedui.navigation.NavigationBar) bindings[1]
            );
        // Throws a ClassCastException if the root of the layout is not a ConstraintLayout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag before setRootTag binds this object to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Comes after every assignment, so the requested rebind operates on a finished binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flag with 1 instead of combining it with the old value.
                mDirtyFlags = 0x1L;
        }
        // Called once the lock is released, leaving the lock free for executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidation until executeBindings resets the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; every id and value gets true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
