package com.ralbenor.nstream.ui.browse;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.UpnpManager;
import com.ralbenor.upnp.list.UPNPHistoryRestorer;
import com.ralbenor.upnp.list.UPnPRow;

/**
 * Holds which browser the old browse screens show. Every change of type posts
 * BrowserEvent.TYPE_CHANGED, which BrowserUIFragment answers by rebuilding its stack; the type is
 * kept under "pref_browse_last_type" so the next connection opens the same browser.
 */
public class BrowserUIHelper {

    public enum BrowserEvent {
        TYPE_CHANGED
    }

    /**
     * The user info of a TYPE_CHANGED notification: the root the new browser opens at, if any.
     */
    public static class BrowserChanged {
        private final Object _root;

        public BrowserChanged(Object root) {
            _root = root;
        }

        public Object getRoot() {
            return _root;
        }
    }

    private static BrowserUIHelper _instance;

    private Device.BrowserType _type = Device.BrowserType.NONE;
    private DataSourceBrowse _pendingDataSource;
    private BrowserViewController _pendingController;
    private boolean _restoreUPnPHistory;

    // rows fetched while restoring UPnP history, kept for the restorer to reuse
    private UPnPRow[] _cachedRows;
    private String _cachedQuery;
    private String _cachedStringQuery;
    private int _cachedFirstRow;
    private int _cachedPageSize;
    private int _cachedTotalRows;

    public static synchronized BrowserUIHelper instance() {
        if (_instance == null) {
            _instance = new BrowserUIHelper();
        }
        return _instance;
    }

    public Device.BrowserType getType() {
        return _type;
    }

    public void setType(Device.BrowserType type) {
        setType(type, null);
    }

    public void setType(Device.BrowserType type, Object root) {
        _type = (type == null) ? Device.BrowserType.NONE : type;
        // A data source browser is only reachable through the data source it was given, so it is
        // not kept as the last browser.
        if (_type != Device.BrowserType.DATA_SOURCE) {
            AppPrefs.setPreference("pref_browse_last_type", _type.name());
        }
        NotificationCentre.instance().postNotification(BrowserEvent.TYPE_CHANGED, this, new BrowserChanged(root));
    }

    public void setDataSourceTypeWithDataSource(DataSourceBrowse dataSource) {
        _pendingDataSource = dataSource;
        setType(Device.BrowserType.DATA_SOURCE);
    }

    /**
     * Returns the data source given to setDataSourceTypeWithDataSource, once.
     */
    public DataSourceBrowse popDataSource() {
        DataSourceBrowse dataSource = _pendingDataSource;
        _pendingDataSource = null;
        return dataSource;
    }

    public void setTypeAndPushController(Device.BrowserType type, BrowserViewController controller) {
        _pendingController = controller;
        setType(type);
    }

    /**
     * Returns the controller given to setTypeAndPushController, once.
     */
    public BrowserViewController getPendingController() {
        BrowserViewController controller = _pendingController;
        _pendingController = null;
        return controller;
    }

    public boolean getRestoreUPnPHistory() {
        return _restoreUPnPHistory;
    }

    public void setRestoreUPnPHistory(boolean restore) {
        _restoreUPnPHistory = restore;
    }

    public void cancelRestoreUPnPHistory() {
        _restoreUPnPHistory = false;
        _clearCachedRows();
    }

    public void popUPnPHistoryStack() {
        UpnpManager.getInstance().popUPnPHistory();
    }

    public void onLowMemory() {
        _clearCachedRows();
    }

    public void cacheRows(UPnPRow[] rows, String query, String stringQuery, int firstRow, int pageSize, int totalRows, int treeDepth) {
        _cachedRows = rows;
        _cachedQuery = query;
        _cachedStringQuery = stringQuery;
        _cachedFirstRow = firstRow;
        _cachedPageSize = pageSize;
        _cachedTotalRows = totalRows;
    }

    /**
     * Returns the cached rows when they answer the same query and page, or null.
     */
    public UPNPHistoryRestorer.CachedRows getCachedRows(String query, String stringQuery, int firstRow, int pageSize) {
        if (_cachedRows == null || firstRow != _cachedFirstRow || pageSize != _cachedPageSize
                || !_equal(query, _cachedQuery) || !_equal(stringQuery, _cachedStringQuery)) {
            return null;
        }
        return new UPNPHistoryRestorer.CachedRows(_cachedRows, pageSize, _cachedRows.length, _cachedTotalRows);
    }

    private void _clearCachedRows() {
        _cachedRows = null;
        _cachedQuery = null;
        _cachedStringQuery = null;
    }

    private static boolean _equal(String a, String b) {
        return (a == null) ? (b == null) : a.equals(b);
    }
}
