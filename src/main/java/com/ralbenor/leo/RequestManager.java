/*
 * Loads a filtered, sorted list of objects in pages through an ItemGetter and reports progress to
 * an UpdateListener. The first page is fetched directly; its size is the limit if one is given,
 * else 150. When that page shows more items remain, pages of 600 are submitted to a single-thread
 * executor and appended to one shared cache list. The current executor also serves as a generation
 * token: each callback captures it and drops its result once stopRequest, checkChanged or cleanUp
 * has replaced it. checkChanged fetches the first page again and reloads only when the total count
 * differs.
 */
package com.ralbenor.leo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestManager<T extends LeoRootObject> {

    private static final String TAG = "RequestManager";

    /**
     * completed is true when progress reaches 100 and on any failure; progressPercent comes from
     * _progress().
     */
    public interface UpdateListener<T extends LeoRootObject> {
        void onRequestManagerUpdated(RequestManager<T> requestManager, boolean completed, int progressPercent, Throwable error);
    }

    /**
     * Fetches toGet items from offset start; the callback's returned value is used as the total
     * number of matching items, not as the page size.
     */
    public interface ItemGetter<T extends LeoRootObject> {
        void getItems(int start, int toGet, Filter[] filters, SortOption[] sorts, LeoRootObject.OnListResult<T> result);
    }

    protected static final int DEFAULT_BATCH_SIZE = 600;

    protected ThreadPoolExecutor _requestExecutor;
    protected BlockingQueue<Runnable> _requestQueue;
    /**
     * Size of the first page; the constructor replaces it with a positive limit, so a limited
     * request is normally satisfied by its first fetch.
     */
    protected int _initialBatchSize = 150;

    /**
     * Effective total: the count reported by the getter, capped by a positive limit.
     */
    protected int _totalCount = 0;
    /**
     * Items received so far; together with _totalCount it drives _progress().
     */
    protected int _count = 0;

    protected List<List<T>> _data = new ArrayList<>();
    /**
     * Holds the first page's list itself, which later pages grow in place with addAll; dataObjects
     * returns this same list.
     */
    protected List<T> _objectCache = new ArrayList<>();

    protected final UpdateListener<T> _closure;
    protected final ItemGetter<T> _itemGetter;
    protected final int _limit;

    protected final LeoProduct _leo;
    protected final Filter[] _filter;
    protected final SortOption[] _sort;

    public RequestManager(LeoProduct leo, ItemGetter<T> itemGetter, Filter[] filters, SortOption sort, UpdateListener<T> closure) {
        this(leo, itemGetter, 0, filters, sort, closure);
    }

    public RequestManager(LeoProduct leo, ItemGetter<T> itemGetter, int limit, Filter[] filters, SortOption sort, UpdateListener<T> closure) {
        _initRequestQueue();

        this._filter = filters;
        // The single sort is wrapped in a one-element array, so a null sort becomes an array
        // holding null.
        this._sort = new SortOption[]{sort};
        this._leo = leo;
        this._itemGetter = itemGetter;
        this._limit = limit;

        if (limit > 0) {
            _initialBatchSize = limit;
        }

        // A null listener is replaced by a no-op, so callbacks can call _closure without null
        // checks.
        if (closure != null) {
            this._closure = closure;
        } else {
            this._closure = new UpdateListener<T>() {
                @Override
                public void onRequestManagerUpdated(RequestManager<T> requestManager, boolean completed, int progressPercent, Throwable error) {
                }
            };
        }
    }

    /**
     * Integer percentage, rounded down: 150 of 1000 gives 15. A total of zero counts as done, and
     * the result can pass 100 if more items arrive than the total.
     */
    protected int _progress() {
        if (_totalCount == 0) {
            return 100;
        } else {
            return (_count * 100) / _totalCount;
        }
    }

    public void cleanUp() {
        if (_requestExecutor != null) {
            // shutdownNow interrupts the running page and drops queued ones; with the field null,
            // _queueRemainingDownloads returns early and outstanding callbacks see a different
            // executor.
            _requestExecutor.shutdownNow();
            _requestExecutor = null;
        }
    }

    public void stopRequest() {
        // Installing a new executor cancels the run: queued pages are dropped, and every
        // outstanding callback sees a different executor and returns without touching the cache.
        _initRequestQueue();
    }

    /**
     * The result reports only whether issuing the first fetch threw; loaded data and fetch errors
     * arrive through the UpdateListener.
     */
    public void startRequest(final LeoRootObject.OnResult<Boolean> result) {
        Exception error = null;
        try {
            startRequest();
        } catch (Exception e) {
            error = e;
        }
        if (result != null) {
            result.result(error == null, error);
        }
    }

    public void startRequest() throws Exception {
        // Captured as this run's token and compared in the callback to detect a later stopRequest,
        // checkChanged or cleanUp.
        final Executor myExecutor = _requestExecutor;

        _itemGetter.getItems(0, _initialBatchSize, _filter, _sort, new LeoRootObject.OnListResult<T>() {
            @Override
            public void result(List<T> result, int start, int returned, Throwable error) {
                if (myExecutor != _requestExecutor) {
                    // request cancelled
                    return;
                }
                if (result != null && error == null) {
                    _objectCache = result;

                    // With limit 100 and 2500 available the total is 100; with no limit it is
                    // 2500.
                    _totalCount = (_limit > 0 && _limit < returned ? _limit : returned);
                    _count = result.size();

                    int progress = _progress();
                    // When the first page already holds everything, for example 150 of 150,
                    // completion is reported and no further pages are queued.
                    if (progress >= 100) {
                        _closure.onRequestManagerUpdated(RequestManager.this, true, 100, null);
                    } else {
                        _closure.onRequestManagerUpdated(RequestManager.this, false, progress, null);
                        _queueRemainingDownloads();
                    }
                } else {
                    // A failure is reported as completed at 100 with the error, and the cache is
                    // left as it was.
                    _closure.onRequestManagerUpdated(RequestManager.this, true, 100, error);
                }
            }
        });
    }

    public void checkChanged(final LeoRootObject.OnResult<Boolean> result) {
        Exception error = null;
        try {
            checkChanged();
        } catch (Exception e) {
            error = e;
        }
        if (result != null) {
            result.result(error == null, error);
        }
    }

    public void checkChanged() throws Exception {
        final Executor myExecutor = _requestExecutor;

        _itemGetter.getItems(0, _initialBatchSize, _filter, _sort, new LeoRootObject.OnListResult<T>() {
            @Override
            public void result(List<T> result, int start, int returned, Throwable error) {
                if (myExecutor != _requestExecutor) {
                    // request cancelled
                    return;
                }
                if (result != null && error == null) {
                    // Only a change in the effective total counts as a change; an equal total
                    // leaves the cache, counters and listener untouched, even if item contents
                    // differ.
                    if ((_limit > 0 && _limit < returned ? _limit : returned) != _totalCount) {
                        // Must come before _queueRemainingDownloads so new pages go to the fresh
                        // executor, while pages of the previous run are dropped or ignored.
                        _initRequestQueue();
                        _objectCache = result;

                        _totalCount = (_limit > 0 && _limit < returned ? _limit : returned);
                        _count = result.size();

                        int progress = _progress();
                        if (progress >= 100) {
                            _closure.onRequestManagerUpdated(RequestManager.this, true, 100, null);
                        } else {
                            _closure.onRequestManagerUpdated(RequestManager.this, false, progress, null);
                            _queueRemainingDownloads();
                        }
                    } else {
                        // just use old objects
                    }
                } else {
                    _closure.onRequestManagerUpdated(RequestManager.this, true, 100, error);
                }
            }
        });
    }

    protected void _queueRemainingDownloads() {
        final Executor myExecutor = _requestExecutor;

        // Null after cleanUp, in which case nothing is queued.
        if (myExecutor == null) {
            return;
        }

        // at least one further page is always requested
        int page = _initialBatchSize;
        do {
            final int nextOffset = page;
            myExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Checked again when the task runs, because the request may have been
                        // cancelled while the task sat in the queue.
                        if (_itemGetter != null && myExecutor == _requestExecutor) {
                            _itemGetter.getItems(nextOffset, DEFAULT_BATCH_SIZE, _filter, _sort, new LeoRootObject.OnListResult<T>() {
                                @Override
                                public void result(List<T> result, int start, int returned, Throwable error) {
                                    if (myExecutor != _requestExecutor) {
                                        // request cancelled
                                        return;
                                    }
                                    // A null list ends the run as completed at the current
                                    // progress, with the error; pages still queued keep running.
                                    if (result == null) {
                                        _closure.onRequestManagerUpdated(RequestManager.this, true, _progress(), error);
                                        return;
                                    }

                                    // Appends to the shared cache as callbacks arrive; with one
                                    // executor thread, tasks start in offset order.
                                    _objectCache.addAll(result);

                                    _count += result.size();

                                    int progress = _progress();
                                    _closure.onRequestManagerUpdated(RequestManager.this, progress >= 100, progress, null);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // exception ignored
                    }
                }
            });
            page += DEFAULT_BATCH_SIZE;
        } while (page < _totalCount);
    }

    public List<T> dataObjects() {
        return _objectCache;
    }

    public T get(int index) {
        // Out-of-range indexes, including ones not loaded yet, return null rather than throwing.
        if (index >= 0 && index < _objectCache.size()) {
            return _objectCache.get(index);
        }
        return null;
    }

    private void _initRequestQueue() {
        if (_requestExecutor != null) {
            _requestExecutor.shutdownNow();
        }

        // Unbounded queue, so submissions are rejected only after shutdown.
        _requestQueue = new LinkedBlockingQueue<Runnable>();
        // One core and one maximum thread run queued pages strictly one at a time.
        _requestExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                _requestQueue, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // The thread name includes this manager's toString so queues can be told apart.
                return new Thread(r, "Request queue thread for " + RequestManager.this);
            }
        }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // Rejected tasks are dropped with no action in every case.
                if (!executor.isTerminating() && !executor.isTerminated() && !executor.isShutdown()) {
                    // TODO Log error
                }
            }
        });
    }
}
