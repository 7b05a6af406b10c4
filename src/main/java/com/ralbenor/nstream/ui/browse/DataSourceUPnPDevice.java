package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.UpnpManager;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.service.CtrlPointService;
import com.ralbenor.upnp.service.PlatinumLibNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The media servers found on the network, by name. Choosing one browses its content; the list
 * follows servers coming and going.
 */
public class DataSourceUPnPDevice extends DataSourceComplex implements NotificationCentre.NotificationReceiver {

    private List<UPNPDevice> _servers = new ArrayList<>();

    public DataSourceUPnPDevice(ProductId productId) {
        super(productId);
        _title = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_heading_upnp_servers);
        NotificationCentre.instance().registerReceiver(this, PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED);
        _loadServers();
    }

    private void _loadServers() {
        CtrlPointService upnp = UpnpManager.getInstance().getUPnP();
        UPNPDevice[] servers = (upnp == null) ? null : upnp.getMediaServers();
        List<UPNPDevice> list = (servers == null) ? new ArrayList<UPNPDevice>() : new ArrayList<>(Arrays.asList(servers));
        Collections.sort(list, new Comparator<UPNPDevice>() {
            @Override
            public int compare(UPNPDevice a, UPNPDevice b) {
                return String.valueOf(a.getFriendlyName()).compareToIgnoreCase(String.valueOf(b.getFriendlyName()));
            }
        });
        _servers = list;
        if (_browserViewContainer != null) {
            _browserViewContainer.showNoResults(_servers.isEmpty());
        }
        postNotifyDataSetChanged();
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        if (notification.getType() == PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED) {
            _loadServers();
        }
    }

    @Override
    public int getCount() {
        return _servers.size();
    }

    @Override
    public int getCountForHeader(int header) {
        return getCount();
    }

    @Override
    public Object getItem(int position) {
        return (position >= 0 && position < _servers.size()) ? _servers.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = prepareViewForBrowseMode(convertView, parent);
        if (view == null || position < 0 || position >= _servers.size()) {
            return view;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.index = position;
        holder.label1.setText(_servers.get(position).getFriendlyName());
        if (holder.label2 != null) {
            holder.label2.setVisibility(View.GONE);
        }
        int placeholder = NStreamApplication.getAppContext().styledResource(R.attr.ui__image_upnp_folder_placeholder_grid);
        loadImage(null, holder.imageView, parent, placeholder);
        return view;
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View cell, int idx, ProductId productId) {
        if (idx < 0 || idx >= _servers.size()) {
            return null;
        }
        UPNPDevice server = _servers.get(idx);
        return new DataSourceUPnPList(productId, server.getFriendlyName(), server, null);
    }

    @Override
    public void cleanUp() {
        NotificationCentre.instance().removeReceiver(this, PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED);
        super.cleanUp();
    }
}
