/*
 * Fills a list view with one row per device from the device manager's available-device list, while
 * the ping list supplied through setPingedServerList only sets each row's disabled flag, matched
 * by IP address. Refresh requests are throttled: notifyDataSetChanged passes through only when
 * more than 250 ms have passed since the last refresh, and otherwise replaces a single pending
 * delayed refresh on a Handler. Rows are reused through convertView, so every branch of getView
 * resets the tags, listeners, alphas and visibilities it touches. A tap on the ready icon or on
 * the firmware status text records that row's device as last clicked and posts a request for the
 * full-screen firmware-update screen.
 */
package com.ralbenor.nstream.ui.server;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.firmware.FirmwareHelper;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.nstream.ui.MainActivity;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class ServerListAdapter extends BaseAdapter
{
    private static final String TAG = "ServerListAdapter";

    /**
     * Time of the last refresh that actually went through, in milliseconds; zero means none yet,
     * and both refresh paths update it.
     */
    private long        timeMilliOfLastRefresh = 0;
    /**
     * Throttle window in milliseconds; the deferred refresh waits this plus 50, which is 300 ms.
     */
    private final float minimumDelayBeforeUpdate = 250;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the adapter.
     */
    private Handler     throttleUpdatesHandler = new Handler();
    /**
     * Runs the deferred refresh; notifyDataSetChanged removes it before reposting it, so at most
     * one is pending at a time.
     */
    private Runnable    updateTimer = new Runnable() {
        @Override
        public void run() {
            forceNotifyDataSetChanged();
        }
    };

    private Context _context;
    /**
     * Ping results, read only in getView to copy each device's disabled flag; the row count and
     * row data come from the device manager instead.
     */
    private List<Device> _deviceList;
    private boolean _isPhoneLayout;

    public ServerListAdapter(Context context, boolean isPhoneLayout) {
        _deviceList = new ArrayList<Device>();
        _context = context;
        _isPhoneLayout = isPhoneLayout;
    }

    /**
     * Skips the throttle and stamps the time, so the next call measures its window from this
     * refresh.
     */
    private void forceNotifyDataSetChanged()
    {
        timeMilliOfLastRefresh = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    /** Throttle UI refresh updates, we don't need one for every single ping response */
    @Override
    public void notifyDataSetChanged()
    {
        // On the very first call the stamp becomes now, so the elapsed time is 0 and that first
        // refresh is deferred by 300 ms rather than made at once.
        if ( timeMilliOfLastRefresh == 0 )
            timeMilliOfLastRefresh = System.currentTimeMillis();

        // Example: last refresh at 1000 ms and a call at 1200 ms gives 200, not over 250, so the
        // timer is reposted and fires about 300 ms later; a call at 1300 ms would refresh at once.
        if (System.currentTimeMillis() - timeMilliOfLastRefresh > minimumDelayBeforeUpdate)
        {
            timeMilliOfLastRefresh = System.currentTimeMillis();
            super.notifyDataSetChanged();
        }
        else
        {
            // Removing the pending timer first means a burst of calls inside the window produces
            // one deferred refresh, 300 ms after the last of them, instead of one per call.
            throttleUpdatesHandler.removeCallbacks(updateTimer);
            throttleUpdatesHandler.postDelayed( updateTimer, (long) (minimumDelayBeforeUpdate+50) );
        }
    }

    /**
     * Only the reference is swapped; getView iterates this list directly, which is why that loop
     * retries on ConcurrentModificationException.
     */
    public void setPingedServerList(List<Device> checkedPingList) {
        _deviceList = checkedPingList;
    }

    @Override
    public int getCount() {
        // Read from the device manager on every call, not from _deviceList.
        return DeviceManager.deviceManager().getAvailableDevices().size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end gives null instead of throwing; the list is fetched a second
        // time to read the element.
        return DeviceManager.deviceManager().getAvailableDevices().size()<=position ? null : DeviceManager.deviceManager().getAvailableDevices().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, and -1 marks a position past the end.
        return DeviceManager.deviceManager().getAvailableDevices().size()<=position ? -1 : position;
    }

    /**
     * Shared by the ready icon and the status text; getView stores the row's Device as the view
     * tag, and a view with no Device tag is ignored.
     */
    private View.OnClickListener onClickShowFirmware = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ( (v.getTag()!=null) && (v.getTag() instanceof Device)) {
                Device checkedDevice = (Device) v.getTag();
                DeviceManager.deviceManager().setLastDeviceClicked(checkedDevice);
                // The device is recorded as last clicked before the screen change is posted, and
                // firmware version data is refreshed afterwards.
                NotificationCentre.instance().postNotification (MainActivity.Screen.FULLSCREEN_FIRMWARE_UPDATE, this, MainActivity.Transition.SLIDE_LEFT);
                FirmwareHelper.instance().refreshVersionData();
            }
        }
    };

    @SuppressWarnings("FieldCanBeLocal")
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // **************************************************************************************************
        // Only an available device can be connected, so check the disable flag on all list items
        // **************************************************************************************************

        // get the data item for this index/position
        final List<Device>      checkedDeviceList = DeviceManager.deviceManager().getAvailableDevices();
        // A null list or a position past the end leaves the device null, which takes the blank-row
        // branch below.
        Device                  checkedDevice = (checkedDeviceList == null) || (checkedDeviceList.size()<=position) ? null : checkedDeviceList.get(position);
        boolean                 done = false;

        if ( checkedDevice != null ) {

            String checkValue = checkedDevice.getIpAddress();

            // If _deviceList changes during the for-each, the exception restarts the whole scan
            // until one pass completes; within a pass only the first IP match is applied, because
            // of the break.
            while (!done) {
                try {
                    for (Device device : _deviceList) {
                        if (device != null) {
                            if (device.getIpAddress().equalsIgnoreCase(checkValue)) {
                                //noinspection ConstantConditions
                                if ( device.isDisabled() )
                                    checkedDevice.setDisabled(true);
                                else
                                    checkedDevice.setDisabled(false);
                                break;
                            }
                        }
                    }
                    done = true;
                } catch (ConcurrentModificationException CME) {
                    // list changed while iterating, try again
                    done = false;
                }
            }
        }

        // **************************************************************************************************
        // Inflate a view from the layout resource
        // **************************************************************************************************

        if (convertView == null) {
            LayoutInflater li = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false so the list view attaches the row itself while layout params
            // still come from the parent.
            convertView = li.inflate(R.layout.ui_server__list_item, parent, false);
        }

        // **************************************************************************************************
        // lookup view for data population
        // **************************************************************************************************

        ImageView       ivIcon = (ImageView) convertView.findViewById(R.id.icon);
        TextView        tvTitle = (TextView) convertView.findViewById(R.id.title);
        ImageView       ivReady = (ImageView) convertView.findViewById(R.id.ready);
        ProgressBar     pbWaiting = (ProgressBar) convertView.findViewById(R.id.waiting);
        TextView        tvModelName = (TextView) convertView.findViewById(R.id.tvModelName);
        TextView        tvUpdatingStatus = (TextView) convertView.findViewById(R.id.tvUpdatingStatus);

        // **************************************************************************************************
        // Populate the data into the template view using the data object
        // **************************************************************************************************

        convertView.setVisibility(View.VISIBLE);

        // Blank row: tags and listeners are cleared so a recycled view cannot open the firmware
        // screen for a device it showed earlier.
        if (checkedDevice==null) {

            ivReady.setTag(null);
            ivReady.setOnClickListener(null);

            tvUpdatingStatus.setTag(null);
            tvUpdatingStatus.setOnClickListener(null);

            ivIcon.setAlpha((float) 0);
            tvTitle.setText("");
            ivReady.setVisibility(View.GONE);
            pbWaiting.setVisibility(View.GONE);
            tvModelName.setText("");
            tvUpdatingStatus.setVisibility(View.GONE);

        } else {

            Device deviceConnectedTo = DeviceManager.deviceManager().getSelectedDevice();
            boolean isConnected = deviceConnectedTo != null && deviceConnectedTo.equals(checkedDevice);
            // The connected device gets a green title and a full-opacity icon on the tablet
            // layout, 0.3 on the phone layout; every other device has a 0.3 icon.
            if ( isConnected ) {
                tvTitle.setTextColor( _context.getResources().getColor(R.color.ui__highlight_green_std) );
                if ( _isPhoneLayout )
                    ivIcon.setAlpha((float) 0.3);
                else
                    ivIcon.setAlpha((float) 1);
            } else {
                tvTitle.setTextColor( _context.getResources().getColor(R.color.ui__browse_list_line_1_std) );
                ivIcon.setAlpha((float) 0.3);
            }

            tvTitle.setText(StringUtils.NonNull(checkedDevice.getFriendlyName()));
            tvTitle.setAlpha((float)1);

            ImageLoadGuard.setImageViewStyledResource( ivIcon, checkedDevice.getDeviceImageResource() );

            // The spinner shows only for the device that was last clicked, and only while it is
            // still connecting.
            boolean bConnecting = checkedDevice.equals( DeviceManager.deviceManager().getLastClicked() ) && ( checkedDevice.getConnectionState() == Device.ConnectionState.Connecting );
            pbWaiting.setVisibility(bConnecting ? View.VISIBLE : View.GONE);

            ivReady.setTag(checkedDevice);

            tvUpdatingStatus.setTag(checkedDevice);

            tvModelName.setText(checkedDevice.getModelName());

            // Only a value that is Boolean.TRUE counts; a null answer yields false rather than an
            // exception.
            boolean bUpdateAvailable = (checkedDevice.isFirmwareUpdateAvailable() == Boolean.TRUE );
            boolean bIsUpdating = (checkedDevice.isUpdatingFirmware());

            // Priority is update available, then updating, then disabled; the first two make the
            // status text open the firmware screen, a disabled row dims the title to 0.5 and the
            // icon to 0.05 with no listener, and the ready icon is hidden in all three.
            if (bUpdateAvailable || bIsUpdating || checkedDevice.isDisabled()) {

                View.OnClickListener disablelistener = null;

                disablelistener = onClickShowFirmware;
                tvUpdatingStatus.setVisibility(View.VISIBLE);

                if (bUpdateAvailable) {
                    tvUpdatingStatus.setText(R.string.ui_str_nstream_firmware_label_update_available);
                } else if (bIsUpdating) {
                    tvUpdatingStatus.setText(R.string.ui_str_nstream_firmware_label_updating);
                } else {
                    tvTitle.setAlpha((float)0.5);
                    ivIcon.setAlpha((float)0.05);
                    if (checkedDevice.isHidden()) {
                        tvUpdatingStatus.setText("");
                    } else {
                        tvUpdatingStatus.setText("");
                    }
                    disablelistener = null;

                }
                tvUpdatingStatus.setOnClickListener(disablelistener);
                ivReady.setOnClickListener(null);
                ivReady.setVisibility(View.GONE);

            } else {

                // Normal row: status text hidden, ready icon shown and wired to the firmware
                // screen.
                tvUpdatingStatus.setVisibility(View.GONE);
                ivReady.setOnClickListener(onClickShowFirmware);
                ivReady.setVisibility(View.VISIBLE);

                // Increase the hit rectangle of the underlying tree
                // This is a little cludgey, but I can find nothing that works without having to set individual views
                final View  parentView = (View) ivReady.getParent();
                // Posted so it runs after layout, when getHitRect returns real bounds; the rect
                // grows 50 px per side, e.g. an icon at (100,10)-(140,50) becomes
                // (50,-40)-(190,100), and touches there go to the icon. A parent holds one
                // delegate, so each bind replaces it.
                parentView.post(new Runnable() {
                    @Override
                    public void run() {
                        Rect r = new Rect();
                        ivReady.getHitRect(r);
                        r.top -= 50;
                        r.left -= 50;
                        r.bottom += 50;
                        r.right += 50;
                        parentView.setTouchDelegate(new TouchDelegate(r, ivReady));
                    }
                });
            }
        }

        return convertView;
    }
}
