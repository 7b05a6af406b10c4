/*
 * Keeps the visibility of two checkboxes in step with the view model's uiState flow, and turns
 * three clicks into view-model calls. Each change sets a bit in mDirtyFlags and requests a rebind:
 * 0x1 when the flow emits, 0x2 when the model is replaced, 0x4 on full invalidation.
 * executeBindings later takes and clears those bits in one step, then pushes values to the views.
 * Each binding pass registers the flow as local field 0, so its emissions return through
 * onFieldChange. The click listeners are attached on the invalidation pass and read mViewModel
 * only when a click happens.
 */
package com.garmevio.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmevio.ui.BR;
import com.garmevio.ui.R;

public class FragmentAppAppearanceBindingImpl extends FragmentAppAppearanceBinding implements com.garmevio.ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding tags. The values are their slots in the bindings
        // array, 6 and 7, after the tagged views in slots 0 to 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlTopBar, 6);
        sViewsWithIds.put(R.id.restart_textview, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;

    public FragmentAppAppearanceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the views into an 8-slot array that covers every index the private constructor
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentAppAppearanceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for the uiState flow. Each index picks one view
        // out of the array filled by mapBindings.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            );
        // Clears the binding tags that mapBindings used to locate these views.
        this.backButton.setTag(null);
        this.darkCheckbox.setTag(null);
        this.darkTextview.setTag(null);
        this.lightCheckbox.setTag(null);
        this.lightTextview.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates this binding with the root view.
        setRootTag(root);
        // listeners
        mCallback3 = new com.garmevio.ui.generated.callback.OnClickListener(this, 3);
        // The integer given to each callback is the sourceId that _internalCallbackOnClick
        // switches on: 1 is back, 2 is light, 3 is dark.
        mCallback1 = new com.garmevio.ui.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.garmevio.ui.generated.callback.OnClickListener(this, 2);
        // Schedules the first binding pass, which attaches the click listeners and sets the
        // initial visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x4 alone is enough, because it lies inside the 0x7
                // mask in executeBindings: every view is refreshed and the listeners are attached.
                mDirtyFlags = 0x4L;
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
        // Only the viewModel variable id is handled. Any other id returns false and leaves the
        // binding unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((com.garmevio.settings.AppAppearanceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.garmevio.settings.AppAppearanceViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 lies inside the 0x7 mask, so the next pass reads uiState from the new model
            // and registers that flow.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the uiState flow registered in executeBindings. Any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUiState((kotlinx.coroutines.flow.MutableStateFlow<com.garmevio.settings.AppAppearanceUiState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelUiState(kotlinx.coroutines.flow.MutableStateFlow<com.garmevio.settings.AppAppearanceUiState> ViewModelUiState, int fieldId) {
        // Only a whole-object notification sets bit 0x1. Returning true tells the base class that
        // a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and triggers another pass, rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garmevio.settings.AppAppearanceViewModel viewModel = mViewModel;
        // Both visibilities start at 0, which is View.VISIBLE. A null model, flow, state value or
        // checkbox state therefore leaves the checkbox shown.
        int viewModelUiStateDarkCheckBoxVisibility = 0;
        kotlinx.coroutines.flow.MutableStateFlow<com.garmevio.settings.AppAppearanceUiState> viewModelUiState = null;
        int viewModelUiStateLightCheckBoxVisibility = 0;
        com.garmevio.base.ViewStates.VisibilityState viewModelUiStateLightCheckBox = null;
        com.garmevio.base.ViewStates.VisibilityState viewModelUiStateDarkCheckBox = null;
        com.garmevio.settings.AppAppearanceUiState viewModelUiStateValue = null;

        // Any of the three bits re-reads the whole chain. For example, a flow emission gives 0x1 &
        // 0x7 = 1, so both visibilities are recomputed.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.uiState
                    viewModelUiState = viewModel.getUiState();
                }
                // Runs even when the flow is null, so local field 0 follows whichever flow the
                // current model exposes, including none.
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelUiState);


                if (viewModelUiState != null) {
                    // read viewModel.uiState.getValue()
                    viewModelUiStateValue = viewModelUiState.getValue();
                }


                if (viewModelUiStateValue != null) {
                    // read viewModel.uiState.value.darkCheckBox
                    viewModelUiStateDarkCheckBox = viewModelUiStateValue.getDarkCheckBox();
                    // read viewModel.uiState.value.lightCheckBox
                    viewModelUiStateLightCheckBox = viewModelUiStateValue.getLightCheckBox();
                }


                if (viewModelUiStateDarkCheckBox != null) {
                    // read viewModel.uiState.value.darkCheckBox.visibility
                    viewModelUiStateDarkCheckBoxVisibility = viewModelUiStateDarkCheckBox.getVisibility();
                }
                if (viewModelUiStateLightCheckBox != null) {
                    // read viewModel.uiState.value.lightCheckBox.visibility
                    viewModelUiStateLightCheckBoxVisibility = viewModelUiStateLightCheckBox.getVisibility();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Listeners are set only on the 0x4 pass. A model change leaves them in place because
            // they read mViewModel at click time. Only the text views get listeners; the
            // checkboxes do not.
            this.backButton.setOnClickListener(mCallback1);
            this.darkTextview.setOnClickListener(mCallback3);
            this.lightTextview.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both setVisibility calls run on every pass that has any bit set, even when the
            // values have not changed.
            this.darkCheckbox.setVisibility(viewModelUiStateDarkCheckBoxVisibility);
            this.lightCheckbox.setVisibility(viewModelUiStateLightCheckBoxVisibility);
        }
    }
    // callback impls
    private final com.garmevio.ui.generated.callback.OnClickListener mCallback3;
    private final com.garmevio.ui.generated.callback.OnClickListener mCallback1;
    private final com.garmevio.ui.generated.callback.OnClickListener mCallback2;
    // callbacks
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.garmevio.settings.AppAppearanceViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // mViewModel is read once into a local, so the null check and the call use the
                // same object even if setViewModel runs in between. With no model, the click does
                // nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onBackPressed();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.garmevio.settings.AppAppearanceViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // com.prirador.domain.entities.appsettings.AppAppearance.Light
                com.prirador.domain.entities.appsettings.AppAppearance viewModelOnAppAppearanceSelectedComNaimDomainEntitiesAppsettingsAppAppearanceLight = null;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // The light text view sends Light, and case 3 sends Dark for the dark text
                    // view. This class binds only the checkboxes' visibility.
                    viewModelOnAppAppearanceSelectedComNaimDomainEntitiesAppsettingsAppAppearanceLight = com.prirador.domain.entities.appsettings.AppAppearance.Light;

                    viewModel.onAppAppearanceSelected(viewModelOnAppAppearanceSelectedComNaimDomainEntitiesAppsettingsAppAppearanceLight);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                com.garmevio.settings.AppAppearanceViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // com.prirador.domain.entities.appsettings.AppAppearance.Dark
                com.prirador.domain.entities.appsettings.AppAppearance viewModelOnAppAppearanceSelectedComNaimDomainEntitiesAppsettingsAppAppearanceDark = null;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModelOnAppAppearanceSelectedComNaimDomainEntitiesAppsettingsAppAppearanceDark = com.prirador.domain.entities.appsettings.AppAppearance.Dark;

                    viewModel.onAppAppearanceSelected(viewModelOnAppAppearanceSelectedComNaimDomainEntitiesAppsettingsAppAppearanceDark);
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.uiState
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
