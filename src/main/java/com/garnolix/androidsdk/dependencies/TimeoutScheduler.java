/*
 * Sits between a producer and a Sink and delays removals per key. values remembers what was last
 * forwarded, deadlines holds pending removal times, and one handler callback, tracked by
 * nextTrigger, fires at the earliest deadline, forwards null for each due key and reposts itself
 * for the rest. A zero delay bypasses all of this.
 */
package com.garnolix.androidsdk.dependencies;

import android.os.Handler;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Forwards values to a sink; removals (null values) are delayed by delayMillis
// so that a value coming back in the meantime cancels them
public class TimeoutScheduler
{
  public interface Sink
  {
    void put(Object key, Object value);
  }

  private final Map<Object, Object> values = new HashMap<Object, Object>();
  private final Map<Object, Long> deadlines = new HashMap<Object, Long>();

  private final Runnable expireRunnable = new SafeTask()
  {
    @Override
    public void execute()
    {
      long now = SystemClock.uptimeMillis();
      long nextExpiry = Long.MAX_VALUE;

      Iterator<Map.Entry<Object, Long>> it = deadlines.entrySet().iterator();
      while(it.hasNext())
      {
        Map.Entry<Object, Long> entry = it.next();
        long deadline = entry.getValue();
        if(deadline <= now)
        {
          Object key = entry.getKey();
          putValue(key, null);
          it.remove();
        }
        else if(deadline < nextExpiry)
        {
          nextExpiry = deadline;
        }
      }

      nextTrigger = 0;
      if(nextExpiry < Long.MAX_VALUE)
      {
        handler.postAtTime(expireRunnable, nextExpiry);
        nextTrigger = nextExpiry;
      }
    }
  };

  private final int delayMillis;
  private final Sink sink;

  private Handler handler;
  /**
   * Equals the time expireRunnable is posted for, or 0 when nothing is posted.
   */
  private long nextTrigger;

  public TimeoutScheduler(int delayMillis, Sink sink)
  {
    if(delayMillis < 0) throw new IllegalArgumentException();
    if(sink == null) throw new NullPointerException();
    this.delayMillis = delayMillis;
    this.sink = sink;
  }

  public void put(Object key, Object value)
  {
    if(delayMillis == 0)
    {
      sink.put(key, value);
      return;
    }
    if(handler == null)
    {
      // Created lazily on the first delayed put, so it binds to the looper of the thread making
      // that call.
      handler = new Handler();
    }
    Object previous = values.get(key);
    // Example with a delay of 5000: put(k,v) at 0 forwards v; put(k,null) at 1000 sets a deadline
    // of 6000; put(k,v) again at 3000 matches the stored value, cancels the deadline and forwards
    // nothing.
    if(previous == null)
    {
      if(value == null) return;
    }
    else if(value == null)
    {
      scheduleExpiry(key);
      return;
    }
    else if(previous.equals(value))
    {
      cancelExpiry(key);
      return;
    }
    replace(key, value);
  }

  private void scheduleExpiry(Object key)
  {
    long now = SystemClock.uptimeMillis();
    long expiry = now + delayMillis;

    // A later expiry than the posted one needs no new post, since expireRunnable reposts for the
    // earliest remaining deadline.
    if(nextTrigger == 0)
    {
      handler.postAtTime(expireRunnable, expiry);
      nextTrigger = expiry;
    }
    else if(expiry < nextTrigger)
    {
      handler.removeCallbacks(expireRunnable);
      handler.postAtTime(expireRunnable, expiry);
      nextTrigger = expiry;
    }

    deadlines.put(key, expiry);
  }

  private void replace(Object key, Object value)
  {
    cancelExpiry(key);
    putValue(key, value);
  }

  private void putValue(Object key, Object value)
  {
    values.put(key, value);
    sink.put(key, value);
  }

  private void cancelExpiry(Object key)
  {
    Long deadline = deadlines.remove(key);
    // Only removing the deadline the callback is posted for needs a reschedule; if another key
    // shares that time, the post stays.
    if(deadline != null && deadline == nextTrigger)
    {
      long nextExpiry = Long.MAX_VALUE;
      for(long d: deadlines.values())
      {
        if(d < nextExpiry)
        {
          nextExpiry = d;
        }
      }

      if(deadline != nextExpiry)
      {
        handler.removeCallbacks(expireRunnable);
        nextTrigger = 0;
        if(nextExpiry < Long.MAX_VALUE)
        {
          handler.postAtTime(expireRunnable, nextExpiry);
          nextTrigger = nextExpiry;
        }
      }
    }
  }

  public void clear()
  {
    values.clear();
    deadlines.clear();
    if(handler != null)
    {
      // Pending removals are dropped without ever reaching the sink.
      handler.removeCallbacks(expireRunnable);
    }
    nextTrigger = 0;
  }
}
