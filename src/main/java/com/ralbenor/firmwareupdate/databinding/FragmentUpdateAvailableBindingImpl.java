package com.ralbenor.firmwareupdate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentUpdateAvailableBindingImpl extends FragmentUpdateAvailableBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.ralbenor.firmwareupdate.R.id.topbar, 1);
        sViewsWithIds.put(com.ralbenor.firmwareupdate.R.id.fragment_firmware_header, 2);
        sViewsWithIds.put(com.ralbenor.firmwareupdate.R.id.busy_spinner, 3);
        sViewsWithIds.put(com.ralbenor.firmwareupdate.R.id.group, 4);
        sViewsWithIds.put(com.ralbenor.firmwareupdate.R.id.textview_firmware_available_date, 5);
        sViewsWithIds.put(com.ralbenor.firmwareupdate.R.id.textview_firmware_available_installed, 6);
        sViewsWithIds.put(com.ralbenor.firmwareupdate.R.id.textview_firmware_available_available, 7);
        sViewsWithIds.put(com.ralbenor.firmwareupdate.R.id.textview_firmware_available_notes, 8);
        sViewsWithIds.put(com.ralbenor.firmwareupdate.R.id.button_firmware_available_continue, 9);
        sViewsWithIds.put(com.ralbenor.firmwareupdate.R.id.button_firmware_available_skip, 10);
    }
    private final LinearLayout mboundView0;

    public FragmentUpdateAvailableBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentUpdateAvailableBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ComposeView) bindings[3]
            , (Button) bindings[9]
            , (Button) bindings[10]
            , (FragmentContainerView) bindings[2]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (NewTopBar) bindings[1]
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
    public boolean setVariable(int variableId, Object variable)  {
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
