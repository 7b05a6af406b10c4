/*
 * Concrete binding for the featured albums screen: a single tree scan sized 9 collects the root
 * plus eight id-tagged views. The constructor casts each slot into the superclass field of the
 * matching type and then queues the first rebind. The layout has no variables or observed fields,
 * so the dirty-flag word is the only changing state, and executeBindings does nothing but clear
 * it.
 */
package com.ralbenor.qobuzbrowser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.qobuzbrowser.R;
import com.ralbenor.sharedui.SummarySection;
import com.ralbenor.sharedui.filterbar.FilterBar;
import com.ralbenor.sharedui.navigation.NavigationBar;

public class FragmentFeaturedAlbumsBindingImpl extends FragmentFeaturedAlbumsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers 1 to 8 follow the order here; the constructor reads slot 0 as the root.
        sViewsWithIds.put(R.id.navigationbar, 1);
        sViewsWithIds.put(R.id.filterbar, 2);
        sViewsWithIds.put(R.id.nestedscrollview, 3);
        sViewsWithIds.put(R.id.layout_nestedscrollview_child, 4);
        sViewsWithIds.put(R.id.summarysection_grandselection, 5);
        sViewsWithIds.put(R.id.summarysection_stilltrending, 6);
        sViewsWithIds.put(R.id.summarysection_pressawards, 7);
        sViewsWithIds.put(R.id.summarysection_topalbums, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentFeaturedAlbumsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentFeaturedAlbumsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the sections in alphabetical order, so pressawards comes from slot
        // 7 before stilltrending from slot 6. All four are SummarySection, so swapping them here
        // would not fail at runtime.
        super(bindingComponent, root, 0
            , (FilterBar) bindings[2]
            , (ConstraintLayout) bindings[4]
            , (NavigationBar) bindings[1]
            , (NestedScrollView) bindings[3]
            , (SummarySection) bindings[5]
            , (SummarySection) bindings[7]
            , (SummarySection) bindings[6]
            , (SummarySection) bindings[8]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root's tag is cleared, then setRootTag attaches this binding to the root.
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
        // True from construction until executeBindings runs, because invalidateAll sets bit 0.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): root
    flag mapping end*/
}
