/*
 * Keeps the connectivity screen's four sections in step with four LiveData<Connection> values on
 * ConnectivityViewModel. Dirty bits in mDirtyFlags record what changed: 0x1 wifi, 0x2 bluetooth,
 * 0x4 permissions, 0x8 location, 0x10 a new view model, and 0x20 a full invalidate. setViewModel
 * and the onChange handlers set those bits and request a rebind. executeBindings snapshots and
 * clears the bits, re-reads each affected section's LiveData and re-registers its observer. It
 * then writes the content description, the message and button visibility, the state image and the
 * title for that section only.
 */
package com.ralbenor.nstream.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.nstream.R;

public class FragmentConnectivityBindingImpl extends FragmentConnectivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These five views carry ids but no binding expressions, so they occupy indices 21 to 25
        // after the 21 tagged views at 0 to 20.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollview, 21);
        sViewsWithIds.put(R.id.wifi, 22);
        sViewsWithIds.put(R.id.bluetooth, 23);
        sViewsWithIds.put(R.id.location, 24);
        sViewsWithIds.put(R.id.permissions, 25);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Starts with all bits set until the constructor's invalidateAll replaces it with 0x20.
     */
    private long mDirtyFlags = -1L;
    public FragmentConnectivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 slots in total: the root at 0, the tagged views at 1 to 20, and the id-only views at
        // 21 to 25.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentConnectivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 gives one observer slot for each LiveData. Slots 0 to 3 are
        // wifi, bluetooth, permissions and location, matching the indices passed to
        // updateLiveDataRegistration and switched on in onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.Button) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.Button) bindings[20]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ScrollView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Only views located by binding tag have their tag cleared. The id-only icons and the
        // scrollview at indices 21 to 25 are skipped.
        this.bluetoothLayout.setTag(null);
        this.bluetoothMessage.setTag(null);
        this.bluetoothSettings.setTag(null);
        this.bluetoothState.setTag(null);
        this.bluetoothTitle.setTag(null);
        this.locationLayout.setTag(null);
        this.locationMessage.setTag(null);
        this.locationSettings.setTag(null);
        this.locationState.setTag(null);
        this.locationTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.permissionsLayout.setTag(null);
        this.permissionsMessage.setTag(null);
        this.permissionsSettings.setTag(null);
        this.permissionsState.setTag(null);
        this.permissionsTitle.setTag(null);
        this.wifiLayout.setTag(null);
        this.wifiMessage.setTag(null);
        this.wifiSettings.setTag(null);
        this.wifiState.setTag(null);
        this.wifiTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every section mask includes 0x20, so this one bit makes the next pass refresh
                // all four sections.
                mDirtyFlags = 0x20L;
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
        // 1: viewModel
        if (1 == variableId) {
            setViewModel((com.ralbenor.nstream.ui.rooms.ConnectivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.ralbenor.nstream.ui.rooms.ConnectivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is part of every section mask. A new model therefore makes all four LiveData be
            // re-read and their observers moved to the new model's instances.
            mDirtyFlags |= 0x10L;
        }
        // Tells listeners bound to property id 1 that the view model reference changed, before the
        // rebind runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change notification by observer slot. A slot outside 0 to 3 returns false and
        // no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelWifi((androidx.lifecycle.MutableLiveData<com.ralbenor.nstream.ui.rooms.ConnectivityViewModel.Connection>) object, fieldId);
            case 1 :
                return onChangeViewModelBluetooth((androidx.lifecycle.MutableLiveData<com.ralbenor.nstream.ui.rooms.ConnectivityViewModel.Connection>) object, fieldId);
            case 2 :
                return onChangeViewModelPermissions((androidx.lifecycle.MutableLiveData<com.ralbenor.nstream.ui.rooms.ConnectivityViewModel.Connection>) object, fieldId);
            case 3 :
                return onChangeViewModelLocation((androidx.lifecycle.MutableLiveData<com.ralbenor.nstream.ui.rooms.ConnectivityViewModel.Connection>) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means the whole object changed
    private boolean onChangeViewModelWifi(androidx.lifecycle.MutableLiveData<com.ralbenor.nstream.ui.rooms.ConnectivityViewModel.Connection> ViewModelWifi, int fieldId) {
        // Only a whole-object change (fieldId 0) marks the section dirty. Any other fieldId
        // returns false and leaves the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    // Example: wifi emits a new value, setting 0x1. In executeBindings, 0x1 & 0x31
                    // is nonzero, while 0x1 & 0x32, 0x34 and 0x38 are all 0, so only the wifi
                    // views are rewritten.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBluetooth(androidx.lifecycle.MutableLiveData<com.ralbenor.nstream.ui.rooms.ConnectivityViewModel.Connection> ViewModelBluetooth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPermissions(androidx.lifecycle.MutableLiveData<com.ralbenor.nstream.ui.rooms.ConnectivityViewModel.Connection> ViewModelPermissions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLocation(androidx.lifecycle.MutableLiveData<com.ralbenor.nstream.ui.rooms.ConnectivityViewModel.Connection> ViewModelLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        androidx.lifecycle.MutableLiveData<com.ralbenor.nstream.ui.rooms.ConnectivityViewModel.Connection> viewModelWifi = null;
        androidx.lifecycle.MutableLiveData<com.ralbenor.nstream.ui.rooms.ConnectivityViewModel.Connection> viewModelBluetooth = null;
        androidx.lifecycle.MutableLiveData<com.ralbenor.nstream.ui.rooms.ConnectivityViewModel.Connection> viewModelPermissions = null;
        androidx.lifecycle.MutableLiveData<com.ralbenor.nstream.ui.rooms.ConnectivityViewModel.Connection> viewModelLocation = null;
        com.ralbenor.nstream.ui.rooms.ConnectivityViewModel.Connection viewModelWifi1 = null;
        com.ralbenor.nstream.ui.rooms.ConnectivityViewModel.Connection viewModelBluetooth1 = null;
        com.ralbenor.nstream.ui.rooms.ConnectivityViewModel.Connection viewModelPermissions1 = null;
        com.ralbenor.nstream.ui.rooms.ConnectivityViewModel.Connection viewModelLocation1 = null;
        java.lang.Integer viewModelWifiState = null;
        java.lang.Integer viewModelBluetoothState = null;
        java.lang.Integer viewModelPermissionsState = null;
        java.lang.Integer viewModelLocationState = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelWifiState = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelBluetoothState = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelPermissionsState = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLocationState = 0;
        java.lang.String viewModelWifiContentDescriptionGetRootContext = null;
        java.lang.String viewModelBluetoothContentDescriptionGetRootContext = null;
        java.lang.String viewModelPermissionsContentDescriptionGetRootContext = null;
        java.lang.String viewModelLocationContentDescriptionGetRootContext = null;
        int viewModelWifiVisibility = 0;
        int viewModelBluetoothVisibility = 0;
        int viewModelPermissionsVisibility = 0;
        int viewModelLocationVisibility = 0;
        int viewModelWifiTitle = 0;
        int viewModelBluetoothTitle = 0;
        int viewModelPermissionsTitle = 0;
        int viewModelLocationTitle = 0;

        synchronized(this) {
            // The snapshot and the reset happen under the lock. A change that arrives during this
            // pass sets fresh bits and triggers another pass instead of being erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralbenor.nstream.ui.rooms.ConnectivityViewModel viewModel = mViewModel;
        // 0x3f is the union of all six bits, so this block is skipped only when nothing is
        // pending.
        if ((dirtyFlags & 0x3fL) != 0) {

                // 0x31 is 0x20 | 0x10 | 0x1: a full invalidate, a new model, or a wifi change. The
                // other sections use 0x32, 0x34 and 0x38 the same way.
                if ((dirtyFlags & 0x31L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.wifi
                            viewModelWifi = viewModel.getWifi();
                        }
                        // Runs even when viewModelWifi is null, so the observer in slot 0 follows
                        // the current LiveData or is dropped when there is none.
                        updateLiveDataRegistration(0, viewModelWifi);

                        if (viewModelWifi != null) {
                            // read viewModel.wifi.getValue()
                            viewModelWifi1 = viewModelWifi.getValue();
                        }

                        // When the LiveData holds no value, the title and visibility stay 0, the
                        // description stays null and the state stays null for this pass.
                        if (viewModelWifi1 != null) {
                            // read viewModel.wifi.getValue().getTitle()
                            viewModelWifiTitle = viewModelWifi1.getTitle();
                            // read viewModel.wifi.getValue().contentDescription(getRoot().getContext())
                            viewModelWifiContentDescriptionGetRootContext = viewModelWifi1.contentDescription(getRoot().getContext());
                            // read viewModel.wifi.getValue().getState()
                            viewModelWifiState = viewModelWifi1.getState();
                            // read viewModel.wifi.getValue().getVisibility()
                            viewModelWifiVisibility = viewModelWifi1.getVisibility();
                        }

                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.wifi.getValue().getState())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelWifiState = androidx.databinding.ViewDataBinding.safeUnbox(viewModelWifiState);
                }
                if ((dirtyFlags & 0x32L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.bluetooth
                            viewModelBluetooth = viewModel.getBluetooth();
                        }
                        updateLiveDataRegistration(1, viewModelBluetooth);

                        if (viewModelBluetooth != null) {
                            // read viewModel.bluetooth.getValue()
                            viewModelBluetooth1 = viewModelBluetooth.getValue();
                        }

                        if (viewModelBluetooth1 != null) {
                            // read viewModel.bluetooth.getValue().getVisibility()
                            viewModelBluetoothVisibility = viewModelBluetooth1.getVisibility();
                            // read viewModel.bluetooth.getValue().contentDescription(getRoot().getContext())
                            viewModelBluetoothContentDescriptionGetRootContext = viewModelBluetooth1.contentDescription(getRoot().getContext());
                            // read viewModel.bluetooth.getValue().getTitle()
                            viewModelBluetoothTitle = viewModelBluetooth1.getTitle();
                            // read viewModel.bluetooth.getValue().getState()
                            viewModelBluetoothState = viewModelBluetooth1.getState();
                        }

                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.bluetooth.getValue().getState())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelBluetoothState = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBluetoothState);
                }
                if ((dirtyFlags & 0x34L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.permissions
                            viewModelPermissions = viewModel.getPermissions();
                        }
                        updateLiveDataRegistration(2, viewModelPermissions);

                        if (viewModelPermissions != null) {
                            // read viewModel.permissions.getValue()
                            viewModelPermissions1 = viewModelPermissions.getValue();
                        }

                        if (viewModelPermissions1 != null) {
                            // read viewModel.permissions.getValue().contentDescription(getRoot().getContext())
                            viewModelPermissionsContentDescriptionGetRootContext = viewModelPermissions1.contentDescription(getRoot().getContext());
                            // read viewModel.permissions.getValue().getState()
                            viewModelPermissionsState = viewModelPermissions1.getState();
                            // read viewModel.permissions.getValue().getVisibility()
                            viewModelPermissionsVisibility = viewModelPermissions1.getVisibility();
                            // read viewModel.permissions.getValue().getTitle()
                            viewModelPermissionsTitle = viewModelPermissions1.getTitle();
                        }

                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.permissions.getValue().getState())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelPermissionsState = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPermissionsState);
                }
                if ((dirtyFlags & 0x38L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.location
                            viewModelLocation = viewModel.getLocation();
                        }
                        updateLiveDataRegistration(3, viewModelLocation);

                        if (viewModelLocation != null) {
                            // read viewModel.location.getValue()
                            viewModelLocation1 = viewModelLocation.getValue();
                        }

                        if (viewModelLocation1 != null) {
                            // read viewModel.location.getValue().getVisibility()
                            viewModelLocationVisibility = viewModelLocation1.getVisibility();
                            // read viewModel.location.getValue().getState()
                            viewModelLocationState = viewModelLocation1.getState();
                            // read viewModel.location.getValue().contentDescription(getRoot().getContext())
                            viewModelLocationContentDescriptionGetRootContext = viewModelLocation1.contentDescription(getRoot().getContext());
                            // read viewModel.location.getValue().getTitle()
                            viewModelLocationTitle = viewModelLocation1.getTitle();
                        }

                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.location.getValue().getState())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelLocationState = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLocationState);
                }
        }
        // Each section is written only when its own mask matched above, so the locals read here
        // are the ones computed for this pass.
        if ((dirtyFlags & 0x32L) != 0) {

            // The content description is written only when getBuildSdkInt reports 4 or higher.
            if(getBuildSdkInt() >= 4) {
                this.bluetoothLayout.setContentDescription(viewModelBluetoothContentDescriptionGetRootContext);
            }
            // The message and the settings button share one visibility value, so they are shown or
            // hidden together.
            this.bluetoothMessage.setVisibility(viewModelBluetoothVisibility);
            this.bluetoothSettings.setVisibility(viewModelBluetoothVisibility);
            this.bluetoothState.setImageResource(androidxDatabindingViewDataBindingSafeUnboxViewModelBluetoothState);
            // The title is an int and goes to setText(int), which looks it up as a string
            // resource.
            this.bluetoothTitle.setText(viewModelBluetoothTitle);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            if(getBuildSdkInt() >= 4) {
                this.locationLayout.setContentDescription(viewModelLocationContentDescriptionGetRootContext);
            }
            this.locationMessage.setVisibility(viewModelLocationVisibility);
            this.locationSettings.setVisibility(viewModelLocationVisibility);
            this.locationState.setImageResource(androidxDatabindingViewDataBindingSafeUnboxViewModelLocationState);
            this.locationTitle.setText(viewModelLocationTitle);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            if(getBuildSdkInt() >= 4) {
                this.permissionsLayout.setContentDescription(viewModelPermissionsContentDescriptionGetRootContext);
            }
            this.permissionsMessage.setVisibility(viewModelPermissionsVisibility);
            this.permissionsSettings.setVisibility(viewModelPermissionsVisibility);
            this.permissionsState.setImageResource(androidxDatabindingViewDataBindingSafeUnboxViewModelPermissionsState);
            this.permissionsTitle.setText(viewModelPermissionsTitle);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            if(getBuildSdkInt() >= 4) {
                this.wifiLayout.setContentDescription(viewModelWifiContentDescriptionGetRootContext);
            }
            this.wifiMessage.setVisibility(viewModelWifiVisibility);
            this.wifiSettings.setVisibility(viewModelWifiVisibility);
            this.wifiState.setImageResource(androidxDatabindingViewDataBindingSafeUnboxViewModelWifiState);
            this.wifiTitle.setText(viewModelWifiTitle);
        }
    }
}
