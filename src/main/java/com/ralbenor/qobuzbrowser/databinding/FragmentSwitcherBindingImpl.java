package com.ralbenor.qobuzbrowser.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.widget.Button;
import com.ralbenor.qobuzbrowser.R;

/**
 * Binds fragment_switcher's root and its views with ids. The layout declares no variables, so the only
 * work is finding the views.
 */
public class FragmentSwitcherBindingImpl extends FragmentSwitcherBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button_switcher_home, 1);
        sViewsWithIds.put(R.id.button_qobuz_playlists, 2);
        sViewsWithIds.put(R.id.button_switcher_new_releases, 3);
        sViewsWithIds.put(R.id.button_my_albums, 4);
        sViewsWithIds.put(R.id.button_my_artists, 5);
        sViewsWithIds.put(R.id.button_my_playlists, 6);
        sViewsWithIds.put(R.id.button_my_tracks, 7);
        sViewsWithIds.put(R.id.button_my_purchases, 8);
        sViewsWithIds.put(R.id.button_switcher_back, 9);
        sViewsWithIds.put(R.id.imagebutton_switcher_back, 10);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentSwitcherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentSwitcherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (Button) bindings[2]
            , (Button) bindings[3]
            , (Button) bindings[4]
            , (Button) bindings[5]
            , (Button) bindings[6]
            , (Button) bindings[7]
            , (Button) bindings[8]
            , (Button) bindings[9]
            , (android.widget.ImageButton) bindings[10]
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
