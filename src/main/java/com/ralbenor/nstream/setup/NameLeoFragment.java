package com.ralbenor.nstream.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.sharedui.products.ProductIcons;

/**
 * Setup step to give the Core a name.
 */
public class NameLeoFragment extends EditConfigBaseFragment {

    /**
     * The name entered by the user.
     */
    private String mName = "";

    /**
     * Get the entered name string.
     *
     * @return entered hostname or empty string.
     */
    public String getName() {
        return mName;
    }

    /*
     * (non-Javadoc)
     *
     * @see androidx.fragment.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui_setup_leo__step_3_name_leo, container, false);

        ImageView leoImage = contentView.findViewById(R.id.ui_setup_leo__leo_image);

        // There is no spinner to hide before quitting. initControls still runs when dev is null,
        // so the edit field exists but starts empty.
        Device dev = getClickedDeviceOrQuit(null);
        initControls(contentView, R.id.ui_setup_leo__edit_name, R.id.pbWorking, R.id.ui_setup_leo__next_btn);

        if (dev != null) {
            _leoEditText.setText(dev.getFriendlyName());
            leoImage.setImageDrawable(ProductIcons.imageResourceForDeviceType(dev.getProductType(), container.getContext()));
        }

        return contentView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see androidx.fragment.app.Fragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
        // _leoEditText is assigned by initControls in onCreateView, which runs before onStart.
        _leoEditText.requestFocus();
        Context ctx = getActivity();
        if (ctx != null) {
            InputMethodManager inputMgr = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.showSoftInput(_leoEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Accept the user's input. If the device is a Core this fragment will set the Core's host name and wait for it to
     * reconnect, otherwise it continues with the next screen.
     */
    @Override
    protected void processEnteredText(Device dev, String text) {
        // The field and the Next button stay disabled while the hostname request runs. On error
        // the progress bar is hidden and the field and button are enabled again.
        _pbWorking.setVisibility(View.VISIBLE);
        _leoEditText.setEnabled(false);
        _leoNext.setEnabled(false);

        // The name is recorded before the request, so getName returns it whatever the outcome.
        mName = text;
        if (dev instanceof Leo) {
            Leo leo = (Leo) dev;
            leo.setHostname(text, new LeoRootObject.OnResult<Boolean>() {

                @Override
                public void result(Boolean success, Throwable throwable) {
                    // Results that arrive after the fragment has left the resumed state are
                    // dropped.
                    if (!isResumed()) {
                        return;
                    }
                    // The Boolean result is not inspected. Any result without a throwable starts
                    // the reconnect polling from the base class.
                    if (throwable != null && throwable instanceof Throwable) {
                        _pbWorking.setVisibility(View.GONE);
                        _leoEditText.setEnabled(true);
                        _leoNext.setEnabled(true);
                        NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, NameLeoFragment.this, "set hostname failed: " + throwable.getMessage());
                    } else {
                        waitForReconnect();
                    }
                }
            });
        } else {
            // Devices that are not a Leo skip renaming and go directly to the first next screen.
            NotificationCentre.instance().postNotification(_args.nextScreen[0], this, _args.nextData[0]);
        }
    }
}
