/*
 * Keeps the voice assistant screen's views in step with a view model and sends clicks back to it.
 * The constructor maps the inflated layout into a 22-slot array, hands most views to the
 * superclass fields, builds eight click listeners and marks everything dirty. Changes arrive
 * through setViewModel, or through onFieldChange for the two observed state flows. Each change
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits and rewrites only the views that depend on them. Clicks come back through
 * _internalCallbackOnClick, which maps each listener's source id to one view model call.
 */
package com.garmevio.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmevio.ui.BR;
import com.garmevio.ui.R;

public class FragmentVoiceAssistantBindingImpl extends FragmentVoiceAssistantBinding implements com.garmevio.ui.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by resource id instead of by binding tag, each paired with its slot in the
     * bindings array: the top bar goes to 19 and the start and end guidelines to 20 and 21. These
     * slots follow the tagged views 0 to 18, so the array size passed to mapBindings is 22.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlTopBar, 19);
        sViewsWithIds.put(R.id.guideline_start, 20);
        sViewsWithIds.put(R.id.guideline_end, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Title text view from slot 2, held here beside the root rather than in the superclass;
     * executeBindings writes the ui state's title into it.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    /**
     * Source id 3, attached to one of the three assistant radio buttons; its click selects that
     * button's assistant type on the view model.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Source id 6, attached to appButton, whose click calls onInstallAssistantButtonPressed.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Source id 2, attached to localAssistantButton, whose click selects VoiceAssistantType.LOCAL.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Source id 5, attached to firmwareButton, whose click calls onFirmwareButtonPressed.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Source id 1, attached to backButton, whose click calls onBackPressed.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Source id 7, attached to settingsButton, whose click calls onSettingsAssistantButtonPressed.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    /**
     * Source id 4, attached to another of the assistant radio buttons; its click selects that
     * button's assistant type.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    /**
     * mapBindings fills 22 slots from the root, using binding tags for most views and
     * sViewsWithIds for the three id-only views; the private constructor then takes views out of
     * that array.
     */
    public FragmentVoiceAssistantBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Views reach the superclass in its parameter order, not in slot order. For example, slot 6
     * comes first and slot 1 is sixth, so any layout change must keep these indexes matched to the
     * tags and to the sViewsWithIds table.
     */
    private FragmentVoiceAssistantBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed fields. It matches local field ids 0 and 1, which
        // executeBindings uses for the ui state flow and the assistant type flow.
        super(bindingComponent, root, 2
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.Button) bindings[11]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RadioGroup) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RadioButton) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[21]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            , (android.widget.RadioButton) bindings[4]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.Button) bindings[18]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[13]
            );
        // mapBindings has already placed each of these views in its slot, so the tag it used to
        // find the view is cleared. The id-only views, the guidelines and the top bar, are left as
        // they are.
        this.amazonAlexaButton.setTag(null);
        this.appButton.setTag(null);
        this.appDivider.setTag(null);
        this.appText.setTag(null);
        this.assistantRadioGroup.setTag(null);
        this.backButton.setTag(null);
        this.firmwareButton.setTag(null);
        this.firmwareDivider.setTag(null);
        this.firmwareText.setTag(null);
        this.googleAssistantButton.setTag(null);
        this.localAssistantButton.setTag(null);
        this.localDivider.setTag(null);
        this.localText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.pairingText.setTag(null);
        this.proceedButton.setTag(null);
        this.settingsButton.setTag(null);
        this.settingsText.setTag(null);
        // Links the root view back to this binding so the binding can be recovered from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback11 = new com.garmevio.ui.generated.callback.OnClickListener(this, 8);
        mCallback6 = new com.garmevio.ui.generated.callback.OnClickListener(this, 3);
        mCallback9 = new com.garmevio.ui.generated.callback.OnClickListener(this, 6);
        mCallback5 = new com.garmevio.ui.generated.callback.OnClickListener(this, 2);
        mCallback8 = new com.garmevio.ui.generated.callback.OnClickListener(this, 5);
        mCallback4 = new com.garmevio.ui.generated.callback.OnClickListener(this, 1);
        mCallback10 = new com.garmevio.ui.generated.callback.OnClickListener(this, 7);
        mCallback7 = new com.garmevio.ui.generated.callback.OnClickListener(this, 4);
        // Comes last so every view and listener exists before the first rebind is scheduled.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with flag 3 alone. That single bit still refreshes everything: 0x8
     * lies inside both masks 0xd and 0xe, and it alone selects the block that attaches the click
     * listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Returns true from the moment a change sets a bit until executeBindings clears the bits. The
     * read takes the same lock as every other use of mDirtyFlags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.viewModel and returns false for any other id, changing nothing. A value of
     * the wrong type fails at the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.garmevio.voiceassistant.VoiceAssistantViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets flag 2, which lies in both masks 0xd and 0xe, so the next pass re-reads and
     * re-registers both state flows of the new model. With null, both flows read as null and every
     * bound view falls back to its default.
     */
    @Override
    public void setViewModel(@Nullable com.garmevio.voiceassistant.VoiceAssistantViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Dispatches a change from a registered observable by its local field id, as registered in
     * executeBindings: 0 for the ui state flow and 1 for the assistant type flow. Any other id
     * returns false and sets no bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUiState((kotlinx.coroutines.flow.MutableStateFlow<com.garmevio.voiceassistant.VoiceAssistantUiState>) object, fieldId);
            case 1 :
                return onChangeViewModelVoiceAssistantType((kotlinx.coroutines.flow.MutableStateFlow<com.prirador.domain.entities.focal.VoiceAssistantType>) object, fieldId);
        }
        return false;
    }
    /**
     * Marks flag 0 only when the whole value is reported changed (BR._all). Any other field id
     * returns false and leaves the flags as they were.
     */
    private boolean onChangeViewModelUiState(kotlinx.coroutines.flow.MutableStateFlow<com.garmevio.voiceassistant.VoiceAssistantUiState> ViewModelUiState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Works like the ui state handler but sets flag 1, which mask 0xe picks up to refresh the
     * radio button checks.
     */
    private boolean onChangeViewModelVoiceAssistantType(kotlinx.coroutines.flow.MutableStateFlow<com.prirador.domain.entities.focal.VoiceAssistantType> ViewModelVoiceAssistantType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are taken and cleared under the lock, and the view work runs outside it, so a
        // change arriving mid-pass sets fresh bits for the next pass. Example: only 0x1 set gives
        // 0x1 & 0xd = 0x1, so texts and visibilities are rewritten, while 0x1 & 0xe = 0 and 0x1 &
        // 0x8 = 0 leave the radio checks and listeners alone.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once so the whole pass uses the same model even if setViewModel runs
        // meanwhile.
        com.garmevio.voiceassistant.VoiceAssistantViewModel viewModel = mViewModel;
        // These defaults stay whenever a link in the chain is null. Strings stay null, booleans
        // false, and int visibilities 0, which is View.VISIBLE. So a missing model or sub-state
        // leaves its views shown, with no text, the proceed button disabled and the radio buttons
        // unchecked.
        java.lang.String viewModelUiStateSettingsTextText = null;
        int viewModelUiStateSettingsTextVisibility = 0;
        int viewModelUiStateAssistantSelectionVisibilityVisibility = 0;
        boolean viewModelVoiceAssistantTypeValueAMAZON = false;
        java.lang.String viewModelUiStateTitle = null;
        java.lang.String viewModelUiStateFirmwareTextText = null;
        int viewModelUiStatePairingButtonVisibilityVisibility = 0;
        int viewModelUiStateAssistantAppTextVisibility = 0;
        java.lang.String viewModelUiStateAssistantAppTextText = null;
        boolean viewModelVoiceAssistantTypeValueGOOGLE = false;
        int viewModelUiStateLocalEnabledVisibilityVisibility = 0;
        java.lang.String viewModelUiStateProceedButtonText = null;
        int viewModelUiStateProceedButtonVisibility = 0;
        int viewModelUiStateFirmwareButtonVisibility = 0;
        java.lang.String viewModelUiStateFirmwareButtonText = null;
        com.prirador.domain.entities.focal.VoiceAssistantType viewModelVoiceAssistantTypeValue = null;
        int viewModelUiStateFirmwareTextVisibility = 0;
        int viewModelUiStateSettingsButtonVisibility = 0;
        boolean viewModelVoiceAssistantTypeValueLOCAL = false;
        boolean viewModelUiStateProceedButtonEnabled = false;
        int viewModelUiStateAssistantAppButtonVisibility = 0;
        java.lang.String viewModelUiStateAssistantAppButtonText = null;
        com.garmevio.voiceassistant.VoiceAssistantUiState viewModelUiStateValue = null;
        kotlinx.coroutines.flow.MutableStateFlow<com.garmevio.voiceassistant.VoiceAssistantUiState> viewModelUiState = null;
        kotlinx.coroutines.flow.MutableStateFlow<com.prirador.domain.entities.focal.VoiceAssistantType> viewModelVoiceAssistantType = null;
        com.garmevio.base.ViewStates.TextState viewModelUiStateSettingsText1 = null;
        com.garmevio.base.ViewStates.VisibilityState viewModelUiStateLocalEnabledVisibility = null;
        com.garmevio.base.ViewStates.VisibilityState viewModelUiStateAssistantSelectionVisibility = null;
        com.garmevio.base.ViewStates.VisibilityState viewModelUiStateSettingsButton = null;
        com.garmevio.base.ViewStates.ButtonState viewModelUiStateAssistantAppButton1 = null;
        com.garmevio.base.ViewStates.TextState viewModelUiStateAssistantAppText1 = null;
        com.garmevio.base.ViewStates.TextState viewModelUiStateFirmwareText1 = null;
        com.garmevio.base.ViewStates.ButtonState viewModelUiStateFirmwareButton1 = null;
        com.garmevio.base.ViewStates.ButtonState viewModelUiStateProceedButton1 = null;
        com.garmevio.base.ViewStates.VisibilityState viewModelUiStatePairingButtonVisibility1 = null;

        // Mask 0xd covers flags 0, 2 and 3: the ui state flow, the view model, and a full
        // invalidate.
        if ((dirtyFlags & 0xdL) != 0) {



                // The flow is fetched and registered under local field id 0 before its value is
                // read, so its later emissions reach onFieldChange. With no model, null is
                // registered in its place.
                if (viewModel != null) {
                    // read viewModel.uiState
                    viewModelUiState = viewModel.getUiState();
                }
            // liveData = viewModel.uiState
            androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelUiState);


            if (viewModelUiState != null) {
                // read viewModel.uiState.value
                viewModelUiStateValue = viewModelUiState.getValue();
            }


                // Every sub-state comes from this single value, so one pass never mixes two
                // emissions of the ui state.
                if (viewModelUiStateValue != null) {
                    // read viewModel.uiState.value.title
                    viewModelUiStateTitle = viewModelUiStateValue.getTitle();
                    // read viewModel.uiState.value.assistantAppButton
                    viewModelUiStateAssistantAppButton1 = viewModelUiStateValue.getAssistantAppButton();
                    // read viewModel.uiState.value.settingsText
                    viewModelUiStateSettingsText1 = viewModelUiStateValue.getSettingsText();
                    // read viewModel.uiState.value.localEnabledVisibility
                    viewModelUiStateLocalEnabledVisibility = viewModelUiStateValue.getLocalEnabledVisibility();
                    // read viewModel.uiState.value.assistantSelectionVisibility
                    viewModelUiStateAssistantSelectionVisibility = viewModelUiStateValue.getAssistantSelectionVisibility();
                    // read viewModel.uiState.value.settingsButton
                    viewModelUiStateSettingsButton = viewModelUiStateValue.getSettingsButton();
                    // read viewModel.uiState.value.assistantAppText
                    viewModelUiStateAssistantAppText1 = viewModelUiStateValue.getAssistantAppText();
                    // read viewModel.uiState.value.firmwareText
                    viewModelUiStateFirmwareText1 = viewModelUiStateValue.getFirmwareText();
                    // read viewModel.uiState.value.firmwareButton
                    viewModelUiStateFirmwareButton1 = viewModelUiStateValue.getFirmwareButton();
                    // read viewModel.uiState.value.proceedButton
                    viewModelUiStateProceedButton1 = viewModelUiStateValue.getProceedButton();
                    // read viewModel.uiState.value.pairingButtonVisibility
                    viewModelUiStatePairingButtonVisibility1 = viewModelUiStateValue.getPairingButtonVisibility();
                }


                // Each sub-state is unpacked only if present; a null one keeps the defaults above
                // for its text and visibility.
                if (viewModelUiStateAssistantAppButton1 != null) {
                    // read viewModel.uiState.value.assistantAppButton.text
                    viewModelUiStateAssistantAppButtonText = viewModelUiStateAssistantAppButton1.getText();
                    // read viewModel.uiState.value.assistantAppButton.visibility
                    viewModelUiStateAssistantAppButtonVisibility = viewModelUiStateAssistantAppButton1.getVisibility();
                }
                if (viewModelUiStateSettingsText1 != null) {
                    // read viewModel.uiState.value.settingsText.text
                    viewModelUiStateSettingsTextText = viewModelUiStateSettingsText1.getText();
                    // read viewModel.uiState.value.settingsText.visibility
                    viewModelUiStateSettingsTextVisibility = viewModelUiStateSettingsText1.getVisibility();
                }
                if (viewModelUiStateLocalEnabledVisibility != null) {
                    // read viewModel.uiState.value.localEnabledVisibility.visibility
                    viewModelUiStateLocalEnabledVisibilityVisibility = viewModelUiStateLocalEnabledVisibility.getVisibility();
                }
                if (viewModelUiStateAssistantSelectionVisibility != null) {
                    // read viewModel.uiState.value.assistantSelectionVisibility.visibility
                    viewModelUiStateAssistantSelectionVisibilityVisibility = viewModelUiStateAssistantSelectionVisibility.getVisibility();
                }
                if (viewModelUiStateSettingsButton != null) {
                    // read viewModel.uiState.value.settingsButton.visibility
                    viewModelUiStateSettingsButtonVisibility = viewModelUiStateSettingsButton.getVisibility();
                }
                if (viewModelUiStateAssistantAppText1 != null) {
                    // read viewModel.uiState.value.assistantAppText.visibility
                    viewModelUiStateAssistantAppTextVisibility = viewModelUiStateAssistantAppText1.getVisibility();
                    // read viewModel.uiState.value.assistantAppText.text
                    viewModelUiStateAssistantAppTextText = viewModelUiStateAssistantAppText1.getText();
                }
                if (viewModelUiStateFirmwareText1 != null) {
                    // read viewModel.uiState.value.firmwareText.visibility
                    viewModelUiStateFirmwareTextVisibility = viewModelUiStateFirmwareText1.getVisibility();
                    // read viewModel.uiState.value.firmwareText.text
                    viewModelUiStateFirmwareTextText = viewModelUiStateFirmwareText1.getText();
                }
                if (viewModelUiStateFirmwareButton1 != null) {
                    // read viewModel.uiState.value.firmwareButton.visibility
                    viewModelUiStateFirmwareButtonVisibility = viewModelUiStateFirmwareButton1.getVisibility();
                    // read viewModel.uiState.value.firmwareButton.text
                    viewModelUiStateFirmwareButtonText = viewModelUiStateFirmwareButton1.getText();
                }
                // The proceed button takes its enabled flag, text and visibility all from this one
                // state.
                if (viewModelUiStateProceedButton1 != null) {
                    // read viewModel.uiState.value.proceedButton.enabled
                    viewModelUiStateProceedButtonEnabled = viewModelUiStateProceedButton1.getEnabled();
                    // read viewModel.uiState.value.proceedButton.text
                    viewModelUiStateProceedButtonText = viewModelUiStateProceedButton1.getText();
                    // read viewModel.uiState.value.proceedButton.visibility
                    viewModelUiStateProceedButtonVisibility = viewModelUiStateProceedButton1.getVisibility();
                }
                if (viewModelUiStatePairingButtonVisibility1 != null) {
                    // read viewModel.uiState.value.pairingButtonVisibility.visibility
                    viewModelUiStatePairingButtonVisibilityVisibility = viewModelUiStatePairingButtonVisibility1.getVisibility();
                }
        }
        // Mask 0xe covers flags 1, 2 and 3: the assistant type flow, the view model, and a full
        // invalidate.
        if ((dirtyFlags & 0xeL) != 0) {



                // Registered under local field id 1, which onFieldChange routes to the assistant
                // type handler.
                if (viewModel != null) {
                    // read viewModel.voiceAssistantType
                    viewModelVoiceAssistantType = viewModel.getVoiceAssistantType();
                }
            // liveData = viewModel.voiceAssistantType
            androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelVoiceAssistantType);


            // The value is compared by identity with each enum constant, so at most one of the
            // three booleans is true, and a null value leaves all three false.
            if (viewModelVoiceAssistantType != null) {
                // read viewModel.voiceAssistantType.value
                viewModelVoiceAssistantTypeValue = viewModelVoiceAssistantType.getValue();
            }


            // read viewModel.voiceAssistantType.value == AMAZON
            viewModelVoiceAssistantTypeValueAMAZON = viewModelVoiceAssistantTypeValue == com.prirador.domain.entities.focal.VoiceAssistantType.AMAZON;
            // read viewModel.voiceAssistantType.value == LOCAL
            viewModelVoiceAssistantTypeValueLOCAL = viewModelVoiceAssistantTypeValue == com.prirador.domain.entities.focal.VoiceAssistantType.LOCAL;
            // read viewModel.voiceAssistantType.value == GOOGLE
            viewModelVoiceAssistantTypeValueGOOGLE = viewModelVoiceAssistantTypeValue == com.prirador.domain.entities.focal.VoiceAssistantType.GOOGLE;
        }
        // Uses the same mask as the block above, so the check states are written exactly when they
        // have just been computed. Each radio button is checked only when its constant matches the
        // current type.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.amazonAlexaButton, viewModelVoiceAssistantTypeValueAMAZON);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.googleAssistantButton, viewModelVoiceAssistantTypeValueGOOGLE);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.localAssistantButton, viewModelVoiceAssistantTypeValueLOCAL);
        }
        // Only flag 3 selects this block, and it is set by invalidateAll. The listener fields are
        // final, so there is nothing new to attach on ordinary changes.
        if ((dirtyFlags & 0x8L) != 0) {

            this.amazonAlexaButton.setOnClickListener(this.mCallback7);
            this.appButton.setOnClickListener(this.mCallback9);
            this.backButton.setOnClickListener(this.mCallback4);
            this.firmwareButton.setOnClickListener(this.mCallback8);
            this.googleAssistantButton.setOnClickListener(this.mCallback6);
            this.localAssistantButton.setOnClickListener(this.mCallback5);
            this.proceedButton.setOnClickListener(this.mCallback11);
            this.settingsButton.setOnClickListener(this.mCallback10);
        }
        // Some views share a value. The app and firmware dividers take the visibility of their
        // text views, and localDivider and localText both follow localEnabledVisibility, so a text
        // and its divider are always shown or hidden together.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appButton, viewModelUiStateAssistantAppButtonText);
            this.appButton.setVisibility(viewModelUiStateAssistantAppButtonVisibility);
            this.appDivider.setVisibility(viewModelUiStateAssistantAppTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appText, viewModelUiStateAssistantAppTextText);
            this.appText.setVisibility(viewModelUiStateAssistantAppTextVisibility);
            this.assistantRadioGroup.setVisibility(viewModelUiStateAssistantSelectionVisibilityVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firmwareButton, viewModelUiStateFirmwareButtonText);
            this.firmwareButton.setVisibility(viewModelUiStateFirmwareButtonVisibility);
            this.firmwareDivider.setVisibility(viewModelUiStateFirmwareTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firmwareText, viewModelUiStateFirmwareTextText);
            this.firmwareText.setVisibility(viewModelUiStateFirmwareTextVisibility);
            this.localDivider.setVisibility(viewModelUiStateLocalEnabledVisibilityVisibility);
            this.localText.setVisibility(viewModelUiStateLocalEnabledVisibilityVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelUiStateTitle);
            // pairingText takes its visibility from the pairing button visibility state, not from
            // a text state.
            this.pairingText.setVisibility(viewModelUiStatePairingButtonVisibilityVisibility);
            // With a null proceed state this is false, so the button is shown disabled.
            this.proceedButton.setEnabled(viewModelUiStateProceedButtonEnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.proceedButton, viewModelUiStateProceedButtonText);
            this.proceedButton.setVisibility(viewModelUiStateProceedButtonVisibility);
            this.settingsButton.setVisibility(viewModelUiStateSettingsButtonVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.settingsText, viewModelUiStateSettingsTextText);
            this.settingsText.setVisibility(viewModelUiStateSettingsTextVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Routes a click by the source id fixed in the constructor; an id with no case does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.garmevio.voiceassistant.VoiceAssistantViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // The model is read into a local once and then checked, so a click that arrives
                // with no model set is ignored instead of throwing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onBackPressed();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.garmevio.voiceassistant.VoiceAssistantViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull_1 = false;



                viewModelJavaLangObjectNull_1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull_1) {




                    // Only the selection is reported here. The check states shown by the radio
                    // buttons are rewritten from voiceAssistantType on the pass that flag 1
                    // triggers.
                    viewModel.onVoiceAssistantSelected(com.prirador.domain.entities.focal.VoiceAssistantType.LOCAL);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                com.garmevio.voiceassistant.VoiceAssistantViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull_2 = false;



                viewModelJavaLangObjectNull_2 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull_2) {




                    viewModel.onVoiceAssistantSelected(com.prirador.domain.entities.focal.VoiceAssistantType.GOOGLE);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                com.garmevio.voiceassistant.VoiceAssistantViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull_3 = false;



                viewModelJavaLangObjectNull_3 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull_3) {




                    viewModel.onVoiceAssistantSelected(com.prirador.domain.entities.focal.VoiceAssistantType.AMAZON);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel
                com.garmevio.voiceassistant.VoiceAssistantViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull_4 = false;



                viewModelJavaLangObjectNull_4 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull_4) {




                    viewModel.onFirmwareButtonPressed();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewModel
                com.garmevio.voiceassistant.VoiceAssistantViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull_5 = false;



                viewModelJavaLangObjectNull_5 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull_5) {




                    viewModel.onInstallAssistantButtonPressed();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // viewModel
                com.garmevio.voiceassistant.VoiceAssistantViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull_6 = false;



                viewModelJavaLangObjectNull_6 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull_6) {




                    viewModel.onSettingsAssistantButtonPressed();
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // viewModel
                com.garmevio.voiceassistant.VoiceAssistantViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull_7 = false;



                viewModelJavaLangObjectNull_7 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull_7) {




                    // Id 8 comes only from mCallback11, the listener attached to proceedButton.
                    viewModel.onProceedPressed();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.uiState
        flag 1 (0x2L): viewModel.voiceAssistantType
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
