package com.ralbenor.upnp.list;

import com.ralbenor.threading.AsyncOp;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * An AsyncOp for list caching work. LIST_DEFAULT_EXECUTOR runs them one at a time, in order, so
 * reads and writes of one list's cache files never overlap.
 */
public abstract class ListAsyncOp<Params, Result> extends AsyncOp<Params, Result> {
	public static final Executor LIST_DEFAULT_EXECUTOR = Executors.newSingleThreadExecutor();
}
