/*
 * Provides settings screens with a shared view model and a loading overlay driven by a set of
 * pending tokens. showLoading puts an opaque, clickable FrameLayout with a centred spinner on top
 * of a host ViewGroup and keeps both in _root and _progress. hideLoading removes the overlay but
 * keeps the host, while endLoading also forgets the host. Subclasses call waitFor and
 * stopWaitingFor around work, and after each change updateLoadingStatus either ends loading when
 * nothing is pending or shows or raises the overlay. ucmIfUniti gives the current product's
 * connection manager only when the device is a Uniti device.
 */
package com.ralbenor.nstream.ui.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.google.android.material.color.MaterialColors;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.UnitiDevice;
import com.ralbenor.nstream.ui.Animations;
import com.ralbenor.uniti.UnitiConnectionManager;

import java.util.HashSet;
import java.util.Set;

public class FragSettingsBase extends SettingsFragment {

    private static final String TAG = FragSettingsBase.class.getSimpleName();
    private ViewGroup _root;
    private FrameLayout _progress;
    /**
     * Tokens for outstanding work; the overlay stays while any is present. Being a set, adding the
     * same token twice and then removing it once leaves it empty.
     */
    private Set<Object> _waitingFor = new HashSet<Object>();

    protected FragSettingsViewModel fragSettingsViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each create starts with no pending tokens.
        _waitingFor.clear();
        FragSettingsViewModel.Factory factory = new FragSettingsViewModel.Factory(getProductId());
        // Scoped to the activity, so fragments of the same activity get one shared
        // FragSettingsViewModel; the factory and its product id are used only when the provider
        // first creates it.
        fragSettingsViewModel =
                new ViewModelProvider(requireActivity(), factory).get(FragSettingsViewModel.class);
    }

    @Override
    public void onDestroy() {
        _waitingFor.clear();
        super.onDestroy();
    }

    protected void loadResources(int id) {
        // Skipped when detached, since both calls need the activity; with false, setDefaultValues
        // applies the defaults only if they have not been set before.
        if (getActivity() != null) {
            PreferenceManager.setDefaultValues(getActivity(), id, false);
            addPreferencesFromResource(id);
        }
    }

    protected void guardShowDialog(AlertDialog.Builder builder) {
        // Any exception from show is caught and ignored, so a dialog that cannot be shown is
        // simply not shown.
        try {
            builder.show();
        } catch (Exception ex) {
        }
    }

    protected void guardShowDialog(Dialog dialog) {
        try {
            dialog.show();
        } catch (Exception ex) {
        }
    }

    // Hosts the loading overlay in the fragment view if it is a FrameLayout or RelativeLayout,
    // otherwise in the nearest such ancestor of the container
    protected void startLoading(View frgView, ViewGroup container) {
        View parent = container;
        // The search starts from the container rather than the fragment view, and the fragment
        // view is used directly when it can already host the overlay.
        if (!(frgView instanceof FrameLayout) && !(frgView instanceof RelativeLayout)) {
            while (!(parent instanceof FrameLayout) && !(parent instanceof RelativeLayout)) {
                ViewParent parentGroup = parent.getParent();
                // The walk stops at the top of the hierarchy, at a view that is its own parent, or
                // at a parent that is not a View; the overlay then goes on the fragment view,
                // which showLoading ignores unless it is a ViewGroup.
                if ((parentGroup == null) || (parentGroup == parent) ||
                        !(parentGroup instanceof View)) {
                    showLoading(frgView);
                    return;
                }
                parent = (View) parentGroup;
            }

            frgView = parent;
        }
        showLoading(frgView);
    }

    protected void showLoading() {
        showLoading(_root);
    }

    protected void showLoading(final View parent) {
        // Only a ViewGroup can host the overlay; for any other view, or null, nothing happens and
        // _root and _progress keep their values.
        if (parent instanceof ViewGroup) {
            FrameLayout.LayoutParams layoutParentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            FrameLayout.LayoutParams layoutProgressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            // Remembered so hideLoading and the no-argument showLoading use the same host.
            _root = (ViewGroup) parent;

            layoutProgressParams.gravity = Gravity.CENTER;

            _progress = new FrameLayout(parent.getContext());
            // Clickable so taps on the overlay are consumed and do not reach the preferences
            // underneath.
            _progress.setClickable(true);
            _progress.setBackgroundColor(MaterialColors.getColor(_progress, android.R.attr.colorBackground));
            _progress.addView(new ProgressBar(parent.getContext()), layoutProgressParams);

            // Added last, so it is drawn above the host's existing children; MATCH_PARENT makes it
            // cover the whole host.
            _root.addView(_progress, layoutParentParams);
        }
    }

    protected void hideLoading() {
        hideLoading(true);
    }

    protected void hideLoading(boolean animate) {
        // Nothing to remove when no overlay is showing, so repeated calls do nothing.
        if ((_root == null) || (_progress == null)) {
            return;
        }

        _progress.clearAnimation();

        if (animate) {
            // Copied to locals so the end action removes this overlay even after _progress is
            // cleared or replaced.
            final ViewGroup root = _root;
            final View progress = _progress;

            // An animator runs on the frame clock, so the opaque overlay is gone once the fade has
            // run; a view animation only runs while the overlay is drawn, and left it over the page.
            progress.animate().alpha(0).setInterpolator(Animations.FADE_INTERPOLATOR).setDuration(500)
                    .withEndAction(() -> root.removeView(progress));
        } else {
            _root.removeView(_progress);
        }

        // Cleared at once even while the fade runs, so a later bringLoadingForward creates a fresh
        // overlay; _root is kept for showLoading().
        _progress = null;
    }

    protected void endLoading() {
        endLoading(true);
    }

    protected void endLoading(boolean animate) {
        hideLoading(animate);
        // With the host forgotten, showLoading() without an argument does nothing until
        // startLoading or showLoading(View) sets one again.
        _root = null;
    }

    protected void bringLoadingForward() {
        if (_progress == null) {
            showLoading();
        } else {
            _progress.bringToFront();
        }
    }

    protected void waitFor(Object object) {
        _waitingFor.add(object);
        updateLoadingStatus(true);
    }

    protected void stopWaitingFor(Object object) {
        _waitingFor.remove(object);
        updateLoadingStatus(true);
    }

    protected boolean isWaiting() {
        return !_waitingFor.isEmpty();
    }

    /**
     * Example: after waitFor(a) and waitFor(b), stopWaitingFor(a) only brings the overlay forward;
     * stopWaitingFor(b) empties the set and ends loading, which also clears _root.
     */
    protected void updateLoadingStatus(boolean animate) {
        if (_waitingFor.isEmpty()) {
            endLoading(animate);
        } else {
            bringLoadingForward();
        }
    }

    protected UnitiConnectionManager ucmIfUniti() {
        // Gives null for a device of any other type and, since instanceof is false for null, when
        // getDevice returns null.
        Device device = DeviceManager.deviceManager().getDevice(getProductId());
        UnitiConnectionManager ucm = null;

        if (device instanceof UnitiDevice) {
            ucm = ((UnitiDevice)device).getConnectionManager();
        }

        return ucm;
    }

}
