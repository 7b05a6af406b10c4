package com.ralbenor.qobuzbrowser.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.sharedui.SummarySection;
import com.ralbenor.sharedui.filterbar.FilterBar;
import com.ralbenor.sharedui.navigation.NavigationBar;
import com.ralbenor.qobuzbrowser.R;

/**
 * Binds fragment_home's root and its views with ids. The layout declares no variables, so the only
 * work is finding the views.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navigationbar_homefragment_title, 1);
        sViewsWithIds.put(R.id.filterbar_home, 2);
        sViewsWithIds.put(R.id.summarysection_home_newreleasesalbums, 3);
        sViewsWithIds.put(R.id.summarysection_home_recommededplaylists, 4);
        sViewsWithIds.put(R.id.summarysection_home_userplaylists, 5);
        sViewsWithIds.put(R.id.summarysection_home_favouritealbums, 6);
        sViewsWithIds.put(R.id.summarysection_home_favouriteartists, 7);
        sViewsWithIds.put(R.id.summarysection_home_favouritetracks, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (NavigationBar) bindings[1]
            , (FilterBar) bindings[2]
            , (SummarySection) bindings[3]
            , (SummarySection) bindings[4]
            , (SummarySection) bindings[5]
            , (SummarySection) bindings[6]
            , (SummarySection) bindings[7]
            , (SummarySection) bindings[8]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): root
    flag mapping end*/
}
