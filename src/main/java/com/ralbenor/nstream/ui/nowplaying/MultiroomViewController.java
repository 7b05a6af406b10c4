/*
 * Serves as the list adapter for a multiroom panel, building one row per client from the
 * subclass's client list, unlinked rows first, then linked rows, then the local device, then an
 * optional group or party row. Each row pulls its audio state by id from a shared MRVolumeManager
 * and registers for feedback, while ViewHolders bind to and unbind from rows as the list recycles
 * views. Slider and mute events go out through those audio states. The "Master" state is derived
 * from the streaming rows: it is clamped to their highest volume and muted only when all of them
 * are muted, and moving it shifts each streaming row by the same amount. onCreateView must run
 * before the list asks for views, because it stores the inflater and builds the rows, and cleanUp
 * stops the volume manager and drops the rows.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.color.MaterialColors;
import com.prirador.domain.entities.ProductType;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.MultiroomClient;
import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.ui.SwitchButton;
import com.ralbenor.ui.Debounced;
import com.ralbenor.ui.MultiClientTouchDelegate;
import com.ralbenor.uniti.UnitiConnectionManagerDelegate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Subclasses provide the clients, their joining and leaving state and the switch listeners; the
 * party-mode hooks default to off with no listener.
 */
public abstract class MultiroomViewController extends BaseAdapter implements AbsListView.RecyclerListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, NotificationCentre.NotificationReceiver, DialogInterface.OnKeyListener {

    private static final String TAG = MultiroomViewController.class.getSimpleName();

    private static final int CELL_COLOUR_HEADER = 0xFF000000;
    /**
     * These colour constants are theme attribute ids, not colours; Row.setViews resolves each
     * against the row's view with MaterialColors.getColor.
     */
    private static final int CELL_COLOUR_GROUP = R.attr.colorSurface;
    private static final int CELL_COLOUR_LINKED = R.attr.colorSurface;
    private static final int CELL_COLOUR_LOCAL = R.attr.colorSurface;
    private static final int CELL_COLOUR_UNLINKED = android.R.attr.colorBackground;

    /**
     * A message code on _handler; while a message with this code is queued, GroupVolumeRow shows
     * its party switch as checked even if isPartyMode is still false.
     */
    protected static final int PARTY_MODE_PENDING = 1;

    protected ProductId productId;
    /**
     * Main-looper handler that also carries the delayed stop-sending runnable; cleanUp clears
     * every callback and message on it.
     */
    protected Handler _handler;

    private MRVolumeManager _volumeManager;
    /**
     * Null until createRowArray first runs and again after cleanUp; getCount and getView
     * dereference it without a check.
     */
    private List<Row> _rowArray;
    /**
     * Set by createRowArray; they decide which kind of group row is appended.
     */
    private int _linkedCount;
    private int _unlinkedCount;
    private AbsListView _tableView;
    private LayoutInflater _inflater;

    /**
     * True except while a slider is being dragged; when true, even non-user progress changes on
     * client rows re-clamp the master volume.
     */
    private boolean _adjustMaster;

    /**
     * whether we know about any unknown devices that we need to inject into the device manager
     */
    private boolean _knownUnknownDevices;

    /**
     * Turns sending off once the 1000 ms after a slider release have passed.
     */
    private final Runnable _stopSendingRunnable = new Runnable() {
        @Override
        public void run() {
            _volumeManager.setSending(false);
        }
    };

    protected MultiroomViewController(ProductId productId) {
        super();
        this.productId = productId;
        _handler = new Handler(Looper.getMainLooper());
        _adjustMaster = true;
        _volumeManager = new MRVolumeManager();
        // The manager is started here, so every controller needs a matching cleanUp to stop it.
        _volumeManager.start();
    }

    /**
     * Removes the notification receiver first so no rebuild can run while teardown is in progress,
     * then stops the manager and drops every pending handler task, including the stop-sending
     * runnable.
     */
    public void cleanUp() {
        NotificationCentre.instance().removeReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);

        _volumeManager.stop();
        _handler.removeCallbacksAndMessages(null);

        // Each row deregisters its volume listener and detaches from its view holders before the
        // list is dropped.
        for (Row row : _rowArray) {
            row.cleanUp();
        }
        _rowArray = null;
    }

    @Override
    public void onClick(View v) {
        // Mute buttons are tagged with their VolumeRow in VolumeRow.setViews, so any other tag is
        // ignored.
        Object tag = v.getTag();
        if (tag instanceof Row) {
            Row row = (Row) tag;
            MRAudioState audioState= row.getAudioState();

            // Toggles the row's mute: a row that is currently unmuted sends mute=true, and the
            // button is activated to match straight away.
            boolean on = !audioState.getMute();
            audioState.sendMute(on);
            v.setActivated(on);

            // Muting the master pushes the same state to every streaming row, including the local
            // one; muting a single row instead recomputes whether the group counts as muted.
            if (row.isMaster()) {
                for (Row r : _rowArray) {
                    if (r.isStreaming()) {
                        MRAudioState rowState = r.getAudioState();
                        rowState.sendMuteWithFeedback(on);
                    }
                }

            } else {
                updateGroupMute();
            }
        }
    }

    /**
     * The master ends up muted only if every streaming row is muted. ThisRow always streams, so
     * the local device alone can be enough: for example, with local muted and one linked client
     * unmuted, the result is false.
     */
    private void updateGroupMute() {
        boolean allMuted = true;
        for (Row r : _rowArray) {
            if (r.isStreaming() && !r.getAudioState().getMute()) {
                allMuted = false;
                break;
            }
        }
        MRAudioState masterAudioState = _volumeManager.getStateForMRId("Master");
        masterAudioState.sendMuteWithFeedback(allMuted);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Device device = DeviceManager.deviceManager().getDevice(this.productId);

        // Volume keys pressed while the dialog is showing go to the device's own volume
        // controller; other key actions are not consumed.
        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN:
            return device.getVolumeController().onKeyDown(keyCode, event);
        case KeyEvent.ACTION_UP:
            return device.getVolumeController().onKeyUp(keyCode, event);
        default:
            return false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Object tag = seekBar.getTag();
        if (tag instanceof Row) {
            Row row = (Row) tag;
            MRAudioState audioState = row.getAudioState();

            // A client row only sends its volume when the user moved it, but the master is
            // re-clamped both for user moves and for feedback-driven updates, except during a drag
            // on another slider.
            if (!row.isMaster()) {
                if (fromUser && audioState != null) {
                    audioState.sendVolume(progress);
                }
                if (fromUser || _adjustMaster) {
                    clampMasterSlider();
                }

            }
            else if (fromUser) {
                // The difference is taken before sending, so it uses the master's previous volume.
                // For example, moving the master from 50 to 60 gives diff -10, and a streaming row
                // at 30 is sent 40.
                int diff = audioState.getVolume() - progress;
                if (diff != 0) {
                    List<Row> rows = _rowArray;
                    audioState.sendVolume(progress);
                    for (Row r : rows) {
                        if (r.isStreaming()) {
                            MRAudioState rowState = r.getAudioState();
                            rowState.sendVolumeWithFeedback(rowState.getVolume() - diff);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancelling any pending stop keeps sending on across drags that follow each other
        // quickly.
        _handler.removeCallbacks(_stopSendingRunnable);
        _volumeManager.setSending(true);
        _adjustMaster = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        _adjustMaster = true;
        // Sending stays enabled for 1000 ms after release before the runnable turns it off.
        _handler.postDelayed(_stopSendingRunnable, 1000);
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        if (notification.getType() == DeviceManager.Notification.DISCOVERED_DEVICES) {
            // Rebuilds only when the last build met a client with no known Device, so unrelated
            // discoveries do not reset the list.
            if (_knownUnknownDevices) {
                listUpdated();
            }
        }
    }

    /**
     * Returns false for the listed product types, so linked rows for those devices hide their
     * volume controls.
     */
    private boolean shouldShowMRVolumeForDevice(Device device) {
        ProductType type = device.getProductType();

        return !(type == ProductType.NDS || type == ProductType.NDX || type == ProductType.ND5XS || type == ProductType.ND5XS2 || type == ProductType.NDX2 || type == ProductType.ND555);
    }

    void createRowArray() {
        Row row;
        List<MultiroomClient> multiroomClients = getMultiroomClients();

        List<Row> linked = new ArrayList<>(multiroomClients.size());
        List<Row> unlinked = new ArrayList<>(multiroomClients.size());
        List<Row> rows = new ArrayList<>(multiroomClients.size());

        // Reset on every build so only this build's missing devices can trigger a rebuild on
        // discovery.
        _knownUnknownDevices = false;

        for (MultiroomClient client : multiroomClients) {
            Device device = DeviceManager.deviceManager().deviceForIPAddress(client.getIpAddress());
            // A multiroom client that is not leaving counts as linked. A client that is leaving or
            // not linked gets a row only if its Device is known, and it then shows a spinner while
            // joining or leaving.
            if (client.isMRClient() && !isClientLeavingMultiroom(client)) {
                client.setShowSpinner(false);
                if (device != null) {
                    client.setShowVolume(shouldShowMRVolumeForDevice(device));
                }
                else {
                    // With no Device the volume stays hidden and the IP is injected into the
                    // device manager; the resulting discovery notification rebuilds the list.
                    client.setShowVolume(false);
                    _knownUnknownDevices = true;
                    DeviceManager.deviceManager().injectDeviceByIpAddress(client.getIpAddress());
                }
                row = new ClientRow(client);
                // -1 means the volume has not been received yet
                if (row.getAudioState().getVolume() == -1) {
                    // The device passed here is null when the client's IP was just injected.
                    row.getAudioState().sendInitialQueries(device);
                }
                linked.add(row);
            }
            else if (device != null) {
                client.setShowVolume(false);
                client.setShowSpinner(isClientJoiningMultiroom(client) || isClientLeavingMultiroom(client));
                unlinked.add(new ClientRow(client));
            }
            else {
                // Clients with no known Device that are not linked get no row at all, only an
                // injection request.
                _knownUnknownDevices = true;
                DeviceManager.deviceManager().injectDeviceByIpAddress(client.getIpAddress());
            }
        }

        _linkedCount = linked.size();
        _unlinkedCount = unlinked.size();

        // Final order, for example 2 unlinked and 1 linked clients: unlinked, unlinked, linked,
        // local device, group row with volume.
        rows.addAll(unlinked);
        rows.addAll(linked);
        rows.add(new ThisRow(productId));

        if (_linkedCount > 0) {
            rows.add(new GroupVolumeRow(hasPartyMode(), true));
        }
        else if (_unlinkedCount > 0 && hasPartyMode()) {
            rows.add(new GroupVolumeRow(true, false));
        }
        _rowArray = rows;
        // Both master updates need the finished row list; clampMasterSlider returns early while
        // _rowArray is null.
        clampMasterSlider();
        updateGroupMute();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept for getView, which runs after this method returns.
        _inflater = inflater;
        _tableView = (AbsListView) inflater.inflate(R.layout.ui_nowplaying__mr_view, container, false);
        _tableView.setVerticalScrollBarEnabled(false);
        _tableView.setAdapter(this);

        // Rows are built before the receiver is registered, so the first build cannot be
        // interrupted by a discovery-triggered rebuild.
        listUpdated();
        NotificationCentre.instance().registerReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);
        return _tableView;
    }

    protected int getLinkedCount() {
        return _linkedCount;
    }

    protected int getUnlinkedCount() {
        return _unlinkedCount;
    }

    protected void listUpdated() {
        // Old rows must deregister from the volume manager and release their holders before new
        // rows register for the same ids.
        if (_rowArray != null) {
            for (Row r : _rowArray) {
                r.cleanUp();
            }
            _rowArray = null;
        }
        createRowArray();
        this.notifyDataSetChanged();
    }

    protected abstract List<MultiroomClient> getMultiroomClients();
    protected abstract boolean isClientJoiningMultiroom(MultiroomClient client);
    protected abstract boolean isClientLeavingMultiroom(MultiroomClient client);
    protected abstract CompoundButton.OnCheckedChangeListener getOnClientSwitchedListener();
    /**
     * Returning null leaves the party switch with no listener.
     */
    protected CompoundButton.OnCheckedChangeListener getOnPartyModeSwitchedListener() {
        return null;
    }


    protected boolean hasPartyMode() {
        return false;
    }

    protected boolean isPartyMode() {
        return false;
    }

    /**
     * Sets the master to the highest volume among streaming rows, but only when none of them
     * reports an unknown (negative) volume. For example, volumes 20 and 35 set the master to 35,
     * while 20 and -1 leave it unchanged.
     */
    protected void clampMasterSlider() {
        if (_rowArray == null) return;
        boolean isHighest = true;
        int maxVol = 0;

        for (Row row : _rowArray) {
            if (row.isStreaming()) {
                int rowVol = row.getAudioState().getVolume();
                if (rowVol > maxVol) {
                    maxVol = rowVol;
                }
                else if (rowVol < 0) {
                    isHighest = false;
                }
            }
        }

        if (isHighest) {
            MRAudioState masterState = _volumeManager.getStateForMRId("Master");
            masterState.sendVolumeWithFeedback(maxVol);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return _rowArray.size();
    }

    @Override
    public int getViewTypeCount() {
        // Header cells form one view type and every other cell the second; the rows built here all
        // use the volume cell.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < _rowArray.size()) {
            return (_rowArray.get(position).cellId == R.id.ui_nowplaying__mr_header_cell) ? 0 : 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return (position < _rowArray.size()) ? _rowArray.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= _rowArray.size()) return null;
        ViewHolder vh = null;
        Row row = _rowArray.get(position);

        // A recycled view is reused only when its id matches the row's cell id; otherwise a fresh
        // layout is inflated and a new holder is created for it.
        if (convertView == null || convertView.getId() != row.cellId) {
            convertView = _inflater.inflate(row.cellLayout, parent, false);
        }
        else {
            Object tag = convertView.getTag();
            if (tag instanceof ViewHolder) {
                vh = (ViewHolder) tag;
            }
        }

        if (vh == null) {
            vh = new ViewHolder(convertView, row);
            convertView.setTag(vh);
            row.setViews(vh);
        }
        else if (vh.row != row) {
            if (vh.row != null) {
                vh.row.unsetViews(vh);
            }
            vh.row = row;
            row.setViews(vh);
        }

        return convertView;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        Object tag = view.getTag();

        if (tag instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) tag;

            if (vh.row != null) {
                vh.row.unsetViews(vh);
            }
            vh.row = null;
            view.setTag(null);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Caches a cell's subviews; the volume views are looked up only when the layout has a volume
     * group. Each holder points back at one row, or at null once that row is cleaned up or the
     * view is scrapped.
     */
    private class ViewHolder implements MRVolumeFeedbackListener {
        public View root;

        public TextView rendererNameLabel;
        public TextView textLabel2;
        public SwitchButton accessoryView;
        public ProgressBar spinner;
        public View volumeGroup;
        public TextView volumeLabel;
        public SeekBar volumeSlider;
        public Debounced muteButton;

        public Row row;

        public ViewHolder(View v, Row r) {
            root = v;
            rendererNameLabel = (TextView) v.findViewById(R.id.ui_nowplaying__mr_renderer_name_label);
            textLabel2 = (TextView) v.findViewById(R.id.ui_nowplaying__mr_text_label_2);
            accessoryView = (SwitchButton) v.findViewById(R.id.ui_nowplaying__mr_accessory_button);
            spinner = (ProgressBar) v.findViewById(R.id.ui_nowplaying_mr_connecting_spinner);

            volumeGroup = v.findViewById(R.id.ui_nowplaying__mr_volume_group);
            if (volumeGroup != null) {
                volumeLabel = (TextView) volumeGroup.findViewById(R.id.ui_nowplaying__mr_volume_label);
                volumeSlider = (SeekBar) volumeGroup.findViewById(R.id.ui_nowplaying__mr_volume_slider);
                muteButton = (Debounced) volumeGroup.findViewById(R.id.ui_nowplaying__mr_mute_button);
            }

            row = r;
        }

        @Override
        public void onVolumeChanged(final int newVol) {
            // Feedback may arrive on another thread, so it is reposted to the view's UI thread.
            // The label shows the value converted to the device's scale, while the slider keeps
            // the raw value.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                volumeSlider.setVisibility(View.VISIBLE);
                updateSliderVolume(newVol);
                volumeLabel.setText(Integer.toString(MRAudioState.convertToDeviceVolume(newVol)));
            }
            else {
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewHolder.this.onVolumeChanged(newVol);
                    }
                });
            }
        }

        @Override
        public void onMuteChanged(final boolean mute) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                muteButton.setActivated(mute);
                // A client's mute change recomputes the group mute; the master row skips this.
                if (row != null && !row.isMaster()) {
                    updateGroupMute();
                }
            }
            else {
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewHolder.this.onMuteChanged(mute);
                    }
                });
            }
        }

        void updateSliderVolume(int volume) {
            // A negative volume means unknown: the slider sits at 0, disabled and half
            // transparent, until a real value arrives.
            if (volume >= 0) {
                volumeSlider.setProgress(volume);
                volumeSlider.setEnabled(true);
                volumeSlider.setAlpha(1f);
            }
            else {
                volumeSlider.setProgress(0);
                volumeSlider.setEnabled(false);
                volumeSlider.setAlpha(0.5f);
            }
        }
    }

    private class Row {
        public int cellId;
        public int cellLayout;
        public int backgroundColour;

        /**
         * Copy-on-write lets feedback callbacks iterate a snapshot while getView or
         * onMovedToScrapHeap add and remove holders.
         */
        protected Set<ViewHolder> _vhs = new CopyOnWriteArraySet<>();

        public void cleanUp() {
            // Only holders still pointing at this row are cleared, so a holder already rebound to
            // another row keeps its binding.
            for (ViewHolder vh: _vhs) {
                if (vh.row == this) {
                    vh.row = null;
                }
            }
            _vhs.clear();
        }

        protected void setViews(ViewHolder vh) {
            _vhs.add(vh);
            // The stored colour is an attribute id, resolved against this view's theme.
            vh.root.setBackgroundColor(MaterialColors.getColor(vh.root, backgroundColour));
        }

        protected void unsetViews(ViewHolder vh) {
            _vhs.remove(vh);
        }

        protected void expandHitArea(View v) {
            // Grows the touch area of the given view by the margin_large dimension in pixels.
            int extra = NStreamApplication.getResourceContext().getResources().getDimensionPixelSize(R.dimen.margin_large);
            MultiClientTouchDelegate.expandHitArea(v, extra);
        }

        /**
         * The base row has no audio state and takes no part in the group: it is not streaming and
         * not the master.
         */
        public MRAudioState getAudioState() {
            return null;
        }

        public boolean isStreaming() {
            return false;
        }

        public boolean isMaster() {
            return false;
        }

        public String getId() {
            return null;
        }
    }

    /**
     * The local device's row. It always counts as streaming, so it joins the master clamp and
     * mute, shows no switch, and shows a volume slider only when the device's default control type
     * is a slider.
     */
    private class ThisRow extends VolumeRow {

        String mrId;

        public ThisRow (ProductId deviceUid) {
            super();

            Device device = DeviceManager.deviceManager().getDevice(deviceUid);
            // getDevice must return a device for this product id, because its identifier and name
            // are read here without a check.
            this.mrId = device.getMRClientIdentifier();

            initVolumeData(this.mrId, device.getFriendlyName(),
                    false,
                    device.getDefaultVolumeControlType() == UnitiConnectionManagerDelegate.VolumeType.SLIDER,
                    CELL_COLOUR_LOCAL, false);
        }

        @Override
        public String getId() {
            return mrId;
        }

        @Override
        public boolean isStreaming() {
            return true;
        }
    }

    /**
     * Uses the id "Master", which is the same state that clampMasterSlider and updateGroupMute
     * write. In party mode it is titled for party mode and shows the switch; otherwise it is
     * titled as group volume.
     */
    private class GroupVolumeRow extends VolumeRow {
        public GroupVolumeRow(boolean partyMode, boolean showVolumeControl) {
            super("Master",
                    (partyMode) ? NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_multiroom_party_mode)
                            : NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_multiroom_group_volume),
                    partyMode, showVolumeControl, CELL_COLOUR_GROUP, false);
        }

        @Override
        public String getId() {
            return "Master";
        }

        @Override
        protected void setViews(ViewHolder vh) {
            super.setViews(vh);
            if (showAccessoryView) {
                // The listener is removed before setChecked so that restoring the state does not
                // fire the party-mode listener.
                vh.accessoryView.setOnCheckedChangeListener(null);
                vh.accessoryView.setChecked(isPartyMode() || _handler.hasMessages(PARTY_MODE_PENDING));
                vh.accessoryView.setOnCheckedChangeListener(getOnPartyModeSwitchedListener());

                // With both the switch and the volume shown, the title names party mode, so the
                // second label names group volume. This must follow super.setViews, which hides
                // that label.
                if (showVolumeControl) {
                    vh.textLabel2.setVisibility(View.VISIBLE);
                    vh.textLabel2.setText(NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_multiroom_group_volume));
                }
            }
        }

        @Override
        public boolean isMaster() {
            return true;
        }
    }

    private class ClientRow extends VolumeRow {
        public MultiroomClient client;

        public ClientRow(MultiroomClient client) {
            super(client.getMRClientIdentifier(),
                    client.getMRClientName(),
                    true, client.shouldShowVolume(),
                    (client.isMRClient()) ? CELL_COLOUR_LINKED : CELL_COLOUR_UNLINKED,
                    client.shouldShowSpinner());
            this.client = client;
        }

        @Override
        public String getId() {
            return client.getMRClientIdentifier();
        }

        @Override
        public boolean isStreaming() {
            return client.isMRClient();
        }

        @Override
        protected void setViews(ViewHolder vh) {
            super.setViews(vh);

            vh.accessoryView.setOnCheckedChangeListener(null);
            // A leaving client shows its switch off even though it is still linked.
            vh.accessoryView.setChecked(client.isMRClient() && !isClientLeavingMultiroom(client));
            // The listener reads the client from these tags: the plain tag holds the multiroom id
            // and the R.id.title key holds the UDN.
            vh.accessoryView.setTag(client.getMRClientIdentifier());
            vh.accessoryView.setTag(R.id.title, client.getMRUDN());
            vh.accessoryView.setOnCheckedChangeListener(getOnClientSwitchedListener());
        }
    }

    private class VolumeRow extends Row implements MRVolumeFeedbackListener {
        public boolean showAccessoryView;
        boolean showSpinner;
        public boolean showVolumeControl;
        public MRAudioState audioState;
        public String title;
        protected boolean _checkScaling;
        
        protected VolumeRow() {
            super();
            cellId = R.id.ui_nowplaying__mr_volume_cell;
            cellLayout = R.layout.ui_nowplaying__mr_volume_cell;
            backgroundColour = CELL_COLOUR_UNLINKED;
        }

        @Override
        public void cleanUp() {
            // Deregisters before the base cleanup, so no feedback reaches holders after they are
            // released.
            _volumeManager.deregisterListener(audioState, this);
            super.cleanUp();
        }

        @Override
        public void onVolumeChanged(int volume) {
            // Unknown volume is clamped to 0 here, so feedback always leaves the slider enabled.
            // Only setViews can show the disabled state.
            if (volume < 0) {
                volume = 0;
            }
            for (ViewHolder vh : _vhs) {
                vh.onVolumeChanged(volume);
            }
        }

        @Override
        public void onMuteChanged(boolean onOff) {
            for (ViewHolder vh : _vhs) {
                vh.onMuteChanged(onOff);
            }
        }

        @Override
        public MRAudioState getAudioState() {
            return this.audioState;
        }

        protected VolumeRow(String id, String name, boolean showSwitch, boolean showVol, int colour, boolean link) {
            this();
            initVolumeData(id, name, showSwitch, showVol, colour, link);
        }

        protected void initVolumeData(String id, String name, boolean showSwitch, boolean showVol, int colour, boolean link) {
            // Rows with the same id share one audio state from the manager; the row then registers
            // for that id's feedback.
            audioState = _volumeManager.getStateForMRId(id);
            _checkScaling = true;
            _volumeManager.registerListener(id, this);

            title = name;
            showAccessoryView = showSwitch;
            showVolumeControl = showVol;
            backgroundColour = colour;
            this.showSpinner = link;
        }

        @Override
        protected void setViews(ViewHolder vh) {
            super.setViews(vh);

            vh.rendererNameLabel.setText(title);

            if (showVolumeControl) {
                int volume = audioState.getVolume();
                // the group slider starts at zero until a volume is known
                if (volume == -1 && isMaster()) {
                    volume = 0;
                }
                vh.volumeGroup.setVisibility(View.VISIBLE);

                // Listeners are cleared before setMax and setProgress, so binding a recycled view
                // cannot send a volume or toggle mute.
                vh.volumeSlider.setOnSeekBarChangeListener(null);
                vh.volumeSlider.setTag(this);
                // The maximum is set before the progress so the progress is not cut to the
                // previous row's maximum.
                vh.volumeSlider.setMax(audioState.getMaxVolume());

                vh.updateSliderVolume(volume);
                vh.volumeSlider.setOnSeekBarChangeListener(MultiroomViewController.this);

                vh.muteButton.setOnClickListener(null);
                vh.muteButton.setTag(this);
                vh.muteButton.setActivated(audioState.getMute());
                vh.muteButton.setOnClickListener(MultiroomViewController.this);
            }
            else {
                // INVISIBLE rather than GONE keeps the row height the same whether or not volume
                // is shown.
                vh.volumeGroup.setVisibility(View.INVISIBLE);
            }

            // While the spinner shows, the switch visibility is left untouched.
            if (showSpinner) {
                vh.spinner.setVisibility(View.VISIBLE);
            }
            else {
                vh.spinner.setVisibility(View.GONE);
                if (showAccessoryView) {
                    vh.accessoryView.setVisibility(View.VISIBLE);
                }
                else {
                    vh.accessoryView.setVisibility(View.GONE);
                }
            }

            expandHitArea(vh.accessoryView);
            expandHitArea((View) vh.accessoryView.getParent());

            // The second label is hidden for every row; GroupVolumeRow shows it again after this
            // call.
            vh.textLabel2.setVisibility(View.GONE);
        }
    }

}
