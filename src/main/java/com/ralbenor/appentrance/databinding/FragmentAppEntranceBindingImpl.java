package com.ralbenor.appentrance.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbenor.appentrance.R;
import com.ralbenor.appentrance.ui.CubeViewPager;

public class FragmentAppEntranceBindingImpl extends FragmentAppEntranceBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cube_view_pager, 1);
        sViewsWithIds.put(R.id.existing_button, 2);
        sViewsWithIds.put(R.id.focal_new_button, 3);
        sViewsWithIds.put(R.id.label, 4);
        sViewsWithIds.put(R.id.label_logo, 5);
        sViewsWithIds.put(R.id.layout_2, 6);
        sViewsWithIds.put(R.id.naim_new_button, 7);
        sViewsWithIds.put(R.id.settings, 8);
        sViewsWithIds.put(R.id.top_logo, 9);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentAppEntranceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private FragmentAppEntranceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CubeViewPager) bindings[1]
            , (Button) bindings[2]
            , (Button) bindings[3]
            , (LinearLayout) bindings[4]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[6]
            , (Button) bindings[7]
            , (ImageButton) bindings[8]
            , (ImageView) bindings[9]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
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
            return mDirtyFlags != 0;
        }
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
