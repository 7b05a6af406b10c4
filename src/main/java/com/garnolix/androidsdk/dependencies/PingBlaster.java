/*
 * Takes a series of single ping measurements to one host on a background thread and delivers the
 * list of round-trip times in milliseconds. start() launches pingThread once; each iteration runs
 * the system ping or ping6 command, parses the reply time, posts it to completionCallback if one
 * was given, then sleeps. When the loop ends the whole list goes to resultCallback through the
 * handler captured at construction. Lost or late pings count as Integer.MAX_VALUE.
 */
package com.garnolix.androidsdk.dependencies;

import android.os.Handler;
import android.os.SystemClock;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PingBlaster implements Lifecycle2
{
  private final int durationMillis;
  private final int maxResults;
  private final GarnoLixCallback resultCallback;
  private final GarnoLixCallback completionCallback;
  private final String pingCommand;
  private final String host;
  private final int waitSeconds;
  private final int maxCount;
  private final int intervalMillis;
  private final Handler handler;
  /**
   * cancelled is set by stop() and read by the loop condition in pingThread.
   */
  private boolean started = false;
  private boolean cancelled = false;

  public PingBlaster(
    String host,
    GarnoLixCallback resultCallback,
    GarnoLixCallback completionCallback,
    int durationMillis,
    int maxResults,
    int maxCount,
    int waitSeconds,
    int intervalMillis
  )
  {
    this.host = host;
    this.resultCallback = resultCallback;
    this.completionCallback = completionCallback;
    this.durationMillis = durationMillis;
    this.maxResults = maxResults;
    this.maxCount = maxCount;
    this.waitSeconds = waitSeconds;
    this.intervalMillis = intervalMillis;
    // A colon in the host marks an IPv6 address, which needs ping6.
    this.pingCommand = host.contains(":") ? "ping6" : "ping";
    this.handler = GarnoLixCallback.getHandler();
  }

  @Override
  public void start()
  {
    // pingThread is one thread object that can only be started once, so a second start() is
    // rejected.
    if(started) throw new RuntimeException("PingBlaster already started");
    Logger.logError("PingBlaster", "start()");
    started = true;
    pingThread.start();
  }

  @Override
  public void stop()
  {
    Logger.logError("PingBlaster", "cancel()");
    cancelled = true;
    // If stop() comes before start(), the result callback gets an empty list immediately; once
    // started, the running loop delivers the results instead.
    if(!started)
    {
      resultCallback.onResponse(new ArrayList<Integer>());
    }
  }

  private final SafeThread pingThread = new SafeThread()
  {
    @Override
    public void run()
    {
      long timeStart = SystemClock.uptimeMillis();
      List<Integer> results = new ArrayList<Integer>();
      // Stops when durationMillis has elapsed, when maxCount samples exist, or, after stop(), once
      // maxResults samples exist. With 10000, 200 and 500: cancelling at 50 samples lets the loop
      // run on to 200, while cancelling at 300 ends it at the next check.
      while(
       !(SystemClock.uptimeMillis() -timeStart >= durationMillis) &&
       !(results.size() >= maxCount) &&
       (cancelled ? results.size() < maxResults : true)
      )
      {
        int result = pingOnce(pingCommand, host, waitSeconds);
        results.add(result);
        if(completionCallback != null) completionCallback.postResponse(handler, result);
        try
        {
          // An interrupted sleep is only logged; the loop condition alone decides when to stop.
          Thread.sleep(intervalMillis);
        }
        catch(InterruptedException e)
        {
          e.printStackTrace();
        }
      }
      Logger.logError("PingBlaster", "Thread", "Break condition met");
      resultCallback.postResponse(handler, results);
    }
  };

  private static int pingOnce(String pingCommand, String host, int waitSeconds)
  {
    return parsePingTime(pingCommand, host, waitSeconds);
  }

  // Runs a single ping and returns the round-trip time in milliseconds,
  // or Integer.MAX_VALUE when no reply arrives in time
  private static int parsePingTime(String pingCommand, String host, int waitSeconds)
  {
    Process process = null;
    try
    {
      String waitString = "" + waitSeconds;
      // Drops every character except letters, digits, '-', '_', '.', ':' and '%' before the host
      // goes into the command line.
      String targetName = host.replaceAll("[^0-9a-zA-Z-_.:%]", "");
      String command = pingCommand + " -c 1 -W " + waitString + " " + targetName;
      long timeStart = SystemClock.uptimeMillis();
      process = Runtime.getRuntime().exec(command);
      BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()));

      String line;
      while((line = r.readLine()) != null)
      {
        long elapsed = SystemClock.uptimeMillis() - timeStart;
        // Output arriving after waitSeconds counts as a timeout even if it holds a reply.
        if(elapsed >= waitSeconds * 1000.0)
        {
          return Integer.MAX_VALUE;
        }
        if(line.contains("bytes from"))
        {
          try
          {
            String sub1 = "time=";
            String sub2 = " ";
            int timeIndex = line.indexOf(sub1);
            if (timeIndex < 0)
            {
              return (int) elapsed;
            }
            int spaceIndex = line.indexOf(sub2, timeIndex);
            if (spaceIndex < 0)
            {
              return (int) elapsed;
            }
            // For a reply line ending in 'time=2.35 ms' this takes '2.35', which the cast
            // truncates to 2.
            String latencyString = line.substring(timeIndex + sub1.length(), spaceIndex);
            double latency = Double.parseDouble(latencyString);
            return (int) latency;
          }
          catch (Exception e)
          {
            // Fall back to the measured elapsed time when the reply cannot be parsed
            return (int) elapsed;
          }
        }
        if(line.contains("0 received"))
        {
          return Integer.MAX_VALUE;
        }
      }
      // If output ended while the process is still running, exitValue throws and the process is
      // destroyed.
      try {process.exitValue();}
      catch(IllegalThreadStateException e) {process.destroy();}
      return Integer.MAX_VALUE;
    }
    catch(IOException e)
    {
      return Integer.MAX_VALUE;
    }
    finally
    {
      if(process != null)
      {
        try {process.destroy();} catch (Exception e) {}
      }
    }
  }
}
