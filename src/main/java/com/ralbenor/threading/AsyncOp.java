/*
 * Runs doCall on a background thread and delivers its outcome to overridable hooks on the main
 * thread. Any exception from doCall is returned as the result rather than thrown, so onPostExecute
 * sorts null, Exception and normal values into separate hooks. Each hook returns whether it
 * handled the value, unhandled ones fall to onAnyUnhandledResult, and onCallComplete always runs
 * last. When auto-retry is on and the exception is a network failure, a fresh instance of the same
 * subclass is built and run again with the same parameters after five seconds.
 */
package com.ralbenor.threading;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncOp<Params, Result> extends AsyncTask<Params, Object, Object> {
    private static final String TAG = "AsyncOp";

    private static final long RETRY_DELAY_MS = 5000;

    private static Handler DELAY_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Five threads are kept alive first, then up to 10 tasks queue, and only then do extra threads
     * start, up to 128. Idle extra threads end after 10 seconds, and work beyond 128 threads plus
     * 10 queued is rejected.
     */
    private static Executor DEFAULT_EXECUTOR = new ThreadPoolExecutor(
            5, // core pool size
            128, // max pool size
            10, // life span
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(10),
            new ThreadFactory() {
                // Threads are named "AsyncOp #1", "AsyncOp #2" and so on, and the atomic counter
                // keeps names unique across threads.
                private final AtomicInteger _count = new AtomicInteger(1);

                public Thread newThread(Runnable r) {
                    return new Thread(r, "AsyncOp #" + _count.getAndIncrement());
                }
            });

    private Params[] _params = null;
    private boolean _autoRetry = false;
    private AsyncOp<Params, Result> _originalCall = null;
    private AsyncOp<Params, Result> _retryCall = null;
    private boolean _cancelled = false;

    @SuppressWarnings("unchecked")
    @Override
    protected Object doInBackground(Params... params) {
        // The parameters are kept so that a retry runs with exactly the same arguments.
        this._params = params;
        try {
            return this.doCall(params);
        } catch (Exception e) {
            // Returning the exception moves error handling to the main thread, which is why the
            // task's result type is Object rather than Result.
            return e;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        boolean handled = false;
        if (!_cancelled) {
            try {
                if (result == null) {
                    handled = this.onNullResult();
                } else if (result instanceof Exception) {
                    // Network handling comes first; if it schedules a retry, onException is not
                    // called.
                    handled = this.handleNetworkException((Exception) result);

                    if (!handled) {
                        handled = this.onException((Exception) result);
                    }
                } else if (result == null) {
                    handled = this.onUnexpectedResult(result);
                } else {
                    // The default onResult returns true, so a non-null result counts as handled
                    // unless a subclass overrides this.
                    handled = this.onResult((Result) result);

                }
                if (!handled) {
                    handled = this.onAnyUnhandledResult(result);
                }
            } catch (Exception e) {
                // An exception thrown by a hook marks the result unhandled and skips
                // onAnyUnhandledResult, but onCallComplete still runs.
                handled = false;
            }

            try {
                boolean ignore = !handled && result != null
                        && result instanceof Throwable;
                this.onCallComplete(result, handled);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCancelled() {
        if (_originalCall != null) {
            // Retries are posted with the first call of the chain as their token, so this drops
            // every pending retry posted under that token.
            DELAY_HANDLER.removeCallbacksAndMessages(_originalCall);
        }
    }

    private boolean _retryCall() {
        AsyncOp<Params, Result> retryCall = null;
        boolean called = false;
        try {
            Class<? extends AsyncOp> myClass = this.getClass();
            try {
                // An inner subclass keeps its enclosing instance in the field this$0 and takes
                // that instance as a constructor argument. The new instance is therefore bound to
                // the same enclosing object, and any failure falls back to the no-argument
                // constructor.
                Field outerField = myClass.getDeclaredField("this$0");
                outerField.setAccessible(true);
                Object outerClass = outerField.get(this);
                Constructor<? extends AsyncOp> constructor = myClass.getDeclaredConstructor(outerClass.getClass());
                constructor.setAccessible(true);
                retryCall = (AsyncOp<Params, Result>)constructor.newInstance(outerClass);
            } catch (Exception e) {
                // fall back to the no-argument constructor
                retryCall = (AsyncOp<Params, Result>) myClass.newInstance();
            }
            called = true;
        } catch (InstantiationException | IllegalAccessException e) {
        }
        if (retryCall != null) {
            // Every retry in a chain points at the first call. For example, if call A fails, its
            // retry B records A, and B's own retry C also records A.
            if (_originalCall == null) {
                retryCall._originalCall = this;
            } else {
                retryCall._originalCall = _originalCall;
            }
            _retryCall = retryCall;
            // The retry is posted to the main looper with the chain's token so it can be removed.
            // A new instance is needed because an AsyncTask can run only once.
            DELAY_HANDLER.postAtTime(new Runnable() {
                @Override
                public void run() {
                    _retryCall.executeOnExecutor(DEFAULT_EXECUTOR, _params);
                }
            }, retryCall._originalCall, SystemClock.uptimeMillis() + RETRY_DELAY_MS);
        }
        return called;
    }

    protected boolean handleNetworkException(Exception e) {
        // Only SocketException, SocketTimeoutException and UnknownHostException qualify, and only
        // when _autoRetry is set. The result is true only if a retry instance was created.
        boolean handled = this._autoRetry &&
                (e instanceof SocketException || e instanceof SocketTimeoutException ||
                        e instanceof UnknownHostException);
        if (handled) {
            handled = this._retryCall();
        }
        return handled;
    }

    protected boolean onNullResult() {
        // By default a null result is passed to onUnexpectedResult with a null argument.
        return this.onUnexpectedResult(null);
    }

    protected abstract Result doCall(Params... params) throws Exception;

    protected boolean onResult(Result result) {
        return true;
    }

    protected boolean onException(Exception e) {
        return false;
    }

    protected boolean onAnyUnhandledResult(Object result) {
        return false;
    }

    protected boolean onUnexpectedResult(Object result) {
        return false;
    }

    protected void onCallComplete(Object result, boolean handled) {
    }

}
