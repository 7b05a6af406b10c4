package com.ralbenor.uniti;

import com.ralbenor.NotificationCentre;
import com.ralbenor.util.Range;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one BC browse list, fetched from the product in blocks (GetRows), nearest the rows
 * shown first, until it holds the whole list (cacheFull), and kept in BCCacheBlocks: a sorted or
 * filtered list shows only the rows received, so it asks for none itself. Rows are 1-based. While
 * disabled, by its owner or globally (requestDisableCache, e.g. while presets load), it fetches
 * nothing; a miss is fetched once it is enabled again.
 */
public class UnitiBCRowCache implements NotificationCentre.NotificationReceiver {
    private static final int BLOCK_SIZE = 25;
    private static int g_disabled = 0;
    private static final List<UnitiBCRowCache> g_caches = new ArrayList<>();

    private final List<BCCacheBlock> _blocks = new ArrayList<>();
    private final UnitiBCRowCacheDelegate _delegate;
    private final UnitiConnectionManager _connectionManager;
    private int _listHandle;
    private boolean _enabled;
    private BCCacheBlock _loading;
    /** Counts the GetRows requests; only the latest one's reply is taken. */
    private int _requests;

    public UnitiBCRowCache(int listHandle, int rowCount, boolean enabled, UnitiBCRowCacheDelegate delegate,
                           UnitiConnectionManager connectionManager) {
        _listHandle = listHandle;
        _delegate = delegate;
        _connectionManager = connectionManager;
        for (int first = 1, n = 0; first <= rowCount; first += BLOCK_SIZE, n++) {
            _blocks.add(new BCCacheBlock(n, Range.makeRange(first, Math.min(BLOCK_SIZE, rowCount - first + 1))));
        }
        g_caches.add(this);
        setEnabled(enabled);
    }

    public static void requestDisableCache() {
        g_disabled++;
    }

    public static void requestEnableCache() {
        if (g_disabled > 0 && --g_disabled == 0) {
            for (UnitiBCRowCache cache : new ArrayList<>(g_caches)) cache.fetchNext();
        }
    }

    public void cleanup() {
        _enabled = false;
        _loading = null;
        g_caches.remove(this);
    }

    /** Rows have come since the delegate was last told that the cache holds what it asked for. */
    private boolean _missed;

    public boolean getEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
        if (enabled) fetchNext();
    }

    public void updateListHandle(int listHandle) {
        _listHandle = listHandle;
        clearCache();
    }

    public void clearCache() {
        _loading = null;
        for (BCCacheBlock block : _blocks) block.setBlockInUse(false);
        fetchNext();
    }

    /** The row at a 1-based index, or null while it is being fetched. */
    public UnitiBCRow getRow(int index) {
        for (BCCacheBlock block : _blocks) {
            if (block.isRowInRange(index)) {
                if (!block.isUsed()) {
                    block.setBlockInUse(true);
                    fetchNext();
                }
                return block.getRow(index);
            }
        }
        return null;
    }

    /** Asks for a block not yet full, nearest the delegate's top row first. */
    private void fetchNext() {
        if (!_enabled || g_disabled > 0 || _loading != null) return;
        BCCacheBlock next = null;
        int top = _delegate.getTopRow();
        for (BCCacheBlock block : _blocks) {
            if (!block.isFull()
                    && (next == null || Math.abs(block.getFirstRow() - top) < Math.abs(next.getFirstRow() - top))) next = block;
        }
        if (next == null) {
            // Told only after rows came: telling it on every call (as setEnabled makes one) had the
            // delegate reload, re-enable the cache and so call again at once, in a loop.
            if (_missed) { _missed = false; _delegate.cacheMissResolved(); }
            if (_delegate instanceof UnitiBCRowCacheDelegateOpt) ((UnitiBCRowCacheDelegateOpt) _delegate).cacheFull();
            return;
        }
        next.setBlockInUse(true);
        _loading = next;
        if (_delegate instanceof UnitiBCRowCacheDelegateOpt) ((UnitiBCRowCacheDelegateOpt) _delegate).cacheFilling();
        // A late reply to a request made before the cache was cleared is dropped.
        final int request = ++_requests;
        _connectionManager.browseGetRows(next.getFirstRow(), next.getLastRow() - next.getFirstRow() + 1, _listHandle,
                notification -> { if (request == _requests) onReceive(notification); });
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        BCCacheBlock block = _loading;
        if (block == null || !block.isUsed()) {
            _loading = null;
            return;
        }
        _loading = null;
        Object info = notification.getUserInfo();
        List<UnitiBCRow> rows = info instanceof BCMessageGetRows ? ((BCMessageGetRows) info).getRows() : new ArrayList<UnitiBCRow>();
        for (UnitiBCRow row : rows) block.addRowToBlock(row);
        if (!block.isFull()) block.incrementLoadAttempts();
        if (_delegate instanceof UnitiBCRowCacheDelegateRowBlock) {
            ((UnitiBCRowCacheDelegateRowBlock) _delegate).rowsReceived(rows.toArray(new UnitiBCRow[0]));
        } else if (_delegate instanceof UnitiBCRowCacheDelegateOpt) {
            for (UnitiBCRow row : rows) ((UnitiBCRowCacheDelegateOpt) _delegate).rowReceived(row);
        }
        _missed = true;
        fetchNext();
    }
}
