package com.ralbenor.favouritesbrowser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.favouritesbrowser.R;

public class HomeFragmentBindingImpl extends HomeFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.summarysection_home_presets, 1);
        sViewsWithIds.put(R.id.summarysection_home_radio, 2);
        sViewsWithIds.put(R.id.summarysection_home_dab, 3);
        sViewsWithIds.put(R.id.summarysection_home_fm, 4);
        sViewsWithIds.put(R.id.summarysection_home_spotify, 5);
        sViewsWithIds.put(R.id.summarysection_home_albums, 6);
        sViewsWithIds.put(R.id.summarysection_home_artists, 7);
        sViewsWithIds.put(R.id.summarysection_home_tracks, 8);
        sViewsWithIds.put(R.id.summarysection_home_playlists, 9);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public HomeFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HomeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ralbenor.sharedui.SummarySection) bindings[1]
            , (com.ralbenor.sharedui.SummarySection) bindings[2]
            , (com.ralbenor.sharedui.SummarySection) bindings[3]
            , (com.ralbenor.sharedui.SummarySection) bindings[4]
            , (com.ralbenor.sharedui.SummarySection) bindings[5]
            , (com.ralbenor.sharedui.SummarySection) bindings[6]
            , (com.ralbenor.sharedui.SummarySection) bindings[7]
            , (com.ralbenor.sharedui.SummarySection) bindings[8]
            , (com.ralbenor.sharedui.SummarySection) bindings[9]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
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
        return true;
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
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
