/*
 * Binds the favourites browser layout: the constructor finds the root ConstraintLayout and three
 * id-tagged child views in one scan of the view tree, passes the children to the superclass and
 * then queues a first rebind. The layout has no variables and watches no fields, so the only state
 * is the dirty-flag word. invalidateAll sets it, hasPendingBindings reads it and executeBindings
 * clears it, each while holding this object's lock.
 */
package com.ralbenor.qobuzbrowser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralbenor.qobuzbrowser.R;
import com.ralbenor.sharedui.navigation.NavigationBar;

public class FragmentFavouritesBrowserBindingImpl extends FragmentFavouritesBrowserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the array that mapBindings fills. Slot 0 holds the root, so
        // these start at 1 and must match the indexes cast in the constructor.
        sViewsWithIds.put(R.id.navigationbar_favourites_browser, 1);
        sViewsWithIds.put(R.id.tablayout_favourites_browser, 2);
        sViewsWithIds.put(R.id.viewpager_favourites_browser, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentFavouritesBrowserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 covers the root plus the three ids above; a smaller size would leave no slot
        // for index 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentFavouritesBrowserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (NavigationBar) bindings[1]
            , (TabLayout) bindings[2]
            , (ViewPager) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's own tag before setRootTag stores this binding on the root view.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            // There is nothing to push into views, so running the bindings only marks them clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): root
    flag mapping end*/
}
