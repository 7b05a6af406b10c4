package com.ralbenor.appentrance.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBindingKtx;

import com.ralbenor.appentrance.BR;
import com.ralbenor.appentrance.viewmodel.PrivacyViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Binds fragment_privacy_policy to a PrivacyViewModel. Dirty bits: 0x1 privacyTitle, 0x2
 * privacyText, 0x4 logoSource, 0x8 privacyPolicyButtonVisibility (the local field ids 0 to 3),
 * 0x10 a new model, 0x20 a full rebind.
 */
public class FragmentPrivacyPolicyBindingImpl extends FragmentPrivacyPolicyBinding {
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final Button mboundView4;
    @NonNull
    private final Button mboundView5;
    @NonNull
    private final Button mboundView6;

    public FragmentPrivacyPolicyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }
    private FragmentPrivacyPolicyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4, (TextView) bindings[3]);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.privacyMessageFullText.setTag(null);
        this.mboundView4 = (Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (Button) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (Button) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Each click reads the model at click time, so a later setViewModel is followed.
        this.mboundView4.setOnClickListener(v -> { PrivacyViewModel m = mViewModel; if (m != null) m.onPrivacyPolicyClick(); });
        this.mboundView5.setOnClickListener(v -> { PrivacyViewModel m = mViewModel; if (m != null) m.onAgreeClick(); });
        this.mboundView6.setOnClickListener(v -> { PrivacyViewModel m = mViewModel; if (m != null) m.onDisagreeClick(); });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        if (BR.viewModel == variableId) {
            setViewModel((PrivacyViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PrivacyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId < 4) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PrivacyViewModel viewModel = mViewModel;
        MutableStateFlow<String> title = viewModel != null ? viewModel.getPrivacyTitle() : null;
        MutableStateFlow<android.text.SpannableString> text = viewModel != null ? viewModel.getPrivacyText() : null;
        MutableStateFlow<Integer> logo = viewModel != null ? viewModel.getLogoSource() : null;
        MutableStateFlow<Integer> visibility = viewModel != null ? viewModel.getPrivacyPolicyButtonVisibility() : null;
        if ((dirtyFlags & 0x30L) != 0) {
            // A new model: follow its flows instead of the old ones.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, title);
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, text);
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, logo);
            ViewDataBindingKtx.updateStateFlowRegistration(this, 3, visibility);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.mboundView2.setText(title != null ? title.getValue() : null);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.privacyMessageFullText.setText(text != null ? text.getValue() : null);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            Integer logoId = logo != null ? logo.getValue() : null;
            this.mboundView1.setImageResource(logoId != null ? logoId : 0);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            Integer visible = visibility != null ? visibility.getValue() : null;
            this.mboundView4.setVisibility(visible != null ? visible : View.VISIBLE);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
