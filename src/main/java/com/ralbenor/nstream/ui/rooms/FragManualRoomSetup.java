/*
 * Lets the user add a device by typing its IPv4 address, then waits to see whether it appears and
 * is reachable. On the keyboard's Done action the text is checked against the dotted pattern and a
 * 0 to 255 range per part, and is rejected if it is already in the manual list. A valid address is
 * stored in _addedAddress and passed to DeviceManager.addManualDevice, and a check is scheduled
 * three seconds later, which a DISCOVERED_DEVICES notification runs early. The check either
 * navigates to the room list or removes the address and shows an error; it is cancelled in onStop
 * and rerun in onStart while an address is pending.
 */
package com.ralbenor.nstream.ui.rooms;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.ui.FragmentBase;
import com.ralbenor.ui.AlertView;
import com.ralbenor.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragManualRoomSetup extends FragmentBase implements NotificationCentre.NotificationReceiver
{
    /**
     * Only checks shape: four groups of one to three digits separated by dots, anchored at both
     * ends, so a group of 999 passes here and is rejected by the range loop in the Done handler.
     */
    private static final Pattern IP_ADDRESS_PATTERN = Pattern.compile("^([0-9]{1,3})\\.([0-9]{1,3})\\.([0-9]{1,3})\\.([0-9]{1,3})$");

    /**
     * Set in onAttach from the host context and used by _checkAdded to go to the room list.
     */
    IRoomsNavigate _onNavigateListener;
    private EditText _etIpAddress;
    private View _waiting;
    /**
     * Address awaiting confirmation; it is non-null from a successful Done until _checkAdded finds
     * a device for it, and it gates both the notification handler and the check.
     */
    private String _addedAddress;
    private Handler _handler = new Handler();
    /**
     * A single Runnable instance is kept so that removeCallbacks cancels exactly the check that
     * was posted.
     */
    private Runnable _checkAddedAfterDelay = new Runnable()
    {
        @Override
        public void run()
        {
            _checkAdded();
        }
    };

    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreate(Bundle)} will be called after this.
     *
     * @param context the context that we are attached
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // The host activity must implement IRoomsNavigate; otherwise attaching fails with a
            // message naming the host.
            _onNavigateListener = (IRoomsNavigate) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement IRoomsNavigate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.ui_rooms__add_room_manually, container, false);

        _etIpAddress = (EditText) rootView.findViewById(R.id.ui_rooms__ip_address);
        _waiting = rootView.findViewById(R.id.ui_rooms__waiting);

        _etIpAddress.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only Done is handled; other actions return false so the editor applies its
                // default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    boolean valid;
                    int errTitle = 0;
                    int errMsg = 0;

                    String address = _etIpAddress.getText().toString();
                    Matcher m = IP_ADDRESS_PATTERN.matcher(address);
                    valid = m.matches();

                    if (valid)
                    {
                        // Groups 1 to 4 are the four numbers; each must be 0 to 255, and the -1
                        // fallback from parsing is rejected too.
                        for (int i = 1; i < 5; ++i)
                        {
                            // A value such as 300 in the last group matches the pattern but fails
                            // here, so the whole entry is rejected.
                            int n = StringUtils.parseInt(m.group(i), -1);
                            if (n < 0 || n > 255)
                            {
                                valid = false;
                                break;
                            }
                        }
                    }
                    if (!valid)
                    {
                        errTitle = R.string.ui_str_nstream_rooms_ip_address_invalid_title;
                        errMsg = R.string.ui_str_nstream_rooms_ip_address_invalid_msg;
                    }
                    else if (DeviceManager.deviceManager().getManualDeviceAddresses().contains(address))
                    {
                        valid = false;
                        errTitle = R.string.ui_str_nstream_rooms_ip_address_already_added_error;
                        errMsg = R.string.ui_str_nstream_rooms_ip_address_already_added_msg;
                    }
                    if (valid)
                    {
                        // Hidden while the field still holds focus, since _hideKeyboard needs the
                        // focused view's window token.
                        _hideKeyboard();
                        _addedAddress = address;
                        _waiting.setVisibility(View.VISIBLE);
                        DeviceManager.deviceManager().addManualDevice(_addedAddress);
                        // If no discovery notification arrives sooner, the check runs after 3000
                        // ms; if the device is still unknown then, nothing changes and the waiting
                        // view stays up.
                        _handler.postDelayed(_checkAddedAfterDelay, 3000);
                    }
                    else
                    {
                        AlertView.Builder builder = new AlertView.Builder(getActivity());
                        builder.setTitle(errTitle);
                        builder.setMessage(errMsg);
                        builder.setPositiveButton(R.string.ui_str_nstream_general_ok, null);
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                // Dismissing the error returns focus and the keyboard to the field
                                // for another try.
                                _openInputField();
                            }
                        });
                        builder.show();
                    }
                    // Returning true consumes Done whether or not the address was accepted.
                    return true;
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registered only while started; onStop removes it, so no checks run against a stopped
        // fragment.
        NotificationCentre.instance().registerReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);

        _waiting.setVisibility(View.GONE);

        // A check cancelled in onStop is run again for an add still pending.
        if (_addedAddress != null)
            _handler.post(_checkAddedAfterDelay);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        _openInputField();

        try
        {
            // Requires an AppCompatActivity host for the support action bar; the subtitle is set
            // empty.
            ActionBar ab = ((AppCompatActivity)getContext()).getSupportActionBar();
            ab.setTitle(R.string.ui_str_nstream_rooms_add_manually);
            ab.setSubtitle("");
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(getContext().toString());
        }
    }

    @Override
    public void onPause()
    {
        _hideKeyboard();
        super.onPause();
    }

    @Override
    public void onStop()
    {
        NotificationCentre.instance().removeReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);
        // Cancels a pending delayed check while keeping _addedAddress, so onStart can run the
        // check again.
        _handler.removeCallbacks(_checkAddedAfterDelay);
        super.onStop();
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification)
    {
        // Other notification types, and any notification while nothing is pending, are ignored.
        if (_addedAddress != null && notification.getType() == DeviceManager.Notification.DISCOVERED_DEVICES)
        {
            // The delayed check is cancelled because this notification runs it now; if the device
            // is still not found, no new check is scheduled.
            _handler.removeCallbacks(_checkAddedAfterDelay);
            _checkAdded();
        }
    }

    /**
     * Does nothing until DeviceManager knows a device for the pending address; then it clears the
     * pending state and either navigates or reports the address as not found.
     */
    private void _checkAdded()
    {
        if (_addedAddress != null)
        {
            Device d = DeviceManager.deviceManager().deviceForIPAddress(_addedAddress);
            if (d != null)
            {
                // Copied because _addedAddress is cleared next but the address is still needed for
                // the removal and the message.
                String addr = _addedAddress;
                _waiting.setVisibility(View.GONE);
                // Cleared before acting so that later notifications or a rerun from onStart do
                // nothing.
                _addedAddress = null;

                // A device that exists but is not available is treated as not found.
                if (d.isAvailable())
                    _onNavigateListener.showFragment(RoomsActivity.RoomsScreen.RoomList);
                else
                {
                    DeviceManager.deviceManager().removeManualDevice(addr);

                    AlertView.Builder builder = new AlertView.Builder(getActivity());
                    builder.setTitle(R.string.ui_str_nstream_rooms_ip_address_not_found_error);
                    // The message takes the address as its format argument.
                    builder.setMessage(getString(R.string.ui_str_nstream_rooms_ip_address_not_found_msg, addr));
                    builder.setPositiveButton(R.string.ui_str_nstream_general_ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            _openInputField();
                        }
                    });

                    DeviceManager.deviceManager().removeManualDevice(addr);
                    builder.show();
                }
            }
        }
    }

    private void _hideKeyboard()
    {
        Activity a = getActivity();
        View v = a == null ? null : a.getCurrentFocus();
        IBinder token = v == null ? null : v.getWindowToken();
        // Returns early when there is no activity, no focused view or no window token.
        if (token == null) return;

        InputMethodManager imm = (InputMethodManager)a.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    private void _openInputField()
    {
        Activity a = getActivity();
        // The input service needs a live activity, so a detached or finishing fragment gets no
        // focus or keyboard.
        if (a != null && !a.isFinishing())
        {
            _etIpAddress.requestFocus();

            InputMethodManager imm = (InputMethodManager)a.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
            {
                imm.showSoftInput(_etIpAddress, 0);
            }
        }
    }
}
